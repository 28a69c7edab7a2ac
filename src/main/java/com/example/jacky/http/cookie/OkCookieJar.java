/*
 * Adapts a CookieStore to OkHttp's CookieJar: cookies OkHttp receives are stored through
 * saveCookie, and cookies for each outgoing request come from loadCookie, both keyed by the URL's
 * host.
 */
package com.example.jacky.http.cookie;

import com.example.jacky.http.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 把 okhttp 的 cookie 交给 CookieStore 保存和读取
 */
public class OkCookieJar implements CookieJar {

    private CookieStore cookieStore;

    public OkCookieJar(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }
}
