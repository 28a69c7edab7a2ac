/*
 * Shows a paged, pull-to-refresh list of tweets and lets the user like, comment on, forward,
 * delete, make private or share each one through WeChat. Each action goes through the bound
 * BbsPresenter. Results come back in showSuccess and showError, which change the tweets list and
 * redraw the adapter. Paging depends on pageToken: an empty token asks for the first page and
 * makes the next result replace the list, while a non-empty one appends. Index fields remember
 * which row a like or comment targets until its response arrives. onResume merges tweet changes
 * that other screens left in TweetCache.
 */
package com.symebex.carpool.ui.bbs.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.TweetAdapter
import com.symebex.carpool.base.MyApplication
import com.symebex.carpool.base.MyBaseFragment
import com.symebex.carpool.bean.CommentList
import com.symebex.carpool.bean.TweetBean
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.TweetLikes
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.bbs.BbsPresenter
import com.symebex.carpool.ui.bbs.BbsView
import com.symebex.carpool.ui.bbs.PostTopicActivity
import com.symebex.carpool.ui.bbs.TweetDetailActivity
import com.symebex.carpool.ui.bbs.TweetFilterActivity
import com.symebex.carpool.ui.bbs.UserPageActivity
import com.symebex.carpool.ui.bbs.cache.TweetCache
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.HashUtils
import com.symebex.carpool.utils.HttpHeaderUtils
import com.symebex.carpool.utils.KeyboardUtil
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.InputPopup
import com.symebex.carpool.view.TweetActionPopup
import com.example.jacky.mvp.annotation.BindPresenter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.Serializable

/**
 * The annotation binds BbsPresenter to this view. Every presenter call below goes through the
 * inherited presenter property.
 */
@BindPresenter(BbsPresenter::class)
class TweetFragment : MyBaseFragment<BbsView, BbsPresenter>(), BbsView {
    /**
     * Category or id used for the query. Null and 0 both load the general feed, and any other
     * value is passed as the id to the query that listType picks. reload can replace it.
     */
    private var filterType: Int? = null
    /**
     * Selects the query used by lazyLoad when a non-zero filterType is set.
     */
    private var listType: Int? = null
    /**
     * Signed-in user, read from CacheManager under the key "User" in initView. When it is null, a
     * like adds no liker entry.
     */
    var currentUser: User? = null
        private set
    /**
     * Row of the last like tapped. showSuccess applies the like result to this row.
     */
    private var position = 0
    /**
     * Row of the last comment sent. The comment result is inserted into this row.
     */
    private var commentPosition = 0
    private var wxScene = 0
    /**
     * Paging cursor, where empty means first page. Refresh and reload reset it, and showSuccess
     * stores the server's next token.
     */
    private var pageToken = ""
    /**
     * Rows shown by the list. It is handed to the adapter when the adapter is built, and each
     * change below is followed by notifyDataSetChanged.
     */
    private val tweets = arrayListOf<TweetData>()
    /**
     * Built on first access with the listType current at that moment, so listType must already be
     * read from the arguments. onCreate does that.
     */
    private val adapter: TweetAdapter by lazy {
        TweetAdapter(
            context,
            tweets,
            listType
        )
    }
    private var lastContent = ""

