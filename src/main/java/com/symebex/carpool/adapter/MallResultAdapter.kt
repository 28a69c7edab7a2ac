/*
 * RecyclerView adapter that renders order content entries, inflating one item_mall_result row per
 * entry and filling in that entry's name and count. The number of rows is the size of the list
 * passed to the constructor.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.symebex.carpool.R
import com.symebex.carpool.bean.OrderDetailBean

/**
 * Adapter for list of items.
 */
class MallResultAdapter(private val context: Context,
                        private val contents: List<OrderDetailBean.ContentBean>) : RecyclerView.Adapter<MallResultAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewItem = LayoutInflater.from(context).inflate(R.layout.item_mall_result, parent, false)
        return ViewHolder(viewItem)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return contents.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = contents[position]
        holder.itemView.findViewById<TextView>(R.id.name).text = item.name
        // The count is prefixed with "x", so a count of 3 shows as "x3". This concatenation is why
        // SetTextI18n is suppressed above.
        holder.itemView.findViewById<TextView>(R.id.count).text = "x" + item.count
    }
}
