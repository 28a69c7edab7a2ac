/*
 * Wraps the forum and account HTTP endpoints the forum screens call, with one method per endpoint.
 * Each method builds a request through HttpClient, adds auth headers from HttpHeaderUtils,
 * attaches the caller's params, and passes the response to the caller's callback, whose type
 * parameter picks the bean the body is parsed into. The class keeps no fields, so its methods
 * share no state and can be called in any order. Results reach the caller only through the
 * callback, never as a return value.
 */
package com.symebex.carpool.ui.bbs

import com.symebex.carpool.bean.BaseBean
import com.symebex.carpool.bean.ChildComment
import com.symebex.carpool.bean.CommentBean
import com.symebex.carpool.bean.CommentList
import com.symebex.carpool.bean.LikeBean
import com.symebex.carpool.bean.TopicData
import com.symebex.carpool.bean.TweetBean
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.UpLoadImageBean
import com.symebex.carpool.callback.DialogTypedCallback
import com.symebex.carpool.callback.ToastDialogCallback
import com.symebex.carpool.callback.ToastDialogTypedCallback
import com.symebex.carpool.callback.TypedCallback
import com.symebex.carpool.callback.TypedHeaderCallback
import com.symebex.carpool.utils.HttpHeaderUtils
import com.example.jacky.http.HttpClient
import com.example.jacky.http.model.HttpHeaders
import com.example.jacky.http.request.PatchRequest
import com.example.jacky.http.request.PostRequest

import java.io.File

