/*
 * Stand-in for the NetEase UIKit demo's FuncViewHolder: shows a function row of the contacts list.
 * The one function backed by the in-memory state is the team list; with no system messages it
 * shows no unread count, so no callback is registered.
 */
package com.netease.nim.uikit.session.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.session.activity.TeamListActivity;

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
        static final FuncItem ADVANCED_TEAM = new FuncItem("高级群");

        private final String name;

        private FuncItem(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            // 0: a function row
            return 0;
        }

        public static List<AbsContactItem> provide() {
            List<AbsContactItem> items = new ArrayList<>();
            items.add(ADVANCED_TEAM);
            return items;
        }

        public static void handle(Activity activity, AbsContactItem item) {
            if (item == ADVANCED_TEAM) {
                TeamListActivity.start(activity, 131074);
            }
        }
    }
}
