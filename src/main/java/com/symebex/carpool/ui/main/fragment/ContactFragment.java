/*
 * Builds the contacts tab from the embedded NIM ContactsFragment, with a global search box above
 * it. initView wires a ContactDataAdapter that searches friends, teams and message records. It
 * groups results with SearchGroupStrategy and adds custom function items to the child
 * ContactsFragment. Typing non-blank text shows the results list and runs a query, and clearing
 * the text hides the list. Clicking a result opens a one-to-one chat, a team chat or a message
 * search view, depending on the item type. Scrolling the results hides the keyboard, and onDestroy
 * unregisters FuncViewHolder's unread-count callback.
 */
package com.symebex.carpool.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.symebex.carpool.R;
import com.symebex.carpool.ui.main.MainPresenter;
import com.symebex.carpool.ui.main.MainView;
import com.symebex.carpool.ui_utils.AddFriendActivity;
import com.symebex.carpool.ui_utils.GlobalSearchDetailActivity2;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.mvp.view.AbstractFragment;
import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.MsgItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.business.contact.core.viewholder.LabelHolder;
import com.netease.nim.uikit.business.contact.core.viewholder.MsgHolder;
import com.netease.nim.uikit.session.SessionHelper;
import com.netease.nim.uikit.session.search.DisplayMessageActivity;
import com.netease.nim.uikit.session.viewholder.FuncViewHolder;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.List;

@CreatePresenter(MainPresenter.class)
public class ContactFragment extends AbstractFragment<MainView, MainPresenter> implements MainView, AdapterView.OnItemClickListener {
    public ListView lvContacts;
    /**
     * Search adapter. A null value in onResume means initView has not run yet.
     */
    private ContactDataAdapter adapter;
    public EditText et_search;
    ContactsFragment fragment;
    private  ImageView friend_add;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_contact);
        initView();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        et_search =  view.findViewById(R.id.et_search);
        friend_add =  view.findViewById(R.id.friend_add);
        lvContacts =  view.findViewById(R.id.lvContacts);
        lvContacts.setOnItemClickListener(this);

        SearchGroupStrategy searchGroupStrategy = new SearchGroupStrategy();
        //条目类型: -1 标签, 1 好友, 2 群组, 4 聊天记录
        IContactDataProvider dataProvider = new ContactDataProvider(1, 2, 4);
        // The adapter needs a group strategy and a provider. Results are sectioned by
        // SearchGroupStrategy, and the provider limits them to the three item types listed above.
        adapter = new ContactDataAdapter(context, searchGroupStrategy, dataProvider);
        // Type -1 rows are the section labels produced from the group strategy. Friends and teams
        // share ContactHolder, and message records use MsgHolder.
        adapter.addViewHolder(-1, LabelHolder.class);
        adapter.addViewHolder(1, ContactHolder.class);
        adapter.addViewHolder(2, ContactHolder.class);
        adapter.addViewHolder(4, MsgHolder.class);
        lvContacts.setAdapter(adapter);
        lvContacts.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the soft keyboard, so dragging the results list
                // dismisses it.
                showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        // The child fragment must be declared in fragment_contact under recent_contacts_fragment,
        // because the cast result is used right away.
        fragment = (ContactsFragment) getChildFragmentManager().findFragmentById(R.id.recent_contacts_fragment);
        fragment.setContactsCustomization(new ContactsCustomization() {
            @Override
            public Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass() {
                return FuncViewHolder.class;
            }

            @Override
            public List<AbsContactItem> onGetFuncItems() {
                // The function rows and their click handling both come from
                // FuncViewHolder.FuncItem, so provide and handle must stay in step.
                return FuncViewHolder.FuncItem.provide();
            }

            @Override
            public void onFuncItemClick(AbsContactItem item) {
                FuncViewHolder.FuncItem.handle(getActivity(), item);
            }
        });

    }

    @Override
    public void initEvent() {
        super.initEvent();


        //添加好友
        friend_add.setOnClickListener(v -> {
            AddFriendActivity.start(context);
        });


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //有输入时显示搜索结果, 否则隐藏
                if (et_search.getText().toString().trim().length()>0) {
                    lvContacts.setVisibility(View.VISIBLE);
                    // The visibility test trims the text, but the query gets it untrimmed.
                    // Whitespace-only input hides the list, while other text is searched as typed,
                    // spaces included.
                    adapter.query(et_search.getText().toString());
                } else {
                    lvContacts.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void SuccessCallback(Object... data) {

    }

    @Override
    public void FailCallback(String msg) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the unread-count callback held by FuncViewHolder when this fragment goes away.
        FuncViewHolder.unRegisterUnreadNumChangedCallback();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbsContactItem item = (AbsContactItem) adapter.getItem(position);
        // Item types follow the provider: 1 is a friend, 2 is a team, and 4 is a message record.
        // Label rows and other types fall through and do nothing.
        switch (item.getItemType()) {
            case 1:
                SessionHelper.startP2PSession(context, ((ContactItem) item).getContact().getContactId());
                break;
            case 2:
                SessionHelper.startTeamSession(context, ((ContactItem) item).getContact().getContactId());
                break;
            case 4:
                MsgIndexRecord msgIndexRecord = ((MsgItem) item).getRecord();
                // A record with more than one matching message opens the detail list of matches. A
                // single match opens that message directly.
                if (msgIndexRecord.getCount() > 1) {
                    GlobalSearchDetailActivity2.start(context, msgIndexRecord);
                } else {
                    DisplayMessageActivity.start(context, msgIndexRecord.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(et_search!=null){
            // Clearing focus on resume keeps the search box from holding focus when the tab comes
            // back. The null check covers a resume before initView.
            et_search.clearFocus();
        }

        // Runs view setup only if it has not been done yet, so the search adapter and the
        // contacts customization are kept across resumes.
        if (adapter == null) {
            initView();
        }



    }

    /**
     * true: with nothing focused, it toggles the soft input, otherwise it shows the keyboard for
     * the focused view. false: it hides the keyboard only if some view holds focus, using that
     * view's window token.
     */
    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            if (context.getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            } else {
                imm.showSoftInput(context.getCurrentFocus(), 0);
            }
        } else {
            if (context.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Defines the result sections in display order: an unnamed "?" group at 0, then teams, friends
     * and chat records.
     */
    private static class SearchGroupStrategy extends ContactGroupStrategy {

        public static final String GROUP_TEAM = "TEAM";
        public static final String GROUP_FRIEND = "FRIEND";
        public static final String GROUP_MSG = "MSG";

        SearchGroupStrategy() {
            add("?", 0, "");
            add(GROUP_TEAM, 1, "群组");
            add(GROUP_FRIEND, 2, "好友");
            add(GROUP_MSG, 3, "聊天记录");
        }

        @Override
        public String belongs(AbsContactItem item) {
            switch (item.getItemType()) {
                case 2:
                    return GROUP_TEAM;
                case 1:
                    return GROUP_FRIEND;
                case 4:
                    return GROUP_MSG;
                default:
                    return null;
            }
        }
    }
}
