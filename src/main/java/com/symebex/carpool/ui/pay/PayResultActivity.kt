/*
 * Shows a single payment record received as the "payResult" intent extra: its original price, the
 * amount paid (original minus derate), a discount row when there is a derate, and the pay time.
 * The screen only reads the extra; both presenter callbacks are empty.
 */
package com.symebex.carpool.ui.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.symebex.carpool.R
import com.symebex.carpool.bean.PayResultBean
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import kotlinx.android.synthetic.main.activity_pay_result.*
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

@BindPresenter(PayPresenter::class)
class PayResultActivity: AbstractMvpAppCompatActivity<SetPayPwdView, PayPresenter>(), SetPayPwdView {

    private var payResult: PayResultBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        // If the extra is absent, payResult stays null and every amount falls back to 0.00.
        payResult = intent.getSerializableExtra("payResult")?.let { it as PayResultBean }
        initView()
        initEvent()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        sumPrice.text = "￥ ${DecimalFormat("#,##0.00").format(payResult?.origin_price?:0.0)}"
        // Both prices are rounded to two decimals with US symbols before the BigDecimal
        // subtraction; e.g. 30.0 minus 4.5 shows "26.50".
        val derate = BigDecimal(DecimalFormat("###0.00", DecimalFormatSymbols(Locale.US)).format(payResult?.origin_price?:0.0))
        val mulPriceResult = DecimalFormat("#,##0.00").format(derate.subtract(BigDecimal(DecimalFormat("###0.00", DecimalFormatSymbols(Locale.US)).format(payResult?.derate_price?:0.0))))
        payMoney.text = "￥ $mulPriceResult"
        // A null derate counts as 0, which hides the discount row.
        if ((payResult?.derate_price?:0.00) > 0.00) {
            discountLayout.visibility = View.VISIBLE
            discountPrice.text = "￥ ${DecimalFormat("#,##0.00").format(payResult?.derate_price)}"
        } else {
            discountLayout.visibility = View.GONE
        }
        payTime.text = payResult?.pay_time
    }

    override fun initEvent() {
        finishBtn.setOnClickListener {
            finish()
        }
    }

    /**
     * Presenter results are not used on this screen.
     */
    override fun onSuccess(vararg data: Any?) {

    }

    override fun onError(error: String?) {

    }
}
