/*
 * RecyclerView adapter that lists gift order records, inflating one item_gift_history_list row per
 * entry and filling in its order code, creation time and status label. Each row's itemLayout
 * forwards taps to the stored callback. The callback is read when the tap happens, not when the
 * row is bound, so calling setOnItemClickListener after rows are on screen still takes effect.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.symebex.carpool.R
import com.symebex.carpool.bean.MallGiftHistoryBean

class MallGiftHistoryAdapterV2(private val context: Context, private val items: List<MallGiftHistoryBean.ListBean>) : RecyclerView.Adapter<MallGiftHistoryAdapterV2.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called; while it is null, the safe call in
     * onBindViewHolder makes row taps do nothing.
     */
    private var clickListener: ((MallGiftHistoryBean.ListBean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewItem = LayoutInflater.from(context).inflate(R.layout.item_gift_history_list, parent, false)
        return ViewHolder(viewItem)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.itemView.findViewById<LinearLayout>(R.id.itemLayout).setOnClickListener {
            getOnItemClickListener()?.invoke(item)
        }
        // The code part falls back to empty: substring(0, 7) throws for a uuid shorter than seven
        // characters, and the exception is caught. A uuid "a1b2c3d4e5" with id 42 gives the label
        // followed by "a1b2c3d/42".
        var uuid = ""
        try {
            uuid = item.uuid.substring(0, 7)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        holder.itemView.findViewById<TextView>(R.id.order_num).text = holder.itemView.resources.getString(R.string.PointFinish_orderCode) + uuid + "/" + item.id
        holder.itemView.findViewById<TextView>(R.id.time).text = holder.itemView.resources.getString(R.string.PointOrderList_orderTime) + item.creation_time
        // Only 0, -1 and 1 set the status text; any other value leaves the TextView unchanged.
        when (item.status) {
            0 -> holder.itemView.findViewById<TextView>(R.id.status).text = holder.itemView.resources.getString(R.string.PointOrderList_statuWait)
            -1 -> holder.itemView.findViewById<TextView>(R.id.status).text = holder.itemView.resources.getString(R.string.PointOrderList_statuCancel)
            1 -> holder.itemView.findViewById<TextView>(R.id.status).text = holder.itemView.resources.getString(R.string.PointOrderList_statuSucceed)
        }
    }

    fun getOnItemClickListener(): ((MallGiftHistoryBean.ListBean) -> Unit)? {
        return clickListener
    }

    fun setOnItemClickListener(listener: ((MallGiftHistoryBean.ListBean) -> Unit)?) {
        clickListener = listener

    }
}
