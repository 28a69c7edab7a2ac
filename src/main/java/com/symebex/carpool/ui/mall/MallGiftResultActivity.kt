/*
 * Shows the result of a mall order: an order code and the list of ordered items. initData reads
 * the OrderDetailBean passed under "order", writes the code and copies its content into the list
 * the lazy adapter is built on. initView then attaches the adapter. The presenter callbacks do
 * nothing here, and the finish button only closes the screen.
 */
package com.symebex.carpool.ui.mall

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.symebex.carpool.R
import com.symebex.carpool.adapter.MallResultAdapter
import com.symebex.carpool.bean.OrderDetailBean
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import kotlinx.android.synthetic.main.activity_mall_result.*

@BindPresenter(MallPresenter::class)
class MallGiftResultActivity : AbstractMvpAppCompatActivity<MallView, MallPresenter>(), MallView {
    // Filled in initData before initView first builds the adapter from it.
    private val contents = ArrayList<OrderDetailBean.ContentBean>()
    private val adapter: MallResultAdapter by lazy {
        MallResultAdapter(this, contents)
    }

    override fun showResult(vararg data: Any?) {
    }

    override fun showResult(errorMsg: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_result)
        initData()
        initView()
        initEvent()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Without the extra the label keeps its layout text and the list stays empty.
        val any = getIntent().getSerializableExtra("order")
        if (any != null) {
            any as OrderDetailBean
            // uuid must have at least seven characters or substring throws; e.g. uuid "abcdef123"
            // and id 42 give the label text followed by "abcdef1/42".
            orderNum.text = resources.getString(R.string.PointFinish_orderCode) +
                    any.uuid.substring(0, 7) + "/" +
                    any.id

            // Cleared first so running initData again does not duplicate entries.
            contents.clear()
            contents.addAll(any.content)
        }
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun initEvent() {
        finishBtn.setOnClickListener {
            finish()
        }
    }

}
