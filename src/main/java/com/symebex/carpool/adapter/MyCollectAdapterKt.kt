/*
 * Binds a list of GreenJoyBean.ListBean items into item_green_joy_collection rows for a
 * RecyclerView. Each row shows the poster's avatar and name, dates, text, view and like counts, a
 * sold or selling badge and a price. onCreateViewHolder inflates a row and onBindViewHolder fills
 * it from data. When an item has images, it nests a horizontal GreenPicAdapter strip, and tapping
 * the strip opens ImagePreview over that item's images. Row and cancel taps go to two nullable
 * callbacks with the item's id, so the owner sets these callbacks before rows are tapped.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symebex.carpool.R
import com.symebex.carpool.bean.GreenJoyBean
import com.symebex.carpool.utils.JsonListParser
import com.symebex.carpool.utils.TimeUtils
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.common_utils.AppDateMgr
import com.example.jacky.utils.picvisit.ImagePreview
import com.example.jacky.utils.picvisit.bean.ImageInfo
import kotlinx.android.synthetic.main.item_green_joy_collection.view.*
import java.text.SimpleDateFormat

class MyCollectAdapterKt(private val context: Context?, mData: List<GreenJoyBean.ListBean>)
    : RecyclerView.Adapter<MyCollectAdapterKt.ViewHolder>() {

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * Both callbacks receive the bean's id, not the adapter position: this one for taps on
     * itemLayout, cancelListener for taps on cancel; while null, the tap does nothing.
     */
    var itemClickListener : ((Int) -> Unit?)? = null
    var cancelListener : ((Int) -> Unit?)? = null

    /**
     * The list is kept as passed in and read by both getItemCount and binding, so the caller owns
     * its contents.
     */
    val data = mData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_green_joy_collection, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int { return data.size }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        with(holder.itemView){
            ImageLoader.getInstance().loadImage( context,
                    "http://images.example/carpool/images/users/" + bean.user.imgpath,
                    head,1,R.drawable.nim_avatar_default)
            name.text = bean.user.name
            val sdf= SimpleDateFormat("yyyy-MM-dd")

            // post_time is parsed by AppDateMgr.string2Date and reformatted to year-month-day
            // only, so any time of day it carried is not shown.
            time.text = sdf.format(AppDateMgr.string2Date(bean.post_time))

            content_tv.text = "${bean.title}  ${bean.desc}"

            // The parsed polish_time is subtracted from the current clock, and the elapsed
            // milliseconds are formatted by TimeUtils.formatTimeAgo.
            local.text = TimeUtils.formatTimeAgo(System.currentTimeMillis() - TimeUtils.parseToMillis(bean.polish_time))
            visit.text = "${context.resources.getString(R.string.market_view_2)} ${bean.statistical.view_count}"//浏览：
            like.text ="${context.resources.getString(R.string.market_like_2)} ${bean.statistical.like_count}"//点赞：
            // Only status -1 counts as sold; every other value shows the selling badge.
            if (bean.status == -1) {
                statusTxt.text = resources.getString(R.string.has_sell)//已售出
                statusTxt.setBackgroundResource(R.drawable.ic_sell)
            } else {
                statusTxt.text = resources.getString(R.string.green_selling)//在售
                statusTxt.setBackgroundResource(R.drawable.ic_selled)
            }
            // is_seller 0 shows the ask-to-buy label in place of price_str.
            if (bean.is_seller == 0) {
                price.text = context.resources.getString(R.string.ask_buy)//求购
            } else
                price.text = bean.price_str

            // Clears any gallery left from the item this recycled row showed before, so items that
            // skip the branch below display none.
            gv_img.adapter = null
            // The nested strip is built only when bean.images has length above one; otherwise the
            // row keeps the cleared, empty gallery.
            if(bean.images.length>1 ){
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                gv_img.layoutManager = linearLayoutManager
                val list = JsonListParser.parseImgPaths(bean.images)
                // If parsing yields null, no adapter is set and the strip stays empty.
                list?.apply {

                    val adapter = GreenPicAdapter(this)
                    gv_img.adapter =adapter
                    // The tap handler parses data[position].images again and builds ImageInfo
                    // entries that use each path as both the full and thumbnail URL. It then opens
                    // ImagePreview at the tapped index pos, with drag-to-close on and the close
                    // and download buttons off.
                    adapter.setOnItemClickListener{ adapter, view, pos ->
                        val jsonListParser = JsonListParser.parseImgPaths(data[position].images)
                        jsonListParser?.apply {
                            val imageLis =  ArrayList<ImageInfo>()
                            this.forEach {
                                val img = ImageInfo()
                                img.originUrl =  it.path
                                img.thumbnailUrl = it.path
                                imageLis.add(img)

                            }
                            ImagePreview
                                    .getInstance().setContext(context)
                                    .setImageInfoList(imageLis)
                                    .setIndex(pos)
                                    .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                                    .setEnableDragClose(true)
                                    .setShowCloseButton(false)
                                    .setShowDownButton(false)
                                    .setErrorPlaceHolder(R.drawable.load_failed)
                                    .start()
                        }
                    }
                }
            }

            cancel.setOnClickListener { cancelListener?.invoke(bean.id) }
            itemLayout.setOnClickListener { itemClickListener?.invoke(bean.id) }
        }
    }
}
