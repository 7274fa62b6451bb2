/*
 * Read-only user record: with no setters or constructor, its fields come only from reflective
 * reading of the reply, so each field name has to match the reply's key.
 */
package com.peltario.paizhaoquzioff.modelBean;

import java.util.List;

/**
 * The server's user record (get_user_info, auth). The whole reply is stored under PELTARIO_UINFO;
 * paid_service_list holds the paid services in force.
 */
public class UserBean {

    /**
     * Left at 0 when the reply omits it, the value the note endpoints in this program give for
     * success.
     */
    private int code;
    private String errmsg;
    private int user_id;
    private String access_token;
    private int service_id;
    private boolean is_forever;
    private String nickname;
    private String head_img_url;
    private long maobi_num;
    private int is_user_new_invited;
    private int is_channel_benefit_first;
    /**
     * Null when the reply has no such list, so callers have to check it before looping.
     */
    private List<PaidServiceListBean> paid_service_list;

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getService_id() {
        return service_id;
    }

    /**
     * A boolean getter takes the "is" prefix, so the field is_forever gives isIs_forever; renaming
     * the field changes the name callers use.
     */
    public boolean isIs_forever() {
        return is_forever;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public long getMaobi_num() {
        return maobi_num;
    }

    public int getIs_user_new_invited() {
        return is_user_new_invited;
    }

    public int getIs_channel_benefit_first() {
        return is_channel_benefit_first;
    }

    public List<PaidServiceListBean> getPaid_service_list() {
        return paid_service_list;
    }

    /**
     * One paid service in force; only its end time is kept.
     */
    public static class PaidServiceListBean {
        /**
         * Stays 0 when the reply leaves it out, as long fields default to 0.
         */
        private long end_time;

        public long getEnd_time() {
            return end_time;
        }
    }
}
