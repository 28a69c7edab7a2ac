/*
 * Gathers the HTTP calls behind the second-hand trading screens: listing, posting, updating,
 * searching, comments, likes, collections and image upload. Each method posts to one fixed URL,
 * adds headers from HttpHeaderUtils, sends the caller's map through upGetRuleJson and hands the
 * response to the given callback. The class holds no state, so its methods may be called in any
 * order and from any screen. The exceptions are noted on uploadAttachment and getCommentList.
 */
package com.symebex.carpool.ui.greenjoy;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.bean.CategoriesBean;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.bean.GreenJoyBeanV2;
import com.symebex.carpool.bean.GreenJoyDetailBean;
import com.symebex.carpool.bean.MarketCategoriesBean;
import com.symebex.carpool.bean.UpLoadImageBean;
import com.symebex.carpool.callback.DialogTypedCallback;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.callback.ToastDialogTypedCallback;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.model.HttpHeaders;

import java.io.File;
import java.util.Map;

public class GreenJoyApi {

    // 发布二手交易
    public void postIdle(Map<String, Object> requestParams, HttpHeaders headers, ToastDialogTypedCallback<BaseBean<Object>> callback) {
        // Caller headers are added after the token headers here, the reverse of postComment and
        // updateComment.
        HttpClient.post("https://service.example/api/v1/content/idle/post")
                .headers(HttpHeaderUtils.tokenHeaders())
                .headers(headers)
                .upGetRuleJson(requestParams)
                .execute(callback);
    }

    // 获取二手交易分类列表
    public void getCategories(Map<String, Object> params, ToastDialogTypedCallback<BaseBean<CategoriesBean>> callback) {
        // The parsed CategoriesBean is what GreenJoyCategoriesActivity eventually shows as a
        // pickable list.
        HttpClient.post("https://service.example/api/v1/content/categories")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(callback);
    }

    // 获取列表
    public void getIdleList(Map<String, Object> params,  TypedCallback<BaseBean<GreenJoyBeanV2>> callback) {

        // Uses the v2 list endpoint and returns GreenJoyBeanV2. The v1 personal, collection and
        // zombie queries below return GreenJoyBean instead, so their callbacks are not
        // interchangeable.
        HttpClient.post("https://service.example/api/v2/content/idle/list")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(callback);
    }
    // 获取动态列表功能分类
    public void getDynamicCategories(Map<String, Object> params, TypedCallback<BaseBean<MarketCategoriesBean>> callback) {
        // Takes a plain TypedCallback, unlike the posting calls, which take dialog or toast
        // callbacks.
        HttpClient.post("https://service.example/api/v1/content/idle/dynamic_categories")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(callback);
    }
    // 获取动态列表公司区域
    public void getDynamicCompany(Map<String, Object> params, TypedCallback<BaseBean<Object>> callback) {
        // The response body is typed only as Object, so the callback must interpret its shape
        // itself.
        HttpClient.post("https://service.example/api/v1/content/idle/dynamic_company")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(callback);
    }

    // 获取个人中心二手交易动态
    public void fetchPersonalPosts(Map<String, Object> params, TypedCallback<BaseBean<GreenJoyBean>> callback) {
        // Same request shape as the other v1 list calls; only the URL decides which posts come
        // back.
        HttpClient.post("https://service.example/api/v1/content/personal_publishing")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(callback);
    }


    // 上传图片
    public void uploadAttachment(Map<String, Object> paramsMap, File file, ToastDialogCallback<BaseBean<UpLoadImageBean>> callback) {
        // Unlike every other method here, the map goes out as ordinary request params and the file
        // is attached under the key "file" instead of being sent through upGetRuleJson.
        HttpClient.post("https://files.example/api/v2/attachment").headers(HttpHeaderUtils.tokenHeaders()).params(paramsMap).params("file", file).execute(callback);
    }
    // 更新二手交易
    public void updateIdle(Map<String, Object> requestParams, HttpHeaders headers, DialogTypedCallback<BaseBean<Object>> callback) {
        // Headers are applied in the same order as postIdle, but a DialogTypedCallback is taken
        // rather than a toast variant.
        HttpClient.post("https://service.example/api/v1/content/idle/update")
                .headers(HttpHeaderUtils.tokenHeaders())
                .headers(headers)
                .upGetRuleJson(requestParams)
                .execute(callback);
    }

    /**
     * Fire-and-report call whose body is typed as Object; nothing in the response is parsed into a
     * bean.
     */
    public void updateFootprint(Map<String, Object> requestParams, TypedCallback<BaseBean<Object>> callback) {
        HttpClient.post("https://service.example/api/v1/content/general_update_footprint")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(requestParams)
                .execute(callback);
    }

    /**
     * Like updateLikeStatus, the whole toggle request is whatever the map holds; this class adds
     * nothing to it.
     */
    public void updateCollectionStatus(Map<String, Object> map, DialogTypedCallback<BaseBean<Object>> callback) {
        HttpClient.post("https://service.example/api/v1/content/update_collection_status")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(callback);
    }

    public void updateLikeStatus(Map<String, Object> map, DialogTypedCallback<BaseBean<Object>> callback) {
        HttpClient.post("https://service.example/api/v1/content/update_like_status")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(callback);
    }

    /**
     * Returns GreenJoyBeanV2 like getIdleList, so search results can reuse the v2 list handling.
     */
    public void smartSearchIdle(Map<String, Object> map, TypedCallback<BaseBean<GreenJoyBeanV2>> callback) {
        HttpClient.post("https://service.example/api/v1/content/idle/smart_search")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(callback);
    }


    /**
     * Caller headers go in first and the token headers second, the opposite order to postIdle and
     * updateIdle.
     */
    public void postComment(Map<String, Object> map, HttpHeaders headers, ToastDialogTypedCallback<BaseBean<Object>> callback) {
        HttpClient.post("https://service.example/api/v1/content/comment/post")
                .headers(headers)
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(callback);
    }

    /**
     * Same header order as postComment.
     */
    public void updateComment(Map<String, Object> map, HttpHeaders headers, ToastDialogTypedCallback<BaseBean<Object>> callback) {
        HttpClient.post("https://service.example/api/v1/content/comment/update")
                .headers(headers)
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(map)
                .execute(callback);
    }

    /**
     * The only call here that uses integralHeaders instead of tokenHeaders.
     */
    public void getCommentList(Map<String, Object> map, TypedCallback<BaseBean<CarPoolCommonList>> callback) {
        HttpClient.post("https://service.example/api/v1/content/comment/list")
                .headers(HttpHeaderUtils.integralHeaders())
                .upGetRuleJson(map)
                .execute(callback);
    }

    /**
     * Detail request whose response parses into GreenJoyDetailBean rather than a list bean.
     */
    public void getIdleDetail(Map<String, Object> params, TypedCallback<BaseBean<GreenJoyDetailBean>> callback) {

        HttpClient.post("https://service.example/api/v1/content/idle/detail")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(callback);
    }

    public void getCollectionList(Map<String, Object> params,  TypedCallback<BaseBean<GreenJoyBean>> callback) {
        HttpClient.post("https://service.example/api/v1/content/collection_list")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(callback);
    }
    /**
     * Returns the same GreenJoyBean shape as the personal and collection lists.
     */
    public void  checkZombies(Map<String, Object> paramsMap, TypedCallback<BaseBean<GreenJoyBean>> callback) {
        HttpClient.post("https://service.example/api/v1/content/idle/checking_zombies")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(paramsMap)
                .execute(callback);
    }
}
