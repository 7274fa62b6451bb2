package com.peltario.paizhaoquzioff.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ui.view.PZToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * String helpers, including the note content format: a JSON array of items
 * {"type":"text"|"img","content":...}, e.g. "abc" is stored as [{"type":"text","content":"abc"}].
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for the ASCII letters a-z and A-Z.
     */
    public static boolean isAlpha(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * True when the text holds at least one CJK ideograph.
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first 6 characters, or the whole text when it is shorter.
     */
    public static String getFirst6Char(String str) {
        return getFirstChars(str, 6);
    }

    /**
     * The first 12 characters, used as a note title.
     */
    public static String substringfirst12(String str) {
        return getFirstChars(str, 12);
    }

    private static String getFirstChars(String str, int count) {
        if (str == null) {
            return "";
        }
        return str.length() > count ? str.substring(0, count) : str;
    }

    /**
     * Wraps plain text as note content: "abc" becomes [{"type":"text","content":"abc"}].
     */
    public static String result2Json(String text) {
        JSONArray array = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put("type", "text");
            item.put("content", text == null ? "" : text);
            array.put(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * The note's list of items, or null when the content is plain text, which may begin with "["
     * too: a list holds objects and ends with "]".
     */
    private static JSONArray itemList(String content) {
        try {
            JSONArray array = new JSONArray(content);
            if (content.trim().endsWith("]") && (array.length() == 0 || array.optJSONObject(0) != null)) {
                return array;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * The plain text of note content: the text items joined by line breaks, images left out.
     * Content that is not a list of items is returned as it is.
     */
    public static String result2String(String content) {
        if (isEmpty(content)) {
            return "";
        }
        JSONArray array = itemList(content);
        if (array == null) {
            return content;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && "text".equals(item.optString("type"))) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(item.optString("content"));
            }
        }
        return builder.toString();
    }

    /**
     * Appends the items of one note's content to a merged list, followed by a comma unless it is
     * the last note. The caller wraps the result in "[" and "]". Content that is not a list of
     * items is taken as plain text.
     */
    public static StringBuilder getMergeText(StringBuilder mergeString, String content, boolean isLast) {
        String items = isEmpty(content) ? "" : content.trim();
        JSONArray array = itemList(items);
        items = array != null ? array.toString() : result2Json(items);
        if (items.length() < 3) {
            items = result2Json(result2String(items));
        }
        mergeString.append(items.substring(1, items.length() - 1));
        if (!isLast) {
            mergeString.append(",");
        }
        return mergeString;
    }

    /**
     * The text with every occurrence of the search word shown in colour (case-insensitive).
     */
    public static CharSequence getSearchWord(String text, String searchWord) {
        if (isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (isEmpty(searchWord)) {
            return spannable;
        }
        String lowerText = text.toLowerCase();
        String lowerWord = searchWord.toLowerCase();
        int index = lowerText.indexOf(lowerWord);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#257dc8")), index,
                    index + lowerWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerWord, index + lowerWord.length());
        }
        return spannable;
    }

    /**
     * Puts the text on the clipboard and confirms with a toast.
     */
    public static void copyString(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        PZToast.makeSuccessText(context, "复制成功").show();
    }

    /**
     * The display name of a translation language code, looked up in R.array.language_name
     * (entries "code name..."); the code itself when it is not listed.
     */
    public static CharSequence getLanguageValue(Context context, String code) {
        String[] languages = context.getResources().getStringArray(R.array.language_name);
        for (String language : languages) {
            String[] parts = language.split(" +");
            if (parts.length >= 2 && parts[0].equals(code)) {
                StringBuilder name = new StringBuilder();
                for (int i = 1; i < parts.length; i++) {
                    name.append(parts[i]);
                }
                return name.toString();
            }
        }
        return code;
    }
}
