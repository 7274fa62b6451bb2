package com.peltario.paizhaoquzioff.utils;

import android.util.Log;

import com.peltario.paizhaoquzioff.bean.JSONObject;

import org.json.JSONArray;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 谷歌翻译（Cloud Translation v2）。translate returns {"text": ..., "detectedSourceLanguage": ...}
 * or null when the request fails.
 */
public class TranslateService {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String URL_TRANSLATE = "https://translation.googleapis.com/language/translate/v2?key=YOUR_GOOGLE_API_KEY";
    private String TAG = "TranslateService";
    public static TranslateService sInstance = new TranslateService();
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())//配置
            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())//配置
            .build();

    public static TranslateService getInstance() {
        return sInstance;
    }

    private TranslateService() {
    }

    /**
     * 翻译文字。source 为 null 时由服务自动检测原文语言；给了 source 时 detectedSourceLanguage 就是它。
     * Line breaks are kept ("format":"text"), which the fast translate screen relies on to match
     * lines to paragraphs. Call it off the main thread.
     */
    public String translate(String text, String source, String target) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("q", text);
        jsonObject.put("target", target);
        jsonObject.put("format", "text");
        if (source != null) {
            jsonObject.put("source", source);
        }
        String response = get(URL_TRANSLATE, jsonObject.toJSONString());
        if (response == null) {
            return null;
        }
        try {
            JSONArray translations = new org.json.JSONObject(response).getJSONObject("data").getJSONArray("translations");
            org.json.JSONObject translation = translations.getJSONObject(0);
            org.json.JSONObject result = new org.json.JSONObject();
            result.put("text", translation.getString("translatedText"));
            result.put("detectedSourceLanguage", source != null ? source : translation.getString("detectedSourceLanguage"));
            return result.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private String get(String url, String json) {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.code() == 200) {
                return response.body().string();
            } else {
                Log.e(TAG, "get: " + response);
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
