/*
 * All five fields, timestamp among them, are strings, and with no setters or constructor they can
 * only be filled by reading the pay reply reflectively.
 */
package com.peltario.paizhaoquzioff.modelBean;

/**
 * Reply of pay: the fields of a WeChat pay request.
 */
public class PrePayBean {

    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
