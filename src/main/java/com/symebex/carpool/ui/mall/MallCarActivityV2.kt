/*
 * Shows the points-mall cart cached under "CarBean", lets the user check, delete and re-count
 * items, and orders the checked ones. initData loads the cart, the mall config and the points
 * passed in the intent. initView then hands the cart's list to a lazily built adapter. Every edit
 * is followed by a save of giftListBean back to the cache, so the cart survives leaving the
 * screen. The confirm button checks the shown total against the points and asks the presenter to
 * create the order; a CreatOrderBean result removes the ordered items and opens the result screen.
 */
package com.symebex.carpool.ui.mall

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.symebex.carpool.R
import com.symebex.carpool.adapter.MallCarListAdapterV2
import com.symebex.carpool.bean.CreatOrderBean
import com.symebex.carpool.bean.GiftListBean
import com.symebex.carpool.bean.MallConfigBean
import com.symebex.carpool.bean.OrderDetailBean
import com.symebex.carpool.bean.PointInfo
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.HttpHeaderUtils
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.SwipeItemLayout
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import kotlinx.android.synthetic.main.activity_mall_car_v2.*
import kotlinx.android.synthetic.main.activity_mall_car_v2.point as point_
import java.io.Serializable

@BindPresenter(MallPresenter::class)
class MallCarActivityV2 : AbstractMvpAppCompatActivity<MallView, MallPresenter>(), MallView {
    /**
     * Cart read from the cache; when nothing is cached it stays null and every cart handler below
     * does nothing.
     */
    private var giftListBean: GiftListBean? = null
    private var mallConfig: MallConfigBean? = null
    /**
     * Points taken from the "point" extra (0.0 if absent); this value, not the balance later
     * loaded in onResume, is what the confirm button compares the total with.
     */
    private var point: Double = 0.0

    /**
     * Lazy so it is first built in initView, after initData has filled giftListBean; building it
     * earlier would pass a null list.
     */
    private val adapter: MallCarListAdapterV2 by lazy {
        MallCarListAdapterV2(this, giftListBean?.list)
    }
    /**
     * Days shown in the order-date tip when there is no mall config or its order_date is "*".
     */
    private val defaultOrderDays = "3,4,5"
    private var orderDateTip = ""
    /**
     * Filled by the confirm button and handed to the result screen inside the OrderDetailBean
     * built when the order succeeds.
     */
    private val orderContents = ArrayList<OrderDetailBean.ContentBean>()

    @SuppressLint("SetTextI18n")
    override fun showResult(vararg data: Any?) {
        // A successful order: the checked items are the ones just ordered, so they are dropped
        // from the cart and the cart is saved again.
        if (data[0] is CreatOrderBean) {
            val creatOrderBean = data[0] as CreatOrderBean
            val orderDetailBean = OrderDetailBean()
            orderDetailBean.content = orderContents
            orderDetailBean.id = creatOrderBean.id
            orderDetailBean.uuid = creatOrderBean.uuid

            giftListBean?.list?.let {
                // Checked items are collected first and removed in one call, so the list is not
                // changed while forEach walks it.
                val delList = ArrayList<GiftListBean.ListBean>()
                it.forEach {
                    if (it.isCheck) {
                        delList.add(it)
                    }
                }
                it.removeAll(delList)
            }
            CacheManager.getInstance().saveObject(GiftListBean::class.java, giftListBean, "CarBean")
            adapter.notifyDataSetChanged()
            updateTotalPrice()
            // This reassigns the activity's own intent property rather than a local.
            intent = Intent(context, MallGiftResultActivity::class.java)
            intent.putExtra("order", orderDetailBean as Serializable)
            toActivity(intent)
        } else if (data[0] is PointInfo) {
            val pointInfo = data[0] as PointInfo
            point_.text = resources.getString(R.string.integral) + "：" + pointInfo.balance
        }
    }

    override fun showResult(errorMsg: String?) {
        // 30003: ordering is not allowed today, show the allowed order days
        if (errorMsg == "30003") {
            ToastUtils.show2(orderDateTip)
        } else {
            ToastUtils.show2(errorMsg)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_car_v2)
        initData()
        initView()
        initEvent()

    }

