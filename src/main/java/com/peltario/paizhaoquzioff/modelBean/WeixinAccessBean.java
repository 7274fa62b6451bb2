package com.peltario.paizhaoquzioff.modelBean;

/**
 * Reply of WeChat's oauth2/access_token; errmsg is set only on failure.
 */
public class WeixinAccessBean {

    private String access_token;
    private String openid;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
