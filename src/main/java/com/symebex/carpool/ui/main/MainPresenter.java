/*
 * Acts as the MVP presenter for MainView. Most public methods build a params map stamped with the
 * cached user's uid, send it through MainModel (older endpoints) or CarpoolApi (the methods after
 * the CarpoolApi marker), and pass the reply's data to the view's SuccessCallback or the exception
 * message to FailCallback. The user and integral fields are filled from CacheManager in
 * onCreatePersenter, so that call must come before any method that reads them. A few success
 * handlers also touch shared CacheManager entries: contact-tree pages are saved by configured
 * department level, and the offline-location and monitor caches are cleared once their uploads
 * succeed.
 */
package com.symebex.carpool.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CarPoolPicBean;
import com.symebex.carpool.bean.CoAccountBean;
import com.symebex.carpool.bean.ContactTreeBeanJv;
import com.symebex.carpool.bean.CreateImBean;
import com.symebex.carpool.bean.ExternalInviteBean;
import com.symebex.carpool.bean.FutureTripBean;
import com.symebex.carpool.bean.ImResetBean;
import com.symebex.carpool.bean.IndexAdsBean;
import com.symebex.carpool.bean.Integral;
import com.symebex.carpool.bean.LoadLocalBean;
import com.symebex.carpool.bean.LocalMapBean;
import com.symebex.carpool.bean.LoginData;
import com.symebex.carpool.bean.MallConfigBean;
import com.symebex.carpool.bean.MessageBean;
import com.symebex.carpool.bean.MonitorBean;
import com.symebex.carpool.bean.PartnerBean;
import com.symebex.carpool.bean.PointInfo;
import com.symebex.carpool.bean.RelateClientBean;
import com.symebex.carpool.bean.SearchUserBean;
import com.symebex.carpool.bean.UpLoadImageBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.bean.UserInfo;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.callback.ToastDialogTypedCallback;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.httpcallback.DialogJsonNormalCallback;
import com.symebex.carpool.callback.DialogCallback;
import com.symebex.carpool.callback.AbstractJsonCallback;
import com.symebex.carpool.httpcallback.JsonNormalCallback;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.common_utils.AppUtils;
import com.example.jacky.http.model.Response;
import com.example.jacky.mvp.presenter.BaseMvpPresenter;
import com.example.jacky.utils.picvisit.cache.key.CacheKeyBuilder;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each handler here checks getMvpView() for null before calling it. A reply that arrives with no
 * view attached is therefore dropped, apart from any cache work the handler does outside that
 * check.
 */
public class MainPresenter extends BaseMvpPresenter<MainView> {
    /**
     * Client for the older endpoints in the first half of the class; created with the presenter
     * and kept for its lifetime.
     */
    MainModel mainModel=new MainModel();
    /**
     * Client for the methods after the CarpoolApi marker comment. Several of these mirror an older
     * mainModel method with a different callback setup.
     */
    CarpoolApi carpoolApi = new CarpoolApi();

    /**
     * Cached login user loaded in onCreatePersenter. Its getUid() supplies the uid for most
     * requests, so those methods require it to be non-null; only WriteBack and ifUpLatLng test it
     * first.
     */
    public User user;
    /**
     * Cached points record. Only GetConfig, loadMallConfig and loadPointInfo read it, and they
     * take the uid from integral.getUser().getId() rather than from user.
     */
    public  Integral integral;

