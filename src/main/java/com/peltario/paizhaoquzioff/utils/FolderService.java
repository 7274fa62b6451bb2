/*
 * Client for the server's folder endpoints: listing all folders, creating, renaming and deleting.
 * Each public method starts with an unsuccessful MQResponse and returns it unchanged when the user
 * is not logged in. Otherwise it builds a JSON body with the stored user id and access token,
 * posts it through the private get(url, json), and marks success only when the parsed reply has
 * code 0. The shared OkHttpClient is called with execute, which is synchronous, so these methods
 * block and must not run on Android's main thread, where network access is rejected.
 */
package com.peltario.paizhaoquzioff.utils;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.FolderListBean;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.bean.MQResponse;
import com.peltario.paizhaoquzioff.modelBean.UserBean;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class FolderService {

    /**
     * Content type for every JSON request body.
     */
    public static final MediaType JSONS = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created once at class load; the constructor is private, so all callers share this instance
     * and its client.
     */
    public static FolderService sInstance = new FolderService();
    private String TAG = "FolderService";
    OkHttpClient client = null;

    public static FolderService getInstance() {
        return sInstance;
    }

    private FolderService() {
        // Connecting, reading and writing each time out after 15 seconds, which ends in get as a
        // caught error and a null result.
        client = new OkHttpClient().newBuilder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The user record is stored as a JSON string; when parsing gives null, an empty token is sent.
     */
    private String getUserToken() {
        String uinfo = (String) SPUtils.get(App.mContext, "PELTARIO_UINFO", "");
        UserBean userBean = JSONObject.parseObject(uinfo, UserBean.class);
        if (userBean == null) {
            return "";
        }
        return userBean.getAccess_token();
    }

    /**
     * A missing id falls back to the default, so the request carries user_id 0.
     */
    private int getUserId() {
        return (int) SPUtils.get(App.mContext, "PELTARIO_UID", 0);
    }

    public MQResponse getAllFolders() {
        MQResponse response = new MQResponse();
        if (!AppDeviceUtil.hasLogin()) {
            return response;
        }

        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("user_id", getUserId());
            object.put("access_token", getUserToken());
            String result = get("https://api.example/get_all_folders", object.toJSONString());
            if (!TextUtils.isEmpty(result)) {
                // The folder list goes into data, while the returned response stays the locally
                // created object.
                FolderListBean userBean = JSONObject.parseObject(result, FolderListBean.class);
                if (userBean != null && userBean.getCode() == 0) {
                    response.isSuccess = true;
                    response.data = userBean;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return response;
    }

    public MQResponse createNewFolder(String foldname, long folder_id) {
        MQResponse response = new MQResponse();
        if (!AppDeviceUtil.hasLogin()) {
            return response;
        }

        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("user_id", getUserId());
            object.put("access_token", getUserToken());
            object.put("folder_name", foldname);
            // New folders are always requested under parent 0; the caller chooses the folder id.
            object.put("parent_folder_id", 0);
            object.put("folder_id", folder_id);
            String result = get("https://api.example/create_folder", object.toJSONString());
            if (!TextUtils.isEmpty(result)) {
                // Here response is replaced by the parsed reply, so if parsing gives null the
                // method returns null instead of the blank response.
                response = JSONObject.parseObject(result, MQResponse.class);
                if (response != null && response.getCode() == 0) {
                    response.isSuccess = true;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return response;
    }

    public MQResponse renameFolder(String foldname, long folder_id) {
        MQResponse response = new MQResponse();
        if (!AppDeviceUtil.hasLogin()) {
            return response;
        }

        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("user_id", getUserId());
            object.put("access_token", getUserToken());
            object.put("folder_name", foldname);
            object.put("folder_id", folder_id);
            String result = get("https://api.example/rename_folder", object.toJSONString());
            if (!TextUtils.isEmpty(result)) {
                response = JSONObject.parseObject(result, MQResponse.class);
                if (response != null && response.getCode() == 0) {
                    response.isSuccess = true;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return response;
    }

    public MQResponse deleteFolder(long folder_id) {
        MQResponse response = new MQResponse();
        if (!AppDeviceUtil.hasLogin()) {
            return response;
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("user_id", getUserId());
            object.put("access_token", getUserToken());
            object.put("folder_id", folder_id);
            String result = get("https://api.example/delete_folder", object.toJSONString());
            if (!TextUtils.isEmpty(result)) {
                response = JSONObject.parseObject(result, MQResponse.class);
                if (response != null) {
                    // Code 2 gets a localized message from resources; any other non-zero code
                    // keeps isSuccess false and the parsed fields as the server sent them.
                    if (response.getCode() == 0) {
                        response.isSuccess = true;
                    } else if (response.getCode() == 2) {
                        // 不允许删除
                        response.isSuccess = false;
                        response.errorMsg = App.mContext.getResources().getString(R.string.Can_be_delete_folder);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return response;
    }

    /**
     * Sends the JSON as a POST body; it returns the body text only for HTTP 200, and null for any
     * other status or any caught error, which callers test with TextUtils.isEmpty.
     */
    private String get(String url, String json) throws IOException {
        String result = "";
        RequestBody body = RequestBody.create(JSONS, json);
        Request request = new Request.Builder().url(url)
                .post(body).build();
        try {
            Response rsp = client.newCall(request).execute();
            if (rsp != null && rsp.code() == 200) {
                // Reading the body as a string with OkHttp also closes the response.
                result = rsp.body().string();
                return result;
            } else {
                Log.e(TAG, "get: " + rsp);
                if (rsp != null) {
                    // A non-200 response's body is never read, so it is closed here to release its
                    // connection.
                    rsp.close();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Plain GET with no body; it returns the text only on HTTP 200 and null otherwise.
     */
    private String get(String url) throws IOException {
        String result = "";
        Request request = new Request.Builder().url(url)
                .get().build();
        try {
            Response rsp = client.newCall(request).execute();
            if (rsp != null && rsp.code() == 200) {
                result = rsp.body().string();
                return result;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
