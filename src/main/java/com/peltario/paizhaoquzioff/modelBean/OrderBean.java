/*
 * Holds an order's code, errmsg, ids, pay type, cost, service and maobi values and pay time behind
 * plain getters and setters, and turns them into one display line in getShowPayText. That method
 * reads string resources through App.mContext, so it depends on that context being available when
 * it runs. Which amount and unit it shows is chosen only by pay_type, while the other getters and
 * setters touch no shared state.
 */
package com.peltario.paizhaoquzioff.modelBean;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.R;

public class OrderBean {

    private int code;
    private String errmsg;
    private int order_id;
    private int pay_type;
    private int total_cost;
    private String service_name;
    private long maobi_num;
    private long pay_time;
    private int service_type;

    public int getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(int total_cost) {
        this.total_cost = total_cost;
    }

    public long getMaobi_num() {
        return maobi_num;
    }

    public void setMaobi_num(long maobi_num) {
        this.maobi_num = maobi_num;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    // Builds the displayed payment amount depending on the pay type
    public String getShowPayText() {
        // Default text shows total_cost with the yuan resource and is kept for any pay_type not
        // matched below; for example, pay_type 1 with total_cost 30 gives order1 + "：" + "30" +
        // yuan.
        String payText = App.mContext.getResources().getString(R.string.order1) + "：" + getTotal_cost() + App.mContext.getResources().getString(R.string.yuan);
        // pay_type 2 rebuilds the same cost-in-yuan text as the default.
        if (getPay_type() == 2 || getPay_type() == 2) {
            payText = App.mContext.getResources().getString(R.string.order1) + "：" + getTotal_cost() + App.mContext.getResources().getString(R.string.yuan);
        } else if (getPay_type() == 10) {
            // pay_type 10 shows maobi_num instead of total_cost, with the maobi resource as the
            // unit; for example, maobi_num 500 gives order1 + "：500" + maobi.
            payText = App.mContext.getResources().getString(R.string.order1) + "：" + getMaobi_num() + App.mContext.getResources().getString(R.string.maobi);
        } else if (getPay_type() == 4) {
            // pay_type 4 shows both amounts joined by "+"; for example, total_cost 12 and
            // maobi_num 300 give order1 + "：12" + yuan + "+300" + maobi.
            payText = App.mContext.getResources().getString(R.string.order1) + "：" + getTotal_cost() + App.mContext.getResources().getString(R.string.yuan) + "+" + getMaobi_num() + App.mContext.getResources().getString(R.string.maobi);
        } else if (getPay_type() == 5) {
            // pay_type 5 ignores total_cost and always shows 0 with the yuan unit.
            payText = App.mContext.getResources().getString(R.string.order1) + "：" + 0 + App.mContext.getResources().getString(R.string.yuan);
        }
        return payText;
    }

}
