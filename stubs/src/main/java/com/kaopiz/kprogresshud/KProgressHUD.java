// Stand-in for KProgressHUD (com.kaopiz:kprogresshud 1.x, not served): a modal spinner dialog with an
// optional label. Only the members the app calls: create, setStyle, setCancellable, setLabel, show, dismiss.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds its Dialog on the first show() from the style and label set so far, then reuses it,
 * reapplying only the cancellable flag; only the indeterminate spinner exists here, while the
 * library also has determinate pie, annular and bar styles.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Style style = Style.SPIN_INDETERMINATE;
    private boolean cancellable = true;
    private String label;
    private Dialog dialog;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /**
     * A label set after the first show() is kept but never displayed, since the dialog is already
     * built; the library updates the shown text instead.
     */
    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    /** Puts up the modal dialog: a spinner (the only style) and the label, if one was set. */
    public KProgressHUD show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#b0000000"));
            bg.setCornerRadius(pad / 2f);
            box.setBackground(bg);
            if (style == Style.SPIN_INDETERMINATE) {
                ProgressBar spinner = new ProgressBar(context);
                spinner.setIndeterminate(true);
                box.addView(spinner);
            }
            if (label != null) {
                TextView text = new TextView(context);
                text.setText(label);
                text.setTextColor(Color.WHITE);
                text.setPadding(0, pad / 2, 0, 0);
                box.addView(text);
            }
            dialog.setContentView(box);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(cancellable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /** Takes the dialog down; callable from any thread (off the main thread it is posted there). */
    public void dismiss() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }
}
