/*
 * Stand-in for the NetEase UIKit's RecentContactsFragment: a plain list of the recent sessions of
 * the in-memory NIM state, by name with the unread count, kept up to date by observing them. The
 * callback hears of each load, the total unread count and clicks. Messages here are plain text,
 * with no attachment or tip to digest, so the digest callbacks are never asked.
 */
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private RecentContactsCallback callback;
    private ListView listView;
    private List<RecentContact> recents = new ArrayList<>();

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            refresh();
        }
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getContext());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onItemClick(recents.get(position));
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent sets the callback in its own onActivityCreated, which comes first.
        refresh();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    private void refresh() {
        MsgService msgService = NIMClient.getService(MsgService.class);
        recents = msgService.queryRecentContactsBlock();
        List<String> rows = new ArrayList<>();
        for (RecentContact recent : recents) {
            String name = recent.getContactId();
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Team team = NIMClient.getService(TeamService.class).queryTeamBlock(recent.getContactId());
                name = team == null ? name : team.getName();
            } else {
                name = NIMClient.getService(UserService.class).nameOf(recent.getContactId());
            }
            rows.add(recent.getUnreadCount() > 0 ? name + " (" + recent.getUnreadCount() + ")" : name);
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        if (callback != null) {
            callback.onRecentContactsLoaded();
            callback.onUnreadCountChange(msgService.getTotalUnreadCount());
        }
    }
}
