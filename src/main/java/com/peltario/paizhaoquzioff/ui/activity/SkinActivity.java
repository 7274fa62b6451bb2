/*
 * Lets the user pick one of four skins and returns the choice to the caller. onCreate sizes the
 * four clickable frames and shows the selection marker named by the incoming "changeSkin" extra,
 * hiding the others. It also reads from the cached user record whether the user has paid services.
 * A click on the first frame returns 0 at once. Each of the other three returns 1 to 3 only when
 * VIPExperienceUtil.canUseVIP() allows it, counting one experience use, and otherwise shows an
 * alert anchored on the scroll view.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a1990.common.commonutils.DisplayUtil;
import com.peltario.paizhaoquzioff.GlobalConstant;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.peltario.paizhaoquzioff.utils.VIPExperienceUtil;

public class SkinActivity extends AppCompatActivity implements View.OnClickListener{
    ScrollView activityMain;
    private View back;
    /**
     * Selection markers, indexed like frames: index 0 pairs with normal_bg and 1 to 3 with
     * vip_bg_1 to vip_bg_3; only the marker at lastIndex is visible.
     */
    private View[] imageViews = new View[4];
    /**
     * Index of the skin currently marked, first taken from the launching intent and then kept by
     * changeBgSelecter.
     */
    private int lastIndex;
    /**
     * True only when the login flag is set and the cached user lists at least one paid service; it
     * stays false otherwise.
     */
    private boolean isVip;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);

        activityMain = findViewById(R.id.activity_main);
        back=findViewById(R.id.back);
        imageViews[0]=findViewById(R.id.select_0);
        imageViews[1]=findViewById(R.id.select_1);
        imageViews[2]=findViewById(R.id.select_2);
        imageViews[3]=findViewById(R.id.select_3);
        // frames is declared further down, but instance field initializers run at construction,
        // before onCreate, so the array already exists here.
        frames[0]=findViewById(R.id.normal_bg);
        frames[1]=findViewById(R.id.vip_bg_1);
        frames[2]=findViewById(R.id.vip_bg_2);
        frames[3]=findViewById(R.id.vip_bg_3);
        back.setOnClickListener(this);
        // Three frames fit across the screen after 60 dp of margins; if the screen is 1080 px wide
        // and 60 dp comes to 180 px, each frame is (1080 - 180) / 3 = 300 px wide.
        int width=(DisplayUtil.getScreenWidth((Context) this)-DisplayUtil.dip2px(this,60.0F))/3;
        for (int i=0;i<frames.length;i++){
            LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) frames[i].getLayoutParams();
            lp.width=width;
            // Height keeps a 7:10 width-to-height ratio with integer division, so a 300 px width
            // gives 3000 / 7 = 428 px.
            lp.height=width*10/7;
            frames[i].setLayoutParams(lp);
            // Frame clicks go to this activity's onClick, which tells them apart by view id.
            frames[i].setOnClickListener(this);
        }
        boolean hasLogin = (boolean) SPUtils.get(this,"weixinLogin",false);
        if (hasLogin) {
            // The cached user JSON is read only when the login flag is set; it is then parsed into
            // a UserBean to check its paid service list.
            String userInfoCache = (String) SPUtils.get(this, "PELTARIO_UINFO", "");
            UserBean userBean = JSONObject.parseObject(userInfoCache, UserBean.class);
            isVip = (userBean.getPaid_service_list() != null && userBean.getPaid_service_list().size() > 0);
        }
        //加载页面时的背景
        lastIndex=getIntent().getIntExtra("changeSkin",0);
        // Falls back to 0, the normal skin, when the caller passes no "changeSkin" extra.
        changeBgSelecter(lastIndex);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.normal_bg:
                setActivityResult(0);
                break;
            case R.id.vip_bg_1:
                // setActivityResult calls finish(), which only schedules closing, so the
                // experience count below is still incremented during the same click.
                if (VIPExperienceUtil.canUseVIP()) {
                    setActivityResult(1);
                    LocalStorageUtil.addExperienceCount();
                } else {
                    // A blocked VIP pick leaves the activity open and shows the alert over
                    // activityMain.
                    VIPExperienceUtil.showAlertView(this, activityMain);
                }
                break;
            case R.id.vip_bg_2:
                if (VIPExperienceUtil.canUseVIP()) {
                    setActivityResult(2);
                    LocalStorageUtil.addExperienceCount();
                } else {
                    VIPExperienceUtil.showAlertView(this, activityMain);
                }
                break;
            case R.id.vip_bg_3:
                if (VIPExperienceUtil.canUseVIP()) {
                    setActivityResult(3);
                    LocalStorageUtil.addExperienceCount();
                } else {
                    VIPExperienceUtil.showAlertView(this, activityMain);
                }
                break;
            // Both the finish and back ids close the screen without setting a result.
            case R.id.finish:
            case R.id.back:
                finish();
                break;
        }
    }

    private PopupWindow popVIP;
    /**
     * Returns true when the user is logged in and either is VIP or has an experience count below
     * 1. Otherwise it shows a full-screen popup and returns false: the go-VIP popup for a
     * logged-in user with a count of 1 or more, or the go-register popup for a user who is not
     * logged in.
     */
    private boolean checkGexingBeijing(){
        boolean login = AppDeviceUtil.hasLogin();
        boolean VIP = AppDeviceUtil.isVIP();
        int count = LocalStorageUtil.getExperienceCount();
        if (login){
            if (VIP){
                return true;
            }
            //未开通VIP
            if (count >= 1){
                View v = LayoutInflater.from(this).inflate(R.layout.pop_govip,null);
                TextView tv_gto = v.findViewById(R.id.bt_govip);
                TextView tv_ca = v.findViewById(R.id.bt_cancel);
                View close = v.findViewById(R.id.bt_close);
                tv_gto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // popVIP is assigned after these listeners are attached but before the
                        // popup is shown, so it is set by the time any button can be clicked.
                        popVIP.dismiss();
                        //去开VIP
                        Intent intent = new Intent(SkinActivity.this,PersonCenterActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isJumpToVIP",true);
                        startActivity(intent);
                    }
                });
                tv_ca.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popVIP.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popVIP.dismiss();
                    }
                });
                // The popup is full screen and focusable so it takes input while shown; each of
                // its three buttons dismisses it, and only the go-VIP one then opens
                // PersonCenterActivity with isJumpToVIP set.
                popVIP = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                popVIP.setFocusable(true);
                popVIP.setBackgroundDrawable(new BitmapDrawable());
                popVIP.showAtLocation(activityMain, Gravity.CENTER,0,0);
            }else {
                return true;
            }
        }else {
            //未注册未登录
            View v = LayoutInflater.from(this).inflate(R.layout.pop_goregister,null);
            TextView tv_gto = v.findViewById(R.id.bt_goregister);
            TextView tv_ca = v.findViewById(R.id.bt_cancel);
            View close = v.findViewById(R.id.bt_close);
            tv_gto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popVIP.dismiss();
                    // Same flow as the VIP popup, but it asks PersonCenterActivity for its login
                    // step through isJumpToLogin.
                    Intent intent = new Intent(SkinActivity.this,PersonCenterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isJumpToLogin",true);
                    startActivity(intent);
                }
            });
            tv_ca.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popVIP.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popVIP.dismiss();
                }
            });
            popVIP = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            popVIP.setFocusable(true);
            popVIP.setBackgroundDrawable(new BitmapDrawable());
            popVIP.showAtLocation(activityMain, Gravity.CENTER,0,0);
        }
        return false;
    }



    /**
     * Sends the chosen index back with RESULT_OK under "changeSkin", the same key onCreate reads,
     * and then closes the screen.
     */
    private void setActivityResult(int result) {
        Intent intent = new Intent();
        intent.putExtra("changeSkin", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Clickable skin frames; picking frame i returns skin number i, subject to the VIP check for 1
     * to 3.
     */
    private View[] frames=new View[4];


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for SHARE_TEXT_TAG adds to the count, whatever its resultCode.
        if (requestCode == GlobalConstant.SHARE_TEXT_TAG) {
            LocalStorageUtil.addCanExperienceCount();
        }
    }

    //选中更换
    public void changeBgSelecter(int index){
        // An index outside 0 to 3 hides every marker, yet it is still stored as lastIndex.
        for (int i=0;i<4;i++) {
            imageViews[i].setVisibility(i==index?View.VISIBLE:View.GONE);
        }
        this.lastIndex=index;
    }
}
