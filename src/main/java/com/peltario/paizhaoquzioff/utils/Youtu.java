/*
 * Sends a bitmap to a handwriting-recognition HTTP service and returns its parsed JSON reply.
 * HandwritingOcr compresses the bitmap to JPEG, puts it base64-encoded with the app id into a JSON
 * body and passes it to sendHttpRequest, which posts it to the endpoint plus method path with an
 * Authorization header that appSign builds afresh for each call. Credentials and endpoint are
 * fixed at construction, and one OkHttpClient serves every request of the instance. Calls are
 * synchronous and block the calling thread.
 */
package com.peltario.paizhaoquzioff.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Tencent Youtu handwriting recognition (ocrapi/handwritingocr).
 * The reply is {"errorcode":0, "items":[{"itemstring", "itemcoord":{x, y, width, height}}]}.
 */
public class Youtu {

    /**
     * Content type put on every request body, so the JSON is sent labelled as text/json.
     */
    public static final MediaType JSON = MediaType.parse("text/json");
    // 签名有效期，秒
    private static final int EXPIRED_SECONDS = 2592000;

    /**
     * mAppId goes into both the body and the signature; mSecretId and mSecretKey only into the
     * signature.
     */
    private String mAppId;
    private String mSecretId;
    private String mSecretKey;
    /**
     * Joined to the method path by plain string concatenation, so without the trailing "/" the
     * path would run into its last segment.
     */
    private String mEndPoint;
    /**
     * Connect, read and write each get 30 seconds; a stalled phase ends in an IOException from
     * execute.
     */
    private OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * @param endPoint service root ending with "/", e.g. http://api.youtu.qq.com/youtu/
     */
    public Youtu(String appId, String secretId, String secretKey, String endPoint) {
        mAppId = appId;
        mSecretId = secretId;
        mSecretKey = secretKey;
        mEndPoint = endPoint;
    }

    /**
     * Sends the bitmap as a base64 JPEG and returns the service's JSON reply. Throws when the
     * service cannot be reached or does not answer with HTTP 200.
     */
    public JSONObject HandwritingOcr(Bitmap bitmap) throws IOException, JSONException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The whole JPEG is held in memory, first as bytes, then as base64 text about a third
        // larger.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        JSONObject data = new JSONObject();
        data.put("app_id", mAppId);
        // NO_WRAP keeps the base64 on one line, so no line breaks end up inside the JSON string.
        data.put("image", Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP));
        return sendHttpRequest(data, "ocrapi/handwritingocr");
    }

    private JSONObject sendHttpRequest(JSONObject postData, String method) throws IOException, JSONException {
        Request request = new Request.Builder()
                .url(mEndPoint + method)
                .header("Authorization", appSign())
                .post(RequestBody.create(JSON, postData.toString()))
                .build();
        // Blocking call; a network failure or timeout surfaces as IOException to the caller of
        // HandwritingOcr.
        Response response = mClient.newCall(request).execute();
        if (response.code() != 200) {
            // The body is closed before throwing so the connection is released; any status but
            // 200, even another 2xx, counts as failure.
            response.body().close();
            throw new IOException("youtu: HTTP " + response.code());
        }
        // string() reads and closes the body; a reply that is not JSON throws JSONException, while
        // a JSON reply with a non-zero errorcode is returned as it is.
        return new JSONObject(response.body().string());
    }

    /**
     * 优图签名：base64(HMAC-SHA1(mSecretKey, 原文) + 原文)。
     */
    private String appSign() throws IOException {
        long now = System.currentTimeMillis() / 1000;
        // Fields: app id, secret id, expiry e, current time t and a random number r; u and f stay
        // empty. With now = 1000, e = 1000 + 2592000 = 2593000, a 30-day window.
        String original = "a=" + mAppId + "&k=" + mSecretId + "&e=" + (now + EXPIRED_SECONDS)
                + "&t=" + now + "&r=" + Math.abs(new Random().nextInt()) + "&u=&f=";
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(mSecretKey.getBytes("UTF-8"), "HmacSHA1"));
            // HMAC-SHA1 yields a 20-byte digest.
            byte[] hmac = mac.doFinal(original.getBytes("UTF-8"));
            byte[] originalBytes = original.getBytes("UTF-8");
            // The digest comes first, then the plain text, so the buffer is 20 bytes plus the
            // text's length.
            byte[] all = new byte[hmac.length + originalBytes.length];
            System.arraycopy(hmac, 0, all, 0, hmac.length);
            System.arraycopy(originalBytes, 0, all, hmac.length, originalBytes.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            // Crypto or encoding failures are rethrown as IOException, so callers handle them like
            // a network error.
            throw new IOException(e);
        }
    }
}
