/*
 * Binds each carpool record to a schedule row with the route addresses, trip date and time,
 * passenger avatar, name and department, and optional driver and passenger lines that include
 * gender. A PassengerClickListener on the whole row hands the record back through listener. Rows
 * are filled from the list given at construction, and nothing here watches that list for changes.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.base.MyApplication
import com.symebex.carpool.bean.CarpoolList
import com.symebex.carpool.utils.DateUtils
import com.example.jacky.common_utils.ImageLoader
import kotlinx.android.synthetic.main.item_passenger_schedule_v2.view.*

class PassengerNeedleAdapterKt(private val context: Context, private val data: List<CarpoolList>) : RecyclerView.Adapter<PassengerNeedleAdapterKt.ViewHolder>() {
    // Set by the host screen; PassengerClickListener reads it only when a row is tapped.
    var listener: ((CarpoolList) -> Unit)? = null

    /**
     * 布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_passenger_schedule_v2, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * 数量
     */
    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tmpD = data[position]
        with(holder.itemView) {
            setOnClickListener(PassengerClickListener(tmpD, this, this@PassengerNeedleAdapterKt, position))

            //乘客的出行时间
            val dateUpdate = DateUtils.formatSecondsToDateTime(tmpD.time)
            // The formatted time is split on single spaces with trailing empty parts dropped, and
            // the [0] and [1] reads below assume at least two parts: a date part followed by a
            // time part.
            val dateSplit = dateUpdate.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            line3_tv1.text = tmpD.start_addressname
            line4_tv1.text = tmpD.end_addressname
            date_year.text = dateSplit[0]
            date_time.text = dateSplit[1]

            //设置乘客头像
            ImageLoader.getInstance().loadImage(MyApplication.getInstance().applicationContext, "http://files.example/carpool/images/users/" + tmpD.p_imgpath
                    , head_image, R.drawable.nim_avatar_default)
            line1_tv1.text = tmpD.p_name
            line1_tv2.text = context.resources.getString(R.string.passengers)
            line2_tv1.text = tmpD.p_department


            // A null d_name hides the driver line; d_sex "1" picks the male label and any other
            // value, null included, picks female.
            if (tmpD.d_name != null) {
                driverInfo.visibility = View.VISIBLE
                if (tmpD.d_sex == "1") {
                    //男司机
                    driverInfo.text = resources.getString(R.string.driver_show) + tmpD.d_name + "(" + resources.getString(R.string.male) + ")"
                } else {
                    //女司机
                    driverInfo.text = resources.getString(R.string.driver_show) + tmpD.d_name + "(" + resources.getString(R.string.female) + ")"
                }
            } else {
                // Setting GONE here also resets a recycled row that previously showed a driver.
                driverInfo.visibility = View.GONE
            }

            // The passenger line follows the same rule, keyed on p_name and p_sex.
            if (tmpD.p_name != null) {
                passengerInfo.visibility = View.VISIBLE
                if (tmpD.p_sex == "1") {
                    //男乘客
                    passengerInfo.text = resources.getString(R.string.passenger2) + tmpD.p_name + "(" + resources.getString(R.string.male) + ")"
                } else {
                    //女乘客
                    passengerInfo.text = resources.getString(R.string.passenger2) + tmpD.p_name + "(" + resources.getString(R.string.female) + ")"
                }
            } else {
                passengerInfo.visibility = View.GONE
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
