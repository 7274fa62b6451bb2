package com.peltario.paizhaoquzioff.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Side index bar of the language lists: the first letters that have languages (the keys of the map
 * given to setNavigators), A to Z from top to bottom. Touching or sliding over it reports the
 * letter under the finger; the focused letter is drawn highlighted.
 */
public class LanguageIndexBar extends View {

    private List<String> letters = new ArrayList<>();
    /**
     * The highlighted letter: the one last touched, or the one set by setCurrentPosition while
     * the list scrolls.
     */
    private String mFocusIndexString = "";
    private OnTouchingLetterChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LanguageIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Letter to position of its first row; only the letters are used here.
     */
    public void setNavigators(HashMap<Character, Integer> navigators) {
        letters.clear();
        for (Character c : navigators.keySet()) {
            letters.add(String.valueOf(c));
        }
        Collections.sort(letters);
        invalidate();
    }

    public String getmFocusIndexString() {
        return mFocusIndexString;
    }

    /**
     * Highlights the letter of the first visible row. Rows without a letter of the bar (headers)
     * leave the highlight where it is.
     */
    public void setCurrentPosition(String letter) {
        if (letters.contains(letter) && !letter.equals(mFocusIndexString)) {
            mFocusIndexString = letter;
            invalidate();
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.size();
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            paint.setColor(letter.equals(mFocusIndexString) ? Color.parseColor("#059FF5") : Color.parseColor("#666666"));
            float y = itemHeight * i + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int index = (int) (event.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        String letter = letters.get(index);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFocusIndexString = letter;
                invalidate();
                if (listener != null) {
                    listener.onTouchingStart(letter);
                    listener.onTouchingLetterChanged(letter);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Reported only when the finger reaches another letter.
                if (!letter.equals(mFocusIndexString)) {
                    mFocusIndexString = letter;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letter);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFocusIndexString = letter;
                invalidate();
                if (listener != null) {
                    listener.onTouchingEnd(letter);
                }
                break;
        }
        return true;
    }

    public interface OnTouchingLetterChangeListener {
        void onTouchingLetterChanged(String s);

        void onTouchingStart(String s);

        void onTouchingEnd(String s);
    }
}
