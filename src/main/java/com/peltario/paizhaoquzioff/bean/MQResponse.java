package com.peltario.paizhaoquzioff.bean;

/**
 * Result of a folder request (FolderService). isSuccess is set by the caller from code; data holds
 * the parsed reply when there is one, errorMsg a message to show.
 */
public class MQResponse {

    public boolean isSuccess;
    public Object data;
    public String errorMsg;
    private int code;

    public int getCode() {
        return code;
    }
}
