/*
 * Shows a one-time full-screen tutorial overlay, keyed by a tutorial name such as
 * "SHOW_TUTORIAL_3". The constructor reads a stored boolean for that key; if it is false, the
 * constructor shows the dialog and stores true, so later constructions with the same key do
 * nothing. Showing triggers onCreate, and initView then inflates the layout. It places the image
 * with key-specific RelativeLayout rules from getLayoutParams and picks a locale-specific drawable
 * from getDrawableParams. It also stretches the window to the display size. Tapping anywhere
 * dismisses the overlay, while back presses and outside touches do not.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;

import java.util.Locale;

public class PZTutorialDialog extends Dialog {
    private Context context;

    private View view;
    private ImageView imageView;

    private String tutorial;
    /**
     * Stays -1 when the platform dimension is not found. Keys 4, 6 and 8 use it in their margins,
     * so in that case those margins shift by one pixel.
     */
    private int statusBarHeight;

    public PZTutorialDialog(Context context, String tutorial) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.tutorial = tutorial;
        statusBarHeight = -1;
        // getIdentifier returns 0 when the platform has no such dimension, which is why only a
        // positive id is read.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        // show() runs onCreate and initView right away, so tutorial and statusBarHeight must be
        // set before this point.
        if (!(Boolean) (SPUtils.get(context, tutorial, false))) {
            // Any exception from show() is only printed, so construction itself never fails here.
            try {
                show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs after the try block, so the flag is set even when show() threw, and that
            // key's tutorial is not tried again.
            SPUtils.put(context, tutorial, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // 设置是否可以取消，设置点击屏幕其它地方不能取消
        setCancelable(false);
        // 设置是否在窗体上可以取消，设置点击窗体其它地方不能取消
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_tutorial, null);
        setContentView(view);
        imageView = view.findViewById(R.id.image_view);
        // These are RelativeLayout parameters, so their rules and margins only take effect if
        // image_view sits inside a RelativeLayout.
        imageView.setLayoutParams(getLayoutParams());
        imageView.setImageResource(getDrawableParams());
        // Only key 9 gets the rotate animation; all other keys show a still image.
        if (tutorial.equals("SHOW_TUTORIAL_9")) {
            // 加载动画
            Animation animaition = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            imageView.setAnimation(animaition);
        }
        // 设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 调整dialog背景大小
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();// 获取对话框当前的参数值
        Display display = m.getDefaultDisplay();
        // Sizing the window to the full display pixel size makes the tap-to-dismiss root view
        // cover the whole screen.
        p.width = display.getWidth();
        p.height = display.getHeight();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }

    /**
     * Starts from WRAP_CONTENT and adds rules and margins per key. A key outside 0 to 9 gets no
     * rules, so the image sits at the parent's top-left corner.
     */
    private RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (tutorial.equals("SHOW_TUTORIAL_0")) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = ScreenUtils.dip2px(context, 87);
        } else if (tutorial.equals("SHOW_TUTORIAL_1")) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (tutorial.equals("SHOW_TUTORIAL_2")) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = ScreenUtils.dip2px(context, 78);
        } else if (tutorial.equals("SHOW_TUTORIAL_3")) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = ScreenUtils.dip2px(context, 5);
        } else if (tutorial.equals("SHOW_TUTORIAL_4")) {
            // Key 4 subtracts the status bar height from its top margin. For example, if
            // dip2px(78) gives 156 and the status bar is 48 pixels, the top margin becomes 108.
            layoutParams.topMargin = ScreenUtils.dip2px(context, 78) - statusBarHeight;
            layoutParams.leftMargin = ScreenUtils.dip2px(context, 6);
        } else if (tutorial.equals("SHOW_TUTORIAL_5")) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = ScreenUtils.dip2px(context, 10);
        } else if (tutorial.equals("SHOW_TUTORIAL_6")) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Key 6 adds the status bar height to its bottom margin, while key 8 uses the status
            // bar height alone as its bottom margin.
            layoutParams.bottomMargin = statusBarHeight + ScreenUtils.dip2px(context, 25);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (tutorial.equals("SHOW_TUTORIAL_7")) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = ScreenUtils.dip2px(context, 135);
        } else if (tutorial.equals("SHOW_TUTORIAL_8")) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = statusBarHeight;
        } else if (tutorial.equals("SHOW_TUTORIAL_9")) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = ScreenUtils.dip2px(context, 150);
        }
        return layoutParams;
    }

    /**
     * Chooses the drawable by country code and key. A country containing "TW" selects the _2
     * images, exactly "CN" selects the _0 images, and any other country selects the _1 images. Key
     * 9 maps to tutorial_0 in all three branches.
     */
    private int getDrawableParams() {
        // Although the variable is named languageCode, it holds the locale's country code, for
        // example "TW" for zh_TW. A locale with no country takes the final else branch.
        String languageCode = Locale.getDefault().getCountry();
        boolean isTC = languageCode.contains("TW");

        //繁中
        if (isTC) {
            if (tutorial.equals("SHOW_TUTORIAL_0")) {
                return R.drawable.tutorial_0_2;
            } else if (tutorial.equals("SHOW_TUTORIAL_1")) {
                return R.drawable.tutorial_1_2;
            } else if (tutorial.equals("SHOW_TUTORIAL_2")) {
                return R.drawable.tutorial_2_2;
            } else if (tutorial.equals("SHOW_TUTORIAL_3")) {
                return R.drawable.tutorial_3_2;
            } else if (tutorial.equals("SHOW_TUTORIAL_4")) {
                return R.drawable.tutorial_4_2;
            } else if (tutorial.equals("SHOW_TUTORIAL_5")) {
                return R.drawable.tutorial_5_2;
            } else if (tutorial.equals("SHOW_TUTORIAL_6")) {
                return R.drawable.tutorial_6_2;
            } else if (tutorial.equals("SHOW_TUTORIAL_7")) {
                return R.drawable.tutorial_7_2;
            } else if (tutorial.equals("SHOW_TUTORIAL_8")) {
                return R.drawable.tutorial_8_2;
            } else if (tutorial.equals("SHOW_TUTORIAL_9")) {
                return R.drawable.tutorial_0;
            }
            //简中
        } else if (languageCode.equals("CN")) {
            if (tutorial.equals("SHOW_TUTORIAL_0")) {
                return R.drawable.tutorial_0_0;
            } else if (tutorial.equals("SHOW_TUTORIAL_1")) {
                return R.drawable.tutorial_1_0;
            } else if (tutorial.equals("SHOW_TUTORIAL_2")) {
                return R.drawable.tutorial_2_0;
            } else if (tutorial.equals("SHOW_TUTORIAL_3")) {
                return R.drawable.tutorial_3_0;
            } else if (tutorial.equals("SHOW_TUTORIAL_4")) {
                return R.drawable.tutorial_4_0;
            } else if (tutorial.equals("SHOW_TUTORIAL_5")) {
                return R.drawable.tutorial_5_0;
            } else if (tutorial.equals("SHOW_TUTORIAL_6")) {
                return R.drawable.tutorial_6_0;
            } else if (tutorial.equals("SHOW_TUTORIAL_7")) {
                return R.drawable.tutorial_7_0;
            } else if (tutorial.equals("SHOW_TUTORIAL_8")) {
                return R.drawable.tutorial_8_0;
            } else if (tutorial.equals("SHOW_TUTORIAL_9")) {
                return R.drawable.tutorial_0;
            }
            //英文
        } else {
            if (tutorial.equals("SHOW_TUTORIAL_0")) {
                return R.drawable.tutorial_0_1;
            } else if (tutorial.equals("SHOW_TUTORIAL_1")) {
                return R.drawable.tutorial_1_1;
            } else if (tutorial.equals("SHOW_TUTORIAL_2")) {
                return R.drawable.tutorial_2_1;
            } else if (tutorial.equals("SHOW_TUTORIAL_3")) {
                return R.drawable.tutorial_3_1;
            } else if (tutorial.equals("SHOW_TUTORIAL_4")) {
                return R.drawable.tutorial_4_1;
            } else if (tutorial.equals("SHOW_TUTORIAL_5")) {
                return R.drawable.tutorial_5_1;
            } else if (tutorial.equals("SHOW_TUTORIAL_6")) {
                return R.drawable.tutorial_6_1;
            } else if (tutorial.equals("SHOW_TUTORIAL_7")) {
                return R.drawable.tutorial_7_1;
            } else if (tutorial.equals("SHOW_TUTORIAL_8")) {
                return R.drawable.tutorial_8_1;
            } else if (tutorial.equals("SHOW_TUTORIAL_9")) {
                return R.drawable.tutorial_0;
            }
        }
        // Reached only for a key outside 0 to 9. Zero is not a valid resource id, so the image
        // view receives no usable drawable.
        return 0;
    }
}
