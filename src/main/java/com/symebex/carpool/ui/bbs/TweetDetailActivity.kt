/*
 * Shows one tweet's detail screen, filled either from a TweetData passed in the "data" extra or
 * fetched by id from the "id" extra through the presenter. onCreate runs initData, initView and
 * initEvent in that order, so views get bound before listeners are attached. bindTweet fills the
 * header, attachment grids and a three-page ViewPager (forwards, replies, likes) whose page is
 * kept in step with the radio buttons. Likes, comments, deletion, making private and WeChat
 * sharing go to the presenter. Results come back through showSuccess, which branches on the tag in
 * args[0] and updates the local tweetData and TweetCache.
 */
package com.symebex.carpool.ui.bbs

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.base.BaseFragmentAdapter
import com.symebex.carpool.base.MyApplication
import com.symebex.carpool.bean.CommentList
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.TweetLikes
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.bbs.cache.TweetCache
import com.symebex.carpool.ui.bbs.fragment.LikeFragment
import com.symebex.carpool.ui.bbs.fragment.ReplyFragment
import com.symebex.carpool.ui.bbs.fragment.TweetFragment
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.HashUtils
import com.symebex.carpool.utils.HttpHeaderUtils
import com.symebex.carpool.utils.Logger
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.CopyPopup
import com.symebex.carpool.view.InputPopup
import com.symebex.carpool.view.TweetActionPopup
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.example.jacky.utils.picvisit.ImagePreview
import com.example.jacky.utils.picvisit.bean.ImageInfo
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_tweet_detail.*

@BindPresenter(BbsPresenter::class)
class TweetDetailActivity : AbstractMvpAppCompatActivity<BbsView, BbsPresenter>(), BbsView {

