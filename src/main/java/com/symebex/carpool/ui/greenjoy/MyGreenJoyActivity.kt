/*
 * Shows the user's own posts in a list and lets them delete, finish or polish each one through the
 * presenter, then applies the server's reply to that list. The list first comes from the "myPost"
 * extra and is later replaced by pull-to-refresh loads. The adapter shares the same mData
 * instance, so changes to it appear after notifyDataSetChanged. Confirmed delete and finish taps
 * store the tapped row under its position before calling updateStatus. SuccessCallback takes that
 * row back out when the reply for that status and position arrives.
 */
package com.symebex.carpool.ui.greenjoy

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.symebex.carpool.R
import com.symebex.carpool.adapter.MyPostAdapterKt
import com.symebex.carpool.bean.GreenJoyBean
import com.symebex.carpool.utils.HttpHeaderUtils
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import kotlinx.android.synthetic.main.activity_my_greenjoy.*


@BindPresenter(GreenJoyPresenter::class)
class MyGreenJoyActivity: AbstractMvpAppCompatActivity<GreenJoyView,GreenJoyPresenter>(),GreenJoyView{

    // The adapter holds this exact list, so it is only changed in place with clear, addAll and
    // removeAt, never reassigned.
    private val mData: ArrayList<GreenJoyBean.ListBean> = ArrayList()

    // Rows confirmed for deletion (or finishing), keyed by the position sent with the request.
    private val pendingDeletes: HashMap<Int, ArrayList<GreenJoyBean.ListBean>> = HashMap()
    // Each position maps to a queue, so two confirmed actions on one position are matched to their
    // replies first in, first out.
    private val pendingFinishes: HashMap<Int, ArrayList<GreenJoyBean.ListBean>> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_greenjoy)
        // initData fills mData before initView attaches the adapter, so the first layout already
        // shows the passed rows.
        initData()
        initView()
        initEvent()
    }

    override fun initData() {
        // Without the extra the list stays empty; a value of another type would throw a
        // ClassCastException at the cast below.
        val obj = intent.getSerializableExtra("myPost")
        if(obj != null){
            val data: GreenJoyBean = obj as GreenJoyBean
            mData.clear()
            mData.addAll(data.list)
        }
    }

    private val adapter : MyPostAdapterKt by lazy {
        MyPostAdapterKt(this,mData)
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun initEvent() {
        // The refreshed data comes back as a GreenJoyBean in SuccessCallback, or as "emptyPost" in
        // FailCallback.
        refreshLayout.setOnRefreshListener { presenter.loadPosts() }

        adapter.deleteListener = { id, position ->
            //delete
            val builder : AlertDialog.Builder = AlertDialog.Builder(context).setMessage(resources.getString(R.string.if_delete))
                    .setPositiveButton(resources.getString(R.string.Lottery_PickerOK)){_,_ ->
                        val params: HashMap<String, Any> = hashMapOf()
                        // The status string sent here comes back as data[0] in SuccessCallback, which
                        // picks the delete branch by matching "-99".
                        params.put("iid",id)
                        params.put("status","-99")
                        // The row object itself is saved rather than just the index, because rows
                        // can move if earlier deletes finish before this reply.
                        pendingDeletes.getOrPut(position) { ArrayList() }.add(mData[position])
                        presenter.updateStatus(params,HttpHeaderUtils.signedHeaders(id,"-99"),position)
                    }
                    .setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
            builder.setCancelable(false)
            builder.create()
            builder.show()
        }
        adapter.finishListener = { id, position ->
            //finish
            val builder : AlertDialog.Builder = AlertDialog.Builder(context).setMessage(resources.getString(R.string.if_finish))
                    .setPositiveButton(resources.getString(R.string.Lottery_PickerOK)){_,_ ->
                        val params: HashMap<String, Any> = hashMapOf()
                        params.put("iid",id)
                        params.put("status","-1")
                        pendingFinishes.getOrPut(position) { ArrayList() }.add(mData[position])
                        presenter.updateStatus(params,HttpHeaderUtils.signedHeaders(id,"-1"),position)
                    }
                    .setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
            builder.setCancelable(false)
            builder.create()
            builder.show()
        }
        // Polish sends no position and queues no row, because its success only shows a toast.
        adapter.polishListener = { id ->
            //polish
            val params: HashMap<String, Any> = hashMapOf()
            params.put("iid",id)
            params.put("status","99")
            presenter.updateStatus(params,HttpHeaderUtils.signedHeaders(id,"99"))
        }

    }

    // data[0] is either the status string echoed back by updateStatus or the bean from loadPosts;
    // for delete and finish, data[1] is the position.
    override fun SuccessCallback(vararg data: Any?) {
        refreshLayout.finishRefresh()
        statusView.showContent()
        //UI操作
        if (data[0] is String){
            if (data[0] == "99"){
                //polish success
                ToastUtils.show2(resources.getString(R.string.polish_success))
            } else if(data[0] == "-99") {
                //delete success
                ToastUtils.show2(resources.getString(R.string.operate_success))
                val position = data[1] as Int
                // The position was captured when the row was tapped, so the row recorded for it is
                // looked up again in the current list when this reply arrives.
                val item = pendingDeletes[position]?.let { if (it.isEmpty()) null else it.removeAt(0) }
                // Identity comparison finds that exact object. For example, deleting position 3
                // after position 1 was removed still finds the row, now at index 2. No match gives
                // -1, and nothing is removed.
                val index = mData.indexOfFirst { it === item }
                if (index >= 0) {
                    mData.removeAt(index)
                }
                adapter.notifyDataSetChanged()
                if (mData.isEmpty()){
                    statusView.showEmpty()
                }
            } else if(data[0] == "-1") {
                //finish success
                ToastUtils.show2(resources.getString(R.string.operate_success))
                val position = data[1] as Int
                // The queued row's status is set to -1 wherever it now sits; a missing or empty
                // queue changes nothing.
                pendingFinishes[position]?.let { if (it.isEmpty()) null else it.removeAt(0) }?.status = -1
                adapter.notifyDataSetChanged()
            }
        }else if (data[0] is GreenJoyBean){
            //刷新成功，更新数据
            val bean: GreenJoyBean = data[0] as GreenJoyBean
            mData.clear()
            // Replaces the whole list, so rows still queued in the pending maps are no longer in
            // mData, and later replies for them remove nothing.
            mData.addAll(bean.list)
            adapter.notifyDataSetChanged()
        }
    }

    override fun FailCallback(msg: String?) {
        refreshLayout.finishRefresh()
        statusView.showContent()
        // "emptyPost" clears the list and shows the empty view, and "errorPost" only stops the
        // refresh. Any other message is shown as a toast, with the http_20005 text swapped for the
        // generic failure text.
        when(msg){
            "emptyPost" ->{
                //empty view
                mData.clear()
                adapter.notifyDataSetChanged()
                statusView.showEmpty()
            }
            "errorPost" ->{
                // a failed load shows no message
            }
            else ->{
                //toast
                if(msg == resources.getString(R.string.http_20005)){
                    ToastUtils.show2(resources.getString(R.string.operate_fail))
                }else{
                    ToastUtils.show2(msg)
                }
            }
        }
    }
}
