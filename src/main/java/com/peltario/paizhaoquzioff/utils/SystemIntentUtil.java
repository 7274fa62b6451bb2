package com.peltario.paizhaoquzioff.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Hands a phone number, a web address or an e-mail address found in a text to the system: call,
 * browser, mail app. Calling needs the CALL_PHONE permission; when it is missing it is asked for
 * and the call is placed from onRequestPermissionsResult, which the asking activity forwards here.
 */
public class SystemIntentUtil {

    private static final int REQUEST_CALL_PHONE = 1101;
    private static SystemIntentUtil sInstance = new SystemIntentUtil();

    /**
     * The call waiting for the user's answer to the permission request.
     */
    private Context pendingContext;
    private String pendingPhone;

    public static SystemIntentUtil getInstance() {
        return sInstance;
    }

    public static void diallPhone(Context context, String phone) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            call(context, phone);
        } else if (context instanceof Activity) {
            sInstance.pendingContext = context;
            sInstance.pendingPhone = phone;
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CALL_PHONE || pendingContext == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            call(pendingContext, pendingPhone);
        }
        pendingContext = null;
        pendingPhone = null;
    }

    private static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * An address without a scheme (e.g. "www.example.com") is opened as http.
     */
    public static void accessWeb(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendEmail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
