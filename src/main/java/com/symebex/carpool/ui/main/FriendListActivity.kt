/*
 * Searches the user's friends, teams and related chat messages from one text box, and opens
 * whichever result is tapped. onCreate builds a ContactDataAdapter that draws on a provider for
 * item types 1, 2 and 4 and groups rows with ContactGroups. It then wires the input so that each
 * text change runs adapter.query and shows or hides the result list. A tap is routed by the item's
 * type to a one-to-one chat, a team chat or a message view, and scrolling the results hides the
 * soft keyboard. The type codes 1, 2 and 4 must agree across the provider, the view holders,
 * ContactGroups and onItemClick.
 */
package com.symebex.carpool.ui.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView

import com.symebex.carpool.R
import com.symebex.carpool.ui_utils.AddFriendActivity
import com.symebex.carpool.ui_utils.GlobalSearchDetailActivity2
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem
import com.netease.nim.uikit.business.contact.core.item.ContactItem
import com.netease.nim.uikit.business.contact.core.item.MsgItem
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder
import com.netease.nim.uikit.business.contact.core.viewholder.LabelHolder
import com.netease.nim.uikit.business.contact.core.viewholder.MsgHolder
import com.netease.nim.uikit.session.DemoCache
import com.netease.nim.uikit.session.SessionHelper
import com.netease.nim.uikit.session.search.DisplayMessageActivity
import kotlinx.android.synthetic.main.activity_friend_list.*

class FriendListActivity : AbstractMvpAppCompatActivity<MainView, MainPresenter>(), AdapterView.OnItemClickListener, MainView {
    override fun SuccessCallback(vararg data: Any?) {
    }

    override fun FailCallback(s: String?) {

    }

    // Sorts result rows into labelled sections. The number passed to add sets the section order,
    // so teams (1) come before friends (2), which come before messages (3).
    private class ContactGroups : ContactGroupStrategy() {
        internal companion object {
            private var FRIEND = "FRIEND"
            private var TEAM = "TEAM"
            private var MSG = "MSG"
        }

        init {
            add(TEAM, 1, DemoCache.getContext().getResources().getString(R.string.contact_group))
            add(FRIEND, 2, DemoCache.getContext().getResources().getString(R.string.contact_friend))
            add(MSG, 3, DemoCache.getContext().getResources().getString(R.string.contact_relate));
        }

        /**
         * Maps an item type to its section key: 1 is a friend, 2 a team and 4 a message. Any other
         * type, such as the -1 label rows, yields null.
         */
        override fun belongs(item: AbsContactItem): String? {
            when (item.getItemType()) {
                1 -> return FRIEND
                2 -> return TEAM
                4 ->
                    return MSG
            }
            return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_list)
        setupAdapter()
        initEvent()
    }

    override fun initEvent() {
        backLayout.setOnClickListener(View.OnClickListener {
            finish()
        })
        friend_add.setOnClickListener(View.OnClickListener {
            AddFriendActivity.start(this)
        })
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Visibility is judged on the trimmed text, but the query gets the raw text. Typing "
            // ab " shows the list and queries "  ab ". Typing "   " hides the list without
            // querying, so earlier results stay in the adapter.
            override fun afterTextChanged(editable: Editable) {
                if (et_search.getText().toString().trim { it <= ' ' }.length > 0) {
                    searchResultList.setVisibility(View.VISIBLE)
                    adapter?.query(et_search.getText().toString())
                } else {
                    searchResultList.setVisibility(View.GONE)
                }
            }

        })
    }

    // Nullable because it is only built in setupAdapter, which onCreate calls before initEvent
    // attaches the text watcher.
    private var adapter: ContactDataAdapter? = null

    private fun setupAdapter() {
        val groups = ContactGroups()
        // 1: 好友, 2: 群组, 4: 消息
        val provider = ContactDataProvider(1, 2, 4)
        adapter = ContactDataAdapter(this, groups, provider)
        // -1 is the view type registered for section labels. Each data type from the provider
        // needs a holder registered here so its rows can be drawn.
        adapter?.addViewHolder(-1, LabelHolder::class.java)
        adapter?.addViewHolder(1, ContactHolder::class.java)
        adapter?.addViewHolder(2, ContactHolder::class.java)
        adapter?.addViewHolder(4, MsgHolder::class.java)
        searchResultList.setOnItemClickListener(this)
        searchResultList.setAdapter(adapter)
        // Every scroll state change hides the keyboard so it does not cover the results.
        searchResultList.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                toggleKeyboard(false)
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }

        })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Type 1 and 2 rows are ContactItems whose contactId opens a chat; type 4 rows are
        // MsgItems.
        val item = adapter?.getItem(position) as AbsContactItem
        when (item.getItemType()) {
            1 -> {
                val contact = (item as ContactItem).contact
                SessionHelper.startP2PSession(context, contact.contactId)
            }
            2 -> {
                val contact = (item as ContactItem).contact
                SessionHelper.startTeamSession(context, contact.contactId)
            }
            4 -> {
                val record = (item as MsgItem).record
                // A record that matches several messages opens a list of them, while a single
                // match jumps straight to that message.
                if (record.count > 1) {
                    GlobalSearchDetailActivity2.start(context, record)
                } else {
                    // 消息定位
                    DisplayMessageActivity.start(context, record.message)
                }
            }
        }
    }

    // To show, it forces the keyboard open when nothing has focus, and otherwise asks for it on
    // the focused view. Hiding needs a focused view for its window token and does nothing without
    // one.
    private fun toggleKeyboard(show: Boolean) {
        val mgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            if (currentFocus == null) {
                // 强制打开软键盘
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            } else {
                mgr.showSoftInput(currentFocus, 0)
            }
        } else {
            if (currentFocus != null) {
                mgr.hideSoftInputFromWindow(currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }
}
