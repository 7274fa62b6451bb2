/*
 * Binds the views of a CameraActivity layout to the activity's fields and sends clicks on eighteen
 * of them to the activity's single onViewClicked method. The constructor looks up each view by
 * resource id under a root view and casts it to the field's widget type. It stores the view on the
 * activity, and for clickable views it also keeps its own reference so the listener can be removed
 * later. unbind reverses all of this: it nulls the activity's fields, detaches every listener and
 * drops the binding's hold on the activity. It may run only once, and a second call throws.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ui.view.YuanJiaoImageView;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private CameraActivity target;

  /**
   * These fields hold each view that was given a click listener. They are kept apart from the
   * activity's fields so that unbind can still reach the views after it has nulled those fields.
   */
  private View flashlightView;
  private View settingView;
  private View mediaPreviewView;
  private View buttonCapturePhotoView;
  private View ivHistoryView;
  private View translateModeView;
  private View invoiceModeView;
  private View recognizeModeView;
  private View recognizeModeOfflineView;
  private View pdfModeView;
  private View pdfModeOfflineView;
  private View fasttranslateModeView;
  private View excelModeView;
  private View excelModeOfflineView;
  private View handwritingModeView;
  private View cameraBtBatchView;
  private View showVideoBtnView;
  private View showVideoCloseView;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window. The content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    // source is the root under which every id is searched. Each activity field is assigned as soon
    // as its view is found, so a lookup that fails midway leaves the earlier fields and listeners
    // in place.
    this.target = target;

    View view;
    // A required lookup throws if the id is absent under source, and the quoted text names the
    // field in that error. The typed form also fails when the view is not of the given class, here
    // FrameLayout.
    target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'cameraPreview'", FrameLayout.class);
    target.takpicRevert = Utils.findRequiredViewAsType(source, R.id.takpic_revert, "field 'takpicRevert'", ImageView.class);
    // A view that has a click handler is first found untyped. That one instance is then cast for
    // the activity field, kept in flashlightView and given the listener.
    view = Utils.findRequiredView(source, R.id.flashlight, "field 'flashlight' and method 'onViewClicked'");
    target.flashlight = Utils.castView(view, R.id.flashlight, "field 'flashlight'", ImageView.class);
    flashlightView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a burst of taps
    // does not reach onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here calls the same onViewClicked with the clicked view v, so the
        // activity tells them apart by v, for example by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", RelativeLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_preview, "field 'mediaPreview' and method 'onViewClicked'");
    target.mediaPreview = Utils.castView(view, R.id.media_preview, "field 'mediaPreview'", YuanJiaoImageView.class);
    mediaPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_capture_photo, "field 'buttonCapturePhoto' and method 'onViewClicked'");
    target.buttonCapturePhoto = Utils.castView(view, R.id.button_capture_photo, "field 'buttonCapturePhoto'", ImageView.class);
    buttonCapturePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_history, "field 'ivHistory' and method 'onViewClicked'");
    target.ivHistory = Utils.castView(view, R.id.iv_history, "field 'ivHistory'", ImageView.class);
    ivHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The mode selectors from translate_mode through handwriting_mode all follow the same pattern
    // and are cast to TextView. A layout that declares one of them as another type fails at this
    // cast.
    view = Utils.findRequiredView(source, R.id.translate_mode, "field 'translateMode' and method 'onViewClicked'");
    target.translateMode = Utils.castView(view, R.id.translate_mode, "field 'translateMode'", TextView.class);
    translateModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_mode, "field 'invoiceMode' and method 'onViewClicked'");
    target.invoiceMode = Utils.castView(view, R.id.invoice_mode, "field 'invoiceMode'", TextView.class);
    invoiceModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recognize_mode, "field 'recognizeMode' and method 'onViewClicked'");
    target.recognizeMode = Utils.castView(view, R.id.recognize_mode, "field 'recognizeMode'", TextView.class);
    recognizeModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The offline variants get listeners and tracking fields of their own, separate from the
    // online ones, and unbind detaches them separately.
    view = Utils.findRequiredView(source, R.id.recognize_mode_offline, "field 'recognizeMode_offline' and method 'onViewClicked'");
    target.recognizeMode_offline = Utils.castView(view, R.id.recognize_mode_offline, "field 'recognizeMode_offline'", TextView.class);
    recognizeModeOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llMode and llMode_offline are bound without a listener, so they have no tracking field, and
    // unbind only nulls them on the activity.
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    target.llMode_offline = Utils.findRequiredViewAsType(source, R.id.ll_mode_offline, "field 'llMode_offline'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pdf_mode, "field 'pdfMode' and method 'onViewClicked'");
    target.pdfMode = Utils.castView(view, R.id.pdf_mode, "field 'pdfMode'", TextView.class);
    pdfModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_mode_offline, "field 'pdfMode_offline' and method 'onViewClicked'");
    target.pdfMode_offline = Utils.castView(view, R.id.pdf_mode_offline, "field 'pdfMode_offline'", TextView.class);
    pdfModeOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fasttranslate_mode, "field 'fasttranslate_mode' and method 'onViewClicked'");
    target.fasttranslate_mode = Utils.castView(view, R.id.fasttranslate_mode, "field 'fasttranslate_mode'", TextView.class);
    fasttranslateModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.excel_mode, "field 'excelMode' and method 'onViewClicked'");
    target.excelMode = Utils.castView(view, R.id.excel_mode, "field 'excelMode'", TextView.class);
    excelModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.excel_mode_offline, "field 'excelMode_offline' and method 'onViewClicked'");
    target.excelMode_offline = Utils.castView(view, R.id.excel_mode_offline, "field 'excelMode_offline'", TextView.class);
    excelModeOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.handwriting_mode, "field 'handwritingMode' and method 'onViewClicked'");
    target.handwritingMode = Utils.castView(view, R.id.handwriting_mode, "field 'handwritingMode'", TextView.class);
    handwritingModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // sbt, cameraIvBatch and cameraTvBatch are also bound without a listener. Only the
    // camera_bt_batch container below handles clicks.
    target.sbt = Utils.findRequiredViewAsType(source, R.id.sbt, "field 'sbt'", SwitchButton.class);
    target.cameraIvBatch = Utils.findRequiredViewAsType(source, R.id.camera_iv_batch, "field 'cameraIvBatch'", YuanJiaoImageView.class);
    target.cameraTvBatch = Utils.findRequiredViewAsType(source, R.id.camera_tv_batch, "field 'cameraTvBatch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_bt_batch, "field 'cameraBtBatch' and method 'onViewClicked'");
    target.cameraBtBatch = Utils.castView(view, R.id.camera_bt_batch, "field 'cameraBtBatch'", RelativeLayout.class);
    cameraBtBatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
    // show_video_btn and show_video_close both route clicks to onViewClicked, while
    // show_video_view, bound further down, has no listener.
    view = Utils.findRequiredView(source, R.id.show_video_btn, "field 'show_video_btn' and method 'onViewClicked'");
    target.show_video_btn = Utils.castView(view, R.id.show_video_btn, "field 'show_video_btn'", ImageView.class);
    showVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_video_close, "field 'show_video_close' and method 'onViewClicked'");
    target.show_video_close = Utils.castView(view, R.id.show_video_close, "field 'show_video_close'", ImageView.class);
    showVideoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.show_video_view = Utils.findRequiredViewAsType(source, R.id.show_video_view, "field 'show_video_view'", RelativeLayout.class);
    // This uses the untyped lookup, so redCornerView accepts any View and no cast is checked.
    target.redCornerView = Utils.findRequiredView(source, R.id.red_corner_view, "field 'redCornerView'");
    target.scanning_ll = Utils.findRequiredViewAsType(source, R.id.scanning_ll, "field 'scanning_ll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // Calling unbind again after target has been cleared throws IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the work makes the check above trip on any later call.
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so code that reads them
    // after unbind sees null.
    target.cameraPreview = null;
    target.takpicRevert = null;
    target.flashlight = null;
    target.setting = null;
    target.mediaPreview = null;
    target.buttonCapturePhoto = null;
    target.ivHistory = null;
    target.translateMode = null;
    target.invoiceMode = null;
    target.recognizeMode = null;
    target.recognizeMode_offline = null;
    target.llMode = null;
    target.llMode_offline = null;
    target.pdfMode = null;
    target.pdfMode_offline = null;
    target.fasttranslate_mode = null;
    target.excelMode = null;
    target.excelMode_offline = null;
    target.handwritingMode = null;
    target.sbt = null;
    target.cameraIvBatch = null;
    target.cameraTvBatch = null;
    target.cameraBtBatch = null;
    target.activityMain = null;
    target.show_video_btn = null;
    target.show_video_close = null;
    target.show_video_view = null;
    target.redCornerView = null;
    target.scanning_ll = null;

    // Listeners are removed through the stored views because the activity's fields are already
    // null at this point. Each anonymous listener captured target, so leaving it attached would
    // keep the activity reachable from its view.
    flashlightView.setOnClickListener(null);
    flashlightView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    mediaPreviewView.setOnClickListener(null);
    mediaPreviewView = null;
    buttonCapturePhotoView.setOnClickListener(null);
    buttonCapturePhotoView = null;
    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
    translateModeView.setOnClickListener(null);
    translateModeView = null;
    invoiceModeView.setOnClickListener(null);
    invoiceModeView = null;
    recognizeModeView.setOnClickListener(null);
    recognizeModeView = null;
    recognizeModeOfflineView.setOnClickListener(null);
    recognizeModeOfflineView = null;
    pdfModeView.setOnClickListener(null);
    pdfModeView = null;
    pdfModeOfflineView.setOnClickListener(null);
    pdfModeOfflineView = null;
    fasttranslateModeView.setOnClickListener(null);
    fasttranslateModeView = null;
    excelModeView.setOnClickListener(null);
    excelModeView = null;
    excelModeOfflineView.setOnClickListener(null);
    excelModeOfflineView = null;
    handwritingModeView.setOnClickListener(null);
    handwritingModeView = null;
    cameraBtBatchView.setOnClickListener(null);
    cameraBtBatchView = null;
    showVideoBtnView.setOnClickListener(null);
    showVideoBtnView = null;
    showVideoCloseView.setOnClickListener(null);
    showVideoCloseView = null;
  }
}
