/*
 * Sends the carpool screen's network calls to two hosts. Trip listing, history, detail, seat
 * posting and passport updates go to a trip API host. Comments, history records, site lists and
 * result checks go to a content API host. Trip-host calls that take a map send it with params() on
 * GET, PATCH or POST. Content-host calls are all POSTs that hand the map to upGetRuleJson()
 * instead. Several methods take a caller string that is concatenated straight into the URL, so the
 * caller decides the final path.
 */
package com.symebex.carpool.ui.carpool;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.BaseBeanMessageBean;
import com.symebex.carpool.bean.CarPoolBean;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.bean.CarpoolDetailBean;
import com.symebex.carpool.bean.CheckResultBean;
import com.symebex.carpool.bean.HistoryTripBean;
import com.symebex.carpool.bean.PassengerBean;
import com.symebex.carpool.bean.SiteListBean;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.httpcallback.DialogJsonNormalCallback;
import com.symebex.carpool.callback.AbstractJsonCallback;
import com.symebex.carpool.httpcallback.JsonNormalCallback;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.request.GetRequest;
import com.example.jacky.http.request.PatchRequest;
import com.example.jacky.http.request.PostRequest;

import java.util.List;
import java.util.Map;

/**
 * Each method builds one request with the header from HttpHeaderUtils.tokenHeaders() and starts
 * it. Results come back only through the callback that is passed in. The class has no fields, so
 * it keeps nothing between calls.
 */
public class CarpoolModel {

    /**
     * Map entries become query parameters on the trips GET. The reply type BaseBean<CarPoolBean>
     * is shared with getHistoryTrip, getPassengerNeedle and getEmptySeat, so the presenter reads
     * all four replies the same way.
     */
    public void getTopSchedule(Map<String, Object> map, final JsonNormalCallback<BaseBean<CarPoolBean>> callback) {
        HttpClient.get("https://trip-api.example/api/v1/trips")
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(map)
               .execute(callback);


    }

    /**
     * Same request shape as getTopSchedule; only the path differs, ending in /trips/history.
     */
    public void getHistoryTrip(Map<String, Object> map, final JsonNormalCallback<BaseBean<CarPoolBean>> callback) {
        HttpClient.get("https://trip-api.example/api/v1/trips/history")
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(map)
				 .execute(callback);
    }

    public void getPassengerNeedle(Map<String, Object> map, final JsonNormalCallback<BaseBean<CarPoolBean>> callback) {
        HttpClient.get("https://trip-api.example/api/v1/trips/info")
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(map)
               .execute(callback);
    }

    /**
     * Same shape again, aimed at /trips/wall; the map's entries decide which wall entries come
     * back.
     */
    public void getEmptySeat(Map<String, Object> map, final JsonNormalCallback<BaseBean<CarPoolBean>> callback) {
        HttpClient.get("https://trip-api.example/api/v1/trips/wall")
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(map)
               .execute(callback);
    }

    /**
     * wall_id is joined into the path as given, so "42" yields .../trips/wall/42/passengers. No
     * query parameters are sent, so the id is the only input.
     */
    public void getPassengerEmptySeat(String wall_id, final JsonNormalCallback<BaseBean<PassengerBean>> callback) {
        HttpClient.get("https://trip-api.example/api/v1/trips/wall/" + wall_id + "/passengers")
                .headers(HttpHeaderUtils.tokenHeaders())
                .execute(callback);
    }

    /**
     * POST whose map goes through upGetRuleJson rather than params. It takes the broader
     * AbstractJsonCallback type instead of JsonNormalCallback.
     */
    public void getCommonList(Map<String, Object> map, final AbstractJsonCallback<BaseBean<CarPoolCommonList>> callback) {
        HttpClient.post("https://content-api.example/api/v1/content/comment/list")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
               .execute(callback);
    }

    public void AddCommon(Map<String, Object> map, HttpHeaders headers, final ToastDialogCallback<BaseBean<CarPoolBean>> callback) {
        HttpClient.post("https://content-api.example/api/v1/content/comment/post")
                .headers(headers)
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(callback);
    }


    /**
     * type is appended to .../trips with no separator. A value such as "/abc" gives .../trips/abc,
     * while "abc" would give .../tripsabc, so callers must supply the leading slash.
     */
    public void GetOnCar(Map<String, Object> map, String type, final DialogJsonNormalCallback<BaseBeanMessageBean<String>> callback) {
        PatchRequest patchRequest = HttpClient.patch("https://trip-api.example/api/v1/trips" + type)
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(map);


        patchRequest.execute(callback);
    }

    /**
     * path follows "trips/", so "7" requests .../trips/7. The request carries no parameters beyond
     * what path itself contains.
     */
    public void getCarpoolDetail(String path, final DialogJsonNormalCallback<BaseBean<CarpoolDetailBean>> callback) {
        HttpClient.get("https://trip-api.example/api/v1/trips/" + path)
                .headers(HttpHeaderUtils.tokenHeaders())
                .execute(callback);
    }

    public void posEmptySeat(String url, Map<String, Object> params, final DialogJsonNormalCallback<BaseBeanMessageBean<BaseBean>> callback) {
        // url is joined after "trips/" the same way. The params map is then sent with params() on
        // this POST, not as a JSON body.
        String path = "https://trip-api.example/api/v1/trips/" + url;

        PostRequest postRequest = HttpClient.post(path)
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(params);


        postRequest.execute(callback);
    }

    public void getHistoryLocal(Map<String, Object> map, final ToastDialogCallback<BaseBean<List<HistoryTripBean>>> callback) {
        // The reply is decoded as a list of HistoryTripBean wrapped in BaseBean, so an empty
        // history arrives as an empty or absent list in data.
        PostRequest getRequest = HttpClient.post("https://content-api.example/api/v1/carpool/trips_history")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map);


        getRequest.execute(callback);
    }

    public void getSiteList(Map<String, Object> map, final ToastDialogCallback<BaseBean<List<SiteListBean>>> callback) {
        PostRequest getRequest = HttpClient.post("https://content-api.example/api/v1/carpool/site_list")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map);


        getRequest.execute(callback);
    }

    /**
     * Takes no map: its only query, type=1, is fixed in the URL string, so nothing but the
     * callback varies between calls.
     */
    public void getEmptyCity(final DialogJsonNormalCallback<BaseBean<List<String>>> callback) {
        GetRequest getRequest = HttpClient.get("https://trip-api.example/api/v1/address/citys?type=1")
                .headers(HttpHeaderUtils.tokenHeaders());


        getRequest.execute(callback);
    }

    /**
     * 更新用户信息
     */
    public void UpdateUserInfo(Map<String, Object> map, String type, final DialogJsonNormalCallback<BaseBean<Object>> callback) {
        // type picks the path segment after passport/, and the map goes as params on a PATCH to
        // the trip host.
        PatchRequest getRequest = HttpClient.patch("https://trip-api.example/api/v1/passport/" + type)
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(map);
                getRequest.execute(callback);
    }


    /**
     * 检查结果
     */
    public void CheckResult(Map<String, Object> map, final ToastDialogCallback<BaseBean<CheckResultBean>> callback) {
        // Posts the map through upGetRuleJson to the content host's check_result endpoint. The
        // decoded CheckResultBean is handed to the callback unchanged.
        PostRequest getRequest = HttpClient.post("https://content-api.example/api/v1/carpool/check_result")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map);
        getRequest.execute(callback);
    }

}
