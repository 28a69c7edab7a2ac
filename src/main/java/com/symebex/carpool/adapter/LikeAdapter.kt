/*
 * Lists the users who liked an item, showing each user's avatar, native name and create_time in
 * one row. Tapping the avatar opens UserPageActivity for that user's uid. The list is taken at
 * construction and the adapter has no method to replace it.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.LikeList
import com.symebex.carpool.ui.bbs.UserPageActivity
import com.example.jacky.common_utils.ImageLoader
import kotlinx.android.synthetic.main.item_like.view.*

class LikeAdapter(
    private val context: Context,
    private val data: List<LikeList>
) : RecyclerView.Adapter<LikeAdapter.ViewHolder>() {


    // Keeps the LikeList bound to the row, so the uid opened is the one from the bind that
    // attached this listener.
    private class UserAvatarClickListener(
        private val list: LikeList,
        private val itemView: View
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            UserPageActivity.start(itemView.context, list.user.uid)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_like, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val item = data[position]
        // The avatar address is a fixed base path with the user's imgpath appended, and a default
        // avatar drawable is passed alongside it.
        ImageLoader.getInstance().loadImage(
            itemView.context,
            "http://app.example/carpool/images/users/" + item.user.imgpath,
            itemView.userHead,
            R.drawable.nim_avatar_default
        )
        itemView.username.text = item.user.nativename

        itemView.userHead.setOnClickListener(UserAvatarClickListener(item, itemView))
        // create_time is shown exactly as received, with no date formatting.
        itemView.postTime.text = item.create_time
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
