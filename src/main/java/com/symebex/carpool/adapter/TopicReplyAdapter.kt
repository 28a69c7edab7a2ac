/*
 * Shows replies to a topic, each with the author's avatar, the reply text rendered with emoji
 * support, and a line combining the author's name and department. A null comments list gives zero
 * rows. Tapping the avatar opens that author's user page. Tapping anywhere in itemLayout calls
 * onReplyClick, which carries nothing about which reply was tapped.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.CommentList
import com.symebex.carpool.ui.bbs.UserPageActivity
import com.symebex.carpool.weights.CircleImageView
import com.example.jacky.common_utils.ImageLoader
import com.vanniktech.emoji.EmojiTextView

class TopicReplyAdapter(private val context: Context, private val comments: List<CommentList>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onReplyClick: (() -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindItem(holder as ViewHolder, i)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(viewGroup, i)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_reply, parent, false))
    }

    override fun getItemCount(): Int {
        return comments?.size ?: 0
    }

    fun bindItem(holder: ViewHolder, i: Int) {
        if (comments?.get(i) != null) {
            val list = comments.get(i)
            (holder.itemView.findViewById(R.id.applyIcon) as CircleImageView).setOnClickListener {
                // When the comment has no user or the user has no uid, 0 is passed as the uid.
                UserPageActivity.start(holder.itemView.context, list.user?.uid ?: 0)
            }
            ImageLoader.getInstance().loadImage(holder.itemView.context, "http://images.example/carpool/images/users/" + list.user?.imgpath, holder.itemView.findViewById(R.id.applyIcon) as CircleImageView, 1, R.drawable.nim_avatar_default)
            (holder.itemView.findViewById(R.id.applyContent) as EmojiTextView).text = list.content
            (holder.itemView.findViewById(R.id.applyUser) as TextView).text = "${list.user?.nativename}${list.user?.department?.let { ",$it" } ?: ""}".replace(",", "/")
            (holder.itemView.findViewById(R.id.itemLayout) as LinearLayout).setOnClickListener {
                onReplyClick?.invoke()
            }
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
