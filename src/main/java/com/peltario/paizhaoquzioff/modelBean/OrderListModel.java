/*
 * Request body of get_order_list; the constructor leaves language at 0, simplified Chinese, until
 * setLanguage changes it.
 */
package com.peltario.paizhaoquzioff.modelBean;

/**
 * Request of get_order_list. language: 0 simplified Chinese, 1 traditional, 2 other.
 */
public class OrderListModel {

    public int user_id;
    public String access_token;
    public int language;

    public OrderListModel(int user_id, String access_token) {
        this.user_id = user_id;
        this.access_token = access_token;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
