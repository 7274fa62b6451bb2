/*
 * Pairs an access token with an address for one request.
 */
package com.peltario.paizhaoquzioff.bean;

public class ExcelParam {

    public String access_token;
    public String url;

}
