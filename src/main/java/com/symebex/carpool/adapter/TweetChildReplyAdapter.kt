/*
 * Binds a possibly null list of ChildComment replies into rows. Each row shows the author's avatar
 * and name with department, the post time and the reply text. The rows also handle deleted replies
 * and an "@name: " reply prefix. The signed-in user is read once from CacheManager when the
 * adapter is built and compared with each comment's author to decide whether a delete button
 * shows. The host sets onItemClick, onDeleteClick and onContentLongClick, and rows forward taps,
 * delete taps and long presses to them.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.symebex.carpool.R
import com.symebex.carpool.bean.ChildComment
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.bbs.UserPageActivity
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.weights.CircleImageView
import com.example.jacky.common_utils.ImageLoader
import com.vanniktech.emoji.EmojiTextView

class TweetChildReplyAdapter(
    private val context: Context,
    private val showDelete: Boolean,
    private val comments: List<ChildComment>?
) : RecyclerView.Adapter<TweetChildReplyAdapter.ViewHolder>() {
    /**
     * Read once here, so a change of signed-in user after construction is not seen by this
     * adapter.
     */
    private val currentUser = CacheManager.getInstance().getObject(User::class.java, "User")
    var onContentLongClick: ((content: String) -> Unit)? = null


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.itemView
        comments?.let { list ->
            val comment = list[position]
            ImageLoader.getInstance().loadImage(
                item.context,
                "http://images.example/carpool/images/users/${comment.user?.imgpath}",
                item.findViewById<CircleImageView>(R.id.userIcon),
                1,
                R.drawable.nim_avatar_default
            )
            item.findViewById<CircleImageView>(R.id.userIcon).setOnClickListener {
                // A missing author uid opens the user page with 0.
                UserPageActivity.start(item.context, comment.user?.uid ?: 0)
            }
            // showDelete also hides the avatar entirely when false.
            if (showDelete)
                item.findViewById<CircleImageView>(R.id.userIcon).visibility = View.VISIBLE
            else
                item.findViewById<CircleImageView>(R.id.userIcon).visibility = View.GONE
            item.findViewById<TextView>(R.id.userName).setOnClickListener {
                UserPageActivity.start(item.context, comment.user?.uid ?: 0)
            }
            // Cleared first because recycled rows would otherwise keep the previous author's text
            // when this comment has no department.
            item.findViewById<TextView>(R.id.userName).text = ""
            comment.user?.apply {
                if (department != null)
                    // Commas in the department become slashes. For example, department
                    // "Sales,East" shows as "<nativename>/Sales/East".
                    item.findViewById<TextView>(R.id.userName).text = "${nativename}/${department.replace(",", "/")}"
            }

            item.findViewById<TextView>(R.id.postTime).text = comment.post_time

            val uid = currentUser.uid
            // The delete button shows only when the author's uid equals the current user's uid and
            // showDelete is true. Otherwise it is hidden.
            if (uid == comment.user?.uid) {
                item.findViewById<TextView>(R.id.delete).visibility = View.VISIBLE
                if (!showDelete) {
                    item.findViewById<TextView>(R.id.delete).visibility = View.GONE
                }
            } else {
                item.findViewById<TextView>(R.id.delete).visibility = View.GONE
            }
            val isDelete = comment.is_delete
            // is_delete may arrive as a Boolean, an Int or a Double, depending on how it was
            // deserialized. Any of true, 1 or 1.0 marks the reply as deleted, and the other values
            // count as not deleted.
            if (isDelete as? Boolean == true || isDelete as? Int == 1 || isDelete as? Double == 1.0) {
                item.findViewById<EmojiTextView>(R.id.content).text = item.resources.getString(R.string.common_deleted)
                item.findViewById<EmojiTextView>(R.id.content).setTextColor(ContextCompat.getColor(item.context, R.color.second_text_color))
                // A deleted reply never offers delete, even to its own author.
                item.findViewById<TextView>(R.id.delete).visibility = View.GONE
            } else {
                // Highlight the "@name" prefix of a reply
                val content = comment.content
                // For "@ab: hi", indexOf(": ") is 3. Characters 0 to 2 ("@ab") are coloured blue,
                // and everything from ": " to the end uses the normal text colour.
                if (content != null && content.startsWith("@") && content.contains(": ")) {
                    val sb = SpannableStringBuilder(content)
                    sb.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                item.context,
                                R.color.color_topic_blue
                            )
                        ),
                        0,
                        content.indexOf(": "),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    sb.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                item.context,
                                R.color.global_text_color
                            )
                        ),
                        content.indexOf(": "),
                        content.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    item.findViewById<EmojiTextView>(R.id.content).text = sb
                } else {
                    // The text colour is reset here because a recycled row may still carry the
                    // grey colour of a deleted reply.
                    item.findViewById<EmojiTextView>(R.id.content).text = comment.content
                    item.findViewById<EmojiTextView>(R.id.content).setTextColor(ContextCompat.getColor(item.context, R.color.global_text_color))

                }
            }
            item.findViewById<TextView>(R.id.delete).setOnClickListener {
                onDeleteClick?.invoke(comment, position)

            }
            item.findViewById<LinearLayout>(R.id.itemLayout).setOnClickListener {
                onItemClick?.invoke(comment, position)

            }
            item.findViewById<LinearLayout>(R.id.itemLayout).setOnLongClickListener {
                // Passes the text currently displayed, so a deleted reply hands over the deleted
                // placeholder string. Returning true consumes the press, so no click follows it.
                onContentLongClick?.invoke(item.findViewById<EmojiTextView>(R.id.content).text.toString())
                true
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_tweet_reply_child, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder is never asked to bind one.
        return comments?.size ?: 0
    }

    var onItemClick: ((comment: ChildComment, pos: Int) -> Unit)? = null
    var onDeleteClick: ((comment: ChildComment, pos: Int) -> Unit)? = null


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
