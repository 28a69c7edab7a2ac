/*
 * Searches a contact tree by typed keyword and lists the matching departments and colleagues,
 * first capping each list at three rows behind a "more" control. Further colleague pages are
 * loaded through a page token. Pressing the keyboard search action resets the paging state and
 * calls presenter.searchContactTree. The presenter answers through SuccessCallback or
 * FailCallback, where an empty mPageToken means a first page and a non-empty one means a page to
 * append. Tapping a colleague with no IM id asks the presenter to create an account, and the
 * CreateImBean result re-runs the last search.
 */
package com.symebex.carpool.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.symebex.carpool.R
import com.symebex.carpool.adapter.SearchColleagueAdapter
import com.symebex.carpool.adapter.SearchDepartmentAdapter
import com.symebex.carpool.bean.ContactTreeBeanJv
import com.symebex.carpool.bean.CreateImBean
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.factory.CreatePresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.netease.nim.uikit.session.activity.UserProfileActivity
import kotlinx.android.synthetic.main.activity_search_contact.*

@CreatePresenter(MainPresenter::class)
class SearchContactActivity : AbstractMvpAppCompatActivity<MainView, MainPresenter>(), MainView {

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, SearchContactActivity::class.java))
        }
    }

    // These lists are the adapters' backing data, so they are changed in place and followed by
    // notifyDataSetChanged rather than replaced.
    val departmentData = arrayListOf<ContactTreeBeanJv.Department>()
    val colleagueData = arrayListOf<ContactTreeBeanJv.ContactUser>()
    private val departmentAdapter: SearchDepartmentAdapter by lazy {
        SearchDepartmentAdapter(
            this@SearchContactActivity,
            departmentData
        )
    }
    private val colleagueAdapter: SearchColleagueAdapter by lazy {
        SearchColleagueAdapter(
            this@SearchContactActivity,
            colleagueData
        )
    }
    // Empty means the next result is treated as a first page; otherwise it holds the pageToken
    // from the latest response that carried one.
    private var mPageToken: String = ""
    private var mInputText: String = ""
    // Only its department field is read, to tell whether any department list has been stored since
    // the last search reset.
    private var searchContactBean: ContactTreeBeanJv = ContactTreeBeanJv()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_contact)
        initData()
        initView()
        initEvent()
    }

    override fun initView() {
        departmentRv.layoutManager = LinearLayoutManager(this)
        departmentRv.adapter = departmentAdapter

        colleagueRv.layoutManager = LinearLayoutManager(this)
        colleagueRv.adapter = colleagueAdapter

        searchInput.requestFocus()
    }

    override fun initEvent() {
        // An empty imId sends uId to createImAccount, whose result comes back as a CreateImBean in
        // SuccessCallback.
        colleagueAdapter.setOnItemClickListener { imId, uId ->
            if (imId.isEmpty()) {
                presenter.createImAccount(uId)
            } else {
                UserProfileActivity.start(context, imId)
            }
        }

        searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Empty input only shows a toast and sends nothing; the listener returns true, so
                // it consumes every editor action, search or not.
                if (v.text.isNotEmpty()) {
                    mPageToken = ""
                    mInputText = v.text.toString()
                    // Load more stays off until the user expands the colleague list past its first
                    // three rows.
                    refreshLayout.setEnableLoadMore(false)
                    searchContactBean = ContactTreeBeanJv()
                    presenter.searchContactTree(v.text.toString(), "")
                } else {
                    showShortToast(resources.getString(R.string.search_limit))
                }
            }
            true
        }

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Fewer than two characters hides the results without clearing the lists or
                // cancelling a pending request.
                if (s.length < 2) {
                    resultLayout.visibility = View.INVISIBLE
                }
            }
        })

        // Uses mInputText, the last submitted query, so editing the field without searching again
        // does not change what further pages match.
        refreshLayout.setOnLoadMoreListener { presenter.searchContactTree(mInputText, mPageToken) }

    }

    override fun SuccessCallback(vararg data: Any) {
        if (data[0] is ContactTreeBeanJv) {
            val contactBean = data[0] as ContactTreeBeanJv
            resultLayout.visibility = View.VISIBLE
            // After a reset the stored department is null, so the section is hidden unless this
            // response brings a non-empty list; on later pages the stored list keeps it visible.
            if (searchContactBean.department == null) {
                departmentTv.visibility = View.GONE
                departmentRv.visibility = View.GONE
                moreDepartment.visibility = View.GONE
            }
            contactBean.department?.let { department ->
                if (!department.isEmpty()) {
                    searchContactBean.department = department
                    //部门显示逻辑
                    departmentTv.visibility = View.VISIBLE
                    departmentRv.visibility = View.VISIBLE
                    departmentData.clear()
                    // With 5 departments, rows 0 to 2 are shown and the click reveals all 5 from
                    // the list this closure captured.
                    if (department.size > 3) {
                        moreDepartment.visibility = View.VISIBLE
                        departmentData.addAll(department.subList(0, 3))
                        moreDepartment.setOnClickListener {
                            moreDepartment.visibility = View.GONE
                            departmentData.clear()
                            departmentData.addAll(department)
                            departmentAdapter.notifyDataSetChanged()
                        }
                    } else {
                        moreDepartment.visibility = View.GONE
                        departmentData.addAll(department)
                    }
                    departmentAdapter.notifyDataSetChanged()
                }
            }

            // If no response carried a pageToken, mPageToken stays empty and a load-more result
            // goes through the first-page branch, replacing the list instead of appending.
            if (mPageToken.length > 0) {
                contactBean.user?.let { user ->
                    if (!(user.isEmpty())) {
                        contactBean.pageToken?.let {
                            mPageToken = it
                        }
                        // Later pages are appended in full, with no three-row cap.
                        colleagueData.addAll(user)
                        colleagueAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                //同事显示逻辑
                colleagueTv.visibility = View.GONE
                refreshLayout.visibility = View.GONE
                moreColleague.visibility = View.GONE
                contactBean.user?.let { user ->
                    if (!(user.isEmpty())) {
                        contactBean.pageToken?.let {
                            mPageToken = it
                        }
                        colleagueTv.visibility = View.VISIBLE
                        refreshLayout.visibility = View.VISIBLE
                        colleagueData.clear()
                        // With 10 users, 3 are shown and the "more" click shows all 10 and enables
                        // load more; with 3 or fewer, load more stays disabled.
                        if (user.size > 3) {
                            moreColleague.visibility = View.VISIBLE
                            colleagueData.addAll(user.subList(0, 3))
                            moreColleague.setOnClickListener {
                                moreColleague.visibility = View.GONE
                                colleagueData.clear()
                                colleagueData.addAll(user)
                                colleagueAdapter.notifyDataSetChanged()
                                refreshLayout.setEnableLoadMore(true)
                            }
                        } else {
                            moreColleague.visibility = View.GONE
                            colleagueData.addAll(user)
                            refreshLayout.setEnableLoadMore(false)
                        }
                        colleagueAdapter.notifyDataSetChanged()
                    }
                }
            }
            // Ends any load-more indicator for both first pages and appended pages.
            refreshLayout.finishLoadMore()
        } else if (data[0] is CreateImBean) {
            val bean = data[0] as CreateImBean
            // Restarts from the first page with the last submitted text after the IM account is
            // created.
            mPageToken = ""
            refreshLayout.setEnableLoadMore(false)
            searchContactBean = ContactTreeBeanJv()
            presenter.searchContactTree(mInputText, "")
        } else {
            // Any other payload type hides the results area.
            resultLayout.visibility = View.INVISIBLE
        }

    }

    override fun FailCallback(msg: String?) {
        // Failures also end the load-more indicator, so a failed page request does not leave it
        // spinning.
        refreshLayout.finishLoadMore()
        // While paging, only the message matching http_20002 disables further loading; other
        // messages are ignored. A first-page failure hides the results and, for http_30002, shows
        // hint_short with the current input length.
        if (mPageToken.isNotEmpty()) {
            msg?.let {
                if (it == resources.getString(R.string.http_20002)) {
                    refreshLayout.setEnableLoadMore(false)
                }
            }
        } else {
            resultLayout.visibility = View.INVISIBLE
            msg?.let {
                if (it == resources.getString(R.string.http_30002)) {
                    ToastUtils.show2(resources.getString(R.string.hint_short, searchInput.text.length.toString()))
                }
            }
        }
    }
}
