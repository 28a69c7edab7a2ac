/*
 * Wraps seven HTTP endpoints for payment, wallet, order and user data as POST calls. Every method
 * sends the caller's parameter map through upGetRuleJson with the token headers from
 * HttpHeaderUtils, then hands the caller's callback straight to execute. Parsing the response and
 * reacting to it are left to that callback and HttpClient. The class keeps no state, so the calls
 * can be made in any order.
 */
package com.symebex.carpool.ui.pay;

import com.symebex.carpool.callback.DialogTypedCallback;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.callback.TypedBeanCallback;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.PayBean;
import com.symebex.carpool.bean.PayResultBean;
import com.symebex.carpool.bean.UserInfo;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.http.HttpClient;

import java.util.List;
import java.util.Map;

public class PayApi {
    /**
     * Posts the payment-check fields, including the optional pay_pwd. The result comes back as a
     * PayBean inside BaseBean.
     */
    public void checkPayment(Map<String, Object> map, final TypedBeanCallback<BaseBean<PayBean>> typeCallback) {
        HttpClient.post("https://api.example/api/v1/pay/checking")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(typeCallback);
    }

    public void registerWallet(Map<String, Object> map, final DialogTypedCallback<BaseBean<String>> typeCallback) {
        HttpClient.post("https://api.example/api/v1/wallet/register")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(typeCallback);
    }

    /**
     * Both the reset flow (k_pwd plus sms_code) and the change flow (o_pwd) in PayPresenter send
     * their different field sets to this one endpoint.
     */
    public void updatePayPassword(Map<String, Object> map, final DialogTypedCallback<BaseBean<String>> typeCallback) {
        HttpClient.post("https://api.example/api/v1/wallet/update_pwd")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(typeCallback);
    }

    public void getOrderResult(Map<String, Object> map, final TypedCallback<BaseBean<PayResultBean>> typeCallback) {
        HttpClient.post("https://api.example/api/v1/order/result")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(typeCallback);
    }

    public void updateWalletStatus(Map<String, Object> map, final DialogTypedCallback<BaseBean<String>> typeCallback) {
        HttpClient.post("https://api.example/api/v1/wallet/update_status")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(typeCallback);
    }

    /**
     * The response data is a list, so an order list arrives as List<PayResultBean> rather than the
     * single bean that getOrderResult returns.
     */
    public void getOrderList(Map<String, Object> map, final TypedCallback<BaseBean<List<PayResultBean>>> typeCallback) {
        HttpClient.post("https://api.example/api/v1/order/list")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(typeCallback);
    }

    /**
     * Unlike the other six methods, this one posts to a different host, though with the same token
     * headers.
     */
    public void getUserInfo(Map<String, Object> map, final TypedCallback<BaseBean<UserInfo>> typeCallback) {
        HttpClient.post("https://www.m.app.example/api/v1/user/info")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(typeCallback);
    }
}
