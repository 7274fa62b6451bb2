/*
 * Holder for user id, token and invite_code; ver is read from AppDeviceUtil.getVerName at
 * creation.
 */
package com.peltario.paizhaoquzioff.modelBean;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;

public class PromotionCodeModel {
    public int user_id;
    public String access_token;
    public String invite_code;

    public int       platform;
    public String    ver = AppDeviceUtil.getVerName(App.mContext);

    public PromotionCodeModel(int user_id, String access_token, String invite_code) {
        this.user_id = user_id;
        this.access_token = access_token;
        this.invite_code = invite_code;
        // platform is an int set to 1 in the constructor rather than at its declaration, so every
        // constructed instance starts with 1.
        platform = 1;
    }




}
