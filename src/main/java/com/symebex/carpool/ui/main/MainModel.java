/*
 * Wraps the main screen's server calls across three hosts: a common host, a rides host and a
 * points host. Each method fixes a URL and verb, attaches headers and parameters, and passes the
 * reply to the caller's callback for parsing into the named BaseBean type. Requests to the points
 * host carry HttpHeaderUtils.integralHeaders(), and all others carry tokenHeaders();
 * ExBindingAccount also adds the caller's headers. Rides and points calls send their map through
 * upGetRuleJson, while common-host calls use params() or fixed query strings. Nothing is returned
 * or stored, so each call is independent of the others.
 */
package com.symebex.carpool.ui.main;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CarPoolPicBean;
import com.symebex.carpool.bean.CoAccountBean;
import com.symebex.carpool.bean.ContactTreeBeanJv;
import com.symebex.carpool.bean.CreateImBean;
import com.symebex.carpool.bean.IndexAdsBean;
import com.symebex.carpool.bean.LoadLocalBean;
import com.symebex.carpool.bean.MallConfigBean;
import com.symebex.carpool.bean.MessageBean;
import com.symebex.carpool.bean.PartnerBean;
import com.symebex.carpool.bean.PointInfo;
import com.symebex.carpool.bean.RelateClientBean;
import com.symebex.carpool.bean.SearchUserBean;
import com.symebex.carpool.bean.UpLoadImageBean;
import com.symebex.carpool.bean.UserInfo;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.httpcallback.DialogJsonNormalCallback;
import com.symebex.carpool.callback.AbstractJsonCallback;
import com.symebex.carpool.httpcallback.JsonNormalCallback;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.model.HttpHeaders;

import java.io.File;
import java.util.Map;

public class MainModel {
    /**
     * Every query value is fixed in the URL and the method takes no parameters, so each call sends
     * the identical ads query.
     */
    public void getTopPic(DialogJsonNormalCallback<BaseBean<CarPoolPicBean>> dialogJsonCallback) {
        HttpClient.<BaseBean<CarPoolPicBean>>get("https://common-api.example/api/v1/ads?type=2&platform=2&app_id=1&ver=0")
                .headers(HttpHeaderUtils.tokenHeaders())
                .execute(dialogJsonCallback);
    }

