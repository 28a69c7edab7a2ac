/*
 * Shows GreenJoyBeanV2.ListBean entries as rows in a RecyclerView. Each row has the poster's
 * avatar and name, the post date, the title and description, the time since polish_time, a price
 * or ask-to-buy label, and a horizontal strip of images. getItemCount and getItemViewType share
 * one rule: an empty list with showEmptyFoot true yields a single footer row whose button opens
 * the posting screen. onBindViewHolder branches on the holder's view type. A row tap opens the
 * detail screen with the item id, and an image tap opens a full-screen preview of that item's
 * images.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.GreenJoyBeanV2
import com.symebex.carpool.ui.greenjoy.GreenJoyDetailActivityKt
import com.symebex.carpool.ui.greenjoy.GreenJoyPostActivityV2
import com.symebex.carpool.utils.JsonListParser
import com.symebex.carpool.utils.TimeUtils
import com.symebex.carpool.weights.CircleImageView
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.common_utils.AppDateMgr
import com.example.jacky.utils.picvisit.ImagePreview
import com.example.jacky.utils.picvisit.bean.ImageInfo
import java.text.SimpleDateFormat

/**
 * showEmptyFoot is nullable and defaults to false; only an explicit true turns on the footer, and
 * null behaves like false.
 */
class GreenjoyAdapter(private val context: Context?, val beans: List<GreenJoyBeanV2.ListBean>, private val showEmptyFoot: Boolean? = false) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes, compared only against each other in the adapter methods.
     */
    private val normalType = 1
    private val footType = 2

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == footType) {
            return FootHolder(LayoutInflater.from(context).inflate(R.layout.item_market_foot, parent, false))
        }
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_greenjoy, parent, false))
    }

    override fun getItemCount(): Int {
        // An empty list with showEmptyFoot true gives 1 footer row; an empty list with false or
        // null gives 0 rows, so nothing is drawn.
        if (beans.isEmpty() && showEmptyFoot == true) {
            return 1
        }
        return beans.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the only footer position, because the count is 1 in that case.
        return if (beans.isEmpty() && position == 0 && showEmptyFoot == true) {
            footType
        } else {
            normalType
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows have no bean, so returning here keeps beans[position] from being read on an
        // empty list.
        if (holder.itemViewType == footType) {
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.addNew).setOnClickListener {
                val intent = Intent(itemView.context, GreenJoyPostActivityV2::class.java)
                itemView.context?.startActivity(intent)
            }
            return
        }
        val itemView = holder.itemView
        // Inside apply, user, post_time, images and the other names resolve to fields of the bean
        // at this position.
        beans[position].apply {
            itemView.findViewById<RelativeLayout>(R.id.itemLayout).setOnClickListener {
                val intent = Intent(itemView.context, GreenJoyDetailActivityKt::class.java)
                intent.putExtra("mId", beans[position].id)
                itemView.context.startActivity(intent)
            }
            // The avatar address is a fixed base with user.imgpath appended; the default avatar
            // drawable is the placeholder.
            ImageLoader.getInstance().loadImage(itemView.context, "http://gitsite.net/carpool/images/users/" + user.imgpath, itemView.findViewById<CircleImageView>(R.id.head), R.drawable.nim_avatar_default)
            itemView.findViewById<TextView>(R.id.name).text = user.name

            // post_time is parsed by AppDateMgr.string2Date and formatted again as date only, so
            // the time of day is dropped.
            val simpleFormatter = SimpleDateFormat("yyyy-MM-dd")
            itemView.findViewById<TextView>(R.id.time).text = simpleFormatter.format(AppDateMgr.string2Date(post_time))
            itemView.findViewById<TextView>(R.id.content_tv).text = "$title  $desc"
            // Elapsed milliseconds are now minus the parsed polish_time, and formatTimeAgo turns
            // that difference into text.
            itemView.findViewById<TextView>(R.id.local).text = TimeUtils.formatTimeAgo(System.currentTimeMillis() - TimeUtils.parseToMillis(polish_time))
            // compareTo runs only when is_seller is non-null, so only 0 shows the ask-to-buy
            // label; for null, null?.compareTo(0) is null rather than 0, so price_str is shown.
            if (is_seller?.compareTo(0) == 0) {
                itemView.findViewById<TextView>(R.id.price).text = itemView.resources.getString(R.string.ask_buy)
            } else {
                itemView.findViewById<TextView>(R.id.price).text = price_str.toString()

            }
            // Rows are recycled, so clearing the adapter first keeps a previous item's images from
            // showing when this item sets none.
            itemView.findViewById<RecyclerView>(R.id.gv_img).adapter = null
            // images is a string passed to JsonListParser.parseImgPaths; the strip is filled only
            // when it is longer than one character, otherwise it stays cleared.
            if (images.length > 1) {
                val layoutManager = LinearLayoutManager(itemView.context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                itemView.findViewById<RecyclerView>(R.id.gv_img).layoutManager = layoutManager
                val imageUrls = JsonListParser.parseImgPaths(images)
                // A null parse result leaves the strip empty.
                if (imageUrls != null) {
                    val adapter = GreenPicAdapter(imageUrls)
                    itemView.findViewById<RecyclerView>(R.id.gv_img).adapter = adapter
                    // The lambda's position is the index of the tapped image; it shadows the row
                    // position and becomes the preview's starting index.
                    adapter.setOnItemClickListener { _, _, position ->
                        val imageUrlsEx = JsonListParser.parseImgPaths(beans[holder.layoutPosition].images)
                        // The image list is parsed again from the bean at holder.layoutPosition,
                        // read at tap time, rather than from the position captured at bind time.
                        if (imageUrlsEx != null) {
                            // Each path is used as both the origin and the thumbnail address.
                            val infos = ArrayList<ImageInfo>()
                            imageUrlsEx.forEach {
                                val info = ImageInfo()
                                info.setOriginUrl(it.path)
                                info.setThumbnailUrl(it.path)
                                infos.add(info)
                            }
                            // 显示大图
                            ImagePreview
                                    .getInstance()
                                    .setContext(itemView.context)
                                    .setImageInfoList(infos)
                                    .setIndex(position)
                                    .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                                    .setShowDownButton(true)
                                    .setShowCloseButton(false)
                                    .setShowErrorToast(false)
                                    .setErrorPlaceHolder(R.drawable.load_failed) // 设置加载失败的默认占位符
                                    .start()

                        }
                    }
                }
            }
        }
    }

}
