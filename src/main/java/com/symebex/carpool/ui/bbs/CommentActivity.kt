/*
 * Shows one top-level comment on a tweet together with its child replies, and lets the user reply,
 * delete or copy them. initData reads the comment, the tweet and the cached user, and initView
 * binds them to the layout and wires the listeners. Replies and deletions go through the
 * BbsPresenter. showSuccess then updates the shared childComments list that backs the adapter, and
 * stores the changed comment in CommentCache.
 */
package com.symebex.carpool.ui.bbs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.symebex.carpool.R
import com.symebex.carpool.adapter.TweetChildReplyAdapter
import com.symebex.carpool.bean.ChildComment
import com.symebex.carpool.bean.CommentList
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.bbs.cache.CommentCache
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.HttpHeaderUtils
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.CopyPopup
import com.symebex.carpool.view.InputPopup
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_comment.*

@BindPresenter(BbsPresenter::class)
class CommentActivity :
        AbstractMvpAppCompatActivity<BbsView, BbsPresenter>(),
        BbsView {
    // Tweet the comment belongs to; its id is the object_id of every reply, and its author's uid
    // is the first entry of each notice list.
    private var mTweetData: TweetData? = null
    // Comment shown on this screen; when it is null the whole binding block in initView is
    // skipped.
    private var mCommentData: CommentList? = null
    private var currentUser: User? = null
    // Adapter row of the last child delete request, used by showSuccess to remove that row once
    // the delete succeeds.
    private var clickedPosition = 0
    // The adapter holds this same list, so every refresh clears and refills it in place and then
    // notifies the adapter, rather than replacing it.
    private val childComments = ArrayList<ChildComment>()
    private val adapter :TweetChildReplyAdapter by lazy{
        TweetChildReplyAdapter(context,true,childComments)
    }

    // Reads the cached User stored under the key "User" and the two extras written by start; an
    // absent extra leaves its field null.
    override fun initData() {
        currentUser = CacheManager.getInstance().getObject(User::class.java,"User")
        val d1 = intent.getSerializableExtra("data")
        if (d1 != null){
            mCommentData = d1 as CommentList
        }
        val d2 = intent.getSerializableExtra("tweetData")
        if (d2 != null){
            mTweetData = d2 as TweetData
        }
    }

    override fun initView() {
        mCommentData?.let {
            ImageLoader.getInstance().loadImage(context,"http://images.example/carpool/images/users/${it.user?.imgpath}", userIcon,1,R.drawable.nim_avatar_default)
            it.user?.department?.let{ department ->
                userName.text = "${it.user?.nativename}/${department.replace(",","/")}"
            }
            // A null reply list falls back to an empty one, so the adapter always starts from a
            // valid list.
            childComments.addAll(it.chlid_comments?: emptyList())
            childComment.layoutManager = LinearLayoutManager(context)
            childComment.adapter = adapter
            // Tapping a child reply opens an input popup addressed to that reply's author; sending
            // posts a new child comment under the same parent.
            adapter.onItemClick = { childComment, position ->
                object : InputPopup(this@CommentActivity,R.layout.pop_apply, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, InputMethodManager.SHOW_FORCED,childComment.user){}.apply {
                    show(parentLayout,Gravity.BOTTOM,0,0)
                    setOnSendListener {
                        // Notify list is [tweet author uid, reply author uid], serialized with
                        // Gson, for example ["12","34"]; a missing uid becomes the text "null"
                        // through the string template.
                        val arr = ArrayList<String>()
                        arr.add("${mTweetData?.user?.uid}")
                        arr.add("${childComment.user?.uid}")
                        val noticeJson = Gson().toJson(arr)
                        val params = HashMap<String,Any>()
                        params["type"] = "401"
                        params["object_id"] = mTweetData?.id ?: ""
                        params["notice_id"] = noticeJson
                        params["parent_id"] = childComment.parent_id?:""
                        // The text is prefixed with "@name: ", and the same prefixed string is
                        // passed to signedHeaders, so the header is built from exactly the content
                        // that is sent.
                        params["content"] = "@${childComment.user?.nativename}: $it"
                        val head = HttpHeaderUtils.signedHeaders(mTweetData?.id,"@${childComment.user?.nativename}: $it")
                        presenter.publishComment(params,head)
                    }
                }
            }
            // Remembers the row before the request, and passes 1 as the third argument;
            // showSuccess removes the row at clickedPosition when the delete result carries 1.
            adapter.onDeleteClick = { childComment, position ->
                clickedPosition = position
                presenter.deleteComment(childComment.id?:"",-99,1,HttpHeaderUtils.signedHeaders(childComment.id,-99))
            }
            // Long-pressing reply text opens a confirm popup; confirming puts the text on the
            // clipboard as plain text and shows a toast.
            adapter.onContentLongClick = { content ->
                object : CopyPopup(this@CommentActivity,R.layout.pop_copy_content,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT){}.apply {
                    show(parentLayout, Gravity.CENTER,0,0)
                    setOnConfirmListener(object: CopyPopup.OnConfirmListener{
                        override fun onConfirm() {
                            val clipboard = this@CommentActivity.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("Label",content)
                            clipboard.primaryClip = clip
                            ToastUtils.show2(resources.getString(R.string.copy_success))
                        }
                    })
                }
            }
            postTime.text = it.post_time
            // is_delete may arrive as a boolean, an integer or a double
            if ((it.is_delete is Boolean && it.is_delete == true)
                    || (it.is_delete is Int && it.is_delete.toString().toInt() == 1)
                    || (it.is_delete is Double && it.is_delete == 1.0)){
                // A deleted comment shows the placeholder string in the secondary color, and its
                // delete button stays hidden.
                content.text = resources.getString(R.string.common_deleted)
                content.setTextColor(ContextCompat.getColor(context,R.color.second_text_color))
                delete.visibility = View.GONE
            }else{
                content.text = it.content
                content.setTextColor(ContextCompat.getColor(context,R.color.global_text_color))
                // The delete button is visible only when the logged-in user's uid equals the
                // comment author's uid.
                if (currentUser?.uid == it.user?.uid) delete.visibility = View.VISIBLE else delete.visibility = View.GONE
            }
        }
        // Deletes the top-level comment with 0 as the third argument; showSuccess treats a result
        // of 0 by closing this screen.
        delete.apply {
            setOnClickListener {
                presenter.deleteComment(mCommentData?.id?:"",-99,0,HttpHeaderUtils.signedHeaders(mCommentData?.id,-99))
            }
        }
        // Replies to the top-level comment itself: parent_id is this comment's id and the content
        // is sent without an @ prefix.
        addComment.apply {
            setOnClickListener {
                object : InputPopup(this@CommentActivity, R.layout.pop_apply, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, InputMethodManager.SHOW_FORCED,mCommentData?.user){}.apply {
                    show(parentLayout, Gravity.BOTTOM,0,0)
                    setOnSendListener {
                        val strArray = ArrayList<String>()
                        strArray.add("${mTweetData?.user?.uid}")
                        strArray.add("${mCommentData?.user?.uid}")
                        val noticeJson = Gson().toJson(strArray)
                        val map1 = HashMap<String,Any>()
                        map1["type"] = "401"
                        map1["object_id"] = mTweetData?.id ?: ""
                        map1["notice_id"] = noticeJson
                        map1["parent_id"] = mCommentData?.id?:""
                        map1["content"] = it
                        val head = HttpHeaderUtils.signedHeaders(mTweetData?.id,it)
                        presenter.publishComment(map1,head)
                    }
                }
            }
        }
        // Icon and name both open the author's profile, passing 0 when the uid is unknown.
        userIcon.setOnClickListener {
            UserPageActivity.start(context,mCommentData?.user?.uid ?: 0)
        }
        userName.setOnClickListener {
            UserPageActivity.start(context,mCommentData?.user?.uid ?: 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView touches the synthetic view references, and
        // initData must run first because initView reads the fields it fills.
        setContentView(R.layout.activity_comment)
        initData()
        initView()
    }

    // Branches on the string tag in data[0]; data[1] carries either the new ChildComment or a
    // numeric marker of which kind of delete finished.
    override fun showSuccess(vararg data: Any?) {
        if (data[0] is String) {
            if (data[0] == "评论成功") {
                if (data[1] is ChildComment) {
                    val ck = data[1] as ChildComment
                    // The new reply goes to the front: existing [a, b] becomes [ck, a, b]. That
                    // list is written back to mCommentData, copied into the adapter's list and
                    // then published to CommentCache.
                    val childComments1 = ArrayList<ChildComment>()
                    childComments1.add(ck)
                    mCommentData?.chlid_comments?.apply {
                        childComments1.addAll(this)
                    }
                    mCommentData?.chlid_comments = childComments1
                    childComments.clear()
                    childComments.addAll(childComments1)
                    adapter.notifyDataSetChanged()
                    CommentCache.loaded = true
                    CommentCache.commentList = mCommentData
                }
            }else if (data[0] == "删除评论成功"){
                if (data[1] == 1){
                    // Copies the current replies and drops the remembered row; for example [a, b,
                    // c] with clickedPosition 1 leaves [a, c].
                    val childComments1 = ArrayList<ChildComment>()
                    mCommentData?.chlid_comments?.apply { childComments1.addAll(this) }
                    childComments1.removeAt(clickedPosition)
                    mCommentData?.chlid_comments = childComments1
                    childComments.clear()
                    childComments.addAll(childComments1)
                    adapter.notifyDataSetChanged()
                    CommentCache.loaded = true
                    CommentCache.commentList = mCommentData
                }else if (data[1] == 0){
                    // The top-level comment is gone, so the cache is updated, pageCount is set
                    // from CommentCache.type, and the screen closes.
                    ToastUtils.show2("删除评论成功")
                    CommentCache.loaded = true
                    CommentCache.commentList = mCommentData
                    CommentCache.pageCount = CommentCache.type
                    finish()
                }
            }
        }
    }

    override fun showError(error: String?) {
    }

    companion object {
        /**
         * Writes the extras under the "data" and "tweetData" keys that initData reads back;
         * tweetData may be null.
         */
        fun start(context: Context,data:CommentList,tweetData:TweetData?){
            val i = Intent(context,CommentActivity::class.java)
            i.putExtra("data",data)
            i.putExtra("tweetData",tweetData)
            context.startActivity(i)
        }
    }
}
