/*
 * Keeps cookies per host in an in-memory map that is filled lazily from SharedPreferences the
 * first time a host is used. saveCookie merges new cookies and rewrites the host's stored
 * persistent ones, while loadCookie drops expired cookies and returns those matching the URL. Both
 * public methods are synchronized, which guards the shared map.
 */
package com.example.jacky.http.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 按 host 保存 cookie：会话 cookie 只在内存中，有过期时间的同时写入 SharedPreferences
 */
public class CookieStore {

    private static final String COOKIE_PREFS = "jacky_cookie";

    private SharedPreferences cookiePrefs;
    /**
     * Maps host to a map keyed by name@domain plus path, so a cookie with the same name, domain
     * and path replaces the earlier one.
     */
    private Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public CookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> urlCookies) {
        Map<String, Cookie> hostCookies = hostCookies(url.host());
        for (Cookie cookie : urlCookies) {
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            // An expiry in the past is how a server deletes a cookie.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                hostCookies.remove(key);
            } else {
                hostCookies.put(key, cookie);
            }
        }
        // putStringSet replaces the host's previous entry, so removed or replaced cookies also
        // drop out of storage.
        Set<String> saved = new HashSet<>();
        for (Cookie cookie : hostCookies.values()) {
            if (cookie.persistent()) saved.add(cookie.toString());
        }
        cookiePrefs.edit().putStringSet(url.host(), saved).apply();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Iterator<Cookie> iterator = hostCookies(url.host()).values().iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            // Expired cookies are pruned from memory here, but the stored set is rewritten only on
            // the next saveCookie for that host.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                iterator.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new HashMap<>();
            // Cookie.parse needs a URL, so an http URL for the host is built; saved strings that
            // fail to parse are skipped.
            HttpUrl hostUrl = new HttpUrl.Builder().scheme("http").host(host).build();
            for (String saved : cookiePrefs.getStringSet(host, Collections.<String>emptySet())) {
                Cookie cookie = Cookie.parse(hostUrl, saved);
                if (cookie != null) hostCookies.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
            }
            cookies.put(host, hostCookies);
        }
        return hostCookies;
    }
}
