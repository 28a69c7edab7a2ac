/*
 * Wraps the login, verification-code, password and phone-number endpoints as one-call request
 * builders. Each method picks a URL and HTTP verb on HttpClient, attaches headers and parameters,
 * and hands the reply to the caller's callback, which parses it into the BaseBean type named in
 * the call. No method returns a value or keeps state, so the calls can be made in any order.
 * LoginPresenter supplies the callbacks and turns the replies into view calls.
 */
package com.symebex.carpool.ui.login;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.ImResetBean;
import com.symebex.carpool.bean.LoginData;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.httpcallback.DialogJsonNormalCallback;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.model.HttpHeaders;

import java.util.Map;

public class LoginModel {

    /**
     * Only the caller's headers go on this request; no token headers are added here, and the map
     * travels through upGetRuleJson rather than params().
     */
    public void ActLogin(Map<String , Object> params,HttpHeaders headers,ToastDialogCallback dialogJsonCallback){
        HttpClient.<BaseBean<LoginData>>post("https://rides-api.example/api/v1/user/login")
                .headers(headers)
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    /**
     * No headers are set on this request here, unlike the binding, reset and mobile calls below.
     */
    public void RefleshImPwd( Map<String , Object> params,ToastDialogCallback dialogJsonCallback){
        HttpClient.<BaseBean<ImResetBean>>post("https://rides-api.example/api/v1/user/refresh_im_token")
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }
     /**
      * The phone goes straight into the query string, so phone 5550100 gives
      * .../sms/100?phone=5550100; the forget and binding variants build their URLs the same way on
      * other sms paths.
      */
     public void ActGetCode( String phone,DialogJsonNormalCallback<BaseBean<Object>> callback){
         HttpClient.<BaseBean<Object>>get("https://common-api.example/api/v2/sms/100?phone=" +  phone)
                .execute(callback);
     }

    public void ActGetForgetCode( String phone,DialogJsonNormalCallback<BaseBean<Object>> callback){
        HttpClient.<BaseBean<Object>>get("https://common-api.example/api/v2/sms/102?phone=" +  phone)
                .execute(callback);
    }

    /**
     * Posts to the same sms/102 path that ActGetForgetCode reads with GET, but sends the map
     * through params() instead of a query string.
     */
    public void ActPosForgetCode(Map<String,Object> params,DialogJsonNormalCallback<BaseBean<Object>> callback){
        HttpClient.<BaseBean<Object>>post("https://common-api.example/api/v2/sms/102")
                .params(params)
                .execute(callback);
    }


    /**
     * The binding-code GET and POST both carry HttpHeaderUtils.tokenHeaders(), while the
     * forget-code pair carries no headers.
     */
    public void ActGetBindingCode( String phone,DialogJsonNormalCallback<BaseBean<Object>> callback){
        HttpClient.<BaseBean<Object>>get("https://common-api.example/api/v2/sms/103?phone=" +  phone)
                .headers(HttpHeaderUtils.tokenHeaders())
                .execute(callback);
    }

    public void ActPosBindingCode(Map<String,Object> params,DialogJsonNormalCallback<BaseBean<Object>> callback){
        HttpClient.<BaseBean<Object>>post( "https://common-api.example/api/v2/sms/103")
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(params)
                .execute(callback);
    }

    public void BindingAccount(Map<String, Object> params, HttpHeaders headers, ToastDialogCallback<BaseBean<LoginData>> dialogJsonCallback) {
        HttpClient.<BaseBean<LoginData>>post( "https://rides-api.example/api/v1/user/open_relate")
                .headers(headers)
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void Reset_Pwd( Map<String, Object> params, ToastDialogCallback<BaseBean<Object>> dialogJsonCallback) {
        HttpClient.<BaseBean<Object>>post( "https://rides-api.example/api/v1/user/reset_password" )
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    /**
     * Uses PATCH with the token headers, and the fields go through params() rather than
     * upGetRuleJson.
     */
    public void UpdateMobile( Map<String, Object> params, DialogJsonNormalCallback<BaseBean<Object>> dialogJsonCallback) {
        HttpClient.<BaseBean<Object>>patch( "https://common-api.example/api/v1/passport/mobile" )
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(params)
                .execute(dialogJsonCallback);
    }
}
