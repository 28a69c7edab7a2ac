/*
 * Lists InviteBean entries, or a single placeholder row when there are none. replaceInvites swaps
 * in a new list and refreshes every row. getItemCount and getItemViewType both treat an empty list
 * as one head row, which onBindViewHolder leaves as inflated. Tapping a normal row passes its
 * account, lower-cased, to onItemSelected.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.InviteBean
import com.netease.nim.uikit.common.ui.imageview.HeadImageView

class InviteAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null by default, so taps do nothing until a caller sets it.
     */
    var onItemSelected: ((String) -> Unit)? = null
    private val invites = ArrayList<InviteBean>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == headType) {
            return HeadHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_empty, parent, false))
        }
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_v2, parent, false))
    }

    /**
     * An empty list gives 1 placeholder row; 3 invites give 3 rows and no placeholder.
     */
    override fun getItemCount() = if (invites.isEmpty()) 1 else invites.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun getItemViewType(position: Int) =
            if (invites.isEmpty() && position == 0) {
                headType
            } else {
                itemType
            }

    /**
     * The elements are copied into invites, so later changes to the passed list do not show until
     * it is called again; notifyDataSetChanged rebinds every row.
     */
    fun replaceInvites(list: List<InviteBean>) {
        invites.clear()
        invites.addAll(list)
        notifyDataSetChanged()

    }

    private val headType = 1
    private val itemType = 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // The placeholder row has no bean, so binding stops before invites[position] is read.
        if (getItemViewType(position) == headType) {
            return
        }
        itemView.findViewById<TextView>(R.id.name).text = invites[position].name
        itemView.findViewById<HeadImageView>(R.id.headImageView).loadBuddyAvatar(invites[position].account)
        itemView.setOnClickListener {
            onItemSelected?.invoke(invites[position].account.toLowerCase())
        }
    }
}
