/*
 * Shows a paged, pull-to-refresh list of MallHistoryBean entries of type "1" from MallPresenter,
 * and opens LotteryDetailActivity for a tapped entry. Both onViewCreated and setUserVisibleHint go
 * through maybeLoadData, so the first request waits until the view exists and the page is visible.
 * pageToken holds the paging state: an empty token means a first-page request, and each successful
 * reply stores the token used by the next load-more request.
 */
package com.symebex.carpool.ui.mall.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.adapter.DoubleHistoryAdapter
import com.symebex.carpool.bean.MallHistoryBean
import com.symebex.carpool.ui.mall.LotteryDetailActivity
import com.symebex.carpool.ui.mall.MallPresenter
import com.symebex.carpool.ui.mall.MallView
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractFragment
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_greenjoy.*
import java.io.Serializable

@BindPresenter(MallPresenter::class)
class WaitHistoryFragmentKt : AbstractFragment<MallView, MallPresenter>(), MallView {
    private var viewCreated = false
    private var dataLoaded = false

    /**
     * When this is empty, the next reply replaces listData. Otherwise replies are appended.
     */
    private var pageToken = ""
    private val listData = ArrayList<MallHistoryBean.ListBean>()
    private val adapter  by lazy { DoubleHistoryAdapter("wait",context,listData) }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentView(R.layout.fragment_greenjoy)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewCreated = true
        onViewReady()
        onLoadData()
        onReleaseView()
        maybeLoadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) maybeLoadData()
    }

    // Loads once, after the view exists and the page is visible to the user
    private fun maybeLoadData() {
        if (userVisibleHint && viewCreated && !dataLoaded) {
            loadData()
            dataLoaded = true
        }
    }

    private fun loadData() {
        statusView.showLoading()
        // Resetting the token makes the reply clear any earlier entries instead of adding to them.
        pageToken = ""
        presenter.loadMallHistoryByType("1",pageToken)
    }

    override fun onViewReady() {
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.adapter = adapter
    }


    override fun onReleaseView() {
        // Each tapped entry is cast to Serializable and sent as the "data" extra, so list entries
        // must be serializable.
        adapter.itemClickListener = {
            val intent = Intent(hostActivity, LotteryDetailActivity::class.java)
            intent.putExtra("data", it as Serializable)
            openActivity(intent)
        }
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            // Refresh restarts from the first page. The load-more listener below reuses the stored
            // token to fetch the following page.
            pageToken = ""
            presenter.loadMallHistoryByType("1",pageToken)
        })
        refreshLayout.setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener{
            presenter.loadMallHistoryByType("1",pageToken)
        })

    }

    /**
     * For example, a first-page reply clears the list, adds its 10 entries and stores its token T.
     * Load-more then sends T, and the next reply is appended. setNoMoreData(false) turns load-more
     * back on after an earlier end of data.
     */
    override fun showResult(vararg data: Any) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        statusView.showContent()
        if (data[0] is MallHistoryBean){
            val bean=data[0] as MallHistoryBean
            if (pageToken.isEmpty())  listData.clear()
            refreshLayout.setNoMoreData(false)
            listData.addAll(bean.list)
            adapter.notifyDataSetChanged()
            pageToken = bean.pageToken
        }

    }

    override fun showResult(s: String?) {
        statusView.showContent()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // The http_20002 message marks the end of data. It turns load-more off, and for a
        // first-page request it also clears the list and shows the empty state. The http_20005
        // message is shown as the operate_fail text, and any other message is shown as a toast
        // unchanged.
        if (s == resources.getString(R.string.http_20002)){
            refreshLayout.setNoMoreData(true)
            if (pageToken.isEmpty()){
                listData.clear()
                adapter.notifyDataSetChanged()
                statusView.showEmpty()
            }
        } else if (s== resources.getString(R.string.http_20005)) ToastUtils.show2(resources.getString(R.string.operate_fail))
        else ToastUtils.show2(s)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
