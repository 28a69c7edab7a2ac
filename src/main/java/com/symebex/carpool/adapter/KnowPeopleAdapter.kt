/*
 * Shows PartnerList entries as rows with an avatar, a name and an operate label that reflects
 * friendship. Each bind loads the avatar, sets the name and wires a tap that opens the user's
 * profile by im_id. It also asks FriendService whether im_id is already a friend, which picks the
 * label text and selected state. The list is fixed at construction, and the item count equals its
 * size.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.PartnerList
import com.symebex.carpool.weights.CircleImageView
import com.example.jacky.common_utils.ImageLoader
import com.netease.nim.uikit.session.activity.UserProfileActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import org.jetbrains.anko.find

class KnowPeopleAdapter(private val context: Context, val partners:List<PartnerList>) : RecyclerView.Adapter<KnowPeopleAdapter.ViewHolder>() {


    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_friend, parent, false))
    }

    override fun getItemCount() =partners.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.apply {
            itemView.apply {

                // The avatar address is a fixed base with avatar appended; the default avatar
                // drawable is the placeholder.
                ImageLoader.getInstance().loadImage(itemView.context, "http://gitsite.net/carpool/images/users/" + partners[position].avatar, itemView.find<CircleImageView>(R.id.head),  R.drawable.nim_avatar_default )
                itemView.find<TextView>(R.id.userName).text = partners[position].name
                itemView.setOnClickListener {
                    // im_id is nullable, and when it is null the tap does nothing.
                    partners[position].im_id?.let { it1 -> UserProfileActivity.start(itemView.context, it1) }
                }
                // A null im_id skips the friend lookup and falls through to the add state; the
                // lookup uses the lower-cased id.
                if (partners[position].im_id!=null && NIMClient.getService(FriendService::class.java).isMyFriend(partners[position].im_id?.toLowerCase())){
                    find<TextView>(R.id.operate).isSelected =true
                    find<TextView>(R.id.operate).text= context.resources.getString(R.string.added)
                }else{
                    // Both branches set selected and text, because a recycled row would otherwise
                    // keep the previous partner's friend state.
                    find<TextView>(R.id.operate).isSelected =false
                    find<TextView>(R.id.operate).text= context.resources.getString(R.string.friend_add)
                }
            }
        }
    }
}
