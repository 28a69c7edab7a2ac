/*
 * Shows the user's own GreenJoyBean posts as RecyclerView rows: title, date, view and like counts,
 * a price or an ask-to-buy label, and the first image. The row's delete, finish and polish buttons
 * do nothing themselves. Taps are passed to the callback properties, which the owner assigns after
 * construction. Tapping the row body opens the detail screen with the post id. A status of -1
 * marks the post as sold and disables finish and polish.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.GreenJoyBean
import com.symebex.carpool.ui.greenjoy.GreenJoyDetailActivityKt
import com.symebex.carpool.utils.JsonListParser
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.common_utils.AppDateMgr
import kotlinx.android.synthetic.main.item_green_my_post.view.*
import java.text.SimpleDateFormat

class MyPostAdapterKt(private val context: Context?, private val items: List<GreenJoyBean.ListBean>) :
        RecyclerView.Adapter<MyPostAdapterKt.ViewHolder>() {
    /**
     * Each callback receives the post id, and the delete and finish callbacks also get the adapter
     * position; while a callback is null, its tap is ignored.
     */
    var deleteListener: ((Int, Int) -> Unit)? = null
    var finishListener: ((Int, Int) -> Unit)? = null
    var polishListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_green_my_post, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val item = items[position]
        // Both branches set the same properties because holders are recycled, so an unset property
        // would keep the state of the row bound before.
        if (item.status == -1) {
            itemView.finish.text = itemView.resources.getString(R.string.has_sell)
            itemView.finish.isEnabled = false
            itemView.polish.isEnabled = false
            itemView.statusTxt.text = itemView.resources.getString(R.string.has_sell)
            itemView.statusTxt.setBackgroundResource(R.drawable.ic_sell)
        } else {
            itemView.finish.text = itemView.resources.getString(R.string.selled)
            itemView.finish.isEnabled = true
            itemView.polish.isEnabled = true
            itemView.statusTxt.text = itemView.resources.getString(R.string.green_selling)
            itemView.statusTxt.setBackgroundResource(R.drawable.ic_selled)
        }
        itemView.name.text = item.title
        // post_time is parsed by AppDateMgr.string2Date and shown as year-month-day only.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        itemView.time.text = simpleDateFormat.format(AppDateMgr.string2Date(item.post_time))
        itemView.visit.text = itemView.context.resources.getString(R.string.market_view_2) + " " + item.statistical?.view_count
        itemView.like.text = itemView.context.resources.getString(R.string.market_like_2) + " " + item.statistical?.like_count
        // An is_seller value of 0 shows the ask-to-buy string in the price field instead of
        // price_str.
        if (item.is_seller == 0) {
            itemView.price.text = itemView.context.resources.getString(R.string.ask_buy)
        }else{
            itemView.price.text = item.price_str
        }
        // images holds JSON text: "[]" has length 2 and is still parsed, but it yields an empty
        // list, which the next check handles.
        if (item.images.length > 1) {
            val imgPaths = JsonListParser.parseImgPaths(item.images)
            if (imgPaths.isNotEmpty())
                ImageLoader.getInstance().loadImage(itemView.context, imgPaths[0].path, itemView.head, R.drawable.ic_img_loading)
        }

        // The position passed is the one captured when this row was bound.
        itemView.delete.setOnClickListener { deleteListener?.invoke(item.id, position) }
        itemView.finish.setOnClickListener { finishListener?.invoke(item.id, position) }
        itemView.polish.setOnClickListener { polishListener?.invoke(item.id) }
        itemView.itemLayout.setOnClickListener {
            val intent = Intent(itemView.context, GreenJoyDetailActivityKt::class.java)
            intent.putExtra("mId", item.id)
            itemView.context.startActivity(intent)
        }
    }

    /**
     * The holder keeps no fields of its own, because views are reached through synthetic accessors
     * on itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
