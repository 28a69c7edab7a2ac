/*
 * Shows a user's home page: a collapsing header with a background image and two tabs, tweets and
 * groups, and lets the page's owner replace the background. onCreate runs initData, initView,
 * initEvent and loadHomeData in that order, so pageId is set before the tweet fragment is built,
 * and the photo popup exists before its listeners are attached. A picked or captured picture is
 * compressed, its local path is kept in bgImagePath, and it is uploaded through the presenter.
 * showSuccess first turns the upload result into a background update request, then shows the kept
 * image once the success message arrives.
 */
package com.symebex.carpool.ui.bbs

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.symebex.carpool.R
import com.symebex.carpool.base.BaseFragmentAdapter
import com.symebex.carpool.bean.UpLoadImageBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.bean.UserPageInfo
import com.symebex.carpool.ui.bbs.fragment.GroupFragment
import com.symebex.carpool.ui.bbs.fragment.TweetFragment
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.ImageFileUtils
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.PhotoPopup
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import kotlinx.android.synthetic.main.activity_user_page.*
import java.io.File
import java.util.ArrayList

/**
 * 用户首页
 */
@BindPresenter(BbsPresenter::class)
class UserPageActivity : AbstractMvpAppCompatActivity<BbsView, BbsPresenter>(), BbsView {

    /**
     * Id of the user whose page is shown, read from the "id" extra and 0 when that extra is
     * absent.
     */
    private var pageId = 0

    //图片来源选择弹窗
    private var imgTypePopup: PhotoPopup? = null

    /**
     * Kept in a field so that onNewIntent and pull-to-refresh reload the same fragment instance.
     */
    private var tweetFragment: TweetFragment? = null

    /**
     * These two flags record which status bar font was last applied, so the offset listener
     * reinitializes the bar only when the state changes, not on every callback.
     */
    private var statusBarDark = false
    private var statusBarLight = true
    //背景路径
    private var bgImagePath = ""

    /**
     * Read once when the activity is constructed; bindUserInfo compares its uid with the page
     * owner's uid.
     */
    private val currentUser = CacheManager.getInstance().getObject(User::class.java, "User")