class BbsApi {
  /**
   * 获取所有内容列表分页
   * 请求方式
   *
   * POST
   * 请求地址
   *
   * /api/v1/bbs/tweet/list
   */
  fun getTweetList(params: Map<String, Any?>, callback: TypedCallback<BaseBean<TweetBean>>) {
    // Every method returns Unit, and what comes back from the server is seen only through the
    // callback.
    HttpClient.post("https://www.bbs-api.example/api/v1/bbs/tweet/list")
      .headers(HttpHeaderUtils.tokenHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }

  /**
   * 获取点赞列表
   * 请求方式
   *
   * POST
   * 请求地址
   *
   * /api/v1/content/like_list
   */

  fun getLikeList(params: Map<String, Any?>, callback: TypedCallback<BaseBean<LikeBean>>) {
    // Uses the same token-header and upGetRuleJson body pattern as getTweetList, but parses into
    // LikeBean.
    HttpClient.post("https://www.bbs-api.example/api/v1/content/like_list")
      .headers(HttpHeaderUtils.tokenHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }

  /**
   * PATCH /api/v1/passport/{type}，参数以表单形式提交
   */
  fun updatePassport(params: Map<String, Any?>, type: String, callback: ToastDialogCallback<BaseBean<Any>>) {
    // This request goes to the account host, not the forum host, and uses PATCH with form params
    // instead of upGetRuleJson. The type argument is joined onto the path exactly as given, so it
    // must already be a valid path segment.
    HttpClient.patch("https://www.account-api.example/api/v1/passport/" + type)
      .headers(HttpHeaderUtils.tokenHeaders())
      .params(params)
      .execute(callback)
  }

  /**
   * TypedHeaderCallback is the callback type here, while the other list calls use TypedCallback,
   * and the body parses into a list of TopicData.
   */
  fun getTopicList(params: Map<String, Any?>, callback: TypedHeaderCallback<BaseBean<MutableList<TopicData>>>) {
    HttpClient.post("https://www.bbs-api.example/api/v1/bbs/topic/list")
      .headers(HttpHeaderUtils.tokenHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }

  fun postTweet(params: Map<String, Any?>, header: HttpHeaders, callback: DialogTypedCallback<BaseBean<TweetData>>) {
    // Token headers are added first and the caller's header second. postComment and updateComment
    // add them in the opposite order, so keep this in mind when the same header name may appear in
    // both.
    HttpClient.post("https://www.bbs-api.example/api/v1/bbs/tweet/post")
      .headers(HttpHeaderUtils.tokenHeaders())
      .headers(header)
      .upGetRuleJson(params)
      .execute(callback)
  }

  fun postComment(params: Map<String, Any?>, headers: HttpHeaders, callback: ToastDialogTypedCallback<BaseBean<ChildComment>>) {
    // The caller's headers are added before the token headers, which is the opposite of postTweet
    // and updateTweet.
    HttpClient.post("https://www.bbs-api.example/api/v1/content/comment/post")
      .headers(headers)
      .headers(HttpHeaderUtils.tokenHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }

  /**
   * 与 postComment 同一接口，结果按 CommentList 解析
   */
  fun postCommentList(params: Map<String, Any?>, headers: HttpHeaders, callback: ToastDialogTypedCallback<BaseBean<CommentList>>) {
    // The endpoint, headers and body are identical to postComment. Only the callback's bean type
    // differs, so any change to one should be mirrored in the other.
    HttpClient.post("https://www.bbs-api.example/api/v1/content/comment/post")
      .headers(headers)
      .headers(HttpHeaderUtils.tokenHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }


  /**
   * 更新点赞状态
   * 请求方式
   *
   * POST
   * 请求地址
   *
   * /api/v1/content/update_like_status
   */
  fun updateLikeStatus(params: Map<String, Any?>, callback: DialogTypedCallback<BaseBean<Any>>) {
    // The callback is typed to BaseBean<Any>, so callers get the envelope without a specific
    // payload bean.
    HttpClient.post("https://www.bbs-api.example/api/v1/content/update_like_status")
      .headers(HttpHeaderUtils.tokenHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }

  fun uploadAttachment(params: Map<String, Any?>, files: File, callback: ToastDialogCallback<BaseBean<UpLoadImageBean>>) {
    // This also goes to the account host. Params are sent as form fields, and the file is added
    // under the field name "file".
    HttpClient.post("https://www.account-api.example/api/v2/attachment")
        .headers(HttpHeaderUtils.tokenHeaders())
        .params(params)
      .params("file", files)
      .execute(callback)
  }

  /**
   * 获取过滤后的内容列表分页
   */
  fun getFilteredTweetList(params: Map<String, Any?>, callback: TypedCallback<BaseBean<TweetBean>>) {
    // The headers and body are built the same way as getTweetList. Only the filter_list path
    // differs, and it parses into the same TweetBean.
    HttpClient.post("https://www.bbs-api.example/api/v1/bbs/tweet/filter_list")
        .headers(HttpHeaderUtils.tokenHeaders())
        .upGetRuleJson(params)
      .execute(callback)
  }

  /**
   * 获取首页内容列表分页
   *
   * 请求方式
   *
   * POST
   * 请求地址
   *
   * /api/v1/bbs/tweet/home_page
   */
  fun getHomePageTweets(params: Map<String, Any?>, callback: TypedCallback<BaseBean<TweetBean>>) {
    // Shares the TweetBean result type with getTweetList and getFilteredTweetList, so one parsing
    // path can serve all three feeds.
    HttpClient.post("https://www.bbs-api.example/api/v1/bbs/tweet/home_page")
      .headers(HttpHeaderUtils.tokenHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }

  /**
   * 获取帖子内容详情
   * 请求方式	POST
   * 请求地址	/api/v1/bbs/tweet/detail
   */
  fun getTweetDetail(params: Map<String, Any?>, callback: TypedCallback<BaseBean<TweetData>>) {
    // This parses into a single TweetData, unlike the list calls, which parse into TweetBean.
    HttpClient.post("https://www.bbs-api.example/api/v1/bbs/tweet/detail")
      .headers(HttpHeaderUtils.tokenHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }


  /**
   * 修改帖子内容
   * 请求方式
   *
   * POST
   * 请求地址
   *
   * /api/v1/bbs/tweet/update
   */
  fun updateTweet(params: Map<String, Any?>, headers: HttpHeaders, callback: DialogTypedCallback<BaseBean<String>>) {
    // Like postTweet, this adds token headers before the caller's headers. Its callback expects a
    // String payload.
    HttpClient.post("https://www.bbs-api.example/api/v1/bbs/tweet/update")
      .headers(HttpHeaderUtils.tokenHeaders())
      .headers(headers)
      .upGetRuleJson(params)
      .execute(callback)
  }
  /**
   * 获取评论列表
   * 请求方式
   *
   * POST
   * 请求地址
   *
   * /api/v1/content/comment/list
   */

  fun getComments(params: Map<String, Any?>, callback: TypedCallback<BaseBean<CommentBean>>) {
    // This is the only method that uses integralHeaders instead of tokenHeaders.
    HttpClient.post("https://www.bbs-api.example/api/v1/content/comment/list")
      .headers(HttpHeaderUtils.integralHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }

  /**
   * 更新评论
   * 请求方式
   *
   * POST
   * 请求地址
   *
   * /api/v1/content/comment/update
   */
  fun updateComment(params: Map<String, Any?>, headers: HttpHeaders, callback:ToastDialogTypedCallback<BaseBean<Any>>) {
    // The header order matches postComment: the caller's headers come first, then the token
    // headers.
    HttpClient.post("https://www.bbs-api.example/api/v1/content/comment/update")
      .headers(headers)
      .headers(HttpHeaderUtils.tokenHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }

  //	POST	/api/v1/content/forward_list	获取转发列表
  fun getForwardList(params: Map<String, Any?>, callback: TypedCallback<BaseBean<TweetBean>>) {
    // The forward list reuses TweetBean, so forwarded items parse the same way as the tweet feeds.
    HttpClient.post("https://www.bbs-api.example/api/v1/content/forward_list")
      .headers(HttpHeaderUtils.tokenHeaders())
      .upGetRuleJson(params)
      .execute(callback)
  }
}
