/*
 * Keeps one in-memory list per bean class, loaded on first use from a JSON array stored in a
 * preferences file under the class's full name. insert and update change that list and then
 * rewrite the whole array. getQueryAll hands out a new list holding the same objects. Every public
 * method is synchronized on the class, so the shared map is only touched under that lock.
 */
package com.pelbevan.crmcaller.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbevan.crmcaller.CrmCallerApp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简易的 bean 表存储（UserToken、MobileInfo），以 Gson JSON 存在 SharedPreferences
 */
public class DatabaseManager {

    private static final Gson GSON = new Gson();
    // 每个 bean 类一张表；update() 按对象引用找行，调用方须修改 getQueryAll 返回的对象
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();

    /**
     * Adding to or removing from the returned list leaves the table alone, but edits to its
     * objects change the rows in memory and are written on the next save of that class.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> List<T> getQueryAll(Class<T> cls) {
        return new ArrayList<>((List<T>) table(cls));
    }

    /**
     * Appends with no duplicate check, so inserting the same object twice stores it twice.
     */
    public static synchronized void insert(Object bean) {
        table(bean.getClass()).add(bean);
        save(bean.getClass());
    }

    public static synchronized void update(Object bean) {
        List<Object> rows = table(bean.getClass());
        for (Object row : rows) {
            // Identity comparison, not equals: a new object with the same content is appended as
            // another row.
            if (row == bean) {
                save(bean.getClass());
                return;
            }
        }
        rows.add(bean);
        save(bean.getClass());
    }

    /**
     * The first call for a class reads and parses the stored array; later calls reuse the cached
     * list, so each class is read once per process.
     */
    private static List<Object> table(Class<?> cls) {
        List<Object> rows = TABLES.get(cls);
        if (rows == null) {
            rows = new ArrayList<>();
            // The key is the full class name, so renaming or moving a bean class leaves its old
            // rows unread.
            String json = prefs().getString(cls.getName(), null);
            if (json != null) {
                for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                    rows.add(GSON.fromJson(e, cls));
                }
            }
            TABLES.put(cls, rows);
        }
        return rows;
    }

    /**
     * Only called after table(cls) has run, so TABLES.get(cls) is non-null here.
     */
    private static void save(Class<?> cls) {
        JsonArray array = new JsonArray();
        for (Object row : TABLES.get(cls)) {
            array.add(GSON.toJsonTree(row));
        }
        // apply() writes in the background; the in-memory list is already current for readers.
        prefs().edit().putString(cls.getName(), array.toString()).apply();
    }

    private static SharedPreferences prefs() {
        return CrmCallerApp.getInstance().getSharedPreferences("crm_database", Context.MODE_PRIVATE);
    }
}
