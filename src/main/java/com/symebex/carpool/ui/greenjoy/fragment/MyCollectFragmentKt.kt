/*
 * Lists the user's collected posts page by page, and lets the user remove an item from the
 * collection or open its detail. The first load waits until the view exists and the page is
 * visible to the user. isViewCreated and isDataRequested make sure this first load starts at most
 * once. After that, refresh and load-more page through the results with pageToken, as in the other
 * list. When the presenter replies with a String instead of a page, the list is reloaded from the
 * first page.
 */
package com.symebex.carpool.ui.greenjoy.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.classic.common.MultipleStatusView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.MyCollectAdapterKt
import com.symebex.carpool.bean.GreenJoyBean
import com.symebex.carpool.ui.greenjoy.GreenJoyDetailActivityKt
import com.symebex.carpool.ui.greenjoy.GreenJoyPresenter
import com.symebex.carpool.ui.greenjoy.GreenJoyView
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 描述：我的收藏 列表页面
 */
@BindPresenter(value = GreenJoyPresenter::class)
class MyCollectFragmentKt : AbstractFragment<GreenJoyView, GreenJoyPresenter>(), GreenJoyView {
    /**
     * Set in onViewCreated. setUserVisibleHint can run before the view exists, so tryLoadData
     * checks this flag.
     */
    private var isViewCreated = false
    /**
     * Set once the first load has started, so later visibility changes do not reload. Nothing here
     * clears it.
     */
    private var isDataRequested = false
    private var pageToken = ""
    private val items = ArrayList<GreenJoyBean.ListBean>()

    private val adapter by lazy {
        MyCollectAdapterKt(context, items)
    }

    /**
     * The layout is inflated by the base class through setContentView, and its rootView is
     * returned.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, group, bundle)
        setContentView(R.layout.fragment_greenjoy)
        return rootView
    }

    /**
     * The adapter is attached before the listeners and before the load, so the first response has
     * a list to fill.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        isViewCreated = true
        onViewReady()
        onLoadData()
        initEvent()
        tryLoadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            tryLoadData()
        }
    }

    /**
     * Called both from onViewCreated and from a visibility change, and the later of the two starts
     * the load. For example, if the page becomes visible before its view exists, the first call
     * does nothing and onViewCreated starts the load.
     */
    private fun tryLoadData() {
        if (userVisibleHint && isViewCreated && !isDataRequested) {
            loadData()
            isDataRequested = true
        }
    }

    private fun loadData() {
        requireView().findViewById<MultipleStatusView>(R.id.statusView).showLoading()
        pageToken = ""
        // An empty token asks for the first page.
        presenter.loadMorePosts(pageToken)
    }

    override fun onViewReady() {
        val recycleView = requireView().findViewById<RecyclerView>(R.id.recycleView)
        recycleView.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
    }

    override fun initEvent() {
        // Removing an item sends addFavorite with status "-1" and the clicked object's id.
        adapter.cancelListener = {
            val map = HashMap<String, Any>()
            map["status"] = "-1"
            map["object_id"] = it
            presenter.addFavorite(map)
        }
        // The clicked id is passed to the detail screen as the "mId" extra.
        adapter.itemClickListener = { mId ->
            val intent = Intent(baseActivity, GreenJoyDetailActivityKt::class.java)
            intent.putExtra("mId", mId)
            toActivity(intent)
        }
        // 下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            pageToken = ""
            presenter.loadMorePosts(pageToken)
        })
        // 加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            presenter.loadMorePosts(pageToken)
        })
    }

    override fun SuccessCallback(vararg data: Any?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<MultipleStatusView>(R.id.statusView).showContent()
        if (data[0] is GreenJoyBean) {
            val item = data[0] as GreenJoyBean
            // An empty token means this is a first-page reply, so the old rows are dropped before
            // the new ones are added.
            if (pageToken.isEmpty()) {
                items.clear()
            }
            // Turns load-more back on in case an earlier http_20002 reply switched it off.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            items.addAll(item.list)
            adapter.notifyDataSetChanged()
            // The token is updated last, after the emptiness check above has used the value sent
            // with the request.
            pageToken = item.pageToken
        } else if (data[0] is String) { //收到字符串结果时重新加载第一页
            pageToken = ""
            presenter.loadMorePosts(pageToken)
        }
    }

    override fun FailCallback(errorMsg: String?) {
        requireView().findViewById<MultipleStatusView>(R.id.statusView).showContent()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // This is an exact match on the message. With http_20002, the list is marked as having no
        // more data. If this was a first-page request, the list is also emptied and the empty view
        // is shown, for example when a reload finds no collected items left.
        if (errorMsg == resources.getString(R.string.http_20002)) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            if (pageToken.isEmpty()) {
                items.clear()
                adapter.notifyDataSetChanged()
                requireView().findViewById<MultipleStatusView>(R.id.statusView).showEmpty()
            }
        } else if (errorMsg == resources.getString(R.string.http_20005)) {
            ToastUtils.show2(resources.getString(R.string.operate_fail))
        } else {
            ToastUtils.show2(errorMsg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