    companion object {
        fun newInstance(
            filterType: Int? = null, // 分类作为参数传入
            listType: Int? = null
        ): TweetFragment {
            val fragment = TweetFragment()
            // In the arguments, so a page the system recreates keeps them; onCreate reads them.
            fragment.arguments = Bundle().apply { putSerializable("filterType", filterType); putSerializable("listType", listType) } // 设置分类参数
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values come back as Serializable and are cast. A missing key leaves the field null.
        filterType = arguments?.getSerializable("filterType") as Int?
        listType = arguments?.getSerializable("listType") as Int?
    }

    override fun getLayoutId() = R.layout.fragment_tweet

    override fun initView() {
        currentUser = CacheManager.getInstance().getObject(User::class.java, "User")
    }

    override fun initData() {
        (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)).setEnableRefresh(filterType == null || filterType == 0)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun initListener() {
        // Each row action either opens another screen with the tweet as a Serializable extra or
        // calls the presenter, whose result arrives in showSuccess.
        adapter.apply {
            forwardListener = {
                val intent = Intent(context, PostTopicActivity::class.java)
                intent.putExtra("data", it as Serializable)
                startActivity(intent)
            }
            itemListener = {
                val intent = Intent(context, TweetDetailActivity::class.java)
                intent.putExtra("data", it as Serializable)
                startActivity(intent)
            }
            topicListener = {
                val intent = Intent(context, TweetFilterActivity::class.java)
                intent.putExtra("data", it as Serializable)
                startActivity(intent)
            }
            // Saves the row before the request. Status is 1 to like and -1 to undo, chosen from
            // the current is_liked. showSuccess then adds or removes the like according to 1 or -1
            // in data[1].
            likeListener = { bean, i ->
                position = i
                presenter.addLike(id = bean.id.toString(), status = if(bean.is_liked) -1 else 1)
            }
            // Opens an input popup over parentLayout. The request goes out only when the popup
            // reports a send.
            commentListener = { bean, i ->
                object : InputPopup(activity!!,R.layout.pop_apply, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,1) {

                }.let {
                    it.show(requireView().findViewById<LinearLayout>(R.id.parentLayout),Gravity.BOTTOM, 0, 0)
                    it.onSendListener = { content->
                        val notices = mutableListOf<String>()
                        notices.add(bean.user.uid.toString())
                        val GSON = Gson()
                        val notice = GSON.toJson(notices)
                        val params = HashMap<String, Any>()
                        params["type"] = "401"
                        params["object_id"] = bean.id
                        params["notice_id"] = notice
                        params["content"] = content
                        presenter.loadComments(params, HttpHeaderUtils.signedHeaders(bean.id,content))
                        commentPosition  = i
                        lastContent = content
                    }
                }

            }
            // Row menu. Delete sends status -99 and private sends -98, each with headers signed
            // over the same value. Both pass the row index so the success result can remove that
            // row.
            menuListener = { it, i ->
                object : TweetActionPopup(activity!!,R.layout.pop_bbs_share_v2,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT, it) {

                }.also { popup ->
                    popup.onDelete = {
                        val headers = HttpHeaderUtils.signedHeaders(tweetId = it.id, delete = -99)
                        presenter.updateTweetStatus(tid = it.id, status = -99, i = i, headers = headers)
                    }
                    popup.onPrivate = {
                        val headers = HttpHeaderUtils.signedHeaders(tweetId = it.id, delete = -98)
                        presenter.updateTweetStatus(tid = it.id, status = -98, i = i, headers = headers)
                    }
                    // Registers the app id, then sends the tweet to WeChat as plain text. If
                    // WeChat is not installed, only a toast is shown.
                    popup.onShare = {
                        val wxApi = WXAPIFactory.createWXAPI(context,MyApplication.WX_APP_ID, true)
                        wxApi.registerApp(MyApplication.WX_APP_ID)
                        if (!wxApi.isWXAppInstalled) {
                            ToastUtils.show2(resources.getString(R.string.no_wechat))

                        } else {
                            // The share text carries a HashUtils hash of "tweet_<id>" and the
                            // current user's nativename.
                            val hashId = HashUtils.hash("tweet_${it.id}")
                            val text = resources.getString(R.string.tweet_share_content,currentUser?.nativename,hashId)
                            val textObj = WXTextObject()
                            textObj.text = text
                            val msg = WXMediaMessage()
                            msg.mediaObject = textObj
                            msg.description = text

                            val req = SendMessageToWX.Req()
                            // Tags the request with "text" followed by the current milliseconds;
                            // at 1234 ms this gives "text1234".
                            req.transaction = appendTimestamp("text")
                            req.message = msg
                            req.scene = wxScene

                            wxApi.sendReq(req)
                        }
                    }
                }.let {
                    it.show(requireView().findViewById<LinearLayout>(R.id.parentLayout),Gravity.BOTTOM, 0, 0)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener(object : View.OnTouchListener {
            // Any touch on the list hides the keyboard. Returning false leaves the event to the
            // list, so it still scrolls.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val inputTextKey = requireView()
                KeyboardUtil.hideKeyboard(inputTextKey)

                return false
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Clearing the token makes the next result replace the list instead of appending to
            // it.
            pageToken = ""
            lazyLoad()

        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Load-more keeps the current token, so the next page is appended.
            lazyLoad()
        }
    }
    /**
     * Returns source followed by the current time in milliseconds, or the time alone when source
     * is null.
     */
    private fun appendTimestamp(source: String?) : String {
        if(source == null) {
            return System.currentTimeMillis().toString()
        } else {
            return source + System.currentTimeMillis()
        }
    }

    /**
     * Applies a tweet change that another screen left in TweetCache. loaded is cleared at the end,
     * so the change is applied once and a later resume does nothing.
     */
    override fun onResume() {
        super.onResume()
        if(TweetCache.loaded) {
            val tempPageCount = TweetCache.pageCount
            val tempType = TweetCache.typeGossip
            // When pageCount is null or is not typeGossip, the cached tweet's id is looked up in
            // the list. Otherwise the cached tweet is put at the top as a new row.
            if (tempPageCount==null || tempPageCount != tempType) {
                for (i in 0 until tweets.size) {
                    val tempId = tweets[i].id
                    if (tempId == TweetCache.tweet?.id) {
                        // 判断是哪种情况
                        val tempPageCount = TweetCache.pageCount
                        val tempType = TweetCache.typeTweet
                        // typeTweet removes the matching row, while typeTranspond and typeLike
                        // replace it with the cached tweet. The loop stops at the first match, and
                        // a missing id changes nothing.
                        if (tempPageCount!=null && tempPageCount == tempType) { // 原创
                            tweets.removeAt(i)
                            break
                        } else {
                            val tempPageCount = TweetCache.pageCount
                            val tempType = TweetCache.typeTranspond
                            if (tempPageCount!=null && tempPageCount == tempType) { //转发
                                var toneTweet = TweetCache.tweet
                                if(toneTweet!=null){
                                    tweets[i] = toneTweet
                                }
                                break
                            } else {
                                val tempPageCount = TweetCache.pageCount
                                val tempType = TweetCache.typeLike
                                if (tempPageCount!=null && tempPageCount == tempType) { //赞
                                    var toneTweet = TweetCache.tweet
                                    if(toneTweet!=null){
                                        tweets[i] = toneTweet
                                    }
                                    break
                                }
                            }
                        }
                    }
                }

            } else {
                TweetCache.tweet?.let {
                    tweets.add(0,it)
                }
            }
            adapter.notifyDataSetChanged()
            TweetCache.loaded = false
        }
    }


    /**
     * data[0] picks the case: a TweetBean is a page of tweets, and a String names the action that
     * succeeded, with data[1] as its detail. Both spinners are stopped first in every case.
     */
    override fun showSuccess(vararg data: Any?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()
        when {
            data[0] is TweetBean -> {
                val bean = data[0] as TweetBean
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                // The token here is still the one used for the request. An empty token means this
                // was a first page, so it replaces the old rows.
                if (pageToken.isNullOrEmpty()) {
                    tweets.clear()
                }
                tweets.addAll(bean.list)
                adapter.notifyDataSetChanged()
                // A null token from the server is stored as empty.
                pageToken = bean.pageToken ?: ""
                // An empty page or a missing token marks the end of the list. The
                // setNoMoreData(false) above resets that flag on every page that arrives.
                if (bean.list.isEmpty() || pageToken.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                }
                // The header is filled from user_info only when the host is a user's page.
                if(bean.user_info!=null && activity is UserPageActivity){
                    (activity as UserPageActivity).bindUserInfo(bean.user_info!!)
                }
            }
            data[0] is String -> {
                when {
                    // Updates the row saved in position locally instead of reloading. A value of 1
                    // raises the count and appends the current user as a liker. A value of -1
                    // lowers the count and drops that user's entry, matched by uid.
                    data[0] == "添加点赞" -> {
                        if (data[1] == 1) {
                            tweets[position].statistical.like_count += 1
                            tweets[position].is_liked = true

                            // A new list is built and assigned, instead of changing likers in
                            // place.
                            val likes: MutableList<TweetLikes> = arrayListOf()
                            likes.addAll(tweets[position].likers)
                            currentUser?.let {
                                likes.add(TweetLikes(
                                    "",
                                    "",
                                    it
                                ))
                            }
                            tweets[position].likers = likes
                        }else if(data[1] == -1) {
                            tweets[position].statistical.like_count -= 1
                            tweets[position].is_liked = false
                            val likes: MutableList<TweetLikes> = arrayListOf()
                            likes.addAll(tweets[position].likers)
                            // If the user appears several times, only the last match is removed.
                            // If the user is not found, likers is unchanged.
                            var myLike : TweetLikes? = null
                            likes.forEach {
                                val id = it.user.uid
                                if (null != currentUser && id == currentUser!!.uid) {
                                    myLike = it
                                }
                            }
                            myLike?.let {
                                likes.remove(it)
                            }
                            tweets[position].likers = likes
                        }
                        adapter.notifyDataSetChanged()
                    }
                    data[0] == "评论成功" -> {
                        // Keeps at most two comments on the row, newest first. With 0 or 1 the new
                        // comment goes in front, so [a] becomes [new, a]. With 2 the last is
                        // dropped, so [a, b] becomes [new, a]. A null list, or one with more than
                        // two, is left as is.
                        if(data[1] is CommentList){
                            val list = data[1] as CommentList
                            ToastUtils.show2(resources.getString(R.string.comment_success))
                            if(tweets[commentPosition].comments?.isEmpty() == true
                                || tweets[commentPosition].comments?.size == 1){
                                val comments: MutableList<CommentList> = arrayListOf()
                                comments.add(list)
                                comments.addAll(tweets[commentPosition].comments?: mutableListOf())
                                tweets[commentPosition].comments = comments
                            }else if (tweets[commentPosition].comments?.size == 2){
                                val comments: MutableList<CommentList> = arrayListOf()
                                comments.add(list)
                                tweets[commentPosition].comments?.get(0)?.let {
                                    comments.add(it)
                                }
                                tweets[commentPosition].comments = comments
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }

                    data[0] == "删除成功" -> {
                        // data[1] is the row index that was passed to updateTweetStatus, and that
                        // row is dropped from the list.
                        tweets.removeAt(data[1] as Int)
                        adapter.notifyDataSetChanged()
                        ToastUtils.show2(resources.getString(R.string.delete_success))
                    }

                    data[0] == "设置私密成功" -> {
                        tweets.removeAt(data[1] as Int)
                        adapter.notifyDataSetChanged()
                        ToastUtils.show2(resources.getString(R.string.private_success))
                    }
                }
            }
        }
    }

    /**
     * Stops both spinners and shows the content, then reacts by error code. The full-page empty or
     * error views are used only when no rows are loaded. Otherwise the list stays and a toast or
     * the no-more-data flag is shown.
     */
    override fun showError(s: String?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()
        when (s) {
            "list_empty" -> {
                if (tweets.isNullOrEmpty()) {
                    view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showEmpty()
                } else {
                    // When rows are already present, an empty result means the end of the list.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                }
            }
            "list_net_err" -> {
                if(tweets.isNullOrEmpty()) {
                    requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
                    requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        .findViewById<TextView>(R.id.errorMsg).text = resources.getString(R.string.network_error)
                    // Retry reloads with the current token.
                    requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        .findViewById<TextView>(R.id.errorRetry).setOnClickListener {
                            lazyLoad()
                        }
                } else {
                    ToastUtils.show2(resources.getString(R.string.network_error))
                }
            }
            "list_err" -> {
                if (tweets.isNullOrEmpty()) {
                    requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
                    requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        .findViewById<TextView>(R.id.errorMsg).text = resources.getString(R.string.load_error)
                    requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        .findViewById<TextView>(R.id.errorRetry).setOnClickListener {
                            lazyLoad()
                        }
                }
                // Unlike list_net_err, this toast shows even when the error page is shown.
                ToastUtils.show2(resources.getString(R.string.load_error))
            }
            else -> {
                // Any other string is shown to the user as it is.
                ToastUtils.show2(s)
            }
        }
    }

    /**
     * A null type keeps the current filterType. The token is reset so the result replaces the
     * list.
     */
    fun reload(type:Int? = null) {
        this.filterType = (type ?: filterType)
        pageToken = ""
        lazyLoad()
    }

    override fun lazyLoad() {
        // The full-page loading view is used only when nothing is shown yet. Later pages use the
        // list's own spinner.
        if(tweets.isNullOrEmpty()) {
            view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showLoading()
        }
        val id = filterType
        // A non-zero filterType is an id for the query that listType picks. A listType other than
        // 0, 1 or 2, null included, sends no request.
        if (id != null) {
            when (id) {
                0 -> presenter.loadTweets(pageToken,"401")
                else -> {
                    when (listType) {
                        0 -> presenter.loadTweetsById("401",filterType?:0,pageToken)
                        1 -> presenter.loadUserTweets(filterType?:0,"401",pageToken)
                        2 -> presenter.loadTweetsByObject(401,filterType?:0,pageToken)
                    }
                }
            }
        }else {
            presenter.loadTweets(pageToken,"401")
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
