package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.GiftListBean
import com.symebex.carpool.utils.JsonListParser
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.common_utils.ImageLoader
import kotlinx.android.synthetic.main.item_gift_goods.view.*

class GiftListAdapterV2(
    private val context: Context?,
    private val data: List<GiftListBean.ListBean>
) : RecyclerView.Adapter<GiftListAdapterV2.ViewHolder>() {

    // Receives the exchange button view and its gift; when it is null, taps on stocked items do
    // nothing.
    var clickListener: ((View, GiftListBean.ListBean) -> Unit)? = null


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val bean = data[position]

        // Status 1 shows the recommend badge; every other status hides it, which also resets
        // recycled rows.
        if (bean.status == 1) {
            itemView.recommend.visibility = View.VISIBLE
        } else {
            itemView.recommend.visibility = View.GONE
        }

        // Only the first parsed image is loaded. With an empty list, no load is started and the
        // picture is cleared so a recycled view does not keep its earlier one.
        val islist = JsonListParser.parseStrings(bean.images)
        if (islist.size > 0) {
            ImageLoader.getInstance().loadImage(itemView.context, islist[0], itemView.pic, 0, R.drawable.ic_img_loading)
        } else {
            itemView.pic.setImageDrawable(null)
        }
        itemView.tile.text = bean!!.name
        itemView.desc.text = bean.desc

        itemView.price.text = bean.price.toString()
        // An inventory of exactly -1.0 is shown as the unlimited string instead of the number; any
        // other value is printed as a Double, for example 5.0.
        if (bean.inventory == -1.0) {
            itemView.count.text = itemView.context.resources.getString(R.string.unlimited)
        } else
            itemView.count.text = bean.inventory.toString()

        // Zero stock sets both the enabled state and the label, and the else branch restores them,
        // because recycled rows keep the state of the previous gift.
        if (bean.inventory == 0.0) {
            itemView.add.isEnabled = false
            itemView.add.text = itemView.resources.getString(R.string.cashed)
        } else {
            itemView.add.isEnabled = true
            itemView.add.text = itemView.resources.getString(R.string.join_exchange)
        }

        // Stock is checked again at tap time, so the callback is only invoked for gifts whose
        // inventory is not 0.0.
        itemView.add.setOnClickListener { v ->
            if (bean.inventory == 0.0) {
                ToastUtils.show2(itemView.context.resources.getString(R.string.no_goods))
            }else {
                Log.e("-----", "adapter onClick ${bean.carCount}")
                clickListener?.invoke(v, bean)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gift_goods, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = data.size
}
