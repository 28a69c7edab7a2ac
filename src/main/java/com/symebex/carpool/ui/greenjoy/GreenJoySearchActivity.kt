/*
 * Searches market posts by keyword and pages through the results with load-more. A search action
 * resets the page token and the no-more flag. Each reply either replaces the list when it is a
 * first page or appends to it, and stores the token for the next load. A failure whose message
 * matches the http_20002 string ends paging, and on a first page it also empties the list.
 */
package com.symebex.carpool.ui.greenjoy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.inputmethod.EditorInfo
import com.symebex.carpool.R
import com.symebex.carpool.adapter.GreenjoyAdapter
import com.symebex.carpool.bean.GreenJoyBeanV2
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import kotlinx.android.synthetic.main.activity_greenjoy_search.*

/**
 * 绿享市场搜索：输入关键字后搜索商品，上拉加载更多
 */
@BindPresenter(GreenJoyPresenter::class)
class GreenJoySearchActivity : AbstractMvpAppCompatActivity<GreenJoyView, GreenJoyPresenter>(), GreenJoyView {

    private var keyword = ""
    // Empty means the next reply is a first page; otherwise it holds the token the server returned
    // for the next page.
    private var pageToken = ""
    private val items = ArrayList<GreenJoyBeanV2.ListBean>()
    private val adapter by lazy { GreenjoyAdapter(this, items) }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, GreenJoySearchActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_greenjoy_search)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        searchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = searchText.text.toString().trim()
                pageToken = ""
                refreshLayout.setNoMoreData(false)
                presenter.searchPosts(keyword, pageToken)
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs.
            false
        }
        // Load-more repeats the last searched keyword, not whatever is currently typed in the box.
        refreshLayout.setOnLoadMoreListener { presenter.searchPosts(keyword, pageToken) }
    }

    override fun SuccessCallback(vararg data: Any?) {
        // The load-more spinner stops whatever the reply holds.
        refreshLayout.finishLoadMore()
        statusView.showContent()
        if (data[0] is GreenJoyBeanV2) {
            val bean = data[0] as GreenJoyBeanV2
            // An empty token marks the first page, which replaces the list.
            if (pageToken.isEmpty()) {
                items.clear()
            }
            items.addAll(bean.list)
            adapter.notifyDataSetChanged()
            // Saved after the items are added, so the next load-more asks for the following page.
            pageToken = bean.pageToken
            if (items.isEmpty()) {
                statusView.showEmpty()
            }
        }
    }

    override fun FailCallback(msg: String?) {
        refreshLayout.finishLoadMore()
        // This message is taken to mean no more results rather than an error, so no toast is
        // shown.
        if (msg == resources.getString(R.string.http_20002)) {
            refreshLayout.setNoMoreData(true)
            if (pageToken.isEmpty()) {
                items.clear()
                adapter.notifyDataSetChanged()
                statusView.showEmpty()
            }
        } else {
            ToastUtils.show2(msg)
        }
    }
}
