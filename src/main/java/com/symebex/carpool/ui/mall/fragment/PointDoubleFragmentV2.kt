/*
 * Sets up a points lottery panel. It reads the cached mall config to decide whether switchView is
 * visible and to set the integral price, then builds a two-second CountDownTimer. When that timer
 * finishes, it updates the host activity's balance and stops lucky_panel on the prize that was
 * won. onCreateView calls onLoadData before onViewReady because onViewReady and the timer read
 * mallConfig and integralPrice, which onLoadData sets.
 */
package com.symebex.carpool.ui.mall.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.GetDoublePointBean
import com.symebex.carpool.bean.MallConfigBean
import com.symebex.carpool.ui.mall.MallMainActivity
import com.symebex.carpool.ui.mall.MallPresenter
import com.symebex.carpool.ui.mall.MallView
import com.symebex.carpool.utils.CacheManager
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractTranFragment
import kotlinx.android.synthetic.main.fragment_double_point_v2.*

@BindPresenter(MallPresenter::class)
class PointDoubleFragmentV2: AbstractTranFragment<MallView, MallPresenter>(),MallView {
    private var mallConfig:MallConfigBean?=null
    private var countDownTimer:CountDownTimer?=null
    private var doublePointBean:GetDoublePointBean?=null
    private var prizeMap:Map<String,String>?=null
    private var integralPrice=2
    val labels = ArrayList<String>()
    private val positions = ArrayList<Int>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentView(R.layout.fragment_double_point_v2)
        onLoadData()
        onViewReady()
        onReleaseView()
        return rootView
    }

    override fun onLoadData() {
        super.onLoadData()
        mallConfig = CacheManager.getInstance().getObject(MallConfigBean::class.java,"MallConfig")
        // Falls back to 2 when no config is cached or the price field is null.
        integralPrice=mallConfig?.lottery_integral_price?:2
    }

    override fun onViewReady() {
        super.onViewReady()
        // A null config makes this comparison false, so switchView is hidden.
        if (mallConfig?.lottery_integral_switch==0) switchView.visibility=View.VISIBLE else switchView.visibility=View.GONE
        // This cast requires the host to be MallMainActivity. The timer captures it to reach
        // balance and pointText.
        val mainActivity=activity as MallMainActivity
        countDownTimer=object :CountDownTimer(2000,1000){
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Adds the drawn result, or 0 when there is none, and subtracts the price. For
                // example, balance 10, result 5 and price 2 give 13.
                mainActivity.balance=mainActivity.balance+(doublePointBean?.result?:0)-integralPrice
                mainActivity.pointText.text = resources.getString(R.string.Lottery_PointN) +"："+mainActivity.balance + "  |  "
                // A result of 99 maps to the special award string. Any other result is looked up
                // in prizeMap by its decimal text, and a result with no entry gives an empty name.
                val prizeName:String = if (doublePointBean?.result==99){
                    resources.getString(R.string.Special_award)
                }else{
                    prizeMap?.get(doublePointBean?.result.toString()) ?: ""
                }

                // Stops the panel one index before the matching label, wrapping to the end. With 8
                // labels, a match at 0 stops at 7 and a match at 3 stops at 2. When no label
                // matches, the panel is not stopped.
                for (i in labels.indices) {
                    if (prizeName == labels[i]) {
                        // Previous position, wrapping around to the last one
                        if (i - 1 == -1) lucky_panel.stopAt(labels.size - 1, labels[i])
                        else lucky_panel.stopAt(i - 1, labels[i])
                        break
                    }
                }

            }
        }

    }

    override fun onReleaseView() {
        super.onReleaseView()
    }

    override fun showResult(vararg data: Any?) {
    }

    override fun showResult(s: String?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
