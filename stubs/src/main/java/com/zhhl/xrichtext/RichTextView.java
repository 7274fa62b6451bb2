// Stand-in for the private XRichText fork's RichTextView: shows a stored note (JSON blocks of text and images)
// read-only, marks links in the text and the search word, and reports taps (on the note, or on a link) to its
// listener. buildEditData() gives the note's plain text.
package com.zhhl.xrichtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhhl.xrichtext.spanText.QMUILinkTextView;

import java.util.ArrayList;
import java.util.List;

public class RichTextView extends ScrollView {

    public interface RichTextViewClicklistener {
        void onClick();

        void onTelLinkClick(String string);

        void onMailLinkClick(String string);

        void onWebUrlLinkClick(String url);

        void onNumberLinkClick(String number);
    }

    private static final int HIGHLIGHT_COLOR = 0xFFFFE082;

    private final LinearLayout mContainer;
    private List<EditData> mDataList = new ArrayList<>();
    private RichTextViewClicklistener mClickListener;
    private int mWidth;
    private Integer mTextColor;
    private boolean mShareMode;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireClick();
            }
        });
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The note fills the view, so a tap below the last line is a tap on the note too.
        setFillViewport(true);
    }

    public void setRichTextViewClicklistener(RichTextViewClicklistener listener) {
        mClickListener = listener;
    }

    /** Width the pictures are fitted to. */
    public void setWidth(int width) {
        mWidth = width;
    }

    /** Text colour for the skin. */
    public void setRichTextColor(int skin, int color) {
        mTextColor = color;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            if (mContainer.getChildAt(i) instanceof TextView) {
                ((TextView) mContainer.getChildAt(i)).setTextColor(color);
            }
        }
    }

    /** In share mode (the note drawn into a picture) the text carries no links. */
    public void updateShareTypeMode(boolean shareMode, Context context) {
        mShareMode = shareMode;
    }

    public void setMultiText(String json) {
        setMultiText(json, "");
    }

    /** Shows the note; every occurrence of searchWord is highlighted. */
    public void setMultiText(String json, String searchWord) {
        mDataList = TextStrUtils.getInputStrList(json);
        mContainer.removeAllViews();
        for (EditData data : mDataList) {
            if ("img".equals(data.getType())) {
                ImageView imageView = new ImageView(getContext());
                loadImage(imageView, data.getContent(), mWidth);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fireClick();
                    }
                });
                mContainer.addView(imageView);
            } else {
                mContainer.addView(createTextView(highlight(data.getContent(), searchWord)));
            }
        }
    }

    /** The note's plain text: its text blocks, one after another. */
    public String buildEditData() {
        StringBuilder text = new StringBuilder();
        for (EditData data : mDataList) {
            if (!"img".equals(data.getType()) && !TextUtils.isEmpty(data.getContent())) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(data.getContent());
            }
        }
        return text.toString();
    }

    private TextView createTextView(CharSequence text) {
        TextView textView;
        if (mShareMode) {
            textView = new TextView(getContext());
        } else {
            final QMUILinkTextView linkTextView = new QMUILinkTextView(getContext());
            linkTextView.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
                @Override
                public void onTelLinkClick(String phoneNumber) {
                    if (mClickListener != null) {
                        mClickListener.onTelLinkClick(phoneNumber);
                    }
                }

                @Override
                public void onMailLinkClick(String mailAddress) {
                    if (mClickListener != null) {
                        mClickListener.onMailLinkClick(mailAddress);
                    }
                }

                @Override
                public void onWebUrlLinkClick(String url) {
                    if (mClickListener != null) {
                        mClickListener.onWebUrlLinkClick(url);
                    }
                }

                @Override
                public void onNumberLinkClick(String number) {
                    if (mClickListener != null) {
                        mClickListener.onNumberLinkClick(number);
                    }
                }
            });
            linkTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a link went to the link listener.
                    if (!linkTextView.getTouchSpanHint()) {
                        fireClick();
                    }
                }
            });
            textView = linkTextView;
        }
        textView.setTextSize(16);
        if (mTextColor != null) {
            textView.setTextColor(mTextColor);
        }
        textView.setText(text);
        return textView;
    }

    private static CharSequence highlight(String text, String word) {
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(word)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        String lower = text.toLowerCase();
        String target = word.toLowerCase();
        for (int i = lower.indexOf(target); i >= 0 && i + target.length() <= text.length(); i = lower.indexOf(target, i + target.length())) {
            spannable.setSpan(new BackgroundColorSpan(HIGHLIGHT_COLOR), i, i + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private void fireClick() {
        if (mClickListener != null) {
            mClickListener.onClick();
        }
    }

    /** Shows the picture at path (a file, or an http(s) URL) fitted to width (the screen width when 0). */
    static void loadImage(ImageView imageView, String path, int width) {
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setTag(path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            Glide.with(imageView.getContext()).load(path).into(imageView);
            return;
        }
        if (width <= 0) {
            width = imageView.getResources().getDisplayMetrics().widthPixels;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
