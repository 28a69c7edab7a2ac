/*
 * Shows the image paths of a post being composed as thumbnails, each with a delete button. The
 * adapter only reads the list it was given: a tapped delete is reported through deleteListener,
 * and the owner must change the list and notify the adapter.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.symebex.carpool.R
import com.example.jacky.common_utils.ImageLoader

/**
 * 发圈内容图片adapter
 */
class PostTopicImgAdapter(private val context: Context, private val data: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //删除图片的listener
    var deleteListener: ((position: Int) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_post_tweet_img, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val itemView = holder.itemView
            ImageLoader.getInstance().loadImage(itemView.context, data[position], itemView.findViewById<ImageView>(R.id.imageView), 0, R.drawable.ic_img_loading)
            itemView.findViewById<ImageView>(R.id.delete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // position is captured when the row is bound, so the callback reports the
                    // index this cell had at its last bind.
                    deleteListener?.invoke(position)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
