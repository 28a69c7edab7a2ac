/*
 * Shows a paged list of the user's own posts and lets the user delete, finish or polish each one,
 * with pull-to-refresh and load-more. The presenter fetches pages by a page token, and an empty
 * token means the first page. Its results come back through SuccessCallback: either a page bean,
 * or a status string echoed with a row position. The items list and pageToken are shared between
 * the adapter, the listeners and both callbacks. The first load waits until the view exists and
 * the fragment is visible.
 */
package com.symebex.carpool.ui.greenjoy.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.classic.common.MultipleStatusView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.MyPostAdapterKt
import com.symebex.carpool.bean.GreenJoyBean
import com.symebex.carpool.ui.greenjoy.GreenJoyPresenter
import com.symebex.carpool.ui.greenjoy.GreenJoyView
import com.symebex.carpool.utils.HttpHeaderUtils
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@BindPresenter(GreenJoyPresenter::class)
class MyPostFragmentKt:AbstractFragment<GreenJoyView,GreenJoyPresenter>(), GreenJoyView{
    /**
     * Passed by reference to the adapter; callbacks change it in place and then notify the
     * adapter.
     */
    private val items = arrayListOf<GreenJoyBean.ListBean>()
    /**
     * Empty means the next request is for the first page; SuccessCallback then replaces the list
     * and stores the server's token for load-more.
     */
    private var pageToken = ""
    /**
     * Lazy so that context is read only on first use in onViewReady, after the fragment is
     * attached.
     */
    private val adapter by lazy {
        MyPostAdapterKt(context, items)
    }
    /**
     * Guards against setUserVisibleHint arriving before the view exists, when requireView would
     * throw.
     */
    private var viewCreated = false
    /**
     * Set once and never reset here, so later reloads come only from pull-to-refresh or load-more.
     */
    private var dataLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentView(R.layout.fragment_greenjoy)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the calls below so that loadDataIfNeeded passes if the fragment is already
        // visible.
        viewCreated = true
        // The adapter must be attached here before initEvent installs its listeners.
        onViewReady()
        onLoadData()
        initEvent()
        loadDataIfNeeded()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadDataIfNeeded()
        }
    }

    // Loads the first page only once, when the view exists and the fragment is visible
    private fun loadDataIfNeeded() {
        if (userVisibleHint && viewCreated && !dataLoaded) {
            requestFirstPage()
            // Set when the request is sent, not when it succeeds, so a failed first load is not
            // retried by this method.
            dataLoaded = true
        }
    }

    private fun requestFirstPage() {
        // The loading view is used only for the initial load; a refresh uses the refresh layout's
        // own header.
        requireView().findViewById<MultipleStatusView>(R.id.statusView).showLoading()
        pageToken = ""
        presenter.loadGreenJoy(pageToken)
    }

    override fun onViewReady() {
        val recycleView = requireView().findViewById<RecyclerView>(R.id.recycleView)
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.adapter = adapter
    }

    override fun initEvent() {
        // Delete sends status "-99" with the row position, which returns as data[1] so
        // SuccessCallback can remove that row.
        adapter.deleteListener = { iid,position ->
            val builder = AlertDialog.Builder(hostActivity)
                .setMessage(resources.getString(R.string.if_delete))
                .setPositiveButton(resources.getString(R.string.Lottery_PickerOK)) {dialog, which ->
                    val hashMap=HashMap<String,Any>()
                    hashMap["iid"]=iid
                    hashMap["status"]="-99"
                    // The signed headers are built from the same iid and status as the body.
                    presenter.updateStatus(hashMap, HttpHeaderUtils.signedHeaders(iid, "-99"),position)
                }
                .setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
                    dialog.dismiss()
                }
            builder.setCancelable(false)
            builder.create()
            builder.show()

        }
        adapter.finishListener = { iid ,position->
            val builder = AlertDialog.Builder(hostActivity)
                .setMessage(resources.getString(R.string.if_finish))
                .setPositiveButton(resources.getString(R.string.Lottery_PickerOK)) { dialog, which ->
                    val hashMap=HashMap<String,Any>()
                    hashMap["iid"]=iid
                    hashMap["status"]="-1"
                    // Status "-1" marks the post finished. SuccessCallback keeps the row and only changes
                    // its status.
                    presenter.updateStatus(hashMap,HttpHeaderUtils.signedHeaders(iid,"-1"),position)
                }
                .setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
                    dialog.dismiss()
                }
            builder.setCancelable(false)
            builder.create()
            builder.show()
        }
        // No position is passed because a polish does not change any row.
        adapter.polishListener = { id ->
            val hashMap=HashMap<String,Any>()
            hashMap["iid"]=id
            hashMap["status"]="99"
            // Status "99" is a polish. SuccessCallback only shows a toast for it and leaves the list
            // unchanged.
            presenter.updateStatus(hashMap, HttpHeaderUtils.signedHeaders(id,"99"))
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener{
            // Resetting the token makes SuccessCallback replace the list instead of appending to
            // it.
            pageToken=""
            presenter.loadGreenJoy(pageToken)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Uses the token stored from the last page, so this appends the next page.
            presenter.loadGreenJoy(pageToken)
        }
    }

    /**
     * Dispatches on the type of data[0]: a GreenJoyBean is a page of results, and a String is the
     * echoed status, with data[1] holding the row position.
     */
    override fun SuccessCallback(vararg data: Any?) {
        // Both finish calls run whichever gesture started the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<MultipleStatusView>(R.id.statusView).showContent()
        if (data[0] is GreenJoyBean) {
            val bean = data[0] as GreenJoyBean
            // After a refresh the token is "", so the old rows are cleared before the new page is
            // added; on load-more the token is non-empty and the rows are appended.
            if (pageToken.isEmpty()) {
                items.clear()
            }

            // Re-enables load-more, which FailCallback turns off on the no-more-data error.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            items.addAll(bean.list)
            adapter.notifyDataSetChanged()
            // Stored only after the emptiness check above; storing it earlier would make the first
            // page append to stale rows.
            pageToken = bean.pageToken
        }else if(data[0] is String){
            if(data[0]=="99"){
                ToastUtils.show2(resources.getString(R.string.polish_success))
            }else if(data[0]=="-99"){
                ToastUtils.show2(resources.getString(R.string.operate_success))
                // Uses the position captured when the delete dialog was opened.
                items.removeAt(data[1] as Int)
                adapter.notifyDataSetChanged()
                if(items.isEmpty()){
                    requireView().findViewById<MultipleStatusView>(R.id.statusView).showEmpty()
                }
            }else if(data[0]=="-1"){
                ToastUtils.show2(resources.getString(R.string.operate_success))
                val listBean = items[data[1]as Int]
                listBean.status=-1
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shows content first so the initial loading view does not stay on screen after an error.
     */
    override fun FailCallback(err: String?) {
        requireView().findViewById<MultipleStatusView>(R.id.statusView).showContent()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        when {
            // Matched by the resource text and treated as "no more data". For a first-page request
            // the list is emptied and the empty view is shown, while on load-more the existing
            // rows stay.
            err == resources.getString(R.string.http_20002) -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                if(pageToken.isEmpty()){
                    items.clear()
                    adapter.notifyDataSetChanged()
                    requireView().findViewById<MultipleStatusView>(R.id.statusView).showEmpty()
                }
            }
            // Shows a generic failure toast; any other message is shown as it arrives.
            err == resources.getString(R.string.http_20005) -> ToastUtils.show2(resources.getString(R.string.operate_fail))
            else -> ToastUtils.show2(err)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
