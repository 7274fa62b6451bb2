package com.peltario.paizhaoquzioff.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track (the open colour when on, grey when off) with a white knob at the
 * right or left end. A tap flips it and reports the new state; toggleSwitch sets the state from
 * code without reporting it.
 */
public class SwitchButton extends View {

    private boolean isOpen;
    private int openColor = Color.parseColor("#4CD964");
    private int closeColor = Color.parseColor("#E5E5E5");
    private OnStateChangedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                invalidate();
                if (listener != null) {
                    if (isOpen) {
                        listener.toggleToOn(SwitchButton.this);
                    } else {
                        listener.toggleToOff(SwitchButton.this);
                    }
                }
            }
        });
    }

    public void setOpenColor(int openColor) {
        this.openColor = openColor;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void toggleSwitch(boolean open) {
        isOpen = open;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float r = h / 2f;

        rect.set(left, top, left + w, top + h);
        paint.setColor(isOpen ? openColor : closeColor);
        canvas.drawRoundRect(rect, r, r, paint);

        // The knob sits inside the track with a 2 px border.
        float knobR = r - 2;
        float cx = isOpen ? left + w - r : left + r;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + r, knobR, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
