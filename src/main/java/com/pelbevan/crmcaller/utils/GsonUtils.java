/*
 * Thin wrappers over one shared Gson; the Type overload handles generic targets such as a
 * TypeToken's type, which a Class cannot express.
 */
package com.pelbevan.crmcaller.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T GsonToBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