    @Override
    public void onCreatePersenter(@Nullable Bundle savedState) {
        // Runs the base presenter setup before loading the cached beans, so both fields are set
        // before any request method can use them.
        super.onCreatePersenter(savedState);



        // Looked up by class plus the literal key "Integral". Whatever saves this bean must use
        // the same pair, or this field stays as the cache returns it on a miss.
        integral = CacheManager.getInstance().get(Integral.class, "Integral");

        // Same lookup pattern, keyed by the literal "User".
        user = CacheManager.getInstance().get(User.class, "User");

    }
    /**
     * Sends no parameters. Only onSuccess is overridden, so a failed request is handled entirely
     * by the base callback and the view is not told.
     */
    public void getTopPic(){
        mainModel.getTopPic(new DialogJsonNormalCallback<BaseBean<CarPoolPicBean>>(){
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<BaseBean<CarPoolPicBean>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }
        });

    }
    /**
     * The caller supplies the whole params map, uid included. The UserInfo data goes to the view,
     * or on error the exception message does.
     */
    public void UserInfo(Map<String, Object> params){
        mainModel.getUserInfo(params ,new AbstractJsonCallback<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(Response<BaseBean<UserInfo>> response) {
                if(getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<UserInfo>> response) {
                // The base error handling runs before the view is notified, the same order most
                // onError overrides in this class follow.
                super.onError(response);
                if (getMvpView()!=null){
                    // Assumes every error response carries an exception, because its message is
                    // what the view shows.
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }
    // 获取用户积分信息
    public void GetIntegialPiont(Map<String, Object> params) {
        // Params come entirely from the caller, so unlike GetConfig this method does not read the
        // integral field.
        mainModel.GetIntegialPiont(params, new AbstractJsonCallback<BaseBean<PointInfo>>() {
            @Override
            public void onSuccess(Response<BaseBean<PointInfo>> response) {
               if (getMvpView()!=null){
                   getMvpView().SuccessCallback(response.body().data);
               }
            }

            @Override
            public void onError(Response<BaseBean<PointInfo>> response) {
                super.onError(response);
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }
    // 积分商城配置接口
    public void GetConfig() {
        Map<String, Object> params = new HashMap<>();
        // Uses the points record's user id, not user.getUid(), so the integral field must have
        // been cached when onCreatePersenter ran.
        params.put("uid",integral.getUser().getId());
        mainModel.GetConfig(params,new AbstractJsonCallback<BaseBean<MallConfigBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<MallConfigBean>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }

            }

            @Override
            public void onError(Response<BaseBean<MallConfigBean>> response) {
                super.onError(response);
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }

    // 修改基本信息
    public void UpdateUserInfo(Map<String, Object> params, String type, String from) {
        // type is passed to the model alongside params, and no uid is added. On success the view
        // receives a fixed success text together with from, which tells it which edit finished.
        mainModel.UpdateUserInfo(params, type, new DialogJsonNormalCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback("修改成功",from);
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }

    public void UpLoadPic(Map<String, Object> params, File files){
        // Writes into the caller's own map, replacing any type or title it already held, before
        // the file is attached by the model.
        params.put("type", "image");
        params.put("title", "GreenJoyPic");
        // On success the upload bean goes to the view. Errors run the base handler first and then
        // report the exception message.
        mainModel.UpLoadPic(params, files, new DialogJsonNormalCallback<BaseBean<UpLoadImageBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<UpLoadImageBean>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<UpLoadImageBean>> response) {
                super.onError(response);
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });


    }
    // 获取关联账号
    public void GetCoAccount() {
        Map<String, Object> params = new HashMap<>();
        // Fresh map holding only the uid, so user must be set.
        params.put("uid", user.getUid());
        mainModel.GetCoAccount(params, new ToastDialogCallback<BaseBean<CoAccountBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CoAccountBean>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<CoAccountBean>> response) {
                super.onError(response);
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }

    // 账号解绑接口
    public void ExBindingAccount() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUid());
        // open_type "1" and the first argument of signedHeaders are both 1, matching unbind. The
        // signed headers and the body are both built from the same uid.
        params.put("open_type", "1");

        // Only this request and unbind pass extra headers to the model.
        mainModel.ExBindingAccount(params,HttpHeaderUtils.signedHeaders(1,user.getUid()), new ToastDialogCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback("解绑成功");
                }
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }

    // 上传离线位置，成功后清除本地缓存
    public void OffLineLocal(Map<String, Object> params) {
            // Adds the uid to the caller's map of offline locations.
            params.put("uid", user.getUid());
        mainModel.UnLineLocal(params, new AbstractJsonCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                // Clearing only on success means a failed upload leaves the stored LocalMapBean
                // entries for a later attempt. Neither outcome is reported to the view.
                CacheManager.getInstance().clear(LocalMapBean.class);
                Log.e(">>>>上传离线位置成功","response:"+response.body());
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                // Logs the failure before the base handler runs, the reverse of the order used in
                // most other overrides.
                Log.e(">>>>上传离线位置失败","response:"+response.body());
                super.onError(response);
            }
        });

    }
    // 主动请求追回离线位置接口
    public void WriteBack() {
        // Does nothing when no user is cached. The request carries only the uid, yet success
        // clears the LocalMapBean cache just as OffLineLocal does.
        if (user!=null) {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", user.getUid());
            mainModel.WriteBack(params, new AbstractJsonCallback<BaseBean<Object>>() {
                @Override
                public void onSuccess(Response<BaseBean<Object>> response) {
                    CacheManager.getInstance().clear(LocalMapBean.class);

                }

                @Override
                public void onError(Response<BaseBean<Object>> response) {
                    super.onError(response);
                }
            });
        }
    }
    // 是否上传经纬度接口
    public void ifUpLatLng() {
        // Skipped when no user is cached. A failure reaches only the base handler, so the view
        // hears only about success.
        if (user!=null) {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", user.getUid());
            mainModel.ifUpLatLng(params, new AbstractJsonCallback<BaseBean<LoadLocalBean>>() {
                @Override
                public void onSuccess(Response<BaseBean<LoadLocalBean>> response) {
                    if (getMvpView()!=null){
                        getMvpView().SuccessCallback(response.body().data);

                    }
                }

                @Override
                public void onError(Response<BaseBean<LoadLocalBean>> response) {
                    super.onError(response);
                }
            });
        }

    }
    // 消息记录同步到服务器
    public void Record_Msg(Map<String, Object> params) {
        // Fire-and-forget: onSuccess is empty and onError only defers to the base handler, so the
        // view is never called.
        params.put("uid", user.getUid());

        mainModel.Record_Msg(params, new AbstractJsonCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {

            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
            }
        });
    }

    // 加载消息
    public void Load_Message() {
        // Success passes the MessageBean to the view. Failure is left to the base handler with no
        // view call.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUid());
        mainModel.Load_Message(params, new AbstractJsonCallback<BaseBean<MessageBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<MessageBean>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<MessageBean>> response) {
                super.onError(response);
            }
        });
    }

    // 检查版本更新
    public void getVerson(){
        Map<String,Object>params=new HashMap<>();
        // Sends the installed app's version code, read from the application instance.
        params.put("version_code", AppUtils.getVersionCode(MyApplication.getInstance()));
        mainModel.getVersonCode(params, new JsonNormalCallback<BaseBean<IndexAdsBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<IndexAdsBean>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            // Empty onError with no super call, so a failed check is silent and the view only ever
            // sees success.
            @Override
            public void onError(Response<BaseBean<IndexAdsBean>> response) {

            }
        });
    }

    /**
     * Sends only the uid. The two-argument relateClient further down also sends a client id and
     * type, using the CarpoolApi client.
     */
    public void relateClient(){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUid());
        mainModel.relateClient(params, new AbstractJsonCallback<BaseBean<RelateClientBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<RelateClientBean>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<RelateClientBean>> response) {
                super.onError(response);
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }


    //第一页且无缓存时显示loading，否则不显示
    public void getContactTree(String node_id, String pageToken) {
        // node_id picks the tree node and nextToken the page. Both are sent as given, alongside
        // the uid.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("node_id", node_id);
        params.put("nextToken", pageToken);

        // Same key derivation as the save in the success handlers, so a saved reply for this node
        // is found here on the next call.
        String key = CacheKeyBuilder.md5(node_id);

        // Read only to choose the callback type. The cached bean itself is not handed to the view
        // by this method.
        ContactTreeBeanJv cacheBean = CacheManager.getInstance().get(ContactTreeBeanJv.class, key);

        // For example, pageToken "" with no cached bean takes the ToastDialogCallback branch.
        // pageToken "" with a cached bean, or any non-empty token, takes the plain
        // AbstractJsonCallback branch. TextUtils.isEmpty also treats a null token as a first page.
        if (cacheBean == null && TextUtils.isEmpty(pageToken)) {
            //第一页且无缓存 带loading走接口
            mainModel.getContactTree(params, new ToastDialogCallback<BaseBean<ContactTreeBeanJv>>() {
                // Caching and the view call both sit inside the view check, so in this branch a
                // reply that arrives after the view has detached is not cached.
                @Override
                public void onSuccess(Response<BaseBean<ContactTreeBeanJv>> response) {
                    if (getMvpView() != null) {
                        //按配置的层级缓存

                        if (response.body().data.getDepartment() != null && !response.body().data.getDepartment().isEmpty()) {

                            // The config saved under "indexConfig" supplies the allowed levels.
                            // Without it nothing is cached, but the view still receives the data.
                            IndexAdsBean indexAdsBean = CacheManager.getInstance().get(IndexAdsBean.class, "indexConfig");
                            if (indexAdsBean != null) {
                                List<String> allow_cache_deep_list = indexAdsBean.getConfigs().getContacts_rule().getAllow_cache_deep_list();
                                // Saved only when the first department's deep equals one of the
                                // configured levels. For example, with levels ["1","2"], a reply
                                // whose first department has deep "2" is stored and one with deep
                                // "3" is not.
                                for (String i : allow_cache_deep_list) {

                                    // The loop does not stop at a match, so a level listed twice
                                    // in the config saves the same bean twice under the same key.
                                    if (i.equals(response.body().data.getDepartment().get(0).getDeep())) {
                                        String key = CacheKeyBuilder.md5(node_id);
                                        ContactTreeBeanJv contactTreeBean = response.body().data;

                                        CacheManager.getInstance().save(ContactTreeBeanJv.class, contactTreeBean, key);
                                    }
                                }
                            }
                        }

                        // The view receives the data whether or not it was cached.
                        getMvpView().SuccessCallback(response.body().data);
                    }
                }

                @Override
                public void onError(Response<BaseBean<ContactTreeBeanJv>> response) {
                    super.onError(response);
                    if (getMvpView() != null) {
                        getMvpView().FailCallback(response.getException().getMessage());
                    }
                }
            });

        } else {

            // Same caching rule as the branch above. Only the callback base class differs, and
            // with it any loading or toast behaviour that class adds.
            mainModel.getContactTree(params, new AbstractJsonCallback<BaseBean<ContactTreeBeanJv>>() {
                @Override
                public void onSuccess(Response<BaseBean<ContactTreeBeanJv>> response) {
                    if (getMvpView() != null) {
                        //按配置的层级缓存
                        if (response.body().data.getDepartment() != null && !response.body().data.getDepartment().isEmpty()) {

                            IndexAdsBean indexAdsBean = CacheManager.getInstance().get(IndexAdsBean.class, "indexConfig");
                            if (indexAdsBean != null) {
                                List<String> allow_cache_deep_list = indexAdsBean.getConfigs().getContacts_rule().getAllow_cache_deep_list();
                                for (String i : allow_cache_deep_list) {

                                    if (i.equals(response.body().data.getDepartment().get(0).getDeep())) {
                                        String key = CacheKeyBuilder.md5(node_id);
                                        ContactTreeBeanJv contactTreeBean = response.body().data;

                                        CacheManager.getInstance().save(ContactTreeBeanJv.class, contactTreeBean, key);
                                    }
                                }

                            }
                        }


                        // Reached after the optional save, so the cache is written before the view
                        // reacts.
                        getMvpView().SuccessCallback(response.body().data);
                    }
                }

                @Override
                public void onError(Response<BaseBean<ContactTreeBeanJv>> response) {
                    super.onError(response);
                    if (getMvpView() != null) {
                        getMvpView().FailCallback(response.getException().getMessage());
                    }
                }
            });
        }

}

    //param:
