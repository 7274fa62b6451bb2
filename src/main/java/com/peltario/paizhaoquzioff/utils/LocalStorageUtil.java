/*
 * Keeps app counters, flags and a purchase state in SharedPreferences-style storage through
 * SPUtils, always using the application context App.mContext. Counter methods read the stored int,
 * add to it and write it back, so a value only changes through these calls or a direct SPUtils
 * write to the same key. The state written by setVState is read back by getVState and compared
 * against GoodsService constants by the three is-methods. Flag setters and getters are paired by
 * sharing one literal key string each.
 */
package com.peltario.paizhaoquzioff.utils;

import com.peltario.paizhaoquzioff.App;

/**
 * Thin wrapper over SPUtils preference keys. Every getter falls back to a default when its key has
 * never been written: 0 for counters and states, false for flags (offline mode: true).
 */
public class LocalStorageUtil {

    /**
     * The default 0 is boxed as an Integer so the returned Object can be cast back; on a fresh
     * install the first call reads 0 and writes 1, the next writes 2.
     */
    public static void addAppLaunchCount() {
        int appLaunchCount = ((Integer) SPUtils.get(App.mContext, "APPLAUNCH_COUNT", 0)).intValue() + 1;
        SPUtils.put(App.mContext, "APPLAUNCH_COUNT", appLaunchCount);
    }

    public static int getAppLaunchount() {
        return (Integer) SPUtils.get(App.mContext, "APPLAUNCH_COUNT", 0);
    }

    public static void addExperienceCount() {
        int excount = ((Integer) SPUtils.get(App.mContext, "EXPERIENCE_VIP_COUNT", 0)).intValue() + 1;
        SPUtils.put(App.mContext, "EXPERIENCE_VIP_COUNT", excount);
    }

    public static int getExperienceCount() {
        return (Integer) SPUtils.get(App.mContext, "EXPERIENCE_VIP_COUNT", 0);
    }

    // Increments the allowed trial count, capped at 9
    public static void addCanExperienceCount() {
        // The cap is checked before incrementing, so a stored 8 becomes 9 while a stored 9 is
        // written back as 9 on every later call.
        int excount = (Integer) SPUtils.get(App.mContext, "CAN_EXPERIENCE_VIP_COUNT", 0);
        if (excount < 9) {
            excount += 1;
        }
        SPUtils.put(App.mContext, "CAN_EXPERIENCE_VIP_COUNT", excount);
    }

    public static int getCanExperienceCount() {
        return (Integer) SPUtils.get(App.mContext, "CAN_EXPERIENCE_VIP_COUNT", 0);
    }

    public static void addRegSuccessCount() {
        int excount = ((Integer) SPUtils.get(App.mContext, "REG_SUCCESS_VIP_COUNT", 0)).intValue() + 1;
        SPUtils.put(App.mContext, "REG_SUCCESS_VIP_COUNT", excount);
    }

    public static int getRegSuccessCount() {
        return (Integer) SPUtils.get(App.mContext, "REG_SUCCESS_VIP_COUNT", 0);
    }

    public static void addExcelSuccessCount() {
        int excount = ((Integer) SPUtils.get(App.mContext, "REG_SUCCESS_EXCEL_COUNT", 0)).intValue() + 1;
        SPUtils.put(App.mContext, "REG_SUCCESS_EXCEL_COUNT", excount);
    }

    public static int getExcelSuccessCount() {
        return (Integer) SPUtils.get(App.mContext, "REG_SUCCESS_EXCEL_COUNT", 0);
    }

    /**
     * Overwrites rather than increments, so callers pass the full value they want stored.
     */
    public static void setLastCheckRegSuccessCount(int excount) {
        SPUtils.put(App.mContext, "LAST_CHECK_REG_SUCCESS", excount);
    }

    public static int getLastCheckRegSuccessCount() {
        return (Integer) SPUtils.get(App.mContext, "LAST_CHECK_REG_SUCCESS", 0);
    }

    /**
     * The int stored here drives isChangxian, isPutong and isQijian, which all compare it to
     * GoodsService constants.
     */
    public static void setVState(int submitStart) {
        SPUtils.put(App.mContext, "SET_V_STATE", submitStart);
    }

    /**
     * Only the exact value GOOD_CX matches, so combined states such as GOOD_CX_PT or GOOD_CX_QJ
     * return false here.
     */
    public static boolean isChangxian() {
        return getVState() == GoodsService.GOOD_CX;
    }

    /**
     * Matches GOOD_PT and GOOD_CX_PT only; GOOD_PT_QJ and GOOD_CX_PT_QJ fall under isQijian, not
     * here.
     */
    public static boolean isPutong() {
        int vstate = getVState();
        return vstate == GoodsService.GOOD_PT || vstate == GoodsService.GOOD_CX_PT;
    }

    /**
     * Any of the four states that include GOOD_QJ counts, with or without GOOD_CX or GOOD_PT.
     */
    public static boolean isQijian() {
        int vstate = getVState();
        return vstate == GoodsService.GOOD_QJ
                || vstate == GoodsService.GOOD_CX_QJ
                || vstate == GoodsService.GOOD_PT_QJ
                || vstate == GoodsService.GOOD_CX_PT_QJ;
    }

    public static int getVState() {
        return (Integer) SPUtils.get(App.mContext, "SET_V_STATE", 0);
    }

    public static void setShowBindDialog(boolean isbind) {
        SPUtils.put(App.mContext, "SHOW_BIND_DIALOG", isbind);
    }

    public static boolean hasShowBindDialog() {
        return (Boolean) SPUtils.get(App.mContext, "SHOW_BIND_DIALOG", false);
    }

    public static void setShowFiveZanByServer(boolean isbind) {
        SPUtils.put(App.mContext, "SHOW_Five_Zan_By_Server", isbind);
    }

    public static boolean shouldShowFiveZanByServer() {
        return (Boolean) SPUtils.get(App.mContext, "SHOW_Five_Zan_By_Server", false);
    }

    /**
     * With its default of true, setOfflineMode(false) must be called before this returns false on
     * a fresh install.
     */
    public static boolean isOfflineMode() {
        return (Boolean) SPUtils.get(App.mContext, "APP_OFFLINE_MODE", true);
    }

    public static void setOfflineMode(boolean isbind) {
        SPUtils.put(App.mContext, "APP_OFFLINE_MODE", isbind);
    }

    public static void setShowFiveStarByServer(boolean isbind) {
        SPUtils.put(App.mContext, "SHOW_Five_Star_By_Server", isbind);
    }

    public static boolean shouldShowFiveStarByServer() {
        return (Boolean) SPUtils.get(App.mContext, "SHOW_Five_Star_By_Server", false);
    }

    /**
     * Writes the key SHOW_HUAWEI_Five_Star_By_Server, the same key
     * shouldShowHuaweiFiveStarByServer reads, so the two stay paired despite the differing method
     * names.
     */
    public static void setShowHuiweiFiveStarByServer(boolean isbind) {
        SPUtils.put(App.mContext, "SHOW_HUAWEI_Five_Star_By_Server", isbind);
    }

    public static boolean shouldShowHuaweiFiveStarByServer() {
        return (Boolean) SPUtils.get(App.mContext, "SHOW_HUAWEI_Five_Star_By_Server", false);
    }

    public static void setShowADByServer(boolean isbind) {
        SPUtils.put(App.mContext, "SHOW_AD_By_Server", isbind);
    }

    public static boolean shouldShowADByServer() {
        return (Boolean) SPUtils.get(App.mContext, "SHOW_AD_By_Server", false);
    }
}
