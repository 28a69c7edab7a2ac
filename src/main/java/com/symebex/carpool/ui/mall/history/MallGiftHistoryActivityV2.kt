/*
 * Shows the user's mall exchange history as a paged list with pull-to-refresh and load-more, and
 * opens an order's detail screen when a row is tapped. Each request passes pageToken to the
 * presenter, and the reply arrives through one of the two showResult overloads, which replace or
 * extend items and store the next token. An empty token marks the first page, so refresh and a
 * qualifying return from the detail screen reset it before reloading.
 */
package com.symebex.carpool.ui.mall.history

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.symebex.carpool.R
import com.symebex.carpool.adapter.MallGiftHistoryAdapterV2
import com.symebex.carpool.bean.MallGiftHistoryBean
import com.symebex.carpool.bean.OrderDetailBean
import com.symebex.carpool.ui.mall.MallPresenter
import com.symebex.carpool.ui.mall.MallView
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_gift_history.*

/**
 * 商城我的兑换
 */

@BindPresenter(MallPresenter::class)
class MallGiftHistoryActivityV2 : AbstractMvpAppCompatActivity<MallView, MallPresenter>(), MallView {
    // Shared with the adapter and changed in place, with the adapter notified afterward.
    private val items = arrayListOf<MallGiftHistoryBean.ListBean>()
    private val adapter by lazy { MallGiftHistoryAdapterV2(this, items) }
    private var pageToken = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_history)
        initView()
        initEvent()
    }


    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        loadData()
    }

    // The spinner shows only when nothing is listed yet, so paging keeps current rows visible;
    // load-more and no-more-data are reset so an earlier end-of-list state cannot block this
    // request.
    private fun loadData() {
        if (items.isEmpty())
            multipleStatusView.showLoading()
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setNoMoreData(false)
        presenter.loadGiftHistory(pageToken)
    }

    override fun initEvent() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                pageToken = ""
                loadData()
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                loadData()
            }

        })
        // A tap only requests the order; the detail screen opens once the OrderDetailBean comes
        // back through showResult.
        adapter.setOnItemClickListener {

            presenter.loadOrderDetail(hashMapOf<String, Any>("oid" to it.id))
        }
    }

    override fun showResult(vararg data: Any) {
        multipleStatusView.showContent()
        when (data[0]) {
            is MallGiftHistoryBean -> {
                val bean = data[0] as MallGiftHistoryBean
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Checked before pageToken is overwritten below, so empty here means a first-page
                // or refresh result whose rows replace the list.
                if (pageToken.isEmpty()) {
                    items.clear()
                    items.addAll(bean.list)
                } else {
                    items.addAll(bean.list)
                }
                adapter.notifyDataSetChanged()
                pageToken = bean.pageToken
            }
            is OrderDetailBean -> {
                val bean = data[0] as OrderDetailBean
                val intent = Intent(this, MallGiftHistoryDetailActivity::class.java)
                intent.putExtra("order", bean)
                startActivityForResult(intent, 101)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 101 returning result code 102 reloads from the first page.
        if (requestCode == 101 && resultCode == 102) {
            pageToken = ""
            loadData()
        }

    }

    override fun showResult(message: String?) {
        multipleStatusView.showContent()

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A message containing "emptyGiftHistory" means no rows: on the first page the empty view
        // shows and load-more is disabled, on later pages the footer marks the end. Any other
        // message becomes a toast.
        if(message?.contains("emptyGiftHistory") ?: false) {
            if (pageToken.isEmpty()) {
                refreshLayout.setEnableLoadMore(false)
                multipleStatusView.showEmpty()
            } else {
                refreshLayout.setNoMoreData(true)
            }
            return
        }
        ToastUtils.show2(message)

    }
}
