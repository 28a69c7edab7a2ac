/*
 * Stand-in for the NetEase UIKit's ContactDataProvider: finds the friends (type 1) and teams
 * (type 2) of the in-memory NIM state whose id or name holds the query, and the messages (type 4)
 * whose text holds it, one row per session with the first of them and their count.
 */
package com.netease.nim.uikit.business.contact.core.provider;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.MsgItem;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.business.contact.core.query.IContactDataProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

public class ContactDataProvider implements IContactDataProvider {
    private final int[] itemTypes;

    public ContactDataProvider(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public List<AbsContactItem> provide(String query) {
        List<AbsContactItem> items = new ArrayList<>();
        for (int itemType : itemTypes) {
            if (itemType == 1) {
                for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
                    String name = NIMClient.getService(UserService.class).nameOf(account);
                    addIfFound(items, query, account, name, itemType);
                }
            } else if (itemType == 2) {
                for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                    addIfFound(items, query, team.getId(), team.getName(), itemType);
                }
            } else if (itemType == 4 && query != null) {
                MsgService msgService = NIMClient.getService(MsgService.class);
                for (RecentContact recent : msgService.queryRecentContactsBlock()) {
                    List<IMMessage> found = new ArrayList<>();
                    for (IMMessage message : msgService.queryMessagesOf(recent.getContactId(), recent.getSessionType())) {
                        // Scans the session's messages for a case-insensitive substring, where the
                        // UIKit's provider uses the SDK's full-text message search instead.
                        if (message.getContent().toLowerCase().contains(query.toLowerCase())) {
                            found.add(message);
                        }
                    }
                    if (!found.isEmpty()) {
                        items.add(new MsgItem(new MsgIndexRecord(found.get(0), found.size())));
                    }
                }
            }
        }
        return items;
    }

    private static void addIfFound(List<AbsContactItem> items, String query, final String id, final String name, int itemType) {
        // Matches a case-insensitive substring of the id or name only, where the UIKit's search
        // also matches names by their pinyin.
        if (query != null && !id.toLowerCase().contains(query.toLowerCase()) && !name.toLowerCase().contains(query.toLowerCase())) {
            return;
        }
        items.add(new ContactItem(new IContact() {
            @Override
            public String getContactId() {
                return id;
            }

            @Override
            public String getDisplayName() {
                return name;
            }
        }, itemType));
    }
}
