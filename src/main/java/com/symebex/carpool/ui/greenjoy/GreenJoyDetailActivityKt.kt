/*
 * Shows one item's detail screen. On create it reads the item id from the intent, asks the
 * presenter for the detail and its comment list, and posts a footprint record. Presenter results
 * come back through SuccessCallback and FailCallback. These dispatch on the payload's type or on a
 * fixed message string to bind the detail, refill the comment list, or react to like, favorite and
 * comment outcomes. Replying works through shared state: tapping a comment stores its indices, the
 * send button reads them to pick notice targets and parent_id, and switchInputBar clears them when
 * the input bar closes.
 */
package com.symebex.carpool.ui.greenjoy

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.symebex.carpool.R
import com.symebex.carpool.adapter.CommonAdapter
import com.symebex.carpool.bean.CarPoolCommonList
import com.symebex.carpool.bean.FootViewBean
import com.symebex.carpool.bean.GreenJoyDetailBean
import com.symebex.carpool.bean.ImgPath
import com.symebex.carpool.bean.User
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.HttpHeaderUtils
import com.symebex.carpool.utils.JsonListParser
import com.symebex.carpool.utils.TimeUtils
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.weights.GreenDetailTopImageHolderView
import com.example.jacky.common_utils.KeyboardUtils
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.common_utils.AppDateMgr
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.example.jacky.utils.picvisit.ImagePreview
import com.example.jacky.utils.picvisit.bean.ImageInfo
import com.google.gson.Gson
import com.netease.nim.uikit.api.NimUIKit
import kotlinx.android.synthetic.main.activity_green_joy_detail.*

import java.text.SimpleDateFormat
import java.util.Date

@BindPresenter(GreenJoyPresenter::class)
class GreenJoyDetailActivityKt : AbstractMvpAppCompatActivity<GreenJoyView, GreenJoyPresenter>(), GreenJoyView {

