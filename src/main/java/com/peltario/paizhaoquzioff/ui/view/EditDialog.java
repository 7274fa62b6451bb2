/*
 * Builds the whole dialog in code: the constructor applies the dialog style and calls initView,
 * which creates the title, the field and the button row, then wires each button to the listener
 * field read at click time. The button texts come only from the two listener setters, so the
 * buttons show no text until those are called.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.R;

/**
 * Dialog with an optional title, one text field and two buttons. setMessage fills the field, the
 * yes button hands its current text to onYesClick. Neither button closes the dialog itself: the
 * listeners call dismiss().
 */
public class EditDialog extends Dialog {

    private TextView titleTv;
    private EditText editText;
    private TextView yesTv;
    private TextView noTv;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public EditDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        initView(context);
    }

    private void initView(Context context) {
        // 16 dp of padding, converted by dp below; the bottom gets half of it because the button
        // row already has its own 44 dp height.
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        root.setMinimumWidth(dp(context, 280));

        // 标题：没有设置时不显示
        titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(0, 0, 0, pad / 2);
        titleTv.setVisibility(View.GONE);
        root.addView(titleTv);

        editText = new EditText(context);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        noTv = newButton(context, Color.parseColor("#999999"));
        yesTv = newButton(context, Color.parseColor("#059FF5"));
        // Width 0 with weight 1 for both makes them split the row evenly, the no button on the
        // left and the yes button on the right.
        buttons.addView(noTv, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        buttons.addView(yesTv, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        root.addView(buttons);

        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the tap happens, so one set after construction
                // still works; with none set the tap does nothing.
                if (yesOnclickListener != null) {
                    // The current text is passed as typed, which may be an empty string if the
                    // user cleared the field.
                    yesOnclickListener.onYesClick(editText.getText().toString());
                }
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        setContentView(root);
    }

    private static TextView newButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        return button;
    }

    private static int dp(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 16 dp at density 1.3 is
        // 20.8, plus 0.5 is 21.3, giving 21 instead of the 20 a plain cast would give.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the title above the field (the window itself has no title bar).
     */
    @Override
    public void setTitle(CharSequence title) {
        // The title is made visible here even when the text given is empty.
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the text in the field, with the cursor at its end.
     */
    public void setMessage(String message) {
        editText.setText(message);
        // The length is read back from the field after setText, so the cursor lands after the last
        // character.
        editText.setSelection(editText.getText().length());
    }

    /**
     * The text and listener are set together; passing a null listener leaves the button labelled
     * but inert.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesTv.setText(str);
        this.yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noTv.setText(str);
        this.noOnclickListener = onNoOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick(String content);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
