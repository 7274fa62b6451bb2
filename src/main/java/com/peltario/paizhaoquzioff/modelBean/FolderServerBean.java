package com.peltario.paizhaoquzioff.modelBean;

/**
 * One folder as the server keeps it. Ids are chosen by the client: user id * 100 + 0..99.
 */
public class FolderServerBean {

    private long folder_id;
    private String folder_name;

    public long getFolder_id() {
        return folder_id;
    }

    public String getFolder_name() {
        return folder_name;
    }
}
