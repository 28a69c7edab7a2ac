package com.symebex.carpool.ui.carpool

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.EmptyCityListAdapterV2
import com.symebex.carpool.adapter.EmptySeatAdapterV2
import com.symebex.carpool.bean.CarpoolList
import com.symebex.carpool.bean.CitySelectBean
import com.symebex.carpool.ui.carpool.googleMap.AddDateCarGoogleActivity
import com.symebex.carpool.ui.carpool.googleMap.AddEmptySeatGoogleMapActivity
import com.symebex.carpool.utils.KeyboardUtil
import com.symebex.carpool.utils.PreferenceUtils
import com.symebex.carpool.utils.RecycleViewDivider
import com.symebex.carpool.utils.ToastUtils
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu as ActionMenu
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton
import com.example.jacky.common_utils.DensityUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_empty_seat_v2.*

@BindPresenter(CarPoolPresenter::class)
class EmptySeatActivityV2 : AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>(), CarPoolView {

    private var menu: ActionMenu? = null

    private val cityData = ArrayList<CitySelectBean>()
    private val cityAdapter by lazy {
        EmptyCityListAdapterV2(this, cityData)
    }
    private val seatList = ArrayList<CarpoolList>()
    private val seatAdapter by lazy {
        EmptySeatAdapterV2(this, seatList)
    }
    private var cityName = ""
    private var page = 1
    private var searchKeyword=""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_seat_v2)
        initData()
        initView()
        initEvent()
    }

    override fun initData() {

    }

    override fun initView() {
        initFloatingMenu()
        //设置标题
        super.tvBaseTitle?.text=resources.getString(R.string.All_city)
        right_btn.setText(R.string.search)
        city_list.layoutManager = LinearLayoutManager(context)
        city_list.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(context, 10f), resources.getColor(R.color.base_page_color)))
        city_list.adapter = cityAdapter
        rvBaseRecycler.layoutManager = LinearLayoutManager(context)
        rvBaseRecycler.adapter = seatAdapter
        arrowImg.visibility = View.VISIBLE

        presenter.loadCitys()
        multipleStatusView.showLoading()
    }

    override fun onResume() {
        super.onResume()
        // The list reloads from page 1 each time the screen becomes visible, for example after
        // returning from a posting screen.
        page = 1
        refreshList()
    }

    private fun refreshList() {
        // This call is made only while nothing is listed yet, so rows already shown are kept
        // during a refresh.
        if (seatList.isEmpty()) {
            multipleStatusView.showLoading()
        }
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setNoMoreData(false)
        presenter.loadWallTrips(cityName, page, searchKeyword)
    }

    override fun initEvent() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout?) {
                page = 1
                refreshList()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            // page is not reset here. It already points past the last page loaded, because
            // showData advanced it.
            override fun onLoadMore(layout: RefreshLayout?) {
                refreshList()
            }
        })
        edit_search.setOnEditorActionListener({ v: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.text.isNotEmpty()) {
                    KeyboardUtil.hideKeyboard(edit_search)
                    // Clearing the list first makes refreshList take its empty-list branch for the
                    // new search.
                    seatList.clear()
                    page = 1
                    searchKeyword = v.text.toString()
                    refreshList()
                } else {
                    ToastUtils.show2(resources.getString(R.string.search_limit))
                }
            }
            // The editor action is always reported as handled, including actions other than
            // search.
            true
        })
        right_btn.setOnClickListener {
            // The button toggles between search and cancel. Cancelling drops the keyword and
            // reloads from page 1.
            if (edit_search.visibility == View.VISIBLE) {
                right_btn.setText(R.string.search)
                edit_search.setText("")
                edit_search.visibility = View.GONE
                tvBaseTitle?.visibility = View.VISIBLE
                KeyboardUtil.hideKeyboard(edit_search)
                searchKeyword=""
                page = 1
                refreshList()
            } else {
                right_btn.setText(R.string.cancel)
                edit_search.visibility = View.VISIBLE
                edit_search.requestFocus()
                KeyboardUtil.showKeyboard(edit_search)
                tvBaseTitle?.visibility = View.GONE
            }

        }
        rl_select_mod.setOnClickListener {
            // rl_select_mod is only visible while the menu is open, so tapping it closes the menu.
            menu?.toggle(true)
        }
        tvBaseTitle?.setOnClickListener {
            city_rl.visibility = View.VISIBLE
            arrowImg.setImageResource(R.drawable.ic_arrow_up)
        }
        city_rl.setOnClickListener {
            city_rl.visibility = View.GONE
            arrowImg.setImageResource(R.drawable.ic_arrow_down)
        }
        cityAdapter.setItemClickListener {
            city_rl.visibility = View.GONE
            arrowImg.setImageResource(R.drawable.ic_arrow_down)
            cityData.forEach {
                it.isSelect = false
            }
            cityData[it].isSelect = true
            tvBaseTitle?.text = cityData[it].city
            cityAdapter.notifyDataSetChanged()
            // Picking "All city" stores an empty name, the same as the starting state, rather than
            // the label text. Any other entry must have a non-null city, or !! throws.
            cityName = if (cityData[it].city != resources.getString(R.string.All_city))
                cityData[it].city!!
            else ""
            page = 1
            refreshList()
        }
        seatAdapter.setOnItemClickListener {
            val intent = Intent(this, CarpoolDetailFragmentActivityV2::class.java)
            intent.putExtra("id", it.id)
            intent.putExtra("type", "wall")
            startActivity(intent)
        }
    }

    // Two shapes of result arrive here: a trip page, with the list first and its page number (an
    // Int) second, or the city names, with a String second. At least two arguments are expected;
    // fewer throws on the index.
    override fun showData(vararg data: Any?) {
        if (data[0] is ArrayList<*>) {
            if (data[1] is Int) {

                multipleStatusView.showContent()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()

                // Page 1 replaces the list and later pages append. onResume and pull-to-refresh do
                // not clear seatList, so the old rows stay on screen until the first page comes
                // back.
                if (data[1] == 1)
                    seatList.clear()
                val list = data[0] as ArrayList<CarpoolList>
                seatList.addAll(list)
                // The next load-more asks for the page after this one. For example, page 1 loads,
                // page becomes 2, and pulling up then requests page 2.
                page++
                seatAdapter.notifyDataSetChanged()
            } else if (data[1] is String) {
                cityData.clear()
                for (item in data[0] as List<String>) {
                    val citySelectBean = CitySelectBean()
                    citySelectBean.city = item
                    citySelectBean.isSelect = false
                    cityData.add(citySelectBean)
                }
                val bean = CitySelectBean()
                bean.city = resources.getString(R.string.All_city)
                bean.isSelect = true
                // "All city" is always added at index 0 and starts selected. Click positions
                // therefore count it as well.
                cityData.add(0, bean)
                cityAdapter.notifyDataSetChanged()
            }

        }
    }

    override fun showError(msg: String) {
        // "cityError" only comes from the city load and leaves the trip list state alone.
        if (msg == "cityError") {
            ToastUtils.show2(resources.getString(R.string.get_city_err))
        } else if(msg == resources.getString(R.string.http_20002)){
            ///多状态布局和刷新控件状态同步
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // For this message the outcome depends on which page failed: page 1 and any later page
            // take different branches.
            if (page == 1) {
                refreshLayout.setEnableLoadMore(false)
                multipleStatusView.showEmpty()
            } else {
                refreshLayout.setNoMoreData(true)
            }
        } else {
            multipleStatusView.showContent()
            ///多状态布局和刷新控件状态同步
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            ToastUtils.show2(msg)
        }
    }

    private fun initFloatingMenu() {
        val addBtn = ImageView(this)
        addBtn.setImageDrawable(resources.getDrawable(R.drawable.post))
        val button = FloatingActionButton.Builder(this)
                .setContentView(addBtn)
                .build()
        //子菜单
        val darkBuilder = SubActionButton.Builder(this)
        val source_to_home = ImageView(this)
        val home_to_source = ImageView(this)
        source_to_home.setImageDrawable(resources.getDrawable(R.drawable.post_seat))
        home_to_source.setImageDrawable(resources.getDrawable(R.drawable.request))
        menu = ActionMenu.Builder(this)
                .addSubActionView(darkBuilder.setContentView(source_to_home).build())
                .addSubActionView(darkBuilder.setContentView(home_to_source).build())
                .attachTo(button)
                .build()
        source_to_home.setOnClickListener {
            // The stored "In_OverSeas" flag, default false, chooses the Google map screen over the
            // regular one.
            if (PreferenceUtils.getPreference("In_OverSeas", false) as Boolean) {
                val intent = Intent(context, AddEmptySeatGoogleMapActivity::class.java)
                toActivity(intent)
            } else {
                val intent = Intent(context, AddEmptySeatActivityV2::class.java)
                toActivity(intent)
            }
            // The menu is toggled again after launching, so it is closed when the user comes back.
            menu?.toggle(true)
        }
        home_to_source.setOnClickListener {
            if (PreferenceUtils.getPreference("In_OverSeas", false) as Boolean) {
                val intent = Intent(context, AddDateCarGoogleActivity::class.java)
                toActivity(intent)
            }else{
                val intent = Intent(context, AddDateCarActivityV2::class.java)
                toActivity(intent)
            }
            menu?.toggle(true)
        }
        menu?.setStateChangeListener(object : ActionMenu.MenuStateChangeListener {
            override fun onMenuOpened(actionMenu: ActionMenu) {
                // Rotate the add icon 45 degrees clockwise
                addBtn.rotation = 0f
                rl_select_mod.visibility = View.VISIBLE
                val pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45f)
                val animation = ObjectAnimator.ofPropertyValuesHolder(addBtn, pvhR)
                animation.start()
            }

            override fun onMenuClosed(actionMenu: ActionMenu) {
                // Rotate the add icon 45 degrees counter-clockwise
                addBtn.rotation = 45f
                rl_select_mod.visibility = View.GONE
                val pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0f)
                val animation = ObjectAnimator.ofPropertyValuesHolder(addBtn, pvhR)
                animation.start()
            }
        })
    }

}