    /**
     * Reuses this activity for another user's page: pageId is replaced, the tweet list is reloaded
     * for it, and the header is expanded again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            pageId = it.getIntExtra("id", 0)
        }
        tweetFragment?.reload(pageId)
        appbar.setExpanded(true)
    }

    companion object {
        /**
         * Puts the id under the "id" extra, which initData and onNewIntent read.
         */
        fun start(context: Context, id: Int) {
            val intent = Intent(context, UserPageActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        pageId = intent.getIntExtra("id", 0)
    }

    override fun initEvent() {
        backLayout.setOnClickListener {
            finish()
        }
        // Only the tweet fragment is reloaded, and the spinner closes after a fixed 1000 ms rather
        // than when loading ends.
        refreshLayout.setOnRefreshListener {
            tweetFragment?.reload()
            refreshLayout.finishRefresh(1000)
        }
        //点击修改背景
        changeHead.setOnClickListener {
            imgTypePopup?.show(parenLayout, Gravity.BOTTOM, 0, 0)
        }
        //选择本地图片
        imgTypePopup?.setOnChoosePhotoListener {
            Album.image(this)
                    .multipleChoice().selectCount(1)
                    .onResult(object : Action<ArrayList<AlbumFile>> {
                        override fun onAction(result: ArrayList<AlbumFile>) {
                            // selectCount(1) limits the result to one picked file, so only the
                            // first entry is used.
                            val file = result[0]
                            val compressImageToFile = ImageFileUtils.compressImageToFile(file.path)
                            // The compressed file's path is kept so that showSuccess can show it
                            // after the server confirms the change.
                            bgImagePath = compressImageToFile.path
                            // The upload result comes back through showSuccess as an
                            // UpLoadImageBean.
                            presenter.uploadImage(compressImageToFile, "BBS/Home_PageBG")
                        }
                    })
                    .start()
        }

        //拍照
        imgTypePopup?.setOnChooseCameraListener {
            Album.camera(context)
                    .image().onResult(object : Action<String> {
                        override fun onAction(result: String) {
                            // The camera returns a path string, which is handled the same way as a
                            // gallery pick.
                            val compressImageToFile = ImageFileUtils.compressImageToFile(File(result).path)
                            bgImagePath = compressImageToFile.path
                            presenter.uploadImage(compressImageToFile, "BBS/Home_PageBG")
                        }
                    })
                    .start()
        }
    }


    override fun initView() {
        if (null != mImmersionBar) {
            mImmersionBar?.titleBar(toolbar)?.init()
        }

        val fragmentList = arrayListOf<Fragment>()
        // The fragment is created only once, using the pageId that initData set beforehand.
        if (null == tweetFragment) {
            tweetFragment = TweetFragment.newInstance(pageId, 1)
        }
        fragmentList.add(tweetFragment!!)

        fragmentList.add(GroupFragment.newInstance())

        // Titles pair with fragments by position: tweets first, then groups.
        viewPager.adapter = BaseFragmentAdapter(supportFragmentManager, fragmentList,
                listOf(resources.getString(R.string.user_topic),resources.getString(R.string.user_group)))

        tabLayout.setupWithViewPager(viewPager)

        imgTypePopup = object : PhotoPopup(this, R.layout.pop_img_type, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {}
    }

    private fun loadHomeData() {
        // i is the app bar's vertical offset: 0 when fully expanded and negative while collapsing.
        appbar.addOnOffsetChangedListener { appBarLayout: AppBarLayout?, i: Int ->
            val transY = i.toFloat()
            // The background moves by the same offset as the app bar.
            bgImage.translationY = transY
            val abs = Math.abs(i)
            // Collapsed state is an exact match against 250 dp minus the toolbar height. For
            // example, if 250 dp is 750 px and the toolbar is 168 px, the white style applies only
            // at |i| == 582, and every other offset takes the translucent branch.
            if (abs == DensityUtil.dp2px(250f) - toolbar.height) {
                // Dark font is applied only when the light font is current and the device supports
                // dark status bar text.
                if (statusBarLight && com.gyf.barlibrary.ImmersionBar.isSupportStatusBarDarkFont()) {
                    mImmersionBar?.statusBarDarkFont(true)?.init()
                    statusBarDark = true
                    statusBarLight = false
                }
                collapsing_toolbar.setContentScrimResource(R.color.colorWhite)
                coordinatorLayout.setBackgroundResource(R.color.colorWhite)
                iv_back.setBackgroundResource(R.drawable.back_black)
                titleText.setTextColor(ContextCompat.getColor(context, R.color.global_text_color))
            } else {
                // The font is reverted only if dark was actually applied, so unsupported devices
                // never reinitialize the bar here.
                if (statusBarDark) {
                    mImmersionBar?.statusBarDarkFont(false)?.init()
                    statusBarDark = false
                    statusBarLight = true
                }
                collapsing_toolbar.setContentScrimResource(R.color.colorTranslucent)
                coordinatorLayout.setBackgroundResource(R.color.colorTranslucent)
                iv_back.setBackgroundResource(R.drawable.back_white)
                titleText.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindUserInfo(userInfo: UserPageInfo) {
        // Commas in department become slashes; nativename "A" with department "X,Y" shows as
        // "A/X/Y".
        nickname.text = "${userInfo.nativename}/${userInfo.department.replace(",", "/")}"
        likeCount.text = resources.getString(R.string.user_page_like, userInfo.like_count.toString())
        tweetCount.text = resources.getString(R.string.user_page_tweet, userInfo.topic_count.toString())
        groupCount.text = resources.getString(R.string.user_page_group, userInfo.group_count.toString())


        ImageLoader.getInstance().loadImage(context, userInfo.bbs_home_page_bg_img, bgImage, 0, R.drawable.ic_welcome)

        ImageLoader.getInstance().loadImage(context, "http://images.example/carpool/images/users/${userInfo.imgpath}", userHead,
                R.drawable.nim_avatar_default)

        // The background change control is shown only when the page belongs to the cached current
        // user.
        if (userInfo.uid == currentUser.uid) {
            changeHead.visibility = View.VISIBLE
        } else {
            changeHead.visibility = View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_page, false)
        // This order matters: initView needs pageId, and initEvent needs the popup created by
        // initView.
        initData()
        initView()
        initEvent()
        loadHomeData()
    }

    /**
     * Handles both steps of a background change. An UpLoadImageBean triggers the profile update
     * with the uploaded path, and the later success string shows a toast and loads the local
     * compressed image.
     */
    override fun showSuccess(vararg data: Any?) {
        if (data[0] is UpLoadImageBean) {
            presenter.updateBackground((data[0] as UpLoadImageBean).path, "bbs_home_page_bg_img")
        } else if (data[0] is String) {
            // Any other string result is ignored.
            if (data[0] == "背景修改成功") {
                ToastUtils.show2(resources.getString(R.string.change_bg_success))
                ImageLoader.getInstance().loadImage(context, bgImagePath, bgImage, 0, R.drawable.ic_img_loading)
            }
        }
    }
}
