/*
 * Wraps the app's backend endpoints as one method per call. Each method builds a request through
 * HttpClient with a fixed URL, attaches headers and a body, then passes the caller's callback to
 * execute. The class keeps no fields, so calls share no state and need no set order; everything a
 * call varies comes from its arguments. Most POST calls send their map through upGetRuleJson,
 * while the GET calls that take a map, the PATCH call and the upload use params, and the external
 * invite sends a raw RequestBody. Headers mostly come from HttpHeaderUtils.getHeaders;
 * loadPointInfo and loadMallConfig use integralHeaders instead, and refreshImToken adds none.
 */
package com.symebex.carpool.ui.main;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CarPoolPicBean;
import com.symebex.carpool.bean.CoAccountBean;
import com.symebex.carpool.bean.ContactTreeBeanJv;
import com.symebex.carpool.bean.CreateImBean;
import com.symebex.carpool.bean.ExternalInviteBean;
import com.symebex.carpool.bean.FutureTripBean;
import com.symebex.carpool.bean.IndexAdsBean;
import com.symebex.carpool.bean.LoadLocalBean;
import com.symebex.carpool.bean.LoginData;
import com.symebex.carpool.bean.MallConfigBean;
import com.symebex.carpool.bean.MessageBean;
import com.symebex.carpool.bean.PartnerBean;
import com.symebex.carpool.bean.PointInfo;
import com.symebex.carpool.bean.RelateClientBean;
import com.symebex.carpool.bean.SearchUserBean;
import com.symebex.carpool.bean.TripNumBean;
import com.symebex.carpool.bean.UpLoadImageBean;
import com.symebex.carpool.bean.UserInfo;
import com.symebex.carpool.callback.AbstractJsonCallback;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.callback.ToastDialogTypedCallback;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.request.GetRequest;
import com.example.jacky.http.request.PatchRequest;
import com.example.jacky.http.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Every method returns void, so a result reaches the caller only through the callback it passed
 * in. Since nothing is stored between calls, one instance can serve several screens.
 */
public class CarpoolApi {

    /**
     * 获取广告
     */
    public void loadAds(ToastDialogCallback<BaseBean<CarPoolPicBean>> callback){
        // The query string is fixed in the URL, so this call takes no parameters and always asks
        // for the same ad set. The generic argument ties the request's result type to
        // BaseBean<CarPoolPicBean>, matching the callback's type.
        GetRequest<BaseBean<CarPoolPicBean>> request = HttpClient
                .<BaseBean<CarPoolPicBean>>get("https://portal.example/api/v1/ads?type=2&platform=2&app_id=1&ver=0")
                .headers(HttpHeaderUtils.getHeaders());
        request.execute(callback);
    }