    override fun initData() {
        giftListBean = CacheManager.getInstance().readObject(GiftListBean::class.java, "CarBean")
        mallConfig = CacheManager.getInstance().readObject(MallConfigBean::class.java, "MallConfig")
        point = getIntent().getDoubleExtra("point", 0.0)
        updateTotalPrice()
        updateSelectAll()

        var string = context.getString(R.string.PointRequest_MakeOrderDay)
        orderDateTip = String.format(string, defaultOrderDays)
        mallConfig?.let {
            // When order_date prints as "*" the default tip is kept.
            if (it.order_date.toString() == "*") {
            } else {
                var s = ""
                (it.order_date as List<Int>).forEach {
                    s = s + it + ","
                }
                string = context.getString(R.string.PointRequest_MakeOrderDay)
                orderDateTip = String.format(string, s)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        val params = HashMap<String, Any>()
        // Runs on every return to the screen, so the balance label is refreshed after an order.
        presenter.loadPointInfo(params)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        recyclerView.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
        point_.text = resources.getString(R.string.integral) + "：" + point
    }

    /**
     * Sums price times carCount over checked items only; e.g. checked items priced 100 x 2 and 50
     * x 1 give 250.0, written as "250.0".
     */
    private fun updateTotalPrice() {
        var total_Price = 0.0
        giftListBean?.let {
            var list = it.list
            list?.let {
                var size = list.size
                for (i in 0 until size) {
                    if (list[i].isCheck) {
                        total_Price = total_Price + list[i].price * list[i].carCount
                    }
                }
            }
        }
        total_price.text = total_Price.toString()
    }

    /**
     * select_all is checked only when every item is checked; an empty list gives 0 == 0, so it
     * shows checked.
     */
    private fun updateSelectAll() {
        giftListBean?.let {
            var list = it.list
            list?.let {
                var selectCount = 0
                it.forEach {
                    if (it.isCheck) {
                        selectCount++
                    }
                }
                select_all.isChecked = (selectCount == it.size)
            }
        }
    }

    override fun initEvent() {
        select_all.setOnClickListener {
            giftListBean?.let {
                // The click has already toggled the box, so isChecked is the new state copied to
                // every item.
                it.list?.forEach { it.isCheck = select_all.isChecked }
            }

            adapter.notifyDataSetChanged()
            updateTotalPrice()
            CacheManager.getInstance().saveObject(GiftListBean::class.java, giftListBean, "CarBean")
        }
        adapter.setDeleteListener { position ->
            giftListBean?.let { it.list?.removeAt(position) }
            CacheManager.getInstance().saveObject(GiftListBean::class.java, giftListBean, "CarBean")
            adapter.notifyDataSetChanged()
            updateTotalPrice()
            updateSelectAll()
        }
        adapter.setCartChangeListener {
            // The adapter passes back its list, which becomes the cart that is saved.
            giftListBean?.setList(it)
            CacheManager.getInstance().saveObject(GiftListBean::class.java, giftListBean, "CarBean")
            updateTotalPrice()
            updateSelectAll()
        }
        btn_confirm.setOnClickListener {
            // Parses the text written by updateTotalPrice, so that method must keep writing a
            // plain Double string.
            if (total_price.text.toString().toDouble() > point) {//判断积分是否足够
                ToastUtils.show2(resources.getString(R.string.LotteryBuy_Tips))
                return@setOnClickListener
            }
            orderContents.clear()
            val params = HashMap<String, Any>()
            giftListBean?.let { it ->
                var list = it.list
                list?.let {
                    var size = list.size
                    for (i in 0 until size) {
                        if (list[i]?.isCheck != null && list[i]?.isCheck == true) {
                            // Keyed by item id as a string, so two entries with the same id end up
                            // as one key holding the later count.
                            params[list[i]?.id.toString() + ""] = list[i]?.carCount ?: 0
                            val bean = OrderDetailBean.ContentBean()
                            bean.count = list[i]?.carCount ?: 0
                            bean.name = list[i]?.name
                            orderContents.add(bean)
                        }
                    }
                }
            }
            // Nothing checked: no request is sent.
            if (params.size == 0) {
                ToastUtils.show2(resources.getString(R.string.LotteryTreasure_BuyTips))
                return@setOnClickListener
            }

            // The same JSON string is sent as "content" and used to sign the headers, so both must
            // come from this one value.
            var toJSONString = JSON.toJSONString(params)
            var paramsNew = HashMap<String, Any>()
            paramsNew["content"] = toJSONString
            presenter.createOrder(paramsNew, HttpHeaderUtils.signedHeaders(toJSONString))
        }
    }
}
