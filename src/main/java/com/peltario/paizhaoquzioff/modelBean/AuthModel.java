/*
 * Plain data holder whose public fields can be set directly or through setters; platform and ver
 * start as fixed strings, and only channel_id has a getter.
 */
package com.peltario.paizhaoquzioff.modelBean;

public class AuthModel {

    public String access_token;
    public String open_id;
    public String channel_id;

    public String platform = "1";
    public String ver = "2.0.1";

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }


    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
