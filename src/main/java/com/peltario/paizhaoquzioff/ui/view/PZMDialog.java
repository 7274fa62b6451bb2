/*
 * Fixed-size modal dialog built from dialog_pop_login_layout, with a cancel text button and a
 * confirm row. Clicks go to an optional ClickListenerInterface. The layout is inflated in
 * onCreate, and no text is set from code, so all of the wording comes from the layout.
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
import com.peltario.paizhaoquzioff.utils.ScreenUtils;

public class PZMDialog extends Dialog {

  private TextView cancelButton;
  private ClickListenerInterface clickListenerInterface;
  private TextView content;
  private View view;
  private Context context;
  private LinearLayout confirmButton;

  public interface ClickListenerInterface {

    void doConfirm();

    void doCancel();
  }

  public PZMDialog(Context context) {
    super(context, R.style.MyDialogStyle);
    this.context = context;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    initData();
    // With back and outside taps disabled, the dialog only responds through its two buttons.
    this.setCancelable(false);
    this.setCanceledOnTouchOutside(false);
  }


  private void initView() {
    view = LayoutInflater.from(context).inflate(R.layout.dialog_pop_login_layout, null);
    setContentView(view);

    cancelButton = view.findViewById(R.id.button1);
    // button2 is a LinearLayout in this layout, so the whole row takes the click.
    confirmButton = view.findViewById(R.id.button2);
    content = view.findViewById(R.id.dialog_content);
    cancelButton.setOnClickListener(new clickListener());
    confirmButton.setOnClickListener(new clickListener());

    Window dialogWindow = getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // The size is given in dp and converted to pixels, so the dialog stays 300 x 254 dp whatever
    // the screen density.
    lp.width = ScreenUtils.dip2px(context,300); // 宽度
    lp.height = ScreenUtils.dip2px(context,254); // 高度
    dialogWindow.setGravity(Gravity.CENTER);
    dialogWindow.setAttributes(lp);
  }

  private void initData() {

  }

  public void setClicklistener(ClickListenerInterface clickListenerInterface) {
    this.clickListenerInterface = clickListenerInterface;
  }

  private class clickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // button2 maps to doConfirm and button1 to doCancel; the dialog does not dismiss itself
      // here, and clicks are ignored while no listener is set.
      switch (v.getId()) {
        case R.id.button2:
          if (clickListenerInterface != null) {
            clickListenerInterface.doConfirm();
          }
          break;
        case R.id.button1:
          if (clickListenerInterface != null) {
            clickListenerInterface.doCancel();
          }
          break;
      }
    }
  }
}
