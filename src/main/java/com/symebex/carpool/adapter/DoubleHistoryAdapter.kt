/*
 * Renders purchase-history rows in one of two layouts, chosen by the type string. "wait" shows a
 * prize purchase with its price, prize name, purchase number and a status tag. Any other value
 * shows a draw with its total spent and its result. Both layouts share one item view and relabel
 * its fields, and a tap passes the row's bean to itemClickListener. The data list is kept as given
 * and there is no update method.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.MallHistoryBean

/**
 * type is compared exactly with "wait". Any other string, including a different letter case, takes
 * the draw layout.
 */
class DoubleHistoryAdapter(private val type: String, private val context: Context?, data: List<MallHistoryBean.ListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items : List<MallHistoryBean.ListBean> = data
    var itemClickListener: ((MallHistoryBean.ListBean)->Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHistory(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_wait_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    fun bindHistory(holder: ViewHolder, position: Int) {

        val itemView=holder.itemView
        val item=items[position]
        // The listener is set again on every bind, so a recycled row reports its current item.
        itemView.setOnClickListener {
            itemClickListener?.invoke(item)
        }
        itemView.findViewById<TextView>(R.id.time_tv).text=item.buy_time.toString()
        if (type=="wait"){
            itemView.findViewById<TextView>(R.id.spend).text="${item.prize.price}"+itemView.resources.getString(R.string.Lottery_PointN)
            itemView.findViewById<TextView>(R.id.way_name).text = itemView.resources.getString(R.string.LotteryHistoryCell_GoodsTitle)
            itemView.findViewById<TextView>(R.id.way).text=item.prize.name
            itemView.findViewById<TextView>(R.id.result_name).text=itemView.resources.getString(R.string.LotteryHistoryCell_BuyNum)
            itemView.findViewById<TextView>(R.id.result).text=item.publish_number
            // Only this branch sets the status view to VISIBLE. The draw branch leaves its
            // visibility as the layout or a recycled row had it.
            itemView.findViewById<TextView>(R.id.type).visibility= View.VISIBLE
            // result picks the status tag: 0 is active (red), -1 is lost and -2 is refunded (both
            // gray). Every other value, positive or below -2, counts as a win shown in green. For
            // example, result 3 shows the win text.
            if (item.result==0)
            {
                itemView.findViewById<TextView>(R.id.type).text=itemView.resources.getString(R.string.LotteryStatus_ActiveIsHot)
                itemView.findViewById<TextView>(R.id.type).setTextColor(itemView.resources.getColor(R.color.red))
            }
            else if (item.result==-1)
            {
                itemView.findViewById<TextView>(R.id.type).text=itemView.resources.getString(R.string.LotteryWinner_YouLost)
                itemView.findViewById<TextView>(R.id.type).setTextColor(itemView.resources.getColor(R.color.gray))
            }
            else if (item.result==-2)
            {
                itemView.findViewById<TextView>(R.id.type).text=itemView.resources.getString(R.string.refund_tickit)
                itemView.findViewById<TextView>(R.id.type).setTextColor(itemView.resources.getColor(R.color.gray))
            }
            else
            {
                itemView.findViewById<TextView>(R.id.type).text=itemView.resources.getString(R.string.LotteryWinner_YouWin)
                itemView.findViewById<TextView>(R.id.type).setTextColor(itemView.resources.getColor(R.color.green))
            }
        }
        else
        {
            // The draw layout shows the total spent instead of the prize price. Its way field
            // holds a fixed label rather than item data.
            itemView.findViewById<TextView>(R.id.spend).text="${item.total}"+itemView.resources.getString(R.string.Lottery_PointN)
            itemView.findViewById<TextView>(R.id.way_name).text=itemView.resources.getString(R.string.LotteryHistoryCell_LotteryWay)
            itemView.findViewById<TextView>(R.id.way).text=itemView.resources.getString(R.string.LotteryHistoryCell_LotteryName)
            itemView.findViewById<TextView>(R.id.result_name).text=itemView.resources.getString(R.string.LotteryHistoryCell_LotteryResult)
            // Values at or below -99 are codes whose text comes from result_str and is shown in
            // red. For example, -99 shows result_str, while -98 or 20 take the numeric branch.
            if (item.result<=-99)
            {
                itemView.findViewById<TextView>(R.id.result).text = item.result_str.toString()
                itemView.findViewById<TextView>(R.id.result)
                        .setTextColor(itemView.resources.getColor(R.color.red))
            }
            else{
                // A normal result is the number followed by the points unit, so 20 becomes "20"
                // plus the Lottery_PointN text, in the standard text colour.
                itemView.findViewById<TextView>(R.id.result).text = "${item.result}"+itemView.resources.getString(R.string.Lottery_PointN)
                itemView.findViewById<TextView>(R.id.result)
                        .setTextColor(itemView.resources.getColor(R.color.global_text_color))
            }
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
