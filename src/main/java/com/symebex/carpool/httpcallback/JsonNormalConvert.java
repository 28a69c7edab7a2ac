/*
 * Turns an OkHttp Response into a value of the requested type. The target type comes from a Type,
 * from a Class, or from the type argument of an anonymous subclass. String, JSONObject and
 * JSONArray are built from the body text, and any other type is read by JsonUtils through a Gson
 * JsonReader over the body stream. Parameterized BaseBean and BaseBeanMessageBean results have
 * their code field checked, and a non-zero code reaches the caller as an IllegalStateException
 * instead of a value. The helper methods close the response themselves, and convertResponse also
 * closes it in a finally block on the Type path.
 */
package com.symebex.carpool.httpcallback;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.BaseBeanMessageBean;
import com.symebex.carpool.bean.SimpleBean;
import com.symebex.carpool.callback.JsonUtils;
import com.example.jacky.http.convert.Converter;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonNormalConvert<T> implements Converter<T> {
    /**
     * Target type, either passed to the Type constructor or resolved and cached by convertResponse
     * on its first call.
     */
    private Type type;
    /**
     * Set only by the Class constructor; it is used only while type is still null.
     */
    private Class<T> clazz;

    /**
     * With this constructor the converter must be created as an anonymous subclass such as new
     * JsonNormalConvert<BaseBean<User>>(){}, because convertResponse reads the type argument from
     * the generic superclass and casts it to ParameterizedType.
     */
    public JsonNormalConvert() {
    }


    public JsonNormalConvert(Type type) {
        this.type = type;
    }

    public JsonNormalConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Resolution order: an explicit type wins, then clazz, then the superclass type argument.
        if (type == null) {
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                // The result is stored in the field, so later calls skip this reflection; for new
                // JsonNormalConvert<BaseBean<User>>(){} the stored type is BaseBean<User>, which
                // the ParameterizedType branch below handles.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else return parseClass(response, clazz);

        }

        try {
            if (type instanceof ParameterizedType)
                return parseParameterizedType(response, (ParameterizedType) type);
            else if (type instanceof Class)
                return parseClass(response, (Class<?>) type);
            else return parseType(response, type);
        } finally {
            // Runs whether parsing succeeds or a code check throws, so the body is released on
            // error paths too.
            response.close();
        }
    }

    /**
     * 按普通 Class 解析：String、JSONObject、JSONArray 直接读取，其余类型用 Gson 解析
     */
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        // A null class or a missing body yields null rather than an exception.
        if (rawType == null) return null;
        T value = null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // The three built-in JSON and text types read the whole body as a string; only the final
        // branch uses the JsonReader created above.
        if (rawType == String.class) {
            value = (T) body.string();
            response.close();
        } else if (rawType == JSONObject.class) {
            value = (T) new JSONObject(body.string());
            response.close();
        } else if (rawType == JSONArray.class) {
            value = (T) new JSONArray(body.string());
            response.close();
        } else {
            value = (T) JsonUtils.fromJsonReader(jsonReader, rawType);
            response.close();
        }
        return value;
    }

    /**
     * 既不是 Class 也不是泛型参数化类型时，直接按 type 用 Gson 解析
     */
    private T parseType(Response response, Type type) throws Exception {
        // Reached for Type values that are neither a Class nor a ParameterizedType, and parsed
        // with no code check.
        if (type == null) return null;
        T value = null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        value = (T) JsonUtils.fromJsonReader(jsonReader, type);
        response.close();
        return value;
    }

    /**
     * 解析泛型类型，BaseBean 与 BaseBeanMessageBean 会检查返回码，非 0 时抛出异常
     */
    @SuppressWarnings("unchecked")
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;

        T value = null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // For BaseBean<User>, rawType is BaseBean.class and typeArgument is User.class; only the
        // first type argument is examined.
        Type rawType = type.getRawType();                 // 泛型的实际类型
        Type typeArgument = type.getActualTypeArguments()[0];   // 泛型的参数
        if (rawType == BaseBean.class) {
            // A Void argument is parsed as a SimpleBean and converted with toBase, and no code
            // check is applied on this path.
            if (typeArgument == Void.class) {
                SimpleBean lzyResponse = JsonUtils.fromJsonReader(jsonReader, SimpleBean.class);
                response.close();
                return (T) lzyResponse.toBase();
            } else {
                // The body is buffered into a string because a stream can be read only once, and
                // the fallback below needs a second parse.
                String json = body.string();
                try {
                    // If the typed parse throws JsonIOException, the buffered body is parsed again
                    // as a raw BaseBean.
                    BaseBean baseBean = JsonUtils.fromJsonReader(new JsonReader(new StringReader(json)), type);
                    value = (T) baseBean;
                } catch (JsonIOException e) {
                    e.printStackTrace();
                    BaseBean baseBean = JsonUtils.fromJsonReader(new JsonReader(new StringReader(json)), BaseBean.class);
                    value = (T) baseBean;
                }

                // From here on the parsed bean is inspected for its server result code before it
                // is returned.
                response.close();
                //归一化处理
                BaseBean baseBean = (BaseBean) value;
                // Appending "" makes the comparisons below work as string equality whatever the
                // type of code is; "0" is the only success value, and it skips every branch and
                // returns the bean.
                String code = baseBean.code + "";
                String message = baseBean.getDesc();
                if (!code.equals("0")) {
                    // Each listed code is mapped to a message from the application's string
                    // resources, so the exception text comes from the app rather than the server.
                    if (code.equals("20002")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_20002));
                    } else if (code.equals("991")) {
                        // The codes 991 to 996 use fixed message strings instead of string
                        // resources.
                        throw new IllegalStateException("http method \u9519\u8bef");
                    } else if (code.equals("992")) {
                        throw new IllegalStateException("\u53c2\u6570\u683c\u5f0f\u4e0d\u6b63\u786e");
                    } else if (code.equals("993")) {
                        throw new IllegalStateException("jwt token\u4e0d\u5408\u6cd5 & \u5931\u6548");
                    } else if (code.equals("994")) {
                        throw new IllegalStateException("\u53c2\u6570\u89e3\u5bc6\u4e0d\u901a\u8fc7");
                    } else if (code.equals("995")) {
                        throw new IllegalStateException("\u53c2\u6570\u88ab\u7be1\u6539");
                    } else if (code.equals("996")) {
                        throw new IllegalStateException("\u64cd\u4f5c\u5f85\u652f\u6301");
                    } else if (code.equals("10001")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10001));
                    } else if (code.equals("10002")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10002));
                    } else if (code.equals("10003")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10003));
                    } else if (code.equals("10004")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10004));
                    } else if (code.equals("10005")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10005));
                    } else if (code.equals("10006")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10006));
                    } else if (code.equals("10007")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10007));
                    } else if (code.equals("10008")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10008));
                    } else if (code.equals("10009")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10009));
                    } else if (code.equals("10010")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10010));
                    } else if (code.equals("10100")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10100));
                    } else if (code.equals("10101")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_10101));
                    } else if (code.equals("20001")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_20001));
                    } else if (code.equals("20002")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_20002));
                    } else if (code.equals("20005")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_20005));
                    } else if (code.equals("20006")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_20006));
                    } else if (code.equals("20007")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_20007));
                    } else if (code.equals("30001")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_30001));
                    } else if (code.equals("30002")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_30002));
                    } else if (code.equals("30003")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_30003));
                    } else if (code.equals("30004")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_30004));
                    } else if (code.equals("30005")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_30005));
                    } else if (code.equals("30008")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_30008));
                    } else if (code.equals("50001")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_50001));
                    } else if (code.equals("50002")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_50002));
                    } else if (code.equals("50005")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_50005));
                    } else if (code.equals("50006")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_50006));
                    } else if (code.equals("50007")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_50007));
                    } else if (code.equals("40001")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_40001));
                    } else if (code.equals("NIM")) {
                        throw new IllegalStateException(MyApplication.getInstance().getResources().getString(R.string.http_NIM));
                    } else if (!code.equals("50008")) {
                        // 50008 不抛异常，照常返回结果
                        throw new IllegalStateException(message);
                    }
                }

            }
        } else if (rawType == BaseBeanMessageBean.class) {
            // This type gets a simpler check: any non-zero code throws with the server's own
            // description as the message.
            value = JsonUtils.fromJsonReader(jsonReader, type);
            response.close();
            BaseBeanMessageBean baseBean = (BaseBeanMessageBean) value;
            String code = baseBean.code + "";
            String message = baseBean.getDesc();
            if (!code.equals("0")) {
                throw new IllegalStateException(message);
            }
        } else {
            // Other parameterized types, such as List<User>, are parsed directly with no code
            // check.
            value = JsonUtils.fromJsonReader(jsonReader, type);
            response.close();
        }

        return value;
    }
}
