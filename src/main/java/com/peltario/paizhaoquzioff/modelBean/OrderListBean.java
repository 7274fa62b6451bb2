/*
 * Read-only get_order_list reply filled reflectively, as it has no setters; order_list stays null
 * when the reply leaves it out.
 */
package com.peltario.paizhaoquzioff.modelBean;

import java.util.List;

/**
 * Reply of get_order_list.
 */
public class OrderListBean {

    private int code;
    private String errmsg;
    private List<OrderBean> order_list;

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<OrderBean> getOrder_list() {
        return order_list;
    }
}
