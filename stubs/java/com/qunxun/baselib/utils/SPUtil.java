// Stands in for the base library com.qunxun.baselib (not served by any registry): utils.SPUtil.
package com.qunxun.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qunxun.baselib.app.BaseApplication;

/**
 * SharedPreferences by key, in the default file or a named one. A value is read by the type of
 * its default (String, Boolean or Integer); putting null removes the key.
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(String fileName) {
        return BaseApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        put(FILE_NAME, key, value);
    }

    public static void put(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = sp(fileName).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        return get(FILE_NAME, key, defaultValue);
    }

    public static Object get(String fileName, String key, Object defaultValue) {
        SharedPreferences sp = sp(fileName);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static boolean contains(String key) {
        return sp(FILE_NAME).contains(key);
    }

    public static void remove(String key) {
        sp(FILE_NAME).edit().remove(key).apply();
    }

    /**
     * Empties the default file only; named files such as env_file and account_data are kept.
     */
    public static void clear() {
        sp(FILE_NAME).edit().clear().apply();
    }
}
