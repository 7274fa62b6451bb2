/*
 * Holder built by one constructor that copies all five arguments into public fields; ver is a
 * fixed "2.2" string rather than read from AppDeviceUtil, and there is no platform or client_type
 * field.
 */
package com.peltario.paizhaoquzioff.modelBean;

public class MixPayModel {

    public String open_id;
    public int user_id;
    public int service_id;
    public long maobi_num;
    public String access_token;
    public String ver = "2.2";

    public MixPayModel(String open_id, int user_id, int service_id, long maobi_num, String access_token) {
        this.open_id = open_id;
        this.user_id = user_id;
        this.service_id = service_id;
        this.access_token = access_token;
        this.maobi_num = maobi_num;
    }
}
