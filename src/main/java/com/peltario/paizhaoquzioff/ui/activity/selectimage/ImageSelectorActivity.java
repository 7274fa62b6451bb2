/*
 * Hosts the image picker. It paints a white status bar, then places an ImageSelectFragment in the
 * content container with the launching intent's extras as its arguments; from there the fragments
 * swap themselves within that container. Closing plays a custom window animation.
 */
package com.peltario.paizhaoquzioff.ui.activity.selectimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;

public class ImageSelectorActivity extends FragmentActivity {
  public static final String REQUEST_OUTPUT = "outputPath";

  public static void start(Context context){
    // The intent carries no extras, so the picker opens in single-select mode over all images.
    Intent intent = new Intent(context, ImageSelectorActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setStatusBarColor();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_select);
    initView();
  }

  public void initView(){
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    ImageSelectFragment fragment = new ImageSelectFragment();
    fragment.setArguments(getIntent().getExtras());
    fragmentTransaction.add(R.id.content, fragment);
    // Committing with allowed state loss keeps this first add from throwing if state has already
    // been saved.
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
    // The transition override must come right after finish() to replace the default window
    // animation.
    overridePendingTransition(R.anim.window_alpha, R.anim.window_exit);
  }

  private void setStatusBarColor(){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // API 21 and above tint the status bar directly.
      getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
    }else{
      // Older systems: overlay a white view the height of the status bar
      ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView();
      View statusBarView = new View(this);
      // The strip spans the full width and is as tall as the status bar height reported by
      // ScreenUtils.
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(this));
      statusBarView.setBackgroundColor(Color.parseColor("#FFFFFF"));
      decorViewGroup.addView(statusBarView, layoutParams);
    }
  }
}
