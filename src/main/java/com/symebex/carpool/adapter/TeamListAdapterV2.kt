/*
 * Shows a list of NIM SDK teams, each row with the team name and an icon that HeadImageView loads
 * from the Team object. Creating and binding rows go through createItemViewHolder and bindItem.
 * Taps and long presses on a row hand that row's Team to onItemClick or onItemLongClick. Both are
 * set by the caller and are ignored while null.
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
import com.netease.nim.uikit.common.ui.imageview.HeadImageView
import com.netease.nimlib.sdk.team.model.Team

class TeamListAdapterV2(private val context: Context, val data: List<Team>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemLongClick: ((Team) -> Unit)? = null
    var onItemClick: ((Team) -> Unit)? = null

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        bindItem(viewHolder as ViewHolder, i)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(viewGroup, i)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_team_list, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun bindItem(holder: ViewHolder, position: Int) {
        (holder.itemView.findViewById(R.id.teamName) as TextView).text = data[position].name
        (holder.itemView.findViewById(R.id.contacts_item_head) as HeadImageView).loadTeamIconByTeam(data[position])
        (holder.itemView.findViewById(R.id.clickItem) as LinearLayout).setOnClickListener {
            onItemClick?.invoke(data[position])
        }
        (holder.itemView.findViewById(R.id.clickItem) as LinearLayout).setOnLongClickListener {
            onItemLongClick?.invoke(data[position])
            // Returning true marks the long press as consumed, so Android does not also deliver a
            // normal click and onItemClick stays silent for it.
            true
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