//    keyword	string	搜索关键字
//    nextToken	string	分页标识
    public void searchContactTree(String keyword,String pageToken) {
        // pageToken is used with isEmpty() directly, so it must be non-null. An empty token
        // selects DialogCallback and any other token the plain callback, while both send the same
        // params.
        Map<String,Object>params=new HashMap<>();
        params.put("uid",user.getUid());
        params.put("keyword",keyword);
        params.put("nextToken",pageToken);
        if (pageToken.isEmpty()){
            mainModel.searchContactTree(params, new DialogCallback<BaseBean<ContactTreeBeanJv>>() {
                @Override
                public void onSuccess(Response<BaseBean<ContactTreeBeanJv>> response) {
                    if (getMvpView()!=null){
                        getMvpView().SuccessCallback(response.body().data);
                    }
                }

                @Override
                public void onError(Response<BaseBean<ContactTreeBeanJv>> response) {
                    super.onError(response);
                    if (getMvpView()!=null){
                        getMvpView().FailCallback(response.getException().getMessage());
                    }
                }
            });
        }else {
            // Later pages go through the plain callback. Its handlers are otherwise identical to
            // the first-page branch.
            mainModel.searchContactTree(params, new AbstractJsonCallback<BaseBean<ContactTreeBeanJv>>() {
                @Override
                public void onSuccess(Response<BaseBean<ContactTreeBeanJv>> response) {
                    if (getMvpView()!=null){
                        getMvpView().SuccessCallback(response.body().data);
                    }
                }

                @Override
                public void onError(Response<BaseBean<ContactTreeBeanJv>> response) {
                    super.onError(response);
                    if (getMvpView()!=null){
                        getMvpView().FailCallback(response.getException().getMessage());
                    }
                }
            });

        }

    }
    //param:
