/*
 * Lets the user browse a department contact tree one level at a time, optionally pick members to
 * invite, and record department visits for monitoring. navigationStack holds the breadcrumb path
 * as id/name/deep maps. Every move down, up or sideways edits that path and clears the member
 * lists through resetMemberData. It then calls both the presenter's loadContactTree for fresh data
 * and the local loadContactTree for the cached copy and visit tracking. Presenter results arrive
 * in SuccessCallback or FailCallback and feed bindMemberData, which fills the member and handler
 * lists and drives paging by pageToken, while selections live in CheckListCache and go back to the
 * caller as the result.
 */
package com.symebex.carpool.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.CheckAdapter
import com.symebex.carpool.adapter.MemberAdapter
import com.symebex.carpool.adapter.MemberHandlerAdapter
import com.symebex.carpool.adapter.TreeAdapter
import com.symebex.carpool.bean.CheckListCache
import com.symebex.carpool.bean.ContactTreeBeanJv
import com.symebex.carpool.bean.CreateImBean
import com.symebex.carpool.bean.IndexAdsBean
import com.symebex.carpool.bean.InviteBean
import com.symebex.carpool.bean.MonitorBean
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.ReflectUtils
import com.symebex.carpool.utils.ResumeSubscriptionHelper
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.base.BoolCallback
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.example.jacky.utils.picvisit.cache.key.CacheKeyBuilder
import com.netease.nim.uikit.session.activity.UserProfileActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

@BindPresenter(MainPresenter::class)
class DepartmentActivity : AbstractMvpAppCompatActivity<MainView, MainPresenter>(), MainView, BoolCallback {
    /**
     * Selection mode: shows the confirm button and chip bar, is passed to both member adapters,
     * and changes how far back navigation goes.
     */
    private var checkVisible = false
    /**
     * Chooses the result code on confirm (17 instead of 13) and makes back navigation in selection
     * mode stop at the starting department.
     */
    private var searchInvite = false
    /**
     * Recreated on every resume by loadTripNum and disposed in onPause.
     */
    private var lifecycleHelper: ResumeSubscriptionHelper? = null


