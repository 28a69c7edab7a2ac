/*
 * Shows cart rows for gift items, where each row's count and check state live on the ListBean
 * objects inside cartItems. The quantity stepper and the check box change the bean directly and
 * then pass the whole list to the cart change listener, so its owner can recompute totals. The
 * delete button only reports the row position, so removing the item and refreshing the list are
 * left to the delete listener's owner. A null cartItems gives zero rows.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.symebex.carpool.R
import com.symebex.carpool.bean.GiftListBean
import com.symebex.carpool.utils.JsonListParser
import com.symebex.carpool.weights.NumberButton
import kotlinx.android.synthetic.main.item_mall_car_v2.view.*

class MallCarListAdapterV2(private val context: Context, private val cartItems: List<GiftListBean.ListBean>?) : RecyclerView.Adapter<MallCarListAdapterV2.ViewHolder>() {
    // Receives the full cart list after any quantity or check change.
    private var cartChangeListener : ((List<GiftListBean.ListBean>)->Unit)? = null
    // Receives the adapter position captured when the row was bound.
    private var deleteListener: ((Int)->Unit)? = null

    private class CartCountChangeListener(
        private val bean: GiftListBean.ListBean,
        private val list: List<GiftListBean.ListBean>,
        private val itemView: View,
        private val adapter: MallCarListAdapterV2,
        private val position: Int
    ) : NumberButton.OnValueChangeListener {
        /**
         * The new count is stored first and the whole list is redrawn, so the row's line total
         * (price × count) matches it before the owner is told.
         */
        override fun onValueChange(i: Int) {
            bean.carCount = i
            adapter.notifyDataSetChanged()
            adapter.getCartChangeListener()?.invoke(list)
        }
    }

    private class CheckBoxClickListener(
        private val bean: GiftListBean.ListBean,
        private val list: List<GiftListBean.ListBean>,
        private val itemView: View,
        private val adapter: MallCarListAdapterV2,
        private val position: Int
    ) : View.OnClickListener{
        override fun onClick(v: View) {
            // By the time onClick runs the CheckBox has already toggled itself, so its isChecked
            // is the new state.
            bean.isCheck = itemView.checkbox.isChecked
            adapter.getCartChangeListener()?.invoke(list)
        }
    }

    private class DeleteClickListener(
        private val list: List<GiftListBean.ListBean>,
        private val itemView: View,
        private val adapter: MallCarListAdapterV2,
        private val position: Int
    ) : View.OnClickListener{
        override fun onClick(v: View) {
            // Only the position is reported; this adapter never removes anything from cartItems.
            adapter.getDeleteListener()?.invoke(position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_mall_car_v2, parent, false)
        return ViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        // Because getItemCount returns 0 for a null list, binding with a null list is never
        // reached in normal use.
        if (cartItems != null) {
            val bean = cartItems[position]

            val list = JsonListParser.parseStrings(cartItems[position].images)
            if (list.size > 0) {
                // With no image, the recycled view's earlier picture is cleared below.
                Glide.with(itemView.context).load(list[0]).into(itemView.pic)
            } else {
                // Loading a null model into the same target still routes through Glide, which
                // cancels any pending load started for this view's earlier binding.
                Glide.with(itemView.context).load(null as String?).into(itemView.pic)
            }

            itemView.name.text = bean.name
            // Unit price and label are joined with no space.
            itemView.once.text = bean.price.toString() + itemView.resources.getString(R.string.Lottery_PointsPiece)
            // Example: price 30 with carCount 2 shows "60".
            itemView.price.text = (bean.price * bean.carCount).toString()
            itemView.checkbox.isChecked = bean.isCheck
            itemView.number_button.setCurrentNumber(bean.carCount)
            // All three listeners are rebuilt on every bind, so they always point at the bean and
            // position the row currently holds.
            itemView.number_button.setOnValueChangeListene(CartCountChangeListener(bean, cartItems, itemView, this, position))
            itemView.checkbox.setOnClickListener(CheckBoxClickListener(bean, cartItems, itemView, this, position))
            itemView.delete.setOnClickListener(DeleteClickListener(cartItems, itemView, this, position))
        }
    }
    override fun getItemCount(): Int {
        // A null cart counts as empty.
        return cartItems?.size ?: 0
    }
    fun getCartChangeListener(): ((List<GiftListBean.ListBean>) -> Unit)? {
        return cartChangeListener
    }

    fun setCartChangeListener(listener: ((List<GiftListBean.ListBean>) -> Unit)?) {
        this.cartChangeListener = listener
    }

    fun getDeleteListener(): ((Int) -> Unit)? {
        return deleteListener
    }

    fun setDeleteListener(listener: ((Int) -> Unit)?) {
        this.deleteListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
