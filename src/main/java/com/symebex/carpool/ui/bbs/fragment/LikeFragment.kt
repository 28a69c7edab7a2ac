/*
 * Pages a like list from the presenter into a RecyclerView, using the token returned with each
 * page to request the next one. lazyLoad asks for a page. showSuccess appends it and keeps the
 * next token. showError stops the spinners and picks an empty, error or no-more-data state. The
 * load-more listener and both retry buttons call lazyLoad again, so every fetch goes through that
 * one method. likeList is shared with the adapter and must only change alongside
 * notifyDataSetChanged.
 */
package com.symebex.carpool.ui.bbs.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.LikeAdapter
import com.symebex.carpool.base.MyBaseFragment
import com.symebex.carpool.bean.LikeBean
import com.symebex.carpool.bean.LikeList
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.bbs.BbsPresenter
import com.symebex.carpool.ui.bbs.BbsView
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_like.*

@BindPresenter(BbsPresenter::class)
class LikeFragment : MyBaseFragment<BbsView, BbsPresenter>(), BbsView {
    // Set once by newInstance, in the arguments so a page the system recreates keeps it, and sent
    // with every fetch; nothing here changes it afterwards.
    private val page by lazy { arguments?.getInt("page") ?: 0 }
    private var user: User? = null
    // An empty token means the first page. lazyLoad sends it as is, and showSuccess then replaces
    // the rows instead of appending to them.
    private var pageToken: String = ""
    private val likeList = ArrayList<LikeList>()


    private val adapter by lazy { LikeAdapter(context, likeList) }

    companion object {
        fun newInstance(page: Int): LikeFragment {
            val fragment = LikeFragment()
            fragment.arguments = Bundle().apply { putInt("page", page) }
            return fragment
        }
    }

    // The full-page loading view appears only while nothing is listed; later pages rely on the
    // refresh layout's load-more indicator.
    override fun lazyLoad() {
        if (likeList.isEmpty()) {
            multipleStatusView.showLoading()
        }
        presenter.loadLikeList(pageToken, "401", page)
    }

    override fun getLayoutId(): Int = R.layout.fragment_like

    override fun initView() {
        user = CacheManager.getInstance().getObject(User::class.java, "User")
    }

    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                lazyLoad()
            }
        })
    }

    // The spinners stop and content shows before the type check, so even an unexpected result ends
    // the loading state.
    override fun showSuccess(vararg data: Any?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        multipleStatusView.showContent()
        // A result of any other type is dropped, leaving the list and the token unchanged.
        if (data[0] !is LikeBean) return
        val list = data[0] as LikeBean
        refreshLayout.setEnableLoadMore(true)
        // For example, the first success with an empty token clears old rows, appends the page and
        // stores its token. The next success then sees a non-empty token and only appends.
        if (pageToken.isEmpty()) likeList.clear()
        likeList.addAll(list.list)
        adapter.notifyDataSetChanged()
        // The token is saved after the append, so the next lazyLoad asks for the page after this
        // one.
        pageToken = list.pageToken
    }

    override fun showError(s: String?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        multipleStatusView.showContent()

        when {
            // A message that starts with the http_20002 text is treated as the end of the data. It
            // shows the empty view on an empty list, otherwise it turns off further load-more.
            s?.startsWith(resources.getString(R.string.http_20002)) == true -> {
                if (likeList.isEmpty()) multipleStatusView.showEmpty() else refreshLayout.setNoMoreData(true)
            }
            // A network failure gets the full error view with a retry only while the list is
            // empty. Once rows exist, a toast keeps them on screen.
            s == resources.getString(R.string.network_error) || s == resources.getString(R.string.network_load_error) -> {
                if (likeList.isEmpty()) {
                    multipleStatusView.showError()
                    multipleStatusView.findViewById<TextView>(R.id.errorMsg).text = resources.getString(R.string.network_error)
                    multipleStatusView.findViewById<TextView>(R.id.errorRetry).setOnClickListener { lazyLoad() }
                } else {
                    ToastUtils.show2(resources.getString(R.string.network_error))
                }
            }
            else -> {
                if (likeList.isEmpty()) {
                    multipleStatusView.showError()
                    multipleStatusView.findViewById<TextView>(R.id.errorMsg).text = resources.getString(R.string.load_error)
                    multipleStatusView.findViewById<TextView>(R.id.errorRetry).setOnClickListener { lazyLoad() }
                }
                // Any other message is toasted in every case, even right after the error view is
                // shown.
                ToastUtils.show2(s)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
