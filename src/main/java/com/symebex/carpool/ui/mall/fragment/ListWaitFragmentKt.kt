/*
 * Shows a pull-to-refresh list of ListWaitBean items loaded through MallPresenter, and opens a
 * detail screen for a tapped item. Both onViewCreated and setUserVisibleHint go through
 * maybeLoadData, so the first request waits until the view exists and the page is visible. The
 * presenter answers through the two showResult overloads, which replace the list, open
 * ListWaitDetailActivity, show a toast or show the empty state.
 */
package com.symebex.carpool.ui.mall.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.adapter.ListWaitAdapterV2
import com.symebex.carpool.bean.ListWaitBean
import com.symebex.carpool.bean.MallConfigBean
import com.symebex.carpool.ui.mall.ListWaitDetailActivity
import com.symebex.carpool.ui.mall.MallPresenter
import com.symebex.carpool.ui.mall.MallView
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractTranFragment
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_listwait.*
import java.io.Serializable

@BindPresenter(MallPresenter::class)
class ListWaitFragmentKt: AbstractTranFragment<MallView, MallPresenter>(),MallView {

    /**
     * Both flags gate maybeLoadData. onDestroyView clears viewCreated, but dataLoaded is never
     * reset, so a recreated view of this instance does not start the first load again.
     */
    private var viewCreated = false
    private var dataLoaded = false

    private val listData = ArrayList<ListWaitBean.ListBean>()
    /**
     * The adapter reads listData directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private val adapter  by lazy { ListWaitAdapterV2(context,listData) }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentView(R.layout.fragment_listwait)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewCreated = true
        onViewReady()
        onLoadData()
        onReleaseView()
        maybeLoadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) maybeLoadData()
    }

    // Loads once, after the view exists and the page is visible to the user
    private fun maybeLoadData() {
        if (userVisibleHint && viewCreated && !dataLoaded) {
            loadData()
            dataLoaded = true
        }
    }

    private fun loadData() {
        // Only the first load shows the loading state. Pull-to-refresh calls loadWaitList directly
        // and keeps the current content on screen.
        statusView.showLoading()
        presenter.loadWaitList()
    }

    override fun onViewReady() {
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.adapter= adapter
        val config: MallConfigBean? = CacheManager.getInstance().getObject(MallConfigBean::class.java, "MallConfig")
        // When no config is cached, switchView is hidden. It is visible only when the cached flag
        // is exactly 0.
        if (config != null && config.lottery_material_switch == 0) switchView.visibility = View.VISIBLE
        else switchView.visibility = View.GONE
        refreshLayout.setEnableLoadMore(false)
    }

    override fun onReleaseView() {
        // A tap does not open the detail screen itself. It requests the item by its identity and
        // publication number, and the detail screen opens when a single ListBean reply reaches
        // showResult.
        adapter.setItemClickListener { it as ListWaitBean.ListBean
            val params=HashMap<String,Any>()
            params["pidentity"] = it.identity
            params["publication_number"] = it.publication_number
            presenter.loadWaitItem(params)
        }
        refreshLayout.setOnRefreshListener(OnRefreshListener {
             presenter.loadWaitList()
        })

    }

    /**
     * Branches on the runtime type of the first argument. An ArrayList replaces the whole list, so
     * three items received after ten were shown leave three. A single ListBean is passed to
     * ListWaitDetailActivity as the Serializable "data" extra.
     */
    override fun showResult(vararg data: Any) {
        refreshLayout.finishRefresh()
        statusView.showContent()
        if (data[0] is ArrayList<*>){
            data[0] as ArrayList<ListWaitBean.ListBean>
            listData.clear()
            listData.addAll(data[0] as ArrayList<ListWaitBean.ListBean>)
            adapter.notifyDataSetChanged()
        }else if(data[0] is ListWaitBean.ListBean){
            data[0] as ListWaitBean.ListBean
            val intent= Intent(hostActivity, ListWaitDetailActivity::class.java)
            intent.putExtra("data",  data[0]as Serializable)
            openActivity(intent)
        }
    }

    override fun showResult(s: String?) {
        statusView.showContent()
        refreshLayout.finishRefresh()
        // Any message other than "emptyList" is only shown as a toast. "emptyList" shows the empty
        // state only when nothing is on screen yet, so a refresh that comes back empty keeps the
        // previous items.
        if(s!="emptyList")ToastUtils.show2(s)
        else {
            if (listData.isEmpty()){
                listData.clear()
                adapter.notifyDataSetChanged()
                statusView.showEmpty()
            }

        }
    }


    override fun onDestroyView() {
        viewCreated = false
        super.onDestroyView()
    }

}
