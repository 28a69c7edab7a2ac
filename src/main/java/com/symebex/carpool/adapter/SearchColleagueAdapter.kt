/*
 * Lists colleague search results, each row showing an avatar, a display name and, in multi-select
 * mode, a checkbox. Selection state comes from two lists the caller pushes in through updateLists:
 * people already chosen, and im ids already in the team, which disable the checkbox. Taps go to
 * ItemClickListener, which calls checkListener, createListener or selectListener depending on the
 * mode and on whether the contact has an im_id.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.ContactTreeBeanJv
import com.symebex.carpool.bean.InviteBean
import com.symebex.carpool.weights.CircleImageView
import com.example.jacky.common_utils.ImageLoader

/**
 * 查找同事adapter
 */
class SearchColleagueAdapter(private val context: Context, val data: List<ContactTreeBeanJv.ContactUser>, val showCheckBox: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //联系人条目 选择回调
    var selectListener: ((imId: String, uid: String, type: String, position: Int) -> Unit)? = null
    //checkbox 选择回调
    var checkListener: ((name: String, imId: String, isCheck: Boolean) -> Unit)? = null
    //创建用户回调
    var createListener: ((uid: String, position: Int, type: String) -> Unit)? = null
    //checkbox 选中的人
    private val checkedList = arrayListOf<InviteBean>()
    //被邀请进入已创建的科室群组，不能再次邀请
    private val beInTeamIds = arrayListOf<String>()

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(group, viewType)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ViewHolder, position)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Copies both lists into the adapter's own lists, so later changes to the caller's lists have
     * no effect here, then rebinds every row. This is the only place checkedList and beInTeamIds
     * change.
     */
    fun updateLists(checkList: List<InviteBean>, beInTeamList: List<String>) {
        checkedList.clear()
        checkedList.addAll(checkList)
        beInTeamIds.clear()
        beInTeamIds.addAll(beInTeamList)
        notifyDataSetChanged()
    }

    fun bindItem(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        // The avatar is reset to the launcher icon first because the view may be recycled from
        // another row; a null imgpath leaves that icon in place.
        itemView.findViewById<CircleImageView>(R.id.userHead).visibility = View.VISIBLE
        itemView.findViewById<CircleImageView>(R.id.userHead).setImageResource(R.mipmap.ic_launcher_round)
        data[position].imgpath?.let {
            ImageLoader.getInstance().loadImage(itemView.context, "http://images.example/carpool/images/users/$it", itemView.findViewById<CircleImageView>(R.id.userHead), 1, R.mipmap.ic_launcher_round)
        }
        itemView.findViewById<TextView>(R.id.name).text = data[position].general_name
        itemView.findViewById<ImageView>(R.id.checkBox).visibility = if (showCheckBox) View.VISIBLE else View.GONE
        // The checked flag is recomputed on every bind by looking for an InviteBean of name and
        // lowercased im_id (empty when null) in checkedList, so it reflects the last updateLists
        // call.
        data[position].ifCheckVisible = checkedList.contains(InviteBean(data[position].name, data[position].im_id?.toLowerCase()
                ?: ""))
        itemView.findViewById<ImageView>(R.id.checkBox).isSelected = data[position].ifCheckVisible
        //已入群的人不能再次邀请
        data[position].isEnable = !beInTeamIds.contains(data[position].im_id?.toLowerCase() ?: "")
        // A contact whose lowercased im_id is in beInTeamIds gets a disabled checkbox and isEnable
        // false, and ItemClickListener then ignores taps on it in multi-select mode.
        itemView.findViewById<ImageView>(R.id.checkBox).isEnabled = data[position].isEnable
        itemView.setOnClickListener(ItemClickListener(itemView, this@SearchColleagueAdapter, position))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    private class ItemClickListener(private val itemView: View, private val adapter: SearchColleagueAdapter, private val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            //多人选择模式
            if (adapter.showCheckBox && adapter.data[position].isEnable) {
                //判断是否能聊天（有im_id）才能被选择
                if (adapter.data[position].im_id != null && adapter.data[position].im_id.isNotEmpty()) {
                    // Toggling flips only the view and the row's ifCheckVisible; checkedList is
                    // untouched, so the caller must push the new selection back through
                    // updateLists, or the next bind restores the old state.
                    itemView.findViewById<ImageView>(R.id.checkBox).isSelected = !itemView.findViewById<ImageView>(R.id.checkBox).isSelected
                    adapter.data[position].ifCheckVisible = itemView.findViewById<ImageView>(R.id.checkBox).isSelected
                    adapter.checkListener?.invoke(adapter.data[position].name, adapter.data[position].im_id.toLowerCase(), itemView.findViewById<ImageView>(R.id.checkBox).isSelected)
                    return
                }
                //没im_id生成账号
                adapter.createListener?.invoke(adapter.data[position].uid, position, "create")
                // A selectable contact without an im_id is not checked; createListener gets its
                // uid with type "create" instead.
                return
            }
            //单人模式
            if (!adapter.showCheckBox)
                // In single mode every row reacts, passing the lowercased im_id, or an empty
                // string when it is null, with type "click".
                adapter.selectListener?.invoke(if (adapter.data[position].im_id != null) adapter.data[position].im_id.toLowerCase() else "", adapter.data[position].uid, "click", position)
        }

    }
}
