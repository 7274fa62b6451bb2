/*
 * Public-field holder with no constructor logic; platform defaults to "1" and ver is read through
 * AppDeviceUtil.getVerName when each instance is created.
 */
package com.peltario.paizhaoquzioff.modelBean;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;

public class LogParamModel {

    public int user_id;
    public String uuid;
    public String access_token;
    public String platform = "1";
    public String ver = AppDeviceUtil.getVerName(App.mContext);
    public int log_type;
    public String log_text;


}
