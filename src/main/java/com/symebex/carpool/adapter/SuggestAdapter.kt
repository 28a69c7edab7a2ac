/*
 * Lists suggestion strings under a single header row, using two view types so the header and the
 * items inflate different layouts. getItemViewType, getItemCount and onBindViewHolder all assume
 * the header sits at position 0, so each list position is one more than its data index. Tapping an
 * item passes its string to onItemClick.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.symebex.carpool.R

class SuggestAdapter(private val context: Context, val data: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val typeHead = 1
    private val typeItem = 2

    var onItemClick: ((String) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty() && position == 0) typeHead else typeItem
    }

    override fun getItemCount(): Int {
        // One is added for the header, so three suggestions give four rows. With no suggestions,
        // not even the header is shown.
        return if (data.isNotEmpty()) data.size + 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Row 0 is the header, so items are shifted by one
        if (position != 0) {
            (holder.itemView.findViewById(R.id.name) as TextView).text = data[position.minus(1)]
            holder.itemView.setOnClickListener {
                onItemClick?.invoke(data[position.minus(1)])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeHead) {
            TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_suggest_head, parent, false))
        } else {
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_suggest, parent, false))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
