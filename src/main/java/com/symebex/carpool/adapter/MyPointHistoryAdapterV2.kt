/*
 * Feeds a RecyclerView with a list of point-history records, each shown in one item_point_history
 * row. onCreateViewHolder inflates the row, and onBindViewHolder hands it to bindItem, which reads
 * the record at that position and fills in its icon, title, signed amount, time, balance and
 * optional driver, start-time and passenger lines. The integer reason field picks the branch: 99
 * and -99 are tested first, then any other positive or negative value, where ranges in the
 * hundreds choose the icon and title. For trip records the title comes from the code key in the
 * record's extra_info JSON. A tap on a row passes its record to the onItemClick callback, if one
 * is set.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.symebex.carpool.R
import com.symebex.carpool.bean.MyPointHistoryBean
import com.symebex.carpool.utils.DateUtils

/**
 * Adapter with a single row layout; the data list is fixed at construction and the only outward
 * hook is the onItemClick property.
 */
class MyPointHistoryAdapterV2(private val context: Context, data:List<MyPointHistoryBean.ListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's list itself, not a copy, so getItemCount and bindItem always read
     * whatever that list holds at the time they run.
     */
    private val items:List<MyPointHistoryBean.ListBean>

    /**
     * Set by the screen that owns the adapter; while it is null, tapping a row does nothing,
     * because bindItem calls it with a safe call.
     */
    var onItemClick:((MyPointHistoryBean.ListBean)->Unit)? = null

    

    /**
     * Stores the constructor argument in the read-only items field; nothing in the adapter
     * reassigns it afterwards.
     */
    init {
        items = data
    }
    
    /**
     * The cast to ViewHolder cannot fail here, because onCreateViewHolder only ever returns
     * holders built by inflateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
               (holder as ViewHolder).bindItem(position)
    }

    /**
     * viewType is ignored, so every row, whatever its reason, uses the same layout and the same
     * holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
               return inflateViewHolder(parent, viewType)
    }

    /**
     * Builds one row view and wraps it in the plain ViewHolder; all child views are looked up
     * later, on each bind.
     */
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false lets the inflated view take its layout params
        // from the RecyclerView while leaving it to the RecyclerView to attach the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_point_history, parent, false)
        return ViewHolder(view)
    }

    /**
     * Reads the size of the shared list on every call, so the count follows that list as it stands
     * at call time.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Empty holder that caches no child views; it is a nested class, not an inner one, so it
     * cannot see items or onItemClick, which is why the bind logic lives in the adapter as an
     * extension function on it.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Fills one recycled row for items[position]. Every branch sets each view it uses, and every
     * visibility toggle has a matching else that hides the view, so a row reused from a different
     * record does not keep stale lines. The lint suppression covers the many setText calls built
     * by concatenating a resource string with a raw value.
     */
    @SuppressLint("SetTextI18n")
    fun ViewHolder.bindItem(position: Int){
        /**
         * The record is captured now, at bind time, so a later click reports the record this row
         * was bound to, not whatever sits at that index when the click happens.
         */
        val clickedItem = items[position]
        /**
         * The listener is replaced on every bind, which keeps a reused row from reporting the
         * record it showed before.
         */
        itemView.setOnClickListener {
            onItemClick?.invoke(clickedItem)
        }
        /**
         * The detail arrow is hidden up front and shown again only by the two trip ranges, 100 to
         * 199 and -100 to -199.
         */
        itemView.findViewById<ImageView>(R.id.more_detail).visibility = View.GONE
        /**
         * The exact checks for 99 and -99 must come before the reason > 0 and reason < 0 branches;
         * otherwise those wider tests would take these two values and show them with trip or other
         * titles.
         */
        if (items[position].reason == 99) {
            itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.wheel_gain)
            // Gains are shown through Html.fromHtml as red text with a leading plus; for example,
            // operand 20 is shown as a red "+20".
            itemView.findViewById<TextView>(R.id.point_info).text = Html.fromHtml("<font color='red'>+" + items[position].operand + "</font>")
            itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.administrator_operation)
            // time and result are added to their labels as they stand, with no formatting, unlike
            // info_time below, which goes through DateUtils.
            itemView.findViewById<TextView>(R.id.point_date).text = itemView.resources.getString(R.string.count_time) + items[position].time
            itemView.findViewById<TextView>(R.id.point_count).text = itemView.resources.getString(R.string.credit_balance) + items[position].result
            // An empty extra_info skips parsing and hides all three optional lines; a non-empty
            // one is expected to be a JSON object that fastjson can parse.
            if (items[position].extra_info.length > 0) {
                val extra_info = JSONObject.parseObject(items[position].extra_info)
                // Each of the three keys is checked on its own, so a record may show any mix of
                // the driver, start-time and passenger lines; a key that is absent hides its line.
                if (extra_info.get("carown_name") != null) {
                    itemView.findViewById<TextView>(R.id.carown_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.carown_name).text = itemView.resources.getString(R.string.driver_show) + extra_info.get("carown_name")
                } else {
                    itemView.findViewById<TextView>(R.id.carown_name).visibility = View.GONE
                }
                if (extra_info.get("info_time") != null) {
                    itemView.findViewById<TextView>(R.id.info_time).visibility = View.VISIBLE
                    // info_time is passed through its string form into Long.parseLong, so it must
                    // be a whole number, either as a JSON number or as a numeric string such as
                    // "1500000000", before DateUtils formats it.
                    itemView.findViewById<TextView>(R.id.info_time).text = itemView.resources.getString(R.string.start_time) + DateUtils.formatSecondsToDateMinute(java.lang.Long.parseLong(extra_info.get("info_time").toString()))
                } else {
                    itemView.findViewById<TextView>(R.id.info_time).visibility = View.GONE
                }
                if (extra_info.get("passenger_name") != null) {
                    itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.passenger_name).text = itemView.resources.getString(R.string.passenger2) + extra_info.get("passenger_name")
                } else {
                    itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.GONE
                }
            } else {
                // Without extra info, all three optional lines are hidden explicitly, because a
                // recycled row may still have them visible from an earlier record.
                itemView.findViewById<TextView>(R.id.carown_name).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.info_time).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.GONE
            }
        } else if (items[position].reason == -99) {
            itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.wheel_gain)
            // The amount is negated before it is shown; for example, operand 20 becomes the text
            // "-20".
            itemView.findViewById<TextView>(R.id.point_info).text = (-items[position].operand).toString()
            itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.administrator_operation)
            itemView.findViewById<TextView>(R.id.point_date).text = itemView.resources.getString(R.string.count_time) + items[position].time
            itemView.findViewById<TextView>(R.id.point_count).text = itemView.resources.getString(R.string.credit_balance) + items[position].result
            if (items[position].extra_info.length > 0) {
                val extra_info = JSONObject.parseObject(items[position].extra_info)
                if (extra_info.get("carown_name") != null) {
                    itemView.findViewById<TextView>(R.id.carown_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.carown_name).text = itemView.resources.getString(R.string.driver_show) + extra_info.get("carown_name")
                } else {
                    itemView.findViewById<TextView>(R.id.carown_name).visibility = View.GONE
                }
                if (extra_info.get("info_time") != null) {
                    itemView.findViewById<TextView>(R.id.info_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.info_time).text = itemView.resources.getString(R.string.start_time) + DateUtils.formatSecondsToDateMinute(java.lang.Long.parseLong(extra_info.get("info_time").toString()))
                } else {
                    itemView.findViewById<TextView>(R.id.info_time).visibility = View.GONE
                }
                if (extra_info.get("passenger_name") != null) {
                    itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.passenger_name).text = itemView.resources.getString(R.string.passenger2) + extra_info.get("passenger_name")
                } else {
                    itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.GONE
                }
            } else {
                itemView.findViewById<TextView>(R.id.carown_name).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.info_time).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.GONE
            }
        } else if (items[position].reason > 0) {
            // Covers every positive reason except 99. The red amount, time, balance and optional
            // lines are set first, and the range checks below then choose only the icon, the title
            // and the detail arrow.
            itemView.findViewById<TextView>(R.id.point_info).text = Html.fromHtml("<font color='red'>+" + items[position].operand + "</font>")
            itemView.findViewById<TextView>(R.id.point_date).text = itemView.resources.getString(R.string.count_time) + items[position].time
            itemView.findViewById<TextView>(R.id.point_count).text = itemView.resources.getString(R.string.credit_balance) + items[position].result
            if (items[position].extra_info.length > 0) {
                val extra_info = JSONObject.parseObject(items[position].extra_info)
                if (extra_info.get("carown_name") != null) {
                    itemView.findViewById<TextView>(R.id.carown_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.carown_name).text = itemView.resources.getString(R.string.driver_show) + extra_info.get("carown_name")
                } else {
                    itemView.findViewById<TextView>(R.id.carown_name).visibility = View.GONE
                }
                if (extra_info.get("info_time") != null) {
                    itemView.findViewById<TextView>(R.id.info_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.info_time).text = itemView.resources.getString(R.string.start_time) + DateUtils.formatSecondsToDateMinute(java.lang.Long.parseLong(extra_info.get("info_time").toString()))
                } else {
                    itemView.findViewById<TextView>(R.id.info_time).visibility = View.GONE
                }
                if (extra_info.get("passenger_name") != null) {
                    itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.passenger_name).text = itemView.resources.getString(R.string.passenger2) + extra_info.get("passenger_name")
                } else {
                    itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.GONE
                }
            } else {
                itemView.findViewById<TextView>(R.id.carown_name).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.info_time).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.GONE
            }
            // Trip records: they get the carpool icon and the detail arrow, and their title
            // depends on whether extra_info is present.
            if (items[position].reason >= 100 && items[position].reason < 200) {
                itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.carpool)
                itemView.findViewById<ImageView>(R.id.more_detail).visibility = View.VISIBLE
                // extra_info is parsed a second time here, this time to read its code key rather
                // than the name and time keys.
                if (items[position].extra_info.length > 0) {
                    val extra_info = JSONObject.parseObject(items[position].extra_info)
                    // The code is compared as text, so a JSON number and a JSON string give the
                    // same result; for example, code 711 becomes "711" and maps to the same
                    // trip_upload_all title as 701. Each title other than the two double-app ones
                    // is shared by one 70x code and one 71x code.
                    if (extra_info.get("code").toString() == "701" || extra_info.get("code").toString() == "711") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_upload_all)
                    } else if (extra_info.get("code").toString() == "702" || extra_info.get("code").toString() == "712") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_speed_smaller)
                    } else if (extra_info.get("code").toString() == "703" || extra_info.get("code").toString() == "713") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_passenger_diver)
                    } else if (extra_info.get("code").toString() == "704" || extra_info.get("code").toString() == "714") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_passenger_no_upload)
                    } else if (extra_info.get("code").toString() == "705" || extra_info.get("code").toString() == "715") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_diver_no_upload)
                    } else if (extra_info.get("code").toString() == "706" || extra_info.get("code").toString() == "716") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_passenger_too_slow)
                    } else if (extra_info.get("code").toString() == "717") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.driver_double_app)
                    } else if (extra_info.get("code").toString() == "718") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.passenger_double_app)
                    } else if (extra_info.get("code").toString() == "0") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.carpool_legitimate)
                    } else {
                        // Any code that is not listed shows the record's own message value as the
                        // title.
                        itemView.findViewById<TextView>(R.id.point_name).text = extra_info.get("message").toString()
                    }
                } else if (items[position].reason == 101) {
                    // With no extra info, reasons 101 and 102 both get the carpooling_illegal
                    // title, and any other reason in the range gets carpooling_points.
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.carpooling_illegal)
                } else if (items[position].reason == 102) {
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.carpooling_illegal)
                } else {
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.carpooling_points)
                }

            } else if (items[position].reason >= 200 && items[position].reason < 300) {
                // Every reason in the 200s first gets the wheel_gain icon; only reason 200 swaps
                // it for another one below.
                itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.wheel_gain)
                if (items[position].reason == 200) {
                    // Overrides the icon that was just set, so reason 200 is the only positive
                    // reason shown with redeem_good.
                    itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.redeem_good)
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.PointHistory_CancelGoodsBonusPoints)
                } else if (items[position].reason == 201) {
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.Points_draw)
                } else {
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.administrator_operation)
                }
            } else if (items[position].reason >= 300 && items[position].reason < 400) {
                // In the 300s, only 301 has a title of its own; 300 and every other value in this
                // range show the administrator title.
                itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.wheel_gain)
                if (items[position].reason == 300) {
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.administrator_operation)
                } else if (items[position].reason == 301) {
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.Consolidated_account)
                } else {
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.administrator_operation)
                }
            } else {
                // Reached by positive reasons 1 to 98 and by 400 and above; for example, reason 5
                // and reason 450 both show wheel_gain with the Consolidated_account title.
                itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.wheel_gain)
                itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.Consolidated_account)
            }
        } else if (items[position].reason < 0) {
            // Covers every negative reason except -99. The optional lines are filled from
            // extra_info with the same key rules as the positive branches.
            if (items[position].extra_info.length > 0) {
                val extra_info = JSONObject.parseObject(items[position].extra_info)
                if (extra_info.get("carown_name") != null) {
                    itemView.findViewById<TextView>(R.id.carown_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.carown_name).text = itemView.resources.getString(R.string.driver_show) + extra_info.get("carown_name")
                } else {
                    itemView.findViewById<TextView>(R.id.carown_name).visibility = View.GONE
                }
                if (extra_info.get("info_time") != null) {
                    itemView.findViewById<TextView>(R.id.info_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.info_time).text = itemView.resources.getString(R.string.start_time) + DateUtils.formatSecondsToDateMinute(java.lang.Long.parseLong(extra_info.get("info_time").toString()))
                } else {
                    itemView.findViewById<TextView>(R.id.info_time).visibility = View.GONE
                }
                if (extra_info.get("passenger_name") != null) {
                    itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.passenger_name).text = itemView.resources.getString(R.string.passenger2) + extra_info.get("passenger_name")
                } else {
                    itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.GONE
                }
            } else {
                itemView.findViewById<TextView>(R.id.carown_name).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.info_time).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.GONE
            }
            // Losses are shown negated and without colour; for example, operand 30 is shown as
            // "-30", in contrast to the red plus used for gains.
            itemView.findViewById<TextView>(R.id.point_info).text = (-items[position].operand).toString()
            itemView.findViewById<TextView>(R.id.point_date).text = itemView.resources.getString(R.string.count_time) + items[position].time
            itemView.findViewById<TextView>(R.id.point_count).text = itemView.resources.getString(R.string.credit_balance) + items[position].result
            if (items[position].extra_info.length > 0){
                val extra_info =JSONObject.parseObject(items[position].extra_info)
                if (extra_info.get("carown_name") != null) {
                    itemView.findViewById<TextView>(R.id.carown_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.carown_name).text = itemView.resources.getString(R.string.driver_show) + extra_info.get("carown_name")
                } else {
                    itemView.findViewById<TextView>(R.id.carown_name).visibility = View.GONE
                }
                if (extra_info.get("info_time") != null) {
                    itemView.findViewById<TextView>(R.id.info_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.info_time).text = itemView.resources.getString(R.string.start_time) + DateUtils.formatSecondsToDateMinute(java.lang.Long.parseLong(extra_info.get("info_time").toString()))
                } else {
                    itemView.findViewById<TextView>(R.id.info_time).visibility = View.GONE
                }
                if (extra_info.get("passenger_name") != null) {
                    itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.passenger_name).text = itemView.resources.getString(R.string.passenger2) + extra_info.get("passenger_name")
                } else {
                    itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.GONE
                }
            }else{
                itemView.findViewById<TextView>(R.id.carown_name).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.info_time).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.passenger_name).visibility = View.GONE
            }
            // Reason -1 is matched exactly and is the only negative reason with the Add_Old_Point
            // title.
            if (items[position].reason == -1) {
                itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.wheel_gain)
                itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.Add_Old_Point)
            } else if (items[position].reason <= -100 && items[position].reason > -200) {
                itemView.findViewById<ImageView>(R.id.more_detail).visibility = View.VISIBLE
                if (items[position].extra_info.length > 0) {
                    itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.carpool)
                    val extra_info = JSONObject.parseObject(items[position].extra_info)
                    // Uses the same code-to-title table as the positive trip range: paired 70x and
                    // 71x codes share a title, 717 and 718 have their own titles, "0" means a
                    // legitimate trip, and any other code falls back to message.
                    if (extra_info.get("code").toString() == "701" || extra_info.get("code").toString() == "711") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_upload_all)
                    } else if (extra_info.get("code").toString() == "702" || extra_info.get("code").toString() == "712") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_speed_smaller)
                    } else if (extra_info.get("code").toString() == "703" || extra_info.get("code").toString() == "713") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_passenger_diver)
                    } else if (extra_info.get("code").toString() == "704" || extra_info.get("code").toString() == "714") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_passenger_no_upload)
                    } else if (extra_info.get("code").toString() == "705" || extra_info.get("code").toString() == "715") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_diver_no_upload)
                    } else if (extra_info.get("code").toString() == "706" || extra_info.get("code").toString() == "716") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.trip_passenger_too_slow)
                    } else if (extra_info.get("code").toString() == "717") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.driver_double_app)
                    } else if (extra_info.get("code").toString() == "718") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.passenger_double_app)
                    } else if (extra_info.get("code").toString() == "0") {
                        itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.carpool_legitimate)
                    } else {
                        itemView.findViewById<TextView>(R.id.point_name).text = extra_info.get("message").toString()
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.carpool)
                    // Without extra info, every reason in this range shows carpooling_illegal,
                    // unlike the positive range, which checks 101 and 102 first.
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.carpooling_illegal)
                }

            } else if (items[position].reason < -200 && items[position].reason >= -300) {
                // -201 and -202 have their own icon and title. Other reasons in this range get the
                // wheel_gain icon and the administrator title.
                if (items[position].reason == -201) {
                    itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.wheel_gain)
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.Points_draw)
                } else if (items[position].reason == -202) {
                    itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.lottery_cost)
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.Goods_draw)
                } else {
                    itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.wheel_gain)
                    itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.administrator_operation)
                }
            } else {
                // Reached by -2 to -98, by -200 (the range above starts below -200) and by
                // anything under -300; for example, -50, -200 and -350 all show redeem_good with
                // the Commodity_consumption title.
                itemView.findViewById<ImageView>(R.id.start).setImageResource(R.mipmap.redeem_good)
                itemView.findViewById<TextView>(R.id.point_name).text = itemView.resources.getString(R.string.Commodity_consumption)
            }
        }
    }
}
