package com.peltario.paizhaoquzioff.modelBean;

/**
 * Reply of maobi_pay: code 0 when the coins paid for the service.
 */
public class MaobiReponseModel {

    private int code;

    public int getCode() {
        return code;
    }
}
