/*
 * Collects timestamped log lines in memory and posts them as one JSON report to URLConstant.LOGURL
 * with OkHttp. A single instance is created when the class loads, and its constructor builds one
 * client with 15-second connect, read and write timeouts. info appends lines to a shared buffer.
 * uploadLog snapshots that buffer, wraps it in a LogParamModel with the stored token, user id and
 * a fresh UUID, and sends it synchronously through the private POST helper. Because OkHttp's
 * execute() blocks, uploadLog has to run off the Android main thread.
 */
package com.peltario.paizhaoquzioff.utils;

import android.util.Log;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import com.a1990.common.commonutils.TimeUtil;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.URLConstant;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.LogParamModel;
import com.peltario.paizhaoquzioff.modelBean.UserBean;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LogUtil {
    /**
     * Content type for every POST body built in get(url, json).
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static LogUtil sInstance = new LogUtil();
    private String TAG = "LogUtil";
    /**
     * StringBuffer's methods are synchronized, so concurrent info calls append whole segments
     * without corrupting the buffer.
     */
    private StringBuffer logtext = new StringBuffer();
    OkHttpClient client;

    private LogUtil(){
        client = new OkHttpClient().newBuilder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 获取登录用户token
     */
    private String getUserToken() {
        // The user record is stored as a JSON string under PELTARIO_UINFO; when parsing yields
        // null the token sent is the empty string.
        UserBean user = JSONObject.parseObject((String) SPUtils.get(App.mContext, "PELTARIO_UINFO", ""), UserBean.class);
        if(user == null)
            return "";
        return user.getAccess_token();
    }
    private int getUserId(){
        // Returns 0 when no user id has been stored under PELTARIO_UID.
        return (Integer) SPUtils.get(App.mContext, "PELTARIO_UID", 0);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static LogUtil getInstance(){
        return sInstance;
    }

    public void info(String text){
        // Empty text is dropped. Each entry becomes one line of TimeUtil.getCurrentTime(), then ": ", then the text.
        if(!StringUtils.isEmpty(text)){
            this.logtext.append(TimeUtil.getCurrentTime())
                    .append(": ")
                    .append(text)
                    .append("\n");
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    public void uploadLog() {
        final String t = logtext.toString();
        if(!StringUtils.isEmpty(t)){
            final LogParamModel paramModule = new LogParamModel();
            paramModule.access_token = getUserToken();
            paramModule.user_id = getUserId();
            // A new random UUID is generated per upload, so two uploads of the same text still
            // carry distinct ids.
            paramModule.uuid = UUID.randomUUID().toString();
            paramModule.log_type = 2;
            paramModule.log_text = t;
            final String LOGURL = URLConstant.LOGURL;
            // Catching Throwable here keeps any failure in serialization or the request from
            // reaching the caller of uploadLog.
            try {
                get(LOGURL, JSONObject.toJSONString(paramModule));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite its name this sends a POST with the JSON body; it returns the response text only for
     * HTTP 200, and logs, closes the response and returns null otherwise.
     */
    private String get(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)//传参数、post的话
                .build();

        try {
            Response resp = client.newCall(request).execute();
            if(resp != null && resp.code() == 200){
                // ResponseBody.string() reads the whole body and closes it, so the response needs
                // no separate close on this path.
                return resp.body().string();
            }
            Log.e(TAG, "get: " + resp);
            if(resp != null){
                resp.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Plain GET counterpart of the helper above, returning the body text for HTTP 200 and null for
     * any other code or exception.
     */
    private String get(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        try {
            Response resp = client.newCall(request).execute();
            if(resp != null && resp.code() == 200){
                return resp.body().string();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
