/*
 * Shows one avatar row per invite, loading each avatar by account, and reports a tap as a new
 * InviteBean holding the tapped entry's name and account. The list starts empty and is filled only
 * through updateInvites.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.InviteBean
import com.netease.nim.uikit.common.ui.imageview.HeadImageView

class CheckAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter owns this list and updateInvites copies entries into it, so later changes to the
     * caller's list do not change the rows.
     */
    private val inviteList : ArrayList<InviteBean> = ArrayList()
    var itemClickListener: ((InviteBean)->Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindInvite(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_check, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return inviteList.size
    }

    /**
     * Clearing first makes this a full replacement rather than an append. notifyDataSetChanged
     * then redraws every row, because no finer-grained change is reported.
     */
    fun updateInvites(list: List<InviteBean>) {
        inviteList.clear()
        inviteList.addAll(list)
        notifyDataSetChanged()
    }

    fun bindInvite(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val headImg = itemView.findViewById<HeadImageView>(R.id.headImg)
        headImg.loadBuddyAvatar(inviteList[position].account)
        // At tap time the handler reads inviteList using the bound position. The listener gets a
        // fresh bean built from only name and account, not the stored object.
        itemView.setOnClickListener {
            itemClickListener?.invoke(InviteBean(inviteList[position].name, inviteList[position].account))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
