/*
 * Holder for user id, token and exchange_code, shaped like PromotionCodeModel but with an extra
 * client_type field; ver is read from AppDeviceUtil.getVerName at creation.
 */
package com.peltario.paizhaoquzioff.modelBean;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.BrandUtil;

public class YouhuiCodeModel {
    public int user_id;
    public String access_token;
    public String exchange_code;

    public int platform;
    public String ver = AppDeviceUtil.getVerName(App.mContext);
    public int client_type;

    public YouhuiCodeModel(int user_id, String access_token, String exchange_code) {
        this.user_id = user_id;
        this.access_token = access_token;
        this.exchange_code = exchange_code;
        platform = 1;

        // client_type is queried from BrandUtil once, after the other constructor fields are
        // assigned.
        client_type = BrandUtil.getClientType();
    }




}
