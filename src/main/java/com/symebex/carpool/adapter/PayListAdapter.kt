/*
 * Lists payment records as rows showing the original price, the amount actually paid, the pay time
 * and, when there is a discount, the discount amount. The clicked record goes to listener through
 * a PayItemClickListener set on itemLayout. A missing price is treated as 0.0.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.PayResultBean
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.synthetic.main.item_pay_list.view.*

class PayListAdapter(private val context: Context, private val data: List<PayResultBean>) : RecyclerView.Adapter<PayListAdapter.ViewHolder>() {

    var listener: ((PayResultBean) -> Unit)? = null

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.itemView) {
            val tmp: PayResultBean = data[position]
            // Display amounts use the device locale's separators, e.g. 1234.5 shows as 1,234.50
            // under a US locale.
            originPrice.text = "￥ " + DecimalFormat("#,##0.00").format(tmp.origin_price ?: 0.0)

            // 实付金额 = 原价 - 优惠
            val originPrice = BigDecimal(DecimalFormat("###0.00", DecimalFormatSymbols(Locale.US)).format(tmp.origin_price
                    ?: 0.0))
                    .minus(BigDecimal(DecimalFormat("###0.00", DecimalFormatSymbols(Locale.US)).format(tmp.derate_price
                            ?: 0.0)))
            val truePriceFormat = DecimalFormat("#,##0.00").format(originPrice)
            truePayTxt.text = "￥ $truePriceFormat"

            payTime.text = tmp.pay_time
            // Only a positive derate_price shows the discount row; a null or zero value hides it.
            if ((tmp.derate_price ?: 0.0) > 0) {
                discountLayout.visibility = View.VISIBLE
                discountPrice.text = "￥ " + DecimalFormat("#,##0.00").format(tmp.derate_price)
            } else {
                discountLayout.visibility = View.GONE
            }
            itemLayout.setOnClickListener(PayItemClickListener(tmp, this, this@PayListAdapter, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_pay_list, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
