/*
 * Presenter for the BBS screens: each public method builds a parameter map, hands it with a
 * callback to one BbsApi request, and forwards the result to the attached BbsView through
 * showSuccess or showError. Every method except updateBackground adds the cached user's uid, and
 * sends an empty string when no user is cached. The user is read in onCreate, so requests made
 * before onCreate send an empty uid. Each onError calls super before reaching the view. The list
 * loaders turn known error messages into short keys such as "list_empty", which the view has to
 * recognise.
 */
package com.symebex.carpool.ui.bbs

import android.os.Bundle
import com.symebex.carpool.R
import com.symebex.carpool.base.MyApplication
import com.symebex.carpool.bean.BaseBean
import com.symebex.carpool.bean.ChildComment
import com.symebex.carpool.bean.CommentBean
import com.symebex.carpool.bean.CommentList
import com.symebex.carpool.bean.LikeBean
import com.symebex.carpool.bean.TopicData
import com.symebex.carpool.bean.TweetBean
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.UpLoadImageBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.callback.DialogTypedCallback
import com.symebex.carpool.callback.ToastDialogCallback
import com.symebex.carpool.callback.ToastDialogTypedCallback
import com.symebex.carpool.callback.TypedCallback
import com.symebex.carpool.callback.TypedHeaderCallback
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.HttpHeaderUtils
import com.symebex.carpool.utils.Logger
import com.example.jacky.http.model.HttpHeaders
import com.example.jacky.http.model.Response
import com.example.jacky.mvp.presenter.Presenter
import com.netease.nim.uikit.session.DemoCache
import com.tencent.mm.opensdk.utils.Log
import java.io.File

class BbsPresenter : Presenter<BbsView>() {

