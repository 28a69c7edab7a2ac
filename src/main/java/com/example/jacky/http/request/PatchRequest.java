/*
 * Builds a PATCH request on Request: the constructor fixes the method, and the overrides only
 * narrow the return type so chained calls stay PatchRequest.
 */
package com.example.jacky.http.request;

import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.request.base.Request;

import java.util.Map;

/**
 * PATCH 请求
 */
public class PatchRequest<T> extends Request<T, PatchRequest<T>> {

    public PatchRequest(String url) {
        super("PATCH", url);
    }

    @Override
    public PatchRequest<T> headers(HttpHeaders headers) {
        return super.headers(headers);
    }

    @Override
    public PatchRequest<T> params(Map<String, Object> params) {
        return super.params(params);
    }

    @Override
    public PatchRequest<T> upGetRuleJson(Map<String, Object> params) {
        return super.upGetRuleJson(params);
    }
}
