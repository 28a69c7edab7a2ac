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
import com.symebex.carpool.bean.IndexAdsBean;
import com.symebex.carpool.bean.Integral;
import com.symebex.carpool.bean.LoadLocalBean;
import com.symebex.carpool.bean.LocalMapBean;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the main screen. Each call builds its params, passes them to MainModel, and hands
 * the response data to MainView through SuccessCallback or FailCallback. Every callback checks
 * getMvpView() first, because the view may have detached before the response arrives.
 */
public class MainPresenter extends BaseMvpPresenter<MainView> {
    MainModel mainModel=new MainModel();

    public User user;
    public  Integral integral;

    @Override
    public void onCreatePersenter(@Nullable Bundle savedState) {
        super.onCreatePersenter(savedState);



        // Both fields are read once from the cache, under the keys "Integral" and "User". Either
        // is null when nothing was saved under its key. Most methods below read user.getUid(), and
        // GetConfig reads integral, so the matching entry must exist before they are called.
        integral = CacheManager.getInstance().get(Integral.class, "Integral");

        user = CacheManager.getInstance().get(User.class, "User");

    }
    public void getTopPic(){
        // Shows the loading dialog. Only success is handled here, so a failure never reaches the
        // view's FailCallback.
        mainModel.getTopPic(new DialogJsonNormalCallback<BaseBean<CarPoolPicBean>>(){
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<BaseBean<CarPoolPicBean>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }
        });

    }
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
                super.onError(response);
                if (getMvpView()!=null){
                    // The view receives only the exception's message text, not the response.
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }
    // 获取用户积分信息
    public void GetIntegialPiont(Map<String, Object> params) {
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
        // The uid comes from the cached Integral's user, not from the user field, so this call
        // depends on the Integral entry being present.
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
        // type goes only to the model. from is returned to the view with the success text so it
        // can tell which edit finished.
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
        // Writes into the caller's map, replacing any "type" or "title" it already held.
        params.put("type", "image");
        params.put("title", "GreenJoyPic");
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
        params.put("open_type", "1");

        // open_type "1" and the header built from 1 and the uid are sent together with the same
        // uid as in params.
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
            // Adds the uid into the caller's map, overwriting any "uid" it held. The view is never
            // notified either way.
            params.put("uid", user.getUid());
        mainModel.UnLineLocal(params, new AbstractJsonCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                // Clears every cached LocalMapBean, and only after the server accepted the upload.
                // A failed upload keeps the stored positions so they can be sent again.
                CacheManager.getInstance().clear(LocalMapBean.class);
                Log.e(">>>>上传离线位置成功","response:"+response.body());
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                Log.e(">>>>上传离线位置失败","response:"+response.body());
                super.onError(response);
            }
        });

    }
    // 主动请求追回离线位置接口
    public void WriteBack() {
        // With no cached user, nothing is sent and the cached positions stay.
        if (user!=null) {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", user.getUid());
            mainModel.WriteBack(params, new AbstractJsonCallback<BaseBean<Object>>() {
                @Override
                public void onSuccess(Response<BaseBean<Object>> response) {
                    // Same clearing rule as OffLineLocal: the stored positions are dropped only on
                    // success.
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
        // Skipped when no user is cached. Errors are not forwarded to the view, so it only ever
        // hears of a success.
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
        // The response is ignored either way; the caller gets no confirmation that the sync
        // happened.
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
        // Sends this install's version code. The reply's IndexAdsBean goes to the view.
        params.put("version_code", AppUtils.getVersionCode(MyApplication.getInstance()));
        mainModel.getVersonCode(params, new JsonNormalCallback<BaseBean<IndexAdsBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<IndexAdsBean>> response) {
                if (getMvpView()!=null){
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

            // A failed version check produces no callback at all, so the view only learns of
            // successful checks.
            @Override
            public void onError(Response<BaseBean<IndexAdsBean>> response) {

            }
        });
    }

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
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("node_id", node_id);
        params.put("nextToken", pageToken);

        // The key depends on node_id alone, so every page of the same node maps to the same cache
        // entry.
        String key = CacheKeyBuilder.md5(node_id);

        ContactTreeBeanJv cacheBean = CacheManager.getInstance().get(ContactTreeBeanJv.class, key);

        // The dialog appears only for a first page (null or empty pageToken) of a node with
        // nothing cached. Later pages, and nodes already cached, load silently.
        if (cacheBean == null && TextUtils.isEmpty(pageToken)) {
            //第一页且无缓存 带loading走接口
            mainModel.getContactTree(params, new ToastDialogCallback<BaseBean<ContactTreeBeanJv>>() {
                @Override
                public void onSuccess(Response<BaseBean<ContactTreeBeanJv>> response) {
                    if (getMvpView() != null) {
                        //按配置的层级缓存

                        if (response.body().data.getDepartment() != null) {

                            // Saving needs the cached "indexConfig". Without it, nothing is stored
                            // and the data still reaches the view.
                            IndexAdsBean indexAdsBean = CacheManager.getInstance().get(IndexAdsBean.class, "indexConfig");
                            if (indexAdsBean != null) {
                                List<String> allow_cache_deep_list = indexAdsBean.getConfigs().getContacts_rule().getAllow_cache_deep_list();
                                // Saved only when the first department's deep equals one of the
                                // configured levels. For example, with levels ["1","2"], a reply
                                // whose first department has deep "2" is stored and one with deep
                                // "3" is not. A non-null department list is expected to hold at
                                // least one entry.
                                for (String i : allow_cache_deep_list) {

                                    if (i.equals(response.body().data.getDepartment().get(0).getDeep())) {
                                        String key = CacheKeyBuilder.md5(node_id);
                                        ContactTreeBeanJv contactTreeBean = response.body().data;

                                        // Stored whatever the page token was, so a qualifying
                                        // later page replaces the entry saved for the node's first
                                        // page.
                                        CacheManager.getInstance().save(ContactTreeBeanJv.class, contactTreeBean, key);
                                    }
                                }
                            }
                        }

                        // The view gets the data whether or not it was cached.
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

            // Same handling as the branch above, minus the loading dialog.
            mainModel.getContactTree(params, new AbstractJsonCallback<BaseBean<ContactTreeBeanJv>>() {
                @Override
                public void onSuccess(Response<BaseBean<ContactTreeBeanJv>> response) {
                    if (getMvpView() != null) {
                        //按配置的层级缓存
                        if (response.body().data.getDepartment() != null) {

                            IndexAdsBean indexAdsBean = CacheManager.getInstance().get(IndexAdsBean.class, "indexConfig");
                            if (indexAdsBean != null) {
                                List<String> allow_cache_deep_list = indexAdsBean.getConfigs().getContacts_rule().getAllow_cache_deep_list();
                                for (String i : allow_cache_deep_list) {

                                    // Same level match as in the dialog branch: only a listed deep
                                    // for the first department is cached.
                                    if (i.equals(response.body().data.getDepartment().get(0).getDeep())) {
                                        String key = CacheKeyBuilder.md5(node_id);
                                        ContactTreeBeanJv contactTreeBean = response.body().data;

                                        CacheManager.getInstance().save(ContactTreeBeanJv.class, contactTreeBean, key);
                                    }
                                }

                            }
                        }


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
        Map<String,Object>params=new HashMap<>();
        params.put("uid",user.getUid());
        params.put("keyword",keyword);
        params.put("nextToken",pageToken);
        // pageToken must be non-null. An empty token means the first page, which shows a dialog
        // variant without toasts; later pages use the plain callback.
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
        Map<String,Object>params=new HashMap<>();
        // The caller's uid and the target's uid are both sent, so the server can create the IM
        // account for that pair.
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

    public void upReport(Map<String,Object>params){

        // Adds the uid into the caller's map before sending.
        params.put("uid",user.getUid());

        mainModel.upReport(params, new AbstractJsonCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                if (getMvpView()!=null){
                    // The whole body and its data are logged before the data is handed to the
                    // view.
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
        mainModel.upReport(params, new AbstractJsonCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                if (getMvpView()!=null){
                    Log.e("-----","频繁上报"+response.body()+"  >;"+response.body().data);
                    getMvpView().SuccessCallback(response.body().data);

                    // The clear sits inside the view check, so a success that arrives after the
                    // view has detached leaves the MonitorBean cache in place.
                    CacheManager.getInstance().clear(MonitorBean.class);

                }
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                super.onError(response);
                Log.e("------","频繁上报error");
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }

    public void reportMsg(Map<String, Object> params){
        // The outcome is only logged; the view is never notified, whether the upload succeeded or
        // failed.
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

    public void getKnownPeople( String type) {

        Map<String,Object>params=new HashMap<>();
        params.put("uid",user.getUid());
        params.put("type",type);
        // Shows the loading dialog. type goes to the server unchanged.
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
                // Unlike most handlers here, this one does not call super.onError before informing
                // the view.
                Log.e("-------","认识的人error:"+response.message()+"   "+response.body());
                if (getMvpView()!=null){
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }
        });

    }

    public void searchUser(String keyWord, String nextToken) {
        Map<String,Object>params=new HashMap<>();
        params.put("uid",user.getUid());
        params.put("keyword",keyWord);
        params.put("nextToken",nextToken);
        // nextToken must be non-null. An empty token means the first page, which shows the loading
        // dialog; later pages load without it.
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
                    // super.onError is not called here, only the view's FailCallback.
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
}
