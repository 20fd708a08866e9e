/*
 * Stores and reads SharedPreferences in private mode. put and get use the shared file through
 * putToFile and getFromFile. Those two pick the typed editor call or getter from the runtime class
 * of the value or the default, while the typed helpers below skip that check. Each write ends in
 * apply, so it is queued to disk without waiting.
 */
package com.cytalia.uicommon.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one shared file for every key, plus named files through
 * getFromFile / putToFile. get / put pick the type from the default's or the value's class.
 */
public class SpUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        putToFile(context, FILE_NAME, key, object);
    }

    public static <T> T get(Context context, String key, T defaultObject) {
        return getFromFile(context, FILE_NAME, key, defaultObject);
    }

    public static void putToFile(Context context, String fileName, String key, Object object) {
        SharedPreferences.Editor editor = sp(context, fileName).edit();
        // Checks run String, Integer, Boolean, Float, Long; a Double or any other class falls to
        // the last branch and is stored as text, so 1.5d is saved as the string "1.5" and null as
        // "null".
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

    @SuppressWarnings("unchecked")
    public static <T> T getFromFile(Context context, String fileName, String key, T defaultObject) {
        SharedPreferences sp = sp(context, fileName);
        Object value;
        // The default's class decides the getter, so the stored type must match it: a key put as
        // 5L and read with the Integer default 0 makes getInt throw ClassCastException.
        if (defaultObject instanceof String) {
            value = sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            value = sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            value = sp.getLong(key, (Long) defaultObject);
        } else {
            // A null default or an unsupported class returns the default without reading the file.
            value = defaultObject;
        }
        return (T) value;
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context, FILE_NAME).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context, FILE_NAME).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        sp(context, FILE_NAME).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context, FILE_NAME).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context, FILE_NAME).edit().putString(key, value).apply();
    }
}
