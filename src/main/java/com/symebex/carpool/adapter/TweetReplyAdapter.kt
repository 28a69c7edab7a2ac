/*
 * Binds each top-level comment in a RecyclerView row and shows at most three of its child replies
 * through a nested TweetChildReplyAdapter, with a "more" count link when there are more. Each row
 * shows the author's avatar, name and department, and the post time. It then shows either a
 * deleted placeholder or the content, plus a delete button on the current user's own comments.
 * Every tap is passed to the nullable lambda properties that the host assigns, so the adapter
 * never changes the list itself.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.ChildComment
import com.symebex.carpool.bean.CommentList
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.bbs.UserPageActivity
import com.symebex.carpool.utils.CacheManager
import com.example.jacky.common_utils.ImageLoader
import com.vanniktech.emoji.EmojiTextView
import kotlinx.android.synthetic.main.item_reply.view.*

class TweetReplyAdapter(
    private val context: Context,
    private val data: MutableList<CommentList>
) : RecyclerView.Adapter<TweetReplyAdapter.ViewHolder>() {
    // Read from the cache once, when the adapter is built, and compared with each comment author's
    // uid to decide whether to show the delete button.
    private val mUser = CacheManager.getInstance().get(User::class.java, "User")


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TweetReplyAdapter.ViewHolder {
        return ViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_reply,
                        parent,
                        false
                )
        )
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: TweetReplyAdapter.ViewHolder, position: Int) {
        with(holder.itemView) {
            // This local hides the list property, and every listener below captures this single
            // comment.
            val data = this@TweetReplyAdapter.data[position]
            //增加获取的评论数据的条数
            val replyData = ArrayList<ChildComment>()
            data.chlid_comments.run {
                // For example, 5 child comments show the first 3 with the count link visible,
                // while 3 or fewer show all of them with the link hidden; a null list counts as 0.
                if ((this?.size ?: 0) > 3) {
                    replyData.addAll(this?.subList(0, 3) ?: ArrayList<ChildComment>())
                    commentCount.visibility = View.VISIBLE
                } else {
                    replyData.addAll(this ?: ArrayList<ChildComment>())
                    commentCount.visibility = View.GONE
                }
            }
            // The text is set even when the link is hidden; a null list gives the text "null", but
            // the link is hidden in that case.
            commentCount.text = resources.getString(
                    R.string.comment_more_count, data.chlid_comments?.size.toString())
            commentCount.setOnClickListener {
                onCommentCountClick?.invoke(data)
            }
            // A fresh layout manager and child adapter are made on every bind, so recycled rows
            // never keep old replies.
            childComment.layoutManager = LinearLayoutManager(context)
            val adapter = TweetChildReplyAdapter(context, false, replyData)
            childComment.adapter = adapter

            // Tapping a child reply triggers the same handler as the count link and passes the
            // parent comment.
            adapter.onItemClick = { childComment, _ -> onCommentCountClick?.invoke(data) }
            // Here data is the tapped ChildComment, forwarded with its index in the child list and
            // this row's position.
            adapter.onDeleteClick = { data, commentPosition ->
                onChildReplyClick?.invoke(
                        data, commentPosition, position
                )
            }
            // The position is captured at bind time.
            itemLayout.setOnClickListener { onItemClick?.invoke(data, position) }
            itemLayout.setOnLongClickListener {
                val content = findViewById<EmojiTextView>(R.id.content)
                // Passes the displayed text, which is the deleted placeholder when the comment is
                // deleted.
                onItemLongClick?.invoke(content.text.toString())
                true
            }
            commentLayout.setOnClickListener { onItemClick?.invoke(data, position) }
            postTime.text = data.post_time
            // A missing user or uid opens the page for uid 0.
            userIcon.setOnClickListener { UserPageActivity.start(context, data.user?.uid ?: 0) }
            ImageLoader.getInstance().loadImage(
                    context,
                    "http://server.example/carpool/images/users/${data.user?.imgpath}",
                    this.userIcon, 1, R.drawable.nim_avatar_default
            )
            //设置评论的用户信息
            data.user?.department?.run {
                // Commas in the department become slashes, so nativename "Li" with department
                // "A,B" shows "Li/A/B".
                userName.text = "${data.user?.nativename}/${replace(",", "/")}"
            } ?: run {
                userName.text = data.user?.nativename ?: ""
            }


            delete.setOnClickListener { onDeleteClick?.invoke(data, position) }
            // is_delete may arrive as a Boolean, an Int or a Double; true, 1 or 1.0 marks the
            // comment deleted, and any other value or type shows the content.
            if ((data.is_delete is Boolean && data.is_delete == true) || (data.is_delete is Int && data.is_delete.toString().toInt() == 1) || (data.is_delete is Double && data.is_delete == 1.0)) {
                //评论被删除
                content.text = resources.getString(R.string.common_deleted)
                content.setTextColor(
                        ContextCompat.getColor(this.context, R.color.second_text_color)
                )
                delete.visibility = View.GONE
            } else {
                content.text = data.content
                content.setTextColor(
                        ContextCompat.getColor(this.context, R.color.global_text_color)
                )
                if (mUser.uid == data.user?.uid) {
                    delete.visibility = View.VISIBLE
                } else {
                    delete.visibility = View.GONE
                }
            }
        }

    }

    // Callbacks assigned by the host; each call uses ?.invoke, so an unset callback simply ignores
    // the tap.
    var onItemClick: ((CommentList, Int) -> Unit)? = null
    var onItemLongClick: ((String) -> Unit)? = null
    var onChildCommentClick: ((ChildComment, Int, Int) -> Unit)? = null
    var onChildReplyClick: ((ChildComment, Int, Int) -> Unit)? = null
    var onDeleteClick: ((CommentList, Int) -> Unit)? = null
    var onCommentCountClick: ((CommentList) -> Unit)? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
