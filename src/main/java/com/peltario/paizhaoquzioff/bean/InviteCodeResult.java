/*
 * Holds the reply to an invite-code request: a status code, an error message, the invite code and
 * a share address. The fields are public and also have getters and setters, so either way reads
 * the same values.
 */
package com.peltario.paizhaoquzioff.bean;

public class InviteCodeResult {

    public int code;
    public String errmsg;
    public String invite_code;
    public String share_url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
