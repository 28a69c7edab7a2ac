/*
 * Lists the user's message entries from the presenter and opens the carpool or green-joy detail
 * page that a tapped entry points to. loadMessages asks the presenter for data, and the result
 * returns through SuccessCallback or FailCallback. SuccessCallback refills carbonRankings, the
 * list the adapter was built with, and both callbacks end any pull-to-refresh or load-more in
 * progress. Tapping an entry parses its JSON content to choose the target screen.
 */
package com.symebex.carpool.ui.main

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.symebex.carpool.R
import com.symebex.carpool.adapter.MyMessageAdapterV2
import com.symebex.carpool.bean.GtPushBean
import com.symebex.carpool.bean.MessageBean
import com.symebex.carpool.ui.carpool.CarpoolDetailFragmentActivityV2
import com.symebex.carpool.ui.greenjoy.GreenJoyDetailActivityKt
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_message_v2.*

@BindPresenter(MainPresenter::class)
class MyMessageActivityV2 : AbstractMvpAppCompatActivity<MainView, MainPresenter>(), MainView {

    private val carbonRankings = ArrayList<MessageBean.CarbonRankingBean>()
    // Created on first use in initView, after setContentView, and built with carbonRankings, which
    // SuccessCallback refills before notifying it.
    private val adapter: MyMessageAdapterV2 by lazy {
        MyMessageAdapterV2(this, carbonRankings)
    }

    override fun SuccessCallback(vararg data: Any?) {
        multipleStatusView.showContent()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Only a MessageBean in the first slot counts as data. Anything else shows the empty state
        // and leaves the old rows in the list.
        val message = data[0]
        if (message is MessageBean) {
            carbonRankings.clear()
            carbonRankings.addAll(message.carbon_ranking)
            adapter.notifyDataSetChanged()
        } else {
            multipleStatusView.showEmpty()
        }
    }

    override fun FailCallback(s: String?) {
        multipleStatusView.showContent()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // An error text equal to the http_20002 string is shown as "no messages" rather than as a
        // failure; any other text is shown in a toast.
        if (s.equals(resources.getString(R.string.http_20002))) {
            multipleStatusView.showEmpty()
        } else {
            ToastUtils.show2(s)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_v2)

        initView()
        initEvent()
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        loadMessages()
    }

    private fun loadMessages() {
        // The full-screen loading view appears only while the list is empty, so a pull-to-refresh
        // keeps the current rows visible.
        if (carbonRankings.isEmpty()) {
            multipleStatusView.showLoading()
        }
        presenter.loadMessages()
    }

    override fun initEvent() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                loadMessages()
            }
        })

        // Entries with null or empty content do nothing when tapped; otherwise the content is read
        // as a GtPushBean and routed by its code and data fields.
        adapter.itemClickListener = { msg ->
            if (msg.content != null && msg.content.isNotEmpty()) {
                val bean = Gson().fromJson<GtPushBean>(msg.content, GtPushBean::class.java)
                // Code 100 routes by data.type: 500 opens the carpool detail as a wall item, and
                // 100 opens the green-joy detail under the key mId. Other types do nothing.
                if (bean.code == 100) {
                    if (bean.data.type == 500) {
                        val intent = Intent(context, CarpoolDetailFragmentActivityV2::class.java)
                        intent.putExtra("id", bean.data.object_id)
                        intent.putExtra("type", "wall")
                        startActivity(intent)
                    } else if (bean.data.type == 100) {
                        val intent = Intent(context, GreenJoyDetailActivityKt::class.java)
                        intent.putExtra("mId", bean.data.object_id)
                        startActivity(intent)
                    }
                } else if (bean.code == 101) {
                    val intent = Intent(context, CarpoolDetailFragmentActivityV2::class.java)
                    intent.putExtra("id", bean.data.object_id)
                    if (bean.data.from == "info") {
                        intent.putExtra("type", "info")
                    } else if (bean.data.from == "wall") {
                        intent.putExtra("type", "wall")
                    }
                    startActivity(intent)
                }
            }
        }
    }
}
