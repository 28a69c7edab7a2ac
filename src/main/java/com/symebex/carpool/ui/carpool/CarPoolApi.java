/*
 * Wraps the trip, address, passport and carpool content endpoints of a remote HTTP API, with each
 * method sending one request and passing the reply to the caller's callback. Every method takes
 * the same steps: it builds a GET, POST or PATCH with HttpClient, attaches the token headers from
 * HttpHeaderUtils, adds the caller's parameters through params() or upGetRuleJson, then calls
 * execute. The class holds no fields, so the calls share no state and can run in any order. The
 * methods differ only in verb, path, parameter route and the callback's declared result type.
 */
package com.symebex.carpool.ui.carpool;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.BaseBeanMessageBean;
import com.symebex.carpool.bean.CarPoolBean;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.bean.CarpoolDetailBean;
import com.symebex.carpool.bean.CheckResultBean;
import com.symebex.carpool.bean.HistoryTripBean;
import com.symebex.carpool.bean.HistoryTripBeanV2;
import com.symebex.carpool.bean.MyAddressBean;
import com.symebex.carpool.bean.NewAddressBean;
import com.symebex.carpool.bean.PassengerBean;
import com.symebex.carpool.callback.AbstractJsonCallback;
import com.symebex.carpool.callback.DialogCallback;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.callback.ToastDialogTypedCallback;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.request.GetRequest;
import com.example.jacky.http.request.PatchRequest;
import com.example.jacky.http.request.PostRequest;

import java.util.List;
import java.util.Map;

public class CarPoolApi {

    /**
     * Lists trips from the v2 trips path. getTripHistory, getTripInfo and getWallTrips below have
     * the same shape and callback type, and differ only in their path and API version.
     */
    public void getTrips(Map<String, Object> params, AbstractJsonCallback<BaseBean<CarPoolBean>> callback) {
        GetRequest request = HttpClient.get("https://www.trips.example/api/v2/trips").headers(HttpHeaderUtils.tokenHeaders())
                .params(params);
        request.execute(callback);
    }

    public void getTripHistory(Map<String,Object> params,AbstractJsonCallback<BaseBean<CarPoolBean>> callback) {
        GetRequest request = HttpClient.get("https://www.trips.example/api/v1/trips/history").headers(HttpHeaderUtils.tokenHeaders())
                .params(params);
        request.execute(callback);
    }

    public void getTripInfo(Map<String, Object> params, AbstractJsonCallback<BaseBean<CarPoolBean>> callback) {
        GetRequest request = HttpClient.get("https://www.trips.example/api/v2/trips/info").headers(HttpHeaderUtils.tokenHeaders())
                .params(params);
        request.execute(callback);
    }

    public void getWallTrips(Map<String, Object> params, AbstractJsonCallback<BaseBean<CarPoolBean>> callback) {
        GetRequest request = HttpClient.get("https://www.trips.example/api/v2/trips/wall").headers(HttpHeaderUtils.tokenHeaders())
                .params(params);
        request.execute(callback);
    }

    /**
     * tripId is placed between "/" and "/passengers" under the v1 wall path, so trip "42" targets
     * .../trips/wall/42/passengers. getWallTrips uses v2 instead. This call sends no parameter
     * map.
     */
    public void getPassengers(String tripId, AbstractJsonCallback<BaseBean<PassengerBean>> callback) {
        GetRequest request = HttpClient.get("https://www.trips.example/api/v1/trips/wall" + "/" + tripId + "/passengers")
                .headers(HttpHeaderUtils.tokenHeaders());
        request.execute(callback);
    }

