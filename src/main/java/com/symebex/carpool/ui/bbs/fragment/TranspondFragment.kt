/*
 * Lists forwarded tweets in a RecyclerView, requesting them from the presenter page by page with a
 * token. lazyLoad and the load-more listener ask for entries tied to the stored tweet's id.
 * showError stops the refresh and load-more spinners before choosing what to show.
 */
package com.symebex.carpool.ui.bbs.fragment

import android.support.v7.widget.LinearLayoutManager
import com.symebex.carpool.R
import com.symebex.carpool.adapter.TranspondAdapter
import com.symebex.carpool.base.MyBaseFragment
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.bbs.BbsPresenter
import com.symebex.carpool.ui.bbs.BbsView
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_transpond.*

/**
 * 转发
 */
@BindPresenter(BbsPresenter::class)
class TranspondFragment : MyBaseFragment<BbsView, BbsPresenter>(), BbsView {

    companion object

    private var user: User? = null
    // While this is null, lazyLoad sends 0 as the tweet id.
    private var tweet: TweetData? = null
    private var pageToken: String = ""

    private val tweets = ArrayList<TweetData>()

    private val adapter by lazy { TranspondAdapter(context, tweets) }

    // The loading view shows only when the list is empty. The presenter receives 401, the tweet id
    // and the current token.
    override fun lazyLoad() {
        if (tweets.isEmpty()) {
            multipleStatusView.showLoading()
        }
        presenter.loadTweetsByObject(401, tweet?.id ?: 0, pageToken)
    }

    override fun getLayoutId(): Int = R.layout.fragment_transpond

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

    override fun showSuccess(vararg data: Any?) {
    }

    override fun showError(s: String?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        multipleStatusView.showContent()

        // The http_20002 prefix shows the empty view on an empty list and otherwise turns off
        // load-more. Unlike LikeFragment, every other message, network failures included, is only
        // toasted, with no error view or retry.
        when {
            s?.startsWith(resources.getString(R.string.http_20002)) == true -> {
                if (tweets.isEmpty()) multipleStatusView.showEmpty() else refreshLayout.setNoMoreData(true)
            }
            else -> ToastUtils.show2(s)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
