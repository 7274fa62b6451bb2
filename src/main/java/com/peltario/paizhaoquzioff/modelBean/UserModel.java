/*
 * Holder with user_id as a String, language as an int defaulting to 0, and platform as "1";
 * open_id is normalized only when written through setOpenId, and direct field writes bypass that.
 */
package com.peltario.paizhaoquzioff.modelBean;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.StringUtils;

public class UserModel {

    public String    user_id;
    public int language;
    public String open_id;
    public String    platform = "1";
    public String    ver = AppDeviceUtil.getVerName(App.mContext);

    public void setOpenId(String open_id) {
        // Input that StringUtils.isEmpty reports as empty is stored as "" instead of as given.
        this.open_id = StringUtils.isEmpty(open_id) ? "" : open_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
