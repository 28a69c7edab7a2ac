/*
 * Stand-in for the NetEase UIKit demo's FuncViewHolder: shows a function row of the contacts list.
 * The rows open the app's find friends, new group and collected groups screens (the advanced team
 * list opens from the collected groups); with no system messages they show no unread count, so no
 * callback is registered.
 */
package com.netease.nim.uikit.session.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.symebex.carpool.R;
import com.symebex.carpool.ui.main.FindFriendActivity;
import com.symebex.carpool.ui.main.InviteActivity;
import com.symebex.carpool.ui.main.TeamListActivityV2;

import java.util.ArrayList;
import java.util.List;

public class FuncViewHolder extends AbsContactViewHolder<FuncViewHolder.FuncItem> {
    private TextView textView;

    @Override
    public View inflate(LayoutInflater inflater) {
        textView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, null);
        return textView;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, FuncItem item) {
        textView.setText(item.name);
    }

    public static void unRegisterUnreadNumChangedCallback() {
    }

    public static class FuncItem extends AbsContactItem {
        static final FuncItem FIND_FRIEND = new FuncItem(R.string.find_friend);
        static final FuncItem NEW_GROUP = new FuncItem(R.string.new_group);
        static final FuncItem MY_GROUPS = new FuncItem(R.string.my_groups);

        private final int name;

        private FuncItem(int name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            // 0: a function row
            return 0;
        }

        public static List<AbsContactItem> provide() {
            List<AbsContactItem> items = new ArrayList<>();
            items.add(FIND_FRIEND);
            items.add(NEW_GROUP);
            items.add(MY_GROUPS);
            return items;
        }

        public static void handle(Activity activity, AbsContactItem item) {
            if (item == FIND_FRIEND) {
                FindFriendActivity.Launcher.start(activity);
            } else if (item == NEW_GROUP) {
                InviteActivity.Launcher.start(activity);
            } else if (item == MY_GROUPS) {
                activity.startActivity(new Intent(activity, TeamListActivityV2.class));
            }
        }
    }
}
