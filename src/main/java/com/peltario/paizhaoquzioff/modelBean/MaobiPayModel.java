/*
 * Holder whose only constructor sets user id, service id and token; platform defaults to the int
 * 1, and ver is taken from AppDeviceUtil.getVerName at creation.
 */
package com.peltario.paizhaoquzioff.modelBean;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.BrandUtil;

public class MaobiPayModel {

    public int user_id;
    public int service_id;
    public String access_token;
    public int platform = 1;
    public String ver = AppDeviceUtil.getVerName(App.mContext);
    public int client_type;

    public MaobiPayModel(int user_id, int service_id, String access_token) {
        this.user_id = user_id;
        this.service_id = service_id;
        this.access_token = access_token;
        // client_type is looked up from BrandUtil once per instance and then stays fixed unless
        // the public field is reassigned.
        client_type = BrandUtil.getClientType();
    }


}
