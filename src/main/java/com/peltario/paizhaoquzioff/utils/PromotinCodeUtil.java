/*
 * Shows full-screen popups where the user enters an invite code or a redeem code, and submits the
 * entry to PromotionService on a worker thread. showPromotionCode first asks canShow, which
 * combines login state, the user's invited flag and a persisted flag; showDuihuanCode skips that
 * check. Both prefill the input from the clipboard and store the popup in the shared static
 * popupWindow, which buttons and submit paths later dismiss. Results are reported by toast and by
 * an enterprotioncodesuc or enterprotioncodefail broadcast; an accepted invite code also turns the
 * persisted flag off.
 */
package com.peltario.paizhaoquzioff.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.ui.view.PZToast;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotinCodeUtil {
    public static String Invite_Code_Prefix="MQL";//邀请码
    public static String Youhui_Code_Prefix="PZQZ";//优惠码
    /**
     * Returns false for a null context, a logged-out user, or a user whose is_user_new_invited is
     * 1. Otherwise it returns the stored PELTARIO_INVITECODE_HASSHOW flag, or true when that flag
     * has never been written. The user is read through App.mContext, not the passed context, and a
     * missing user skips the invited check instead of hiding the popup.
     */
    public static boolean canShow(Context context){
        if (context==null) return false;
        boolean hasLogin= AppDeviceUtil.hasLogin();
        if (!hasLogin) return false;
        UserBean userBean= AppDeviceUtil.getCurrentUser(App.mContext);
        if (userBean!=null)
        if (userBean.getIs_user_new_invited()==1) return false;
        if (SPUtils.contains(context,"PELTARIO_INVITECODE_HASSHOW")){
            return (boolean) SPUtils.get(context,"PELTARIO_INVITECODE_HASSHOW",true);
        }else {
            return true;
        }
    }
    /**
     * Writes false to the flag canShow reads, so later canShow calls return false.
     */
    public static void closePromotionView(Context context){
        SPUtils.put(context,"PELTARIO_INVITECODE_HASSHOW",false);
    }
    /**
     * Holds the popup most recently created by either show method. The cancel and close listeners
     * and both success paths dismiss whatever this field holds at that moment, which need not be
     * the popup that owns the button.
     */
    private static PopupWindow popupWindow;
    public static void showPromotionCode(final Activity activity,@IdRes int id){
        boolean can = canShow(activity);
        if (!can) return;
        String str=AppDeviceUtil.getClipData();
        String code="";
        // Only a 9-character clipboard text that begins with the invite prefix is prefilled. With
        // the 3-character prefix, that means the prefix plus six more characters; anything else
        // leaves the field empty.
        if (str.length()==9&&str.startsWith(Invite_Code_Prefix)) {
            code=str;
        }
        View inflate = LayoutInflater.from(activity).inflate(R.layout.pop_promotion, null);
        final TextView editText=  inflate.findViewById(R.id.bt_enter_promotioncode);
        editText.setText(code);
        final TextView bt_govip=inflate.findViewById(R.id.bt_govip);
        final TextView bt_cancel=inflate.findViewById(R.id.bt_cancel);
        View bt_close=inflate.findViewById(R.id.bt_close);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Reads the field at click time, so the user's edits after the prefill are what get
        // submitted.
        bt_govip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code=editText.getText().toString();
                enterPromotionCode(code,activity);
            }
        });
        try {
            // The popup fills the screen and resizes for the soft keyboard, so the input stays
            // visible while typing.
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setFocusable(true);
            // A non-null background together with focusability lets outside touches and the back
            // key dismiss the popup on older Android releases.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The id only picks a view whose window hosts the popup. If it resolves to no view,
            // showAtLocation throws, the exception is only printed and no popup appears, although
            // popupWindow already holds the new instance.
            popupWindow.showAtLocation((View) activity.findViewById(id), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void enterPromotionCode(final String code, final Activity activity){
        // An empty entry shows a warning and returns before the progress HUD or any network call.
        if (StringUtils.isEmpty(code)){
            PZToast.makeWarningText(activity,activity.getResources().getString(R.string.pleaseenterpromotion)).show();
            return;
        }
        // A non-cancellable HUD blocks further taps while the request runs. It is dismissed on the
        // UI thread as soon as the response returns, before parsing.
        final KProgressHUD hud=KProgressHUD.create(activity).
                setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // postInviteCode blocks on HTTP, which is why it runs on this worker thread; it
                // returns null on any failure.
                String result= PromotionService.getInstance().postInviteCode(code);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                    }
                });
                long maobi_num=0;
                final String showerrtext;
                boolean is_error=false;
                // This default message is kept when the result is empty or is not valid JSON, so a
                // null from the service ends as a network-error toast.
                String errmsg=activity.getResources().getString(R.string.net_error1);
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        if (jsonObject!=null){
                            // For example, {"code":0,"maobi_num":50} is a success carrying 50, and
                            // {"code":0} is still a success with maobi_num 0.
                            // {"code":2,"errmsg":"..."} is a failure showing the server's errmsg.
                            // A missing code key throws into the JSON catch and leaves the default
                            // message.
                            int code=jsonObject.getInt("code");
                            if (code==0){
                                try {
                                    maobi_num=jsonObject.getLong("maobi_num");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                is_error=false;
                            }else {
                                is_error=true;
                                errmsg= (String) jsonObject.get("errmsg");
                            }
                        }else {
                            is_error=true;
                        }
                    } catch (JSONException e) {
                        is_error=true;
                        e.printStackTrace();
                    }
                }else {
                    is_error=true;
                }
                // Copied into a final variable so the UI-thread Runnable below can capture it.
                showerrtext=errmsg;
                if (is_error){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent2=new Intent("enterprotioncodefail");
                            intent2.putExtra("errmsg",showerrtext);
                            // A failure is both broadcast with its errmsg and shown as a toast, so
                            // listeners and the user both learn of it.
                            activity.sendBroadcast(intent2);
                            PZToast.makeText(activity,showerrtext,R.drawable.error_icon,Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    // Persisting the flag before broadcasting means canShow already returns false
                    // when a receiver reacts. The success broadcast is sent from this worker
                    // thread; only the dismiss and the toast move to the UI thread.
                    closePromotionView(activity);
                    Intent intent2=new Intent("enterprotioncodesuc");
                    intent2.putExtra("maobi_num",maobi_num);
                    activity.sendBroadcast(intent2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.dismiss();
                            PZToast.makeSuccessText(activity,activity.getResources().getString(R.string.enterpromotioncodesuc)).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Uses the same request, parsing and reporting as enterPromotionCode, but posts through
     * postYouhuiCode and uses the redeem-code strings. It does not call closePromotionView, so it
     * never changes what canShow returns. The broadcast actions are the ones invite codes use, so
     * receivers cannot tell the two kinds apart by action alone.
     */
    private static void enterDuihuanCode(final String code, final Activity activity){
        if (StringUtils.isEmpty(code)){
            PZToast.makeWarningText(activity,activity.getResources().getString(R.string.pleaseenteryouhui)).show();
            return;
        }
        final KProgressHUD hud=KProgressHUD.create(activity).
                setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result= PromotionService.getInstance().postYouhuiCode(code);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                    }
                });
                long maobi_num=0;
                final String showerrtext;
                boolean is_error=false;
                String errmsg=activity.getResources().getString(R.string.net_error1);
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        if (jsonObject!=null){
                            int code=jsonObject.getInt("code");
                            if (code==0){
                                try {
                                    maobi_num=jsonObject.getLong("maobi_num");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                is_error=false;
                            }else {
                                is_error=true;
                                errmsg= (String) jsonObject.get("errmsg");
                            }
                        }else {
                            is_error=true;
                        }
                    } catch (JSONException e) {
                        is_error=true;
                        e.printStackTrace();
                    }
                }else {
                    is_error=true;
                }
                showerrtext=errmsg;
                if (is_error){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent2=new Intent("enterprotioncodefail");
                            intent2.putExtra("errmsg",showerrtext);
                            activity.sendBroadcast(intent2);
                            PZToast.makeText(activity,showerrtext,R.drawable.error_icon,Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    Intent intent2=new Intent("enterprotioncodesuc");
                    intent2.putExtra("maobi_num",maobi_num);
                    activity.sendBroadcast(intent2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.dismiss();
                            PZToast.makeSuccessText(activity,activity.getResources().getString(R.string.enteryouhuicodesuc)).show();
                        }
                    });
                }
            }
        }).start();
    }



    /**
     * Unlike showPromotionCode, this method does not consult canShow, so it always tries to show.
     * It prefills only a 15-character clipboard text that starts with the redeem prefix, meaning
     * the 4-character prefix plus 11 more. Otherwise it inflates pop_youhui with the same buttons
     * and popup setup.
     */
    public static void showDuihuanCode(final Activity activity, @IdRes int id){
        String str=AppDeviceUtil.getClipData();
        String code="";
        if (str.length()==15&&str.startsWith(Youhui_Code_Prefix)) {
            code=str;
        }
        View inflate = LayoutInflater.from(activity).inflate(R.layout.pop_youhui, null);
        final TextView editText=  inflate.findViewById(R.id.bt_enter_promotioncode);
        editText.setText(code);
        final TextView bt_govip=inflate.findViewById(R.id.bt_govip);
        final TextView bt_cancel=inflate.findViewById(R.id.bt_cancel);
        View bt_close=inflate.findViewById(R.id.bt_close);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        bt_govip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code=editText.getText().toString();
                enterDuihuanCode(code,activity);
            }
        });
        try {
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation((View) activity.findViewById(id), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
