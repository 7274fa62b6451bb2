/*
 * Edit box that draws gray horizontal rules after its normal text drawing, one per line height. It
 * draws enough rules to fill the whole view even when it holds little text, and more when the text
 * runs past the view's height.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.peltario.paizhaoquzioff.utils.ScreenUtils;

/**
 * 功能：自定义一个自带横线的编辑框
 */

@SuppressLint("AppCompatCustomView")
public class LinedEditText extends EditText {

  private Rect mRect;
  private Paint linePaint;

  public LinedEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    mRect = new Rect();
    linePaint = new Paint();
    // 设置画笔
    linePaint.setStyle(Paint.Style.STROKE);
    // 设置颜色
    linePaint.setColor(Color.GRAY);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Rect r = mRect;
    // The rule count is the larger of the text's line count and how many line heights fit in the
    // measured height: a 500 px view with 50 px lines gets 10 rules, or 12 if the text wraps to 12
    // lines.
    int count = getLineCount();
    int height = getLineHeight();
    int lineCount = getMeasuredHeight() / height;
    if (count > lineCount) {
      lineCount = count;
    }
    // 基线第一行位置
    int baseline = getLineBounds(0, r);
    for (int i = 0; i < lineCount ; i ++){
      // Each rule sits 10 dp below the baseline of row i, found by stepping one line height per
      // row from the first line's baseline; r.right, filled by getLineBounds, sets the rule's
      // length.
      float y = baseline + height * i + getMarginBottom();
      canvas.drawLine(0, y, r.right, y, linePaint);
    }

  }

  private int getMarginBottom(){
    return ScreenUtils.dip2px(getContext(),10);
  }
}
