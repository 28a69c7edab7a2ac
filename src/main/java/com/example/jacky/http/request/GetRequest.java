/*
 * A GET request on the shared Request base; its headers and params overrides only narrow the
 * return type to GetRequest<T>, so chained calls keep the subclass type.
 */
package com.example.jacky.http.request;

import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.request.base.Request;

import java.util.Map;

/**
 * GET 请求，参数拼在 url 上
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super("GET", url);
    }

    @Override
    public GetRequest<T> headers(HttpHeaders headers) {
        return super.headers(headers);
    }

    @Override
    public GetRequest<T> params(Map<String, Object> params) {
        return super.params(params);
    }
}
