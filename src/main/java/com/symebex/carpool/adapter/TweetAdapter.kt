/*
 * Renders a fixed list of feed posts in a RecyclerView, binding author, time, topic, text,
 * comments, like summary, attached images and an optional forwarded post into each item. User
 * actions are not handled here: taps are passed to nullable lambda fields that the host assigns,
 * and a tap on an action whose lambda is unset does nothing. The cached current user is read once,
 * when the adapter is built, and is used only to leave the viewer's own entry out of the liker
 * names. Image attachments go through loadImages, which parses them and lays out a one-, two- or
 * three-slot grid. A displayMode of 2 hides the action, menu and forward areas after everything
 * else is bound.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.symebex.carpool.R
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.TweetLikes
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.bbs.UserPageActivity
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.TimeUtils
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.utils.picvisit.ImagePreview
import com.example.jacky.utils.picvisit.bean.ImageInfo
import com.google.gson.Gson
import kotlinx.android.synthetic.main.item_tweet.view.*

class TweetAdapter(private val context: Context?, private val tweets: List<TweetData>, private val displayMode: Int?) : RecyclerView.Adapter<TweetAdapter.ViewHolder>() {

    // Read once at construction, so a user cached later is not seen until a new adapter is
    // created.
    private val currentUser: User? = CacheManager.getInstance().get(User::class.java, "User")

    // The position passed to these callbacks is the one captured when the item was bound. It can
    // be stale if the list changes without a rebind.
    var menuListener: ((data: TweetData, position: Int)->Unit)? = null
    var commentListener: ((data: TweetData, position: Int)->Unit)? = null
    var likeListener: ((data: TweetData, position: Int)->Unit)? = null
    var forwardListener: ((data: TweetData)->Unit)? = null
    var topicListener: ((data: TweetData)->Unit)? = null
    var itemListener: ((data: TweetData)->Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tweet, parent, false))
    }

    override fun getItemCount(): Int {
        return tweets.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val data = tweets[position]

        itemView.userIcon.setOnClickListener { UserPageActivity.start(itemView.context, data.user.uid) }

        itemView.forward.setOnClickListener { forwardListener?.invoke(data) }

        // The first argument is the elapsed time in milliseconds, now minus the parsed post time.
        // The company name is passed with it.
        itemView.postInfo.text = TimeUtils.formatTimeAgoWithTopic(System.currentTimeMillis() - TimeUtils.parseToMillis(data.post_time), data.user.companyname)

        // Only the first topic is shown, wrapped as "#name#". The click listener is set even when
        // the label is hidden.
        if (!data.topic?.getOrNull(0)?.name.isNullOrEmpty()) {
            itemView.topicName.visibility = View.VISIBLE
            itemView.topicName.text = "#" + data.topic?.getOrNull(0)?.name + "#"
        } else itemView.topicName.visibility = View.GONE
        itemView.topicName.setOnClickListener { topicListener?.invoke(data) }

        //显示点赞或取消点赞
        itemView.likeText.text = if (data.is_liked) {
            itemView.resources.getString(R.string.has_liked)
        } else {
            itemView.resources.getString(R.string.market_like)
        }
        itemView.likeImg.isSelected = data.is_liked
        itemView.like.setOnClickListener {
            likeListener?.invoke(data, position)
        }

        itemView.comment.setOnClickListener {
            commentListener?.invoke(data, position)
        }

        /**显示作者名字**/
        if (data.user.department != null) {
            if (data.user.department?.contains(data.user.companyname)!!) {
                if (data.user.department!!.replace(data.user.companyname, "").replace(",", "/").endsWith("/")) {
                    itemView.userName.text = data.user.nativename + data.user.department!!.replace(data.user.companyname, "").replace(",", "/")
                } else {
                    itemView.userName.text = data.user.nativename + "/" + data.user.department!!.replace(data.user.companyname, "").replace(",", "/")
                }
            } else {
                itemView.userName.text = data.user.nativename + "/" + data.user.department!!.replace(",", "/")
            }
        } else {
            itemView.userName.text = data.user.nativename
        }

        itemView.topicContent.text = data.content
        // The avatar URL is the fixed base with imgpath appended. The default avatar drawable is
        // passed as the placeholder.
        ImageLoader.getInstance().loadImage(itemView.context, "http://images.example/carpool/images/users/" + data.user.imgpath, itemView.userIcon, 1, R.drawable.nim_avatar_default)

        itemView.menuLayout.setOnClickListener { menuListener?.invoke(data, position) }

        /**显示评论**/
        itemView.replyRv.layoutManager = LinearLayoutManager(itemView.context)
        val commentAdapter = TopicReplyAdapter(itemView.context, data.comments)
        commentAdapter.onReplyClick = { itemListener?.invoke(data) }
        itemView.replyRv.adapter = commentAdapter
        itemView.itemLayout.setOnClickListener { itemListener?.invoke(data) }

        // Shows how many comments exist beyond two. For example, comment_count 5 passes "3" to
        // more_comment_count.
        if (data.statistical.comment_count > 2) {
            itemView.applyCount.visibility = View.VISIBLE
            itemView.applyCount.text = itemView.resources.getString(R.string.more_comment_count, (data.statistical.comment_count - 2).toString())
        } else {
            itemView.applyCount.visibility = View.GONE
        }

        /**显示点赞**/
        val likeList = ArrayList<TweetLikes>()
        likeList.addAll(data.likers)
        val likeName: String
        var likePeopleText = itemView.resources.getString(R.string.first_like)
        // Visibility depends on the full liker list, before the viewer's own entry is removed.
        if (likeList.isNotEmpty()) {
            itemView.likeLayout.visibility = View.VISIBLE
            // 找出登录用户自己的点赞
            var bef: TweetLikes? = null
            likeList.forEachIndexed { _, userBean ->
                if (userBean.user.uid == currentUser?.uid) bef = userBean
            }
            likeList.remove(bef)
            // Every name is prefixed with "、" and optionally followed by "/department". For likers
            // A (department "X,Y") and B this gives "、A/X,Y、B", which later becomes "A/X/Y、B" once
            // commas are replaced and substring(1) drops the leading separator.
            likeName = StringBuilder().run {
                for (item in likeList) {
                    append("、").append(item.user.nativename).append(item.user.department?.let { "/$it" } ?: "")
                }; toString()
            }

            // If the viewer liked and no one else is listed, the "you first" text is used. If the
            // list and the viewer's like are both empty, likeName is empty and first_like stays.
            if (data.is_liked && likeList.isEmpty()) likePeopleText = itemView.resources.getString(R.string.you_first_like)
            else if (likeName.isNotEmpty() && likeName.length > 1)
                if (data.is_liked) {
                    // Here like_count exceeds the listed names plus the viewer. For example,
                    // like_count 5 with 2 other names gives 5 > 3, and "3" is passed as the count.
                    if (data.statistical.like_count > likeList.size + 1) {
                        val member = likeName.replace(",", "/").substring(1, likeName.length)
                        likePeopleText = itemView.resources.getString(R.string.like_member_more, member, (data.statistical.like_count - likeList.size).toString())
                    } else {
                        val member = likeName.replace(",", "/").substring(1, likeName.length)
                        likePeopleText = itemView.resources.getString(R.string.like_member, member)
                    }
                } else {
                    // For a viewer who has not liked, like_count 4 with 2 listed names passes "2"
                    // to like_member_other. Equal counts fall through to one_like.
                    if (data.statistical.like_count > likeList.size) {
                        val member = likeName.replace(",", "/").substring(1, likeName.length)
                        likePeopleText = itemView.resources.getString(R.string.like_member_other, member, (data.statistical.like_count - likeList.size).toString())
                    } else {
                        val member = likeName.replace(",", "/").substring(1, likeName.length)
                        likePeopleText = itemView.resources.getString(R.string.one_like, member)
                    }
                }
        } else {
            itemView.likeLayout.visibility = View.GONE
        }
        itemView.likePeople.text = likePeopleText

        /**显示图片**/
        itemView.fromImgLayout.findViewById<View>(R.id.imgLayout).apply {
            loadImages(data.attachment, this)
        }

        /**显示转发**/
        if (data.source_tweet != null) {
            itemView.sourceLayout.visibility = View.VISIBLE
            itemView.sourceContent.text = data.source_tweet!!.content
            itemView.sourceImgLayout.apply {
                loadImages(data.source_tweet?.attachment, this)
            }
            itemView.sourceUserName.text = if (data.source_tweet?.user?.department != null) {
                data.source_tweet?.user?.nativename + "/" + data.source_tweet?.user?.department?.replace(",", "/")
            } else {
                data.source_tweet?.user?.nativename
            }
        } else {
            itemView.sourceLayout.visibility = View.GONE
        }
        // A tap here passes the forwarded post, not the outer one, to itemListener. When there is
        // no forwarded post, the tap does nothing.
        itemView.sourceLayout.setOnClickListener {
            data.source_tweet?.let { it1 -> itemListener?.invoke(it1) }
        }

        // Applied last so that it overrides the visibility set above. Any other value, including
        // null, leaves those areas as bound.
        if (displayMode == 2) {
            itemView.sourceLayout.visibility = View.GONE
            itemView.operateLayout.visibility = View.GONE
            itemView.bottomLayout.visibility = View.GONE
            itemView.menuLayout.visibility = View.GONE
        }
    }

    // Holds no view fields. Views are reached through the synthetic properties on itemView.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // The attachment is turned into text with toString and parsed by Gson as a JSON array. A null
    // or unparsable value is caught, leaving the list empty, so the grid is hidden.
    private fun loadImages(o: Any?, view: View) {
        val imagesUrl = ArrayList<String>()
        try {
            imagesUrl.addAll(Gson().fromJson(o.toString(), ArrayList::class.java) as List<String>)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when (imagesUrl.size) {
            0 -> view.imgLayout.visibility = View.GONE
            // With one image, imgA takes the whole row and the right column is hidden.
            1 -> {
                view.imgLayout.visibility = View.VISIBLE
                view.imgA.visibility = View.VISIBLE
                view.rightImgLayout.visibility = View.GONE
                val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                view.imgA.layoutParams = params
                //加载图片
                ImageLoader.getInstance().loadImage(view.context, imagesUrl[0].toString(), view.imgA, 0, R.drawable.ic_img_loading)
            }
            // With two images, imgA and imgB are shown and the bottom-right slot is hidden.
            2 -> {
                view.imgLayout.visibility = View.VISIBLE
                view.rightImgLayout.visibility = View.VISIBLE
                view.rightBottomImgLayout.visibility = View.GONE
                val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                view.imgA.layoutParams = params
                //加载图片
                ImageLoader.getInstance().loadImage(view.context, imagesUrl[0], view.imgA, 0, R.drawable.ic_img_loading)
                ImageLoader.getInstance().loadImage(view.context, imagesUrl[1], view.imgB, 0, R.drawable.ic_img_loading)
            }
            else -> {
                view.imgLayout.visibility = View.VISIBLE
                view.rightImgLayout.visibility = View.VISIBLE
                view.rightBottomImgLayout.visibility = View.VISIBLE
                // With three or more images, imgA gets weight 1.7 against the right column, and
                // only the first three URLs are drawn.
                val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.7f)
                view.imgA.layoutParams = params
                //加载图片
                ImageLoader.getInstance().loadImage(view.context, imagesUrl[0], view.imgA, 0, R.drawable.ic_img_loading)
                ImageLoader.getInstance().loadImage(view.context, imagesUrl[1], view.imgB, 0, R.drawable.ic_img_loading)
                ImageLoader.getInstance().loadImage(view.context, imagesUrl[2], view.imgC, 0, R.drawable.ic_img_loading)
                if (imagesUrl.size == 3) {
                    view.imgExtra.visibility = View.GONE
                    view.halfTransparentBg.visibility = View.GONE
                } else if (imagesUrl.size > 3) {
                    view.imgExtra.visibility = View.VISIBLE
                    view.imgExtra.text = "+" + (imagesUrl.size - 3)
                    view.halfTransparentBg.visibility = View.VISIBLE
                }
            }
        }
        /**
         * Each of the three slots gets a listener, even when hidden. A tap opens a preview of
         * every parsed URL, starting at that slot's index.
         */
        val imgList = arrayListOf<ImageView>(view.imgA, view.imgB, view.imgC)
        imgList.forEachIndexed { index, _ ->
            imgList[index].setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The full URL list is used for both the original and the thumbnail of each
                    // preview entry.
                    val imgs = ArrayList<ImageInfo>()
                    for (url in imagesUrl) {
                        val img = ImageInfo()
                        img.setOriginUrl(url)
                        img.setThumbnailUrl(url)
                        imgs.add(img)
                    }
                    ImagePreview.getInstance().setContext(view.context)
                            .setImageInfoList(imgs)
                            .setIndex(index)
                            .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                            .setShowIndicator(true)
                            .setEnableDragClose(false)
                            .setEnableClickClose(false)
                            .setErrorPlaceHolder(R.drawable.load_failed)
                            .start()
                }
            })
        }
    }

}