    public void getUserInfo( Map<String, Object> params, AbstractJsonCallback<BaseBean<UserInfo>> dialogJsonCallback) {
        HttpClient.<BaseBean<UserInfo>>post("https://rides-api.example/api/v1/user/info")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void GetIntegialPiont( Map<String, Object> params, AbstractJsonCallback<BaseBean<PointInfo>> dialogJsonCallback) {
        // Points-host calls switch to integralHeaders(), so tokenHeaders() is not attached to this
        // host's requests.
        HttpClient.<BaseBean<PointInfo>>post("https://points-api.example/api/v1/account/info")
                .headers(HttpHeaderUtils.integralHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void GetConfig(Map<String, Object> params, AbstractJsonCallback<BaseBean<MallConfigBean>> dialogJsonCallback) {
        HttpClient.<BaseBean<MallConfigBean>>post("https://points-api.example/api/v1/info/config")
                .headers(HttpHeaderUtils.integralHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void UpdateUserInfo( Map<String, Object> params, String type, DialogJsonNormalCallback<BaseBean<Object>> dialogJsonCallback) {
        // The type string becomes the last path segment. For example, type "mobile" gives
        // .../passport/mobile, the same path LoginModel.UpdateMobile patches.
        HttpClient.<BaseBean<Object>>patch("https://common-api.example/api/v1/passport/" + type)
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(params)
                .execute(dialogJsonCallback);
    }

    /**
     * params() is called twice, first with the map and then with the File under the key "file", so
     * the request carries both the map's entries and the file.
     */
    public void UpLoadPic(Map<String, Object> params, File files, DialogJsonNormalCallback<BaseBean<UpLoadImageBean>> dialogJsonCallback) {
        HttpClient.<BaseBean<UpLoadImageBean>>post("https://common-api.example/api/v2/attachment")
                .headers(HttpHeaderUtils.tokenHeaders())
                .params(params)
                .params("file", files)
                .execute(dialogJsonCallback);
    }

    /**
     * Takes a Dialog callback, unlike the other rides-host reads in this class, which take a plain
     * AbstractJsonCallback.
     */
    public void GetCoAccount(Map<String, Object> params, ToastDialogCallback<BaseBean<CoAccountBean>> dialogJsonCallback){
        HttpClient.<BaseBean<CoAccountBean>>post("https://rides-api.example/api/v1/user/load_carbon")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void ExBindingAccount(Map<String , Object> params,HttpHeaders headers,ToastDialogCallback<BaseBean<Object>> dialogJsonCallback){
        // Both header sets are attached, the token headers first and the caller's headers after
        // them.
        HttpClient.<BaseBean<Object>>post("https://rides-api.example/api/v1/user/open_unbinding")
                .headers(HttpHeaderUtils.tokenHeaders())
                .headers(headers)
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void UnLineLocal(Map<String , Object> params,AbstractJsonCallback<BaseBean<Object>> dialogJsonCallback){
        HttpClient.<BaseBean<Object>>post("https://rides-api.example/api/v1/carpool/batch_post_location")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void WriteBack(Map<String , Object> params,AbstractJsonCallback<BaseBean<Object>> dialogJsonCallback){
        HttpClient.<BaseBean<Object>>post("https://rides-api.example/api/v1/contacts/writeback_msg")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void ifUpLatLng(Map<String , Object> params,AbstractJsonCallback<BaseBean<LoadLocalBean>> dialogJsonCallback){
        // The reply is parsed as LoadLocalBean, while the location batch post above types its data
        // only as Object.
        HttpClient.<BaseBean<LoadLocalBean>>post("https://rides-api.example/api/v1/carpool/load_infoid")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void Load_Message(Map<String , Object> params,AbstractJsonCallback<BaseBean<MessageBean>> dialogJsonCallback){
        HttpClient.<BaseBean<MessageBean>>post("https://rides-api.example/api/v1/user/load_message")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void Record_Msg(Map<String , Object> params,AbstractJsonCallback<BaseBean<Object>> dialogJsonCallback){
        // Posts to the same contacts/record_msg path as reportMsg; the two differ only in reply
        // type, Object here and String there.
        HttpClient.<BaseBean<Object>>post("https://rides-api.example/api/v1/contacts/record_msg")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void getVersonCode(Map<String , Object> params,JsonNormalCallback<BaseBean<IndexAdsBean>> dialogJsonCallback){
        // The fixed platform and app_id values stay in the URL, and the map's entries are added
        // through params(), so the request carries both.
        HttpClient.<BaseBean<IndexAdsBean>>get("https://common-api.example/api/v1/app_initiate?platform=2&&app_id=1")
                .params(params)
                .headers(HttpHeaderUtils.tokenHeaders())
                .execute(dialogJsonCallback);
    }

    public void relateClient(Map<String , Object> params,AbstractJsonCallback<BaseBean<RelateClientBean>> dialogJsonCallback){
        HttpClient.<BaseBean<RelateClientBean>>post("https://rides-api.example/api/v1/user/client_relate")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void getContactTree(Map<String , Object> params,AbstractJsonCallback<BaseBean<ContactTreeBeanJv>> dialogJsonCallback){
        // Tree and search share the ContactTreeBeanJv reply type, so the same callback type can
        // handle both results.
        HttpClient.<BaseBean<ContactTreeBeanJv>>post("https://rides-api.example/api/v1/contacts/tree")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void searchContactTree(Map<String , Object> params,AbstractJsonCallback<BaseBean<ContactTreeBeanJv>> dialogJsonCallback){
        HttpClient.<BaseBean<ContactTreeBeanJv>>post("https://rides-api.example/api/v1/contacts/search")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }


    public void createImAccount(Map<String , Object> params,AbstractJsonCallback<BaseBean<CreateImBean>> dialogJsonCallback){
        HttpClient.<BaseBean<CreateImBean>>post("https://rides-api.example/api/v1/contacts/advance_create_im_account")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void upReport(Map<String , Object> params,AbstractJsonCallback<BaseBean<String>> dialogJsonCallback){
        HttpClient.<BaseBean<String>>post("https://rides-api.example/api/v1/contacts/reporting")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void reportMsg(Map<String , Object> params,AbstractJsonCallback<BaseBean<String>> dialogJsonCallback){
        // Same request as Record_Msg, but the callback expects a BaseBean<String>.
        HttpClient.<BaseBean<String>>post("https://rides-api.example/api/v1/contacts/record_msg")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }

    public void getKnownPeople(Map<String , Object> params, JsonNormalCallback<BaseBean<PartnerBean>> dialogJsonCallback) {
        // Like getVersonCode, this is a GET with params() and token headers. Both take a
        // JsonNormalCallback, where most other methods here take an AbstractJsonCallback.
        HttpClient.<BaseBean<PartnerBean>>get("https://common-api.example/api/v1/user/recommendation")
                .params(params)
                .headers(HttpHeaderUtils.tokenHeaders())
                .execute(dialogJsonCallback);
    }

    public void searchUser(Map<String , Object> params,AbstractJsonCallback<BaseBean<SearchUserBean>> dialogJsonCallback){
        // Like the other rides-host calls, it posts through upGetRuleJson with the token headers;
        // the reply type is SearchUserBean.
        HttpClient.<BaseBean<SearchUserBean>>post("https://rides-api.example/api/v1/user/search")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params)
                .execute(dialogJsonCallback);
    }
}
