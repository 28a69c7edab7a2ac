/*
 * Supplies a RecyclerView with exactly one row, inflated from item_transpond_empty whatever data
 * holds, so the list always shows a static empty-state view.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.TweetData

class TranspondAdapter(private val context: Context?,
                       private val data: List<TweetData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transpond_empty, parent, false))
    }

    override fun getItemCount(): Int {
        // The count is fixed at one, so createItemViewHolder runs for that single row and never
        // looks at the viewType passed to it.
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The single row is a static empty-state view; nothing to bind
    }

    class EmptyHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
