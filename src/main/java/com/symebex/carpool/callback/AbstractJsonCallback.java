/*
 * Base callback that turns an HTTP response into T. It finds T from the subclass's generic
 * superclass and hands the parsing to ResponseConverter.
 */
package com.symebex.carpool.callback;

import com.example.jacky.http.callback.BaseCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class AbstractJsonCallback<T> extends BaseCallback<T> {

    private Type resolvedType;

    public AbstractJsonCallback() {

    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (resolvedType == null) {
            //从泛型父类中解析T的实际类型
            Type genType = getClass().getGenericSuperclass();
            // This works only when a concrete subclass fixes T. For example, new
            // AbstractJsonCallback<BaseBean<PassengerBean>>(){} yields BaseBean<PassengerBean>.
            resolvedType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return new ResponseConverter<T>(resolvedType).convertResponse(response);
    }
}
