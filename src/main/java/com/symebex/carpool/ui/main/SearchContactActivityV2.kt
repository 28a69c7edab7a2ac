/*
 * Runs a contact search screen. Typing asks the presenter for suggested words, and submitting a
 * term runs either a paged colleague search or a department search. Presenter answers come back
 * through SuccessCallback, which picks a branch by the runtime type of the first argument. The
 * fields keyword, nextPage, departmentMode, type and clickPosition carry state between the
 * listeners and those callbacks. Checked invitees live in the shared CheckListCache, and the list
 * goes back to the caller inside this activity's own intent along with a result code.
 */
package com.symebex.carpool.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.symebex.carpool.R
import com.symebex.carpool.adapter.CheckAdapter
import com.symebex.carpool.adapter.SearchColleagueAdapter
import com.symebex.carpool.adapter.SearchDepartmentAdapter
import com.symebex.carpool.adapter.SuggestAdapter
import com.symebex.carpool.bean.CheckListCache
import com.symebex.carpool.bean.ContactTreeBeanJv
import com.symebex.carpool.bean.ContactTreeBeanJv.ContactUser
import com.symebex.carpool.bean.ContactTreeBeanJv.Department
import com.symebex.carpool.bean.CreateImBean
import com.symebex.carpool.bean.InviteBean
import com.symebex.carpool.utils.KeyboardUtil
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.netease.nim.uikit.session.activity.UserProfileActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_search_contact_v2.*
import java.io.Serializable

/**
 * MainPresenter is bound to this view, so every presenter call is answered asynchronously through
 * SuccessCallback or FailCallback below.
 */
@BindPresenter(MainPresenter::class)
class SearchContactActivityV2 : AbstractMvpAppCompatActivity<MainView, MainPresenter>(), MainView {

    // true while department search results are shown
    private var departmentMode = false

    /**
     * Read from the launch intent in initData. The colleague adapter copies this value when it is
     * lazily built, so it must be set before initView first touches colleagueAdapter.
     */
    private var checkVisible: Boolean = false

    private val departmentList: ArrayList<Department> = ArrayList()

    private val colleagueList: ArrayList<ContactUser> = ArrayList()

    /**
     * The adapters hold the same list instances that the callbacks clear and refill, so after each
     * change they only need a notify or update call.
     */
    private val departmentAdapter: SearchDepartmentAdapter by lazy {
        SearchDepartmentAdapter(this@SearchContactActivityV2, departmentList)
    }

    private val colleagueAdapter: SearchColleagueAdapter by lazy {
        SearchColleagueAdapter(this@SearchContactActivityV2, colleagueList, checkVisible)
    }

    private val checkAdapter: CheckAdapter by lazy {
        CheckAdapter(this@SearchContactActivityV2)
    }

    /**
     * The lazy block runs on first access in initView, after construction, so it can use
     * suggestList even though that field is declared below.
     */
    private val suggestAdapter: SuggestAdapter by lazy {
        SuggestAdapter(this@SearchContactActivityV2, suggestList)
    }

    /**
     * These ids are passed with the check list to colleagueAdapter.updateLists every time the
     * colleague rows are refreshed.
     */
    private val beInTeam: ArrayList<String> = ArrayList()

    private val suggestList: ArrayList<String> = ArrayList()

    /**
     * This index into colleagueList is stored when a row asks for an IM account. It is read back
     * when the CreateImBean result arrives.
     */
    private var clickPosition: Int = 0

    // "create" or "click": what to do once the IM account has been created
    private var type = ""

    // page token of the next result page, empty for the first page
    private var nextPage = ""

    /**
     * This is the last submitted search term. The text watcher skips suggestion requests while the
     * box equals it, and load-more pages always search with it.
     */
    private var keyword = ""

