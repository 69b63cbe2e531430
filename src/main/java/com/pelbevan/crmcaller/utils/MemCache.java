/*
 * Holds objects in one static HashMap shared by the whole process, keyed by string, with no expiry
 * or size limit.
 */
package com.pelbevan.crmcaller.utils;

import java.util.HashMap;

/**
 * 内存缓存
 */
public final class MemCache {
    private static HashMap<String, Object> mCache = new HashMap<>();

    private MemCache() {

    }

    public static void put(String key, Object obj) {
        mCache.put(key, obj);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        if (mCache.containsKey(key)) {
            return (T) mCache.get(key);
        }
        return null;
    }


    public static void remove(String key) {
        if (mCache.containsKey(key)) {
            mCache.remove(key);
        }
    }


    public static boolean hasKey(String key) {
        return mCache.containsKey(key);
    }
}
