/*
 * Read-only service list filled reflectively, as it has no setters; service_list stays null when
 * the reply leaves it out.
 */
package com.peltario.paizhaoquzioff.modelBean;

import java.util.List;

/**
 * Reply of get_vip_services: the membership services on sale with their prices.
 */
public class VipServiceBean {

    private int code;
    private String errmsg;
    private List<ServiceListBean> service_list;

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ServiceListBean> getService_list() {
        return service_list;
    }

    public static class ServiceListBean {
        private int service_id;
        /**
         * A double, so sums such as 0.1 + 0.2 give 0.30000000000000004; round before showing or
         * comparing prices.
         */
        private double price;

        public int getService_id() {
            return service_id;
        }

        public double getPrice() {
            return price;
        }
    }
}
