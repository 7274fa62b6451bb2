// Stand-in for AndPermission 1.0.x's setting dialog: its positive button opens this app's system settings page.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.alertdialog.AlertDialog;

public class SettingDialog {

    private final AlertDialog.Builder mBuilder;
    private final Activity mActivity;
    private final int mRequestCode;

    /**
     * Nothing is preset here and the dialog stays cancelable; the library's dialog comes with a
     * default title, message and both buttons, and cannot be cancelled.
     */
    SettingDialog(Activity activity, int requestCode) {
        mBuilder = AlertDialog.newBuilder(activity);
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public SettingDialog setTitle(int title) {
        mBuilder.setTitle(title);
        return this;
    }

    public SettingDialog setMessage(int message) {
        mBuilder.setMessage(message);
        return this;
    }

    public SettingDialog setPositiveButton(int text) {
        mBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", mActivity.getPackageName(), null));
                mActivity.startActivityForResult(intent, mRequestCode);
            }
        });
        return this;
    }

    public SettingDialog setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public void show() {
        mBuilder.show();
    }
}
