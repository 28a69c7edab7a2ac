/*
 * Shows a paged list of market posts for one company and category, fetched through the presenter.
 * lazyLoad asks for the first page, pull-to-refresh asks for it again, and load-more asks for the
 * page after the last one received. The presenter answers through SuccessCallback or FailCallback,
 * and both stop the refresh and load-more spinners. pageToken is the shared state: when it is
 * empty, the next successful response replaces the list instead of adding to it.
 */
package com.symebex.carpool.ui.greenjoy.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.GreenjoyAdapter
import com.symebex.carpool.base.MyBaseFragment
import com.symebex.carpool.bean.GreenJoyBeanV2
import com.symebex.carpool.ui.greenjoy.GreenJoyPresenter
import com.symebex.carpool.ui.greenjoy.GreenJoyView
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 描述：绿色推荐 子页面
 */
@BindPresenter(value = GreenJoyPresenter::class)
class GreenJoyFragment : MyBaseFragment<GreenJoyView, GreenJoyPresenter>(), GreenJoyView {
    /**
     * Read from the arguments that newInstance sets, so a page the system recreates keeps them.
     * Missing ones are sent empty.
     */
    private val companyId by lazy { arguments?.getString("companyId") ?: "" }
    private val categoryId by lazy { arguments?.getString("categoryId") ?: "" }
    /**
     * Continuation token taken from the last successful page; an empty value means the pending
     * request is for the first page.
     */
    private var pageToken = ""
    /**
     * The adapter holds this same list, so it is changed in place and then notifyDataSetChanged is
     * called.
     */
    private val items = ArrayList<GreenJoyBeanV2.ListBean>()

    companion object {
        // The ids go into the arguments Bundle instead of fields, and the lazy properties above
        // read them back.
        fun newInstance(companyId: String, categoryId: String): GreenJoyFragment {
            val fragment = GreenJoyFragment()
            fragment.arguments = Bundle().apply { putString("companyId", companyId); putString("categoryId", categoryId) }
            return fragment
        }
    }

    /**
     * Built on first access in initData, after the fragment has a context.
     */
    private val adapter by lazy {
        GreenjoyAdapter(context, items, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_greenjoy
    }

    override fun initView() {
    }

    override fun lazyLoad() {
        // The safe call skips the loading state if the view does not exist yet, but the request is
        // still sent.
        view?.findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
        // Resetting the token makes SuccessCallback clear any old items before it adds the first
        // page.
        pageToken = ""
        presenter.loadMarketPosts(companyId, categoryId, pageToken)
    }

    override fun initListener() {
        // 加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            // Sends the stored token, so the server returns the page that follows the last one
            // received.
            presenter.loadMarketPosts(companyId, categoryId, pageToken)
        })
        // 下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            pageToken = ""
            presenter.loadMarketPosts(companyId, categoryId, pageToken)
        })
    }

    override fun initData() {
        val recycleView = requireView().findViewById<RecyclerView>(R.id.recycleView)
        recycleView.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
    }

    @SuppressLint("SetTextI18n")
    override fun SuccessCallback(vararg data: Any?) {
        // Turns load-more back on after a success, since FailCallback may have marked the list as
        // having no more data.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        view?.findViewById<MultipleStatusView>(R.id.statusView)?.showContent()
        if (data[0] is GreenJoyBeanV2) {
            val v = data[0] as GreenJoyBeanV2
            // An empty token means this reply answers lazyLoad or a refresh. For example, a
            // refresh after three pages drops all the old rows and keeps only the new first page.
            if (pageToken.isEmpty()) {
                items.clear()
            }
            items.addAll(v.list)
            adapter.notifyDataSetChanged()
            // The token is saved only after the items are applied, so the check above still saw
            // the token that was sent with the request.
            pageToken = v.pageToken
        }
    }

    override fun FailCallback(errorMsg: String?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        view?.findViewById<MultipleStatusView>(R.id.statusView)?.showContent()
        // A message that contains the http_20002 text is treated as the end of the data: the
        // footer shows no more data and no toast appears. Any other message is shown as a toast.
        if (errorMsg?.contains(resources.getString(R.string.http_20002))!!) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
        } else {
            ToastUtils.show2(errorMsg)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