    /**
     * Starting the screen this way passes no extras, so checkVisible stays false and beInTeam
     * stays empty.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchContactActivityV2::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_contact_v2)

        // initData runs first so that checkVisible is set before initView builds the colleague
        // adapter with it.
        initData()
        initView()
        initEvent()

        userStatusView.showEmpty()
    }

    override fun initData() {
        this.checkVisible = intent.getBooleanExtra("ifCheckVisible", false)
        // The extra is cast unchecked to List<String> and copied in, which replaces any earlier
        // contents.
        if (intent.getSerializableExtra("beInTeam") != null) {
            val list = intent.getSerializableExtra("beInTeam") as List<String>
            this.beInTeam.clear()
            this.beInTeam.addAll(list)
        }
        // INVISIBLE keeps the confirm button's space in the layout, while GONE removes the check
        // bar completely.
        confirm.visibility = if (this.checkVisible) View.VISIBLE else View.INVISIBLE
        checkLayout.visibility = if (this.checkVisible) View.VISIBLE else View.GONE
    }

    override fun initView() {
        departmentRv.layoutManager = LinearLayoutManager(this)
        departmentRv.adapter = this@SearchContactActivityV2.departmentAdapter
        colleagueRv.layoutManager = LinearLayoutManager(this)
        colleagueRv.adapter = this@SearchContactActivityV2.colleagueAdapter
        val checkLayoutManager = LinearLayoutManager(this)
        checkLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        checkRecyclerView.layoutManager = checkLayoutManager
        checkRecyclerView.adapter = this@SearchContactActivityV2.checkAdapter

        // The horizontal bar starts with whatever invitees are already in the shared cache.
        this.checkAdapter.updateInvites(CheckListCache.getCheckList())

        suggestRv.layoutManager = LinearLayoutManager(this)
        suggestRv.adapter = this@SearchContactActivityV2.suggestAdapter
        searchInput.requestFocus()
    }

    override fun onResume() {
        super.onResume()

        // Reloading here keeps the bar in step with the shared cache after returning from another
        // screen.
        this.checkAdapter.updateInvites(CheckListCache.getCheckList())

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A 13 result for request 12 is passed on with 13. A 17 result for request 16, the
        // department screen, is passed on as 18. In both cases the returned list first replaces
        // the cache.
        if (requestCode == 12 && resultCode == 13) {
            if (data != null && data.getSerializableExtra("checkList") is List<*>) {
                val invites = data.getSerializableExtra("checkList") as List<InviteBean>
                // Clearing and then inserting at index 0 makes the cache hold exactly the returned
                // list, in the returned order.
                CheckListCache.clear()
                CheckListCache.addAll(0, invites)

                // The activity's own launch intent is reused as the result data sent back to the
                // caller.
                intent.putExtra("checkList", CheckListCache.getCheckList() as Serializable)
                setResult(13, intent)
                finish()
            }
        } else if (requestCode == 16 && resultCode == 17) {
            if (data != null && data.getSerializableExtra("checkList") is List<*>) {
                val invites = data.getSerializableExtra("checkList") as List<InviteBean>
                CheckListCache.clear()
                CheckListCache.addAll(0, invites)

                intent.putExtra("checkList", CheckListCache.getCheckList() as Serializable)
                setResult(18, intent)
                finish()
            }
        }
    }

    override fun initEvent() {

        // Emptying the box also fires the text watcher's empty branch, which hides this button.
        clear.setOnClickListener {
            searchInput.text.clear()
            this.suggestList.clear()
            this.suggestAdapter.notifyDataSetChanged()
        }

        // The last submitted keyword is restored. Because the text then equals keyword, the
        // watcher sends no new suggestion request.
        cancel.setOnClickListener {
            searchInput.setText(keyword)
            searchInput.setSelection(searchInput.length())
            cancel.visibility = View.GONE
            suggestStatusView.visibility = View.GONE
            userStatusView.visibility = View.VISIBLE
            KeyboardUtil.hideKeyboard(searchInput)
        }

        // This does the same as the back key in onKeyDown: in department mode it returns to the
        // colleague view, otherwise it closes the screen.
        backLayout.setOnClickListener{
            if (departmentMode) {
                departmentMode = false
                suggestStatusView.visibility = View.GONE
                userStatusView.showContent()
                searchInput.hint = this@SearchContactActivityV2.resources.getString(R.string.tip2)
                departmentStatusView.visibility = View.GONE
                departmentTv.visibility = View.VISIBLE

                userStatusView.visibility = View.VISIBLE
            } else {
                finish()
            }
        }

        // Clearing nextPage marks the request as a first page, so the reply replaces the list.
        // Load-more stays off until a user result turns it back on.
        this.suggestAdapter.onItemClick = {
            cancel.visibility = View.GONE
            suggestStatusView.visibility = View.GONE
            userStatusView.visibility = View.VISIBLE
            // keyword is set first, so the text watcher skips the term written into the box.
            keyword = it
            searchInput.setText(it)
            nextPage = ""
            refreshLayout.setEnableLoadMore(false)
            presenter.searchContacts(it, nextPage)
            userStatusView.showLoading()
            searchInput.setSelection(searchInput.length())
            KeyboardUtil.hideKeyboard(searchInput)
        }

        // Opens the department with request code 16 and the current check list. Its answer is
        // handled in onActivityResult.
        this@SearchContactActivityV2.departmentAdapter.itemClickListener = {
            val departmentIntent = Intent(this@SearchContactActivityV2, DepartmentActivity::class.java)
            departmentIntent.putExtra("id", it.id)
            departmentIntent.putExtra("name", it.name)
            departmentIntent.putExtra("fullName", it.fullname)
            departmentIntent.putExtra("ifSearchInvite", true)
            departmentIntent.putExtra("treeView", false)
            departmentIntent.putExtra("ifCheckVisible", this@SearchContactActivityV2.checkVisible)
            departmentIntent.putExtra("checkList", CheckListCache.getCheckList() as Serializable)
            startActivityForResult(departmentIntent, 16)
        }

        // Confirming returns the current check list with result code 15.
        confirm.setOnClickListener {
            intent.putExtra("checkList", CheckListCache.getCheckList() as Serializable)
            setResult(15, intent)
            finish()
        }

        // Searches departments with the current box text. departmentMode is set before the reply,
        // so a later search action also goes to the department search.
        departmentTv.setOnClickListener {
            searchInput.hint = this@SearchContactActivityV2.resources.getString(R.string.input_dep)
            this.departmentMode = true
            refreshLayout.setEnableLoadMore(false)
            nextPage = ""
            presenter.searchContactsPage(searchInput.text.toString(), nextPage)
        }

        // An empty imId means the colleague has no IM account yet. One is created first, and type
        // plus clickPosition tell SuccessCallback what to do with the new id.
        this.colleagueAdapter.selectListener = { imId, uId, type, position ->
            this.clickPosition = position
            this.type = type
            if (imId.isEmpty()) {
                presenter.createIm(uId)
            } else {
                UserProfileActivity.start(context, imId)
            }
        }

        this.colleagueAdapter.checkListener = { name, imId, isCheck ->
            if (isCheck) {
                // New picks go to the front of the cache, and the bar is redrawn from it.
                CheckListCache.add(0, InviteBean(name, imId))
            } else {
                CheckListCache.remove(InviteBean(name, imId))
            }
            this.checkAdapter.updateInvites(CheckListCache.getCheckList())
        }

        // This is the same creation path as a row click, but with the type the adapter supplies.
        this.colleagueAdapter.createListener = { uId, position, type ->
            this.type = type
            this.clickPosition = position
            presenter.createIm(uId)
        }

        // Removing from the bar also refreshes the colleague rows, so the matching row no longer
        // shows as checked.
        this.checkAdapter.itemClickListener = {
            CheckListCache.remove(it)
            this.checkAdapter.updateInvites(CheckListCache.getCheckList())
            this.colleagueAdapter.updateLists(CheckListCache.getCheckList(), this.beInTeam)
        }

        // Only the IME search action starts a search. The listener returns true for every action,
        // so the editor never gets default handling.
        searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty box shows a toast and sends no request.
                if (v.text.isNotEmpty()) {
                    nextPage = ""
                    keyword = v.text.toString()
                    refreshLayout.setEnableLoadMore(false)
                    KeyboardUtil.hideKeyboard(searchInput)
                    // In department mode a department search runs with its own loading view.
                    // Otherwise a first-page colleague search runs.
                    if (departmentMode) {
                        departmentStatusView.showLoading()
                        presenter.searchContactsPage(searchInput.text.toString(), nextPage)
                    } else {
                        userStatusView.showLoading()
                        presenter.searchContacts(v.text.toString(), nextPage)
                    }

                } else {
                    ToastUtils.show2(this@SearchContactActivityV2.resources.getString(R.string.search_limit))
                }
            }
            return@setOnEditorActionListener true
        }

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(char: CharSequence, start: Int, before: Int, count: Int) {
                // The tip view mirrors every change to the box, including an empty one.
                inputTip.text = char.toString()
                if (char.isNotEmpty()) {
                    // For example, if keyword is "li", typing "lin" asks for suggestions, but
                    // setting the text back to "li" does not.
                    if (char.toString() != this@SearchContactActivityV2.keyword) {
                        clear.visibility = View.VISIBLE
                        // No suggestions are requested in department mode. Only the clear button
                        // appears.
                        if (!this@SearchContactActivityV2.departmentMode) {
                            cancel.visibility = View.VISIBLE
                            suggestStatusView.showLoading()
                            presenter.searchWords(char.toString())
                        }
                    }
                } else {
                    clear.visibility = View.GONE
                    this@SearchContactActivityV2.suggestList.clear()
                    this@SearchContactActivityV2.suggestAdapter.notifyDataSetChanged()
                }
            }
        })


        // The next page always uses the stored keyword and token, not the current box text.
        // Load-more is enabled only after a user result arrives.
        refreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                    presenter.searchContacts(this@SearchContactActivityV2.keyword, nextPage)
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // In department mode the back key returns to the colleague view and is consumed. Any other
        // back press goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this@SearchContactActivityV2.departmentMode) {
            searchInput.hint = resources.getString(R.string.tip2)
            userStatusView.showContent()
            this@SearchContactActivityV2.departmentMode = false
            suggestStatusView.visibility = View.GONE
            departmentStatusView.visibility = View.GONE
            departmentTv.visibility = View.VISIBLE
            userStatusView.visibility = View.VISIBLE
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The load-more spinner is stopped on every success before the branch is picked from data[0].
     */
    override fun SuccessCallback(vararg data: Any) {
        this.refreshLayout.finishLoadMore()
        when (data[0]) {
            is ContactTreeBeanJv -> {
                val contactTreeBean = data[0] as ContactTreeBeanJv

                cancel.visibility = View.GONE
                suggestStatusView.visibility = View.GONE

                // If a reply holds both departments and users, the user branch below runs last.
                // The user list stays visible and departmentMode ends up false.
                val departments = contactTreeBean.department
                if (departments != null) {
                    userStatusView.visibility = View.GONE
                    departmentTv.visibility = View.GONE
                    departmentStatusView.visibility = View.VISIBLE
                    departmentStatusView.showContent()
                    this.departmentMode = true
                    this@SearchContactActivityV2.departmentList.clear()
                    this@SearchContactActivityV2.departmentList.addAll(departments)
                    this@SearchContactActivityV2.departmentAdapter.notifyDataSetChanged()
                }

                val users = contactTreeBean.user
                if (users != null) {
                    departmentStatusView.visibility = View.GONE
                    departmentTv.visibility = View.VISIBLE
                    userStatusView.visibility = View.VISIBLE
                    userStatusView.showContent()
                    this.departmentMode = false
                    refreshLayout.setEnableLoadMore(true)
                    // An empty nextPage means a first page, which replaces the list. For example,
                    // the first search stores token "abc", and the load-more reply for "abc" is
                    // appended.
                    if (this.nextPage.isEmpty()) {
                        this@SearchContactActivityV2.colleagueList.clear()
                        this@SearchContactActivityV2.colleagueList.addAll(users)
                        this@SearchContactActivityV2.colleagueAdapter.updateLists(CheckListCache.getCheckList(), this.beInTeam)
                    } else {
                        this@SearchContactActivityV2.colleagueList.addAll(users)
                        this@SearchContactActivityV2.colleagueAdapter.updateLists(CheckListCache.getCheckList(), this.beInTeam)
                    }
                    val pageToken = contactTreeBean.pageToken
                    // A missing token leaves nextPage at its previous value.
                    if (pageToken != null) {
                        this.nextPage = pageToken
                    }
                }
            }

            is CreateImBean -> {
                val imBean = data[0] as CreateImBean
                // "create" only writes the lower-cased id into the row. "click" also opens that
                // user's profile.
                if (this.type == "create") {
                    this@SearchContactActivityV2.colleagueList[this.clickPosition].im_id = imBean.im_id.toLowerCase()
                    this@SearchContactActivityV2.colleagueAdapter.updateLists(CheckListCache.getCheckList(), this.beInTeam)
                } else if (this.type == "click") {
                    this@SearchContactActivityV2.colleagueList[this.clickPosition].im_id = imBean.im_id.toLowerCase()
                    this@SearchContactActivityV2.colleagueAdapter.notifyDataSetChanged()
                    UserProfileActivity.start(this, imBean.im_id.toLowerCase())
                }
            }

            is ArrayList<*> -> {
                // A string list is the suggestion reply. The suggestion panel is shown, and the
                // user list is hidden but keeps its space.
                val list = data[0] as ArrayList<String>
                cancel.visibility = View.VISIBLE
                suggestStatusView.visibility = View.VISIBLE
                userStatusView.visibility = View.INVISIBLE
                suggestStatusView.showContent()
                this@SearchContactActivityV2.suggestList.clear()
                this@SearchContactActivityV2.suggestList.addAll(list)
                this@SearchContactActivityV2.suggestAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Any failure clears the suggestions and stops the spinner. A non-empty nextPage means a
     * load-more failed. There, a message containing the http_20002 text only turns load-more off.
     */
    override fun FailCallback(message: String) {
        suggestStatusView.visibility = View.GONE
        this.refreshLayout.finishLoadMore()
        this.suggestList.clear()
        this.suggestAdapter.notifyDataSetChanged()
        if (this.nextPage.isNotEmpty()) {
            // This failure only turns load-more off. The colleagues already shown stay in the
            // list.
            if (message.contains(this.resources.getString(R.string.http_20002))) {
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // On a first page, the http_20002 text shows the empty view for the current mode. The
            // http_992 text shows an empty view only in department mode.
            if (message.contains(this.resources.getString(R.string.http_20002))) {
                if (departmentMode) {
                    userStatusView.visibility = View.GONE
                    departmentTv.visibility = View.GONE
                    departmentStatusView.visibility = View.VISIBLE
                    departmentStatusView.showEmpty()
                } else {
                    userStatusView.visibility = View.VISIBLE
                    departmentStatusView.visibility = View.GONE
                    userStatusView.showEmpty()
                }
            } else if (message.contains(this.resources.getString(R.string.http_992))) {
                if (departmentMode) {
                    userStatusView.visibility = View.GONE
                    departmentTv.visibility = View.GONE
                    departmentStatusView.visibility = View.VISIBLE
                    departmentStatusView.showEmpty()
                }
            } else if (message.contains(this.resources.getString(R.string.http_30002))) {
                // The toast is filled with the length of the current box text, for example "3" for
                // "abc".
                ToastUtils.show2(this.resources.getString(R.string.hint_short, searchInput.text.length.toString()))
            } else {
                // Any other failure message is shown to the user as it is.
                ToastUtils.show2(message)
            }
        }
    }
}
