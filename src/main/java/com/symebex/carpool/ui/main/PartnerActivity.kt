/*
 * Shows one of two partner lists, chosen by the "type" extra: "DEPARTMENT" or anything else.
 * onCreate reads the type first, then sets the title and list, then asks MainPresenter for the
 * partners. Results come back through SuccessCallback or FailCallback. Tapping a partner without
 * an IM id asks the presenter to create one, and the whole list is reloaded when that succeeds.
 */
package com.symebex.carpool.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.symebex.carpool.R
import com.symebex.carpool.adapter.PartnerAdapter
import com.symebex.carpool.bean.CreateImBean
import com.symebex.carpool.bean.PartnerBean
import com.symebex.carpool.bean.PartnerList
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.netease.nim.uikit.session.activity.UserProfileActivity
import kotlinx.android.synthetic.main.activity_partner.*

@BindPresenter(MainPresenter::class)
class PartnerActivity : AbstractMvpAppCompatActivity<MainView, MainPresenter>(), MainView {

    // Empty until initData reads the extra; any value other than "DEPARTMENT" takes the friends
    // branch in both the title and the request.
    private var type = ""
    // The adapter holds this same list, so it is refilled in place and never replaced.
    private val lists = ArrayList<PartnerList>()

    companion object {
        fun start(context: Context?, type: String) {
            val intent = Intent(context, PartnerActivity::class.java)
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }
    }

    private val adapter by lazy {
        PartnerAdapter(this, lists)
    }

    override fun initData() {
        type = intent.getStringExtra("type")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner)
        // Must run before initView and initEvent, since both branch on type.
        initData()
        initView()
        initEvent()
    }

    private fun loadPartners() {
        when (type) {
            "DEPARTMENT" -> {
                // "DEPARTMENT" maps to the presenter argument "1"; every other type maps to "2".
                presenter.loadPartners("1")
            }
            else -> {
                presenter.loadPartners("2")
            }
        }
    }

    override fun initEvent() {
        loadPartners()
        adapter.listener = { imId, uid ->
            if (imId.isNotEmpty()) {
                UserProfileActivity.start(this, imId)
            } else {
                presenter.createIm(uid)
            }
        }
    }

    override fun initView() {
        tvBaseTitle?.text = when (type) {
            "DEPARTMENT" -> {
                resources.getString(R.string.department_brothers)
            }
            else -> {
                resources.getString(R.string.carpool_friends)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun SuccessCallback(vararg data: Any?) {
        multipleStatusView.showContent()
        // Only the first argument is inspected to tell a partner list from an IM creation result.
        if (data[0] is PartnerBean) {
            val partnerBean = data[0] as PartnerBean
            if (partnerBean.lists.isNotEmpty()) {
                lists.clear()
                lists.addAll(partnerBean.lists)
                adapter.notifyDataSetChanged()
            } else {
                multipleStatusView.showEmpty()
            }
        } else if (data[0] is CreateImBean) {
            // Reloads so the newly created IM id reaches the list.
            loadPartners()
        }
    }

    override fun FailCallback(errorMsg: String) {
        multipleStatusView.showContent()
        // Any message containing the http_20002 text is treated as "no partners" rather than shown
        // as an error.
        if (errorMsg.contains(resources.getString(R.string.http_20002))) {
            multipleStatusView.showEmpty()
        } else {
            ToastUtils.show2(errorMsg)
        }
    }
}
