/*
 * Wraps the points mall HTTP endpoints as thin methods that each build a POST request typed to the
 * bean its callback expects. The class has no fields, so calls share no state and can be made in
 * any order or at the same time. Each method builds its request, adds headers and parameters, and
 * executes it in one chain, leaving all parsing and error handling to the callback passed in.
 * Three of them, joinMaterial, createOrder and updateOrder, also take caller-supplied headers that
 * are added after the integral ones.
 */
package com.symebex.carpool.ui.mall;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CreatOrderBean;
import com.symebex.carpool.bean.GetDoublePointBean;
import com.symebex.carpool.bean.GetPrizeBean;
import com.symebex.carpool.bean.GiftListBean;
import com.symebex.carpool.bean.ListWaitBean;
import com.symebex.carpool.bean.MallGiftHistoryBean;
import com.symebex.carpool.bean.MallHistoryBean;
import com.symebex.carpool.bean.MyPointHistoryBean;
import com.symebex.carpool.bean.OrderDetailBean;
import com.symebex.carpool.bean.PeriodBean;
import com.symebex.carpool.bean.PointInfo;
import com.symebex.carpool.callback.ToastDialogTypedCallback;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.callback.RequestCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.request.PostRequest;

import java.util.Map;

/**
 * Endpoints of the points mall service. Every call is a POST carrying the shared integral headers,
 * sends params through upGetRuleJson, and hands the response to the given callback.
 */
public class MallApi {

    /**
     * Parses the lottery prize response into BaseBean<ListWaitBean> and hands it to the typed
     * callback.
     */
    public void loadPrizeList(Map<String, Object> params, TypedCallback<BaseBean<ListWaitBean>> callback) {
        PostRequest<BaseBean<ListWaitBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/lottery/prize")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Posts to the same prize endpoint as loadPrizeList, but the request is typed Object and
     * results go to a plain RequestCallback, so the caller decodes the body itself.
     */
    public void loadPrizeListWithCallback(Map<String, Object> params, RequestCallback callback) {

        PostRequest<Object> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/lottery/prize")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Returns the goods available in the mall as BaseBean<GiftListBean>.
     */
    public void loadGoodsList(Map<String, Object> params, TypedCallback<BaseBean<GiftListBean>> callback) {
        PostRequest<BaseBean<GiftListBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/goods/list")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Fetches the user's point account as BaseBean<PointInfo>.
     */
    public void loadAccountInfo(Map<String, Object> params, TypedCallback<BaseBean<PointInfo>> callback) {
        PostRequest<BaseBean<PointInfo>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/account/info")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Joins the double-points lottery; the reply is read as GetDoublePointBean.
     */
    public void joinDoublePoint(Map<String, Object> params, TypedCallback<BaseBean<GetDoublePointBean>> callback) {
        PostRequest<BaseBean<GetDoublePointBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/lottery/join_integral")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Unlike most endpoints here, this one reports through a ToastDialogTypedCallback, and its
     * payload is the nested ListWaitBean.ListBean rather than the whole list.
     */
    public void queryPrizes(Map<String, Object> params, ToastDialogTypedCallback<BaseBean<ListWaitBean.ListBean>> callback) {
        PostRequest<BaseBean<ListWaitBean.ListBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/lottery/prize_query")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Loads the winners of a lottery as BaseBean<GetPrizeBean>.
     */
    public void loadWinners(Map<String, Object> params, TypedCallback<BaseBean<GetPrizeBean>> callback) {
        PostRequest<BaseBean<GetPrizeBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/lottery/winners")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Loads past lottery entries as BaseBean<MallHistoryBean>.
     */
    public void loadLotteryHistory(Map<String, Object> params, TypedCallback<BaseBean<MallHistoryBean>> callback) {
        PostRequest<BaseBean<MallHistoryBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/lottery/history")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Its reply is parsed as MallHistoryBean, the same type the history call returns.
     */
    public void joinMaterial(Map<String, Object> params, HttpHeaders headers,
                      TypedCallback<BaseBean<MallHistoryBean>> callback) {
        PostRequest<BaseBean<MallHistoryBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/lottery/join_material")
                .headers(HttpHeaderUtils.integralHeaders()).headers(headers);
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Loads the issued numbers of a lottery period as BaseBean<PeriodBean>.
     */
    public void loadPeriodNumbers(Map<String, Object> params, TypedCallback<BaseBean<PeriodBean>> callback) {
        PostRequest<BaseBean<PeriodBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/lottery/numbers")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Creates a mall order; extra headers are layered on top of the integral ones as in
     * joinMaterial.
     */
    public void createOrder(Map<String, Object> params, HttpHeaders headers,
                     TypedCallback<BaseBean<CreatOrderBean>> callback) {
        PostRequest<BaseBean<CreatOrderBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/order/create")
                .headers(HttpHeaderUtils.integralHeaders()).headers(headers);
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Uses the v2 order detail path while every other endpoint here is under v1.
     */
    public void loadOrderDetail(Map<String, Object> params, TypedCallback<BaseBean<OrderDetailBean>> callback) {
        PostRequest<BaseBean<OrderDetailBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v2/order/detail")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * The reply body is typed Object, so the callback receives the envelope without a parsed
     * payload.
     */
    public void updateOrder(Map<String, Object> params, HttpHeaders headers,
                     ToastDialogTypedCallback<BaseBean<Object>> callback) {
        PostRequest<BaseBean<Object>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/order/update")
                .headers(HttpHeaderUtils.integralHeaders()).headers(headers);
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Lists the user's gift orders as BaseBean<MallGiftHistoryBean>.
     */
    public void loadGiftOrders(Map<String, Object> params, TypedCallback<BaseBean<MallGiftHistoryBean>> callback) {
        PostRequest<BaseBean<MallGiftHistoryBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/order/list")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }

    /**
     * Lists point transactions as BaseBean<MyPointHistoryBean>.
     */
    public void loadPointHistory(Map<String, Object> params, TypedCallback<BaseBean<MyPointHistoryBean>> callback) {
        PostRequest<BaseBean<MyPointHistoryBean>> myRequest = HttpClient.post("https://www.m.integral.carpool.example/api/v1/integral/list")
                .headers(HttpHeaderUtils.integralHeaders());
        myRequest.upGetRuleJson(params).execute(callback);
    }
}
