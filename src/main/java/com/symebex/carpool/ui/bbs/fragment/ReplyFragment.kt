/*
 * Shows the replies to one tweet and keeps them current as the user replies, copies and deletes.
 * lazyLoad asks BbsPresenter for the comment detail, and showSuccess fills the comments list that
 * TweetReplyAdapter draws from. Adapter callbacks open popups or call the presenter, first storing
 * the target row in parentPosition and childPosition; showSuccess later reads those indices to
 * patch that row. onResume also applies a change that the comment screen left in CommentCache.
 * showError picks an empty page, an error page with retry, or a toast, depending on the message
 * and whether rows are already shown.
 */
package com.symebex.carpool.ui.bbs.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.TweetReplyAdapter
import com.symebex.carpool.base.MyBaseFragment
import com.symebex.carpool.bean.ChildComment
import com.symebex.carpool.bean.CommentBean
import com.symebex.carpool.bean.CommentList
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.bbs.BbsPresenter
import com.symebex.carpool.ui.bbs.BbsView
import com.symebex.carpool.ui.bbs.CommentActivity
import com.symebex.carpool.ui.bbs.cache.CommentCache
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.HttpHeaderUtils
import com.symebex.carpool.utils.Logger
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.CopyPopup
import com.symebex.carpool.view.InputPopup
import com.example.jacky.mvp.annotation.BindPresenter
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_reply.*

@BindPresenter(BbsPresenter::class)
class ReplyFragment : MyBaseFragment<BbsView, BbsPresenter>(), BbsView {

    private var user: User? = null

    // Index in comments of the row the last reply or delete targeted. showSuccess reads it when
    // the result arrives, so each new action overwrites the previous target.
    private var parentPosition = 0
    // Index inside that row's chlid_comments, used only when a child comment is deleted.
    private var childPosition = 0

    // Set by newInstance, in the arguments so a page the system recreates keeps it.
    private val tweetData by lazy { arguments?.getSerializable("data") as TweetData? }

