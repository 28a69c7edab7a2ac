/*
 * Lists friend search results with name, avatar, account and department, and reports a tapped user
 * to clickListener. Rows are inflated from item_search_friend and filled entirely in bindItem, on
 * every bind.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.SearchUser
import com.symebex.carpool.weights.CircleImageView
import com.example.jacky.common_utils.ImageLoader

/**
 * 搜索好友adapter
 */
class SearchFriendAdapter(private val context: Context, val data: List<SearchUser>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var clickListener: ((imId: String, uid: String, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(group, viewType)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ViewHolder, position)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_search_friend, parent, false)
        return ViewHolder(itemView)
    }

    fun bindItem(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.userName).text = data[position].name
        // The avatar URL is built from imgpath on each bind and passed to ImageLoader along with
        // nim_avatar_default.
        ImageLoader.getInstance().loadImage(itemView.context, "http://images.example/carpool/images/users/${data[position].imgpath}", itemView.findViewById<CircleImageView>(R.id.head), 1, R.drawable.nim_avatar_default)
        // Users with an im_id show it uppercased through the account_format string. Others have
        // the account set INVISIBLE, which keeps its space, so the row layout does not shift.
        if (data[position].im_id != null) {
            itemView.findViewById<TextView>(R.id.account).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.account).text = itemView.context.resources.getString(R.string.account_format, data[position].im_id?.toUpperCase())
        } else {
            itemView.findViewById<TextView>(R.id.account).visibility = View.INVISIBLE
        }
        itemView.findViewById<TextView>(R.id.userGroup).text = data[position].department.name
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A missing im_id is reported as an empty string, which the listener can use to
                // spot users without a chat account. position is the index the row had when it was
                // bound.
                clickListener?.invoke(data[position].im_id ?: "", data[position].uid, position)
            }
        })
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
