package com.symebex.carpool.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.example.jacky.common_utils.ImageLoader
import kotlinx.android.synthetic.main.item_gossip.view.*

class GossipAdapter(
    private val mContext: Activity,
    private val data: MutableList<String>
) : RecyclerView.Adapter<GossipAdapter.ViewHolder>() {

    // Every position gets the same image URL, so position and the list contents have no effect on
    // what is shown.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView

        //TODO 头像
        ImageLoader.getInstance().loadImage(
            itemView.context,
            "http://pic1.win4000.com/wallpaper/c/53cdd1f7c1f21.jpg",
            itemView.userIcon,
            1,
            R.drawable.nim_avatar_default
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_gossip, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // The row count follows the mutable list's current size, so the adapter must be notified after
    // the list is changed.
    override fun getItemCount() = data.size
}
