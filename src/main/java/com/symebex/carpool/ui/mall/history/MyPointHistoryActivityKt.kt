/*
 * Lists the user's point history page by page with pull-to-refresh and load-more, and opens a trip
 * track web page for entries linked to a trip. loadData sends pageToken to the presenter, and
 * showResult replaces or appends items and keeps the next token, an empty token standing for the
 * first page. An error message equal to the http_20002 string is treated as "no rows" and ends
 * paging instead of showing a toast.
 */
package com.symebex.carpool.ui.mall.history

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.symebex.carpool.R
import com.symebex.carpool.adapter.MyPointHistoryAdapterV2
import com.symebex.carpool.bean.MyPointHistoryBean
import com.symebex.carpool.ui.mall.MallPresenter
import com.symebex.carpool.ui.mall.MallView
import com.symebex.carpool.ui.webview.NormalWebViewActivity
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_hisotory_v.*

/**
 * 商城我的积分
 */

@BindPresenter(MallPresenter::class)
class MyPointHistoryActivityKt : AbstractMvpAppCompatActivity<MallView, MallPresenter>(), MallView {
    // Shared with the adapter and mutated in place before each notifyDataSetChanged.
    private val items = arrayListOf<MyPointHistoryBean.ListBean>()

    private val adapter by lazy { MyPointHistoryAdapterV2(this, items) }
    private var pageToken = ""
    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_hisotory_v)
        initData()
        initView()
        initEvent()
        // initView has already started the first load, so this shows the loading state again
        // whatever the list holds.
        multipleStatusView.showLoading()
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        pageToken = ""
        loadData()
    }

    // The spinner shows only for an empty list, so load-more keeps existing rows visible;
    // resetting load-more and no-more-data lets this request run after an earlier end-of-list.
    private fun loadData() {
        if (items.size == 0)
            multipleStatusView.showLoading()
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setNoMoreData(false)
        presenter.loadPointHistory(pageToken)
    }

    override fun initEvent() {
        // Only reasons 100 to 199 or -199 to -100 react: reason 150 or -120 can open the page, 200
        // or -99 do nothing. extra_info is parsed as JSON, and a present, non-empty infoid is
        // appended to the track page address.
        adapter.onItemClick = {
            if ((it.reason >= 100 && it.reason < 200) || (it.reason <= -100 && it.reason > -200)) {
                val json = JSONObject.parseObject(it.extra_info)
                val p = json["infoid"]?.toString()
                if(p?.isNotEmpty()?:false){

                    val intent =  Intent(activity, NormalWebViewActivity::class.java)
                    intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, resources.getString(R.string.Track_details))
                    intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://shuttle-host.example/carpool/shuttle/tripline.html?info_id="+json["infoid"])
                    toActivity(intent)
                }
            }
        }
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

    }

    override fun showResult(vararg data: Any) {
        multipleStatusView.showContent()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (data[0] is MyPointHistoryBean) {
            val bean = data[0] as MyPointHistoryBean
            // Read before pageToken is updated below, so empty here means a first-page or refresh
            // result that replaces the list.
            if (pageToken.isEmpty()) {
                items.clear()
            }
            items.addAll(bean.list)
            adapter.notifyDataSetChanged()
            pageToken = bean.pageToken
        }
    }

    override fun showResult(message: String?) {
        multipleStatusView.showContent()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // On the first page the empty view shows and load-more is disabled; on later pages only
        // the no-more-data footer is set.
        if (message == resources.getString(R.string.http_20002)) {
            if (pageToken.isEmpty()) {
                refreshLayout.setEnableLoadMore(false)
                multipleStatusView.showEmpty()
            } else {
                refreshLayout.setNoMoreData(true)
            }
        } else {
            ToastUtils.show2(message)
        }
    }
}
