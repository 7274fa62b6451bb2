/*
 * Lets a user sign in with a phone number or email address and a one-time code, or hand off to
 * WeChat sign-in. Both the code request and the sign-in call run on a new worker thread, and their
 * JSON replies come back to the UI thread, where checkResultCode or loginWithResultCode reads the
 * code field and shows a toast. A successful sign-in, or a tap on the WeChat icon, ends the
 * activity with result code 2. The caller tells the two apart by the user_id or wechat_flag extra.
 * After a code is sent, a 60-second timer locks the request button.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.RegularUtil;
import com.peltario.paizhaoquzioff.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView backBtn;
    @BindView(R.id.btn_login)
    TextView loginBtn;
    @BindView(R.id.other_txview)
    TextView other_txview;
    @BindView(R.id.getverifycode)
    TextView getverifycodeBtn;
    @BindView(R.id.login_wx)
    ImageView loginWechat;
    @BindView(R.id.phoneormailtext)
    EditText phoneormailEditText;
    @BindView(R.id.verifytext)
    EditText verifyEditText;

    /**
     * Drives the resend lockout; it is kept so startCountDown can replace a running timer and
     * onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Together the two checks show the WeChat icon and its label only when WeChat is installed
        // and iswechatLoginoff is false, and hide them otherwise.
        if (!AppDeviceUtil.isWeixinAvilible(App.mContext)) {
            loginWechat.setVisibility(View.GONE);
            other_txview.setVisibility(View.GONE);
        }
        if (CachCenter.getInstance().iswechatLoginoff) {
            loginWechat.setVisibility(View.GONE);
            other_txview.setVisibility(View.GONE);
        } else if (AppDeviceUtil.isWeixinAvilible(App.mContext)) {
            loginWechat.setVisibility(View.VISIBLE);
            other_txview.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.btn_login, R.id.iv_back, R.id.login_wx, R.id.getverifycode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                loginWithPhoneOrEmail();
                break;
            case R.id.getverifycode:
                getVerifyCode();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.login_wx:
                // The caller receives result code 2 with wechat_flag set to yes instead of a
                // user_id, and must start WeChat sign-in itself.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("wechat_flag", "yes");
                setResult(2, resultIntent);
                finish();
                break;
        }
    }

    private void loginWithPhoneOrEmail() {
        final String account = phoneormailEditText.getText().toString();
        final String verifycode = verifyEditText.getText().toString();
        final boolean isEmail = RegularUtil.isEmail(account);
        final boolean isPhone = RegularUtil.isMobileNO(account);
        // An account that matches both patterns is treated as a phone number, since isPhone is
        // tested first below.
        if (isEmail || isPhone) {
            // The network call runs off the UI thread, and its reply is posted back with
            // runOnUiThread because loginWithResultCode shows toasts and may finish the activity.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String phoneResult = (isPhone ? GoodsService.getInstance().loginByTel(account, verifycode) : GoodsService.getInstance().loginByEmail(account, verifycode));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginWithResultCode(phoneResult);
                        }
                    });
                }
            }).start();
        } else {
            PZToast.makeText(this, getString(R.string.pleaseentercorretaccout), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Success needs a non-empty reply whose code parses to 0. The code is read through toString
     * and parseDouble, so 0, 0.0 and "0" all count. On success the activity finishes with result
     * code 2 and the user_id extra; every other path ends in an error toast.
     */
    private void loginWithResultCode(String resultJson) {
        boolean success = false;
        String errmsg = null;
        if (!StringUtils.isEmpty(resultJson)) {
            Map<String, Object> json = JSONObject.parseObject(resultJson, new HashMap<String, Object>().getClass());
            if (json != null && json.containsKey("code")) {
                if (Double.parseDouble(json.get("code").toString()) == 0.) {
                    success = true;
                    Object inter_user_id = json.get("user_id");
                    // A numeric user_id is expected as a Double, so 12345.0 becomes "12345"; any
                    // other type, or a missing key, yields "0".
                    String user_id = String.valueOf(inter_user_id instanceof Double ? ((Double) inter_user_id).longValue() : 0);
                    if (success) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("user_id", user_id);
                        setResult(2, resultIntent);
                        finish();
                    }
                } else {
                    // Code 1 (the code was used or has expired) gets its own message. Every other failure falls
                    // back to the generic message below.
                    if (Double.parseDouble(json.get("code").toString()) == 1.) errmsg = getString(R.string.verificationexpire);
                }
            }

        }
        // errmsg is set only for code 1, so an empty reply, a reply without a code, or any other
        // code shows the generic sendfaild text.
        if (!success) {
            PZToast.makeText(this, StringUtils.isEmpty(errmsg) ? getString(R.string.sendfaild) : errmsg, R.drawable.error_icon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same account check and thread hand-off as loginWithPhoneOrEmail, but asks the
     * server to send a code by SMS or email; the code field is not read here.
     */
    private void getVerifyCode() {
        final String account = phoneormailEditText.getText().toString();
        final boolean isEmail = RegularUtil.isEmail(account);
        final boolean isPhone = RegularUtil.isMobileNO(account);
        if (isEmail || isPhone) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String phoneResult = (isPhone ? GoodsService.getInstance().getSmsCode(account) : GoodsService.getInstance().getEmailCode(account));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkResultCode(phoneResult);
                        }
                    });
                }
            }).start();
        } else {
            PZToast.makeText(this, getString(R.string.pleaseentercorretaccout), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code 0 starts the resend countdown and shows a success toast. Any other code shows the
     * server's errmsg, or the generic sendfaild text when errmsg is missing or empty.
     */
    private void checkResultCode(String resultJson) {
        boolean success = false;
        String errmsg = null;
        if (!StringUtils.isEmpty(resultJson)) {
            Map<String, Object> json = JSONObject.parseObject(resultJson, new HashMap<String, Object>().getClass());
            if (json != null && json.containsKey("code")) {
                if (Double.parseDouble(json.get("code").toString()) == 0.) {
                    success = true;
                    startCountDown();
                    PZToast.makeText(this, getString(R.string.sendsuccess), R.drawable.success_icon, Toast.LENGTH_SHORT).show();
                } else {
                    errmsg = (String) json.get("errmsg");
                }
            }

        }
        if (!success) {
            PZToast.makeText(this, StringUtils.isEmpty(errmsg) ? getString(R.string.sendfaild) : errmsg, R.drawable.error_icon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves focus to the code field, then locks the request button for 60 seconds and updates its
     * label once a second.
     */
    private void startCountDown() {
        verifyEditText.requestFocus();
        // Cancelling the old timer first keeps two timers from writing to the same button, where
        // the earlier one would re-enable it too soon.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getverifycodeBtn.setEnabled(false);
                // Integer division shows whole seconds left, so 42500 ms gives sendagain(42).
                getverifycodeBtn.setText(getString(R.string.sendagain) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                getverifycodeBtn.setEnabled(true);
                getverifycodeBtn.setText(getString(R.string.sendagain));
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks no longer touch this activity's views once it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
        System.gc();
    }

}
