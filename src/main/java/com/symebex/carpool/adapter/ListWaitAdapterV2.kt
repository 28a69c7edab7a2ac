/*
 * Binds goods that are waiting for a draw, one row per ListBean. Each row shows a progress bar of
 * real_count against total_count, the first image from the bean's images, the name, issue number,
 * totals and price. A tap anywhere on the row hands the bound bean to the item click listener set
 * through setItemClickListener.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.ListWaitBean
import com.symebex.carpool.utils.JsonListParser
import com.example.jacky.common_utils.ImageLoader
import kotlinx.android.synthetic.main.item_wait_goods.view.*

/**
 * 待开奖
 */
class ListWaitAdapterV2(private val context: Context?, private val data: List<ListWaitBean.ListBean>)
    : RecyclerView.Adapter<ListWaitAdapterV2.ViewHolder>(){

    // Looked up through getItemClickListener when a row is clicked, so it can be set or changed
    // after binding; null makes row taps do nothing.
    private var itemClickListener : ((ListWaitBean.ListBean)->Unit)? = null

    // Only the bean is used on click; the other captured values are just carried along.
    private class ItemClickListener(
        private val bean: ListWaitBean.ListBean,
        private val itemView: View,
        private val adapter: ListWaitAdapterV2,
        private val position: Int
    ) : View.OnClickListener{
        override fun onClick(v: View) {
            adapter.getItemClickListener()?.invoke(bean)
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_wait_goods, parent, false)
        return ViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val bean = data[position]
        itemView.setOnClickListener(ItemClickListener(bean, itemView, this, position))
        // max is set before progress because ProgressBar clamps progress to the current max;
        // example: total_count 100 and real_count 40 fill 40% of the bar.
        itemView.progress_bar.max = bean.total_count
        itemView.progress_bar.progress = bean.real_count


        // Only the first image is shown. With an empty list, no load is made and the picture is
        // cleared so a recycled view does not keep its earlier one.
        val list = JsonListParser.parseStrings(bean.images)
        if (list.size > 0) {
            ImageLoader.getInstance().loadImage(itemView.context, list[0], itemView.pic, 0, R.drawable.ic_img_loading)
        } else {
            itemView.pic.setImageDrawable(null)
        }
        itemView.good_name.text = bean.name
        // publication_number is turned into a string and fills the format placeholder in the
        // issue-number resource.
        itemView.periods.text = java.lang.String.format(
            itemView.context.resources.getString(R.string.LotteryHomeCell_PublicNum),
            "" + bean.publication_number
        )
        // The label and the number are joined with no separator, so the resource text has to
        // supply any spacing.
        itemView.total_man.text =
            itemView.context.resources.getString(R.string.LotteryHomeCell_totalPoint) + bean.total_count
        itemView.current_man.text =
            itemView.context.resources.getString(R.string.LotteryHomeCell_nowPoint) + bean.real_count
        // Example: a price of 5 shows as "5" followed by a space and the price label.
        itemView.unit_price.text =
            bean.price.toString() +" " + itemView.context.resources.getString(R.string.Lottery_GoodsPrice)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun getItemClickListener(): ((ListWaitBean.ListBean) -> Unit)? {
        return itemClickListener
    }

    // Passing null removes the listener without detaching the per-row click handlers.
    fun setItemClickListener(listener: ((ListWaitBean.ListBean)->Unit)?) {
        this.itemClickListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
