/*
 * Lists cities and paints a row white when its isSelect flag is set, otherwise in the page colour,
 * and reports a tap as the row's adapter position. The adapter only reads isSelect. Whoever
 * changes the flag must notify the adapter for the backgrounds to repaint.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.CitySelectBean

class EmptyCityListAdapterV2(private val context: Context, data: List<CitySelectBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is held as given rather than copied, so flags changed on these same beans show
     * after the next rebind.
     */
    private val cities : List<CitySelectBean> = data
    var itemClickListener: ((Int)->Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindCity(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_city_address, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    fun bindCity(holder: ViewHolder, position: Int) {
        val itemView=holder.itemView
        val item=cities[position]
        // Both branches set a background, so a recycled row never keeps a previous city's
        // highlight.
        if (item.isSelect)
            itemView.findViewById<RelativeLayout>(R.id.select_rl).setBackgroundResource(R.color.white)
        else
            itemView.findViewById<RelativeLayout>(R.id.select_rl).setBackgroundResource(R.color.base_page_color)
        itemView.findViewById<TextView>(R.id.road_name).text=item.city
        itemView.setOnClickListener {
            // Passes the position captured at bind time, not the bean. The caller looks the city
            // up in its own list, which matches only while rows have not moved without a rebind.
            itemClickListener?.invoke(position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
