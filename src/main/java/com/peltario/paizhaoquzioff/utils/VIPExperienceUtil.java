package com.peltario.paizhaoquzioff.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peltario.paizhaoquzioff.GlobalConstant;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.URLConstant;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;

/**
 * 会员功能体验：非会员每分享一次得一次体验机会（CAN_EXPERIENCE_VIP_COUNT，最多9次），
 * 每用一次会员功能记一次（EXPERIENCE_VIP_COUNT）。
 */
public class VIPExperienceUtil {
    private static PopupWindow popVIP;

    /**
     * True for a VIP, or while the trials used are fewer than the trials earned. A new install has
     * earned none, so it is false until the first share.
     */
    public static boolean canUseVIP() {
        if (AppDeviceUtil.isVIP()) {
            return true;
        }
        return LocalStorageUtil.getExperienceCount() < LocalStorageUtil.getCanExperienceCount();
    }

    /**
     * Offers membership, or a share that earns a trial. The share is started for result with SHARE_TEXT_TAG (10101); the
     * calling activity's onActivityResult adds the earned trial.
     */
    public static void showAlertView(final Activity activity, View view) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.pop_govip, null);
        View vipImg = popView.findViewById(R.id.vip_btn);
        View shareImg = popView.findViewById(R.id.share_btn);
        View closeView = popView.findViewById(R.id.bt_close);
        vipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVIP.dismiss();
                // Not logged in: log in first, as the member centre needs an account.
                Intent intent = new Intent(activity, PersonCenterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AppDeviceUtil.hasLogin()) {
                    intent.putExtra("isJumpToVIP", true);
                } else {
                    intent.putExtra("isJumpToLogin", true);
                }
                activity.startActivity(intent);
            }
        });
        //分享
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVIP.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, URLConstant.URL_SHARELINK.trim());
                intent.setType("text/plain");
                activity.startActivityForResult(Intent.createChooser(intent, "分享到"), GlobalConstant.SHARE_TEXT_TAG);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVIP.dismiss();
            }
        });
        popVIP = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popVIP.setFocusable(true);
        popVIP.setBackgroundDrawable(new BitmapDrawable());
        popVIP.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