    public void getCommentList(Map<String, Object> params, TypedCallback<BaseBean<CarPoolCommonList>> callback) {
        // The content-service endpoints are POSTs that pass params through upGetRuleJson. The
        // trip GETs pass them through params().
        PostRequest request = HttpClient.post("https://www.content.example/api/v1/content/comment/list")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    /**
     * commentHeader is attached before the token headers, so both header sets go on the same
     * request. The parameters take the upGetRuleJson route that the other content-service POSTs
     * use.
     */
    public void postComment(Map<String, Object> params, HttpHeaders commentHeader, ToastDialogTypedCallback<BaseBean<CarPoolBean>> callback) {
        PostRequest request = HttpClient.post("https://www.content.example/api/v1/content/comment/post")
                .headers(commentHeader)
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    public void updateTripInfo(Map<String,Object> params, Integer car_status, String type, DialogCallback<BaseBean<Object>> callback) {
        // car_status and type are joined into the URL as plain text. Status 2 with type "seat"
        // gives .../trips/info/2?type=seat, and a null car_status becomes the text "null" in the
        // path by Java string concatenation.
        PatchRequest request = HttpClient.patch("https://www.trips.example/api/v1/trips/info" + "/" + car_status + "?type=" + type)
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    public void updateTrip(Map<String, Object> params, String type, ToastDialogCallback<BaseBeanMessageBean<String>> callback) {
        // type is appended straight after "trips" with no separator, so it has to carry its own
        // leading slash: "/cancel" gives .../trips/cancel, while "cancel" gives .../tripscancel.
        // Unlike updateTripInfo, the parameters go through params().
        PatchRequest request = HttpClient.patch("https://www.trips.example/api/v1/trips" + type)
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(params);
        request.execute(callback);
    }

    public void getTripDetail(String tripId, AbstractJsonCallback<BaseBean<CarpoolDetailBean>> callback) {
        GetRequest request = HttpClient.get("https://www.trips.example/api/v1/trips/" + tripId)
                .headers(HttpHeaderUtils.tokenHeaders());
        request.execute(callback);
    }

    public void postTrip(String tripId, Map<String, Object> params, ToastDialogCallback<BaseBeanMessageBean<BaseBean>> callback) {
        // This POSTs to the trip's own path and sends params through params(), not upGetRuleJson
        // like the content endpoints.
        PostRequest request = HttpClient.post("https://www.trips.example/api/v1/trips/" + tripId).headers(HttpHeaderUtils.tokenHeaders()).params(params);
        request.execute(callback);
    }

    /**
     * Uses the same endpoint and parameter route as getTripsHistory. The two differ only in
     * whether the reply is declared as a list of HistoryTripBeanV2 or of HistoryTripBean.
     */
    public void getTripsHistoryV2(Map<String, Object> params, ToastDialogTypedCallback<BaseBean<List<HistoryTripBeanV2>>> callback) {
        PostRequest request = HttpClient.post("https://www.content.example/api/v1/carpool/trips_history")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    public void getTripsHistory(Map<String,Object> params, ToastDialogTypedCallback<BaseBean<List<HistoryTripBean>>> callback) {
        PostRequest request = HttpClient.post("https://www.content.example/api/v1/carpool/trips_history")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    /**
     * A plain GET on the address path, with the caller's map added through params().
     */
    public void getMyAddress(Map<String, Object> params, ToastDialogCallback<BaseBean<MyAddressBean>> callback) {
        GetRequest request = HttpClient.get("https://www.trips.example/api/v1/address/my")
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(params);
        request.execute(callback);
    }

    public void getCitys(AbstractJsonCallback<BaseBean<List<String>>> callback) {
        // The query is fixed at type=1 and the method takes no parameters, so every call requests
        // the same resource.
        GetRequest request = HttpClient.get("https://www.trips.example/api/v1/address/citys?type=" + 1)
                .headers(HttpHeaderUtils.tokenHeaders());
        request.execute(callback);
    }

    /**
     * passportId is appended after "/", and the update fields go through params(). This differs
     * from updateTripInfo, which sends its PATCH parameters through upGetRuleJson.
     */
    public void updatePassport(Map<String, Object> params, String passportId, ToastDialogCallback<BaseBean<NewAddressBean>> callback) {
        PatchRequest request = HttpClient.patch("https://www.trips.example/api/v1/passport" + "/" + passportId)
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(params);
        request.execute(callback);
    }

    /**
     * This call and getUnreadCount below are content-service POSTs built exactly like
     * getCommentList, differing only in path and declared result type.
     */
    public void getCheckResult(Map<String, Object> params, TypedCallback<BaseBean<CheckResultBean>> callback) {
        PostRequest request = HttpClient.post("https://www.content.example/api/v1/carpool/check_result")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    public void getUnreadCount(Map<String, Object> params, TypedCallback<BaseBean<String>> callback) {
        PostRequest request = HttpClient.post("https://www.content.example/api/v1/carpool/read_unread_count")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

}
