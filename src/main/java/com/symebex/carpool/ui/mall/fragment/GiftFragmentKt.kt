/*
 * Shows gift items in a two-column staggered grid, one page at a time, and lets the user add items
 * to a cart kept in CacheManager under "CarBean". onViewCreated sets up the grid and its
 * listeners, then calls loadDataIfVisible. That triggers the first page only once, when the
 * fragment is both visible and has a view. Page results come back through the two showResult
 * overloads. An empty pageToken marks a first-page request, so the list is replaced rather than
 * extended. The cart is re-read from cache on each resume and written back only when the cart icon
 * is tapped.
 */
package com.symebex.carpool.ui.mall.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.classic.common.MultipleStatusView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.GiftListAdapterV2
import com.symebex.carpool.bean.GiftListBean
import com.symebex.carpool.bean.MallConfigBean
import com.symebex.carpool.ui.mall.MallCarActivityV2
import com.symebex.carpool.ui.mall.MallMainActivity
import com.symebex.carpool.ui.mall.MallPresenter
import com.symebex.carpool.ui.mall.MallView
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.JsonListParser
import com.symebex.carpool.utils.Logger
import com.symebex.carpool.utils.StaggeredDividerItemDecoration
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.weights.PointEvaluator
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractTranFragment
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Implements MallView, so the two showResult overloads below are the view callbacks through which
 * page data or a status string is delivered.
 */
@BindPresenter(MallPresenter::class)
class GiftFragmentKt : AbstractTranFragment<MallView, MallPresenter>(), MallView {

    /**
     * viewCreated and dataLoaded together gate the lazy first load. dataLoaded is set after the
     * first refreshData and is never cleared here, so later visibility changes do not reload; only
     * pull-to-refresh does.
     */
    private var viewCreated = false
    private var dataLoaded = false
    private var layoutManager: StaggeredGridLayoutManager? = null

    private var cartBean: GiftListBean? = null
    private var loadedCount = 0
    /**
     * Set to "" before a first-page request and replaced by the token in each page response.
     * Load-more sends whatever token the last response left here.
     */
    private var pageToken = ""
    private val items = ArrayList<GiftListBean.ListBean>()
    /**
     * The adapter shares the items list, so showResult changes items in place and then calls
     * notifyDataSetChanged to redraw.
     */
    private val adapter: GiftListAdapterV2 by lazy { GiftListAdapterV2(context, items) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentView(R.layout.fragment_gift)
        return rootView
    }

    /**
     * onViewReady must install the layout manager and adapter before onReleaseView attaches
     * listeners. loadDataIfVisible runs last so the status view and list exist before loading
     * starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewCreated = true
        onViewReady()
        onLoadData()
        onReleaseView()
        loadDataIfVisible()
    }

    /**
     * This hint can arrive before the view exists. viewCreated is then false, so the load is
     * deferred until onViewCreated calls loadDataIfVisible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadDataIfVisible()
        }
    }

    private fun loadDataIfVisible() {
        if (userVisibleHint && viewCreated && !dataLoaded) {
            refreshData()
            dataLoaded = true
        }
    }

    /**
     * Shows the loading state, resets the token and asks the presenter for the first page.
     * showResult later swaps in the content or empty view.
     */
    private fun refreshData() {
        requireView().findViewById<MultipleStatusView>(R.id.statusView).showLoading()
        pageToken = ""
        presenter.loadGiftList(pageToken)

    }

