/*
 * Turns an OkHttp response into T. Plain String, JSONObject and JSONArray targets are read
 * straight from the body text. Every other target is first read as a CallBackBean envelope: its
 * value is decoded to bytes, AES-decrypted with the key and IV bytes given inline, passed through
 * PatternUtil, and then parsed with Gson. convertResponse settles the target type once and
 * dispatches on its shape. For BaseBean targets with a real data type, the server code is checked
 * afterwards, and any code not accepted ends conversion with an IllegalStateException; a few codes
 * also trigger logout or an update prompt.
 */
package com.symebex.carpool.callback;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CallBackBean;
import com.symebex.carpool.bean.SimpleBean;
import com.symebex.carpool.utils.LoginHelper;
import com.symebex.carpool.utils.Logger;
import com.example.jacky.base.JackBaseApplication;
import com.example.jacky.common_utils.crypto.AesUtils;
import com.example.jacky.common_utils.crypto.EncodingUtils;
import com.example.jacky.common_utils.encryption.PatternUtil;
import com.example.jacky.http.convert.Converter;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseConverter<T> implements Converter<T> {

    /**
     * Target class from the Class constructor; it is only consulted while resolvedType is null.
     */
    private Class<T> rawClass;
    /**
     * Target type, either passed in or read once from the subclass's generic superclass and then
     * cached for later calls.
     */
    private Type resolvedType;

    /**
     * The no-arg form only works from a subclass that fixes T, such as new
     * ResponseConverter<User>(){}. On a plain instance the superclass is Object, and the
     * ParameterizedType cast in convertResponse fails.
     */
    public ResponseConverter() {
    }

    public ResponseConverter(Type resolvedType) {
        this.resolvedType = resolvedType;
    }

    public ResponseConverter(Class<T> rawClass) {
        this.rawClass = rawClass;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {

        // Resolution order: an explicit Type wins, then an explicit Class, then reflection on the
        // subclass.
        if (resolvedType == null) {
            if (rawClass != null) return parseByClass(response,rawClass);
            //未传入类型时，从泛型父类中解析
            Type genType = getClass().getGenericSuperclass();
            resolvedType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }

        // Dispatch by shape: BaseBean<User> goes to parseParameterized, User.class goes to
        // parseByClass, and anything else, such as a generic array type, goes to parseByType.
        if(resolvedType instanceof ParameterizedType){
            return parseParameterized(response,(ParameterizedType)resolvedType);
        }else if(resolvedType instanceof Class<?>){
            return parseByClass(response,(Class<?>)resolvedType);
        }else{
            return parseByType(response,resolvedType);
        }
    }

    /**
     * Returns null when there is no target class or no body. The three raw JSON and text types are
     * taken from the body unencrypted; everything else goes through the encrypted envelope.
     */
    private T parseByClass(Response response,Class<?> typeClass) throws Exception {

        if (typeClass == null) return null;
        //从响应对象中拿到响应数据
        ResponseBody body = response.body();
        if (body == null) return null;
        T t = null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (typeClass == String.class) {
            // For a String target, the raw body text is returned as is, with no envelope or
            // decryption.
            t = (T) body.string();
            response.close();
        }else if(typeClass == JSONObject.class){
            t = (T) new JSONObject(body.string());
            response.close();
        }else if(typeClass == JSONArray.class){
            t = (T) new JSONArray(body.string());
            response.close();
        } else {
            CallBackBean bean = JsonUtils.fromJsonReader(jsonReader, CallBackBean.class);
            if (bean != null) {
                // The envelope value is decoded and decrypted, then turned into text with new
                // String, which uses the platform default charset. The text after
                // PatternUtil.excludeUselessCode is the JSON that Gson parses.
                byte[] decodeData = AesUtils.decrypt(EncodingUtils.decode(bean.getValue()),
                        "AES_KEY_PLACEHOLDER".getBytes(),
                        "AES_IV_PLACEHOLDER".getBytes());
                String s = PatternUtil.excludeUselessCode(new String(decodeData));

                t = JsonUtils.fromJsonClass(s, (Class<T>) typeClass);
                response.close();
            }else{
                // A null envelope only closes the response, and the method yields null rather than
                // an error.
                response.close();
            }
        }
        return t;
    }

    /**
     * Uses the same envelope decryption as parseByClass, but Gson gets the full Type, so shapes
     * such as generic arrays keep their element types. A null envelope returns null.
     */
    private T parseByType(Response response, Type type) throws Exception {
        if (type == null) return null;

        //从响应对象中拿到响应数据
        ResponseBody body = response.body();
        if (body == null) return null;
        T t = null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        CallBackBean bean = JsonUtils.fromJsonReader(jsonReader, CallBackBean.class);
        if (bean != null) {
            byte[] decodeData = AesUtils.decrypt(EncodingUtils.decode(bean.getValue()),
                    "AES_KEY_PLACEHOLDER".getBytes(),
                    "AES_IV_PLACEHOLDER".getBytes());
            String s = PatternUtil.excludeUselessCode(new String(decodeData));

            t = JsonUtils.fromJsonType(s, type);
            response.close();
        }else{
            response.close();
        }

        return t;
    }

    /**
     * Only the first type argument is inspected; for example, BaseBean<User> yields User.
     * Non-BaseBean generics such as List<User> are decrypted and parsed with the full type, with
     * no code check.
     */
    private T parseParameterized(Response response,ParameterizedType type) throws Exception {
        if (type == null) return null;
        //从响应对象中拿到响应数据
        ResponseBody body = response.body();
        if (body == null) return null;
        T t = null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        Type rawType = type.getRawType();
        Type typeArgument = type.getActualTypeArguments()[0];
        if (rawType != BaseBean.class) {
            CallBackBean bean = JsonUtils.fromJsonReader(jsonReader, CallBackBean.class);
            if (bean != null) {
                byte[] decodeData = AesUtils.decrypt(EncodingUtils.decode(bean.getValue()),
                        "AES_KEY_PLACEHOLDER".getBytes(),
                        "AES_IV_PLACEHOLDER".getBytes());
                String s = PatternUtil.excludeUselessCode(new String(decodeData));
                t = JsonUtils.fromJsonType(s, type);
                response.close();
            }else{
                response.close();
            }

        } else {
            // For BaseBean<Void>, the decrypted JSON is read as SimpleBean and converted with
            // toBase, so replies without a data type skip the code check below.
            if (typeArgument == Void.class) {
                CallBackBean bean = JsonUtils.fromJsonReader(jsonReader, CallBackBean.class);
                if (bean != null) {
                    byte[] decodeData = AesUtils.decrypt(EncodingUtils.decode(bean.getValue()),
                            "AES_KEY_PLACEHOLDER".getBytes(),
                            "AES_IV_PLACEHOLDER".getBytes());
                    String s = PatternUtil.excludeUselessCode(new String(decodeData));
                    SimpleBean simpleBean = JsonUtils.fromJsonClass(s, SimpleBean.class);
                    t = (T) simpleBean.toBase();
                    response.close();
                }else {
                    response.close();
                }

            } else {
                // In this branch a missing envelope is an error (the else below throws), unlike
                // the other branches, which return null.
                CallBackBean callBackBean = JsonUtils.fromJsonReader(jsonReader, CallBackBean.class);
                BaseBean baseBean = null;
                if (callBackBean != null) {
                    byte[] decodeData = AesUtils.decrypt(EncodingUtils.decode(callBackBean.getValue()),
                            "AES_KEY_PLACEHOLDER".getBytes(),
                            "AES_IV_PLACEHOLDER".getBytes());
                    String s = PatternUtil.excludeUselessCode(new String(decodeData));
                    // The decrypted JSON is logged through Logger before it is parsed.
                    Logger.INSTANCE.logError(s);
                    // If the data does not fit the declared type, the reply is reparsed as a plain
                    // BaseBean, so code and desc still reach the switch.
                    try {
                        baseBean = JsonUtils.fromJsonType(s, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                        baseBean = JsonUtils.fromJsonClass(s, BaseBean.class);
                    }
                } else {
                    throw new IllegalStateException("---服务器出错json---");
                }
                // The response is closed before the code check, so the throws below leave no body
                // open.
                response.close();
                // Concatenation puts numeric and text codes in one switch: code 10001 becomes
                // "10001", and a text code such as "NIM" has its own case.
                String stateCode = baseBean.getCode() + "";
                String desc = baseBean.getDesc();

                // Only "0" and "50008" pass unconditionally, and "10002" passes only with
                // LoginData data; every other code, listed or not, throws. Listed codes mostly use
                // a localized string resource, a few use fixed text, and unlisted ones use the
                // server's desc.
                switch (stateCode) {
                    case "0":
                        break;
                    case "20002":
                        // This message alone is read through the top activity instead of the
                        // application context, so it needs an activity on top.
                        throw new IllegalStateException(JackBaseApplication.getInstance().getTopActivity().getString(R.string.http_20002));

                    case "20004":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_20004));

                    case "991":
                        throw new IllegalStateException("http method 错误");

                    case "992":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_992));

                    //token过期
                    case "993":
                        // The session is logged out before the exception is thrown, so the logout
                        // happens even though the caller only gets an error.
                        LoginHelper.INSTANCE.logoutOnTokenFail();
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.token_fail));
                    // Follows the same logout-then-throw path as 993, with its own message.
                    case "10004":
                        //token 过期处理
                        LoginHelper.INSTANCE.logoutOnTokenFail();
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10004));



                    // Shows the update dialog and still fails the request with the http_883
                    // message.
                    case "883":
                        //提示升级
                        LoginHelper.INSTANCE.showUpdateDialog();
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_883));

                    case "994":
                        throw new IllegalStateException("参数解密不通过");

                    case "995":
                        throw new IllegalStateException("参数被篡改");


                    case "996":
                        throw new IllegalStateException("操作待支持");

                    case "10001":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10001));

                    case "10002":
                        // WeChat login with no bound account: the reply carries the code WXEntryActivity binds with
                        if (baseBean.getData() instanceof com.symebex.carpool.bean.LoginData) break;
                        // Any other data here, including null, makes 10002 an error.
                        throw new IllegalStateException(MyApplication.getAppContext().getString(R.string.http_10002));

                    case "10003":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10003));

                    case "10005":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10005));

                    case "10006":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10006));

                    case "10007":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10007));

                    case "10008":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10008));

                    case "10009":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10009));

                    case "10010":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10010));

                    case "10100":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10100));

                    case "10200":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10200));

                    case "10101":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10101));

                    case "20001":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_20001));

                    case "20005":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_20005));

                    case "20006":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_20006));

                    case "20007":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_20007));

                    case "30001":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_30001));

                    case "30002":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_30002));

                    case "30003":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_30003));

                    case "30004":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_30004));

                    case "30010":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_30010));


                    case "30005":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_30005));

                    case "30008":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_30008));

                    case "50001":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_50001));
                    case "50002":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_50002));

                    case "50005":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_50005));

                    case "50006":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_50006));

                    case "50007":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_50007));

                    case "40001":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_40001));

                    case "NIM":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_NIM));

                    case "30006":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_30006));

                    case "10111":
                        throw new IllegalStateException(MyApplication.getAppContext().getResources().getString(R.string.http_10111));

                    // 50008 is treated like 0: the bean is returned as the result.
                    case "50008":
                        break;
                    default:
                        // Codes with no case fail with the server's own desc as the message.
                        throw new IllegalStateException(desc);

                }
                // This point is reached only for accepted codes; the bean is cast to T without a
                // check.
                t = (T) baseBean;
            }
        }

        return t;
    }
}
