/*
 * Stand-in for the NetEase UIKit's ContactGroupStrategy: the groups of a contacts list in their
 * order, each with a title, and the group each row belongs to (null: the group "?").
 */
package com.netease.nim.uikit.business.contact.core.model;

import android.text.TextUtils;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.LabelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ContactGroupStrategy {
    public static final String GROUP_NULL = "?";

    private final Map<String, Integer> orders = new HashMap<>();
    private final Map<String, String> titles = new HashMap<>();

    protected void add(String group, int order, String title) {
        orders.put(group, order);
        titles.put(group, title);
    }

    public abstract String belongs(AbsContactItem item);

    /**
     * The rows group by group, each group under a label row when it has a title. Rows of a group
     * that was never added are left out.
     */
    List<AbsContactItem> arrange(List<AbsContactItem> items) {
        List<String> groups = new ArrayList<>(orders.keySet());
        Collections.sort(groups, (a, b) -> orders.get(a) - orders.get(b));
        List<AbsContactItem> arranged = new ArrayList<>();
        for (String group : groups) {
            List<AbsContactItem> members = new ArrayList<>();
            for (AbsContactItem item : items) {
                String belongs = belongs(item);
                if (group.equals(belongs == null ? GROUP_NULL : belongs)) {
                    members.add(item);
                }
            }
            if (!members.isEmpty() && !TextUtils.isEmpty(titles.get(group))) {
                arranged.add(new LabelItem(titles.get(group)));
            }
            arranged.addAll(members);
        }
        return arranged;
    }
}
