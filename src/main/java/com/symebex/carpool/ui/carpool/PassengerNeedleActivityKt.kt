package com.symebex.carpool.ui.carpool

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.PassengerNeedleAdapterKt
import com.symebex.carpool.bean.CarPoolBean
import com.symebex.carpool.bean.CarpoolList
import com.symebex.carpool.ui.carpool.googleMap.AddDateCarGoogleActivity
import com.symebex.carpool.ui.carpool.googleMap.AddEmptySeatGoogleMapActivity
import com.symebex.carpool.utils.PreferenceUtils
import com.symebex.carpool.utils.ToastUtils
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu as ActionMenu
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_passenger_needle.*

@BindPresenter(CarPoolPresenter::class)
class PassengerNeedleActivityKt : AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>(), CarPoolView {

    private var actionMenu: ActionMenu? = null

    private val carpoolLists = ArrayList<CarpoolList>()
    // The adapter holds carpoolLists itself, so changing the list and notifying the adapter
    // updates the rows.
    private val adapter by lazy {
        PassengerNeedleAdapterKt(this, carpoolLists)
    }

    private var pageIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passenger_needle)
        initData()
        initView()
        initEvent()
        multipleStatusView.showLoading()
    }

    override fun onResume() {
        super.onResume()
        pageIndex = 1
        // Reset to page 1 on every resume so the list is reloaded from the top after returning
        // from another screen; the load runs 500 ms later.
        Handler().postDelayed(Runnable { loadCarpools() }, 500)
    }

    override fun initData() {
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        initFloatingMenu()
    }


    private fun loadCarpools() {
        // Only when the list is empty, so rows already shown stay visible while a refresh or next
        // page loads.
        if (carpoolLists.size == 0) multipleStatusView.showLoading()
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setNoMoreData(false)
        presenter.loadTripInfo(pageIndex)
    }

    override fun initEvent() {
        adapter.setListener { carpool ->
            val intent = Intent(this, CarpoolDetailFragmentActivityV2::class.java)
            intent.putExtra("id", carpool.id)
            intent.putExtra("type", "info")
            startActivity(intent)
        }
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            // 下拉刷新时，重新加载第一页数据
            pageIndex = 1
            loadCarpools()
        })
        refreshLayout.setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            // Load-more reuses pageIndex, which already points past the last page received.
            loadCarpools()
        })

        rl_select_mod.setOnClickListener {
            actionMenu?.close(true)
        }
    }


    override fun onDataLoaded(vararg data: Any?) {
        multipleStatusView.showContent()

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()


        if (data[0] is CarPoolBean) {
            val carPoolBean = data[0] as CarPoolBean
            if (data[1] is Int) {
                val currentPage = data[1] as Int
                // Only a page-1 response replaces the list. Later pages, or a response without an
                // Int page, are appended.
                if (currentPage == 1) {
                    carpoolLists.clear()
                }
            }
            carpoolLists.addAll(carPoolBean.lists)
            // 通知adapter数据有刷新
            adapter.notifyDataSetChanged()
            // Advance only after a page arrives, so the next load asks for the following page;
            // after page 1 loads, pageIndex becomes 2.
            pageIndex++
        } else if (data[0] is String)
            // pageIndex was not advanced, so this requests the same page again.
            loadCarpools()
    }

    override fun onLoadFailed(errorMessage: String?) {

        multipleStatusView.showContent()

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        // Only the http_20002 message is handled here, differently for the first page and later
        // pages; any other error is shown as a toast.
        if (errorMessage == resources.getString(R.string.http_20002)) {
            if (pageIndex == 1) {
                refreshLayout.setEnableLoadMore(false)
                multipleStatusView.showEmpty()
            } else {
                refreshLayout.setNoMoreData(true)
            }
        } else {
            ToastUtils.show2(errorMessage)
        }

    }


    private fun initFloatingMenu() {

        val offerIcon = ImageView(this)
        offerIcon.setImageDrawable(resources.getDrawable(R.drawable.post))

        val button = FloatingActionButton.Builder(this)
                .setContentView(offerIcon)
                .build()

        // One builder is reused: each build uses the content view set just before it.
        val subBuilder = SubActionButton.Builder(this)

        val postIcon = ImageView(this)
        val requestIcon = ImageView(this)

        postIcon.setImageDrawable(resources.getDrawable(R.drawable.post_seat))
        requestIcon.setImageDrawable(resources.getDrawable(R.drawable.request))

        actionMenu = ActionMenu.Builder(this)
                .addSubActionView(subBuilder.setContentView(postIcon).build())
                .addSubActionView(subBuilder.setContentView(requestIcon).build())
                .attachTo(button)
                .build()


        // Listen menu open and close events to animate the button content view
        actionMenu?.setStateChangeListener(object : ActionMenu.MenuStateChangeListener {
            override fun onMenuOpened(menu: ActionMenu) {
                // Rotate the icon 45 degrees clockwise
                offerIcon.rotation = 0f
                // The overlay stays visible while the menu is open; tapping it closes the menu.
                rl_select_mod.visibility = View.VISIBLE
                val pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45f)
                val animation = ObjectAnimator.ofPropertyValuesHolder(offerIcon, pvhR)
                animation.start()

            }

            override fun onMenuClosed(menu: ActionMenu) {
                // Rotate the icon 45 degrees counter-clockwise
                offerIcon.rotation = 45f
                rl_select_mod.visibility = View.GONE
                val pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0f)
                val animation = ObjectAnimator.ofPropertyValuesHolder(offerIcon, pvhR)
                animation.start()
            }
        })


        // set submenu ClickListener

        postIcon.setOnClickListener {

            // Only when this preference is true are the Google Maps screens opened; it defaults to
            // false.
            if (PreferenceUtils.getPreference("In_OverSeas", false) as Boolean) {
                val intent = Intent(context, AddEmptySeatGoogleMapActivity::class.java)
                this.toActivity(intent)
            } else {
                val intent = Intent(context, AddEmptySeatActivityV2::class.java)
                this.toActivity(intent)
            }

            actionMenu?.close(true)
        }
        requestIcon.setOnClickListener {

            if (PreferenceUtils.getPreference("In_OverSeas", false) as Boolean) {
                val intent = Intent(context, AddDateCarGoogleActivity::class.java)
                this.toActivity(intent)
            } else {
                val intent = Intent(context, AddDateCarActivityV2::class.java)
                this.toActivity(intent)
            }

            actionMenu?.close(true)
        }
    }
}
