/*
 * Holds headers in an insertion-ordered map; a single put skips null keys or values, and
 * put(HttpHeaders) copies another set's entries in.
 */
package com.example.jacky.http.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 请求头，按放入的顺序发送；同名的后放入者覆盖前者
 */
public class HttpHeaders implements Serializable {

    public static final String HEAD_KEY_USER_AGENT = "User-Agent";

    private LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            // putAll keeps an existing key's first position while replacing its value, so an
            // override does not move the header to the end.
            headersMap.putAll(headers.headersMap);
        }
    }

    public void setUserAgent(String userAgent) {
        put(HEAD_KEY_USER_AGENT, userAgent);
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public Set<String> getNames() {
        // Returns the map's live key view.
        return headersMap.keySet();
    }
}
