package com.symebex.carpool.ui.greenjoy;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CallBackBean;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.bean.CategoriesBean;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.bean.UpLoadImageBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.callback.ToastDialogCallback;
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
import com.tencent.mm.opensdk.utils.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GreenJoyPresenter extends BaseMvpPresenter<GreenJoyView> {
    GreenJoyModel model = new GreenJoyModel();
    User user;

    @Override
    public void onCreatePersenter(@Nullable Bundle saveState) {
        super.onCreatePersenter(saveState);
        user = CacheManager.getInstance().get(User.class,"User");
    }

    public void GreenJoyList(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        model.getGreenList(datas, new AbstractJsonCallback<BaseBean<GreenJoyBean>>() {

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

            }
        });
    }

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

    public void CheckCollect(Map<String,Object> datas){
        datas.put("uid",user.getUid());
        datas.put("type","100");
        model.CheckCollect(datas, new StringCallback() {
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

            }
        });
    }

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

            }
        });
    }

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

}
