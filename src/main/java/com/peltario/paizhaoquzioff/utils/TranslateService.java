package com.peltario.paizhaoquzioff.utils;

import com.peltario.paizhaoquzioff.bean.JSONObject;

import org.json.JSONArray;

import java.io.IOException;

/**
 * Google translation (Cloud Translation v2). translate returns {"text": ..., "detectedSourceLanguage": ...}
 * or null when the request fails.
 */
public class TranslateService {

    private static final String URL_TRANSLATE = "https://translation.googleapis.com/language/translate/v2?key=YOUR_GOOGLE_API_KEY";
    public static TranslateService sInstance = new TranslateService();

    public static TranslateService getInstance() {
        return sInstance;
    }

    private TranslateService() {
    }

    /**
     * Translates the text. With source null the service detects the source language; with a source
     * given, detectedSourceLanguage is that source.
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
        try {
            return GoodsService.getInstance().get(url, json);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
