/*
 * Binds MessageBean.CarbonRankingBean items into item_message rows that show the title, content
 * and time strings as given, without formatting. A tap on a row's itemLayout passes that row's
 * bean to itemClickListener, which does nothing while null.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.MessageBean
import kotlinx.android.synthetic.main.item_message.view.*

class MyMessageAdapterV2(private val context: Context, private val data: List<MessageBean.CarbonRankingBean>)
    : RecyclerView.Adapter<MyMessageAdapterV2.ViewHolder>() {

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    // Receives the whole bean rather than a position, so the handler needs no lookup into data.
    var itemClickListener : ((MessageBean.CarbonRankingBean) -> Unit?)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int { return data.size }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        with(holder.itemView){
            tv_1.text = bean.message_title
            tv2.text = bean.message_content
            tv1_1.text = bean.message_time

            itemLayout.setOnClickListener { itemClickListener?.invoke(bean) }

        }
    }
}