    /**
     * Row index of the last tapped user, paired with handlerTapped for which list it came from;
     * SuccessCallback uses both to write a created IM id back into the right row.
     */
    private var position = 0
    private var handlerTapped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_department, this)
        initData()
        initView()
        initEvent()
    }

    /**
     * Whenever the helper's stream emits, builds a type "2" record for the current department and
     * submits it through the presenter. The record has start and end both set to the current epoch
     * second and one history entry with count "1". Work is subscribed on the IO scheduler and
     * observed on the main thread.
     */
    @SuppressLint("CheckResult")
    private fun loadTripNum() {
        lifecycleHelper = ResumeSubscriptionHelper(this)
        lifecycleHelper?.observe()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe {

            val monitorBean = HashMap<String, Any>()
            monitorBean["type"] = "2"
            monitorBean["start_time"] = System.currentTimeMillis() / 1000
            monitorBean["end_time"] = System.currentTimeMillis() / 1000
            monitorBean["platform"] = "2"
            monitorBean["os"] = android.os.Build.VERSION.RELEASE
            monitorBean["device"] = android.os.Build.MODEL

            val history = ArrayList<Map<String, Any>>()
            val monitorHistory = HashMap<String, Any>()
            monitorHistory["nid"] = departmentId
            monitorHistory["count"] = "1"
            monitorHistory["time"] = System.currentTimeMillis() / 1000
            history.add(monitorHistory)
            monitorBean["history"] = history
            presenter.submitRecord(monitorBean as Map<String, Any>)
        }
    }

    /**
     * Current department; empty means the top level, which also makes bindMemberData seed the
     * breadcrumb from the response.
     */
    private var departmentId: String = ""
    private var departmentName: String = ""
    private var departmentFullName: String = ""
    /**
     * Level of the current department, compared against the configured monitor_deep_list in
     * loadContactTree.
     */
    private var deep: String = ""
    private var showTree: Boolean = true
    /**
     * Ids passed in as beInTeam; handed to both member adapters and forwarded to the search
     * screen.
     */
    private var inTeamIds = ArrayList<String>()
    /**
     * Missing string extras become empty strings, so a start without a department opens the top
     * level. It reads views, so it must run after setContentView.
     */
    override fun initData() {
        departmentId = intent?.getStringExtra("id") ?: ""
        departmentName = intent?.getStringExtra("name") ?: ""
        departmentFullName = intent?.getStringExtra("fullName") ?: ""
        showTree = intent.getBooleanExtra("treeView", true)
        checkVisible = intent.getBooleanExtra("ifCheckVisible", false)
        searchInvite = intent.getBooleanExtra("ifSearchInvite", false)
        // The extra is cast to List<String> and its items are copied into inTeamIds, so the field
        // keeps its own list.
        if (intent.getSerializableExtra("beInTeam") != null) {
            val _inTeamIds = intent.getSerializableExtra("beInTeam") as List<String>
            inTeamIds.clear()
            inTeamIds.addAll(_inTeamIds)
        }
        val confirmButton = findViewById<TextView>(R.id.confirm)
        // Outside selection mode the confirm button keeps its space (INVISIBLE) while the chip
        // layout is removed (GONE).
        confirmButton.visibility = if (checkVisible) View.VISIBLE else View.INVISIBLE
        val checkLayout = findViewById<LinearLayout>(R.id.checkLayout)
        checkLayout.visibility = if (checkVisible) View.VISIBLE else View.GONE
    }

    /**
     * Built lazily so its first use in initView comes after navigationStack, declared further
     * down, has been initialized; the activity edits that list in place and then calls
     * notifyDataSetChanged.
     */
    private val treeAdapter: TreeAdapter by lazy { TreeAdapter(this, navigationStack) }
    private val memberAdapter: MemberAdapter by lazy { MemberAdapter(this) }
    private val memberHandlerAdapter: MemberHandlerAdapter by lazy { MemberHandlerAdapter(this) }
    val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }
    private val checkAdapter: CheckAdapter by lazy { CheckAdapter(this) }
    override fun initView() {
        val treeLayout = findViewById<LinearLayout>(R.id.treeLayout)
        treeLayout.visibility = if (showTree) View.VISIBLE else View.GONE



        // When opened on a given department, the breadcrumb starts with two entries: a top entry
        // with an empty id, named by the first comma-separated part of fullName, and the
        // department itself. With fullName "Group,Sales,East" the top entry is named "Group".
        // Neither entry has a "deep" key.
        if (departmentId.isNotEmpty()) {
            tvBaseTitle?.text = departmentName
            val topDepartment = HashMap<String, String>()
            topDepartment["id"] = ""
            topDepartment["name"] = departmentFullName.split(",")[0]
            val currentDepartment = HashMap<String, String>()
            currentDepartment["id"] = departmentId
            currentDepartment["name"] = departmentName
            navigationStack.add(topDepartment)
            navigationStack.add(currentDepartment)
        }
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val treeRecyclerView = findViewById<RecyclerView>(R.id.treeRecyclerView)
        treeRecyclerView.layoutManager = layoutManager
        treeRecyclerView.adapter = treeAdapter
        val memberRecyclerView = findViewById<RecyclerView>(R.id.memberRecyclerView)
        memberRecyclerView.layoutManager = LinearLayoutManager(this)
        memberRecyclerView.adapter = memberAdapter

        val handlerRecyclerView = findViewById<RecyclerView>(R.id.handlerRecyclerView)
        handlerRecyclerView.layoutManager = LinearLayoutManager(this)
        handlerRecyclerView.adapter = memberHandlerAdapter


        val checkRecyclerView = findViewById<RecyclerView>(R.id.checkRecyclerView)
        val checkLayoutManager = LinearLayoutManager(this)
        checkLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        checkRecyclerView.layoutManager = checkLayoutManager
        checkRecyclerView.adapter = checkAdapter
        // Shows the selection left in CheckListCache by earlier screens.
        checkAdapter.updateInvites(CheckListCache.getCheckList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 14 is the search screen, and results 15 and 18 are handled alike. The returned
        // list replaces the cache, and this screen closes with result 13 and the new list, passing
        // the selection straight on to its own caller.
        if (requestCode == 14 && resultCode == 15&&data!=null)
        {
            // A missing or non-list extra leaves the cache untouched and the screen open.
            if (data.getSerializableExtra("checkList") is List<*>)
            {
                val updateList = data.getSerializableExtra("checkList") as List<InviteBean>
                CheckListCache.clear()
                CheckListCache.addAll(0,updateList)
                intent.putExtra("checkList", CheckListCache.getCheckList() as Serializable)
                setResult(13, intent)
                finish()
            }
        }else if (requestCode==14&&resultCode==18&&data!=null){
            if (data.getSerializableExtra("checkList") is List<*>)
            {
                val updateList = data.getSerializableExtra("checkList") as List<InviteBean>
                CheckListCache.clear()
                CheckListCache.addAll(0,updateList)
                intent.putExtra("checkList", CheckListCache.getCheckList() as Serializable)
                setResult(13, intent)
                finish()
            }
        }
    }

    /**
     * Breadcrumb path from the top entry to the department on screen, which is the last entry.
     */
    private val navigationStack = ArrayList<Map<String, String>>()
    override fun initEvent() {
        // Requests the first page (empty page token) from the presenter; the local call right
        // after shows any cached copy of the same department and tracks the visit.
        presenter.loadContactTree(departmentId, "")
        loadContactTree(departmentId, deep)
        // Position 0 is the top entry: in selection mode it cuts the path back to that entry and
        // loads it, otherwise it closes the screen. Tapping any other entry except the last cuts
        // the path after it, and tapping the current department does nothing. With five entries,
        // tapping position 2 keeps entries 0 to 2.
        treeAdapter.onItemClick = { itemId, itemName, itemDeep, position ->
            if (position == 0) {
                if (checkVisible) {
                    departmentId = itemId
                    deep = itemDeep
                    resetMemberData()
                    tvBaseTitle?.text = itemName
                    val tempList = ArrayList<Map<String, String>>()
                    // subList is a view backed by navigationStack, so it is copied before the
                    // stack is cleared.
                    tempList.addAll(navigationStack.subList(0, position + 1))
                    navigationStack.clear()
                    navigationStack.addAll(tempList)
                    treeAdapter.notifyDataSetChanged()
                    presenter.loadContactTree(itemId, "")
                    loadContactTree(itemId, itemDeep)
                } else {
                    finish()
                }
            } else {
                if (navigationStack.size - 1 != position) {
                    departmentId = itemId
                    deep = itemDeep
                    resetMemberData()
                    tvBaseTitle?.text = itemName
                    val tempList = ArrayList<Map<String, String>>()
                    tempList.addAll(navigationStack.subList(0, position + 1))
                    navigationStack.clear()
                    navigationStack.addAll(tempList)
                    treeAdapter.notifyDataSetChanged()
                    presenter.loadContactTree(itemId, "")
                    loadContactTree(itemId, itemDeep)
                }
            }

        }
        // A sub-department tapped in either list is pushed as a new breadcrumb with its deep, and
        // the breadcrumb row scrolls to its end.
        memberHandlerAdapter.departmentClickListener = { itemId, itemName, itemDeep ->
            resetMemberData()
            tvBaseTitle?.text = itemName
            departmentId = itemId
            deep = itemDeep
            val tempMap = HashMap<String, String>()
            tempMap["id"] = itemId
            tempMap["name"] = itemName
            tempMap["deep"] = itemDeep
            navigationStack.add(tempMap)
            treeAdapter.notifyDataSetChanged()
            val treeRecyclerView = findViewById<RecyclerView>(R.id.treeRecyclerView)
            treeRecyclerView.scrollToPosition(navigationStack.size - 1)
            presenter.loadContactTree(itemId, "")
            loadContactTree(itemId, itemDeep)
        }
        memberAdapter.departmentClickListener = { itemId, itemName, itemDeep ->
            resetMemberData()
            tvBaseTitle?.text = itemName
            departmentId = itemId
            deep = itemDeep
            val tempMap = HashMap<String, String>()
            tempMap["id"] = itemId
            tempMap["name"] = itemName
            tempMap["deep"] = itemDeep
            navigationStack.add(tempMap)
            treeAdapter.notifyDataSetChanged()
            val treeRecyclerView = findViewById<RecyclerView>(R.id.treeRecyclerView)
            treeRecyclerView.scrollToPosition(navigationStack.size - 1)
            presenter.loadContactTree(itemId, "")
            loadContactTree(itemId, itemDeep)
        }
        // A user without an IM id needs one created first. SuccessCallback then uses imMode,
        // position and handlerTapped to update the row and, in "detail" mode, open the profile.
        memberHandlerAdapter.userDetailListener = { userIMId, userId, loc, mode ->
            imMode = mode
            position = loc
            handlerTapped = true
            if (userIMId.isEmpty()) {
                presenter.createIm(userId)
            } else {
                UserProfileActivity.start(context, userIMId)
            }
        }
        memberAdapter.userClickListener = { userIMId, userId, loc, mode ->
            imMode = mode
            position = loc
            handlerTapped = false
            if (userIMId.isEmpty()) {
                presenter.createIm(userId)
            } else {
                UserProfileActivity.start(context, userIMId)

            }
        }
        // This listener and memberAdapter's userCheckListener call createIm even when the user
        // already has an IM id.
        memberHandlerAdapter.userClickListener = { userId, userName, loc, mode ->
            imMode = mode
            position = loc
            handlerTapped = true
            presenter.createIm(userId)
        }
        memberAdapter.userCheckListener = { userId, userName, loc, mode ->
            imMode = mode
            position = loc
            handlerTapped = false
            presenter.createIm(userId)
        }


        // Checked users go to the front of the shared cache, and unchecked ones are removed; the
        // chip row is then redrawn from the cache.
        memberHandlerAdapter.checkListener = { user, ifSelected ->
            if (ifSelected) {
                CheckListCache.add(0, user)
            } else {
                CheckListCache.remove(user)
            }
            checkAdapter.updateInvites(CheckListCache.getCheckList())
        }
        memberAdapter.inviteCheckListener = { user, ifSelected ->
            if (ifSelected) {
                CheckListCache.add(0, user)
            } else {
                CheckListCache.remove(user)
            }
            checkAdapter.updateInvites(CheckListCache.getCheckList())
        }


        // Removing a chip also unchecks the user in both member lists.
        checkAdapter.itemClickListener = {
            CheckListCache.remove(it)
            checkAdapter.updateInvites(CheckListCache.getCheckList())
            memberAdapter.setCheckedInvites(CheckListCache.getCheckList())
            memberHandlerAdapter.setCheckedInvites(CheckListCache.getCheckList())
        }

        // Hands the selection back on the intent that started this screen: result 17 when opened
        // for a search invite, 13 otherwise.
        val confirmBtn = findViewById<TextView>(R.id.confirm)
        confirmBtn.setOnClickListener {
            if (searchInvite) {
                intent.putExtra("checkList", CheckListCache.getCheckList() as Serializable)
                setResult(17, intent)
                finish()
            } else {
                intent.putExtra("checkList", CheckListCache.getCheckList() as Serializable)
                setResult(13, intent)
                finish()
            }
        }

        // In selection mode the search screen gets the current selection and team ids and reports
        // back through onActivityResult with request 14; otherwise it is just opened.
        val searchLayout = findViewById<LinearLayout>(R.id.searchLayout)
        searchLayout.setOnClickListener {
            if (checkVisible) {
                val intent = Intent(this, SearchContactActivityV2::class.java)
                intent.putExtra("ifCheckVisible", true)
                intent.putExtra("checkList", CheckListCache.getCheckList() as Serializable)
                intent.putExtra("beInTeam", inTeamIds as Serializable)
                startActivityForResult(intent, 14)
            } else {
                SearchContactActivityV2.start(this)
            }
        }

        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Loads the next page of members while a page token is left
        smartRefreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                // A null or empty token means the last page was reached, so nothing is requested.
                if (memberData.pageToken != null)
                    if (memberData.pageToken!!.isNotEmpty())
                        presenter.loadContactTree(departmentId, memberData.pageToken)
            }
        })
    }

    // Shows cached members of the department and records visits to monitored department levels
    private fun loadContactTree(_departmentId: String, _deep: String) {
        // Cached departments are stored under an MD5 of the department id, and a hit is bound
        // right away through bindMemberData.
        val cacheKey = CacheKeyBuilder.md5(_departmentId)
        val cacheData = CacheManager.getInstance().get(ContactTreeBeanJv::class.java, cacheKey)
        cacheData?.let {
            bindMemberData(it)
        }
        // Monitoring runs only when the cached index config lists this level in monitor_deep_list.
        // A value listed twice is counted twice.
        val indexAdsBean = CacheManager.getInstance().get(IndexAdsBean::class.java, "indexConfig")
        if (indexAdsBean != null) {
            indexAdsBean.configs.contacts_rule.monitor_deep_list.forEach {
                if (it == _deep) {
                    // One MonitorBean under "reportMonitor" collects visits. end_time moves to
                    // now, and the history entry for the departmentId field gains one count and
                    // the current time; if there is no such entry, a new one with count 1 is
                    // added.
                    var monitorBean = CacheManager.getInstance().get(MonitorBean::class.java, "reportMonitor")
                    if (monitorBean != null) {
                        monitorBean.end_time = System.currentTimeMillis() / 1000
                        var hasExist = false
                        monitorBean.history.forEach {
                            if (it.nid == departmentId) {
                                it.count += 1
                                it.time = System.currentTimeMillis() / 1000
                                hasExist = true
                            }
                        }
                        if (!hasExist) {
                            val monitorHistory = monitorBean.MonitorHistory()
                            monitorHistory.nid = departmentId
                            monitorHistory.count = 1
                            monitorHistory.time = System.currentTimeMillis() / 1000
                            monitorBean.history.add(monitorHistory)
                        }
                        // lastPeriod is in seconds. Within monitor_review_cycle, a record holding
                        // more distinct departments than monitor_access_max_number is sent as a
                        // field map, and sent again on each later matching visit because it is
                        // kept. Otherwise CacheManager.remove is called for MonitorBean and the
                        // write-back below is skipped. With start_time 1000, now 1700 and a cycle
                        // of 600, 700 is not below 600, so this branch is taken.
                        val lastPeriod = monitorBean.end_time - monitorBean.start_time
                        if (lastPeriod < indexAdsBean.configs.contacts_rule.monitor_review_cycle) {
                            if (monitorBean.history.size > indexAdsBean.configs.contacts_rule.monitor_access_max_number) {
                                val monitorParams = ReflectUtils.toFieldMap(monitorBean) as Map<String, Any>?
                                presenter.submitMonitor(monitorParams)
                            }
                        } else {
                            CacheManager.getInstance().remove(MonitorBean::class.java)
                            return@forEach
                        }
                    } else {
                        // The first matching visit opens a type "1" record whose start and end are
                        // now; the unary plus in count = +1 simply sets 1.
                        monitorBean = MonitorBean()
                        monitorBean.type = "1"
                        monitorBean.start_time = System.currentTimeMillis() / 1000
                        monitorBean.end_time = System.currentTimeMillis() / 1000
                        monitorBean.platform = "2"
                        monitorBean.os = android.os.Build.VERSION.RELEASE
                        monitorBean.device = android.os.Build.MODEL
                        val monitorHistory = monitorBean.MonitorHistory()
                        monitorHistory.nid = departmentId
                        monitorHistory.count = +1
                        monitorHistory.time = System.currentTimeMillis() / 1000
                        monitorBean.history = ArrayList()
                        monitorBean.history.add(monitorHistory)
                    }
                    // The record is written back after every matching visit, except right after
                    // the expired branch.
                    CacheManager.getInstance().put(MonitorBean::class.java, monitorBean, "reportMonitor")
                }
            }
        }
    }

    /**
     * Only data[0] is inspected. A CreateImBean updates the row at the stored position of the list
     * that was tapped with the lower-cased IM id. Only "check" and "detail" are handled, and a null
     * im_id throws.
     */
    override fun SuccessCallback(vararg data: Any?) {
        // Department data from either load replaces what the member lists show.
        if (data[0] is ContactTreeBeanJv)
            bindMemberData(data[0] as ContactTreeBeanJv)
        else if (data[0] is CreateImBean) {
            val imBean = data[0] as CreateImBean
            if (imMode == "check") {
                if (!handlerTapped) memberAdapter.updateUserImId(imBean.im_id!!.toLowerCase(), position, CheckListCache.getCheckList())
                if (handlerTapped) memberHandlerAdapter.updateUserImId(imBean.im_id!!.toLowerCase(), position, CheckListCache.getCheckList())
            } else if (imMode == "detail") {
                if (!handlerTapped) memberAdapter.updateUserImId(imBean.im_id!!.toLowerCase(), position, CheckListCache.getCheckList())
                if (handlerTapped) memberHandlerAdapter.updateUserImId(imBean.im_id!!.toLowerCase(), position, CheckListCache.getCheckList())
                // Only "detail" opens the profile after the id is written back.
                UserProfileActivity.start(context, imBean.im_id!!.toLowerCase())
            }
        }
    }

    /**
     * Latest response; its pageToken drives load-more here and the 20002 handling in FailCallback.
     */
    private var memberData = ContactTreeBeanJv()
    private var imMode = ""
    /**
     * Switches the status view to content, then hands the bean to both adapters with the selection
     * mode, current selection and team ids.
     */
    private fun bindMemberData(bean: ContactTreeBeanJv) {
        findViewById<MultipleStatusView>(R.id.statusView).showContent()
        // At the top level the breadcrumb is reset to a single entry named by the first
        // comma-separated part of the first department's fullname, so the response needs at least
        // one department here.
        if (departmentId.isEmpty()) {
            val topDepartment = HashMap<String, String>()
            topDepartment["id"] = ""
            topDepartment["name"] = bean.department[0].fullname.split(",")[0]
            navigationStack.clear()
            navigationStack.add(topDepartment)
            treeAdapter.notifyDataSetChanged()
        }
        memberData = bean
        // The handler section is hidden when the response has no handlers.
        if (memberData.handlers == null) {
            val handlerLayout = findViewById<LinearLayout>(R.id.handlerLayout)
            handlerLayout.visibility = View.GONE
        } else {
            val handlerLayout = findViewById<LinearLayout>(R.id.handlerLayout)
            handlerLayout.visibility = View.VISIBLE
        }
        memberAdapter.bindData(memberData, checkVisible, CheckListCache.getCheckList(), inTeamIds)
        memberHandlerAdapter.setData(memberData, checkVisible, CheckListCache.getCheckList(), inTeamIds)
        // The paging spinner stops on every response. Load-more is turned on only while a
        // non-empty pageToken remains, which also undoes a disable done by FailCallback.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (memberData.pageToken != null && memberData.pageToken!!.isNotEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
        }
    }

    /**
     * Failures are told apart by whether the message contains the text of the string resource
     * http_30002, http_20002 or http_20004; anything else is shown as a toast.
     */
    override fun FailCallback(msg: String) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (msg.contains(resources.getString(R.string.http_30002))) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            findViewById<MultipleStatusView>(R.id.statusView).showError()
        } else if (msg.contains(resources.getString(R.string.http_20002))) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            // With a null pageToken on the held data, as right after resetMemberData, both lists
            // are cleared; otherwise the rows already shown stay.
            if (memberData.pageToken == null) {
                memberAdapter.clearData()
                memberHandlerAdapter.clearData()
            }
        } else if (msg.contains(resources.getString(R.string.http_20004))) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            findViewById<MultipleStatusView>(R.id.statusView).showError()
        } else {
            ToastUtils.show2(msg)
        }
    }

    /**
     * An empty bean empties both lists as soon as the department changes, before the new loads are
     * started, and leaves pageToken null.
     */
    private fun resetMemberData() {
        memberData = ContactTreeBeanJv()
        memberAdapter.bindData(memberData, checkVisible, CheckListCache.getCheckList(), inTeamIds)
        memberHandlerAdapter.setData(memberData, checkVisible, CheckListCache.getCheckList(), inTeamIds)
    }

    // Goes one level up the department path, or closes the screen at its top
    override fun onStateChanged(newState: Boolean) {
        // Acts only on a false state. Browsing, or selecting from a search invite, stops at two
        // entries: the top entry plus the starting department. Plain selection mode can go back up
        // to the top entry alone. With [top, Sales], browsing closes the screen while plain
        // selection moves up to top.
        if (!newState) {
            if (!checkVisible) {
                if (navigationStack.size > 2) {
                    navigateUp()
                } else {
                    finish()
                }
            } else if (searchInvite) {
                if (navigationStack.size > 2) {
                    navigateUp()
                } else {
                    finish()
                }
            } else {
                if (navigationStack.size > 1) {
                    navigateUp()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Needs at least two entries. The items added in initView carry no "deep", hence the ""
     * fallback. The departmentId and deep fields follow the new top of the stack.
     */
    private fun navigateUp() {
        // Going back to the top entry gives an empty departmentId, so the next bindMemberData
        // rebuilds the breadcrumb from the response.
        navigationStack.removeAt(navigationStack.size - 1)
        departmentId = navigationStack[navigationStack.size - 1]["id"] ?: ""
        deep = navigationStack[navigationStack.size - 1]["deep"] ?: ""
        treeAdapter.notifyDataSetChanged()
        resetMemberData()
        tvBaseTitle?.text = navigationStack[navigationStack.size - 1]["name"]
        // Same pair of loads as on any other move: the presenter for fresh data, the local call
        // for the cache and monitoring.
        presenter.loadContactTree(navigationStack[navigationStack.size - 1]["id"], "")
        loadContactTree(navigationStack[navigationStack.size - 1]["id"] ?: "", navigationStack[navigationStack.size - 1]["deep"] ?: "")
    }

    override fun onResume() {
        super.onResume()
        // A new subscription on each resume, ended by dispose in onPause, so records are submitted
        // only while the screen is in front.
        loadTripNum()
        // CheckListCache is held outside this activity and may have been changed by another
        // screen.
        checkAdapter.updateInvites(CheckListCache.getCheckList())
    }

    override fun onPause() {
        super.onPause()
        lifecycleHelper?.dispose()
    }

    companion object {
        /**
         * A null department leaves id, name and fullName unset, which initData reads as empty, so
         * the screen opens at the top level. The booleans are put as Serializable. A null leaves
         * the defaults read by initData: tree shown, no selection.
         */
        fun start(context: Context?, data: ContactTreeBeanJv.Department? = null, showTree: Boolean? = true, ifCheckVisible: Boolean? = false) {
            val intent = Intent(context, DepartmentActivity::class.java)
            intent.putExtra("id", data?.id)
            intent.putExtra("name", data?.name)
            intent.putExtra("fullName", data?.fullname)
            intent.putExtra("treeView", showTree as Serializable?)
            intent.putExtra("ifCheckVisible", ifCheckVisible as Serializable?)
            context?.startActivity(intent)
        }
    }
}
