package com.peltario.paizhaoquzioff.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.modelBean.UserBean;

/**
 * The current user and the use gate in front of recognition and translation.
 */
public class UserUtils {

    public static UserBean getCurrentUser() {
        return AppDeviceUtil.currentUser();
    }

    /**
     * Whether the user may start the function of the given type: 0 translation, 1 recognition (text,
     * table, invoice, handwriting). Both types ask the same thing: a member always may, anyone else
     * needs at least one use left (LeftTimeCenter); log-in is not needed. Callers do nothing on
     * false, so the refusal is shown here with LeftTimeCenter's "uses are gone" dialog, which leads
     * to membership, or to log-in first. No use is charged here: recognition callers charge
     * LeftTimeCenter.reduceTimes once the result is in.
     */
    public static boolean getUserPermission(Context context, int type) {
        if (!LeftTimeCenter.shouldShowLeftimeTips()) {
            return true;
        }
        Activity activity = findActivity(context);
        if (activity != null) {
            LeftTimeCenter.showLeftimeTips(activity);
        }
        return false;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
