/*
 * A bottom sheet popup over an activity that offers share-text, share-image, export and cancel
 * actions. The constructor dims the activity window, inflates the layout, shows the popup at once,
 * and only then binds the row views. Callers then use setBtnContent and setToShowExport to fill
 * and show or hide those rows. Each action click is passed to the registered listener only while
 * the popup is showing and a listener is set, and LeftTimeCenter may show a tip in place of the
 * action.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ui.mInterface.PopWindowsItemListener;

public class BottomPopWindows extends PopupWindow {

    /**
     * May stay null, in which case every action click below is ignored.
     */
    private PopWindowsItemListener popWindowsItemListener;
    /**
     * Kept so the click handlers can pass it to LeftTimeCenter.showLeftimeTips.
     */
    private Activity activity;
    private TextView edit_share_item;
    private TextView edit_share_img;
    private TextView export_txt_item;
    private View export_txt_line;
    private TextView export_word_item;
    private View export_word_line;
    /**
     * Divider that is hidden together with the share-text row when there is no share text.
     */
    private View dvShare;

    public void setPopWindowsItemListener(PopWindowsItemListener popWindowsItemListener) {
        this.popWindowsItemListener = popWindowsItemListener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Shows the popup during construction, so the caller gets back an instance that is already
     * visible.
     */
    public BottomPopWindows(Activity context, View anchor) {
        activity = context;
        //设置背景透明度
        backgroundAlpha(context, 0.5f);
        LayoutInflater layoutInflater =
                context
                        .getLayoutInflater();
        LinearLayout customView = (LinearLayout) layoutInflater.inflate(
                R.layout.edit_popwindow, null, false);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //当前PopupWindow显示的View
        setContentView(customView);
        //设置为true，返回键能够dismiss掉PopupWindow
        setFocusable(true);
        // Gives the popup a non-null background, which it uses together with setFocusable(true)
        // for back-key and outside-touch dismissal.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.Popupwindow);

        //显示在左下角，纵向偏移取anchor在屏幕上的位置
        int[] i = new int[2];
        anchor.getLocationOnScreen(i);
        // With BOTTOM gravity the y offset is measured up from the bottom edge, so an anchor whose
        // top is at 300 px on screen gives y = -300.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, -i[1]);

        // The view fields stay null until this runs, so setBtnContent and setToShowExport only
        // work on a fully constructed instance.
        setButtonListeners(customView);
    }

    public void setBtnContent(String shareText, String shareImage, String mCurrentId) {
        // Null or empty text hides the share-text row and its divider. No branch shows them again,
        // and the text and tag below are still applied.
        if (TextUtils.isEmpty(shareText)) {
            edit_share_item.setVisibility(View.GONE);
            dvShare.setVisibility(View.GONE);
        }
        edit_share_item.setText(shareText);
        edit_share_img.setText(shareImage);
        // The id is stored on both share views, so a listener can read it back from the View
        // passed to clickShareText or clickShareImage.
        edit_share_item.setTag(mCurrentId);
        edit_share_img.setTag(mCurrentId);
        // Every call hides the export rows, so setToShowExport(true) has to come after
        // setBtnContent to show them.
        export_txt_item.setVisibility(View.GONE);
        export_txt_line.setVisibility(View.GONE);
        export_word_item.setVisibility(View.GONE);
        export_word_line.setVisibility(View.GONE);
    }

    /**
     * Shows or hides both export rows and their dividers together, so they can never be left half
     * visible.
     */
    public void setToShowExport(boolean isShow) {
        if (isShow) {
            export_txt_item.setVisibility(View.VISIBLE);
            export_txt_line.setVisibility(View.VISIBLE);
            export_word_item.setVisibility(View.VISIBLE);
            export_word_line.setVisibility(View.VISIBLE);
        } else {
            export_txt_item.setVisibility(View.GONE);
            export_txt_line.setVisibility(View.GONE);
            export_word_item.setVisibility(View.GONE);
            export_word_line.setVisibility(View.GONE);
        }
    }

    private void setButtonListeners(LinearLayout customView) {
        edit_share_item = customView.findViewById(R.id.edit_share_item);
        edit_share_img = customView.findViewById(R.id.edit_share_img);
        export_txt_item = customView.findViewById(R.id.export_txt_item);
        export_txt_line = customView.findViewById(R.id.export_txt_line);
        export_word_item = customView.findViewById(R.id.export_word_item);
        export_word_line = customView.findViewById(R.id.export_word_line);
        dvShare = customView.findViewById(R.id.dv_share);
        TextView edit_cancel = customView.findViewById(R.id.edit_cancel);
        TextView edit_interpret = customView.findViewById(R.id.edit_interpret);

        edit_share_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three conditions must hold. Otherwise the click does nothing, and the popup
                // stays open.
                if (isShowing()) {
                    if (popWindowsItemListener != null) {
                        // When a tip is due, it is shown in place of the action, and the popup is
                        // not dismissed.
                        if (LeftTimeCenter.shouldShowLeftimeTips()) {
                            LeftTimeCenter.showLeftimeTips(activity);
                        } else {
                            popWindowsItemListener.clickShareText(v);
                        }
                    }
                }
            }
        });

        export_txt_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    if (popWindowsItemListener != null) {
                        if (LeftTimeCenter.shouldShowLeftimeTips()) {
                            LeftTimeCenter.showLeftimeTips(activity);
                        } else {
                            popWindowsItemListener.clickExporTxt(v);
                        }
                    }
                }
            }
        });

        export_word_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    if (popWindowsItemListener != null) {
                        if (LeftTimeCenter.shouldShowLeftimeTips()) {
                            LeftTimeCenter.showLeftimeTips(activity);
                        } else {
                            popWindowsItemListener.clickExporWord(v);
                        }
                    }
                }
            }
        });


        edit_share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    if (popWindowsItemListener != null) {
                        if (LeftTimeCenter.shouldShowLeftimeTips()) {
                            LeftTimeCenter.showLeftimeTips(activity);
                        } else {
                            popWindowsItemListener.clickShareImage(v);
                            // Only image sharing closes the popup here. Text sharing and both
                            // exports leave it open.
                            dismiss();
                        }
                    }
                }
            }
        });

        edit_interpret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        edit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    if (popWindowsItemListener != null) {
                        // Cancel dismisses only when a listener is registered. Without one,
                        // tapping cancel has no effect.
                        popWindowsItemListener.clickCancel();
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window. The constructor passes 0.5f to dim it behind
     * the popup, and nothing in this class sets it back.
     */
    public static void backgroundAlpha(Activity context, float bgAlpha)  //bgAlpha:0.0-1.0
    {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);

    }
}
