package com.peltario.paizhaoquzioff.bean;

import com.peltario.paizhaoquzioff.modelBean.FolderServerBean;

import java.util.List;

/**
 * Reply of get_all_folders: code 0 on success, and the user's folders in note_list.
 */
public class FolderListBean {

    private int code;
    private List<FolderServerBean> note_list;

    public int getCode() {
        return code;
    }

    public List<FolderServerBean> getNote_list() {
        return note_list;
    }
}
