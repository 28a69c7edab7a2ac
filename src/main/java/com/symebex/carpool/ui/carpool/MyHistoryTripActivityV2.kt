/*
 * Shows the user's past trips in a list that pages through pull-to-refresh and load-more. A
 * refresh sets page back to 1. Each list reply replaces the rows on page 1 or appends them
 * otherwise, then advances page. Tapping a trip opens CarpoolDetailFragmentActivityV2 marked as
 * history.
 */
package com.symebex.carpool.ui.carpool

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.symebex.carpool.R
import com.symebex.carpool.adapter.MyHistoryTripAdapterV2
import com.symebex.carpool.bean.CarpoolList
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_history.*

@BindPresenter(CarPoolPresenter::class)
class MyHistoryTripActivityV2 : AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>(), CarPoolView {
    private val trips = ArrayList<CarpoolList>()
    private val adapter by lazy { MyHistoryTripAdapterV2(this, trips) }
    // Next page to request, starting at 1.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_history)
        initView()
        initEvent()
    }
    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        loadTrips()
    }

    private fun loadTrips() {
        // Turns load-more back on after showMessage switched it off at the end of the data.
        refreshLayout.setNoMoreData(false)
        // The full-screen loader appears only while no rows are shown.
        if (trips.isEmpty()) multipleStatusView.showLoading()
        presenter.loadTripHistory(page)
    }
    override fun initEvent() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshEvent: RefreshLayout?) {
                page = 1
                loadTrips()
            }

        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshEvent: RefreshLayout?) {
                // Leaves page as it is, since onDataReceived already advanced it. For example,
                // after the first load page is 2, so this requests 2 and success sets it to 3.
                loadTrips()
            }

        })
        adapter.itemClickListener = {
            if(it.love_wall_ID==0){
                val id=it.infoid
                val intent = Intent(this, CarpoolDetailFragmentActivityV2::class.java)
                intent?.putExtra("id", id)
                intent?.putExtra("type", "info")
                intent?.putExtra("isHistory", true)
                startActivity(intent)
            }else{
                val id=it.love_wall_ID
                val intent = Intent(this, CarpoolDetailFragmentActivityV2::class.java)
                intent?.putExtra("id", id)
                intent?.putExtra("type", "wall")
                intent?.putExtra("isHistory", true)
                startActivity(intent)
            }


        }
    }

    override fun onDataReceived(vararg data: Any) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        multipleStatusView.showContent()
        if (data[0] is ArrayList<*>) {
            val trips=data[0] as ArrayList<CarpoolList>
            // Page 1 replaces the rows, so a refresh adds no duplicates.
            if (page == 1) this.trips.clear()
            this.trips.addAll(trips)
            adapter.notifyDataSetChanged()
            this.page++
        }
    }

    override fun showMessage(data: String) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        multipleStatusView.showContent()
        // The http_20002 text marks the end of the data. On page 1 the empty view shows, and
        // load-more stays off until loadTrips runs. page is not advanced.
        if (data.contains(resources.getString(R.string.http_20002))) {
            if (page == 1) multipleStatusView.showEmpty()
            refreshLayout.setNoMoreData(true)
        } else {
            ToastUtils.show2(data)
        }
    }

}
