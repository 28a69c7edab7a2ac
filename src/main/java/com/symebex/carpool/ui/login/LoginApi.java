/*
 * Wraps each login, SMS-code, password and phone-binding endpoint in one method that builds a
 * single HttpClient request and passes the caller's callback to execute, so the callback receives
 * the reply. Methods differ in verb, host, body encoding and headers. Most portal calls attach
 * HttpHeaderUtils.tokenHeaders(). login and bindOpenAccount take their headers from the caller,
 * and refreshImToken and sendRegisterSmsCode send none. No state is kept between calls.
 */
package com.symebex.carpool.ui.login;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.LoginData;
import com.symebex.carpool.callback.DialogCallback;
import com.symebex.carpool.callback.DialogTypedCallback;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.callback.ToastDialogTypedCallback;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.model.HttpHeaders;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Thin wrappers over HttpClient. Each builds one request against the app or portal host
 * and hands the result to the callback.
 */
public class LoginApi {

    /**
     * The caller supplies the headers, so no HttpHeaderUtils headers are added here, and the map
     * goes out through upGetRuleJson as the body.
     */
    public void login(Map<String, Object> map, HttpHeaders headers, DialogTypedCallback callback) {
        HttpClient.post("https://app.rideshare.example/api/v1/user/login").headers(headers).upGetRuleJson(map).execute(callback);
    }

    /**
     * Sends a prebuilt RequestBody flagged as multipart, so the caller must assemble the form
     * parts before calling.
     */
    public void verifySmsCode(RequestBody body, DialogCallback callback) {
        HttpClient.post("https://portal.rideshare.example/api/v2/sms/verify").headers(HttpHeaderUtils.tokenHeaders()).upRequestBody(body).isMultipart(true).execute(callback);
    }

    public void refreshImToken(Map<String, Object> map,ToastDialogTypedCallback callback) {
        HttpClient.post("https://app.rideshare.example/api/v1/user/refresh_im_token").upGetRuleJson(map).execute(callback);
    }

    /**
     * The phone is concatenated into the query string as given, so it must need no escaping; for
     * example, 12345678901 yields the query phone=12345678901.
     */
    public void sendRegisterSmsCode(String phone, DialogCallback<BaseBean<Object>> callback) {
        HttpClient.get("https://portal.rideshare.example/api/v2/sms/100?phone=" + phone).execute(callback);
    }


    /**
     * Uses the same path as requestResetCode below, but as a GET with the phone in the query
     * instead of a POST with form params.
     */
    public void requestResetCodeByPhone(String phone, DialogCallback<BaseBean<Object>> callback) {
        HttpClient.get("https://portal.rideshare.example/api/v2/sms/102?phone=" + phone).headers(HttpHeaderUtils.tokenHeaders()).execute(callback);
    }

    /**
     * Takes no input, so only the token headers identify the caller; fetchSmsRules below has the
     * same shape.
     */
    public void fetchSmsLimits(DialogCallback<BaseBean<Object>> callback) {
        HttpClient.get("https://portal.rideshare.example/api/v2/sms/201").headers(HttpHeaderUtils.tokenHeaders()).execute(callback);
    }

    public void fetchSmsRules(DialogCallback<BaseBean<Object>> callback){
        HttpClient.get("https://portal.rideshare.example/api/v2/sms/202").headers(HttpHeaderUtils.tokenHeaders()).execute(callback);
    }

    public void requestResetCode(Map<String, Object> params, ToastDialogCallback<BaseBean<Object>> callback){
        HttpClient.post("https://portal.rideshare.example/api/v2/sms/102").headers(HttpHeaderUtils.tokenHeaders()).params(params).execute(callback);
    }

    public void requestBindingCodeByPhone(String phone, DialogCallback<BaseBean<Object>> callback) {
        HttpClient.get("https://portal.rideshare.example/api/v2/sms/103?phone=" + phone).headers(HttpHeaderUtils.tokenHeaders()).execute(callback);
    }


    /**
     * This is the POST counterpart of requestBindingCodeByPhone, sending the params as form fields
     * with the token headers.
     */
    public void requestBindingCode(Map<String, Object> params, ToastDialogCallback<BaseBean<Object>> callback) {
        HttpClient.post("https://portal.rideshare.example/api/v2/sms/103").headers(HttpHeaderUtils.tokenHeaders()).params(params).execute(callback);
    }

    /**
     * Typed to deliver LoginData like login, and likewise sends only the headers the caller passes
     * in.
     */
    public void bindOpenAccount(Map<String, Object> params, HttpHeaders headers, DialogTypedCallback<BaseBean<LoginData>> callback) {
        HttpClient.post("https://app.rideshare.example/api/v1/user/open_relate").headers(headers).upGetRuleJson(params).execute(callback);
    }

    /**
     * Unlike changePassword, this goes to the app host as a POST with the map through
     * upGetRuleJson, plus the token headers.
     */
    public void resetPassword(Map<String, Object> params, ToastDialogTypedCallback<BaseBean<Object>> callback) {
        HttpClient.post("https://app.rideshare.example/api/v1/user/reset_password").headers(HttpHeaderUtils.tokenHeaders()).upGetRuleJson(params).execute(callback);

    }

    /**
     * Sends a PATCH with form params and token headers; changeMobile below follows the same shape
     * for another path.
     */
    public void changePassword(Map<String, Object> params, ToastDialogCallback<BaseBean<Object>> callback) {
        HttpClient.patch("https://portal.rideshare.example/api/v1/passport/password").headers(HttpHeaderUtils.tokenHeaders()).params(params).execute(callback );
    }

    public void changeMobile(Map<String, Object> params, ToastDialogCallback<BaseBean<Object>> callback) {
        HttpClient.patch("https://portal.rideshare.example/api/v1/passport/mobile").headers(HttpHeaderUtils.tokenHeaders()).params(params).execute(callback);
    }
}
