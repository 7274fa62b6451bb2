/*
 * Groups a URL with two access token strings so that they can be passed around as one object.
 */
package com.peltario.paizhaoquzioff.bean;

public class InvoiceParam {
    public String access_token1;
    public String access_token2;
    public String url;
}
