/*
 * Wraps the app's remote calls in blocking OkHttp requests that share one client. These cover
 * goods and payments, login and account binding, note sync, file generation, feedback logs and
 * image recognition. Each public method builds a payload, either a model bean serialized with
 * JSONObject.toJSONString or a JSONObject filled field by field (often with the stored user id and
 * token), and passes it to one of three senders. get(url, json) posts a JSON body, getXForm posts
 * multipart form fields, and get(url) issues a plain GET. Each sender returns the body on HTTP 200
 * and null on any other status or caught error, and the public methods catch throwables around the
 * send, so a null result is the usual failure signal. Because execute() blocks, callers need a
 * thread other than the Android main thread.
 */
package com.peltario.paizhaoquzioff.utils;

import android.util.Log;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.URLConstant;
import com.peltario.paizhaoquzioff.bean.ExcelCellModel;
import com.peltario.paizhaoquzioff.bean.ExcelParam;
import com.peltario.paizhaoquzioff.bean.InvoiceParam;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.AuthModel;
import com.peltario.paizhaoquzioff.modelBean.MaobiPayModel;
import com.peltario.paizhaoquzioff.modelBean.MixPayModel;
import com.peltario.paizhaoquzioff.modelBean.NoteModel;
import com.peltario.paizhaoquzioff.modelBean.OrderListModel;
import com.peltario.paizhaoquzioff.modelBean.OrderModel;
import com.peltario.paizhaoquzioff.modelBean.PayModel;
import com.peltario.paizhaoquzioff.modelBean.SevicesModel;
import com.peltario.paizhaoquzioff.modelBean.UserBean;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Its only instance fields are TAG and the shared client, so every call builds its payload from
 * its arguments and from app-wide state read at call time.
 */
public class GoodsService {
    /**
     * Past GOOD_NONE, each combined code is 20 plus the offsets of its parts: GOOD_CX_PT is 23 =
     * 20 + 1 (GOOD_CX) + 2 (GOOD_PT), and GOOD_CX_PT_QJ is 27 = 20 + 1 + 2 + 4.
     */
    public static int GOOD_NONE = 0;
    public static int GOOD_CX = 21;
    public static int GOOD_PT = 22;
    public static int GOOD_CX_PT = 23;
    public static int GOOD_QJ = 24;
    public static int GOOD_CX_QJ = 25;
    public static int GOOD_PT_QJ = 26;
    public static int GOOD_CX_PT_QJ = 27;

