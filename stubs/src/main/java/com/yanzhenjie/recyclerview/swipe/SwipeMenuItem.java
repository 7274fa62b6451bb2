// Stand-in for SwipeRecyclerView's (forked) SwipeMenuItem: one swipe-menu button (icon, text, colours, size).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuItem {

    private final Context mContext;
    private int mImage;
    private int mBackgroundColor;
    private String mText;
    private int mTextColor;
    private int mTextSize;
    private int mWidth = -2;
    private int mHeight = -2;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setImage(int resId) {
        mImage = resId;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    /** Text size in sp. */
    public SwipeMenuItem setTextSize(int size) {
        mTextSize = size;
        return this;
    }

    /** Width in px, or a LayoutParams constant. */
    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    /** Height in px, or a LayoutParams constant (-1 = as tall as the item). */
    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }

    /** The button view: icon above text, on the background colour. */
    View createView() {
        LinearLayout button = new LinearLayout(mContext);
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(mBackgroundColor);
        button.setClickable(true);
        if (mImage != 0) {
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(mImage);
            button.addView(icon);
        }
        if (mText != null) {
            TextView text = new TextView(mContext);
            text.setText(mText);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(mTextColor);
            if (mTextSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            }
            button.addView(text);
        }
        button.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        return button;
    }
}
