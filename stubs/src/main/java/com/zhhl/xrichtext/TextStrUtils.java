// Stand-in for the private XRichText fork's TextStrUtils: reads the stored note, a JSON array of
// {"type":"text"|"img","content":...}, and writes it back.
package com.zhhl.xrichtext;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TextStrUtils {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The blocks of a stored note; text that is not such an array becomes one "text" block. */
    public static ArrayList<EditData> getInputStrList(String str) {
        ArrayList<EditData> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        try {
            ArrayList<EditData> parsed = GSON.fromJson(str, new TypeToken<ArrayList<EditData>>() {
            }.getType());
            if (parsed != null) {
                for (EditData data : parsed) {
                    if (data != null && data.getType() != null) {
                        list.add(data);
                    }
                }
            }
        } catch (RuntimeException e) {
            EditData data = new EditData();
            data.setType("text");
            data.setContent(str);
            list.add(data);
        }
        return list;
    }

    /** The stored form of the blocks. */
    static String toJson(List<EditData> list) {
        return GSON.toJson(list);
    }
}
