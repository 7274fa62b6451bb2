package com.peltario.paizhaoquzioff.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.GlobalConstant;
import com.peltario.paizhaoquzioff.URLConstant;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.bean.TPRecognizeHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Online recognition: gets the Baidu tokens from the app's own server, uploads pictures and recognises their text.
 * Every request is a JSON POST; a reply is used only on HTTP 200.
 */
public class RecognizeManager {

    private String TAG = "RecognizeManager";
    public static RecognizeManager sInstance = new RecognizeManager();

    private RecognizeManager() {
    }

    /**
     * Gets the Baidu tokens for recognition into CachCenter (baiduToken for tables and object detection,
     * baiduFreeToken for text and invoices).
     * The launch config also carries the server's switches for the promo splash, the rating prompts and offline mode
     * (LocalStorageUtil; offline unless the server turns it off).
     * Runs on its own thread; the tokens and switches stay as they were when the request fails.
     */
    public void initServerToken(Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("platform", GlobalConstant.platform);
                String response = get(URLConstant.URL_LAUNCH_CONFIG, jsonObject.toJSONString());
                if (response == null) {
                    return;
                }
                try {
                    Map result = JSONObject.parseObject(response, Map.class);
                    if (isSuccess(result)) {
                        CachCenter.getInstance().baiduToken = (String) result.get("baidu_token");
                        CachCenter.getInstance().baiduFreeToken = (String) result.get("baidu_free_token");
                        LocalStorageUtil.setShowADByServer(Boolean.TRUE.equals(result.get("show_ad")));
                        LocalStorageUtil.setShowFiveStarByServer(Boolean.TRUE.equals(result.get("show_five_star")));
                        LocalStorageUtil.setShowHuiweiFiveStarByServer(Boolean.TRUE.equals(result.get("show_huawei_five_star")));
                        LocalStorageUtil.setShowFiveZanByServer(Boolean.TRUE.equals(result.get("show_five_zan")));
                        LocalStorageUtil.setOfflineMode(!Boolean.FALSE.equals(result.get("offline_mode")));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Uploads a picture and returns its address, or null when that fails. Call it off the main thread.
     */
    public String uploadImage(Activity activity, byte[] bytes) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("image", Base64.encodeToString(bytes, Base64.NO_WRAP));
        String response = get(URLConstant.URL_BAIDU_SELF_SERVER, jsonObject.toJSONString());
        if (response == null) {
            return null;
        }
        try {
            Map result = JSONObject.parseObject(response, Map.class);
            if (isSuccess(result)) {
                return (String) result.get("url");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recognises the text in a picture, in the OCR language setting (OCRlanCode, AUTO by default).
     * centerX/centerY is the point the lines are turned around, normally the image centre.
     * Returns null when the upload or the recognition fails. Call it off the main thread.
     */
    public TPRecognizeHandler recognize(Activity activity, byte[] bytes, float centerX, float centerY) {
        String language = (String) SPUtils.get(GlobalConstant.OCR_LAN_CODE, "AUTO");
        return recognize(activity, bytes, centerX, centerY, language);
    }

    /**
     * 快速翻译用的识别：语言自动检测，以图片中心摆正各行；段落见 TPRecognizeHandler.getParagraphList()。
     */
    public TPRecognizeHandler recognizeToFastTranslate(Activity activity, byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return recognize(activity, bytes, options.outWidth / 2f, options.outHeight / 2f, "AUTO");
    }

    private TPRecognizeHandler recognize(Activity activity, byte[] bytes, float centerX, float centerY, String language) {
        String url = uploadImage(activity, bytes);
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("access_token", CachCenter.getInstance().baiduFreeToken);
        jsonObject.put("url", url);
        jsonObject.put("language_type", language);
        String response = get(URLConstant.URL_BAIDU_SELF_SERVER_JAVA, jsonObject.toJSONString());
        if (response == null) {
            return null;
        }
        try {
            Map result = JSONObject.parseObject(response, Map.class);
            // An error reply carries error_code instead of words_result.
            if (result == null || !(result.get("words_result") instanceof List)) {
                Log.e(TAG, "recognize: " + response);
                return null;
            }
            TPRecognizeHandler handler = new TPRecognizeHandler(response, centerX, centerY);
            handler.imageUrl = url;
            return handler;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gson reads every number as Double, so "code":0 arrives as 0.0.
     */
    private static boolean isSuccess(Map result) {
        return result != null && result.get("code") instanceof Number && ((Number) result.get("code")).intValue() == 0;
    }

    private String get(String url, String json) {
        try {
            return GoodsService.getInstance().get(url, json);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
