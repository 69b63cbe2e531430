// Stand-in for XUtil's SPUtils (com.xuexiang.xutil.data): SharedPreferences get/put, objects stored as Gson JSON, written from the app's callers.
package com.xuexiang.xutil.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.xuexiang.xutil.XUtil;

import java.lang.reflect.Type;

public final class SPUtils {
    private static final Gson GSON = new Gson();

    private SPUtils() {
    }

    @SuppressWarnings("deprecation")
    public static SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(XUtil.getContext());
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return XUtil.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean putInt(SharedPreferences sp, String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public static int getInt(SharedPreferences sp, String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static boolean putBoolean(SharedPreferences sp, String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(SharedPreferences sp, String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static boolean putString(SharedPreferences sp, String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    public static String getString(SharedPreferences sp, String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static boolean putObject(SharedPreferences sp, String key, Object value) {
        return sp.edit().putString(key, value == null ? null : GSON.toJson(value)).commit();
    }

    /** The stored object parsed as the given type, or null when absent or unreadable. */
    public static <T> T getObject(SharedPreferences sp, String key, Type type) {
        String json = sp.getString(key, null);
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
