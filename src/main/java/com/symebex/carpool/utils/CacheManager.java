/*
 * Caches objects under a name made of class name, slash and key. Each object is held in a HashMap
 * and also as Gson JSON in the object_cache preferences file. Reads check the map first, then
 * parse the stored JSON and keep the result in the map. Writes update both stores, and a null
 * write deletes from both. The alias methods only delegate, and all map access goes through
 * synchronized methods on the singleton.
 */
package com.symebex.carpool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.symebex.carpool.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 对象缓存：按 (类, key) 存取，内存中保留一份，同时以 json 写入 SharedPreferences，重启后仍可读出
 */
public class CacheManager {
    private static CacheManager instance;
    /**
     * Holds the very instances callers passed in or got back. Mutating a cached object changes the
     * in-memory copy, but its stored JSON stays stale until put is called again.
     */
    private final Map<String, Object> objects = new HashMap<>();
    private final Gson gson = new Gson();

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences("object_cache", Context.MODE_PRIVATE);
    }

    /**
     * 读取缓存，没有时返回 null
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> cls, String key) {
        // E.g. TokenBean with key Token becomes the full class name plus "/Token". The same key
        // under another class is a separate entry.
        String name = cls.getName() + "/" + key;
        if (objects.containsKey(name)) {
            return (T) objects.get(name);
        }
        String json = preferences().getString(name, null);
        if (json == null) {
            return null;
        }
        // Gson returns null for stored JSON that is the literal null. That null is then kept in
        // the map, and later gets return it without rereading.
        T t = gson.fromJson(json, cls);
        objects.put(name, t);
        return t;
    }

    public <T> T getObject(Class<T> cls, String key) {
        return get(cls, key);
    }

    public <T> T readObject(Class<T> cls, String key) {
        return get(cls, key);
    }

    /**
     * 写入缓存，value 为 null 时删除该 key
     */
    public synchronized <T> void put(Class<T> cls, T value, String key) {
        String name = cls.getName() + "/" + key;
        if (value == null) {
            objects.remove(name);
            preferences().edit().remove(name).apply();
            return;
        }
        objects.put(name, value);
        preferences().edit().putString(name, gson.toJson(value)).apply();
    }

    public <T> void save(Class<T> cls, T value, String key) {
        put(cls, value, key);
    }

    public <T> void saveObject(Class<T> cls, T value, String key) {
        put(cls, value, key);
    }

    /**
     * 删除该类的全部缓存
     */
    public synchronized void remove(Class<?> cls) {
        String prefix = cls.getName() + "/";
        // The prefix includes the slash, so a class whose name merely starts with this class's
        // name is left alone.
        objects.keySet().removeIf(name -> name.startsWith(prefix));
        SharedPreferences.Editor editor = preferences().edit();
        for (String name : preferences().getAll().keySet()) {
            if (name.startsWith(prefix)) {
                editor.remove(name);
            }
        }
        editor.apply();
    }

    public void clear(Class<?> cls) {
        remove(cls);
    }
}
