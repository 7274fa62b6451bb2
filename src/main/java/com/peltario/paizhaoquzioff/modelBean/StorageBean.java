package com.peltario.paizhaoquzioff.modelBean;

/**
 * Reply of get_user_storage_info: space_status is the bit set of storage tasks already done.
 */
public class StorageBean {

    public int space_status;
}
