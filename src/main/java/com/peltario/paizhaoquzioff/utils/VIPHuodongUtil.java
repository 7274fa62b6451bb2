package com.peltario.paizhaoquzioff.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.ui.activity.VIPHuodongActivity;

/**
 * 会员优惠活动弹窗：活动开着（ZHONGSHEN_ON）、不是会员、还没显示过（VIP_HUODONG_HAS_SHOW）时显示一次
 */
public class VIPHuodongUtil {
    private static PopupWindow popVIP;

    public static void show(final Activity activity, final RelativeLayout view) {
        if (!AppDeviceUtil.isZhongshenOn() || AppDeviceUtil.isVIP()) {
            return;
        }
        if ((Boolean) SPUtils.get(activity, "VIP_HUODONG_HAS_SHOW", false)) {
            return;
        }
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.vip_activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVIP.dismiss();
                // Same as the promo splash: the member page when logged in, else "me" with the
                // login hint.
                if (AppDeviceUtil.hasLogin()) {
                    activity.startActivity(new Intent(activity, VIPHuodongActivity.class));
                } else {
                    Intent intent = new Intent(activity, PersonCenterActivity.class);
                    intent.putExtra("isShowLoginTips", true);
                    activity.startActivity(intent);
                }
            }
        });
        popVIP = new PopupWindow(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popVIP.setFocusable(true);
        // Touching outside the picture or pressing back closes it.
        popVIP.setBackgroundDrawable(new BitmapDrawable());
        // Posted, because onResume of a new screen runs before its window can hold a popup.
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    popVIP.showAtLocation(view, Gravity.CENTER, 0, 0);
                    // Marked only once shown; this also clears the red dot on the "me" button.
                    SPUtils.put(activity, "VIP_HUODONG_HAS_SHOW", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
