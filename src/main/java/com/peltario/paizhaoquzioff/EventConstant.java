/*
 * Defines string ids for events, one constant per id, grouped by prefix under short section
 * comments. Each value is built from its constant's prefix and suffix, mostly the constant name in
 * lower case; MY_BAYVIP and the ZPDF_ ids keep upper-case letters. Every value in the class is
 * distinct, so each constant names a separate event.
 */
package com.peltario.paizhaoquzioff;

public class EventConstant {

    //主页
    public static final String SY_MYHOME = "sy_Myhome";

    /**
     * The sy_pz_ and sy_xc_ groups share the pdf, kuaiyi and fanyi suffixes, so only the middle
     * part of the value tells them apart.
     */
    public static final String SY_PZ_PDF = "sy_pz_pdf";
    public static final String SY_PZ_KUAIYI = "sy_pz_kuaiyi";
    public static final String SY_PZ_FANYI = "sy_pz_fanyi";
    public static final String SY_PZ_SHIZHI = "sy_pz_shizhi";

    public static final String SY_XC_PDF = "sy_xc_pdf";
    public static final String SY_XC_KUAIYI = "sy_xc_kuaiyi";
    public static final String SY_XC_FANYI = "sy_xc_fanyi";
    /**
     * Only the sy_xc_ group has qzdianji, and only the sy_pz_ group has shizhi.
     */
    public static final String SY_XC_QZDIANJI = "sy_xc_qzdianji";

    public static final String SY_DANZHANG = "sy_danzhang";
    public static final String SY_DUOZHANG = "sy_duozhang";
    public static final String SY_SHANGUANG = "sy_shanguang";

    //裁剪页
    public static final String QZ_FANHUI = "qz_fanhui";
    public static final String QZ_FUZHI = "qz_fuzhi";
    public static final String QZ_FANYI = "qz_fanyi";
    public static final String QZ_BIANJI = "qz_bianji";
    public static final String QZ_QUKONG = "qz_qukong";
    public static final String QZ_LIUKONG = "qz_liukong";
    public static final String QZ_FANHUIPAI = "qz_fanhuipai";
    public static final String QZ_FENXIANG = "qz_fenxiang";

    /**
     * Carries the fy_ prefix even though it sits above that group's section comment.
     */
    public static final String FY_FENXIANG = "fy_fenxiang";
    //识别页

    public static final String FY_FANHUIPAI = "fy_fanhuipai";
    public static final String FY_FANHUI = "fy_fanhui";
    public static final String FY_FUZHI = "fy_fuzhi";
    public static final String FY_BIANJI = "fy_bianji";
    public static final String FY_XUANYUYAN = "fy_xuanyuyan";
    public static final String FY_BJYUANWENJIAN = "fy_bjyuanwenjian";

    //我的笔记
    public static final String MY_BIJI = "my_biji";
    /**
     * The value keeps "VIP" in upper case, so it is not simply the lowercased constant name.
     */
    public static final String MY_BAYVIP = "my_bayVIP";
    public static final String MY_MBDUIHUAN = "my_mbduihuan";
    public static final String MY_YOUYAOQINGMA = "my_youyaoqingma";
    public static final String MY_MYDINGDAN = "my_mydingdan";
    public static final String MY_SHUJUHF = "my_shujuhf";
    public static final String MY_DENGLU = "my_denglu";
    public static final String MY_FENXIANG = "my_fenxiang";
    public static final String MY_SHEZHI = "my_shezhi";

    //设置
    public static final String SZ_OPENXIANGCE = "sz_openxiangce";//保存到相册的那个设置
    public static final String SZ_QDBJORXC = "sz_qdbjorxc";//识别文件是否保存到编辑和相册
    public static final String SZ_FENDUAN = "sz_fenduan";
    public static final String SZ_SHIYONG = "sz_shiyong";
    public static final String SZ_WENTIFANKUI = "sz_wentifankui";//问题反馈
    public static final String SZ_YAOQING = "sz_yaoqing";
    public static final String SZ_WUXING = "sz_wuxing";
    public static final String SZ_TUICHU = "sz_tuichu";

    //pdf
    public static final String ZPDF_PAIZHAO = "zPDF_paizhao";
    public static final String ZPDF_FENXIANG = "zPDF_fenxiang";
    public static final String ZPDF_FANHUI = "zPDF_fanhui";
    public static final String ZPDF_FANGKUANG = "zPDF_fangkuang";

    //快译

    public static final String KY_FANYI = "ky_fanyi";
    public static final String KY_BAOCUN = "ky_baocun";
    public static final String KY_FANHUI = "ky_fanhui";



    //我的笔记页面

    public static final String MYBJ_JILU = "mybj_jilu";
    public static final String MYBJ_GUANLI = "mybj_guanli";
    public static final String MYBJ_LISHILIEBIAO = "mybj_lishiliebiao";
}
