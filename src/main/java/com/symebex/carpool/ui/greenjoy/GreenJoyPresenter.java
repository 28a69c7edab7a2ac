/*
 * Presenter that turns screen actions for posts, comments, likes, favourites, categories, image
 * uploads and post status changes into network requests, and hands each result back to the
 * attached view. Every request adds the cached user's uid to its parameter map. It then passes the
 * map to one of two request helpers, model for the capitalized methods and api for the methods
 * declared after it, together with a callback. Most callbacks check that a view is still attached
 * before calling SuccessCallback or FailCallback. The user is read once in onCreatePersenter, so
 * that must run before any request. Several api callbacks turn failures into fixed tokens such as
 * "emptyPost", "noMarketDetail" or "noCommon", which the view can compare against instead of
 * server text.
 */
package com.symebex.carpool.ui.greenjoy;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CallBackBean;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.bean.CategoriesBean;
import com.symebex.carpool.bean.CompanyBean;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.bean.GreenJoyBeanV2;
import com.symebex.carpool.bean.GreenJoyDetailBean;
import com.symebex.carpool.bean.MarketCategoriesBean;
import com.symebex.carpool.bean.UpLoadImageBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.callback.DialogTypedCallback;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.callback.ToastDialogTypedCallback;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.httpcallback.DialogJsonNormalCallback;
import com.symebex.carpool.callback.AbstractJsonCallback;
import com.symebex.carpool.utils.CacheManager;
import com.example.jacky.common_utils.crypto.AesUtils;
import com.example.jacky.common_utils.encryption.HexUtils;
import com.example.jacky.common_utils.encryption.PatternUtil;
import com.example.jacky.http.callback.StringCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.model.Response;
import com.example.jacky.mvp.presenter.BaseMvpPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GreenJoyPresenter extends BaseMvpPresenter<GreenJoyView> {
    /**
     * Request helper used only by the capitalized methods; it is created with the presenter, so it
     * needs no setup call.
     */
    GreenJoyModel model = new GreenJoyModel();
    /**
     * Set in onCreatePersenter and read by every request for its uid; if it is still null when a
     * request method runs, that method throws a NullPointerException before anything is sent.
     */
    User user;

    @Override
    public void onCreatePersenter(@Nullable Bundle saveState) {
        super.onCreatePersenter(saveState);
        // Reads the User stored under the key "User" once; the field is not refreshed afterwards,
        // so later changes to the cache are not seen by this presenter.
        user = CacheManager.getInstance().get(User.class,"User");
    }

    /**
     * Writes uid into the caller's map in place, replacing any uid already there, and hands that
     * same map to the model. On success the view receives the GreenJoyBean payload; on failure it
     * receives the exception message.
     */
    public void GreenJoyList(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        model.getGreenList(datas, new AbstractJsonCallback<BaseBean<GreenJoyBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<GreenJoyBean>> response) {
                // The response can arrive after the screen has detached, so the view is looked up
                // again and skipped when it is null.
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<GreenJoyBean>> response) {
                // Runs the base callback's own error handling before the view is told.
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }


    /**
     * Same flow as GreenJoyList, but type is also set to "100", overwriting any type the caller
     * put in the map.
     */
    public void GetPersonalList(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        datas.put("type","100");
        model.GetPersonalList(datas, new AbstractJsonCallback<BaseBean<GreenJoyBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<GreenJoyBean>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<GreenJoyBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Same shape as GetPersonalList, including the forced type "100", but the request goes through
     * model.GetCollectList.
     */
    public void GetCollectList(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        datas.put("type","100");
        model.GetCollectList(datas, new AbstractJsonCallback<BaseBean<GreenJoyBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<GreenJoyBean>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<GreenJoyBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }


    /**
     * Unlike the list reads above, success forwards only the list inside data, not the wrapper, so
     * this path expects data to be present in the body.
     */
    public void GetCommentList(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        model.GetCommentList(datas, new AbstractJsonCallback<BaseBean<CarPoolCommonList>>() {

            @Override
            public void onSuccess(Response<BaseBean<CarPoolCommonList>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data.getList());
                }
            }

            @Override
            public void onError(Response<BaseBean<CarPoolCommonList>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Sends the caller's headers along with the map. Success reports a fixed message rather than
     * anything from the response body.
     */
    public void AddCommon(Map<String,Object> datas,HttpHeaders httpHeaders){
        datas.put("uid",user.getUid());
        model.AddCommon(datas, httpHeaders,new ToastDialogCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("评论成功");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Same pattern as AddCommon, with its own fixed success message; the comment to delete is
     * identified only by what the caller put in the map.
     */
    public void DeleteCommonList(Map<String,Object> datas,HttpHeaders httpHeaders){
        datas.put("uid",user.getUid());
        model.DeleteCommonList(datas, httpHeaders,new ToastDialogCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("删除评论成功");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Asks whether the user has favourited an item. The reply is read as a raw string holding a
     * hex-encoded, encrypted JSON payload and is decoded here, not by a typed callback. Status 1
     * sends the view the favourited message; any other status sends the not-favourited one.
     */
    public void CheckCollect(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        datas.put("type","100");
        model.CheckCollect(datas, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Gson returns null for an empty body; the else branch below turns that into a
                // parse-error message for the view.
                CallBackBean callBackBean = new Gson().fromJson(response.body(),CallBackBean.class);
                if(callBackBean!=null){
                    try {
                        // The value is converted from hex to bytes and then decrypted with the
                        // fixed key and IV. new String then uses the platform default charset.
                        byte[] response_bt = AesUtils.decrypt(HexUtils.hexStringToBytes(callBackBean.getValue()),
                                "AES_KEY_PLACEHOLDER".getBytes(), "AES_IV_PLACEHOLDER".getBytes());
                        String response_js = PatternUtil.excludeUselessCode(new String(response_bt));
                        // Only code "0" counts as success. optString returns "" when code is
                        // absent, so a missing code takes the desc branch.
                        if (new JSONObject(response_js).optString("code").equals("0")) {
                            String data = new JSONObject(response_js).optString("data");
                            Map<String, Object> map = JSON.parseObject(data,Map.class);
                            // The cast needs status to be a JSON integer. For example, data
                            // {"status":1} yields 1 and the favourited message, while {"status":0}
                            // yields the other message. A missing or non-integer status throws
                            // inside the try.
                            int status = (int) map.get("status");
                            if(status==1){
                                if(getMvpView()!=null){
                                    getMvpView().SuccessCallback("已收藏");
                                }
                            }else{
                                if(getMvpView()!=null){
                                    getMvpView().SuccessCallback("未收藏");
                                }
                            }
                        }else{
                            if(getMvpView()!=null){
                                getMvpView().FailCallback(new JSONObject(response_js).optString("desc"));
                            }
                        } }catch (Exception e){
                            // Any failure in hex decoding, decryption or parsing is only printed,
                            // so the view gets neither callback in that case.
                            e.printStackTrace();
                        }
                }else{
                    if(getMvpView()!=null){
                        getMvpView().FailCallback("解析数据出错");
                    }
                }
            }


            @Override
            public void onError(Response<String> response) {
                // Unlike the typed callbacks, this onError does not call super. The view gets the
                // exception message directly.
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Same decode path as CheckCollect: hex, decrypt, filter, then check that code is "0". Only
     * the two success messages differ, chosen by status 1 or any other value.
     */
    public void CheckLike(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        datas.put("type","100");
        model.CheckLike(datas, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CallBackBean callBackBean = new Gson().fromJson(response.body(),CallBackBean.class);
                if(callBackBean!=null){
                    try {
                        byte[] response_bt = AesUtils.decrypt(HexUtils.hexStringToBytes(callBackBean.getValue()),
                                "AES_KEY_PLACEHOLDER".getBytes(), "AES_IV_PLACEHOLDER".getBytes());
                        String response_js = PatternUtil.excludeUselessCode(new String(response_bt));
                        if (new JSONObject(response_js).optString("code").equals("0")) {
                            String data = new JSONObject(response_js).optString("data");
                            Map<String, Object> map = JSON.parseObject(data,Map.class);
                            // Same integer requirement as in CheckCollect; a missing status causes
                            // an unboxing failure, which the catch below only prints.
                            int status = (int) map.get("status");
                            if(status==1){
                                if(getMvpView()!=null){
                                    getMvpView().SuccessCallback("已点赞");
                                }
                            }else{
                                if(getMvpView()!=null){
                                    getMvpView().SuccessCallback("未点赞");
                                }
                            }
                        }else{
                            if(getMvpView()!=null){
                                getMvpView().FailCallback(new JSONObject(response_js).optString("desc"));
                            }
                        } }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    if(getMvpView()!=null){
                        getMvpView().FailCallback("解析数据出错");
                    }
                }
            }


            @Override
            public void onError(Response<String> response) {
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Adds a favourite through the model, with type forced to "100". Success sends a fixed message
     * instead of the response data.
     */
    public void AddCollect(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        datas.put("type","100");
        model.AddCollect(datas, new ToastDialogCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("添加收藏");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }


    /**
     * Sends the map with the caller's headers. On success the view receives the same fixed text
     * that AddCollect sends.
     */
    public void PostUpdate(Map<String,Object> datas, HttpHeaders httpHeaders){
        datas.put("uid",user.getUid());

        model.PostUpdate(datas,httpHeaders, new ToastDialogCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("添加收藏");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Model-side like request with type "100" forced. Success sends a fixed message and failure
     * sends the exception message.
     */
    public void AddLike(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        datas.put("type","100");
        model.AddLike(datas, new ToastDialogCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("添加点赞");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }


    /**
     * Builds its own map, so callers pass nothing. Success hands the view the category list itself
     * rather than the CategoriesBean wrapper.
     */
    public void GetCategories(){
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        datas.put("type","100");
        model.GetCategories(datas, new ToastDialogCallback<BaseBean<CategoriesBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<CategoriesBean>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data.getList());
                }
            }

            @Override
            public void onError(Response<BaseBean<CategoriesBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Publishes through the model with the caller's headers; success sends a fixed message.
     */
    public void PostSecondHand(Map<String,Object> datas, HttpHeaders httpHeaders){
        datas.put("uid",user.getUid());
        model.PostSecondHand(datas,httpHeaders, new ToastDialogCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("发布成功");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Writes type "image" and a fixed title into the caller's map before the file goes up. The
     * view receives the UpLoadImageBean from data.
     */
    public void UpLoadPic(Map<String,Object> dates, File file){
        dates.put("uid",user.getUid());
        dates.put("type","image");
        dates.put("title","GreenJoyPic");
        model.UpLoadPic(dates, file,new DialogJsonNormalCallback<BaseBean<UpLoadImageBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<UpLoadImageBean>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<UpLoadImageBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Both outcomes are only logged, and the view is never notified, so callers get no signal
     * either way.
     */
    public void UpdateRoot(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        model.UpdateRoot(datas, new AbstractJsonCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                Log.e("UpdateRoot","足迹提交成功");
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                Log.e("UpdateRoot","足迹提交失败");
            }
        });
    }

    // Live screens: each call goes through GreenJoyApi
    GreenJoyApi api = new GreenJoyApi();

    private boolean isEmptyError(Response<?> response){
        // Compares the failure's exception message with the http_20002 string resource. A match is
        // treated as "no data" by loadPosts, loadDetail and loadCommonList, while any other
        // message counts as an ordinary error. The response must carry an exception for this
        // check.
        return MyApplication.getAppContext().getString(R.string.http_20002).equals(response.getException().getMessage());
    }

    // 检查长时间未更新的帖子，没有时返回 "emptyPost"
    public void loadPosts(){
        // Builds a fresh map, so the only parameter sent from here is uid.
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        api.checkZombies(datas, new TypedCallback<BaseBean<GreenJoyBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<GreenJoyBean>> response) {
                GreenJoyBean bean = response.body().data;
                if(getMvpView()!=null){
                    // Three cases count as empty: data is null, its list is null, or its list is
                    // empty. For example, data with an empty list gives "emptyPost" rather than an
                    // empty success.
                    if(bean==null||bean.getList()==null||bean.getList().isEmpty()){
                        getMvpView().FailCallback("emptyPost");
                    }else{
                        getMvpView().SuccessCallback(bean);
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean<GreenJoyBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    // Errors are reduced to two tokens and the server message is dropped. The
                    // http_20002 message gives "emptyPost", and anything else gives "errorPost".
                    getMvpView().FailCallback(isEmptyError(response)?"emptyPost":"errorPost");
                }
            }
        });
    }

    // 有二手交易的公司，返回 ArrayList<CompanyBean>
    public void loadCompanies(){
        // Only uid is sent. The response data is left untyped so that it can be converted to a
        // list below.
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        api.getDynamicCompany(datas, new TypedCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                // The untyped data is serialized back to JSON and re-parsed as
                // ArrayList<CompanyBean>. A null data becomes the text "null", which parses back
                // to null and is replaced with an empty list below.
                Gson gson = new Gson();
                ArrayList<CompanyBean> companies = gson.fromJson(gson.toJson(response.body().data),
                        new TypeToken<ArrayList<CompanyBean>>(){}.getType());
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(companies==null?new ArrayList<CompanyBean>():companies);
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    public void loadMarketCategories(String companyId){
        // Sends companyId unchanged as company_id. Success forwards the MarketCategoriesBean as
        // is, with no check for an empty result.
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        datas.put("company_id",companyId);
        api.getDynamicCategories(datas, new TypedCallback<BaseBean<MarketCategoriesBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<MarketCategoriesBean>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<MarketCategoriesBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    // pageToken 为空时是第一页
    public void loadMarketPosts(String companyId, String categoryId, String pageToken){
        // nextToken is put into the map even when pageToken is null, so the key is always present.
        // The view receives the GreenJoyBeanV2 page unchanged, with no empty-list handling.
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        datas.put("type","100");
        datas.put("company_id",companyId);
        datas.put("category_id",categoryId);
        datas.put("nextToken",pageToken);
        api.getIdleList(datas, new TypedCallback<BaseBean<GreenJoyBeanV2>>() {

            @Override
            public void onSuccess(Response<BaseBean<GreenJoyBeanV2>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<GreenJoyBeanV2>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    public void searchPosts(String keyword, String pageToken){
        // Same paging fields as loadMarketPosts, with keyword in place of company and category;
        // results use the same GreenJoyBeanV2 type.
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        datas.put("type","100");
        datas.put("keyword",keyword);
        datas.put("nextToken",pageToken);
        api.smartSearchIdle(datas, new TypedCallback<BaseBean<GreenJoyBeanV2>>() {

            @Override
            public void onSuccess(Response<BaseBean<GreenJoyBeanV2>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<GreenJoyBeanV2>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    // 没有这件商品时返回 "noMarketDetail"
    public void loadDetail(String id){
        // The id is sent as iid, with type "100" alongside it.
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        datas.put("type","100");
        datas.put("iid",id);
        api.getIdleDetail(datas, new TypedCallback<BaseBean<GreenJoyDetailBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<GreenJoyDetailBean>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<GreenJoyDetailBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    // Only the http_20002 message is mapped to the token. Other failures pass
                    // their message through, unlike loadPosts and loadCommonList.
                    getMvpView().FailCallback(isEmptyError(response)?"noMarketDetail":response.getException().getMessage());
                }
            }
        });
    }

    // 没有评论 "noCommon"，其他错误 "commonError"
    public void loadCommonList(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        api.getCommentList(datas, new TypedCallback<BaseBean<CarPoolCommonList>>() {

            @Override
            public void onSuccess(Response<BaseBean<CarPoolCommonList>> response) {
                // A missing data or list becomes a new empty list of CarPoolCommonList.ListBean,
                // so the view never receives null on success.
                CarPoolCommonList data = response.body().data;
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(data==null||data.getList()==null?new ArrayList<CarPoolCommonList.ListBean>():data.getList());
                }
            }

            @Override
            public void onError(Response<BaseBean<CarPoolCommonList>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    // Both error tokens drop the server message, so the view can only tell an
                    // empty result from any other failure.
                    getMvpView().FailCallback(isEmptyError(response)?"noCommon":"commonError");
                }
            }
        });
    }

    // 记录浏览足迹，结果不通知页面
    public void removePost(Map<String,Object> datas){
        // Only onSuccess is overridden, and it does nothing. The view hears nothing either way,
        // and failures are left to TypedCallback's default handling.
        datas.put("uid",user.getUid());
        api.updateFootprint(datas, new TypedCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
            }
        });
    }

    /**
     * Uses api and DialogTypedCallback instead of the model. Failure sends a fixed message rather
     * than the exception text.
     */
    public void addLike(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        datas.put("type","100");
        api.updateLikeStatus(datas, new DialogTypedCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("添加点赞");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback("点赞失败");
                }
            }
        });
    }

    // 收藏或取消收藏（status 1 / -1）
    public void addFavorite(Map<String,Object> datas){
        // Whatever status the caller put in the map is sent unchanged. Success reports the same
        // fixed message whether the call adds or removes, and failure also uses a fixed message.
        datas.put("uid",user.getUid());
        datas.put("type","100");
        api.updateCollectionStatus(datas, new DialogTypedCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("添加收藏");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback("添加收藏失败");
                }
            }
        });
    }

    public void addComment(Map<String,Object> datas,HttpHeaders httpHeaders){
        // Comment posting through api with the caller's headers. Success sends a fixed message,
        // and failure sends the exception message.
        datas.put("uid",user.getUid());
        api.postComment(datas, httpHeaders, new ToastDialogTypedCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("评论成功");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    // CommonAdapter 删除评论或回复
    public void deleteComment(Map<String,Object> datas,HttpHeaders httpHeaders){
        // The comment or reply to change is identified only by the caller's map. Success sends the
        // same fixed message as DeleteCommonList.
        datas.put("uid",user.getUid());
        api.updateComment(datas, httpHeaders, new ToastDialogTypedCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("删除评论成功");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    public void uploadImage(File file){
        // Builds its own map with module "content/idle", which UpLoadPic does not send. It uses
        // ToastDialogCallback, not a typed callback.
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        datas.put("type","image");
        datas.put("module","content/idle");
        datas.put("title","GreenJoyPic");
        api.uploadAttachment(datas, file, new ToastDialogCallback<BaseBean<UpLoadImageBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<UpLoadImageBean>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<UpLoadImageBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    public void publishPost(Map<String,Object> datas,HttpHeaders httpHeaders){
        // Publishes through api with the caller's headers. Success sends a fixed message, and
        // failure sends the exception message.
        datas.put("uid",user.getUid());
        api.postIdle(datas, httpHeaders, new ToastDialogTypedCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback("发布成功");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    public void updateStatus(Map<String,Object> datas,HttpHeaders httpHeaders){
        // Overload for callers with no list row; the view receives null as the position.
        updateStatus(datas, httpHeaders, null);
    }

    // 删除(-99)、完结(-1)、擦亮(99)，返回 status 和行位置
    public void updateStatus(final Map<String,Object> datas, HttpHeaders httpHeaders, final Integer position){
        // datas and position are final because the callback reads them after the request finishes.
        // The reported status comes from the caller's map, not from the response. For example, an
        // Integer status of -99 gives "-99", and a map with no status gives "null".
        datas.put("uid",user.getUid());
        api.updateIdle(datas, httpHeaders, new DialogTypedCallback<BaseBean<Object>>() {

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(String.valueOf(datas.get("status")), position);
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    // 我发布的商品
    public void loadGreenJoy(String pageToken){
        // Same paging as loadMorePosts, but the request goes through fetchPersonalPosts. Both
        // deliver GreenJoyBean, not the V2 type used by the market lists.
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        datas.put("type","100");
        datas.put("nextToken",pageToken);
        api.fetchPersonalPosts(datas, new TypedCallback<BaseBean<GreenJoyBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<GreenJoyBean>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<GreenJoyBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    // 我收藏的商品
    public void loadMorePosts(String pageToken){
        // nextToken is always put, even when pageToken is null. Success forwards the GreenJoyBean
        // page unchanged.
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        datas.put("type","100");
        datas.put("nextToken",pageToken);
        api.getCollectionList(datas, new TypedCallback<BaseBean<GreenJoyBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<GreenJoyBean>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<GreenJoyBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    // 发布时选择的商品分类，返回 ArrayList<CategoriesBean.ListBean>
    public void loadCategories(){
        // Unlike GetCategories, a null data or list gives an empty list here. A non-null list is
        // copied into a new ArrayList, so the view gets an ArrayList even if the bean holds
        // another List type.
        Map<String,Object> datas = new HashMap<>();
        datas.put("uid",user.getUid());
        datas.put("type","100");
        api.getCategories(datas, new ToastDialogTypedCallback<BaseBean<CategoriesBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<CategoriesBean>> response) {
                CategoriesBean data = response.body().data;
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(data==null||data.getList()==null?new ArrayList<CategoriesBean.ListBean>():new ArrayList<>(data.getList()));
                }
            }

            @Override
            public void onError(Response<BaseBean<CategoriesBean>> response) {
                super.onError(response);
                if(getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

}
