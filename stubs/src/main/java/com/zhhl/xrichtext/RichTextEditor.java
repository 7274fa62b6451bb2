// Stand-in for the private XRichText fork's RichTextEditor: edits a note made of text blocks and pictures
// (EditTexts with the pictures between them), with undo/redo, trim/untrim of blank lines, and buildEditData()
// giving the stored JSON form [{"type":"text"|"img","content":...}] ("" when the note is empty).
package com.zhhl.xrichtext;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RichTextEditor extends ScrollView {

    public interface RichTextEmptyListener {
        /** After each edit: whether the note has any content. */
        void onEmpty(boolean hasContent);

        /** True when an edit made after trim() dropped the untrimmed text, so untrim() can no longer restore it. */
        void onTrim(boolean trimmed);

        void onRedoAndUndo(boolean canRedo, boolean canUndo);
    }

    private final LinearLayout mContainer;
    private EditText mLastFocusEdit;
    private RichTextEmptyListener mListener;
    private int mWidth;
    private Integer mTextColor;
    /** Stored form of what is shown; the undo and redo stacks hold earlier and undone forms. */
    private String mCurrent = "";
    private final LinkedList<String> mUndo = new LinkedList<>();
    private final LinkedList<String> mRedo = new LinkedList<>();
    /** The note before trim(), while untrim() can bring it back. */
    private String mUntrimmed;
    /** True while the editor itself rewrites its views. */
    private boolean mApplying;

    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!mApplying) {
                record(false);
            }
        }
    };

    private final OnKeyListener mKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Backspace at the start of a text block removes the picture above it.
            EditText editText = (EditText) v;
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && editText.getSelectionStart() == 0 && editText.getSelectionEnd() == 0) {
                int index = mContainer.indexOfChild(editText);
                if (index > 0 && mContainer.getChildAt(index - 1) instanceof ImageView) {
                    removeImage(index - 1);
                    return true;
                }
            }
            return false;
        }
    };

    private final OnFocusChangeListener mFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mLastFocusEdit = (EditText) v;
            }
        }
    };

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLastFocusEdit = addEditText(0, "");
    }

    public void setRichTextEmptyListener(RichTextEmptyListener listener) {
        mListener = listener;
    }

    /** Width the pictures are fitted to. */
    public void setWidth(int width) {
        mWidth = width;
    }

    /** Text colour for the skin. */
    public void setRichTextColor(int skin, int color) {
        mTextColor = color;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            if (mContainer.getChildAt(i) instanceof EditText) {
                ((EditText) mContainer.getChildAt(i)).setTextColor(color);
            }
        }
    }

    /** The text block last focused (the one a picture or the keyboard goes to). */
    public EditText getLastEditIndex() {
        return mLastFocusEdit;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (mLastFocusEdit == null) {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
        return mLastFocusEdit.requestFocus();
    }

    /** Loads a stored note; the undo history starts here. */
    public void setMultiText(String json) {
        show(TextStrUtils.getInputStrList(json));
        mCurrent = buildEditData();
        mUndo.clear();
        mRedo.clear();
        mUntrimmed = null;
    }

    /** Puts the picture at the cursor of the last focused text block, splitting that block. */
    public void insertImage(String imagePath, int width) {
        EditText editText = mLastFocusEdit;
        String text = editText.getText().toString();
        int cursor = editText.getSelectionStart();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        int index = mContainer.indexOfChild(editText);
        mApplying = true;
        editText.setText(text.substring(0, cursor));
        addImage(index + 1, imagePath, width > 0 ? width : mWidth);
        EditText after = addEditText(index + 2, text.substring(cursor));
        mApplying = false;
        after.requestFocus();
        after.setSelection(0);
        record(false);
    }

    public void undo() {
        if (mUndo.isEmpty()) {
            return;
        }
        mRedo.push(mCurrent);
        mCurrent = mUndo.pop();
        show(TextStrUtils.getInputStrList(mCurrent));
        dropUntrimmed();
        notifyState();
    }

    public void redo() {
        if (mRedo.isEmpty()) {
            return;
        }
        mUndo.push(mCurrent);
        mCurrent = mRedo.pop();
        show(TextStrUtils.getInputStrList(mCurrent));
        dropUntrimmed();
        notifyState();
    }

    /** Removes the blank lines from every text block; untrim() puts them back. */
    public void trim() {
        String before = mCurrent;
        mApplying = true;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            if (mContainer.getChildAt(i) instanceof EditText) {
                EditText editText = (EditText) mContainer.getChildAt(i);
                editText.setText(editText.getText().toString().replaceAll("(?m)^[ \\t\\u3000]*\\n", ""));
            }
        }
        mApplying = false;
        record(true);
        mUntrimmed = before;
    }

    public void untrim() {
        if (mUntrimmed == null) {
            return;
        }
        String before = mUntrimmed;
        mUntrimmed = null;
        show(TextStrUtils.getInputStrList(before));
        record(true);
    }

    /** The stored JSON form of the note, or "" when it has no text and no picture. */
    public String buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (text.isEmpty()) {
                    continue;
                }
                data.setType("text");
                data.setContent(text);
            } else {
                data.setType("img");
                data.setContent((String) child.getTag());
            }
            list.add(data);
        }
        return list.isEmpty() ? "" : TextStrUtils.toJson(list);
    }

    /** True when the note holds a picture. */
    public boolean isMulti() {
        return !TextUtils.isEmpty(getImagePath());
    }

    /** The pictures' paths, joined with ";". */
    public String getImagePath() {
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            if (mContainer.getChildAt(i) instanceof ImageView) {
                if (paths.length() > 0) {
                    paths.append(";");
                }
                paths.append((String) mContainer.getChildAt(i).getTag());
            }
        }
        return paths.toString();
    }

    /** The note's plain text: the text blocks, one per line. */
    public String getDescription() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            if (mContainer.getChildAt(i) instanceof EditText) {
                String block = ((EditText) mContainer.getChildAt(i)).getText().toString();
                if (!block.isEmpty()) {
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(block);
                }
            }
        }
        return text.toString();
    }

    /** Rebuilds the views: a text block first, then each picture followed by a text block. */
    private void show(List<EditData> list) {
        mApplying = true;
        mContainer.removeAllViews();
        EditText current = addEditText(0, "");
        for (EditData data : list) {
            if ("img".equals(data.getType())) {
                addImage(mContainer.getChildCount(), data.getContent(), mWidth);
                current = addEditText(mContainer.getChildCount(), "");
            } else if (data.getContent() != null) {
                // Two text blocks in a row share one EditText.
                current.append(current.length() > 0 ? "\n" + data.getContent() : data.getContent());
            }
        }
        mLastFocusEdit = current;
        current.setSelection(current.length());
        mApplying = false;
    }

    /** Removes the picture at index and joins the text blocks around it. */
    private void removeImage(int index) {
        EditText above = (EditText) mContainer.getChildAt(index - 1);
        EditText below = (EditText) mContainer.getChildAt(index + 1);
        int join = above.length();
        mApplying = true;
        above.append(below.getText());
        mContainer.removeViewAt(index + 1);
        mContainer.removeViewAt(index);
        mApplying = false;
        above.requestFocus();
        above.setSelection(join);
        record(false);
    }

    private EditText addEditText(int index, String text) {
        EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setTextSize(16);
        if (mTextColor != null) {
            editText.setTextColor(mTextColor);
        }
        editText.setText(text);
        editText.addTextChangedListener(mWatcher);
        editText.setOnKeyListener(mKeyListener);
        editText.setOnFocusChangeListener(mFocusListener);
        mContainer.addView(editText, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private void addImage(int index, String path, int width) {
        ImageView imageView = new ImageView(getContext());
        RichTextView.loadImage(imageView, path, width);
        mContainer.addView(imageView, index);
    }

    /** Takes what is shown as the new state (an undo step) if it changed, then reports. */
    private void record(boolean byTrim) {
        String now = buildEditData();
        if (!now.equals(mCurrent)) {
            mUndo.push(mCurrent);
            mRedo.clear();
            mCurrent = now;
            if (!byTrim) {
                dropUntrimmed();
            }
        }
        notifyState();
    }

    private void dropUntrimmed() {
        if (mUntrimmed != null) {
            mUntrimmed = null;
            if (mListener != null) {
                mListener.onTrim(true);
            }
        }
    }

    private void notifyState() {
        if (mListener != null) {
            mListener.onEmpty(!mCurrent.isEmpty());
            mListener.onRedoAndUndo(!mRedo.isEmpty(), !mUndo.isEmpty());
        }
    }
}
