/*
 * Loads one carpool trip by id, then opens one of two detail screens and closes itself. The "type"
 * extra picks both the request path and the next screen. For a trip with status 3, a check result
 * is requested first, and that result or its error starts the hand-off. The presenter replies
 * through onDataReceived or showMessage.
 */
package com.symebex.carpool.ui.carpool

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.symebex.carpool.R
import com.symebex.carpool.bean.CarpoolDetailBean
import com.symebex.carpool.bean.CheckResultBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import java.io.Serializable

@BindPresenter(CarPoolPresenter::class)
class CarpoolDetailFragmentActivityV2 : AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>(),CarPoolView {

    /**
     * Trip id from the "id" extra, 0 if absent; used in the load path and passed to the next
     * screen.
     */
    private var carpoolId: Int = 0
    private var isHistory = false
    private var detailType: String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carpool_v2)
        isHistory = intent.getBooleanExtra("isHistory", false)
        carpoolId = intent.getIntExtra("id", 0)
        // A missing "type" becomes "wall", and any value other than "info" is handled as wall
        // below.
        detailType = intent.getStringExtra("type") ?: "wall"
        if (detailType=="info"){
            presenter.loadTripDetail("info/"+carpoolId)
        }else{
            presenter.loadTripDetail("wall/" + carpoolId)
        }
    }
    override fun onDataReceived(vararg data: Any) {
        // The detail is cached under "CarpoolDetailBean" before any branch runs.
        if (data[0] is CarpoolDetailBean){
            val carpoolDetailBean=data[0] as CarpoolDetailBean
            CacheManager.getInstance().put(CarpoolDetailBean::class.java, data[0] as CarpoolDetailBean, "CarpoolDetailBean")
            // Status 3 needs a check result first, so this screen stays open until a
            // CheckResultBean or an error message arrives.
            if(carpoolDetailBean.status==3){
                val user= CacheManager.getInstance().get(User::class.java, "User")
                var map=HashMap<String,Any>()
                // A nonzero infoid sends only info_id. Otherwise the wall id, user id and role are
                // sent. Example: d_uid 7 with cached uid 7 gives role "1", and any other uid gives
                // "2".
                if(carpoolDetailBean.infoid!=0){
                    map["info_id"]=carpoolDetailBean.infoid
                }else{
                    map["love_wall_id"]=carpoolDetailBean.love_wall_ID
                    map["uid"]= user.uid
                    if(carpoolDetailBean.d_uid==user.uid){
                        map["role"]="1"
                    }else{
                        map["role"]="2"
                    }
                }
                presenter.loadCheckResult(map)
            }else{
                if(detailType=="info"){
                    val intent= Intent(context, CarpoolDetailActivity::class.java)
                    intent.putExtra("id",carpoolId)
                    intent.putExtra("isHistory", isHistory)
                    toActivity(intent)
                }else{
                    val intent= Intent(context, CarpoolDetailFragmentActivity::class.java)
                    intent.putExtra("id",carpoolId)
                    intent.putExtra("isHistory", isHistory)
                    toActivity(intent)
                }
                finish()
            }

        }else if (data[0] is CheckResultBean){
            // This reply arrives only after a status-3 request, and it goes on as a Serializable
            // extra beside id and isHistory.
            val checkResultBean=data[0] as CheckResultBean
            if(detailType=="info"){
                val intent= Intent(context, CarpoolDetailActivity::class.java)
                intent.putExtra("id",carpoolId)
                intent.putExtra("checkResultBean", checkResultBean as Serializable)
                intent.putExtra("isHistory", isHistory)
                toActivity(intent)
            }else{
                val intent= Intent(context, CarpoolDetailFragmentActivity::class.java)
                intent.putExtra("id",carpoolId)
                intent.putExtra("checkResultBean", checkResultBean as Serializable)
                intent.putExtra("isHistory", isHistory)
                toActivity(intent)
            }
            finish()
        }
    }

    override fun showMessage(data: String) {
        Log.e("-----",data)
        // "checkResultError" still opens the detail screen, just without a check result; any other
        // message is shown as a toast.
        if(data=="checkResultError"){
            if(detailType=="info"){
                val intent= Intent(context, CarpoolDetailActivity::class.java)
                intent.putExtra("id",carpoolId)
                intent.putExtra("isHistory", isHistory)
                toActivity(intent)
            }else{
                val intent= Intent(context, CarpoolDetailFragmentActivity::class.java)
                intent.putExtra("id",carpoolId)
                intent.putExtra("isHistory", isHistory)
                toActivity(intent)
            }
        }else {
            ToastUtils.show2(data)
        }
        // This runs in both branches, so a toast message also closes the screen.
        finish()
    }
}
