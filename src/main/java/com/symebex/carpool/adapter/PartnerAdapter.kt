/*
 * Shows a list of partners as rows with avatar, name, an uppercase account id and an add/added
 * friend state, and reports row clicks through listener. onBindViewHolder reads every field
 * straight from data[position]. The friend state is asked of the NIM FriendService each time a row
 * is bound, so it matches the SDK's friend list at bind time, not when that list later changes.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.PartnerList
import com.example.jacky.common_utils.ImageLoader
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import kotlinx.android.synthetic.main.item_partner.view.*

class PartnerAdapter(private val context: Context, val data: List<PartnerList>) : RecyclerView.Adapter<PartnerAdapter.ViewHolder>() {
    // Receives the clicked row's im_id (an empty string when that row has none) and its uid.
    var listener: ((String, String) -> Unit)? = null

    /**
     * 布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_partner, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * 数量
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.itemView) {
            val imageUrl = "http://files.example/carpool/images/users/" + data[position].avatar
            ImageLoader.getInstance().loadImage(context, imageUrl, head, R.drawable.nim_avatar_default)
            userName.text = data[position].name

            //显示账号
            account.text = ""
            // account is cleared first because a recycled view keeps the previous row's text, so a
            // row with a null im_id shows nothing.
            data[position].im_id?.let {
                account.text = context.resources.getString(R.string.account_format, it.toUpperCase())
            }

            setOnClickListener {
                // data[position] is read when the row is tapped, not when it is bound, and a null
                // im_id is passed as an empty string.
                listener?.invoke(data[position].im_id ?: "", data[position].uid)
            }

            //判断是否已经是好友
            if (data[position].im_id == null || !NIMClient.getService(FriendService::class.java).isMyFriend(data[position].im_id?.toLowerCase())) {
                ifAdd.isSelected = false
                ifAdd.text = context.resources.getString(R.string.friend_add)
            } else {
                ifAdd.isSelected = true
                ifAdd.text = context.resources.getString(R.string.added)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