    /**
     * Stays null until onCreate runs. It also stays null if the cache holds no "User" entry, and
     * then every request sends uid "" rather than failing.
     */
    private var user: User? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Read once, so the presenter keeps this snapshot; a later change to the cached user is
        // not seen until the presenter is created again.
        user = CacheManager.getInstance().getObject<User>(User::class.java, "User")
    }

    /**
     * This property initializer runs during construction, before onCreate, so the repository is
     * ready even though it is declared below onCreate.
     */
    private val tweetRepository: BbsApi = BbsApi()

    /**
     * 加载点赞列表
     */
    fun loadLikeList(pageToken: String, type: String, objectId: Int) {

        // pageToken is sent as nextToken so the server can continue a paged list; objectId is sent
        // as object_id and identifies which object's likes are listed.
        val map: MutableMap<String, Any?> = HashMap()
        map["uid"] = this.user?.uid ?: ""
        map["nextToken"] = pageToken
        map["type"] = type
        map["object_id"] = objectId

        tweetRepository.getLikeList(map, object: TypedCallback<BaseBean<LikeBean>>() {

            override fun onSuccess(response: Response<BaseBean<LikeBean>>) {
                // view is null while no view is attached, so a result that arrives then is dropped
                // without notice.
                view?.apply {
                    this.showSuccess(response.body().data)
                }
            }

            override fun onError(response: Response<BaseBean<LikeBean>>) {
                super.onError(response)
                view?.let {
                    it.showError(response.exception.message)
                }
            }
        })
    }

    /**
     * 加载首页数据
     */
    fun loadHomeData() {
        val map: MutableMap<String, Any?> = HashMap()
        map["uid"] = this.user?.uid ?: ""
        // The like list uses TypedCallback, but this request uses TypedHeaderCallback.
        tweetRepository.getTopicList(map, object : TypedHeaderCallback<BaseBean<MutableList<TopicData>>>() {
            override fun onSuccess(response: Response<BaseBean<MutableList<TopicData>>>) {
                view?.let {
                    // Code 20002 is passed to the view unchanged, and any other code becomes 0. So
                    // a body with code 20002 calls showSuccess(data, 20002), and one with code 200
                    // calls showSuccess(data, 0). The data is forwarded in both cases.
                    if ((response.body() as BaseBean<*>).code == 20002) {
                        it.showSuccess((response.body() as BaseBean<*>).data,20002)
                    } else {
                        it.showSuccess((response.body() as BaseBean<*>).data,0)
                    }
                }
            }

            override fun onError(response: Response<BaseBean<MutableList<TopicData>>>) {
                super.onError(response)
                view?.let {
                    it.showError(response.exception.message)
                }
            }
        })
    }

    /**
     * 加载bbs推文列表
     */
    fun loadTweets(pageToken: String, type: String) {

        val map: MutableMap<String, Any?> = HashMap()
        map["uid"] = user?.uid ?: ""
        map["nextToken"] = pageToken
        map["type"] = type
        // Logs the whole map, uid included.
        Logger.logDebug("params:$map")
        tweetRepository.getTweetList(map, object : TypedCallback<BaseBean<TweetBean>>() {
            override fun onSuccess(response: Response<BaseBean<TweetBean>>) {
                view?.let {
                    it.showSuccess(response.body().data)
                }
            }

            override fun onError(response: Response<BaseBean<TweetBean>>) {
                super.onError(response)
                view?.let {
                    // The exception message is compared with localized string resources, so a
                    // match depends on the message being exactly one of those texts. For example,
                    // both network_error and network_load_error give "list_net_err". Any other
                    // message, including null, gives "list_err".
                    when {
                        response.exception.message == MyApplication.getInstance().resources.getString(
                            R.string.http_20002
                        ) -> it.showError("list_empty")
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.network_error) -> it.showError("list_net_err")
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.network_load_error) -> it.showError("list_net_err")
                        else -> it.showError("list_err")
                    }
                }
            }
        })
    }

    /**
     * 发布tweet，转发推文
     */
    fun publishTweet(
        type: String, labels: List<String?>?,
        tid: Int?, content: String,
        attachment: String
    ) {

        val params: MutableMap<String, Any?> = HashMap()
        params["uid"] = user?.uid ?: ""
        params["type"] = type
        // A null labels or tid leaves the key out of the map entirely rather than sending null.
        if (labels != null) {
            params["labels"] = labels
        }
        if (tid != null) {
            params["tid"] = tid
        }
        params["content"] = content
        params["attachment"] = attachment
        Logger.logDebug("----params:$params")

        // The signed headers are built from type and content only, so labels, tid and attachment
        // do not feed into them.
        val httpHeaders = HttpHeaderUtils.signedHeaders(
            type,
            content
        )

        tweetRepository.postTweet(
            params,
            httpHeaders,
            object : DialogTypedCallback<BaseBean<TweetData>>() {
                override fun onSuccess(response: Response<BaseBean<TweetData>>) {
                    view?.let { v ->
                        v.showSuccess(response.body().data)
                    }
                }

                override fun onError(response: Response<BaseBean<TweetData>>) {
                    super.onError(response)
                    // Unlike most other methods, this one calls view?.showError directly; it has
                    // the same effect of skipping the call when no view is attached.
                    view?.showError(response.exception.message)
                }
            })
    }
    /**
     * 发布评论
     */
    fun publishComment(params: MutableMap<String, Any>, headers: HttpHeaders) {
        // Writes into the caller's map, replacing any uid the caller put there, so the caller's
        // map still holds the uid after this call. The caller supplies the headers.
        params["uid"] = user?.uid ?: ""
        Logger.logDebug("-----------评论内容：$params")

        tweetRepository.postComment(params, headers, object : ToastDialogTypedCallback<BaseBean<ChildComment>>() {
            override fun onSuccess(response: Response<BaseBean<ChildComment>>) {
                view?.apply {
                    this.showSuccess("评论成功",response.body().data)
                }
            }

            override fun onError(response: Response<BaseBean<ChildComment>>) {
                super.onError(response)
                view?.let {
                    it.showError(response.exception.message)
                }

            }
        })
    }

    /**
     * 加载评论列表
     */
    fun loadComments(params: MutableMap<String, Any>, headers: HttpHeaders) {
        // Same in-place write as publishComment: the caller's map is changed and the caller
        // supplies the headers.
        params["uid"] = user?.uid ?: ""
        Logger.logDebug("-----------评论内容：$params")

        tweetRepository.postCommentList(params, headers, object : ToastDialogTypedCallback<BaseBean<CommentList>>() {
            override fun onSuccess(response: Response<BaseBean<CommentList>>) {
                view?.apply {
                    // Passes the same label string as publishComment, followed by the CommentList
                    // data.
                    this.showSuccess("评论成功",response.body().data)
                }
            }

            override fun onError(response: Response<BaseBean<CommentList>>) {
                super.onError(response)
                view?.let {
                    it.showError(response.exception.message)
                }

            }
        })
    }


    /**
     * 点赞状态更新
     */
    fun addLike(id: String, status: Int) {

        val params: MutableMap<String, Any?> = HashMap()
        params["object_id"] = id
        params["status"] = status
        params["uid"] = user?.uid ?: ""
        // The type is fixed at "401", the same value loadCommentDetail sends.
        params["type"] = "401"
        // Logs through the Tencent SDK's Log class, not through Logger like the other methods.
        Log.e("-----","点赞上传参数："+params)
        tweetRepository.updateLikeStatus(params, object : DialogTypedCallback<BaseBean<Any>>() {
            override fun onSuccess(response: Response<BaseBean<Any>>) {
                view?.let {
                    // Reports the status that was requested, not a value read from the response.
                    // For example, addLike("5", 1) tells the view showSuccess("添加点赞", 1).
                    it.showSuccess("添加点赞",status)
                }
            }

            override fun onError(response: Response<BaseBean<Any>>) {
                super.onError(response)
                view?.let {
                    when {
                        // Three server messages (http_992, http_30006, http_20002) are all shown
                        // as the err_try_later text; any other message is passed through raw.
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.http_992)
                        || response.exception.message == MyApplication.getInstance().resources.getString(R.string.http_30006)
                        || response.exception.message == MyApplication.getInstance().resources.getString(R.string.http_20002) -> it.showError(MyApplication.getInstance().resources.getString(R.string.err_try_later))
                        else -> it.showError(response.exception.message)
                    }
                }

            }
        })
    }

    /**
     * 上传单张图片,参数 module, title
     * @param module 默认: bbs/tweet
     */
    fun uploadImage(files: File, module: String? = null) {
        val map = HashMap<String, Any?>()
        map["uid"] = user?.uid ?: ""
        map["type"] = "image"
        // A null module becomes "bbs/tweet". type and title are fixed, so only the module and the
        // file change between uploads.
        map["module"] = module ?: "bbs/tweet"
        map["title"] = "BBSPicture"

        // Unlike the other requests, this one passes the file as a separate argument next to the
        // map.
        tweetRepository.uploadAttachment(map, files, object : ToastDialogCallback<BaseBean<UpLoadImageBean>>() {
            override fun onSuccess(response: Response<BaseBean<UpLoadImageBean>>) {
                view?.apply {
                    showSuccess(response.body().data)
                }
            }

            override fun onError(response: Response<BaseBean<UpLoadImageBean>>) {
                super.onError(response)
                view?.apply {
                    showError(response.exception.message)
                }
            }
        })
    }

    /**
     * 获取别人主页发表的推文
     */
    fun loadUserTweets(curUid: Int, type: String, pageToken: String) {

        val map: MutableMap<String, Any?> = HashMap()
        map["uid"] = user?.uid ?: ""
        map["type"] = type
        // The cached user is sent as uid and the profile being loaded as cur_uid, so both ids go
        // with the request.
        map["cur_uid"] = curUid
        map["nextToken"] = pageToken
        tweetRepository.getHomePageTweets(map, object : TypedCallback<BaseBean<TweetBean>>() {
            override fun onSuccess(response: Response<BaseBean<TweetBean>>) {
                view?.let {
                    it.showSuccess(response.body().data)
                }
            }

            override fun onError(response: Response<BaseBean<TweetBean>>) {
                super.onError(response)
                view?.let {
                    when {
                        // Uses the same message-to-key mapping as loadTweets, so the view can
                        // handle every tweet list the same way.
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.http_20002) -> it.showError("list_empty")
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.network_error) -> it.showError("list_net_err")
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.network_load_error) -> it.showError("list_net_err")
                        else -> it.showError("list_err")
                    }
                }
            }
        })
    }

    /**
     * 获取转发推文
     */
    fun loadTweetsByObject(type: Int, object_id: Int, pageToken: String) {

        val map: MutableMap<String, Any?> = HashMap()
        map["uid"] = user?.uid ?: ""
        // type is an Int here, while the other loaders take a String; either way it goes into the
        // map as the value given.
        map["type"] = type
        map["object_id"] = object_id
        map["nextToken"] = pageToken
        tweetRepository.getForwardList(map, object : TypedCallback<BaseBean<TweetBean>>() {
            override fun onSuccess(response: Response<BaseBean<TweetBean>>) {
                view?.let {
                    it.showSuccess(response.body().data)
                }
            }

            override fun onError(response: Response<BaseBean<TweetBean>>) {
                super.onError(response)
                view?.let {
                    when {
                        // Same message-to-key mapping as loadTweets.
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.http_20002) -> it.showError("list_empty")
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.network_error) -> it.showError("list_net_err")
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.network_load_error) -> it.showError("list_net_err")
                        else -> it.showError("list_err")
                    }
                }
            }
        })
    }

    /**
     * 获取tweet-推文列表，包括话题详情页 话题列表页，等
     */
    fun loadTweetsById(type: String, id: Int, pageToken: String) {

        val map: MutableMap<String, Any?> = HashMap()
        map["uid"] = user?.uid ?: ""
        map["type"] = type
        // The caller's id is sent under the plain key "id", unlike object_id and cur_uid in the
        // other loaders.
        map["id"] = id
        map["nextToken"] = pageToken

        tweetRepository.getFilteredTweetList(map, object : TypedCallback<BaseBean<TweetBean>>() {
            override fun onSuccess(response: Response<BaseBean<TweetBean>>) {
                view?.let {
                    it.showSuccess(response.body().data)
                }
            }

            override fun onError(response: Response<BaseBean<TweetBean>>) {
                super.onError(response)
                view?.let {
                    when {
                        // Same message-to-key mapping as loadTweets.
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.http_20002) -> it.showError("list_empty")
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.network_error) -> it.showError("list_net_err")
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.network_load_error) -> it.showError("list_net_err")
                        else -> it.showError("list_err")
                    }
                }
            }
        })
    }

    /**
     * 获取tweet(推文) 详情
     */
    fun loadTweetDetail(tid: Int) {

        val map: MutableMap<String, Any?> = HashMap()
        map["uid"] = user?.uid ?: ""
        map["tid"] = tid

        tweetRepository.getTweetDetail(map, object: TypedCallback<BaseBean<TweetData>>() {
            override fun onSuccess(response: Response<BaseBean<TweetData>>) {
                view?.let {
                    it.showSuccess(response.body().data)
                }
            }

            override fun onError(response: Response<BaseBean<TweetData>>) {
                super.onError(response)
                view?.let {
                    // Passes the raw exception message on without mapping it to a key.
                    it.showError(response.exception.message)
                }
            }
        })
    }

    /**
     * 更新tweet状态，删除，私密
     */
    fun updateTweetStatus(tid: Int, status: Int, i: Int?, headers: HttpHeaders) {

        val map: MutableMap<String, Any?> = HashMap()
        map["uid"] = user?.uid ?: ""
        map["tid"] = tid
        map["status"] = status

        tweetRepository.updateTweet(map, headers, object : DialogTypedCallback<BaseBean<String>>() {
            override fun onSuccess(response: Response<BaseBean<String>>) {
                view?.let {
                    // Only status -99 or -98 makes the view hear of a success; any other status
                    // succeeds silently. i is echoed back unchanged, so updateTweetStatus(7, -99,
                    // 3, h) leads to showSuccess("删除成功", 3).
                    if (status == -99) {
                        it.showSuccess("删除成功", i)
                    } else if (status == -98) {
                        it.showSuccess("设置私密成功", i)
                    }
                }
            }

            override fun onError(response: Response<BaseBean<String>>) {
                super.onError(response)
                view?.let {
                    // Only http_992 is replaced with the err_try_later text; other messages are
                    // shown as they are.
                    if (response.exception.message == MyApplication.getInstance().resources.getString(R.string.http_992)) {
                        it.showError(MyApplication.getInstance().resources.getString(R.string.err_try_later))
                    } else {
                        it.showError(response.exception.message)
                    }
                }
            }
        })
    }

    /**
     * 获取评论列表
     */
    fun loadCommentDetail(id: String) {

        val map: MutableMap<String, Any?> = HashMap()
        map["uid"] = user?.uid?: ""
        map["type"] = "401"
        map["object_id"] = id

        tweetRepository.getComments(map, object : TypedCallback<BaseBean<CommentBean>>() {
            override fun onSuccess(response: Response<BaseBean<CommentBean>>) {
                view?.let {
                    it.showSuccess(response.body().data)
                }
            }

            override fun onError(response: Response<BaseBean<CommentBean>>) {
                super.onError(response)
                view?.let {
                    when {
                        // The http_20002 text is resolved through DemoCache's context, while the
                        // other two texts use MyApplication. This method's keys ("noCommon",
                        // "common_net", "commonError") differ from the list keys, so the view
                        // needs a separate branch for them.
                        response.exception.message == DemoCache.getContext().resources.getString(
                            R.string.http_20002
                        ) -> it.showError("noCommon")
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.network_error) -> it.showError(
                            "common_net"
                        )
                        response.exception.message == MyApplication.getInstance().resources.getString(R.string.network_load_error) -> it.showError(
                            "common_net"
                        )
                        else -> it.showError("commonError")
                    }
                }
            }
        })
    }



    /**
     * 删除评论-comment
     */
    fun deleteComment(cid: String, status: Int, position: Int, headers: HttpHeaders) {
        val map: MutableMap<String, Any?> = HashMap()
        map["cid"] = cid
        // The status argument is sent under the key "action".
        map["action"] = status
        map["uid"] = user?.uid?:""

        tweetRepository.updateComment(map, headers, object : ToastDialogTypedCallback<BaseBean<Any>>() {
            override fun onSuccess(response: Response<BaseBean<Any>>) {
                view?.let {
                    // position is not sent to the server; it is only echoed back so the view can
                    // find the row that was deleted.
                    it.showSuccess("删除评论成功", position)
                }
            }

            override fun onError(response: Response<BaseBean<Any>>) {
                super.onError(response)
                view?.let {
                    it.showError(response.exception.message)
                }
            }
        })
    }

    /**
     * 修改主页背景图片
     */
    fun updateBackground(imgUrl: String, type: String) {
        val map: MutableMap<String, Any?> = HashMap()
        // This map holds only the image URL and no uid, unlike every other request here. type is
        // passed to updatePassport as a separate argument rather than as a map entry.
        map["bbs_home_page_bg_img"] = imgUrl
        tweetRepository.updatePassport(
            map,
            type,
            object : ToastDialogCallback<BaseBean<Any>>() {
                override fun onSuccess(response: Response<BaseBean<Any>>) {
                    view?.let {
                        // Only a fixed message goes to the view; the response body is not read on
                        // success.
                        it.showSuccess("背景修改成功")
                    }
                }

                override fun onError(response: Response<BaseBean<Any>>) {
                    super.onError(response)
                    view?.let {
                        it.showError(response.exception.message)
                    }
                }
            })
    }
}
