/*
 * Modal two-button confirm dialog built from dialog_pop_layout. The constructors only store
 * strings, and onCreate inflates the layout and fills in the text. A given title switches from the
 * plain message to a title-plus-subtitle block. The window is sized from the display width. Clicks
 * go to an optional ClickListenerInterface.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.R;

public class PZDialog extends Dialog {

    /**
     * Btn1 (button1) is the cancel button and Btn2 (button2) the confirm button; initData and the
     * click handler both rely on this pairing.
     */
    private TextView Btn1, Btn2;
    private ClickListenerInterface clickListenerInterface;
    private TextView content;
    private View view;
    private Context context;
    private String confirm, cancel, titleStr, contentStr;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private LinearLayout titleLayout;

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    /**
     * Leaves titleStr null, so the plain content view is used.
     */
    public PZDialog(Context context, String content, String confirmText, String cancelText) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        confirm = confirmText;
        cancel = cancelText;
        contentStr = content;
    }

    /**
     * A non-null titleStr selects the title layout, where content is shown as the subtitle.
     */
    public PZDialog(Context context, String titleStr, String content, String confirmText, String cancelText) {
        super(context, R.style.MyDialogStyle);
        this.titleStr = titleStr;
        this.context = context;
        confirm = confirmText;
        cancel = cancelText;
        contentStr = content;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // With both calls off, neither the back key nor an outside tap closes the dialog, so the
        // buttons are the only way out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }


    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_pop_layout, null);
        setContentView(view);

        Btn1 = view.findViewById(R.id.button1);
        Btn2 = view.findViewById(R.id.button2);
        content = view.findViewById(R.id.dialog_content);
        titleLayout = view.findViewById(R.id.dialog_content_withsubtitle);
        titleTextView = view.findViewById(R.id.dialog_title);
        subTitleTextView = view.findViewById(R.id.dialog_subtitle);

        if (titleStr == null) {
            titleLayout.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
        }

        Btn1.setOnClickListener(new clickListener());
        Btn2.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        WindowManager windowManager = dialogWindow.getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = windowManager.getDefaultDisplay().getWidth();
        // Wide screens are scaled down by a quarter first, then the dialog takes 70% of that
        // width, and 60% of it as its height: 1080 px gives 756 x 648, while 2000 px becomes 1500
        // and gives 1050 x 900.
        if (width > 1500) {
            width = (int) (width * (0.75F));
        }
        lp.width = (int) (width * 0.7F); // 宽度
        lp.height = (int) (width * 0.6F); // 高度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    private void initData() {

        Btn2.setText(confirm);
        Btn1.setText(cancel);

        if (titleStr == null) {
            content.setText(contentStr);
        } else {
            titleTextView.setText(titleStr);
            subTitleTextView.setText(contentStr);
        }

    }

    /**
     * The listener is read at click time, so it may be set before or after the dialog is shown.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the callbacks run here, and this class never dismisses the dialog itself, so
            // the listener must close it; with no listener set, clicks do nothing.
            switch (v.getId()) {
                case R.id.button2:
                    if(clickListenerInterface != null)
                    {
                        clickListenerInterface.doConfirm();
                    }
                    break;
                case R.id.button1:
                    if(clickListenerInterface != null)
                    {
                        clickListenerInterface.doCancel();
                    }
                    break;
            }
        }
    }
}
