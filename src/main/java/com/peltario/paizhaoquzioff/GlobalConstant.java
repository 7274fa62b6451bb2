/*
 * Holds app-wide constants: key strings for values kept through SPUtils, other identifier strings,
 * and three public static image collections shared across the process. LeftTimeCenter reads and
 * writes LEFT_TIME_COUNT, the TIME_COUNT_* tallies, LAST_FUNTION_TO_BUY, LAST_TIME_LOOK_AD,
 * EVERY_DAY_ZAN and the HASSHARE_* flags through SPUtils. A key's string value, not the constant's
 * name, is what gets stored. Renaming a constant is harmless, but changing its value leaves data
 * saved earlier under the old key.
 */
package com.peltario.paizhaoquzioff;

import com.peltario.paizhaoquzioff.ui.activity.selectimage.LocalMedia;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.LocalMediaFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalConstant {

    public static final int platform = 1;
    public static final String CURRENT_VERSION = "2";
    public static final String WECHAT_LOGIN = "weixinLogin";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String WEIXIN_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_SECRET = "YOUR_WEIXIN_SECRET";
    public static final String SECRET_ID = "YOUR_SECRET_ID";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static final String STORAGE_KEY = "STORAGE_KEY";
    public static final String PELTARIO_QUZI = "QUZI";
    public static final String PELTARIO_FANYI = "FANYI";

    public static final String START_FROM_IMAGE = "startFromImage";

    /**
     * Several values differ from their constant names, for example OCR_LAN_CODE is "OCRlanCode"
     * and SHOWLOADING is "SHOW_LOADING"; search by value when tracing stored data.
     */
    public static final String OCR_LAN_CODE = "OCRlanCode";
    public static final String OCR_LAN_NAME = "OCR_LAN_NAME";

    public static final String PELTARIO_OPENID = "PELTARIO_OPENID";
    public static final String APP_OFFLINE_MODE = "APP_OFFLINE_MODE";//app是否是离线模式
    public static final String PELTARIO_UID = "PELTARIO_UID";
    public static final String PELTARIO_UINFO = "PELTARIO_UINFO";//res.data
    public static final String PELTARIO_SAMEDAY = "PELTARIO_SAMEDAY";//今日是否已经请求过这个接口
    public static final String LAST_CHECK_REG_SUCCESS = "LAST_CHECK_REG_SUCCESS";

    public static final String PELTARIO_INVITECODE_HASSHOW = "PELTARIO_INVITECODE_HASSHOW";
    public static final String PELTARIO_INVITEINFO = "PELTARIO_INVITEINFO";
    public static final int SHARE_TEXT_TAG = 10101;

    /**
     * Holds the remaining use count; LeftTimeCenter.reduceTimes floors it at zero, but addUseTimes
     * does not.
     */
    public static final String LEFT_TIME_COUNT = "LEFT_TIME_COUNT";
    public static final String REG_SUCCESS_VIP_COUNT = "REG_SUCCESS_VIP_COUNT";
    public static final String REG_SUCCESS_EXCEL_COUNT = "REG_SUCCESS_EXCEL_COUNT";

    /**
     * Per-type tallies fed by LeftTimeCenter.setTimesByType: type 1 invoice, 2 translate, 3
     * recognize, 4 Excel and 7 share.
     */
    public static final String TIME_COUNT_INVOICE = "TIME_COUNT_INVOICE";
    public static final String TIME_COUNT_TRANSLATE = "TIME_COUNT_TRANSLATE";
    public static final String TIME_COUNT_RECOGNIZE = "TIME_COUNT_RECOGNIZE";
    public static final String TIME_COUNT_EXCEL = "TIME_COUNT_EXCEL";//识别为Excel
    public static final String TIME_COUNT_SHARE = "TIME_COUNT_SHARE";//分享缓存的key字段

    /**
     * Stores the int type passed to the latest reduceTimes call, even a type that has no tally
     * key.
     */
    public static final String LAST_FUNTION_TO_BUY = "LAST_FUNTION_TO_BUY";//最近一次消耗次数的功能类型
    /**
     * Stored as epoch seconds; howlongToLastShowAd subtracts it from the current seconds.
     */
    public static final String LAST_TIME_LOOK_AD = "LAST_TIME_LOOK_AD";//上次看广告时间
    public static final String EXPERIENCE_VIP_COUNT = "EXPERIENCE_VIP_COUNT";//体验VIP时间
    public static final String LASTEST_SIGNIN_DAY = "LASTEST_SIGNIN_DAY";//签到日期
    public static final String TODAY_SIGNIN_GETUSETIMES = "TODAY_SIGNIN_GETUSETIMES";
    public static final String VERSION = "VERSION";
    public static final String SHOWLOADING = "SHOW_LOADING";

    public static final String VIP_HUODONG_HAS_SHOW = "VIP_HUODONG_HAS_SHOW";//会员优惠活动是否已经显示了
    public static final String VIP_LQKJG_HAS_SHOW = "VIP_LQKJG_HAS_SHOW";//会员看广告领取弹窗是否已经显示了
    /**
     * Ten tutorial keys, numbered 0 to 9, whose values match their names.
     */
    public static final String SHOW_TUTORIAL_0 = "SHOW_TUTORIAL_0";
    public static final String SHOW_TUTORIAL_1 = "SHOW_TUTORIAL_1";
    public static final String SHOW_TUTORIAL_2 = "SHOW_TUTORIAL_2";
    public static final String SHOW_TUTORIAL_3 = "SHOW_TUTORIAL_3";
    public static final String SHOW_TUTORIAL_4 = "SHOW_TUTORIAL_4";
    public static final String SHOW_TUTORIAL_5 = "SHOW_TUTORIAL_5";
    public static final String SHOW_TUTORIAL_6 = "SHOW_TUTORIAL_6";
    public static final String SHOW_TUTORIAL_7 = "SHOW_TUTORIAL_7";
    public static final String SHOW_TUTORIAL_8 = "SHOW_TUTORIAL_8";
    public static final String SHOW_TUTORIAL_9 = "SHOW_TUTORIAL_9";

    public static final String SHOW_AD_By_Server = "SHOW_AD_By_Server";
    public static final String APPLAUNCH_COUNT = "APPLAUNCH_COUNT";
    public static final String FIVE_STAR_LAST_SHOW_TIME = "FIVE_STAR_LAST_SHOW_TIME";
    public static final String FIVE_STAR_HAS_SHOW = "FIVE_STAR_HAS_SHOW";
    public static final String HAVE_CLICKED_HOW_TO_USE = "HAVE_CLICKED_HOW_TO_USE";

    public static final String HAS_SHOW_VIP_RED_DOT = "HAS_SHOW_VIP_RED_DOT";

    public static final String ZHONGSHEN_ON = "ZHONGSHEN_ON";//中神玩法是否打开
    public static final String HAVE_SHOW_VIDEO = "HAVE_SHOW_VIDEO";

    public static final String SHOW_BIND_DIALOG = "SHOW_BIND_DIALOG";//是否显示过邀请码弹窗

    public static final String CAN_EXPERIENCE_VIP_COUNT = "CAN_EXPERIENCE_VIP_COUNT";
    public static final String CONTINUSE_SIGNIN_DAY_COUNT = "CONTINUSE_SIGNIN_DAY_COUNT";

    public static final String SET_V_STATE = "SET_V_STATE";

    /**
     * Boolean read and written by LeftTimeCenter.hasTodayZan and setTodayZan, false when missing.
     */
    public static final String EVERY_DAY_ZAN = "EVERY_DAY_ZAN";

    public static final String HAS_UPDATE_SYS_FLAG = "HAS_UPDATE_SYS_FLAG";

    /**
     * Lowercase value, unlike most keys in this class.
     */
    public static final String MAX_SORT_KEY = "max_sort_key";

    public static final String SHOW_Five_Zan_By_Server = "SHOW_Five_Zan_By_Server";
    public static final String SHOW_Five_Star_By_Server = "SHOW_Five_Star_By_Server";
    public static final String SHOW_HUAWEI_Five_Star_By_Server = "SHOW_HUAWEI_Five_Star_By_Server";

    /**
     * Five per-channel booleans read by the LeftTimeCenter share getters, each false when missing.
     */
    public static final String HASSHARE_FRIEND_TODAY = "HASSHARE_FRIEND_TODAY";//朋友
    public static final String HASSHARE_TIMELINE_TODAY = "HASSHARE_TIMELINE_TODAY";//朋友圈
    public static final String HASSHARE_QQ_FRIEND_TODAY = "HASSHARE_QQ_FRIEND_TODAY";//QQ好友
    public static final String HASSHARE_QQZONE_FRIEND_TODAY = "HASSHARE_QQZONE_FRIEND_TODAY";//QQ空间
    public static final String HASSHARE_WEIBO_TODAY = "HASSHARE_WEIBO_TODAY";//微博

    /**
     * Non-final static collections: they live for the whole process, and any code may replace or
     * modify them, so their contents carry over between screens until cleared.
     */
    public static Map<String, List<LocalMedia>> imageFolderMap = new HashMap<>();
    public static List<LocalMediaFolder> imageFolder = new ArrayList<>();
    public static List<LocalMedia> imagesList = new ArrayList<>();
}