    companion object Factory {
        /**
         * data may be null; then tweetData is null and lazyLoad sends the id "null", because a
         * null id's toString() gives "null".
         */
        fun newInstance(data: TweetData?): ReplyFragment {
            val fragment = ReplyFragment()
            fragment.arguments = Bundle().apply { putSerializable("data", data) }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_reply

    // The spinner shows only while the list is empty, so a reload or retry keeps existing rows on
    // screen.
    override fun lazyLoad() {
        if (comments.isEmpty()) {
            multipleStatusView.showLoading()
        }
        presenter.loadCommentDetail(tweetData?.id.toString())
    }

    // The adapter holds this same list object, so every change below edits it in place and then
    // calls notifyDataSetChanged.
    private val comments = ArrayList<CommentList>()

    override fun initView() {
        user = CacheManager.getInstance()[User::class.java, "User"]
    }

    // Built on first access in initData, wrapping the comments list.
    private val adapter: TweetReplyAdapter by lazy {
        TweetReplyAdapter(context, comments)
    }

    override fun initData() {
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // sync the list with the change cached by the comment screen
        if (CommentCache.loaded) {
            // When pageCount equals type, the cached comment's row is removed; otherwise that row
            // is swapped for the cached copy. Only the first row with a matching id changes, and
            // if none matches the list is left alone.
            if (CommentCache.pageCount == CommentCache.type) {
                for (i in 0 until comments.size) {
                    if (comments[i].id == CommentCache.commentList?.id) {
                        // The break is required: after removeAt the indices shift, and the loop's
                        // range was fixed at the old size.
                        comments.removeAt(i)
                        break
                    }
                }
            } else {
                for (i in 0 until comments.size) {
                    if (comments[i].id == CommentCache.commentList?.id) {
                        CommentCache.commentList?.let {
                            comments[i] = it
                        }
                        break
                    }
                }
            }
            adapter.notifyDataSetChanged()
            // Clearing the flag makes each cached change apply once, not on every resume.
            CommentCache.loaded = false
        }
    }

    override fun initListener() {
        adapter.onCommentCountClick = {
            CommentActivity.start(context,
                    it, tweetData)
        }

        // Long-pressing a row offers a copy popup; confirming puts the row's text on the clipboard
        // as plain text.
        adapter.onItemLongClick = {
            object : CopyPopup(activity!!, R.layout.pop_copy_content,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            }.apply {
                show(parentLayout, Gravity.CENTER, 0, 0)
                setOnConfirmListener(object : CopyPopup.OnConfirmListener {
                    override fun onConfirm() {
                        ((context.getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager)
                                .primaryClip = ClipData.newPlainText("Label", it)
                        ToastUtils.show2(resources.getString(R.string.copy_success))
                    }
                })
            }
        }

        // Replies to a child comment. The text is prefixed as "@name: text", and that same string
        // goes to signedHeaders, so the headers are built from the exact content sent.
        adapter.onChildCommentClick = { childComment, _, position ->
            object : InputPopup(activity!!, R.layout.pop_apply,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2, childComment.user) {

            }.apply {
                show(parentLayout, Gravity.BOTTOM, 0, 0)
                setOnSendListener {
                    val list = ArrayList<String>()
                    list.add(tweetData?.user?.uid.toString())
                    list.add(childComment.user?.uid.toString())
                    // JSON array of the tweet author's uid and the replied-to user's uid, e.g.
                    // ["12","34"]; a missing uid becomes the text "null".
                    val notice_id = Gson().toJson(list)
                    val params = HashMap<String, Any>()
                    params["type"] = "401"
                    params["object_id"] = tweetData?.id ?: ""
                    params["notice_id"] = notice_id
                    // Uses the child's parent_id, so the new reply is posted under the same
                    // top-level comment.
                    params["parent_id"] = childComment.parent_id ?: ""
                    params["content"] = "@${childComment.user?.nativename}: $it"
                    presenter.publishComment(params, HttpHeaderUtils.signedHeaders(tweetData?.id, "@${childComment.user?.nativename}: $it"))
                    parentPosition = position
                }
            }
        }

        // Replies to a top-level comment: its id is the parent_id and the text is sent without a
        // prefix.
        adapter.onItemClick = { commentList, position ->
            object : InputPopup(activity!!, R.layout.pop_apply,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2, commentList.user) {

            }.apply {
                show(parentLayout, Gravity.BOTTOM, 0, 0)
                setOnSendListener {
                    val list = ArrayList<String>()
                    list.add(tweetData?.user?.uid.toString())
                    list.add(commentList.user?.uid.toString())
                    val notice_id = Gson().toJson(list)
                    val params = HashMap<String, Any>()
                    params["type"] = "401"
                    params["object_id"] = tweetData?.id ?: ""
                    params["notice_id"] = notice_id
                    params["parent_id"] = commentList.id ?: ""
                    params["content"] = it
                    presenter.publishComment(params, HttpHeaderUtils.signedHeaders(tweetData?.id, it))
                    parentPosition = position
                }
            }
        }

        // Records both indices before deleting, because the child-delete branch of showSuccess
        // reads both.
        adapter.onChildReplyClick = { childComment, position, commentPosition ->
            childPosition = position
            parentPosition = commentPosition
            presenter.deleteComment(childComment.id ?: "", -99, 1, HttpHeaderUtils.signedHeaders(childComment.id, -99))
        }

        // Only parentPosition is needed for a top-level delete; showSuccess removes that whole
        // row.
        adapter.onDeleteClick = { commentList, i ->
            parentPosition = i
            presenter.deleteComment(commentList.id ?: "", -99, 0, HttpHeaderUtils.signedHeaders(commentList.id, -99))
        }

    }

    // Puts a new comment first, e.g. [A, B] becomes [N, A, B]. It rebuilds into a temporary list
    // and refills comments, so the adapter keeps the same list object. showContent hides the empty
    // page if it was up.
    fun prependComment(commentList: CommentList) {
        multipleStatusView.showContent()
        val commentL = ArrayList<CommentList>()
        commentL.add(commentList)
        commentL.addAll(comments)
        comments.clear()
        comments.addAll(commentL)
        adapter.notifyDataSetChanged()
    }

    // The type of data[0] selects the case: a CommentBean replaces the whole list, and a String
    // reports a publish or delete result, with data[1] carrying details.
    override fun showSuccess(vararg data: Any?) {
        multipleStatusView.showContent()
        if (data[0] is CommentBean) {
            val commentBean = data[0] as CommentBean
            comments.clear()
            // A null list leaves comments empty, so the empty page is shown next.
            commentBean.list?.let { comments.addAll(it) }
            adapter.notifyDataSetChanged()
            if (comments.isEmpty())
                multipleStatusView.showEmpty()
        }
        if (data[0] is String) {
            when (data[0]) {
                "评论成功" -> {
                    // The new child goes to the front of the row's replies: [c1, c2] becomes [new,
                    // c1, c2], with a null list treated as empty.
                    if (data[1] is ChildComment) {
                        val childComment = data[1] as ChildComment
                        val childComments = ArrayList<ChildComment>()
                        childComments.add(childComment)
                        comments[parentPosition].chlid_comments?.let {
                            childComments.addAll(it)
                        }
                        comments[parentPosition].chlid_comments = childComments
                        adapter.notifyDataSetChanged()
                    }
                }
                "删除评论成功" -> {
                    // data[1] == 1 is the child-delete case; the row's replies are copied, the one
                    // at childPosition is removed, and the copy is set back on the row.
                    if (data[1] == 1) {
                        //delete child comment
                        val childComments = ArrayList<ChildComment>()
                        comments[parentPosition].chlid_comments?.let {
                            childComments.addAll(it)
                        }
                        childComments.removeAt(childPosition)
                        comments[parentPosition].chlid_comments = childComments
                        adapter.notifyDataSetChanged()

                    } else if (data[1] == 0) {
                        //delete parent comment
                        Logger.logDebug("data:${comments.size}  ->${comments}")
                        comments.removeAt(parentPosition)
                        Logger.logDebug("data:${comments.size}  ->${comments}")
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun showError(message: String?) {
        // Content is shown first; the branches below switch to the empty or error page only when
        // nothing is loaded.
        multipleStatusView.showContent()
        when {
            // If rows are already shown, this message changes nothing.
            message?.startsWith("noCommon") == true -> {
                if (comments.isEmpty())
                    multipleStatusView.showEmpty()
            }
            // The retry button reruns lazyLoad. The toast appears whether or not the list is
            // empty.
            message == "commonError" -> {
                if (comments.isEmpty()) {
                    multipleStatusView.showError()
                    multipleStatusView
                            .findViewById<TextView>(R.id.errorMsg).text = resources.getString(R.string.load_error)
                    multipleStatusView
                            .findViewById<TextView>(R.id.errorRetry).setOnClickListener {
                                lazyLoad()
                            }
                }
                ToastUtils.show2(resources.getString(R.string.load_error))
            }
            // The error page appears only when the list is empty; otherwise only a toast is shown.
            message == "common_net" -> {
                if (comments.isEmpty()) {
                    multipleStatusView.showError()
                    multipleStatusView
                            .findViewById<TextView>(R.id.errorMsg).text = resources.getString(R.string.network_error)
                    multipleStatusView
                            .findViewById<TextView>(R.id.errorRetry).setOnClickListener {
                                lazyLoad()
                            }
                } else
                    ToastUtils.show2(resources.getString(R.string.network_error))
            }
            else -> ToastUtils.show2(message)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
