/*
 * Checks a server for a newer app version and offers it. check posts the platform and version name
 * on a background thread through GoodsService, compares the returned version_code with the
 * installed versionCode from Tools.getVersion, and only when the reply has code 0 and a larger
 * number posts showDialog to the UI thread. Confirming hands the reply's url to ACTION_VIEW, so
 * whatever app handles the link does the download. No state is kept between calls.
 */
package com.peltario.paizhaoquzioff.utils.update.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.peltario.paizhaoquzioff.GlobalConstant;
import com.peltario.paizhaoquzioff.URLConstant;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.utils.GoodsService;

import java.io.IOException;

import cn.talvezo.updatefun.appinfo.AppInfo;

/**
 * 检查新版本：服务器的版本号大于本机时提示更新，确认后用浏览器下载安装包
 */
public class UpdateUtil {


    /**
     * Asks the server on its own thread; nothing is shown when the request fails or the app is up
     * to date.
     */
    public void check(final Activity activity) {
        // The request runs on this thread, so the dialog must be sent back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The project's JSONObject builds the request; the reply is parsed with org.json
                // below.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("platform", GlobalConstant.platform);
                jsonObject.put("ver", AppInfo.getVersionName(activity));
                String response = get(URLConstant.GET_VERSIONINFO, jsonObject.toJSONString());
                if (response == null) {
                    return;
                }
                try {
                    // A missing code reads as -1 and is ignored. Example: server 12, installed 11
                    // shows the dialog; server 11 does not. If the installed version can't be read
                    // it is 0, so any positive server number triggers the dialog.
                    org.json.JSONObject result = new org.json.JSONObject(response);
                    if (result.optInt("code", -1) != 0
                            || result.optInt("version_code") <= Tools.getVersion(activity)) {
                        return;
                    }
                    // optString gives "" for a missing field, so the dialog still shows with empty
                    // text.
                    final String versionName = result.optString("version_name");
                    final String content = result.optString("content");
                    final String url = result.optString("url");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have finished while the request ran; a dialog on a
                            // finishing activity has no window to attach to.
                            if (!activity.isFinishing()) {
                                showDialog(activity, versionName, content, url);
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Parse errors end here too, so every failure stays silent.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showDialog(final Activity activity, String versionName, String content, final String url) {
        new AlertDialog.Builder(activity)
                .setTitle("版本更新 " + versionName)
                .setMessage(content)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancelling only closes the dialog; the offer returns on the next check
                        // call.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Turns an IOException into null, which check treats as "show nothing".
     */
    private String get(String url, String json) {
        try {
            return GoodsService.getInstance().get(url, json);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