//    target_uid	string	目标用户id
    public void createImAccount(String uId){
        // uid is the current user and target_uid the person passed in.
        Map<String,Object>params=new HashMap<>();
        params.put("uid",user.getUid());
        params.put("target_uid",uId);
        mainModel.createImAccount(params, new AbstractJsonCallback<BaseBean<CreateImBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CreateImBean>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<CreateImBean>> response) {
                super.onError(response);
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * Adds the uid to the caller's map. The reply's string data goes to the view, and each outcome
     * is logged.
     */
    public void upReport(Map<String,Object>params){

        params.put("uid",user.getUid());

        mainModel.upReport(params, new AbstractJsonCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                if (getMvpView()!=null){
                    Log.e("-----","截图上报"+response.body()+"  >;"+response.body().data);
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                super.onError(response);
                Log.e("------","截图上报error");
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }
    // 频繁上传

    public void frequentUpReport(Map<String,Object>params){

        params.put("uid",user.getUid());
        Log.e("-----","频繁上报提交参数"+params);
        // Same upReport endpoint as upReport. This version also logs the submitted params and
        // clears the MonitorBean cache on success.
        mainModel.upReport(params, new AbstractJsonCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                if (getMvpView()!=null){
                    Log.e("-----","频繁上报"+response.body()+"  >;"+response.body().data);
                    getMvpView().SuccessCallback(response.body().data);

                }

                // The clear sits outside the view check, so a success that arrives after the
                // view has detached still empties the MonitorBean cache.
                CacheManager.getInstance().clear(MonitorBean.class);
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                // On failure the MonitorBean cache is kept.
                super.onError(response);
                Log.e("------","频繁上报error");
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }

    /**
     * Fire-and-forget: both outcomes are only logged, and onError skips super.onError.
     */
    public void reportMsg(Map<String, Object> params){
        params.put("uid",user.getUid());
        mainModel.reportMsg(params, new AbstractJsonCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                Log.e("------","上传离线消息成功："+response.body()+"  >>"+response.body().data);
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                Log.e("-------","上传离线消息失败");
            }
        });

    }

    /**
     * type is sent unchanged as the recommendation category.
     */
    public void getKnownPeople( String type) {

        Map<String,Object>params=new HashMap<>();
        params.put("uid",user.getUid());
        params.put("type",type);
        mainModel.getKnownPeople(params, new DialogJsonNormalCallback<BaseBean<PartnerBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<PartnerBean>> response) {
                Log.e("------","认识的人ok："+response.body()+"  >>"+response.body().data);
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<PartnerBean>> response) {
                // This onError does not call super. It logs response.message() and the body before
                // reporting the exception message.
                Log.e("-------","认识的人error:"+response.message()+"   "+response.body());
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }

    /**
     * nextToken must be non-null. Empty selects ToastDialogCallback and any other value the plain
     * callback. Neither onError calls super.
     */
    public void searchUser(String keyWord, String nextToken) {
        Map<String,Object>params=new HashMap<>();
        params.put("uid",user.getUid());
        params.put("keyword",keyWord);
        params.put("nextToken",nextToken);
        if (nextToken.isEmpty()){
            mainModel.searchUser(params, new ToastDialogCallback<BaseBean<SearchUserBean>>() {
                @Override
                public void onSuccess(Response<BaseBean<SearchUserBean>> response) {
                    if (getMvpView()!=null){
                        getMvpView().SuccessCallback(response.body().data);
                    }
                }

                @Override
                public void onError(Response<BaseBean<SearchUserBean>> response) {
                    if (getMvpView()!=null){
                        getMvpView().FailCallback(response.getException().getMessage());
                    }
                }
            });
        }else {
            mainModel.searchUser(params, new AbstractJsonCallback<BaseBean<SearchUserBean>>() {
                @Override
                public void onSuccess(Response<BaseBean<SearchUserBean>> response) {
                    if (getMvpView()!=null){
                        getMvpView().SuccessCallback(response.body().data);
                    }
                }

                @Override
                public void onError(Response<BaseBean<SearchUserBean>> response) {
                    if (getMvpView()!=null){
                        getMvpView().FailCallback(response.getException().getMessage());
                    }
                }
            });
        }

    }

    // 以下走 CarpoolApi（新接口）

    /**
     * Builds a params map holding the cached user's uid.
     */
    private Map<String, Object> uidParams() {
        // Returns a fresh HashMap on each call, so callers can add keys without affecting other
        // requests. It requires user to be set.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUid());
        return params;
    }

    /**
     * Data goes to SuccessCallback, the error text to FailCallback. Used as an anonymous subclass
     * (new ViewCallback<BaseBean<X>>() {}) so TypedCallback can read the bean type.
     */
    abstract class ViewCallback<T extends BaseBean<?>> extends TypedCallback<T> {
        /**
         * Declared as a non-static inner class, so getMvpView() here resolves to this presenter's
         * view.
         */
        @Override
        public void onSuccess(Response<T> response) {
            if (getMvpView() != null) {
                getMvpView().SuccessCallback(response.body().data);
            }
        }

        @Override
        public void onError(Response<T> response) {
            // The TypedCallback error handling runs first, then the exception message goes to the
            // view.
            super.onError(response);
            if (getMvpView() != null) {
                getMvpView().FailCallback(response.getException().getMessage());
            }
        }
    }

    // 检查版本更新，失败时报 "versionErr_net"（网络）或 "checkVersionError"
    public void checkVersion() {
        Map<String, Object> params = new HashMap<>();
        params.put("version_code", AppUtils.getVersionCode(MyApplication.getInstance()));
        // Mirrors getVerson but through carpoolApi with a toast-dialog callback, and it reports
        // failures to the view.
        carpoolApi.loadAppInitiate(params, new ToastDialogCallback<BaseBean<IndexAdsBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<IndexAdsBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<IndexAdsBean>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    // Because the test is instanceof, subclasses of IOException such as
                    // SocketTimeoutException also map to "versionErr_net". Any other exception
                    // type maps to "checkVersionError".
                    getMvpView().FailCallback(response.getException() instanceof IOException ? "versionErr_net" : "checkVersionError");
                }
            }
        });
    }

    // 我的待出行行程
    public void loadFutureTrips() {
        // Only onSuccess is overridden, so errors go to the base handling and the view is not
        // told.
        carpoolApi.loadMyTrips(uidParams(), new AbstractJsonCallback<BaseBean<FutureTripBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<FutureTripBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }
        });
    }

    // 是否上传经纬度
    public void loadLocalData() {
        // The empty anonymous body {} creates the subclass that lets TypedCallback read
        // LoadLocalBean. All routing to the view comes from ViewCallback.
        carpoolApi.loadInfoId(uidParams(), new ViewCallback<BaseBean<LoadLocalBean>>() {});
    }

    // 上传离线位置，成功后清除本地缓存
    public void uploadOfflineLocation(Map<String, Object> params) {
        params.put("uid", user.getUid());
        // Unlike OffLineLocal, success also sends the view a fixed text after clearing the
        // LocalMapBean cache. Errors use TypedCallback's own onError.
        carpoolApi.batchPostLocation(params, new TypedCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                CacheManager.getInstance().clear(LocalMapBean.class);
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback("上传离线位置成功");
                }
            }
        });
    }

    // 绑定（或以空 id 解绑）个推 client id
    public void relateClient(String getuiId, int type) {
        // Builds on uidParams, then adds the client id and type exactly as given. The int type
        // travels as an Integer.
        Map<String, Object> params = uidParams();
        params.put("getui_id", getuiId);
        params.put("type", type);
        carpoolApi.loadClientRelate(params, new ViewCallback<BaseBean<RelateClientBean>>() {});
    }

    // 离线消息上报
    public void submitStatus(Map<String, Object> params) {
        params.put("uid", user.getUid());
        // Fire-and-forget: onSuccess is empty and onError is inherited, so the view is never
        // called.
        carpoolApi.recordMessage(params, new TypedCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
            }
        });
    }

    // 已读消息回写
    public void submitOther(Map<String, Object> params) {
        params.put("uid", user.getUid());
        // Same fire-and-forget shape as submitStatus, against the write-back endpoint.
        carpoolApi.writebackMessage(params, new TypedCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
            }
        });
    }

    // 群是否收藏："collect" 或 "notCollect"
    public void queryCollect(String teamId) {
        Map<String, Object> params = uidParams();
        params.put("tid", teamId);
        // Success reports "collect". Any error reports "notCollect" through FailCallback, which
        // comes from collectCallback.
        carpoolApi.loadGroupArchiveStatus(params, collectCallback("collect"));
    }

    // 修改群收藏状态，status "-1" 为取消收藏
    public void updateCollect(String teamId, String status) {
        Map<String, Object> params = uidParams();
        params.put("tid", teamId);
        params.put("status", status);
        // With status "-1", success reports "collectOk". Any other status, e.g. "1", reports
        // "collect". Failures report "notCollect" in both cases.
        carpoolApi.updateGroupArchiveStatus(params, collectCallback("-1".equals(status) ? "collectOk" : "collect"));
    }

    /**
     * The success text is fixed when the callback is built, and it is final so the anonymous class
     * can capture it. LoginData is only the parse target, and its data is not read.
     */
    private TypedCallback<BaseBean<LoginData>> collectCallback(final String result) {
        return new TypedCallback<BaseBean<LoginData>>() {
            @Override
            public void onSuccess(Response<BaseBean<LoginData>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(result);
                }
            }

            @Override
            public void onError(Response<BaseBean<LoginData>> response) {
                // Runs the base error handling, then sends the fixed "notCollect" instead of the
                // exception message.
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback("notCollect");
                }
            }
        };
    }

    // 解绑微信
    public void unbind() {
        Map<String, Object> params = uidParams();
        params.put("open_type", "1");
        // Same request shape as ExBindingAccount: open_type "1" plus headers signed with type 1
        // and the uid. Only onSuccess is overridden.
        carpoolApi.openUnbinding(params, HttpHeaderUtils.signedHeaders(1, user.getUid()), new ToastDialogTypedCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback("解绑成功");
                }
            }
        });
    }

    // 修改基本信息：type 为 name / carnumber / carcolor
    public void updateField(Map<String, Object> params, String type, final String from) {
        // The caller's params are sent as given, with no uid added. from is final so the anonymous
        // callback can return it to the view, which then knows which field changed.
        carpoolApi.updatePassport(params, type, new ToastDialogCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback("修改成功", from);
                }
            }
        });
    }

    // 通讯录树，按配置的层级缓存（键为 node_id 的 md5）
    public void loadContactTree(final String nodeId, String pageToken) {
        // Uses one callback for every page, unlike getContactTree. The caching rule is the same,
        // but written as a single contains() test.
        Map<String, Object> params = uidParams();
        params.put("node_id", nodeId);
        params.put("nextToken", pageToken);
        carpoolApi.loadContactsTree(params, new TypedCallback<BaseBean<ContactTreeBeanJv>>() {
            @Override
            public void onSuccess(Response<BaseBean<ContactTreeBeanJv>> response) {
                ContactTreeBeanJv bean = response.body().data;
                IndexAdsBean indexAdsBean = CacheManager.getInstance().get(IndexAdsBean.class, "indexConfig");
                // Saving needs a non-empty department list, a cached config, and the first
                // department's deep in the allowed list. && short-circuits, so an empty list never
                // reads the config. For example, levels ["2"] with a first deep of "2" saves,
                // while a deep of "4" does not.
                if (bean.getDepartment() != null && !bean.getDepartment().isEmpty() && indexAdsBean != null
                        && indexAdsBean.getConfigs().getContacts_rule().getAllow_cache_deep_list().contains(bean.getDepartment().get(0).getDeep())) {
                    // The save happens outside the view check, so a reply is cached even when no
                    // view is attached.
                    CacheManager.getInstance().save(ContactTreeBeanJv.class, bean, CacheKeyBuilder.md5(nodeId));
                }
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(bean);
                }
            }

            @Override
            public void onError(Response<BaseBean<ContactTreeBeanJv>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    // 为目标用户创建 im 账号
    public void createIm(String targetUid) {
        Map<String, Object> params = uidParams();
        params.put("target_uid", targetUid);
        // Same request as createImAccount, built on uidParams and routed by ViewCallback.
        carpoolApi.createImAccount(params, new ViewCallback<BaseBean<CreateImBean>>() {});
    }

    // 通讯录访问记录上报
    public void submitRecord(Map<String, Object> params) {
        // Delegates unchanged, so both methods reach the same reportContact endpoint with the same
        // fire-and-forget handling.
        submitMonitor(params);
    }

    // 频繁访问上报
    public void submitMonitor(Map<String, Object> params) {
        params.put("uid", user.getUid());
        // Unlike frequentUpReport, success here leaves the MonitorBean cache in place, and no
        // outcome reaches the view.
        carpoolApi.reportContact(params, new TypedCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
            }
        });
    }

    // 推荐的人：type "0" 可能认识，"1" 同部门，"2" 拼车伙伴
    public void loadPartners(String type) {
        Map<String, Object> params = uidParams();
        params.put("type", type);
        // Both outcomes reach the view, and onError calls super first, unlike getKnownPeople.
        carpoolApi.loadRecommendations(params, new AbstractJsonCallback<BaseBean<PartnerBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<PartnerBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<PartnerBean>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    // 碳账户
    public void loadCoAccount() {
        // Only success is overridden, so the view gets the CoAccountBean only on success.
        carpoolApi.loadCarbon(uidParams(), new ToastDialogTypedCallback<BaseBean<CoAccountBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CoAccountBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }
        });
    }

    // 群外部邀请链接
    public void inviteExternal(int type, int platform, String teamId, int abroad) {
        Map<String, Object> params = uidParams();
        // The ints are boxed into the map, so Gson writes them as JSON numbers rather than
        // strings.
        params.put("type", type);
        params.put("platform", platform);
        params.put("tid", teamId);
        params.put("abroad", abroad);
        // This is the only request here that sends a JSON body. Gson serialises the whole map, uid
        // included, and the body is tagged application/json with UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        carpoolApi.inviteExternal(body, new AbstractJsonCallback<BaseBean<ExternalInviteBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<ExternalInviteBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<ExternalInviteBean>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });
    }

    // 消息中心
    public void loadMessages() {
        // All routing to the view comes from ViewCallback.
        carpoolApi.loadMessage(uidParams(), new ViewCallback<BaseBean<MessageBean>>() {});
    }

    // 智能搜索同事
    public void searchContacts(String keyword, String pageToken) {
        // Users and departments use the same searchParams map but different endpoints.
        carpoolApi.searchContactUsers(searchParams(keyword, pageToken), new ViewCallback<BaseBean<ContactTreeBeanJv>>() {});
    }

    // 智能搜索部门
    public void searchContactsPage(String keyword, String pageToken) {
        carpoolApi.searchDepartments(searchParams(keyword, pageToken), new ViewCallback<BaseBean<ContactTreeBeanJv>>() {});
    }

    // 搜索建议
    public void searchWords(String keyword) {
        // Passes an empty nextToken, so suggestions are requested with no page token.
        carpoolApi.loadSearchSuggestions(searchParams(keyword, ""), new ViewCallback<BaseBean<List<String>>>() {});
    }

    // 搜索用户
    public void searchUsers(String keyword, String pageToken) {
        // Differs from searchUser in that a single ViewCallback serves every page.
        carpoolApi.searchUsers(searchParams(keyword, pageToken), new ViewCallback<BaseBean<SearchUserBean>>() {});
    }

    /**
     * Adds keyword and nextToken as given, null values included, on top of the uid map.
     */
    private Map<String, Object> searchParams(String keyword, String pageToken) {
        Map<String, Object> params = uidParams();
        params.put("keyword", keyword);
        params.put("nextToken", pageToken);
        return params;
    }

    // 收藏的群 id 列表
    public void loadRecentWords() {
        // The reply is parsed as a list of strings and handed to the view unchanged.
        carpoolApi.loadGroupList(uidParams(), new ViewCallback<BaseBean<List<String>>>() {});
    }

    // 用户信息（碳减排、里程）
    public void loadUserInfo() {
        carpoolApi.loadUserInfo(uidParams(), new ViewCallback<BaseBean<UserInfo>>() {});
    }

    // 积分商城配置
    public void loadMallConfig() {
        Map<String, Object> params = new HashMap<>();
        // Like GetConfig, this reads the uid from the integral record's user.
        params.put("uid", integral.getUser().getId());
        carpoolApi.loadMallConfig(params, new ViewCallback<BaseBean<MallConfigBean>>() {});
    }

    // 积分余额
    public void loadPointInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", integral.getUser().getId());
        // Same uid source and same ViewCallback routing as loadMallConfig.
        carpoolApi.loadPointInfo(params, new ViewCallback<BaseBean<PointInfo>>() {});
    }

    // 上传头像
    public void uploadAvatar(File file) {
        // Builds its own map, so unlike UpLoadPic no caller map is changed, and no uid is added.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "image");
        params.put("title", "avatar");
        params.put("module", "user/avatar");
        carpoolApi.uploadAttachment(params, file, new ToastDialogCallback<BaseBean<UpLoadImageBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<UpLoadImageBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }
        });
    }

    // 恢复云信密码
    public void resetIm(Map<String, Object> params) {
        params.put("uid", user.getUid());
        // Adds the uid to the caller's map. Only success is overridden, so the view sees the
        // ImResetBean and nothing on failure.
        carpoolApi.refreshImToken(params, new ToastDialogTypedCallback<BaseBean<ImResetBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<ImResetBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }
        });
    }
}
