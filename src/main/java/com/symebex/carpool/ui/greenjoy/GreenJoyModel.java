/*
 * Each call to the content service goes out as one POST: the method builds the request, adds
 * headers, attaches its params and hands it to the caller's callback, returning nothing. Results
 * and errors reach the caller only through that callback. The callback type decides how the reply
 * is parsed and shown, from raw String for the status checks to BaseBean-wrapped beans for lists
 * and posts. The class holds no fields, so its calls need no order between them.
 */
package com.symebex.carpool.ui.greenjoy;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.bean.CategoriesBean;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.bean.UpLoadImageBean;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.httpcallback.DialogJsonNormalCallback;
import com.symebex.carpool.callback.AbstractJsonCallback;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.callback.StringCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.request.PostRequest;

import java.io.File;
import java.util.Map;

public class GreenJoyModel {
    /**
     *  获取绿享列表
     */
    public void getGreenList(Map<String,Object>params,final AbstractJsonCallback<BaseBean<GreenJoyBean>> callback){
       // Uses the plain AbstractJsonCallback type, so a caller can load this list without the dialog
       // callback that the posting calls take.
       PostRequest request = HttpClient.    <BaseBean<GreenJoyBean>>post("https://app.rideshare.example/api/v1/content/idle/list")
               .headers(HttpHeaderUtils.tokenHeaders())
               .upGetRuleJson(params);
       request.execute(callback);
    }

