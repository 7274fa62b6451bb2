// Stand-in for the QMUILinkTextView copied into the private XRichText fork: a TextView that marks phone
// numbers, mail addresses, web URLs and other long numbers in its text as links, hands a tap on one to the
// OnLinkClickListener, and tells (getTouchSpanHint) whether the last touch landed on a link.
package com.zhhl.xrichtext.spanText;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QMUILinkTextView extends TextView {

    public interface OnLinkClickListener {
        void onTelLinkClick(String phoneNumber);

        void onMailLinkClick(String mailAddress);

        void onWebUrlLinkClick(String url);

        void onNumberLinkClick(String number);
    }

    private static final int TYPE_MAIL = 0;
    private static final int TYPE_URL = 1;
    private static final int TYPE_TEL = 2;
    /** In this order: an earlier kind wins where two overlap. */
    private static final Pattern[] PATTERNS = {
            Patterns.EMAIL_ADDRESS,
            Patterns.WEB_URL,
            // mobile (optionally +86), or landline with area code
            Pattern.compile("(?<!\\d)(?:(?:\\+?86[- ]?)?1[3-9]\\d{9}|0\\d{2,3}-\\d{7,8}|400-?\\d{3}-?\\d{4})(?!\\d)"),
            // otherwise a number: any other run of five or more digits
            Pattern.compile("(?<!\\d)\\d{5,}(?!\\d)")
    };

    private OnLinkClickListener mOnLinkClickListener;
    private boolean mTouchSpanHint;
    private ClickableSpan mPressedSpan;

    public QMUILinkTextView(Context context) {
        this(context, null);
    }

    public QMUILinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        mOnLinkClickListener = onLinkClickListener;
    }

    /** True when the last touch went down on a link. */
    public boolean getTouchSpanHint() {
        return mTouchSpanHint;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String str = text.toString();
        for (int kind = 0; kind < PATTERNS.length; kind++) {
            Matcher m = PATTERNS[kind].matcher(str);
            while (m.find()) {
                if (builder.getSpans(m.start(), m.end(), LinkSpan.class).length == 0) {
                    builder.setSpan(new LinkSpan(kind, m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        super.setText(builder, BufferType.SPANNABLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = spanAt(event);
            mTouchSpanHint = mPressedSpan != null;
        } else if (action == MotionEvent.ACTION_UP) {
            if (mPressedSpan != null && mPressedSpan == spanAt(event)) {
                mPressedSpan.onClick(this);
            }
            mPressedSpan = null;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mPressedSpan = null;
        }
        // A touch that starts on a link is kept, so its release reaches the link.
        return super.onTouchEvent(event) || mTouchSpanHint;
    }

    private ClickableSpan spanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spanned)) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    private class LinkSpan extends ClickableSpan {
        private final int mKind;
        private final String mText;

        LinkSpan(int kind, String text) {
            mKind = kind;
            mText = text;
        }

        @Override
        public void onClick(View widget) {
            if (mOnLinkClickListener == null) {
                return;
            }
            switch (mKind) {
                case TYPE_MAIL:
                    mOnLinkClickListener.onMailLinkClick(mText);
                    break;
                case TYPE_URL:
                    mOnLinkClickListener.onWebUrlLinkClick(mText);
                    break;
                case TYPE_TEL:
                    mOnLinkClickListener.onTelLinkClick(mText);
                    break;
                default:
                    mOnLinkClickListener.onNumberLinkClick(mText);
                    break;
            }
        }
    }
}
