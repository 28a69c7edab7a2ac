/*
 * Shows the tweets of one topic, taken from the TweetData passed in the "data" extra. initData
 * must run before initView, because initView fills the header from the first topic and embeds a
 * TweetFragment for that topic's id. An AppBarLayout offset listener switches the header between a
 * collapsed and an expanded look. The collapsed and expanded flags make the status-bar font change
 * run once per transition rather than on every scroll step. Pull-to-refresh asks the fragment to
 * reload.
 */
package com.symebex.carpool.ui.bbs

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.ui.bbs.fragment.TweetFragment
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@BindPresenter(BbsPresenter::class)
class TweetFilterActivity : AbstractMvpAppCompatActivity<BbsView, BbsPresenter>(), BbsView {
    /**
     * Stays null when the intent has no extra; the header texts are then left as laid out and the
     * fragment is built with a null topic id.
     */
    private var tweet: TweetData? = null
    private var fragment: TweetFragment? = null
    /**
     * Paired with expanded; the two always hold opposite values and start in the expanded state.
     */
    private var collapsed = false
    private var expanded = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tweet_filter, false)
        initData()
        initView()
        initEvent()
        setupAppBarListener()
    }

    override fun initData() {
        intent.getSerializableExtra("data")?.let {
            // Casting any other Serializable type here throws ClassCastException.
            tweet = it as TweetData
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mImmersionBar?.let {
            it.titleBar(findViewById<Toolbar>(R.id.toolbar))?.init()
        }
        tweet?.topic?.let {
            // Only the first topic is used, and indexing an empty topic list throws.
            findViewById<TextView>(R.id.topicName).text = "#${it[0].name}#"
            findViewById<TextView>(R.id.countNum).text = resources.getString(R.string.discuss_count,it[0].content_count.toString())
        }
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // On a fresh instance fragment is null, so a new TweetFragment is created and added under
        // the tag "home".
        if (fragment == null || transaction.show(fragment!!) == null) {
            fragment = TweetFragment.newInstance(tweet?.topic?.get(0)?.id, 0)
            transaction.add(R.id.frameLayout, fragment!!, "home")
        }
        // Allows the commit even if the activity state has already been saved.
        transaction.commitAllowingStateLoss()
    }

    private fun setupAppBarListener() {
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            findViewById<ImageView>(R.id.iv_parallax).translationY = verticalOffset.toFloat()
            val abs = Math.abs(verticalOffset)
            // Fully collapsed once the offset reaches the header height minus the toolbar
            if (abs == (com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(250.0f) - findViewById<Toolbar>(R.id.toolbar).height)) {
                // If dark status-bar fonts are unsupported, the flags stay unchanged, so the else
                // branch never resets the bar either.
                if (expanded && ImmersionBar.isSupportStatusBarDarkFont()) {
                    mImmersionBar?.statusBarDarkFont(true)?.init()
                    collapsed = true
                    expanded = false
                }
                findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setContentScrimResource(R.color.colorWhite)
                findViewById<ImageView>(R.id.iv_back).setBackgroundResource(R.drawable.back_black)
                findViewById<TextView>(R.id.titleText).setTextColor(ContextCompat.getColor(context, R.color.global_text_color))

            } else {

                // Restores the light status-bar font only after a recorded collapse, so expanded
                // scrolling does not re-init the bar each frame.
                if (collapsed) {
                    mImmersionBar?.statusBarDarkFont(false)?.init()
                    collapsed = false
                    expanded = true
                }
                findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setContentScrimResource(R.color.colorTranslucent)
                findViewById<ImageView>(R.id.iv_back).setBackgroundResource(R.drawable.back_white)
                findViewById<TextView>(R.id.titleText).setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        })
    }

    override fun initEvent() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            fragment?.reload()
            // The spinner is dismissed after one second whether or not the reload has finished.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
        })
        findViewById<LinearLayout>(R.id.backLayout).setOnClickListener {
            finish()
        }
    }

    /**
     * Presenter results are not used here; the tweet list is loaded and shown by the embedded
     * fragment.
     */
    override fun showSuccess(vararg datas: Any?) {
    }

    override fun showError(message: String?) {
    }

}
