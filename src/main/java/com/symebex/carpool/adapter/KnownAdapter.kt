/*
 * Shows a checkable list of InviteBean rows, driven by three lists that updateLists replaces
 * together: the preselected entries, the rows to show and the accounts to disable. On each bind,
 * the row's selected and enabled flags are worked out by a case-insensitive account match against
 * the selected and disabled lists. They are written back onto the row's bean and then mirrored to
 * the check box. Tapping an enabled row toggles the box, stores the new state on the bean and
 * reports a new name-and-account InviteBean with that state to the check listener. Binding
 * rebuilds ifSelect from selectedList, so a toggle survives a rebind only if the listener's owner
 * sends the change back through updateLists.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.CheckListCache
import com.symebex.carpool.bean.InviteBean
import kotlinx.android.synthetic.main.item_known.view.*

class KnownAdapter(private val context: Context) : RecyclerView.Adapter<KnownAdapter.ViewHolder>() {
    private val dataList = ArrayList<InviteBean>()
    private val selectedList = ArrayList<InviteBean>()
    // Read through getCheckListener at click time, so a listener set after rows are bound still
    // receives clicks; null makes toggles silent.
    private var checkListener: ((InviteBean, Boolean) -> Unit)? = null

    fun getCheckListener(): ((InviteBean, Boolean) -> Unit)? {
        return checkListener
    }

    fun setCheckListener(listener: ((InviteBean, Boolean) -> Unit)?) {
        checkListener = listener
    }

    // Each list is cleared before refilling, so repeated calls replace earlier contents rather
    // than adding to them; an empty data list leaves no rows.
    fun updateLists(list: List<InviteBean>, data: List<InviteBean>, check: List<String>) {
        selectedList.clear()
        selectedList.addAll(list)
        dataList.clear()
        dataList.addAll(data)
        disableAccounts.clear()
        disableAccounts.addAll(check)
        notifyDataSetChanged()
    }

    // Accounts whose check box is shown disabled
    private val disableAccounts = ArrayList<String>()

    // Holds the adapter position captured at bind time and indexes dataList with it on click.
    private class CheckToggleListener(
        private val itemView: View,
        private val adapter: KnownAdapter,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Disabled rows ignore taps entirely; neither the bean nor the listener is touched.
            if (itemView.checkBox.isEnabled) {
                itemView.checkBox.isSelected = !itemView.checkBox.isSelected
                adapter.dataList[position].ifSelect = itemView.checkBox.isSelected
                // The listener gets a fresh InviteBean with only name and account, not the row
                // object itself.
                adapter.getCheckListener()?.invoke(
                    InviteBean(
                        adapter.dataList[position].name,
                        adapter.dataList[position].account
                    ),
                    itemView.checkBox.isSelected
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_known, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val members = CheckListCache.checkList
        itemView.name.text = dataList[position].name

        itemView.user_head_image.loadBuddyAvatar(
            dataList[position].account.toLowerCase()
        )
        itemView.checkBox.visibility = View.VISIBLE
        // Defaults are reset first because the same bean may carry flags from an earlier bind.
        dataList[position].ifSelect = false
        dataList[position].isEnable = true
        // Example: a selected account "Ann@Mail" matches a row account "ann@mail", so that row is
        // checked.
        for (info in selectedList) {
            if (info.account.toLowerCase() == dataList[position].account.toLowerCase()) {
                dataList[position].ifSelect = true
            }
        }

        // An account found in both lists ends up checked but disabled, so the user cannot clear
        // it.
        for (dis in disableAccounts) {
            if (dis.toLowerCase() == dataList[position].account.toLowerCase()) {
                dataList[position].isEnable = false
            }
        }
        // A null flag falls back to unchecked and enabled.
        itemView.checkBox.isSelected = dataList[position].ifSelect ?: false
        itemView.checkBox.isEnabled = dataList[position].isEnable ?: true

        itemView.setOnClickListener(
            CheckToggleListener(itemView, this, position)
        )
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = dataList.size
}