    /**
     * 请求消息数量
     */
    public void loadUnreadCount(Map<String, Object> map, TypedCallback<BaseBean<TripNumBean>> callback){
        // The caller builds the map, so its keys must match what this endpoint expects; the map
        // goes through upGetRuleJson rather than params, as in most POST methods here.
        PostRequest<BaseBean<TripNumBean>> request = HttpClient
                .<BaseBean<TripNumBean>>post("https://ride.example/api/v1/carpool/load_unread_count")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 请求用户信息
     */
    public void loadUserInfo(Map<String, Object> map, TypedCallback<BaseBean<UserInfo>> callback){
        // Same shape as loadUnreadCount; only the endpoint and the BaseBean<UserInfo> result type
        // differ.
        PostRequest<BaseBean<UserInfo>> request = HttpClient
                .<BaseBean<UserInfo>>post("https://ride.example/api/v1/user/info")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 刷新Im token
     */
    public void refreshImToken(Map<String, Object> map, ToastDialogTypedCallback callback){
        // Unlike the other methods, no HttpHeaderUtils headers are attached here. The request and
        // callback are raw types, so no result type is fixed at this point.
        PostRequest request = HttpClient
                .post("https://ride.example/api/v1/user/refresh_im_token")
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 请求积分
     */
    public void loadPointInfo(Map<String, Object> map, TypedCallback<BaseBean<PointInfo>> callback){
        // Uses integralHeaders instead of getHeaders, as loadMallConfig does. Both calls go to a
        // different host from the ride calls.
        PostRequest<BaseBean<PointInfo>> request = HttpClient
                .<BaseBean<PointInfo>>post("https://points.example/api/v1/account/info")
                .headers(HttpHeaderUtils.integralHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 请求商城配置
     */
    public void loadMallConfig(Map<String, Object> map, TypedCallback<BaseBean<MallConfigBean>> callback){
        PostRequest<BaseBean<MallConfigBean>> request = HttpClient
                .<BaseBean<MallConfigBean>>post("https://points.example/api/v1/info/config")
                .headers(HttpHeaderUtils.integralHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * PATCH /passport/:type
     */
    public void updatePassport(Map<String, Object> params, String type, ToastDialogCallback<BaseBean<Object>> callback){
        // The type argument becomes the last path segment, so a type of "mobile" yields a path
        // ending in /passport/mobile. The map is carried by params, not upGetRuleJson, on this
        // PATCH.
        PatchRequest<BaseBean<Object>> request = HttpClient
                .<BaseBean<Object>>patch("https://portal.example/api/v1/passport/" + type)
                .headers(HttpHeaderUtils.getHeaders())
                .params(params);
        request.execute(callback);
    }

    /**
     * 上传图片
     */
    public void uploadAttachment(Map<String,  Object> map, File file, ToastDialogCallback<BaseBean<UpLoadImageBean>> callback) {
        // The map's entries and the file go out together as request parameters, with the file
        // under the key "file".
        PostRequest<BaseBean<UpLoadImageBean>> request = HttpClient
                .<BaseBean<UpLoadImageBean>>post("https://portal.example/api/v2/attachment")
                .headers(HttpHeaderUtils.getHeaders())
                .params(map)
                .params("file", file);
        request.execute(callback);
    }

    /**
     * Loads the carbon account payload (CoAccountBean) with the same headers and upGetRuleJson
     * body as the other ride calls, but reports through a ToastDialogTypedCallback.
     */
    public void loadCarbon(Map<String,  Object> map, ToastDialogTypedCallback<BaseBean<CoAccountBean>> callback) {
        PostRequest<BaseBean<CoAccountBean>> request = HttpClient
                .<BaseBean<CoAccountBean>>post("https://ride.example/api/v1/user/load_carbon")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 解绑
     */
    public void openUnbinding(Map<String,  Object> map, HttpHeaders headers, ToastDialogTypedCallback<BaseBean<Object>> callback) {
        // The default headers are attached first and the caller's headers second, so a caller can
        // add entries for this one request without touching HttpHeaderUtils.
        PostRequest<BaseBean<Object>> request = HttpClient
                .<BaseBean<Object>>post("https://ride.example/api/v1/user/open_unbinding")
                .headers(HttpHeaderUtils.getHeaders())
                .headers(headers)
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 上传位置信息
     * POST /api/v1/carpool/batch_post_location
     */
    public void batchPostLocation(Map<String,  Object> map, TypedCallback<BaseBean<Object>> callback) {
        // The location batch travels in the map. The result type is BaseBean<Object>, so no
        // specific payload type is fixed for the callback.
        PostRequest<BaseBean<Object>> request = HttpClient
                .<BaseBean<Object>>post("https://ride.example/api/v1/carpool/batch_post_location")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 获取infoId
     */
    public void loadInfoId(Map<String,  Object> map, TypedCallback<BaseBean<LoadLocalBean>> callback) {
        // Fetches a LoadLocalBean payload; the request has the same headers and body handling as
        // batchPostLocation.
        PostRequest<BaseBean<LoadLocalBean>> request = HttpClient
                .<BaseBean<LoadLocalBean>>post("https://ride.example/api/v1/carpool/load_infoid")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 请求消息中心消息
     * POST /api/v1/user/load_message
     */
    public void loadMessage(Map<String,  Object> map, TypedCallback<BaseBean<MessageBean>> callback) {
        PostRequest<BaseBean<MessageBean>> request = HttpClient
                .<BaseBean<MessageBean>>post("https://ride.example/api/v1/user/load_message")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 请求广告
     */
    public void loadAppInitiate(Map<String,  Object> map, ToastDialogCallback<BaseBean<IndexAdsBean>> callback) {
        // Part of the query is fixed in the URL, and params(map) adds the caller's entries to it,
        // unlike loadAds, which takes none.
        GetRequest<BaseBean<IndexAdsBean>> request = HttpClient
                .<BaseBean<IndexAdsBean>>get("https://portal.example/api/v2/app_initiate?platform=2&&app_id=1")
                .params(map)
                .headers(HttpHeaderUtils.getHeaders());
        request.execute(callback);
    }

    /**
     * 获取client_relate
     */
    public void loadClientRelate(Map<String,  Object> map, TypedCallback<BaseBean<RelateClientBean>> callback) {
        // The relation data comes back as a RelateClientBean; the request shape matches the other
        // ride user calls.
        PostRequest<BaseBean<RelateClientBean>> request = HttpClient
                .<BaseBean<RelateClientBean>>post("https://ride.example/api/v1/user/client_relate")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 获取通讯录列表
     */
    public void loadContactsTree(Map<String,  Object> map, TypedCallback<BaseBean<ContactTreeBeanJv>> callback) {
        // The next four contacts calls (tree, user search, suggestions, department search) share
        // this shape. User search and department search return the same ContactTreeBeanJv payload
        // as the tree, while suggestions return a plain list of strings.
        PostRequest<BaseBean<ContactTreeBeanJv>> request = HttpClient
                .<BaseBean<ContactTreeBeanJv>>post("https://ride.example/api/v1/contacts/tree")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 搜索通讯录用户
     */
    public void searchContactUsers(Map<String,  Object> map, TypedCallback<BaseBean<ContactTreeBeanJv>> callback) {
        PostRequest<BaseBean<ContactTreeBeanJv>> request = HttpClient
                .<BaseBean<ContactTreeBeanJv>>post("https://ride.example/api/v1/contacts/smart_search_user")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 搜索建议
     */
    public void loadSearchSuggestions(Map<String,  Object> map, TypedCallback<BaseBean<List<String>>> callback) {
        PostRequest<BaseBean<List<String>>> request = HttpClient
                .<BaseBean<List<String>>>post("https://ride.example/api/v1/contacts/smart_search_suggest")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 搜索部门
     */
    public void searchDepartments(Map<String,  Object> map, TypedCallback<BaseBean<ContactTreeBeanJv>> callback) {
        PostRequest<BaseBean<ContactTreeBeanJv>> request = HttpClient
                .<BaseBean<ContactTreeBeanJv>>post("https://ride.example/api/v1/contacts/smart_search_department")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 创建im账号
     */
    public void createImAccount(Map<String,  Object> map, TypedCallback<BaseBean<CreateImBean>> callback) {
        // createImAccount, reportContact, recordMessage and writebackMessage follow the same
        // pattern. The last three expect a BaseBean<String> rather than a structured bean.
        PostRequest<BaseBean<CreateImBean>> request = HttpClient
                .<BaseBean<CreateImBean>>post("https://ride.example/api/v1/contacts/advance_create_im_account")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 通讯录上报
     */
    public void reportContact(Map<String,  Object> map, TypedCallback<BaseBean<String>> callback) {
        PostRequest<BaseBean<String>> request = HttpClient
                .<BaseBean<String>>post("https://ride.example/api/v1/contacts/reporting")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 通讯录记录消息
     */
    public void recordMessage(Map<String,  Object> map, TypedCallback<BaseBean<String>> callback) {
        PostRequest<BaseBean<String>> request = HttpClient
                .<BaseBean<String>>post("https://ride.example/api/v1/contacts/record_msg")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 通讯录回写消息
     */
    public void writebackMessage(Map<String,  Object> map, TypedCallback<BaseBean<String>> callback) {
        PostRequest<BaseBean<String>> request = HttpClient
                .<BaseBean<String>>post("https://ride.example/api/v1/contacts/writeback_msg")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 查看我的待出行信息
     * GET /api/v1/trips/info/my
     */
    public void loadMyTrips(Map<String, Object> map, AbstractJsonCallback<BaseBean<FutureTripBean>> callback) {
        // A GET with the map as query parameters. Its callback is an AbstractJsonCallback, the
        // same callback type that loadRecommendations and inviteExternal take.
        GetRequest<BaseBean<FutureTripBean>> request = HttpClient
                .<BaseBean<FutureTripBean>>get("https://portal.example/api/v1/trips/info/my")
                .headers(HttpHeaderUtils.getHeaders())
                .params(map);
        request.execute(callback);
    }

    /**
     * Fetches the recommendation payload (PartnerBean) as a GET whose query parameters come from
     * the map.
     */
    public void loadRecommendations(Map<String, Object> map, AbstractJsonCallback<BaseBean<PartnerBean>> callback) {
        GetRequest<BaseBean<PartnerBean>> request = HttpClient
                .<BaseBean<PartnerBean>>get("https://portal.example/api/v1/user/recommendation")
                .params(map)
                .headers(HttpHeaderUtils.getHeaders());
        request.execute(callback);
    }

    /**
     * 发起外部邀请
     * POST /api/v1/im_group/external_invite
     */
    public void inviteExternal(okhttp3.RequestBody requestBody, AbstractJsonCallback<BaseBean<ExternalInviteBean>> callback) {
        // Takes a ready-made okhttp3 RequestBody, which carries its own media type, so the caller
        // chooses the content type and encoding; no map is involved.
        PostRequest<BaseBean<ExternalInviteBean>> request = HttpClient
                .<BaseBean<ExternalInviteBean>>post("https://portal.example/api/v1/im_group/external_invite")
                .headers(HttpHeaderUtils.getHeaders())
                .upRequestBody(requestBody);
        request.execute(callback);
    }

    /**
     * 查询用户信息
     */
    public void searchUsers(Map<String,  Object> map, TypedCallback<BaseBean<SearchUserBean>> callback) {
        // Returns a SearchUserBean; the query fields come entirely from the caller's map.
        PostRequest<BaseBean<SearchUserBean>> request = HttpClient
                .<BaseBean<SearchUserBean>>post("https://ride.example/api/v1/user/search")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 请求群列表
     */
    public void loadGroupList(Map<String,  Object> map, TypedCallback<BaseBean<List<String>>> callback) {
        // Group entries come back as a list of strings rather than a structured bean.
        PostRequest<BaseBean<List<String>>> request = HttpClient
                .<BaseBean<List<String>>>post("https://ride.example/api/v1/im/group_list")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }

    /**
     * 加载历史记录群存档状态
     */
    public void loadGroupArchiveStatus(Map<String,  Object> map, TypedCallback<BaseBean<LoginData>> callback) {
        // Reading and updating the archive status use separate endpoints but the same LoginData
        // result type, so one callback type serves both.
        PostRequest<BaseBean<LoginData>> request = HttpClient
                .<BaseBean<LoginData>>post("https://ride.example/api/v1/im/group_archive_status")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }


    /**
     * 修改历史记录群存档状态
     */
    public void updateGroupArchiveStatus(Map<String,  Object> map, TypedCallback<BaseBean<LoginData>> callback) {
        PostRequest<BaseBean<LoginData>> request = HttpClient
                .<BaseBean<LoginData>>post("https://ride.example/api/v1/im/update_group_archive_status")
                .headers(HttpHeaderUtils.getHeaders())
                .upGetRuleJson(map);
        request.execute(callback);
    }
}
