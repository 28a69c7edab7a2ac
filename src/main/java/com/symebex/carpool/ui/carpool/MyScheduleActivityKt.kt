package com.symebex.carpool.ui.carpool

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.symebex.carpool.R
import com.symebex.carpool.adapter.MyScheduleAdapterKt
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_schedule_kt.*

@BindPresenter(CarPoolPresenter::class)
class MyScheduleActivityKt : AbstractMvpAppCompatActivity< CarPoolView, CarPoolPresenter>(), CarPoolView {


    private var selectedId = 0
    private var isWall=false
    private var floatingMenu: ActionMenu? = null
    private val schedules = ArrayList<CarpoolList>()
    // The adapter holds this same list, so every change to schedules needs a notify call on the
    // adapter afterwards.
    private val adapter: MyScheduleAdapterKt by lazy { MyScheduleAdapterKt(this, schedules) }
    private var pageNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_schedule_kt)

        initData()

        initView()

        initEvent()

        multipleStatusView.showLoading()
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen starts again from page 1, after a 700 ms delay, so changes
        // made on other screens show up.
        pageNumber = 1
        Handler().postDelayed(Runnable {
            loadCitys()
        },700)

    }

    override fun initData() {

    }

    override fun initView() {

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(adapter)
        initFloatingMenu()
        presenter.loadUnreadCount("101")
    }
    private fun loadCitys() {
        // That call runs only while the list is empty, so rows already on screen stay visible
        // during a refresh.
        if (schedules.size == 0) {
            multipleStatusView.showLoading()
        }
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setNoMoreData(false)
        presenter.loadTrips(pageNumber)

    }

    override fun initEvent() {
        right_btn.setOnClickListener{
                val intent = Intent(context,MyHistoryTripActivityV2::class.java)
                toActivity(intent)
        }
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                pageNumber = 1
                loadCitys()
            }

        })

        refreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            // Load-more keeps pageNumber, so it asks for the page after the last one received.
            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                loadCitys()
            }

        })
        // rl_select_mod is visible only while the menu is open, and tapping it closes the menu.
        rl_select_mod.setOnClickListener{
            if (floatingMenu != null) {
                floatingMenu!!.close(true)
            }
        }
        adapter.itemClickListener={
            if (it.love_wall_ID==0){
                isWall=false
                selectedId=it.infoid
                val intent=Intent(this,CarpoolDetailFragmentActivityV2::class.java)
                intent.putExtra("id",selectedId)
                intent.putExtra("type","info")
                startActivity(intent)
            }
            else{
                isWall=true
                selectedId=it.love_wall_ID
                val intent=Intent(this,CarpoolDetailFragmentActivityV2::class.java)
                intent.putExtra("id",selectedId)
                intent.putExtra("type","wall")
                startActivity(intent)
            }

        }
        adapter.setCancelTripListener {
            val map=HashMap<String,String>()
            map.put("type","cancel")
            // This uses the same info/wall rule as the click handler, so the path becomes
            // "/info/<infoid>" or "/wall/<love_wall_ID>".
            if (it.love_wall_ID==0){
                presenter.updateTrip(map,"/info/"+it.infoid)
            }
            else{
                presenter.updateTrip(map,"/wall/"+it.love_wall_ID)
            }

        }
        adapter.setFinishTripListener {
            val map=HashMap<String,String>()
            map.put("type","finish")
            if (it.love_wall_ID==0){
                presenter.updateTrip(map,"/info/"+it.infoid)
            }
            else{
                presenter.updateTrip(map,"/wall/"+it.love_wall_ID)
            }

        }
    }
    override fun showData(vararg styles: Any?) {
        multipleStatusView.showContent()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (styles[0] is CarPoolBean) {
            val bean=styles[0] as CarPoolBean
            // Page 1 replaces the list and later pages append. pageNumber moves on only after a
            // page arrives, so after pages 1 and 2 it is 3.
            if (styles[1] is Int && styles[1] == 1) {
                schedules.clear()
            }
            schedules.addAll(bean.lists)
            pageNumber++
            adapter.notifyDataSetChanged()
        }
        else if(styles[0] is String){
            // A String result reloads the first page instead of changing rows locally.
            pageNumber = 1
            loadCitys()
        }
    }
    override fun loadPassengers(desc: String) {
        multipleStatusView.showContent()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (desc.contains("emptySchedule")) {
            // pageNumber is still 1 only when nothing has arrived since the last reset, so
            // emptySchedule here means no trips at all. On later pages it means the list has
            // ended.
            if (pageNumber == 1) {
                refreshLayout.setEnableLoadMore(false)
                multipleStatusView.showEmpty()
            }
            else{
                refreshLayout.setNoMoreData(true)
            }
        }
        else{
            ToastUtils.show2(desc)
        }

    }

    private fun initFloatingMenu() {
        val icon = ImageView(this)
        icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.post))

        val actionButton = FloatingActionButton.Builder(this)
                .setContentView(icon)
                .build()

        val builder = SubActionButton.Builder(this)

        val postEmpty = ImageView(this)
        val postRequest = ImageView(this)
        postEmpty.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.post_seat))
        postRequest.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.request))


        // One builder makes both sub buttons. setContentView must run before each build.
        floatingMenu = ActionMenu.Builder(this)
                .addSubActionView(builder.setContentView(postEmpty).build())
                .addSubActionView(builder.setContentView(postRequest).build())
                .attachTo(actionButton)
                .build()

        postEmpty.setOnClickListener{
            // The In_OverSeas preference chooses the Google Map screens. If it is unset, it counts
            // as false.
            if(PreferenceUtils.getPreference("In_OverSeas", false) as Boolean){
                val intent = Intent(context, AddEmptySeatGoogleMapActivity::class.java)
                toActivity(intent)
            }
            else {
                val intent = Intent(context, AddEmptySeatActivityV2::class.java)
                toActivity(intent)
            }
            if (floatingMenu != null) {
                floatingMenu!!.close(true)
            }
        }

        postRequest.setOnClickListener{
            if(PreferenceUtils.getPreference("In_OverSeas", false) as Boolean) {
                val intent = Intent(context, AddDateCarGoogleActivity::class.java)
                toActivity(intent)
            }
            else {
                val intent = Intent(context, AddDateCarActivityV2::class.java)
                toActivity(intent)
            }
            if (floatingMenu != null) {
                floatingMenu!!.close(true)
            }
        }

        floatingMenu?.setStateChangeListener(object : ActionMenu.MenuStateChangeListener {

            override fun onMenuOpened(menu: ActionMenu) {
                // Setting the start angle first makes each animation run the full 0° to 45° even
                // if the previous one was cut short.
                icon.setRotation(0f)
                rl_select_mod.visibility=View.VISIBLE
                val rotation = PropertyValuesHolder.ofFloat(View. ROTATION, 45f)
                ObjectAnimator.ofPropertyValuesHolder(icon, rotation).start()

            }
            override fun onMenuClosed(menu: ActionMenu) {
                icon.setRotation(45f)
                rl_select_mod.visibility=View.GONE
                val rotation = PropertyValuesHolder.ofFloat(View. ROTATION, 0f)
                ObjectAnimator.ofPropertyValuesHolder(icon, rotation).start()

            }
        })
    }
}
