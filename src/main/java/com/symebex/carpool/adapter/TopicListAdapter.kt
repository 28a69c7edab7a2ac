/*
 * Shows a list of topics, one row per TopicData, and reports taps through onItemClick with the
 * tapped topic. Creating and binding rows go through createItemViewHolder and bindItem, which
 * inflate item_topic_list and fill it.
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
import com.symebex.carpool.bean.TopicData

class TopicListAdapter(private val context: Context, val data: List<TopicData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((TopicData) -> Unit)? = null

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        bindItem(viewHolder as ViewHolder, i)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(viewGroup, i)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_list, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The topic name is wrapped in hash marks, so a topic named travel shows as #travel#. The
     * click listener sits on itemLayout, so only taps inside that layout reach onItemClick.
     */
    fun bindItem(holder: ViewHolder, position: Int) {
        (holder.itemView.findViewById(R.id.name) as TextView).text = "#${data[position].name}#"
        (holder.itemView.findViewById(R.id.itemLayout) as LinearLayout).setOnClickListener {
            onItemClick?.invoke(data[position])
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