    /**
     *  个人列表
     */
    public void GetPersonalList(Map<String,Object>params,final AbstractJsonCallback<BaseBean<GreenJoyBean>> callback){
        PostRequest request = HttpClient. <BaseBean<GreenJoyBean>>post("https://app.rideshare.example/api/v1/content/personal_publishing")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    /**
     *  收藏列表
     */
    public void GetCollectList(Map<String,Object>params,final AbstractJsonCallback<BaseBean<GreenJoyBean>> callback){
        PostRequest request = HttpClient. <BaseBean<GreenJoyBean>>post("https://app.rideshare.example/api/v1/content/collection_list")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    /**
     *  评论列表
     */
    public void GetCommentList(Map<String,Object>params,final AbstractJsonCallback<BaseBean<CarPoolCommonList>> callback){
        // This is the only call that uses integralHeaders instead of tokenHeaders, so the comment
        // list goes out with that header set alone.
        PostRequest request = HttpClient. <BaseBean<CarPoolCommonList>>post("https://app.rideshare.example/api/v1/content/comment/list")
                .headers(HttpHeaderUtils.integralHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    /**
     * 添加评论
     * @param params
     * @param callback
     */

    public void AddCommon(Map<String,Object> params, HttpHeaders httpHeaders, ToastDialogCallback<BaseBean<Object>> callback){
        // Caller headers are applied before tokenHeaders here, while PostSecondHand and PostUpdate
        // apply them after; both sets land on the same request, so keep the order when editing.
        PostRequest request = HttpClient. <BaseBean<Object>>post("https://app.rideshare.example/api/v1/content/comment/post")
                .headers(httpHeaders)
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    /**
     * 删除评论
     * @param params
     * @param callback
     */
    public void DeleteCommonList(Map<String,Object> params, HttpHeaders httpHeaders, final ToastDialogCallback<BaseBean<Object>> callback){
        // Deletion is posted to the comment update endpoint rather than a delete endpoint, so what
        // happens to the comment depends on params; headers are stacked as in AddCommon.
        PostRequest request = HttpClient. <BaseBean<Object>>post("https://app.rideshare.example/api/v1/content/comment/update")
                .headers(httpHeaders)
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    /**
     * 检查是否收藏，点赞
     * @param params
     * @param callback
     */
    public void CheckCollect(Map<String,Object> params,final StringCallback callback){
        // The status checks take a StringCallback, so the reply arrives as raw text and the caller
        // has to parse the status itself.
        PostRequest request = HttpClient.<String>post("https://app.rideshare.example/api/v1/content/collection_status")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
                request.execute(callback);
    }

    public void CheckLike(Map<String,Object> params,final StringCallback callback){
        // Same request shape as CheckCollect, aimed at the like-status endpoint.
        PostRequest request = HttpClient.<String>post("https://app.rideshare.example/api/v1/content/like_status")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
                request.execute(callback);
    }

    /**
     * 添加收藏，点赞
     * @param params
     * @param callback
     */
    public void AddCollect(Map<String,Object> params,final ToastDialogCallback<BaseBean<Object>> callback){
        // Unlike the status checks this takes a ToastDialogCallback, and the reply is parsed as
        // BaseBean<Object>, leaving the payload type open.
        PostRequest request = HttpClient. <BaseBean<Object>>post("https://app.rideshare.example/api/v1/content/update_collection_status")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }


    public void AddLike(Map<String,Object> params,final ToastDialogCallback<BaseBean<Object>> callback){
        PostRequest request = HttpClient. <BaseBean<Object>>post("https://app.rideshare.example/api/v1/content/update_like_status")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

    /**
     * 获取发布分类
     * @param params
     * @param callback
     */
    public void GetCategories(Map<String,Object>params,final ToastDialogCallback<BaseBean<CategoriesBean>> callback){
        // Parsed as BaseBean<CategoriesBean>; GreenJoyPostActivity gets a CategoriesBean.ListBean
        // back from its category screen and sends only its id.
        PostRequest request = HttpClient.<BaseBean<CategoriesBean>>post("https://app.rideshare.example/api/v1/content/categories")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }
    /**
      * 发布二手
     * @param callback
     */
    public void PostSecondHand(Map<String,Object>params,HttpHeaders httpHeaders,final ToastDialogCallback<BaseBean<Object>> callback){
        // tokenHeaders go on first and the caller's headers after; GreenJoyPostActivity passes
        // headers from signedHeaders built over the title and price.
        PostRequest request = HttpClient. <BaseBean<Object>>post("https://app.rideshare.example/api/v1/content/idle/post")
                .headers(HttpHeaderUtils.tokenHeaders())
                .headers(httpHeaders)
                .upGetRuleJson(params);
        request.execute(callback);
    }
    /**
     * 上传图片
     * @param params
     * @param file
     * @param callback
     */
    public void UpLoadPic(Map<String,Object> params, File file, final DialogJsonNormalCallback<BaseBean<UpLoadImageBean>>callback){
        // Unlike the other calls this goes to a different host, sends params as plain request
        // parameters instead of through upGetRuleJson, and adds the file under the parameter name
        // file; the reply is parsed as BaseBean<UpLoadImageBean>.
        PostRequest request = HttpClient.<BaseBean<UpLoadImageBean>>post("https://media.rideshare.example/api/v2/attachment").headers(HttpHeaderUtils.tokenHeaders()).params(params).params("file",file);
        request.execute(callback);
    }

    /**
     * 更新
     * @param callback
     */
    public void PostUpdate(Map<String,Object>params,HttpHeaders httpHeaders,final ToastDialogCallback<BaseBean<Object>> callback){
        // Typed PostRequest here, unlike the raw ones above; headers are stacked in the same order
        // as PostSecondHand.
        PostRequest<BaseBean<Object>> request = HttpClient.<BaseBean<Object>>post("https://app.rideshare.example/api/v1/content/idle/update")
                .headers(HttpHeaderUtils.tokenHeaders())
                .headers(httpHeaders)
                .upGetRuleJson(params);
        request.execute(callback);
    }

    /**
     * 更新足迹
     * @param params
     * @param callback
     */
    public void UpdateRoot(Map<String,Object>params,final AbstractJsonCallback<BaseBean<Object>> callback){
        // Takes a plain AbstractJsonCallback and no caller headers, matching the list calls rather
        // than the posting ones.
        PostRequest<BaseBean<Object>> request = HttpClient.<BaseBean<Object>>post("https://app.rideshare.example/api/v1/content/general_update_footprint")
                .headers(HttpHeaderUtils.tokenHeaders())
                .upGetRuleJson(params);
        request.execute(callback);
    }

}