    /**
     * Stays null until the detail callback arrives. Click handlers read it with safe calls, so
     * until then the contact button shows the error toast and a sent comment carries an empty
     * object_id.
     */
    private var detailBean: GreenJoyDetailBean? = null
    private var currentUser: User? = null
    /**
     * Holds the int extra "mId" as text; if the extra is missing this becomes "0".
     */
    private var objectId = ""
    /**
     * Shared by the like and favorite buttons. object_id is set once in initData, and status is
     * overwritten on every click before the request goes out.
     */
    private val statusParams = HashMap<String, Any>()
    /**
     * Filled once in onCreate and reused for every later comment list reload.
     */
    private val commentParams = HashMap<String, Any>()
    private val images = arrayListOf<ImgPath>()
    /**
     * Empty means the next comment is not a reply. Otherwise it holds the position in mCommonList,
     * kept as text and parsed back with toInt when sending.
     */
    private var mNoticeId = ""
    /**
     * Empty for a reply to a top-level comment. Otherwise it holds the position inside that
     * comment's chlid_comments.
     */
    private var mNoticeChildId = ""
    private val mCommonList = arrayListOf<CarPoolCommonList.ListBean>()
    /**
     * Created on first use in initView, so it wraps the same mCommonList instance that
     * SuccessCallback later clears and refills in place.
     */
    private val commonAdapter by lazy { CommonAdapter(mCommonList, presenter) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_green_joy_detail)
        // initData must run first because it sets objectId, which the detail request,
        // commentParams and the footprint key all read.
        initData()
        initView()
        initEvent()
        presenter.loadDetail(objectId)
        //评论相关信息
        commentParams["type"] = "100"
        commentParams["object_id"] = objectId
        //初始化评论列表信息
        commonStatusView.showLoading()
        presenter.loadCommonList(commentParams)
        //初始化浏览记录
        val footViewBean = FootViewBean()
        footViewBean.count = 1
        footViewBean.last_time = AppDateMgr.getTime(Date())
        val bodyMap = HashMap<String, Any>()
        bodyMap[objectId + "_100"] = footViewBean
        val footprintMap = HashMap<String, Any>()
        footprintMap["footprint"] = bodyMap
        presenter.removePost(footprintMap)
    }

    override fun initData() {
        // This may be null. currentUser?.uid.toString() then yields "null", so the owner checks
        // below simply fail to match.
        currentUser = CacheManager.getInstance().get(User::class.java, "User")
        objectId = intent.getIntExtra("mId", 0).toString()
        statusParams["object_id"] = "$objectId"
    }

    override fun initView() {
        common_list.layoutManager = LinearLayoutManager(this)
        common_list.adapter = commonAdapter

    }

    override fun initEvent() {
        contact_sell.setOnClickListener {
            // Chat opens only when the seller has an IM id and is not the current user; the uids
            // are compared as strings, and the IM account is lowercased first.
            if (!detailBean?.user?.im_id.isNullOrEmpty()) {
                if (currentUser?.uid.toString() != detailBean?.user?.uid) {
                    NimUIKit.startP2PSession(context, detailBean?.user?.im_id?.toLowerCase())
                } else {
                    ToastUtils.show2(getString(R.string.market_self_seller))
                }

            } else {
                ToastUtils.show2(getString(R.string.green_contact_error))
            }

        }
        add_like.setOnClickListener {
            // The click has already flipped the checkbox, so status sends the new state: 1 for
            // checked, -1 otherwise.
            statusParams["status"] = if (add_like.isChecked) 1 else -1
            presenter.addLike(statusParams)
        }
        add_collect.setOnClickListener {
            statusParams["status"] = if (add_collect.isChecked) 1 else -1
            presenter.addFavorite(statusParams)
        }

        add_common.setOnClickListener {
            switchInputBar(true)

        }

        // While the send bar is open, any press on the scroll view closes it. Returning false lets
        // the scroll view still handle the touch.
        nv_detail.setOnTouchListener { v, event ->
            if (rl_send.visibility == View.VISIBLE) {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    switchInputBar(false)
                }
            }
            false
        }


        et_bgdetail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Sending is allowed only while the text has a non-blank character.
                btn_bgdetail_send.isEnabled = p0.isNotBlank()
            }

        })

        btn_bgdetail_send.setOnClickListener {
            val body = HashMap<String, Any>()

            val list = arrayListOf<String>()
            list.clear()
            // With no reply target, the post owner is notified. For a top-level reply, the
            // comment's author is notified and parent_id is its id. For a child reply, both the
            // parent author and the child author are notified, and parent_id stays the top
            // comment's id. Example: mNoticeId "2" and mNoticeChildId "0" give the list [author of
            // comment 2, author of its first child].
            if (mNoticeId.isEmpty()) {
                list.add(detailBean?.user?.uid ?: "")
            } else {
                list.add(mCommonList[mNoticeId.toInt()].user.uid.toString())
                if (mNoticeChildId.isNotEmpty()) {
                    body["parent_id"] = mCommonList[mNoticeId.toInt()].id
                    list.add(mCommonList[mNoticeId.toInt()].chlid_comments[mNoticeChildId.toInt()].user.uid.toString())
                } else {
                    body["parent_id"] = mCommonList[mNoticeId.toInt()].id
                }
            }
            // The notice targets travel as a JSON array string, not as a list.
            val noticeJson = Gson().toJson(list)
            body["type"] = "100"
            body["object_id"] = detailBean?.id ?: ""
            body["notice_id"] = noticeJson
            body["uid"] = currentUser?.uid ?: ""
            body["content"] = et_bgdetail.text.toString().trim()
            // The headers are signed over the item id followed by the same trimmed content placed
            // in the body.
            presenter.addComment(body, HttpHeaderUtils.signedHeaders(detailBean?.id + et_bgdetail.text.toString().trim()))
        }

        // A tap replies to a top-level comment, so any earlier child index is cleared. The prefix
        // wording depends on whether the viewer owns the post, and the cursor is placed after
        // "@name ".
        commonAdapter.setOnItemClickListener { _, _, position ->
            mNoticeId = position.toString()
            mNoticeChildId = ""
            val applyRes = if (currentUser?.uid.toString() == detailBean?.user?.uid) {
                R.string.market_host_apply
            } else {
                R.string.market_apply
            }
            val commentApply = getString(applyRes) + "：@" + mCommonList[position].user.name + " "
            et_bgdetail.setText(commentApply)
            et_bgdetail.setSelection(commentApply.length)

            // 切换底部弹出上推
            switchInputBar(true)


        }

        // A long press replies to a child comment. parentPosition picks the top comment and
        // position picks the child inside it.
        commonAdapter.setOnItemLongClickListener { parentPosition, position ->
            mNoticeId = parentPosition.toString()
            mNoticeChildId = position.toString()
            val applyRes = if (currentUser?.uid.toString() == detailBean?.user?.uid) {
                R.string.market_host_apply
            } else {
                R.string.market_apply
            }
            val commentApply = getString(applyRes) + "：@" + mCommonList[parentPosition].chlid_comments[position].user.name + " "
            et_bgdetail.setText(commentApply)
            et_bgdetail.setSelection(commentApply.length)
            switchInputBar(true)
            false
        }
    }

    /**
     * Slides the visible bar down by its own height over 500 ms, and swaps visibility only when
     * the animation ends, so the keyboard and focus change after the slide. Closing also clears
     * the reply target and the text, so the next plain send goes to the post owner.
     */
    private fun switchInputBar(show: Boolean) {
        if (show) {
            val animation = TranslateAnimation(0f, 0f, 0f, linear_bottom.height.toFloat())
            animation.duration = 500
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    KeyboardUtils.showKeyboard(et_bgdetail, context)
                    et_bgdetail.requestFocus()
                    linear_bottom.visibility = View.GONE
                    rl_send.visibility = View.VISIBLE
                }

                override fun onAnimationStart(animation: Animation) {
                }

            })
            linear_bottom.startAnimation(animation)
        } else {
            val animation = TranslateAnimation(0f, 0f, 0f, rl_send.height.toFloat())
            animation.duration = 500
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    KeyboardUtils.hideKeyboard(et_bgdetail, context)
                    mNoticeId = ""
                    mNoticeChildId = ""
                    et_bgdetail.setText("")
                    linear_bottom.visibility = View.VISIBLE
                    rl_send.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation) {
                }

            })
            rl_send.startAnimation(animation)
        }
    }

    override fun SuccessCallback(vararg data: Any?) {
        // Dispatches on the first argument: a detail bean binds the page, a list refills the
        // comments, and a string names the outcome of an action.
        when (data[0]) {
            is GreenJoyDetailBean -> {
                detailBean = data[0] as GreenJoyDetailBean
                bindDetail(detailBean!!)
            }
            is List<*> -> {
                val list = data[0] as List<CarPoolCommonList.ListBean>
                // Content is shown first and then replaced by the empty state when the refilled
                // list has no items.
                commonStatusView.showContent()
                mCommonList.clear()
                mCommonList.addAll(list)
                commonAdapter.notifyDataSetChanged()
                if (mCommonList.isEmpty()) {
                    commonStatusView.showEmpty()
                }
            }
            is String -> {
                when (data[0] as String) {
                    "评论成功" -> {
                        ToastUtils.show2(getString(R.string.commend_success))
                        // The list is reloaded so the new comment appears. The reply ids are
                        // cleared here at once as well as at the end of the closing animation.
                        presenter.loadCommonList(commentParams)
                        switchInputBar(false)
                        mNoticeId = ""
                        mNoticeChildId = ""
                    }
                    "添加点赞" -> {
                        // The checkbox is flipped again here, and loadDetail then rebinds it from
                        // like_status.
                        add_like.isChecked = !add_like.isChecked
                        ToastUtils.show2(if (add_like.isChecked) {
                            getString(R.string.cancle_like)
                        } else {
                            getString(R.string.like_success)
                        })
                        presenter.loadDetail(objectId)
                    }
                    "添加收藏" -> {
                        add_collect.isChecked = !add_collect.isChecked
                        ToastUtils.show2(if (add_collect.isChecked) {
                            getString(R.string.cancel_collect_success)
                        } else {
                            getString(R.string.collect_success)
                        })
                        presenter.loadDetail(objectId)
                    }

                    "删除评论成功" -> {
                        ToastUtils.show2(getString(R.string.delete_commend_success))
                        // The list is reloaded so the deleted comment disappears.
                        presenter.loadCommonList(commentParams)
                    }

                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDetail(bean: GreenJoyDetailBean) {
        like.text = "${getString(R.string.market_like_2)} ${bean.statistical?.like_count}"
        visit.text = "${getString(R.string.market_view_2)} ${bean.statistical?.view_count}"
        // Any nonzero status counts as liked or collected.
        add_like.isChecked = bean.like_status != 0
        add_collect.isChecked = bean.collection_status != 0
        name.text = bean.user.name
        desc.text = bean.desc
        detail_title.text = bean.title
        // Shows only the date part of post_time. The line below shows how long ago polish_time
        // was, using the difference between now and its parsed milliseconds.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        time.text = simpleDateFormat.format(AppDateMgr.string2Date(bean.post_time))
        local.text = TimeUtils.formatTimeAgo(System.currentTimeMillis() - TimeUtils.parseToMillis(bean.polish_time))
        // is_seller 0 marks a request to buy, so the fixed label replaces the price.
        if (bean.is_seller == 0)
            price.text = getString(R.string.ask_buy)
        else
            price.text = bean.price_str
        // Loads the viewer's avatar into iv_user_head and the seller's into head, with the default
        // avatar as the fallback.
        ImageLoader.getInstance().loadImage(context, "http://files.example/carpool/images/users/${currentUser?.imgpath}", iv_user_head, 1, R.drawable.nim_avatar_default)
        ImageLoader.getInstance().loadImage(context, "http://files.example/carpool/images/users/${bean.user.imgpath}", head, 1, R.drawable.nim_avatar_default)
        // The image list is rebuilt on every bind, because the detail is reloaded after each like
        // or favorite.
        images.clear()
        images.addAll(JsonListParser.parseImgPaths(bean.images))

        // The banner is set up only when the detail has images. Each holder is given the total
        // image count.
        if (images.isNotEmpty()) {
            convenientBanner?.setPages(object : CBViewHolderCreator {
                override fun getLayoutId(): Int {
                    return R.layout.item_index_top_pic
                }

                override fun createHolder(itemView: View): Holder<*> {
                    return GreenDetailTopImageHolderView(itemView, images.size)
                }
            }, images as List<Nothing>)?.setOnItemClickListener {
                // Clicking a page opens a preview of all images, starting at the clicked index.
                // Each image path is used both as the original and as the thumbnail URL.
                if (images.isNotEmpty()) {
                    val list = java.util.ArrayList<ImageInfo>()
                    for (image in images) {
                        val info = ImageInfo()
                        info.originUrl = image.path
                        info.thumbnailUrl = image.path
                        list.add(info)
                    }
                    ImagePreview.getInstance().setContext(context)
                            .setImageInfoList(list)
                            .setIndex(it)
                            .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                            .setShowDownButton(true)
                            .setEnableClickClose(false)
                            .setEnableDragClose(false)
                            .setErrorPlaceHolder(R.drawable.load_failed)
                            .start()
                }
            }?.setPageIndicator(intArrayOf(R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused))
        }


    }

    override fun FailCallback(rawData: String?) {
        // Any message not listed here is ignored.
        when (rawData) {
            "添加收藏失败", "点赞失败" -> {
                ToastUtils.show2(getString(R.string.operate_fail))
                // After a failed like or favorite, reloading the detail resets both checkboxes
                // from the server state through bindDetail.
                presenter.loadDetail(objectId)
            }
            "noCommon" -> {
                commonStatusView.showEmpty()
            }
            "commonError" -> {
                commonStatusView.showError()
            }
            "noMarketDetail" -> {
                ToastUtils.show2(getString(R.string.green_no_detail))
            }
        }
    }
}
