/*
 * Shows a community screen: a ViewPager holding a single tweet page, three indicator circles, a
 * title and a post button that opens PostTopicActivity. onCreate sets the layout, then initView
 * builds the pager and marks the first circle, then initEvent wires the post button and the page
 * listener. Every view lookup goes through findView, which caches results by id in a map created
 * on first use.
 */
package com.symebex.carpool.ui.bbs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.symebex.carpool.R
import com.symebex.carpool.base.BaseFragmentAdapter
import com.symebex.carpool.ui.bbs.fragment.TweetFragment
import com.symebex.carpool.utils.KeyboardUtil
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity

import java.util.ArrayList
import java.util.HashMap

/**
 * @description 社区
 */
@BindPresenter(BbsPresenter::class)
class BBSActivity : AbstractMvpAppCompatActivity<BbsView, BbsPresenter>(), BbsView {

    /**
     * Created only when null, so a repeated initView call reuses the same fragment instance.
     */
    private var tweetFragment: TweetFragment? = null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BBSActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView and initEvent, since both look up views in this layout.
        setContentView(R.layout.activity_bbs)
        initView()
        initEvent()
    }

    override fun initView() {
        val fragmentList = ArrayList<Fragment>()
        if (tweetFragment == null) {
            tweetFragment = TweetFragment.newInstance()
        }
        // The pager gets exactly one page, the tweet fragment.
        fragmentList.add(tweetFragment!!)

        val viewPager = findView(R.id.viewPager) as ViewPager
        val fm = supportFragmentManager
        val builder = ArrayList<String>()
        // The title list passed to the adapter is empty.
        val adapter = BaseFragmentAdapter(fm, fragmentList, builder)
        viewPager.adapter = adapter

        val circleA = findView(R.id.circleA) as ImageView
        // Selects the first indicator up front because page 0 is shown first and onPageSelected
        // does not fire for it.
        circleA.isSelected = true
    }

    override fun initEvent() {

        val post = findView(R.id.post) as TextView
        post.setOnClickListener {
            PostTopicActivity.launch(this)
        }
        val viewPager = findView(R.id.viewPager) as ViewPager
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                KeyboardUtil.hideKeyboard(findView(R.id.parentLayout) as RelativeLayout)
                // Deselects every circle first; only position 0 reselects one, so any other
                // position leaves all three cleared.
                clearCircles()
                when (position) {
                    0 -> {
                        val circleA = findView(R.id.circleA) as ImageView
                        circleA.isSelected = true
                        val titleText = findView(R.id.titleText) as TextView
                        titleText.text = resources.getString(R.string.bbs_tweet)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun clearCircles() {
        val circleB = findView(R.id.circleA) as ImageView
        circleB.isSelected = false
        val circleB2 = findView(R.id.circleB) as ImageView
        circleB2.isSelected = false
        val circleB3 = findView(R.id.circleC) as ImageView
        circleB3.isSelected = false
    }

    /**
     * Maps a view id to its looked-up view; null until the first findView call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun <V : View?> findView(viewId: Int): V {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // A miss calls findViewById and stores the result; a stored null still reads as a miss, so
        // that id is looked up again next time.
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        // Unchecked cast: a caller expecting the wrong view type fails with ClassCastException at
        // its own cast.
        return view as V
    }

    override fun showError(text: String?) {

    }

    override fun showSuccess(vararg data: Any?) {

    }
}
