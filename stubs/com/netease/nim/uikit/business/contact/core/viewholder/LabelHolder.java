/*
 * Stand-in for the NetEase UIKit's LabelHolder: shows a group's title row.
 */
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.LabelItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;

public class LabelHolder extends AbsContactViewHolder<LabelItem> {
    private TextView textView;

    @Override
    public View inflate(LayoutInflater inflater) {
        textView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, null);
        return textView;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, LabelItem item) {
        textView.setText(item.getText());
    }
}
