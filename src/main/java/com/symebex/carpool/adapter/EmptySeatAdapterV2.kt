/*
 * Binds a list of carpool trips to rows of the item_empty_seat layout: route, departure date and
 * time, driver, car, department, seat counts, an avatar, and a summary of the driver and the
 * passengers. For each row, onBindViewHolder reads one CarpoolList by position and writes every
 * field straight into the row's views. It also installs a click handler that passes that row's
 * trip to itemClickListener. Nothing is cached between binds, so each bind rewrites all views,
 * including hiding the passenger line when a trip has no passengers.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.CarpoolList
import com.symebex.carpool.utils.DateUtils
import com.example.jacky.common_utils.ImageLoader
import kotlinx.android.synthetic.main.item_empty_seat.view.*

class EmptySeatAdapterV2(
    private val context: Context, private val data: List<CarpoolList>
) : RecyclerView.Adapter<EmptySeatAdapterV2.ViewHolder>() {

    // Optional callback that receives the tapped trip; it is read when the click happens, so it
    // can be set or changed after rows are bound.
    var itemClickListener: ((CarpoolList) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val bean = data[position]
        // Splits the formatted time on spaces and drops trailing empty pieces; piece 0 fills
        // date_year and piece 1 fills date_time, so the formatted string must contain at least one
        // space.
        val timeTemp = DateUtils.formatSecondsToDateTime(bean.time).split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        itemView.line3_tv1.text = bean.start_addressname
        itemView.line4_tv1.text = bean.end_addressname
        itemView.date_year.text = timeTemp[0]
        itemView.date_time.text = timeTemp[1]
        itemView.line1_tv1.text = bean.d_name
        itemView.line1_tv2.text = itemView.context.resources.getString(R.string.driver)
        itemView.carNum.text = bean.d_carnumber
        itemView.line2_tv1.text = bean.d_department
        itemView.took_count.text = bean.took_count.toString()
        // Free seats are derived, not stored: for example, seat_count 4 and took_count 1 shows 3.
        itemView.empty_count.text = (bean.seat_count - bean.took_count).toString()


        //加载头像
        ImageLoader.getInstance().loadImage(itemView.context, "http://server.example/carpool/images/users/" + bean.d_imgpath, itemView.head_image, R.drawable.nim_avatar_default)

        // The driver's sex is compared as the string "1", while passengers below use the integer
        // 1; any other driver value, including null, is labelled female.
        if (bean.d_sex == "1") {
            itemView.driverInfo.text = itemView.resources.getString(R.string.driver_show) + bean.d_name + "(" + itemView.resources.getString(R.string.male) + ")"
        } else {
            itemView.driverInfo.text = itemView.resources.getString(R.string.driver_show) + bean.d_name + "(" + itemView.resources.getString(R.string.female) + ")"
        }
        // Starts from the passenger prefix string; each passenger then adds "name(sex)" followed
        // by a 、 separator.
        var passengerInfoStr = itemView.resources.getString(R.string.passenger2)

        if (bean.passengers != null && bean.passengers.size > 0) {
            itemView.passengerInfo.visibility = View.VISIBLE
            for (i in bean.passengers.indices) {
                if (bean.passengers[i].p_sex == 1) {
                    //男
                    passengerInfoStr += (bean.passengers[i].p_name + "(" + itemView.resources.getString(R.string.male) + ")" + "、")
                } else {
                    //女
                    passengerInfoStr += (bean.passengers[i].p_name + "(" + itemView.resources.getString(R.string.female) + ")" + "、")
                }
            }
            // Removes the single trailing separator, so two passengers give "prefix
            // A(male)、B(female)".
            itemView.passengerInfo.text = passengerInfoStr.substring(0, passengerInfoStr.length - 1)
        } else {
            // With a null or empty passenger list the line is hidden, so a recycled row does not
            // keep the previous trip's passengers.
            itemView.passengerInfo.visibility = View.GONE

        }
        itemView.setOnClickListener {
            itemClickListener?.invoke(bean)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates against the parent for layout params but leaves attaching to the RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_empty_seat, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = data.size
}