    /**
     * Media type for the bodies built in get(url, json); its charset makes OkHttp encode the
     * string as UTF-8 bytes.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String TAG = "GoodsService";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the one client below.
     */
    public static GoodsService sInstance = new GoodsService();
    /**
     * One client reused by every request, so OkHttp can pool connections. Connect, read and write
     * each have a 30-second limit, after which execute() throws and the sender returns null. The
     * SSL socket factory and hostname verifier come from SSLSocketClient and apply to every https
     * endpoint in this class.
     */
    OkHttpClient client = new OkHttpClient()
            .newBuilder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())//配置
            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())//配置
            .build();//构造出OkHttpClient

    public static GoodsService getInstance() {
        return sInstance;
    }

    /**
     * Private, so sInstance stays the only instance.
     */
    private GoodsService() {
    }

    /***获取商品列表信息***/
    public String getGoodsList(String country){
        SevicesModel sevicesModel = new SevicesModel();
        // Language rule used across this class: a country containing "TW" gives 1, exactly "CN"
        // gives 0, and anything else gives 2, so "US" or "" gives 2. The country here comes from
        // the caller and is read outside the try, so a null country throws out of this method
        // instead of returning null.
        int language = country.contains("TW")? 1 : country.equals("CN")? 0 : 2;
        sevicesModel.setLanguage(String.valueOf(language));
        String response = null;
        try {
            // POSTs the serialized model; on a non-200 status the response is null, and that null
            // is what gets logged and returned.
            response = get("https://pay.peltario.com/get_vip_services", JSONObject.toJSONString(sevicesModel));
            Log.e(TAG, "getGoodsList: " + response);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取token授权***/
    public String getAuth(String userToken, String openId){
        AuthModel authModel = new AuthModel();
        authModel.setAccess_token(userToken);
        // Besides the token and open id, the auth payload carries the channel that AppDeviceUtil
        // reads from the application context.
        authModel.setChannel_id(AppDeviceUtil.getChannel(App.mContext));
        authModel.setOpen_id(openId);
        String url = URLConstant.AUTH;
        String response = null;
        try {
            response = get(url, JSONObject.toJSONString(authModel));
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取微信信息***/
    public String getWeChatInfo(String Code){
        String response = null;
        try {
            // A plain GET with every value in the query string: the two fixed app values and the
            // caller's code fill the three %s slots in order. The result is the raw JSON body, or
            // null.
            String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", Code);
            response = get(url);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取验证码***/
    public String getSmsCode(String tel){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            jsonObject.put("tel", tel);
            // Turns any null value into "", so a null tel reaches the server as an empty string.
            handlJsonParam(jsonObject);
            response = get("https://api_free.peltario.com/get_sms_code", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***根据邮箱获取验证码***/
    public String getEmailCode(String email){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            jsonObject.put("email", email);
            handlJsonParam(jsonObject);
            // Same flow as getSmsCode, against the email-code endpoint.
            response = get("https://api_free.peltario.com/get_eml_code", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***根据手机号登录***/
    public String loginByTel(String tel, String smsCode){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            // Both fields are normalized, so a null code or phone number goes out as "".
            jsonObject.put("sms_code", smsCode);
            jsonObject.put("tel", tel);
            handlJsonParam(jsonObject);
            response = get("https://api_free.peltario.com/login_by_tel", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***根据邮箱登录***/
    public String loginByEmail(String tel, String smsCode){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            // The parameters are named tel and smsCode, but their values go out as "email" and
            // "email_code" to the email login endpoint.
            jsonObject.put("email_code", smsCode);
            jsonObject.put("email", tel);
            handlJsonParam(jsonObject);
            response = get("https://api_free.peltario.com/login_by_eml", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获得终生会员价格（活动）***/
    public String getActivityInfo(){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            handlJsonParam(jsonObject);
            // Sent through get(url) as a GET with no body, so the response depends only on the
            // URL.
            response = get("https://pay.peltario.com/permanent_membership_activity");
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取绑定信息***/
    public String getBindInfo(){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            // Identity pair used by the account endpoints: the uid from preferences (default 0)
            // and the current user's token ("" when there is no user).
            jsonObject.put("user_id", getUserId());
            jsonObject.put("access_token", getUserToken());
            handlJsonParam(jsonObject);
            response = get("https://api_free.peltario.com/get_bind_info", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***强制绑定、切换用户***/
    public String forceBindAccount(String account, int type){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            jsonObject.put("user_id", getUserId());
            jsonObject.put("access_token", getUserToken());
            // type decides which field carries account: 1 puts it under "tel" and 2 under "email".
            // Any other value sends neither field, while main_type still carries the raw type.
            if(type == 1){
                jsonObject.put("tel", account);
            }else if(type == 2){
                jsonObject.put("email", account);
            }
            jsonObject.put("main_type", type);
            handlJsonParam(jsonObject);
            response = get("https://api_free.peltario.com/force_bind_account", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }


    /***通过手机绑定账号***/
    public String bindPhone(String phone, String code){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            jsonObject.put("user_id", getUserId());
            jsonObject.put("access_token", getUserToken());
            jsonObject.put("tel", phone);
            jsonObject.put("code", code);
            // main_type 1 goes with a "tel" field. bindEmail posts to the same endpoint with 2 and
            // an "email" field, which matches the type codes in forceBindAccount.
            jsonObject.put("main_type", 1);
            handlJsonParam(jsonObject);
            response = get("https://api_free.peltario.com/bind_account", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***通过邮箱绑定账号***/
    public String bindEmail(String email, String code){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            jsonObject.put("user_id", getUserId());
            jsonObject.put("access_token", getUserToken());
            jsonObject.put("email", email);
            jsonObject.put("code", code);
            jsonObject.put("main_type", 2);
            handlJsonParam(jsonObject);
            response = get("https://api_free.peltario.com/bind_account", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取用户信息***/
    public String getUserInfo(String openId, String userId){
        JSONObject jsonObject = new JSONObject();
        String url = URLConstant.GET_USER_INFO;
        String response = null;
        try {
            // Same TW/CN/other language mapping as getGoodsList, but read from the device's
            // default locale.
            String country =  Locale.getDefault().getCountry();
            if(country.contains("TW")){
                jsonObject.put("language", 1);
            }else if(country.equals("CN")){
                jsonObject.put("language", 0);
            }else{
                jsonObject.put("language", 2);
            }
            jsonObject.put("open_id", openId);
            jsonObject.put("platform", 1);
            jsonObject.put("user_id", userId);
            handlJsonParam(jsonObject);
            response = get(url, jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***用户购买套餐***/
    public String payService(String goodId, int realPayType, int platform, String activityId){
        // Every request field comes from this model's serialization; nothing else is added, not
        // even the user id or token.
        PayModel payModel = new PayModel(goodId, realPayType, platform, activityId);
        String url = URLConstant.MQL_PAY;
        String response = null;
        try {
            response = get(url, JSONObject.toJSONString(payModel));
            Log.e(TAG, "payService: " + response);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***用户购买混合套餐***/
    public String mixPayService(String goodId, int realPayType, int platform, long groupId, String activityID){
        // Same pay endpoint as payService; the only extra input is groupId, carried inside
        // MixPayModel.
        MixPayModel payModel = new MixPayModel(goodId, realPayType, platform, groupId, activityID);
        String url = URLConstant.MQL_PAY;
        String response = null;
        try {
            response = get(url, JSONObject.toJSONString(payModel));
            Log.e(TAG, "payService: " + response);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***使用Maobi支付***/
    public String payByMaobiService(int platform, int level, String activityId){
        // The constructor takes (level, platform, activityId), which is a different order from
        // this method's (platform, level, activityId) parameters.
        MaobiPayModel payModel = new MaobiPayModel(level, platform, activityId);
        String url = URLConstant.MAOBI_PAY;
        String response = null;
        try {
            response = get(url, JSONObject.toJSONString(payModel));
            Log.e(TAG, "payService: " + response);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取订单列表***/
    public String getOrderList(){
        // The uid and token are fixed when the model is built, outside the try. Language is then
        // set with the TW/CN/other mapping from the default locale.
        OrderListModel orderModel = new OrderListModel(getUserId(), getUserToken());
        String country =  Locale.getDefault().getCountry();
        if(country.contains("TW")){
            orderModel.setLanguage(1);
        }else if(country.equals("CN")){
            orderModel.setLanguage(0);
        }else{
            orderModel.setLanguage(2);
        }
        String url = URLConstant.ORDER_LIST;
        String response = null;
        try {
            response = get(url, JSONObject.toJSONString(orderModel));
            Log.e(TAG, "getOrderList: " + response);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取订单详情***/
    public String getOrderDetail(int order_status, String payId, int orderId){
        // The payload carries the user id, orderId and token, plus the language set below.
        OrderModel orderModel = new OrderModel(getUserId(), orderId, getUserToken());
        String country =  Locale.getDefault().getCountry();
        if(country.contains("TW")){
            orderModel.setLanguage(1);
        }else if(country.equals("CN")){
            orderModel.setLanguage(0);
        }else{
            orderModel.setLanguage(2);
        }
        String url = URLConstant.ORDER_DETAIL;
        String response = null;
        try {
            response = get(url, JSONObject.toJSONString(orderModel));
            Log.e(TAG, "getOrder: " + response);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取笔记容量***/
    public String getUserStorageInfo(){
        // NoteModel holds only the uid and token. getUserStorageInfo, pullAllNode,
        // pullAllFavoriteNode and pullPartNode all send this same payload and differ only in
        // endpoint.
        NoteModel noteModel = new NoteModel(getUserId(), getUserToken());
        String response = null;
        try {
            String url = "https://api.peltario.com/get_user_storage_info";
            response = get(url, JSONObject.toJSONString(noteModel));
            Log.e(TAG, "payService: " + response);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***完成任务接口***/
    public Boolean completeStorageTask(int type){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            jsonObject.put("type", type);
            jsonObject.put("user_id", getUserId());
            jsonObject.put("access_token", getUserToken());
            handlJsonParam(jsonObject);
            response = get("https://api_free.peltario.com/complete_task_get_note_space", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        // True only when the call reached HTTP 200. The body is not inspected, so a 200 that
        // reports an error inside its body still counts as true.
        return response != null;
    }

    /***获取全部笔记***/
    public String pullAllNode(){
        NoteModel noteModel = new NoteModel(getUserId(), getUserToken());
        String response = null;
        try {
            String url = "https://api.peltario.com/pull_all_note";
            response = get(url, JSONObject.toJSONString(noteModel));
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取收藏笔记***/
    public String pullAllFavoriteNode(){
        NoteModel noteModel = new NoteModel(getUserId(), getUserToken());
        String response = null;
        try {
            String url = "https://api.peltario.com/get_user_favorite";
            response = get(url, JSONObject.toJSONString(noteModel));
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取部分笔记***/
    public String pullPartNode(){
        NoteModel noteModel = new NoteModel(getUserId(), getUserToken());
        String response = null;
        try {
            String url = "https://api.peltario.com/pull_part_note";
            response = get(url, JSONObject.toJSONString(noteModel));
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***Excel生成***/
    public String generateExcel(List<ExcelCellModel> excelCellModel){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            // The list is stored as the "content" value and serialized along with the rest by
            // toJSONString. The token here is a fixed value, not the user's token.
            jsonObject.put("content",excelCellModel);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            handlJsonParam(jsonObject);
            response = get("https://www.peltario.com/JSPStudy/genexcel", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }


    /***获取使用功能次数***/
    private String getUsetimeString(){
        // Joins five usage counters from preferences, each defaulting to 0, with "||". Counts 3,
        // 0, 1, 0, 2 give "文字识别：3||翻译：0||表格识别：1||发票识别：0||分享PDF：2".
        StringBuffer stringBuffer = new StringBuffer();
        // The (int) casts expect SPUtils to return an Integer. feedbackBuyActivity calls this
        // outside its try, so a ClassCastException here reaches its caller.
        int regtime = (int)SPUtils.get(App.mContext, "TIME_COUNT_RECOGNIZE", 0);
        int trantime = (int)SPUtils.get(App.mContext, "TIME_COUNT_TRANSLATE", 0);
        int excelTime = (int)SPUtils.get(App.mContext, "TIME_COUNT_EXCEL", 0);
        int invocietime = (int)SPUtils.get(App.mContext, "TIME_COUNT_INVOICE", 0);
        int sharetime = (int)SPUtils.get(App.mContext, "TIME_COUNT_SHARE", 0);

        stringBuffer.append("文字识别：" + regtime).append("||")
                .append("翻译：" + trantime).append("||")
                .append("表格识别：" + excelTime).append("||")
                .append("发票识别：" + invocietime).append("||")
                .append("分享PDF：" + sharetime);
        return stringBuffer.toString();
    }

    /***获取最后使用功能***/
    private String getLastUseFunction(){
        // Maps the stored code to a label: 1 → 发票识别, 2 → 翻译, 3 → 文字识别, 4 → 表格识别, 7 → 分享PDF. Any
        // other value, including the default 0, leaves "无". Case 7 falls into default, which only
        // breaks, so its label is kept.
        int function = (int)SPUtils.get(App.mContext, "LAST_FUNTION_TO_BUY", 0);
        String lastFuntion = "无";
        switch (function){
            case 1:
                lastFuntion = "发票识别";
                break;
            case 2:
                lastFuntion = "翻译";
                break;
            case 3:
                lastFuntion = "文字识别";
                break;
            case 4:
                lastFuntion = "表格识别";
                break;
            case 7:{
                lastFuntion = "分享PDF";
            }
            default:
                break;
        }
        return lastFuntion;
    }

    /***用户反馈VIP日志***/
    public String feedbackBuyActivity(){
        int startcount = LocalStorageUtil.getAppLaunchount();
        // Three lines of log text, for example "启动次数：5\n文字识别：3||…||分享PDF：2\n最后使用的功能：翻译".
        String textResult = "启动次数：" + startcount + "\n"
                + getUsetimeString() + "\n" + "最后使用的功能：" + getLastUseFunction();
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            // Type 4 sets these entries apart from feedbackOCR's type 2 entries, which go to the
            // same log endpoint.
            jsonObject.put("log_type", 4);
            jsonObject.put("user_id", getUserId());
            jsonObject.put("uuid", "");
            jsonObject.put("log_text", textResult);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            handlJsonParam(jsonObject);
            response = get("https://api_free.peltario.com/ios_pay_log", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***用户反馈OCR日志***/
    public String feedbackOCR(String imagePath, String extra, String tag){
        // With no extra text nothing is sent and null is returned, the same value a failed request
        // gives.
        if(extra == null)
            return null;
        // The fields are joined by "||", with "无" in place of an empty tag: extra "x", tag "" and
        // path "/a.jpg" give "x||无||/a.jpg".
        extra =  extra + "||" + (StringUtils.isEmpty(tag)?"无":tag) + "||" + imagePath;
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            jsonObject.put("log_type", 2);
            jsonObject.put("user_id", getUserId());
            jsonObject.put("uuid", "");
            jsonObject.put("log_text", extra);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            handlJsonParam(jsonObject);
            response = get("https://api_free.peltario.com/ios_pay_log", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***TXT生成***/
    public String generateTxt(String content){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            // generateWord posts to the same endpoint; the two calls differ only in this datatype
            // ("1" here, "2" there) and its added title.
            jsonObject.put("datatype", "1");
            jsonObject.put("content", content);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            handlJsonParam(jsonObject);
            response = get("https://www.peltario.com/JSPStudy/createdata", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***WORD生成***/
    public String generateWord(String title, String content){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            jsonObject.put("datatype", "2");
            jsonObject.put("content", content);
            jsonObject.put("title", title);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            handlJsonParam(jsonObject);
            response = get("https://www.peltario.com/JSPStudy/createdata", jsonObject.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }


    /** 获取图片正确方向且返回识别结果 **/
    public String getBitmapDirection(String imageBase64){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            // Goes through getXForm as form fields, not JSON. The token is read from CachCenter at
            // call time, so it must be set before this runs. If any map value is null, getXForm's
            // toString throws, and the throwable is caught here and null is returned.
            jsonObject.put("detect_direction", "true");
            jsonObject.put("access_token", CachCenter.getInstance().baiduFreeToken);
            jsonObject.put("image", imageBase64);
            response = getXForm("https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic", jsonObject);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***获取截图框框***/
    public String getBitmapFrame(String imageBase64){
        JSONObject jsonObject = new JSONObject();
        String response = null;
        try {
            // Uses baiduToken instead of the baiduFreeToken read by getBitmapDirection; both are
            // read from CachCenter at call time.
            jsonObject.put("access_token", CachCenter.getInstance().baiduToken);
            jsonObject.put("image", imageBase64);
            response = getXForm("https://aip.baidubce.com/rest/2.0/image-classify/v1/object_detect", jsonObject);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***Excel表格识别***/
    public  String recognizeExcel(ExcelParam excelParam){
        String response = null;
        try {
            // The whole bean is serialized as the body; no user id or token is added here.
            response = get("https://www.peltario.com/JSPStudy/RegExcel", JSONObject.toJSONString(excelParam));
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }


    /***发票识别***/
    public  String recognizeInvoice(InvoiceParam invoiceParam){
        String response = null;
        try {
            // Same pattern as recognizeExcel: the InvoiceParam bean alone forms the body.
            response = get("https://www.peltario.com/JSPStudy/RegInvoice", JSONObject.toJSONString(invoiceParam));
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***笔记上传***/
    public String pushNote(JSONObject notes){
        String response = null;
        try {
            // Changes the caller's object: user_id and access_token are put into it and null
            // values become "", and the caller still sees these changes after the call returns.
            notes.put("user_id", getUserId());
            notes.put("access_token", getUserToken());
            handlJsonParam(notes);
            response = get("https://api.peltario.com/push_note", notes.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /**处理jsonMap中为空的参数**/
    private static void handlJsonParam(JSONObject param){
        // A null param is ignored. Only values are replaced, never keys, so each key present
        // before the call is still present after it.
        if(param != null){
            for (String key : param.hashMap.keySet()){
                if(param.hashMap.get(key) == null){
                    param.put(key,"");
                }
            }
        }
    }

    /***笔记详情***/
    public String getNoteDetail(long svr_note_id){
        // These fields are filled outside the try, so a failure while building them reaches the
        // caller instead of giving null. trashNote, deleteNote, revoverNote and updateNoteSort
        // follow the same shape and differ only in endpoint (and the extra sort_id).
        JSONObject notes = new JSONObject();
        notes.put("svr_note_id", svr_note_id);
        notes.put("user_id", getUserId());
        notes.put("access_token", getUserToken());
        String response = null;
        try {
            response = get("https://api.peltario.com/get_note_detail", notes.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***移至垃圾桶***/
    public String trashNote(long svr_note_id){
        JSONObject notes = new JSONObject();
        notes.put("svr_note_id", svr_note_id);
        notes.put("user_id", getUserId());
        notes.put("access_token", getUserToken());
        String response = null;
        try {
            response = get("https://api.peltario.com/note_to_trash", notes.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***删除笔记***/
    public String deleteNote(long svr_note_id){
        JSONObject notes = new JSONObject();
        notes.put("svr_note_id", svr_note_id);
        notes.put("user_id", getUserId());
        notes.put("access_token", getUserToken());
        String response = null;
        try {
            response = get("https://api.peltario.com/delete_note", notes.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***恢复笔记***/
    public String revoverNote(long svr_note_id){
        JSONObject notes = new JSONObject();
        notes.put("svr_note_id", svr_note_id);
        notes.put("user_id", getUserId());
        notes.put("access_token", getUserToken());
        String response = null;
        try {
            response = get("https://api.peltario.com/recover_note", notes.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    /***修改排列顺序***/
    public String updateNoteSort(long svr_note_id, float sort_id){
        JSONObject notes = new JSONObject();
        notes.put("svr_note_id", svr_note_id);
        notes.put("user_id", getUserId());
        notes.put("access_token", getUserToken());
        // sort_id is a float, so a fractional ordering key can be sent in whatever form JSONObject
        // serializes it.
        notes.put("sort_id", sort_id);
        String response = null;
        try {
            response = get("https://api.peltario.com/change_note_order", notes.toJSONString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return response;
    }

    private String getUserToken(){
        // With no current user this yields "" instead of null; otherwise it returns whatever token
        // the bean holds.
        UserBean userBean = UserUtils.getCurrentUser();
        String userToken;
        if(userBean == null){
            userToken  = "";
        }else{
            userToken = userBean.getAccess_token();
        }
        return userToken;
    }

    private int getUserId(){
        // The uid is stored under "PELTARIO_UID" with 0 passed as the default; the cast expects an
        // Integer.
        return (int) SPUtils.get(App.mContext, "PELTARIO_UID", 0);
    }

    /**
     * Builds one multipart form-data part per map entry, each value turned into a string with
     * toString. The loop runs outside the try, so a null value throws out of this method to the
     * caller.
     */
    private String getXForm(String url, JSONObject params) throws IOException {
        MultipartBody.Builder formBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry entry : params.hashMap.entrySet()) {
            formBuilder.addPart(MultipartBody.Part.createFormData((String) entry.getKey(), entry.getValue().toString()));
        }
        MultipartBody formbody = formBuilder.build();

        Request request = new Request.Builder()//创建Request
                .url(url)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .post(formbody)
                .build();
        try {
            // Blocks until a response or a timeout. On 200, string() reads the whole body and
            // closes it. Other statuses close the response here so the connection is released, and
            // null is returned. Errors during the call are caught and also give null, so the
            // declared IOException never escapes from the send.
            Response response = client.newCall(request).execute();//创建Call任务并执行
            if (response != null && response.code() == 200) {
                return response.body().string();
            } else {
                Log.e(TAG, "get: " + response);
                if (response != null) {
                    response.close();
                }
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Despite its name, this POSTs json as an application/json body; most public methods send
     * through it. Status and error handling match getXForm, including logging of non-200
     * responses.
     */
    public String get(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()//创建Request
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();//创建Call任务并执行
            if (response != null && response.code() == 200) {
                return response.body().string();
            } else {
                Log.e(TAG, "get: " + response);
                if (response != null) {
                    response.close();
                }
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A real GET with no body, used by getWeChatInfo and getActivityInfo. Unlike the two POST
     * senders, it does not log a non-200 response before returning null.
     */
    private String get(String url) throws IOException {
        Request request = new Request.Builder()//创建Request
                .url(url)
                .get()
                .build();
        try {
            Response response = client.newCall(request).execute();//创建Call任务并执行
            if (response != null && response.code() == 200) {
                return response.body().string();
            } else {
                if (response != null) {
                    response.close();
                }
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
