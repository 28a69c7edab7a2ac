/*
 * Decodes an encrypted json response. It reads the body, parses it as CallBackBean, decodes the
 * value with EncodingUtils, decrypts it with AES using fixed key and IV bytes, strips text with
 * PatternUtil, and parses the result into the target BaseBean type. If that bean's code passes,
 * the bean is returned directly. Anything else is rebuilt into a fresh response and handed to the
 * wrapped ResponseConverter.
 */
package com.symebex.carpool.callback;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CallBackBean;
import com.example.jacky.common_utils.crypto.AesUtils;
import com.example.jacky.common_utils.crypto.EncodingUtils;
import com.example.jacky.common_utils.encryption.PatternUtil;
import com.example.jacky.http.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 同 ResponseConverter，但 20002 不抛异常，交给调用方处理
 */
public class DecryptJsonConverter<T> implements Converter<T> {

    private Type resolvedType;
    private ResponseConverter<T> converter;

    public DecryptJsonConverter(Type resolvedType) {
        this.resolvedType = resolvedType;
        converter = new ResponseConverter<>(resolvedType);
    }

    /**
     * With a raw Class, resolvedType stays null, so the check below fails and every response goes
     * straight to ResponseConverter.
     */
    public DecryptJsonConverter(Class<T> rawClass) {
        converter = new ResponseConverter<>(rawClass);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Only BaseBean<...> targets are intercepted. For example, a Type for BaseBean<String>
        // qualifies, while a plain Class or List<String> is delegated untouched.
        if (!(resolvedType instanceof ParameterizedType)
                || ((ParameterizedType) resolvedType).getRawType() != BaseBean.class) {
            return converter.convertResponse(response);
        }
        ResponseBody body = response.body();
        if (body == null) return null;
        String json = body.string();
        // The body has now been consumed and cannot be read twice. The fallback below therefore
        // rebuilds the response from the saved json string.
        response.close();
        CallBackBean bean = JsonUtils.fromJsonClass(json, CallBackBean.class);
        if (bean != null && bean.getValue() != null) {
            byte[] decodeData = AesUtils.decrypt(EncodingUtils.decode(bean.getValue()),
                    "AES_KEY_PLACEHOLDER".getBytes(),
                    "AES_IV_PLACEHOLDER".getBytes());
            String s = PatternUtil.excludeUselessCode(new String(decodeData));
            BaseBean baseBean = JsonUtils.fromJsonType(s, resolvedType);
            // Unchecked cast: the bean was parsed with resolvedType, which is T's type.
            if (baseBean != null && passes(baseBean.getCode())) return (T) baseBean;
        }
        //其余返回码照 ResponseConverter 处理
        return converter.convertResponse(response.newBuilder()
                .body(ResponseBody.create(body.contentType(), json)).build());
    }

    /**
     * 不抛异常、连同 data 交给调用方的返回码
     */
    protected boolean passes(int code) {
        // ResponseConverter2 overrides this to swap in its own set of passing codes.
        return code == 20002;
    }
}
