/*
 * Binds a list of carpool trips to RecyclerView rows that all share one layout, and shows each
 * trip's time, route, people and action buttons. onCreateViewHolder inflates a row through
 * inflateViewHolder. onBindViewHolder hands the row to bindItemView, which fills it in from the
 * trip at that position and sets up the row's click handlers. Taps on a row, and the confirmed
 * cancel or finish dialogs, pass the trip to the three optional callbacks the host assigns. The
 * call and chat buttons act here directly, and only when is_driver is 0.
 */
package com.symebex.carpool.adapter

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.CarpoolList
import com.symebex.carpool.utils.DateUtils
import com.symebex.carpool.utils.PermissionUtils
import com.symebex.carpool.utils.PreferenceUtils
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.weights.CircleImageView
import com.example.jacky.common_utils.ImageLoader
import com.netease.nim.uikit.api.NimUIKit
import java.util.Locale

class MyScheduleAdapterKt(private val context: Context, private val carpoolList: List<CarpoolList>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with the row's trip when the row itself is tapped. While it is null, taps do nothing.
     */
    var itemClickListener: ((carpool: CarpoolList) -> Unit)? = null

    /**
     * Called only after the user confirms the dialog, which either waitCancel or opCancel can
     * open.
     */
    var cancelTripListener: ((carpool: CarpoolList) -> Unit)? = null
    /**
     * Called only after the user confirms the dialog opened by opFinish.
     */
    var finishTripListener: ((carpool: CarpoolList) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        // viewType is ignored, so every row has the same layout.
        bindItemView(holder as MyScheduleAdapterKt.ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row root's layout params be applied.
        var view = LayoutInflater.from(context).inflate(R.layout.item_my_schedule, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return carpoolList.size
    }

    @SuppressLint("SetTextI18n")
    fun bindItemView(holder: ViewHolder, position: Int) {
        val itemView: View = holder.itemView
        val carpool: CarpoolList = carpoolList[position]
        // carpool.time is handed to DateUtils as seconds.
        val timeStr = DateUtils.formatSecondsToDateTime(carpool.time)
        // date part and time part, trailing empty pieces dropped
        val toThree = Regex(" ").split(timeStr).dropLastWhile { it.isEmpty() }.toTypedArray()

        itemView.findViewById<TextView>(R.id.line3_tv1).text = carpool.start_addressname
        itemView.findViewById<TextView>(R.id.line4_tv1).text = carpool.end_addressname
        // The formatted string must contain a space so that toThree has at least two pieces for
        // index 1.
        itemView.findViewById<TextView>(R.id.date_year).text = toThree[0]
        itemView.findViewById<TextView>(R.id.date_time).text = toThree[1]
        // When show_owner is 1, the header shows the driver's d_ fields. Any other value shows the
        // passenger's p_ fields.
        if (carpool.show_owner == 1) {
            ImageLoader.getInstance().loadImage(itemView.context.applicationContext,
                    "http://images.example/carpool/images/users/" + carpool.d_imgpath, itemView.findViewById<CircleImageView>(R.id.head_image), R.drawable.nim_avatar_default)
            itemView.findViewById<TextView>(R.id.line1_tv1).text = carpool.d_name
            itemView.findViewById<TextView>(R.id.line1_tv2).text = itemView.context.resources.getString(R.string.driver)
            itemView.findViewById<TextView>(R.id.line2_tv1).text = carpool.d_department
            itemView.findViewById<TextView>(R.id.carNum).text = carpool.d_carnumber
        } else {
            ImageLoader.getInstance().loadImage(itemView.context.applicationContext,
                    "http://images.example/carpool/images/users/" + carpool.p_imgpath, itemView.findViewById<CircleImageView>(R.id.head_image), R.drawable.nim_avatar_default)
            itemView.findViewById<TextView>(R.id.line1_tv1).text = carpool.p_name
            itemView.findViewById<TextView>(R.id.line1_tv2).text = itemView.context.resources.getString(R.string.passenger)
            itemView.findViewById<TextView>(R.id.line2_tv1).text = carpool.p_department
            // carNum is cleared so a recycled row does not keep an earlier trip's plate number.
            itemView.findViewById<TextView>(R.id.carNum).text = ""
        }

        // Only statuses 0 and 1 change these layouts. Any other status leaves a recycled row's
        // previous visibility in place. INVISIBLE still reserves the layout's space.
        if (carpool.status == 0) {
            // 等待
            itemView.findViewById<LinearLayout>(R.id.waitLayout).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.operateLayout).visibility = View.INVISIBLE
        } else if (carpool.status == 1) {
            itemView.findViewById<LinearLayout>(R.id.waitLayout).visibility = View.INVISIBLE
            itemView.findViewById<LinearLayout>(R.id.operateLayout).visibility = View.VISIBLE
        }


        // The driver line appears only when d_name is non-null. d_sex is compared with the string
        // "1" for male, and any other value, null included, reads as female.
        if (carpool.d_name != null) {
            itemView.findViewById<TextView>(R.id.driverInfo).visibility = View.VISIBLE
            if ("1" == (carpool.d_sex)) {
                itemView.findViewById<TextView>(R.id.driverInfo).text = itemView.resources.getString(R.string.driver_show) + carpool.d_name + "(" + itemView.resources.getString(R.string.male) + ")"
            } else {
                itemView.findViewById<TextView>(R.id.driverInfo).text = itemView.resources.getString(R.string.driver_show) + carpool.d_name + "(" + itemView.resources.getString(R.string.female) + ")"
            }
        } else {
            itemView.findViewById<TextView>(R.id.driverInfo).visibility = View.GONE
        }

        // Starts with the passenger2 label, and each passenger adds name(sex)、. For two passengers
        // A (male) and B (female) the text becomes label + "A(male)、B(female)" once the substring
        // below drops the final 、.
        var passengerStr = itemView.resources.getString(R.string.passenger2)
        val passengers = carpool.passengers
        if (passengers != null && passengers.size > 0) {
            itemView.findViewById<TextView>(R.id.passengerInfo).visibility = View.VISIBLE
            for (i in 0 until passengers.size) {
                val passenger = passengers[i]
                // Here p_sex is compared with the integer 1. The driver's sex and the
                // single-passenger fallback compare a string instead.
                if (passenger.p_sex == 1) {
                    passengerStr += (passenger.p_name + "(" + itemView.resources.getString(R.string.male) + ")、")
                } else {
                    passengerStr += (passenger.p_name + "(" + itemView.resources.getString(R.string.female) + ")、")
                }
            }
            itemView.findViewById<TextView>(R.id.passengerInfo).text = passengerStr.substring(0, passengerStr.length - 1)
        } else {
            // When the passengers list is null or empty, the line falls back to the single
            // passenger in p_name. It is hidden when p_name is null or empty.
            if (carpool.p_name != null && carpool.p_name!!.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.passengerInfo).visibility = View.VISIBLE
                if ("1" == (carpool.p_sex)) {
                    itemView.findViewById<TextView>(R.id.passengerInfo).text = itemView.resources.getString(R.string.passenger2) + carpool.p_name + "(" + itemView.resources.getString(R.string.male) + ")"
                } else {
                    itemView.findViewById<TextView>(R.id.passengerInfo).text = itemView.resources.getString(R.string.passenger2) + carpool.p_name + "(" + itemView.resources.getString(R.string.female) + ")"
                }
            } else {
                itemView.findViewById<TextView>(R.id.passengerInfo).visibility = View.GONE
            }
        }

        // Handlers are set again on every bind, so a recycled row always reports the trip it
        // currently shows. Each lambda captures this bind's carpool.
        itemView.setOnClickListener { v -> itemClickListener?.invoke(carpool) }


        // The negative button only dismisses the dialog. No callback runs unless the user
        // confirms.
        itemView.findViewById<ImageView>(R.id.waitCancel).setOnClickListener { v ->
            AlertDialog.Builder(itemView.context)
                    .setMessage(itemView.resources.getString(R.string.if_cancel_trip))
                    .setPositiveButton(itemView.resources.getString(R.string.confirm)) { _, _ -> cancelTripListener?.invoke(carpool) }
                    .setNegativeButton(itemView.resources.getString(R.string.cancel), null).show()
        }

        itemView.findViewById<ImageView>(R.id.opCancel).setOnClickListener { v ->
            AlertDialog.Builder(itemView.context)
                    .setMessage(itemView.resources.getString(R.string.if_cancel_trip))
                    .setPositiveButton(itemView.resources.getString(R.string.confirm)) { _, _ ->
                        cancelTripListener?.invoke(carpool)
                    }
                    .setNegativeButton(itemView.resources.getString(R.string.cancel), null).show()
        }
        itemView.findViewById<ImageView>(R.id.opFinish).setOnClickListener { v ->
            AlertDialog.Builder(itemView.context)
                    .setMessage(itemView.resources.getString(R.string.if_finish_trip))
                    .setPositiveButton(itemView.resources.getString(R.string.confirm)) { _, _ ->
                        finishTripListener?.invoke(carpool)
                    }
                    .setNegativeButton(itemView.resources.getString(R.string.cancel), null).show()
        }
        // When is_driver is 1, a toast replaces the call. When it is 0, the call is placed. Any
        // other value does nothing.
        itemView.findViewById<ImageView>(R.id.opCall).setOnClickListener { v ->
            if (carpool.is_driver == 1) {
                ToastUtils.show2(itemView.context.resources.getString(R.string.dis_call))
            } else {
                if (carpool.is_driver == 0) {
                    // ACTION_CALL dials straight away and needs CALL_PHONE, so the permission is
                    // checked first. Without it, only a toast appears.
                    if (PermissionUtils.hasPermission(itemView.context, Manifest.permission.CALL_PHONE)) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_CALL
                        // 根据是否在海外选择不用的电话号码
                        val overSeas = PreferenceUtils.getPreference("In_OverSeas", false) as Boolean
                        if (overSeas)
                            intent.data = Uri.parse("tel:" + carpool.d_mobile)
                        else
                            intent.data = Uri.parse("tel:" + carpool.d_phone)
                        itemView.context.startActivity(intent)
                    } else {
                        ToastUtils.show2(itemView.resources.getString(R.string.avchat_no_permission))
                    }
                }
            }
        }
        itemView.findViewById<ImageView>(R.id.opChat).setOnClickListener { v ->
            if (carpool.is_driver == 1) {
                ToastUtils.show2(itemView.context.resources.getString(R.string.dis_chat))
            } else {
                if (carpool.is_driver == 0) {
                    // The driver's IM id is lowercased with the device's default locale before a
                    // one-to-one session opens.
                    NimUIKit.startP2PSession(itemView.context, carpool.d_im_id.lowercase(Locale.getDefault()))
                }
            }
        }
    }

    /**
     * Holds no cached views, so bindItemView looks up every child through itemView each time it
     * binds.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
