/*
 * Friend-finding screen that shows a horizontal list of known partners, leaving out people already
 * in the NIM friend list. onCreate runs initData, then initView, then initEvent. That order means
 * the friend accounts are collected before initEvent asks the presenter for partners.
 * SuccessCallback fills the partners list that the adapter shares, removes existing friends and
 * refreshes the view.
 */
package com.symebex.carpool.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.symebex.carpool.R
import com.symebex.carpool.adapter.KnowPeopleAdapter
import com.symebex.carpool.bean.PartnerBean
import com.symebex.carpool.bean.PartnerList
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService

@BindPresenter(MainPresenter::class)
class FindFriendActivity: AbstractMvpAppCompatActivity<MainView, MainPresenter>(), MainView {

    companion object Launcher {
        /**
         * A null context makes this a no-op.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, FindFriendActivity::class.java))
        }
    }
    private val partners = ArrayList<PartnerList>()
    private val friendAccounts = ArrayList<String>()
    /**
     * The adapter holds this same partners list. In-place changes followed by notifyDataSetChanged
     * are what update the display.
     */
    private val adapter: KnowPeopleAdapter by lazy {
        KnowPeopleAdapter(this, partners)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_friend)
        initData()
        initView()
        initEvent()
    }

    override fun initData() {
        // Copies the friend accounts once at creation, so friends added later are not excluded
        // until the screen is reopened.
        if (NIMClient.getService(FriendService::class.java).friendAccounts != null && NIMClient.getService(
                FriendService::class.java
            ).friendAccounts.size > 0
        ) {
            friendAccounts.addAll(NIMClient.getService(FriendService::class.java).friendAccounts)
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.department).setOnClickListener {
            PartnerActivity.start(this, "DEPARTMENT")
        }
        findViewById<LinearLayout>(R.id.hitchHiking).setOnClickListener {
            PartnerActivity.start(this, "HITCH_HIKING")
        }
        findViewById<LinearLayout>(R.id.inputText).setOnClickListener {
            SearchFriendActivity.start(this)
        }
        // The request is sent after initData, so the friend filter in SuccessCallback already has
        // its accounts.
        presenter.loadPartners("0")
    }

    override fun SuccessCallback(vararg t: Any?) {
        // Only a PartnerBean in the first argument is handled. An empty lists field leaves
        // knownLayout and the current rows unchanged.
        if (t[0] is PartnerBean) {
            val partBean = t[0] as PartnerBean
            if (partBean.lists.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.knownLayout).visibility = View.VISIBLE
                partners.clear()
                partners.addAll(partBean.lists)
                if (friendAccounts.isNotEmpty()) {
                    // Drop people who are already friends; walk backwards so removals keep indices valid
                    for (i in 0 until friendAccounts.size) {
                        for (j in partners.size - 1 downTo 0) {
                            // The match ignores case, so friend "Abc" removes a partner with im_id
                            // "abc". A partner with a null im_id never matches. Every duplicate is
                            // removed because the inner loop scans the whole list.
                            if (friendAccounts[i].toLowerCase() == partners[j].im_id?.toLowerCase()) {
                                partners.removeAt(j)
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun FailCallback(t: String?) {
        // Shows the presenter's error text as a toast.
        ToastUtils.show2(t)
    }
}
