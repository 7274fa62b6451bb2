/*
 * Wraps an Android Toast whose custom view, inflated from a layout, shows an icon and a coloured
 * line of text. The static makeText factories build the view and Toast together, and show,
 * setGravity and setDuration pass straight through to that Toast. The class extends PopupWindow,
 * but nothing here uses the popup itself; only the Toast is displayed. A listener set through
 * setDissmissListener is called each time the inflated view is detached from its window.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peltario.paizhaoquzioff.R;

public class PZToast2 extends PopupWindow {
    /**
     * Read only inside the detach callback, so it may be set or replaced at any time before the
     * view detaches; null means the detach passes silently.
     */
    private onDissmissListener dissmissListener;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.dialog_content)
    TextView dialogContent;

    private Toast mToast;
    /**
     * Written only by setDuration; the duration given to the constructor goes directly to the
     * Toast and is not stored here.
     */
    int mDuration;

    public void setDuration(int value) {
        this.mDuration = value;
        if (mToast != null) {
            mToast.setDuration(value);
        }
    }

    private PZToast2(Context context, CharSequence content, int color, int resId, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout2, null);
        // Fills ivIcon and dialogContent from the inflated view; the three lines after it
        // dereference those fields, so binding must come first.
        ButterKnife.bind(this, view);
        dialogContent.setText(content);
        dialogContent.setTextColor(color);
        ivIcon.setImageResource(resId);
        mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setView(view);
        // The toast starts centred with no offset; setGravity can change this before show.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        // The callback reads dissmissListener when it fires rather than capturing it, so a
        // listener set after makeText still receives the detach.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewDetachedFromWindow(View detachedView) {
                if (dissmissListener != null) {
                    dissmissListener.dissmiss();
                }
            }

            @Override
            public void onViewAttachedToWindow(View attachedView) {
                // nothing
            }
        });
    }

    public void setDissmissListener(onDissmissListener listener) {
        this.dissmissListener = listener;
    }

    // 自定义Toast
    public static PZToast2 makeText(Context context, CharSequence content, int resId, int duration) {
        // Uses the content_grey colour resource as the default text colour; the other overload
        // takes an explicit colour value.
        return new PZToast2(context, content, context.getResources().getColor(R.color.content_grey), resId, duration);
    }

    public static PZToast2 makeText(Context context, CharSequence content, int color, int resId, int duration) {
        return new PZToast2(context, content, color, resId, duration);
    }

    //显示自定义Toast，这里直接调用系统Toast内部的show()方法
    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public interface onDissmissListener {
        void dissmiss();
    }
}
