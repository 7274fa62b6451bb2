/*
 * Holder filled by its only constructor from open id, user id, service id and token; ver is read
 * through AppDeviceUtil.getVerName when the object is created.
 */
package com.peltario.paizhaoquzioff.modelBean;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.BrandUtil;

public class PayModel {

    public String open_id;
    public int user_id;
    public int service_id;
    public String access_token;
    public String ver = AppDeviceUtil.getVerName(App.mContext);
    public int client_type;

    public PayModel(String open_id, int user_id, int service_id, String access_token) {
        this.open_id = open_id;
        this.user_id = user_id;
        this.service_id = service_id;
        this.access_token = access_token;
        // client_type comes from BrandUtil at construction, so like ver it is captured once per
        // instance.
        this.client_type = BrandUtil.getClientType();
    }
}
