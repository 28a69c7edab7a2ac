/*
 * Collects headers, parameters, files and an optional body, then turns them into one OkHttp
 * request when execute runs. execute calls onStart, builds the request through generateRequest and
 * generateRequestBody, and enqueues it on HttpClient's OkHttpClient, retrying failed connections
 * up to HttpClient's retry count. Every outcome becomes a Response passed through deliver, which
 * calls onSuccess or onError and then onFinish. The state waits in the instance fields until
 * execute, so all setters must run before it.
 */
package com.example.jacky.http.request.base;

import android.content.Context;

import com.example.jacky.http.HttpClient;
import com.example.jacky.http.callback.RequestCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.model.Response;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 所有请求的基类：收集请求头、参数和请求体，execute 时交给 HttpClient 的 OkHttpClient 异步执行。
 * GET 的参数拼在 url 上；其他请求的参数组成表单，有文件或 isMultipart 时组成 multipart。
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    protected String method;
    protected String url;
    protected HttpHeaders headers = new HttpHeaders();
    /**
     * Insertion order is kept, so query or form fields go out in the order they were put.
     */
    protected Map<String, Object> params = new LinkedHashMap<>();
    protected Map<String, File> files = new LinkedHashMap<>();
    protected RequestBody requestBody;
    protected boolean isMultipart;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
        // Common headers are added first, before any headers passed to headers().
        headers.put(HttpClient.getInstance().getCommonHeaders());
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R params(Map<String, Object> params) {
        // A null map is ignored; a key already present takes the new value.
        if (params != null) this.params.putAll(params);
        return (R) this;
    }

    protected R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    /**
     * 参数以 JSON 作为请求体
     */
    protected R upGetRuleJson(Map<String, Object> params) {
        // Serializes the map passed in, not this.params, and the body then takes the place of form
        // or multipart building.
        requestBody = RequestBody.create(MEDIA_TYPE_JSON, new Gson().toJson(params));
        return (R) this;
    }

    /**
     * 请求体原样发送，不再使用参数
     */
    protected R upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    protected R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    /**
     * onStart 在请求生成之前回调，在其中添加的请求头也会发送
     */
    public void execute(RequestCallback<?> requestCallback) {
        final RequestCallback<T> callback = (RequestCallback<T>) requestCallback;
        // onStart runs before generateRequest, so headers or params it adds are still sent.
        callback.onStart(this);
        final HttpClient client = HttpClient.getInstance();
        client.getOkHttpClient().newCall(generateRequest()).enqueue(new Callback() {
            // The same Callback is enqueued again for every retry, so this count spans all
            // attempts: with a retry count of 2, the first two failures retry and the third
            // delivers the error, three attempts in all.
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retried++ < client.getRetryCount()) {
                    // A Call can run only once, so each retry enqueues a clone.
                    call.clone().enqueue(this);
                } else {
                    deliver(callback, Response.<T>error(networkError(com.example.jacky.R.string.network_error, e), null));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                // A non-2xx status is delivered as an error; convertResponse is not called for it.
                if (!rawResponse.isSuccessful()) {
                    rawResponse.close();
                    IOException e = new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message());
                    deliver(callback, Response.<T>error(networkError(com.example.jacky.R.string.network_load_error, e), rawResponse));
                    return;
                }
                try {
                    // Anything convertResponse throws, its own errors included, is delivered as an
                    // error together with the raw response.
                    deliver(callback, Response.success(callback.convertResponse(rawResponse), rawResponse));
                } catch (Throwable e) {
                    // Callers read getException().getMessage(), so it is never null.
                    Throwable error = e.getMessage() == null ? new IllegalStateException(e.toString(), e) : e;
                    deliver(callback, Response.<T>error(error, rawResponse));
                }
            }
        });
    }

    private void deliver(final RequestCallback<T> callback, final Response<T> response) {
        HttpClient.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * The server could not be reached or answered an HTTP error: the app's text for it is the message.
     */
    private static Throwable networkError(int resId, Throwable cause) {
        Context context = HttpClient.getInstance().getContext();
        // Without a context the message falls back to the cause's toString(), e.g.
        // "java.io.IOException: HTTP 404 Not Found" for the error built above.
        return new IllegalStateException(context != null ? context.getString(resId) : cause.toString(), cause);
    }

    private okhttp3.Request generateRequest() {
        // HttpUrl.get throws IllegalArgumentException for a malformed url; this surfaces in
        // execute after onStart, before anything is enqueued.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        RequestBody body = null;
        // GET sends params as query parameters and no body, since OkHttp rejects a body on GET.
        if ("GET".equals(method)) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        } else {
            body = generateRequestBody();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build()).method(method, body);
        for (String name : headers.getNames()) {
            builder.header(name, headers.get(name));
        }
        return builder.build();
    }

    private RequestBody generateRequestBody() {
        // A body from upGetRuleJson or upRequestBody wins; params and files are then not sent.
        if (requestBody != null) return requestBody;
        // A plain form body only when no file was added and multipart was not asked for.
        if (!isMultipart && files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            File value = file.getValue();
            // Each file part takes the file's own name as its filename and is typed
            // application/octet-stream.
            multipart.addFormDataPart(file.getKey(), value.getName(), RequestBody.create(MEDIA_TYPE_STREAM, value));
        }
        return multipart.build();
    }
}
