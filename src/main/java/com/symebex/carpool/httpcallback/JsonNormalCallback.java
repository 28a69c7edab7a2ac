/*
 * Resolves T from the subclass's generic superclass once and caches it in type. Each response then
 * gets a new JsonNormalConvert built for that type.
 */
package com.symebex.carpool.httpcallback;

import com.example.jacky.http.callback.BaseCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 明文 json 的回调，由 JsonNormalConvert 解析
 */
public abstract class JsonNormalCallback<T> extends BaseCallback<T> {

    private Type type;

    public JsonNormalCallback() {
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            //从泛型父类中解析T的实际类型
            Type genType = getClass().getGenericSuperclass();
            // This needs a subclass that fixes T. For example, new
            // DialogJsonNormalCallback<PointInfo>(){} yields PointInfo.
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return new JsonNormalConvert<T>(type).convertResponse(response);
    }
}
