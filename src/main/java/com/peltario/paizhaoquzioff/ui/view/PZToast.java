/*
 * Icon-and-message notice that extends PopupWindow but is shown through a Toast with a custom
 * view. The constructor inflates toast_layout, binds the icon and text views with ButterKnife,
 * fills them, and wraps the view in a centered Toast. show, setGravity and setDuration forward to
 * that Toast. Static factories give grey text with a success, error or warning icon and a short
 * duration. An optional listener hears when the toast's view leaves the window.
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

public class PZToast extends PopupWindow {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.dialog_content)
    TextView dialogContent;

    private Toast mToast;
    private onDissmissListener dissmissListener;
    int mDuration = 0;

    /**
     * The value is passed on to the Toast, so calling this before show changes how long the toast
     * stays up.
     */
    public void setDuration(int duration) {
        mDuration = duration;
        if (mToast != null)
            mToast.setDuration(duration);
    }

    /**
     * 获取PopWindow实例
     */
    public PZToast(Context context, CharSequence msg, int color, int imgSrcId, int duration) {
        /**
         * 加载弹出框的布局
         */
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        // Binding must come before the setText and setImageResource calls below, since the
        // annotated fields are only filled by it.
        ButterKnife.bind(this, view);
        dialogContent.setText(msg);
        dialogContent.setTextColor(color);
        ivIcon.setImageResource(imgSrcId);

        mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        // Detaching from the window signals that the toast has gone, so the dismiss listener fires
        // here; it is read at that moment, so setting it after show still works.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if(dissmissListener != null){
                    dissmissListener.dissmiss();
                }
            }
        });
    }

    public void setDissmissListener(onDissmissListener dissmissListener) {
        this.dissmissListener = dissmissListener;
    }

    /**
     * Uses the shared content_grey text color, while the caller picks the icon and duration.
     */
    public static PZToast makeText(Context context, CharSequence msg, int imgSrcId, int duration) {
        return new PZToast(context,msg,context.getResources().getColor(R.color.content_grey),imgSrcId,duration);
    }

    public static PZToast makeSuccessText(Context context, CharSequence msg) {
        return new PZToast(context,msg,context.getResources().getColor(R.color.content_grey),R.drawable.success_icon,Toast.LENGTH_SHORT);
    }

    public static PZToast makeErrorText(Context context, CharSequence msg) {
        return new PZToast(context,msg,context.getResources().getColor(R.color.content_grey),R.drawable.error_icon,Toast.LENGTH_SHORT);
    }

    public static PZToast makeWarningText(Context context, CharSequence msg) {
        return new PZToast(context,msg,context.getResources().getColor(R.color.content_grey),R.drawable.warning_icon,Toast.LENGTH_SHORT);
    }


    public static PZToast makeText(Context context, CharSequence msg,int color,int imgSrcId, int duration) {
        return new PZToast(context,msg,color,imgSrcId,duration);
    }

    public void show() {
        if (mToast != null)
            mToast.show();
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null)
            mToast.setGravity(gravity, xOffset, yOffset);
    }

    public interface onDissmissListener {
        void dissmiss();
    }

}
