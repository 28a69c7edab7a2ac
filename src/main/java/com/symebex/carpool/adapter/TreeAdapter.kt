/*
 * Shows a list of string maps as tappable rows, each with the entry's "name" on a rounded badge
 * coloured from that name. The host reads taps through onItemClick, which gets the row's "id",
 * "name" and "deep" values and its position.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.symebex.carpool.R
import com.example.jacky.utils.picvisit.cache.key.CacheKeyBuilder

class TreeAdapter(
    private val context: Context,
    val data: List<Map<String, String>>
) : RecyclerView.Adapter<TreeAdapter.ViewHolder>() {
    var onItemClick: ((itemId: String, itemName: String, deep: String, pos: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.itemView
        val name = item.findViewById<TextView>(R.id.name)
        // mutate() gives this row its own drawable, so setting its colour does not change other
        // views that share the layout's background.
        val textViewbg = name.background.mutate() as GradientDrawable
        // Background color is taken from the md5 hash of the first letter of the name
        textViewbg.setColor(Color.parseColor("#" + CacheKeyBuilder.md5(data[position]["name"]?.takeIf { it.isNotEmpty() }?.substring(0, 1) ?: "a").substring(0, 6)))
        item.findViewById<TextView>(R.id.name).text = data[position]["name"]

        // The position is captured when the row is bound. Any key missing from the map is passed
        // on as an empty string.
        item.setOnClickListener {
            onItemClick?.invoke(
                data[position]["id"] ?: "",
                data[position]["name"] ?: "",
                data[position]["deep"] ?: "",
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_tree, parent, false)
        return ViewHolder(itemView)
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
