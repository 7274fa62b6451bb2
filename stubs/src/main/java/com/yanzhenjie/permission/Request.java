// Stand-in for AndPermission 1.0.x's request builder (AndPermission.with(activity)...send()).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Request {

    private final Activity mActivity;
    private int mRequestCode;
    private String[] mPermissions = new String[0];
    private RationaleListener mRationaleListener;

    Request(Activity activity) {
        mActivity = activity;
    }

    public Request requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public Request rationale(RationaleListener listener) {
        mRationaleListener = listener;
        return this;
    }

    /**
     * All granted: the @PermissionYes method is called at once. Otherwise, if one of the denied permissions
     * wants a rationale and a listener is set, the listener decides; else the system is asked and the answer
     * comes back through AndPermission.onRequestPermissionsResult.
     */
    public void send() {
        final List<String> denied = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            }
        }
        if (denied.isEmpty()) {
            AndPermission.dispatch(mActivity, mRequestCode, true, Arrays.asList(mPermissions));
        } else if (showRationale && mRationaleListener != null) {
            mRationaleListener.showRequestPermissionRationale(mRequestCode, new Rationale() {
                @Override
                public void resume() {
                    ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), mRequestCode);
                }

                @Override
                public void cancel() {
                    AndPermission.dispatch(mActivity, mRequestCode, false, denied);
                }
            });
        } else {
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), mRequestCode);
        }
    }
}
