/*
 * Binds CarpoolList trips into item_my_history rows that show the date, the start and end
 * addresses, a status label and a role label. The role label compares trip fields with the uid of
 * the User object that CacheManager returns for the key "User". Whole-row taps pass the full
 * CarpoolList to itemClickListener, which does nothing while null.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.CarpoolList
import com.symebex.carpool.bean.User
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.DateUtils
import kotlinx.android.synthetic.main.item_my_history.view.*

class MyHistoryTripAdapterV2(private val context: Context, private val data: List<CarpoolList>)
    : RecyclerView.Adapter<MyHistoryTripAdapterV2.ViewHolder>() {

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    var itemClickListener : ((CarpoolList) -> Unit?)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_my_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int { return data.size }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        with(holder.itemView){
            setOnClickListener { itemClickListener?.invoke(item) }
            line2_tv1.text = DateUtils.formatSecondsToDateTime(item.time)
            line3_tv1.text = item.start_addressname
            line4_tv1.text = item.end_addressname
            // Read from the cache on every bind and used only for the uid comparisons below.
            val user = CacheManager.getInstance().getObject(User::class.java,"User")
                // Statuses 1 and 4 both show the unfinished label. Status 0 shows no passengers
                // for a driver and carpool failed otherwise. Any other value sets no text.
                when(item.status){
                0 -> {
                    if(item.is_driver==1)
                        line1_tv2.text = resources.getString(R.string.no_passager)//无乘客
                    else
                        line1_tv2.text =resources.getString(R.string.carpool_fail)//拼车失败
                }
                1 -> line1_tv2.text = resources.getString(R.string.no_finish)
                2 -> line1_tv2.text = resources.getString(R.string.PointOrderList_statuCancel)//已取消
                3 -> line1_tv2.text = resources.getString(R.string.completed)//已完成
                4 -> line1_tv2.text = resources.getString(R.string.no_finish)//"未完成"

             }

            // For a driver, any took_count of zero or more gives the driver label, so the d_uid
            // check runs only for negative counts. For a passenger, a nonzero love_wall_ID shows
            // the driver's name only when p_uid is the current user. Otherwise, d_uid above zero
            // shows the driver's name, d_uid 0 shows the passenger label, and a negative d_uid
            // sets nothing.
            if(item.is_driver ==1) {
                if (item.took_count >= 0)
                    line1_tv1.text = resources.getString(R.string.i_a_driver)//"我是车主"
                else if (item.d_uid == user.uid)
                    line1_tv1.text = resources.getString(R.string.i_a_driver)//"我是车主"
            }else{
                if(item.love_wall_ID !=0){
                    if(item.p_uid == user.uid){
                        line1_tv1.text = resources.getString(R.string.driver_show) + item.d_name
                    }
                }else if(item.d_uid > 0){
                    line1_tv1.text = resources.getString(R.string.driver_show) + item.d_name
                }else if(item.d_uid == 0){
                    line1_tv1.text = resources.getString(R.string.i_a_passenger)//"我是乘客"
                }
            }
        }
    }
}
