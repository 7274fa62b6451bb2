/*
 * Request of get_order_detail for one order of one user; the constructor does not set language, so
 * it stays 0, simplified Chinese, unless setLanguage is called.
 */
package com.peltario.paizhaoquzioff.modelBean;

/**
 * Request of get_order_detail. language: 0 simplified Chinese, 1 traditional, 2 other.
 */
public class OrderModel {

    public int user_id;
    public int order_id;
    public String access_token;
    public int language;

    public OrderModel(int user_id, int order_id, String access_token) {
        this.user_id = user_id;
        this.order_id = order_id;
        this.access_token = access_token;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
