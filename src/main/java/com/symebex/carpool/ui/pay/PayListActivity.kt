/*
 * Shows one month of payment records fetched through the presenter, with a total amount and a
 * count of discounted records. The selected year and month start at the current month and change
 * through a year-month picker. Each change, and each pull-to-refresh, goes through refreshViews,
 * which updates the labels and asks the presenter to fetch. The presenter answers through
 * onSuccess, which replaces the list and recomputes the totals, or through onError. Tapping a row
 * opens PayResultActivity with that record.
 */
package com.symebex.carpool.ui.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.PayListAdapter
import com.symebex.carpool.bean.PayResultBean
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.common_utils.AppDateMgr
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import kotlinx.android.synthetic.main.activity_pay_list.*
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

@BindPresenter(PayPresenter::class)
class PayListActivity: AbstractMvpAppCompatActivity<SetPayPwdView, PayPresenter>(),SetPayPwdView {

    /**
     * The adapter is given this list; it is cleared and refilled in place, then
     * notifyDataSetChanged is called, rather than being replaced.
     */
    private val payResults = ArrayList<PayResultBean>()
    private val adapter by lazy { PayListAdapter(this, payResults) }
    var datePicker: TimePickerView?=null


    /**
     * Year and month are strings used both as label text and as fetch arguments; the month is
     * 1-based with no padding, e.g. "3".
     */
    private var year = ""
    private var month = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_list)
        initView()
        initEvent()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshViews() {
        // The loading state shows only when there are no rows, so a refresh over existing rows
        // keeps the list visible.
        if (payResults.isEmpty()) multipleStatusView.showLoading()
        yearTxt.text = "$year${resources.getString(R.string.year)}"
        monthTxt.text = "$month${resources.getString(R.string.month)}"
        presenter.fetchOrderList(year, month)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        val cl = Calendar.getInstance()
        year = cl[Calendar.YEAR].toString()
        // Calendar.MONTH is zero-based, so a raw value of 0 becomes "1".
        month = (cl[Calendar.MONTH] + 1).toString()
        refreshViews()

        val calendar = Calendar.getInstance()
        // This is the lower bound of the picker's selectable range; the month argument here is
        // zero-based.
        calendar.set(2019, 8, 1)
        datePicker = TimePickerBuilder(this, com.bigkoo.pickerview.listener.OnTimeSelectListener { date, v ->
            year = AppDateMgr.getYearMonth(date).split("-")[0]
            month = AppDateMgr.getYearMonth(date).split("-")[1]
            refreshViews()
        })
            .setDate(Calendar.getInstance())
            .setRangDate(calendar, Calendar.getInstance())
            .setLayoutRes(R.layout.pickerview_pay_list, com.bigkoo.pickerview.listener.CustomListener { v ->
                val tvSubmit = v.findViewById<View>(R.id.tv_finish) as TextView
                tvSubmit.setOnClickListener {
                    // returnData must come before dismiss so the OnTimeSelectListener receives the
                    // selection and triggers refreshViews.
                    datePicker?.returnData()
                    datePicker?.dismiss()
                }
                val cancel = v.findViewById<View>(R.id.iv_cancel) as TextView
                cancel.setOnClickListener { view -> datePicker?.dismiss() }
            })
            .setContentTextSize(18)
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setLineSpacingMultiplier(2.5f)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.textBlack))
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(true)
            .setDividerColor(0xFF24AD9D.toInt())
            .build()

    }

    override fun initEvent() {
        // Pull-to-refresh refetches the same year and month.
        refreshLayout.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            refreshViews()
        })
        chooseDate.setOnClickListener {
            datePicker?.show()
        }

        // The clicked record goes in as extra "payResult", which PayResultActivity reads back with
        // getSerializableExtra.
        adapter.listener = {
            val intent = Intent(this, PayResultActivity::class.java)
            intent.putExtra("payResult", it)
            startActivity(intent)
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onSuccess(vararg data: Any?) {
        // Both callbacks end the loading state and the refresh spinner first.
        multipleStatusView.showContent()
        refreshLayout.finishRefresh()
        if (data[0] is ArrayList<*>) {
            val temp = data[0] as ArrayList<PayResultBean>
            payResults.clear()
            payResults.addAll(temp)
            adapter.notifyDataSetChanged()
            //计算总价
            var sumPrice = BigDecimal("0.00")
            var discount = 0
            for (index in 0 until payResults.size) {
                // Each price is formatted to two decimals with US symbols before becoming a
                // BigDecimal, so the separator is always '.' and double noise is dropped; e.g.
                // 12.5 gives "12.50", and null counts as 0.
                sumPrice = sumPrice.add(
                    BigDecimal(
                        DecimalFormat("###0.00", DecimalFormatSymbols(Locale.US))
                        .format(payResults[index].origin_price ?: 0.0)
                    )
                )
                // Only a positive derate is subtracted and counted; e.g. 20.00 with derate 5.00
                // plus 10.00 without one gives 25.00 and a count of 1.
                if ((payResults[index].derate_price?:0.0) > 0) {
                    sumPrice = sumPrice.subtract(
                            BigDecimal(DecimalFormat("###0.00", DecimalFormatSymbols(Locale.US))
                                .format(payResults[index].derate_price))
                    )
                    discount++
                }
            }
            // "#,##0.00" uses the default locale, e.g. 1234.5 shows as "1,234.50" in a US locale.
            totalPriceTxt.text = "￥ ${DecimalFormat("#,##0.00").format(sumPrice)}"
            discountNumTxt.text = "$discount"
        }
    }

    override fun onError(error: String?) {
        multipleStatusView.showContent()
        refreshLayout.finishRefresh()
        // Errors are matched against string resources. http_20002 clears the list and totals and
        // shows the no-more-data notice. http_20004 shows the un_safe notice and leaves the list
        // and totals as they were. Anything else is toasted.
        if (error.equals(resources.getString(R.string.http_20002))) {
            totalPriceTxt.text = "￥ 0.00"
            discountNumTxt.text = "0"
            payResults.clear()
            adapter.notifyDataSetChanged()
            multipleStatusView.showEmpty()
            multipleStatusView.findViewById<TextView>(R.id.emptyContent).text = resources.getString(R.string.no_more_data)
        } else if (error.equals(resources.getString(R.string.http_20004))) {
            multipleStatusView.showEmpty()
            multipleStatusView.findViewById<TextView>(R.id.emptyContent).text = resources.getString(R.string.un_safe)
        } else {
            ToastUtils.show2(error)
        }
    }

    companion object {
        /**
         * Opens this screen from any Context.
         */
        fun start(context: Context) {
            val intent = Intent(context, PayListActivity::class.java)
            context.startActivity(intent)
        }
    }

}
