/*
 * Holds the server addresses the app calls, as string constants. Most are fixed literals. One
 * group (user info, invites, payments, orders, exchange codes and version info) is built by
 * putting preurl before the host, and isTest turns preurl into a test subdomain. preurl is static
 * final but not a compile-time constant, because isTest is not final. It is computed once when the
 * class initialises, so changing isTest at run time does not move those addresses.
 */
package com.peltario.paizhaoquzioff;

public class URLConstant {

    //是否测试环境
    public static boolean isTest = false;
    /**
     * Read once from isTest's starting value. With false the prefix is empty and GET_USER_INFO
     * goes straight to the pay_free host. With true every prefixed address gains "test." before
     * its host.
     */
    public static final String preurl = isTest ? "test." : "";

    /**
     * These fixed addresses ignore preurl, so they use the same hosts whether or not the test flag
     * is set.
     */
    public static final String URL_BIND_ACCOUNT = "https://api_free.company.example/bind_account";
    public static final String URL_COMPLETETASK = "https://api_free.company.example/complete_task_get_note_space";
    public static final String URL_GETEMAILCODE = "https://api_free.company.example/get_eml_code";
    public static final String URL_GETSMSCODE = "https://api_free.company.example/get_sms_code";
    /**
     * Same path as LOGURL below, but without preurl, so under the test flag the two would point at
     * different hosts.
     */
    public static final String URL_FEEDBACK = "https://api_free.company.example/ios_pay_log";
    public static final String URL_LOGINBYTEL = "https://api_free.company.example/login_by_tel";
    public static final String URL_LOGINBYEMAIL = "https://api_free.company.example/login_by_eml";
    public static final String URL_GETALLFOLDERS = "https://api_free.company.example/get_all_folders";
    public static final String URL_CREATFOLDER = "https://api_free.company.example/create_folder";
    public static final String URL_RENAMEFOLDER = "https://api_free.company.example/rename_folder";
    public static final String URL_DELETEFOLDER = "https://api_free.company.example/delete_folder";
    public static final String URL_GETBINDINFO = "https://api_free.company.example/get_bind_info";
    public static final String URL_LAUNCH_CONFIG = "https://api.company.example/get_app_launch_config";
    public static final String URL_FORCE_BIND_ACCOUNT = "https://api_free.company.example/force_bind_account";
    /**
     * The app's own recognition endpoint. The next two call the public Baidu cloud
     * object-detection and general OCR services directly.
     */
    public static final String URL_BAIDU_SELF_SERVER = "https://api.company.example/recog_pic";
    public static final String URL_Baidu_Get_Frame = "https://aip.baidubce.com/rest/2.0/image-classify/v1/object_detect";
    public static final String URL_Baidu_Get_Angel = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";

    /**
     * A separate web path on the main site. Going by their paths, these handle invoice,
     * spreadsheet, OCR and data-generation requests.
     */
    public static final String URL_INVOICE = "https://www.company.example/JSPStudy/RegInvoice";
    public static final String URL_BAIDU_EXCEL = "https://www.company.example/JSPStudy/RegExcel";
    public static final String URL_BAIDU_Create_EXCEL = "https://www.company.example/JSPStudy/genexcel";
    public static final String URL_BAIDU_SELF_SERVER_JAVA = "https://www.company.example/JSPStudy/ocr";
    public static final String URL_Create_Data = "https://www.company.example/JSPStudy/createdata";

    //分享链接
    public static final String URL_SHARELINK = "http://www.company.example/pzqzinfo.html";
    /**
     * Web pages opened by address; these do not follow the test flag.
     */
    public static final String URL_BAOYUE = "http://www.company.example/pzqzdingyue.html";
    /**
     * From here each address is the scheme, then preurl, then host and path. These are the ones
     * that switch with isTest.
     */
    public static final String GET_USER_INFO = "https://" + preurl + "pay_free.company.example/get_user_info";        //获取用户信息
    public static final String GET_INVITE_CODE = "https://" + preurl + "api_free.company.example/get_share_url";      //获取邀请码
    public static final String POST_INVITE_CODE= "https://" + preurl + "api_free.company.example/post_invite_code";   //输入邀请码
    public static final String MAOBI_PAY = "https://" + preurl + "pay_free.company.example/maobi_pay";  //猫币支付
    public static final String MQL_PAY = "https://" + preurl + "pay_free.company.example/pay";          //支付
    public static final String ORDER_LIST = "https://" + preurl + "api_free.company.example/get_order_list";        //获取支付订单
    public static final String ORDER_DETAIL = "https://" + preurl + "api_free.company.example/get_order_detail";    //获取订单详情
    /**
     * Unlike its neighbours, this one has no preurl and uses the pay host rather than pay_free.
     */
    public static final String URL_ACTIVITYINFO = "https://pay.company.example/permanent_membership_activity";   //获取支付活动信息
    public static final String AUTH = "https://" + preurl + "pay_free.company.example/auth";                  //报备
    public static final String LOGURL = "https://" + preurl + "api_free.company.example/ios_pay_log";                  //上传支付log
    /**
     * Resolves to the same address as MQL_PAY; the two are kept as separate names.
     */
    public static final String MQL_PAY_DINGYUE = "https://" + preurl + "pay_free.company.example/pay";          //订阅支付
    public static final String POST_YOUHUI_CODE = "https://" + preurl + "api_free.company.example/post_exchange_code";          //提交优惠码
    public static final String GET_VERSIONINFO = "https://" + preurl + "api_free.company.example/get_app_version_info";          //获取最新的版本信息

    /**
     * A fixed profile page, a privacy page, help pages and a video, all independent of isTest and
     * several over plain http.
     */
    public static final String URL_GUANZHU_WEIBO = "https://weibo.com/1000000000/profile?rightmod=1&wvr=6&mod=personinfo";
    public static final String URL_PRIVACY = "http://www.company.example/privacy.html";

    public static final String URL_PAY_FAQ = "http://www.company.example/paizhaoquzi/pzqzpayfaq.html";
    public static final String ABOUT_US = "http://www.company.example/paizhaoquzi/about.html";
    public static final String HOW_TO_USE = "http://qiniuasset.company.example/WeChatSight520.mp4";
    public static final String URL_FINAL_SERVICE = "http://www.company.example/paizhaoquzi/license.html";
}
