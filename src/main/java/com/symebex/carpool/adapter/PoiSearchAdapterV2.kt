/*
 * Shows AMap input-tip search results as rows with a name and, when present, an address, and hands
 * the tapped Tip to listener. Clicks are bound on itemParent rather than on the row's root view.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.services.help.Tip
import com.symebex.carpool.R
import kotlinx.android.synthetic.main.item_poi_search_v2.view.*

class PoiSearchAdapterV2(private val context: Context, val data: List<Tip>) : RecyclerView.Adapter<PoiSearchAdapterV2.ViewHolder>() {
    var listener: ((Tip) -> Unit)? = null

    /**
     * 布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_poi_search_v2, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * 数量
     */
    override fun getItemCount(): Int {
        return data.size
    }


    //高德地图搜索出来的数据添加到布局

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.itemView) {
            result_name.text = data[position].name
            val address = data[position].address
            // A null or empty address hides road_name, and setting VISIBLE explicitly restores it
            // on recycled rows.
            if (address != null && address.isNotEmpty()) {
                road_name.visibility = View.VISIBLE
                road_name.text = data[position].address
            } else {
                road_name.visibility = View.GONE
            }

            itemParent.setOnClickListener {
                // The Tip is looked up when tapped, using the position captured at bind time, so
                // data must still hold that index.
                listener?.invoke(data[position])
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