    private var tweetData: TweetData? = null //点赞等都是对本地对象操作
    // Kept between bindTweet calls so a rebind reuses the same instance, which showSuccess later
    // calls prependComment on.
    private var replyFragment: ReplyFragment? = null
    private var tweetFragment: TweetFragment? = null
    // Read from CacheManager under the "User" key; its nativename goes into share text and its uid
    // is used to find the user's own like record.
    private var currentUser: User? = null
    // Set only when the intent carries an "id" extra; requestTweetDetail falls back to 0 when it
    // is still null.
    private var tweetId: Int? = null
    // Passed unchanged as the scene of every WeChat share request; nothing here changes it from 0.
    private var shareScene: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tweet_detail)
        initData()
        initView()
        initEvent()
    }

    private fun requestTweetDetail() {
        // The presenter answers asynchronously through showSuccess with a TweetData, which
        // replaces tweetData and triggers a rebind.
        presenter.loadTweetDetail(tweetId ?: 0)
    }

    override fun initData() {
        currentUser = CacheManager.getInstance().getObject(User::class.java, "User")
        // May be null, for example when only an id is passed; initView then binds nothing until
        // the network result arrives.
        tweetData = intent.getSerializableExtra("data") as TweetData?
        val tid = intent.getIntExtra("id", -1)
        // -1 is the default for a missing extra, so the fetch runs only when a caller supplied an
        // id, even if "data" was also given.
        if (tid != -1) {
            tweetId = tid
            requestTweetDetail()
        }
    }

    override fun initView() {
        if (tweetData != null) bindTweet(tweetData!!)
    }


    // Makes a WeChat transaction id by appending the current millisecond time, e.g. "text" at
    // 12345 ms gives "text12345"; a null id yields the bare time.
    private fun makeTransactionId(id: String?): String {
        return if (id == null) System.currentTimeMillis().toString()
        else id + System.currentTimeMillis()
    }

    override fun initEvent() {

        menuLayout.setOnClickListener(ShareClickListener())
        userIcon.setOnClickListener({ UserPageActivity.start(this, tweetData?.user?.uid ?: 0) })

        likeLayout.setOnClickListener({
            // Sends -1 to undo an existing like and 1 to add one; the local like state is changed
            // only after the presenter reports success.
            presenter.addLike(tweetData?.id.toString(), if (tweetData?.is_liked == true) -1 else 1)
        })

        transpondLayout.setOnClickListener({
            val intent = Intent(context, PostTopicActivity::class.java)
            intent.putExtra("data", tweetData)
            startActivity(intent)
        })

        // Maps each count button to a pager page: forwards 0, replies 1, likes 2. This must match
        // the fragment order in bindTweet.
        radioGroup.setOnCheckedChangeListener({ _, checkedId ->

            when (checkedId) {
                R.id.transpondCount ->
                    viewPager.currentItem = 0
                R.id.replyCount ->
                    viewPager.currentItem = 1
                R.id.likeCount ->
                    viewPager.currentItem = 2
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // All three are cleared first so only the button for the newly shown page stays
                // checked when the page is swiped rather than tapped.
                clearCountChecks()
                when (position) {
                    0 -> transpondCount.isChecked = true
                    1 -> replyCount.isChecked = true
                    2 -> likeCount.isChecked = true
                }
            }
        })

        topicName.setOnClickListener({
            val i = Intent(context, TweetFilterActivity::class.java)
            i.putExtra("data", tweetData)
            startActivity(i)
        })

        commentLayout.setOnClickListener(CommentClickListener())

        //长按复制
        itemLayout.setOnLongClickListener({
            // Anonymous subclass of CopyPopup, built fresh on every long press and shown centred
            // over parentLayout.
            val copyPopup = object : CopyPopup(context as Activity, R.layout.pop_copy_content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            }
            copyPopup.show(parentLayout, Gravity.CENTER, 0, 0)
            copyPopup.setOnConfirmListener(object : CopyPopup.OnConfirmListener {
                override fun onConfirm() {
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData = ClipData.newPlainText("Label", topicContent.text.toString())
                    // Puts the tweet's visible text on the system clipboard as plain text.
                    cm.primaryClip = mClipData
                    ToastUtils.show2(resources.getString(R.string.copy_success))
                }

            })
            // Returning true consumes the long press so it is not also handled as a normal click.
            true
        })

    }

    private fun clearCountChecks() {
        transpondCount.isChecked = false
        replyCount.isChecked = false
        likeCount.isChecked = false
    }

    // Can run twice, once from initView with the intent data and again when the fetched tweet
    // arrives, so it rebuilds the adapter each time.
    private fun bindTweet(data: TweetData) {
        val fragments = mutableListOf<Fragment>()
        // Fragments are created once and reused on rebinds; only LikeFragment is made new on every
        // call.
        fragments.add(tweetFragment ?: TweetFragment.newInstance(tweetData?.id, 2).apply { tweetFragment = this })
        fragments.add(replyFragment ?: ReplyFragment.newInstance(tweetData).apply { replyFragment = this })
        fragments.add(LikeFragment.newInstance(tweetData?.id ?: 0))


        // Empty titles because the radio buttons above the pager act as the tab labels.
        val titles = arrayListOf("", "", "")

        val adapter = BaseFragmentAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = adapter
        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate them.
        viewPager.offscreenPageLimit = 3
        // Opens on the replies page, matching index 1 in the radio group mapping.
        viewPager.currentItem = 1

        replyCount.text = resources.getString(R.string.comment_count, data.statistical.comment_count.toString())
        likeCount.text = resources.getString(R.string.like_count, data.statistical.like_count.toString())
        transpondCount.text = resources.getString(R.string.forward_count, data.statistical.forward_count.toString())
        likeText.text = if (data.is_liked) resources.getString(R.string.has_liked) else resources.getString(R.string.market_like)
        likeIcon.isSelected = data.is_liked
        postInfo.text = data.post_time
        // The topic label is shown only when the first topic has a non-empty name, wrapped as
        // "#name#".
        if (!data.topic?.firstOrNull()?.name.isNullOrEmpty()) {
            topicName.visibility = View.VISIBLE
            topicName.text = "#${data.topic?.firstOrNull()?.name}#"
        } else topicName.visibility = View.GONE
        // Department commas become slashes, e.g. name "Li" with department "A,B" shows "Li/A/B".
        userName.text = if (data.user.department != null) "${data.user.nativename}/${data.user.department.replace(",", "/")}" else data.user.nativename
        topicContent.text = data.content
        ImageLoader.getInstance().loadImage(context, "http://images.example/carpool/images/users/" + data.user.imgpath, userIcon, R.drawable.nim_avatar_default)
        val attaFrom = mutableListOf<String>()
        try {

            attaFrom.addAll(Gson().fromJson(data.attachment.toString(), ArrayList::class.java) as List<String>)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bindAttachments(data.attachment, fromImgLayout)


        Logger.logDebug("-----att:" + data.attachment)

        // A forwarded tweet shows its source's text, images and author in the nested source block,
        // using the same attachment layout logic.
        if (data.source_tweet != null) {

            sourceLayout.visibility = View.VISIBLE
            sourceContent.text = data.source_tweet?.content
            bindAttachments(data.source_tweet!!.attachment, findViewById<View>(R.id.sourceImgLayout))

            sourceUserName.apply {
                if (data.source_tweet?.user?.department != null) {
                    this.text = "${data.source_tweet?.user?.nativename}/${data.source_tweet?.user?.department?.replace(",", "/")}"
                } else {
                    this.text = data.source_tweet?.user?.nativename
                }
            }
        } else {
            sourceLayout.visibility = View.GONE
        }
        // Opens another detail screen with the source tweet as "data" and no "id", so that screen
        // binds the passed object and does not fetch.
        sourceLayout.setOnClickListener { _ ->
            val intent = Intent(context , TweetDetailActivity::class.java )
            intent.putExtra("data" , data.source_tweet )
            startActivity(intent)
        }
    }


    // Parses att's string form as a JSON array of image URLs; on a parse error the list stays
    // empty and the grid is hidden.
    private fun bindAttachments(att: Any?, imgLayout: View) {
        val attaSource = mutableListOf<String>()
        try {
            attaSource.addAll(Gson().fromJson(att.toString(), ArrayList::class.java) as List<String>)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Layout depends on count: 1 fills the row with imgA alone; 2 shows imgA beside imgB; 3 or
        // more shows imgA, imgB and imgC, with imgA weighted 1.7.
        when (attaSource.size) {
            0 -> {
                imgLayout.findViewById<LinearLayout>(R.id.imgLayout).visibility = View.GONE
            }
            1 -> {
                imgLayout.findViewById<LinearLayout>(R.id.imgLayout).visibility = View.VISIBLE
                imgLayout.findViewById<ImageView>(R.id.imgA).visibility = View.VISIBLE
                imgLayout.findViewById<LinearLayout>(R.id.rightImgLayout).visibility = View.GONE
                // Weight 1 with width 0 makes imgA share the row by weight rather than by its own
                // width.
                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                imgLayout.findViewById<ImageView>(R.id.imgA).layoutParams = layoutParams
                ImageLoader.getInstance().loadImage(imgLayout.context, attaSource[0], imgLayout.findViewById<ImageView>(R.id.imgA), 0, R.drawable.ic_img_loading)
            }
            2 -> {
                imgLayout.findViewById<LinearLayout>(R.id.imgLayout).visibility = View.VISIBLE
                imgLayout.findViewById<LinearLayout>(R.id.rightImgLayout).visibility = View.VISIBLE
                imgLayout.findViewById<RelativeLayout>(R.id.rightBottomImgLayout).visibility = View.GONE
                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                imgLayout.findViewById<ImageView>(R.id.imgA).layoutParams = layoutParams
                ImageLoader.getInstance().loadImage(imgLayout.context, attaSource[0], imgLayout.findViewById<ImageView>(R.id.imgA), 0, R.drawable.ic_img_loading)
                ImageLoader.getInstance().loadImage(imgLayout.context, attaSource[1], imgLayout.findViewById<ImageView>(R.id.imgB), 0, R.drawable.ic_img_loading)
            }
            else -> {
                imgLayout.findViewById<LinearLayout>(R.id.imgLayout).visibility = View.VISIBLE
                imgLayout.findViewById<LinearLayout>(R.id.rightImgLayout).visibility = View.VISIBLE
                imgLayout.findViewById<RelativeLayout>(R.id.rightBottomImgLayout).visibility = View.VISIBLE
                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.7f)
                imgLayout.findViewById<ImageView>(R.id.imgA).layoutParams = layoutParams
                ImageLoader.getInstance().loadImage(imgLayout.context, attaSource[0], imgLayout.findViewById<ImageView>(R.id.imgA), 0, R.drawable.ic_img_loading)
                ImageLoader.getInstance().loadImage(imgLayout.context, attaSource[1], imgLayout.findViewById<ImageView>(R.id.imgB), 0, R.drawable.ic_img_loading)
                ImageLoader.getInstance().loadImage(imgLayout.context, attaSource[2], imgLayout.findViewById<ImageView>(R.id.imgC), 0, R.drawable.ic_img_loading)
                // With more than three images only three are shown, and the overlay reads the
                // extra count, e.g. 5 URLs give "+2".
                if (attaSource.size == 3) {
                    imgLayout.findViewById<TextView>(R.id.imgExtra).visibility = View.GONE
                    imgLayout.findViewById<ImageView>(R.id.halfTransparentBg).visibility = View.GONE
                } else if (attaSource.size > 3) {
                    imgLayout.findViewById<TextView>(R.id.imgExtra).visibility = View.VISIBLE
                    imgLayout.findViewById<TextView>(R.id.imgExtra).text = "+${attaSource.size - 3}"
                    imgLayout.findViewById<ImageView>(R.id.halfTransparentBg).visibility = View.VISIBLE
                }
            }
        }
        // All three views get listeners, and the preview opens at the tapped index i over the full
        // URL list, so the fourth and later images can be reached by paging.
        val imageViews = arrayListOf<ImageView>(imgLayout.findViewById<ImageView>(R.id.imgA), imgLayout.findViewById<ImageView>(R.id.imgB), imgLayout.findViewById<ImageView>(R.id.imgC))
        for (i in imageViews.indices) {
            imageViews[i].setOnClickListener {
                val infos = mutableListOf<ImageInfo>()
                for (a in attaSource) {
                    val info = ImageInfo()
                    // The same URL is used as both the original and the thumbnail, so the preview
                    // loads no smaller image first.
                    info.setOriginUrl(a)
                    info.setThumbnailUrl(a)
                    infos.add(info)
                }
                ImagePreview.getInstance()

                        .setContext(this)
                        .setImageInfoList(infos)
                        .setIndex(i)

                        .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                        .setEnableDragClose(true)
                        .setShowCloseButton(false)
                        .setShowDownButton(false)
                        .setErrorPlaceHolder(R.drawable.load_failed)
                        .start()
            }
        }
    }

    // Builds a new action popup for the current tweet on each tap of the menu area.
    inner class ShareClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            val sharePopup = SharePopup(this@TweetDetailActivity, R.layout.pop_bbs_share_v2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, tweetData)
            sharePopup.setOnDelete {

                val tid = tweetData?.id ?: 0
                // Delete sends status -99 with headers signed over the tweet id and that status;
                // success returns through the matching showSuccess branch, which closes the
                // screen.
                presenter.updateTweetStatus(tid, -99, null, HttpHeaderUtils.signedHeaders(tweetData?.id, -99))


            }
            sharePopup.setOnPrivate {

                val tid = tweetData?.id ?: 0
                // Marking private uses the same request with status -98; its success only shows a
                // toast.
                presenter.updateTweetStatus(tid, -98, null, HttpHeaderUtils.signedHeaders(tweetData?.id, -98))


            }
            sharePopup.setOnShare {
     val api = WXAPIFactory.createWXAPI(context, MyApplication.WX_APP_ID, true)
            api.registerApp(MyApplication.WX_APP_ID)

        // Stops before building a request when WeChat is missing, since sendReq needs the
        // installed app.
        if (!api.isWXAppInstalled) {
            // 提醒用户没有按照微信
            ToastUtils.show2( resources.getString(R.string.no_wechat))
            return@setOnShare
        }

        // The share text carries a hash of "tweet_" plus the id rather than the raw id, together
        // with the current user's name.
        val shareLink =  HashUtils.hash(  "tweet_" + tweetData?.id)

        val text = resources.getString(R.string.tweet_share_content, currentUser?.nativename,shareLink )
        val textObj = WXTextObject()
        textObj.text = text
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = text
        val req = SendMessageToWX.Req()
        req.transaction = makeTransactionId("text")
        req.message = msg
        req.scene = shareScene

        api.sendReq(req)

            }
            sharePopup.show(parentLayout, Gravity.BOTTOM, 0, 0)
        }


        inner class SharePopup(activity: FragmentActivity, layoutRes: Int, width: Int, height: Int, data: TweetData?) : TweetActionPopup(activity, layoutRes, width, height, data)
    }

    inner class CommentClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // The trailing 1 is passed as the InputPopup type; the callback receives the typed
            // text as it.
            val commentPopup = CommentPopup(this@TweetDetailActivity, R.layout.pop_apply, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
            commentPopup.show(parentLayout, Gravity.BOTTOM, 0, 0)
            commentPopup.setOnSendListener({
                val notices = mutableListOf<String>()
                // The tweet author's uid goes in a one-element JSON array, e.g. uid 42 gives
                // ["42"], as the notice_id field.
                notices.add(tweetData?.user?.uid.toString())
                val noticesJson = Gson().toJson(notices)
                val params = HashMap<String, Any>()
                params.put("type", "401")
                // Falls back to an empty string for object_id when tweetData is null.
                params.put("object_id", tweetData?.id ?: "")
                params.put("notice_id", noticesJson)
                params.put("content", it)
                // Headers are signed over the tweet id and the comment text; a success reply
                // carries the new CommentList in args[1].
                presenter.loadComments(params, HttpHeaderUtils.signedHeaders(tweetData?.id, it))
            })
        }

        inner class CommentPopup(activity: FragmentActivity, layoutRes: Int, width: Int, height: Int, type: Int?) : InputPopup(activity, layoutRes, width, height, type)

    }


    override fun showSuccess(vararg args: Any?) {
        // args[0] is a TweetData for a detail load, or a string tag naming which action succeeded.
        if (args[0] is TweetData) {
            tweetData = args[0] as TweetData?
            bindTweet(tweetData!!)
        } else if (args[0] is String) {
            if (args[0] == "评论成功") {
                if (args[1] is CommentList) {
                    val commentItem = args[1] as CommentList
                    ToastUtils.show2(resources.getString(R.string.comment_success))
                    // Adds the new comment to the top of the existing reply list without reloading
                    // it.
                    replyFragment?.prependComment(commentItem)
                }

            } else if (args[0] == "添加点赞") {
                // The flag is flipped first, and the branches below then act on its new value:
                // true means a like was just added, false means it was removed.
                tweetData?.is_liked = tweetData?.is_liked?.not() ?: true
                likeText.text = if (tweetData?.is_liked == true) {
                    TweetCache.loaded = true
                    // The like count changes by one locally, with 0 used when no count was set, so
                    // 0 becomes 1 after a like.
                    tweetData?.statistical?.like_count = (tweetData?.statistical?.like_count
                            ?: 0) + 1
                    tweetData?.is_liked = true
                    val s = mutableListOf<TweetLikes>()
                    s.addAll(tweetData?.likers ?: listOf())
                    // The current user is appended with empty strings for the other two fields,
                    // matching the local like record built here.
                    currentUser?.let { s.add(TweetLikes("",  "", it)) }
                    tweetData?.likers = s
                    // Stores the changed tweet in TweetCache with loaded set and the like page
                    // tag, where other code can pick up the update.
                    TweetCache.tweet = tweetData
                    TweetCache.pageCount = TweetCache.typeLike

                    resources.getString(R.string.has_liked)
                } else {
                    TweetCache.loaded = true
                    tweetData?.statistical?.like_count = (tweetData?.statistical?.like_count ?: 0) - 1
                    tweetData?.is_liked = false
                    val s = mutableListOf<TweetLikes>()
                    s.addAll(tweetData?.likers ?: listOf())
                    // 找到当前用户最后一条点赞记录后再移除
                    var mine: TweetLikes? = null
                    // The loop keeps overwriting mine, so the last record whose user uid matches
                    // the current user is the one removed.
                    for (like in s) {
                        if (like.user.uid == currentUser?.uid) mine = like
                    }
                    mine?.let { s.remove(it) }
                    tweetData?.likers = s
                    TweetCache.tweet = tweetData
                    TweetCache.pageCount = TweetCache.typeLike
                    resources.getString(R.string.market_like)
                }
                // The icon state follows the final flag so it matches the text set above.
                likeIcon.isSelected = (tweetData?.is_liked ?: false)
            }else if (args[0] == "删除成功") {
                TweetCache.loaded = true
                TweetCache.tweet = tweetData
                // Stores the deleted tweet in TweetCache under the tweet page tag before the
                // screen closes.
                TweetCache.pageCount = TweetCache.typeTweet
                ToastUtils.show2( "删除成功" )
                finish()
            }else   if (args[0] == "设置私密成功") {

                ToastUtils.show2( "设置私密成功" )


            }
        }
    }

    override fun showError(msg: String?) {
        // Server or network errors are only shown as a toast; no view or local state is changed.
        ToastUtils.show2(msg)
    }


}