    override fun onViewReady() {
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the layout does not rebalance spans on its own. The scroll
        // listener in onReleaseView calls invalidateSpanAssignments instead.
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycleView).addItemDecoration(StaggeredDividerItemDecoration(hostActivity, 5))
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        // switchView is shown only when a cached MallConfig exists and its order_switch is 0. A
        // missing cache entry hides it.
        val readObject = CacheManager.getInstance().readObject(MallConfigBean::class.java, "MallConfig")
        if (readObject != null && readObject.order_switch == 0) {
            requireView().findViewById<LinearLayout>(R.id.switchView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.switchView).visibility = View.GONE
        }
    }


    override fun onResume() {
        super.onResume()
        // Re-reads the cart on every resume, discarding in-memory changes that were not saved. If
        // nothing is cached, an empty cart with an empty list is created so the click handler has
        // a list to add to.
        cartBean = CacheManager.getInstance().readObject(GiftListBean::class.java, "CarBean")
        Logger.logDebug("----- resume:" + Gson().toJson(cartBean?.list))
        if (cartBean == null) {
            cartBean = GiftListBean()
            cartBean?.list = ArrayList<GiftListBean.ListBean>()
        }
    }

    override fun onReleaseView() {
        requireView().findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Two entries, one per span; findFirstCompletelyVisibleItemPositions fills each
                // with that span's first fully visible position.
                val firstVisiblePosotions = IntArray(2)
                layoutManager?.run {
                    this.findFirstCompletelyVisibleItemPositions(firstVisiblePosotions)
                }
                //滚动停止且首个完整可见项为1时重新分配列
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisiblePosotions[0] == 1 || firstVisiblePosotions[1] == 1)) {
                    layoutManager?.run {
                        this.invalidateSpanAssignments()
                    }

                }
            }
        })
        requireView().findViewById<ImageView>(R.id.shopping_cart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Saves the cart before opening the cart screen and passes the host's balance as
                // "point". The cast requires the host activity to be MallMainActivity.
                CacheManager.getInstance().saveObject(GiftListBean::class.java, cartBean, "CarBean")
                intent = Intent(hostActivity, MallCarActivityV2::class.java)
                intent.putExtra("point", (activity as MallMainActivity).balance)
                openActivity(intent)
            }
        })
        // Items are matched by id. An existing entry has its carCount increased; a new one is
        // added with carCount set to 1. For example, tapping id 7 twice adds it with 1, then
        // raises it to 2. If cartBean or its list is null, nothing is recorded, but the fly
        // animation still runs.
        adapter.clickListener = { view, bean ->
            var haveIt = false
            cartBean?.run {
                this.list?.run {
                    val size = this.size
                    for (i in 0 until size) {
                        if (this[i].id == bean.id) {
                            haveIt = true
                            Logger.logDebug("----- 相同：" + this[i].id + "   ->" + this[i].carCount)
                            this[i].carCount = this[i].carCount + 1
                            break
                        }
                    }
                    if (!haveIt) {
                        Logger.logDebug("---- 不同：" + bean.carCount)
                        bean.carCount = 1
                        this@GiftFragmentKt.cartBean?.list?.run {
                            this.add(bean)
                        }
                    }

                }
            }
            flyItemToCart(view, JsonListParser.parseStrings(bean.images)?.firstOrNull() ?: "")

        }
        // Clearing the token makes showResult treat the response as a fresh first page and replace
        // the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageToken = ""
                presenter.run {
                    this.loadGiftList(pageToken)
                }
            }

        })
        // Requests the page after the last one loaded, using the token stored by showResult.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.run {
                    this.loadGiftList(pageToken)
                }
            }

        })
    }

    /**
     * Computes start and end points from window coordinates. Only y is shifted by the
     * RecyclerView's window top. For example, with a start at (100,900), a cart at (600,1500) and
     * the list top at 200, the points become (100,700) and (600,1300), and the control point is
     * (600,700).
     */
    private fun flyItemToCart(view: View, url: String) {
        val startLocation = IntArray(2)
        val endLocation = IntArray(2)
        val contentLocation = IntArray(2)
        view.getLocationInWindow(startLocation)
        requireView().findViewById<ImageView>(R.id.shopping_cart).getLocationInWindow(endLocation)
        requireView().findViewById<RecyclerView>(R.id.recycleView).getLocationInWindow(contentLocation)
        val startPoint = PointF()
        val endPoint = PointF()
        val cpPoint = PointF()

        startPoint.x = startLocation[0].toFloat()
        startPoint.y = (startLocation[1] - contentLocation[1]).toFloat()

        endPoint.x = endLocation[0].toFloat()
        endPoint.y = (endLocation[1] - contentLocation[1]).toFloat()

        // The control point takes the end's x and the start's y and is handed to PointEvaluator to
        // shape the path.
        cpPoint.x = endPoint.x
        cpPoint.y = startPoint.y

        val flyView = ImageView(hostActivity)
        requireView().findViewById<RelativeLayout>(R.id.main_layout).addView(flyView)
        ImageLoader.getInstance().loadImage(context, url, flyView)
        // layoutParams is non-null here only because addView has already given the view default
        // params.
        flyView.layoutParams.width = resources.getDimensionPixelSize(R.dimen.item_dish_circle_size)
        flyView.layoutParams.height = resources.getDimensionPixelSize(R.dimen.item_dish_circle_size)
        flyView.visibility = View.VISIBLE
        flyView.x = startPoint.x
        flyView.y = startPoint.y

        // The evaluator yields a PointF per frame, which CartAnimatorUpdater applies. The end
        // listener removes the temporary view so repeated taps do not leave views behind.
        val anim = ValueAnimator.ofObject(PointEvaluator(cpPoint), startPoint, endPoint)
        anim.addUpdateListener(CartAnimatorUpdater(flyView))
        //设置动画监听
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                flyView.visibility = View.GONE
                (flyView.parent as? ViewGroup)?.removeView(flyView)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        val valueAnimator1 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.shopping_cart), "scaleX", 0.6f, 1.0f)
        val valueAnimator2 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.shopping_cart), "scaleY", 0.6f, 1.0f)
        valueAnimator1.interpolator = AccelerateInterpolator()
        valueAnimator2.interpolator = AccelerateInterpolator()
        val value = AnimatorSet()
        // The cart icon's scale pulse from 0.6 to 1 on both axes starts only after the fly
        // animation. The 800 ms duration set on the set applies to every child, including the fly
        // animation.
        value.play(valueAnimator1).with(valueAnimator2).after(anim)
        value.duration = 800
        value.start()
    }


    /**
     * Moves the flying image to each evaluated point by setting its x and y directly.
     */
    private class CartAnimatorUpdater internal constructor(private val imageView: ImageView) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val pointF = animation.animatedValue as PointF
            imageView.x = pointF.x
            imageView.y = pointF.y
        }
    }

    /**
     * Stops both the refresh and load-more indicators before showing content. data[0] is read
     * unconditionally, so an empty call throws.
     */
    override fun showResult(vararg data: Any) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<MultipleStatusView>(R.id.statusView).showContent()
        if (data[0] is GiftListBean) {
            val giftListBean = data[0] as GiftListBean
            // Must be checked before pageToken is overwritten below. An empty token means the
            // response is a first page, so the old items are dropped first.
            if (pageToken.isEmpty()) {
                loadedCount = 0
                items.clear()
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            items.addAll(giftListBean.list)
            adapter.notifyDataSetChanged()
            // The new token is stored last, so the next load-more continues from this response.
            loadedCount = items.size
            pageToken = giftListBean.pageToken
        }
    }

    /**
     * A status string ends both indicators. "emptyList" turns off further loading, and on a
     * first-page request it also clears the list and shows the empty state. Any other string is
     * shown as a toast, and the list stays as it was.
     */
    override fun showResult(s: String) {
        loadedCount = 99999
        requireView().findViewById<MultipleStatusView>(R.id.statusView).showContent()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (s == "emptyList") {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            if (pageToken.isEmpty()) {
                items.clear()
                adapter.notifyDataSetChanged()
                requireView().findViewById<MultipleStatusView>(R.id.statusView).showEmpty()
            }
        } else {
            ToastUtils.show2(s)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
