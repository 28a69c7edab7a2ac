/*
 * Searches users by the text in editText and shows them in a paged list, fetching further pages
 * with a token returned by the presenter. Typing reveals a confirm bar that echoes the query.
 * Tapping that bar or pressing the keyboard search action runs resetSearch, which empties
 * pageToken so the next result replaces the list instead of appending. Results and failures arrive
 * through SuccessCallback and FailCallback. Tapping a user without an IM id creates one and then
 * opens that user's profile.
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
import com.symebex.carpool.adapter.SearchFriendAdapter
import com.symebex.carpool.bean.CreateImBean
import com.symebex.carpool.bean.SearchUser
import com.symebex.carpool.bean.SearchUserBean
import com.symebex.carpool.utils.KeyboardUtil
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.netease.nim.uikit.session.activity.UserProfileActivity
import kotlinx.android.synthetic.main.activity_search_friend.*

@BindPresenter(MainPresenter::class)
class SearchFriendActivity : AbstractMvpAppCompatActivity<MainView, MainPresenter>(), MainView {

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, SearchFriendActivity::class.java)
            context?.startActivity(intent)
        }
    }

    // The adapter holds this same list, so results are added in place.
    private val users = ArrayList<SearchUser>()
    private val adapter by lazy {
        SearchFriendAdapter(this, users)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_friend)
        initView()
        initEvent()
    }

    // Empty means the next result starts a new list; after each success it holds the token for the
    // following page, which load-more sends back.
    private var pageToken = ""

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        editText.requestFocus()
    }

    // Remembers which row asked for an IM account, so SuccessCallback knows which user to update
    // when the CreateImBean arrives.
    private var selectedPosition = 0

    private fun resetSearch() {
        // Hides the confirm bar, shows loading, and makes the field non-focusable with the
        // keyboard hidden, so it ignores typing until tapped again.
        confirmLayout.visibility = View.INVISIBLE
        smartRefreshLayout.visibility = View.VISIBLE
        statusView.showLoading()
        editText.clearFocus()
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        KeyboardUtil.hideKeyboard(editText)
        // Clearing the token before the request makes SuccessCallback drop the old results.
        pageToken = ""
        presenter.searchUsers(editText.text.toString(), pageToken)
        // Load-more stays off until the first page arrives, so a swipe cannot ask for a page
        // without a token.
        smartRefreshLayout.setEnableLoadMore(false)
    }

    override fun initEvent() {

        adapter.clickListener = { imId, uId, position ->
            if (imId.isNotEmpty()) {
                UserProfileActivity.start(this, imId)
            } else {
                selectedPosition = position
                presenter.createIm(uId)
            }
        }

        smartRefreshLayout.setOnLoadMoreListener { presenter.searchUsers(editText.text.toString(), pageToken) }

        editText.setOnClickListener {
            // The field is non-focusable only after resetSearch; tapping it then with text present
            // shows the confirm bar again so the same query can be rerun.
            if (!editText.isFocusable && editText.length() > 0) {
                confirmLayout.visibility = View.VISIBLE
            }
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
        }

        clear.setOnClickListener {
            editText.text.clear()
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            KeyboardUtil.showKeyboard(editText)
        }

        confirmLayout.setOnClickListener {
            resetSearch()
        }

        // Every editor action is consumed by returning true, but only the search action with
        // non-empty text starts a search.
        editText.setOnEditorActionListener { view, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (view.length() > 0) {
                    resetSearch()
                }
            }
            return@setOnEditorActionListener true
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(txt: CharSequence, start: Int, before: Int, count: Int) {
                // Both branches hide the results while the text is being edited; they reappear
                // once resetSearch runs.
                if (txt.isNotEmpty()) {
                    confirmLayout.visibility = View.VISIBLE
                    smartRefreshLayout.visibility = View.INVISIBLE
                    searchText.text = txt.toString()
                } else {
                    confirmLayout.visibility = View.INVISIBLE
                    smartRefreshLayout.visibility = View.INVISIBLE
                }
            }
        })
    }

    override fun SuccessCallback(vararg data: Any?) {
        statusView.showContent()
        if (data[0] is SearchUserBean) {
            val searchUserBean = data[0] as SearchUserBean
            smartRefreshLayout.visibility = View.VISIBLE
            smartRefreshLayout.setEnableLoadMore(true)
            smartRefreshLayout.finishLoadMore()
            // A fresh search (empty token) replaces the list; a load-more result is appended.
            if (pageToken.isEmpty()) users.clear()
            users.addAll(searchUserBean.user)
            adapter.notifyDataSetChanged()
            // Stored after the append, so the check above sees the token of the request that
            // produced this page.
            pageToken = searchUserBean.pageToken
        } else if (data[0] is CreateImBean) {
            val createImBean = data[0] as CreateImBean
            // Saves the lowercased id on the row, so a later tap on the same user opens the
            // profile directly.
            users[selectedPosition].im_id = createImBean.im_id.toLowerCase()
            UserProfileActivity.start(this, users[selectedPosition].im_id)
        }
    }

    override fun FailCallback(errorMsg: String) {
        smartRefreshLayout.finishLoadMore()
        // An exact match with the http_20002 text means no further results: the empty view appears
        // only for a first page, and load-more is turned off either way.
        if (errorMsg == resources.getString(R.string.http_20002)) {
            if (pageToken.isEmpty()) statusView.showEmpty()
            smartRefreshLayout.setEnableLoadMore(false)
        } else {
            // Any other error keeps the current list visible and shows the message.
            statusView.showContent()
            ToastUtils.show2(errorMsg)
        }
    }
}
