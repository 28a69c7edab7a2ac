/*
 * Callback base that adds a versioned User-Agent header at request start and hands conversion to
 * ResponseConverter2. T is taken from the concrete subclass's type argument.
 */
package com.symebex.carpool.callback;

import com.symebex.carpool.base.MyApplication;
import com.example.jacky.common_utils.AppUtils;
import com.example.jacky.http.callback.BaseCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class TypedBeanCallback<T> extends BaseCallback<T> {

    private Class<T> rawClass;
    /**
     * Cached after the first reflection, so later conversions on this callback skip it.
     */
    private Type resolvedType;

    public TypedBeanCallback() {

    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setUserAgent("Carpool/android/" + AppUtils.getVersionName(MyApplication.getAppContext()) + " ");
        request.headers(httpHeaders);
    }

    /**
     * A new ResponseConverter2 is built for each response and given the resolved type. Subclasses
     * must extend this class directly with T fixed, such as new TypedBeanCallback<Foo>(){}, or the
     * ParameterizedType cast fails.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        if (resolvedType == null) {
            if (rawClass != null) return new ResponseConverter2<>(rawClass).convertResponse(response);
            //从泛型父类中解析T的实际类型
            Type genType = getClass().getGenericSuperclass();
            resolvedType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return new ResponseConverter2<T>(resolvedType).convertResponse(response);
    }
}
