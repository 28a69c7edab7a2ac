/*
 * Builds a POST request on Request; the overrides narrow the return type to PostRequest for
 * chaining, and the file, JSON, raw-body and multipart setters, protected in Request, become
 * public here.
 */
package com.example.jacky.http.request;

import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.request.base.Request;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * POST 请求
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super("POST", url);
    }

    @Override
    public PostRequest<T> headers(HttpHeaders headers) {
        return super.headers(headers);
    }

    @Override
    public PostRequest<T> params(Map<String, Object> params) {
        return super.params(params);
    }

    /**
     * 上传文件，和其他参数一起组成 multipart 请求体
     */
    @Override
    public PostRequest<T> params(String key, File file) {
        return super.params(key, file);
    }

    @Override
    public PostRequest<T> upGetRuleJson(Map<String, Object> params) {
        return super.upGetRuleJson(params);
    }

    @Override
    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        // A body set here wins over parameters, files and multipart in Request.
        return super.upRequestBody(requestBody);
    }

    @Override
    public PostRequest<T> isMultipart(boolean isMultipart) {
        // True forces a multipart body even with no files; adding any file already forces it.
        return super.isMultipart(isMultipart);
    }
}
