/*
 * Shows site entries in a RecyclerView, one row per element of data, with a road name and, when
 * present, an address. onCreateViewHolder and onBindViewHolder hand off to createItemViewHolder
 * and bindItem, which inflate the row layout and fill its views. Tapping a row passes that row's
 * bean to onItemClick. The caller sets onItemClick after construction, and while it is null taps
 * do nothing.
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
import com.symebex.carpool.bean.SiteListBean

class SiteListAdapterV2(private val context: Context, val `data`: List<SiteListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClick: ((SiteListBean) -> Unit)? = null

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        bindItem(viewHolder as ViewHolder, i)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(viewGroup, i)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_site_list_v2, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun bindItem(holder: ViewHolder, position: Int) {
        (holder.itemView.findViewById(R.id.road_name) as TextView).text = data[position].addressname
        // The address is hidden with GONE rather than INVISIBLE, so a missing or empty address
        // leaves no blank gap. The VISIBLE branch is needed because a recycled holder may still be
        // hidden from an earlier row.
        if (null != data[position].address && data[position].address.isNotEmpty()) {
            (holder.itemView.findViewById(R.id.address) as TextView).visibility = View.VISIBLE
            (holder.itemView.findViewById(R.id.address) as TextView).text = data[position].address
        } else {
            (holder.itemView.findViewById(R.id.address) as TextView).visibility = View.GONE
        }
        (holder.itemView.findViewById(R.id.itemParent) as LinearLayout).setOnClickListener {
            onItemClick?.invoke(data[position])
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
