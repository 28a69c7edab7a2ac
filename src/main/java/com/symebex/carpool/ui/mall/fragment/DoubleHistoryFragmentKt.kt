/*
 * Shows a paged list of mall history entries of type "0" and loads the first page only once, after
 * the view exists and the fragment is visible to the user. Pull-to-refresh clears pageToken to ask
 * for the first page again, and load-more sends the token saved from the last result. The
 * presenter answers through the two showResult overloads. These overloads rely on pageToken being
 * empty to decide whether to replace the list or add to it. The items list is shared with the
 * adapter, so each change to it is followed by notifyDataSetChanged.
 */
package com.symebex.carpool.ui.mall.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.symebex.carpool.R
import com.symebex.carpool.adapter.DoubleHistoryAdapter
import com.symebex.carpool.bean.MallHistoryBean
import com.symebex.carpool.ui.mall.MallPresenter
import com.symebex.carpool.ui.mall.MallView
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_greenjoy.*

@BindPresenter(MallPresenter::class)
class DoubleHistoryFragmentKt : AbstractFragment<MallView, MallPresenter>(), MallView {
    private val items = ArrayList<MallHistoryBean.ListBean>()
    private val adapter: DoubleHistoryAdapter by lazy {
        DoubleHistoryAdapter("double", context, items)
    }
    // The two flags let loadIfVisible run exactly once, whichever comes first: the view being
    // created or the fragment becoming visible.
    private var isViewCreated = false
    private var isLoadRequested = false
    private var pageToken: String = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentView(R.layout.fragment_greenjoy)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isViewCreated = true
        // The adapter and listeners must be attached before loadIfVisible, because an early
        // response would touch recycleView and refreshLayout.
        onViewReady()
        initData()
        onReleaseView()
        loadIfVisible()
    }

    // This may be called before onViewCreated, and isViewCreated then blocks the load until the
    // view exists.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadIfVisible()
        }
    }

    // Requests the first page only once, after the view exists and the fragment is visible.
    private fun loadIfVisible() {
        if (!userVisibleHint || !isViewCreated || isLoadRequested) {
            return
        }
        requestFirstPage()
        // Once this is set, later visibility changes never reload, so fresh data comes only from
        // pull-to-refresh.
        isLoadRequested = true
    }

    private fun requestFirstPage() {
        statusView.showLoading()
        pageToken = ""
        getPresenter().loadMallHistoryByType("0", pageToken)
    }

    override fun onViewReady() {
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.adapter = adapter
    }

    override fun onReleaseView() {
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(uiRefreshEvent: RefreshLayout?) {
                pageToken = ""
                getPresenter().loadMallHistoryByType("0", pageToken)
            }

        })
        refreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(uiRefreshEvent: RefreshLayout?) {
                // Sends the token from the last successful page. If no page has arrived yet, the
                // empty token asks for the first page again.
                getPresenter().loadMallHistoryByType("0", pageToken)
            }
        })
    }

    override fun showResult(vararg params: Any?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        statusView.showContent()
        if (params[0] is MallHistoryBean) {
            val bean = params[0] as MallHistoryBean
            // An empty token marks a first-page answer, so the list is replaced. For example,
            // after a refresh the list is replaced, pageToken takes bean.pageToken, and the next
            // load-more adds rows to the end.
            if (pageToken.isEmpty()) {
                items.clear()
            }
            refreshLayout.setNoMoreData(false)
            items.addAll(bean.list)
            adapter.notifyDataSetChanged()
            pageToken = bean.pageToken
        }
    }

    override fun showResult(msg: String?) {
        statusView.showContent()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A message equal to the http_20002 string stops further load-more. On a first-page
        // request it also clears the list and shows the empty state.
        if (msg == resources.getString(R.string.http_20002)) {
            refreshLayout.setNoMoreData(true)
            if (pageToken.isEmpty()) {
                items.clear()
                adapter.notifyDataSetChanged()
                statusView.showEmpty()
            }
        } else {
            // The http_20005 message is replaced by the generic failure text, and any other
            // message is shown as it is.
            if (msg == resources.getString(R.string.http_20005)) {
                ToastUtils.show2(resources.getString(R.string.operate_fail))
            } else {
                ToastUtils.show2(msg)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
