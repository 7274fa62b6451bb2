/*
 * A singleton posts invite-code, invite-code lookup and redeem-code requests as JSON and returns
 * the raw response text. Each public method builds a payload from the stored user id and access
 * token, plus a code where one applies, and sends it through the private get helper. That helper
 * uses one OkHttp client with 15-second connect, read and write timeouts. Calls block on the
 * network and so must run off the main thread, as PromotinCodeUtil does; every failure comes back
 * as null.
 */
package com.peltario.paizhaoquzioff.utils;

import android.util.Log;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.URLConstant;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.PromotionCodeModel;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.modelBean.YouhuiCodeModel;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PromotionService {
    public static final  MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static PromotionService sInstance=new PromotionService();
    private String TAG="PromotionService";
    /**
     * Built once with the singleton, so all requests share its connection pool and timeouts.
     */
    OkHttpClient client = new OkHttpClient()
            .newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();


    private PromotionService(){}
    public static PromotionService getInstance(){
        return sInstance;
    }
    /**
     * Parses the stored PELTARIO_UINFO JSON into a UserBean. When no entry is stored the token is
     * an empty string, so the request is still sent, just with an empty access_token.
     */
    private String getUserToken(){
        UserBean userBean=null;
        if (SPUtils.contains(App.mContext, "PELTARIO_UINFO"))
            userBean=JSONObject.parseObject((String) SPUtils.get(App.mContext,
                    "PELTARIO_UINFO",""),UserBean.class);
        return userBean==null?"":userBean.getAccess_token();
    }
    /**
     * Falls back to 0 when PELTARIO_UID was never stored; the cast expects the preference to hold
     * an int.
     */
    private int getUserId(){
        return (int) SPUtils.get(App.mContext,"PELTARIO_UID",0);
    }

    /**
     * Any exception from building or sending the request is printed, and null is returned instead
     * of thrown.
     */
    public String postInviteCode(String code){
        PromotionCodeModel m=new PromotionCodeModel(getUserId(),getUserToken(),code);
        String url=URLConstant.POST_INVITE_CODE;
        String result=null;
        try {
            result=get(url,JSONObject.toJSONString(m));
            Log.e(TAG,"postInviteCode: "+result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the payload by hand from user_id, platform and access_token rather than through a
     * model class.
     */
    public String getInviteCode(){
        JSONObject ob=new JSONObject();
        ob.put("user_id",getUserId());
        ob.put("platform",1);
        ob.put("access_token",getUserToken());
        String url=URLConstant.GET_INVITE_CODE;
        String result=null;
        try {
            result=get(url,JSONObject.toJSONString(ob));
            Log.e(TAG,"getInviteCode: "+result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    public String postYouhuiCode(String code){
        YouhuiCodeModel m=new YouhuiCodeModel(getUserId(),getUserToken(),code);
        String url=URLConstant.POST_YOUHUI_CODE;
        String result=null;
        try {
            result=get(url,JSONObject.toJSONString(m));
            Log.e(TAG,"postYouhuiCode: "+result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
    // Posts the JSON body to the url; returns the response body on HTTP 200, otherwise null
    private String get(String url, String json) throws IOException{
        RequestBody body = RequestBody.create(JSON,json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response!=null){
                // Only status 200 counts. A 201 or 204, like a 404 or 500, is logged and closed
                // and yields null; string() reads the whole body into memory.
                if (response.code()==200){
                    return response.body().string();
                }
            }
            Log.e(TAG,"get: "+response);
            if (response!=null) response.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
