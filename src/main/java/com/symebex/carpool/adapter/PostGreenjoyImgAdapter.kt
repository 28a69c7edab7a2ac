/*
 * Shows the images chosen for a post, one row for each path or URL string in data, each with a
 * delete button that reports its position to listener. The adapter removes nothing itself;
 * removing the item is left to whoever handles listener.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.example.jacky.common_utils.ImageLoader
import kotlinx.android.synthetic.main.item_post_greenjoy_img.view.*

//发布环保组织动态 图片 容器 adapter
class PostGreenjoyImgAdapter(private val context: Context, private val data: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_post_greenjoy_img, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The adapter is typed on the base RecyclerView.ViewHolder, so this check makes binding
        // skip holders of any other class.
        if (holder is ViewHolder) {
            //设置图片
            with(holder.itemView){
                ImageLoader.getInstance().loadImage(context,data[position],imageView,0,R.drawable.ic_img_loading)
                delete.setOnClickListener {
                    listener?.invoke(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
