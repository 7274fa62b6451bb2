package com.peltario.paizhaoquzioff.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltario.paizhaoquzioff.App;

/**
 * SharedPreferences wrapper over one file. The type of the stored value follows the value put, and
 * get reads by the type of the default, so callers cast the result to that type.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    /**
     * Stores a String, Integer, Boolean, Float or Long as that type; anything else as its
     * toString().
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSP(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * Returns the stored value read as the type of defaultObject, or defaultObject when the key was
     * never written.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSP(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * Same as put(Context, String, Object) with the application context.
     */
    public static void put(String key, Object object) {
        put(App.mContext, key, object);
    }

    /**
     * Same as get(Context, String, Object) with the application context.
     */
    public static Object get(String key, Object defaultObject) {
        return get(App.mContext, key, defaultObject);
    }

    public static boolean contains(Context context, String key) {
        return getSP(context).contains(key);
    }

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
