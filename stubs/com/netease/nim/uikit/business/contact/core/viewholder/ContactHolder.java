/*
 * Stand-in for the NetEase UIKit's ContactHolder: shows a friend or team row, by its name.
 */
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;

public class ContactHolder extends AbsContactViewHolder<ContactItem> {
    private TextView textView;

    @Override
    public View inflate(LayoutInflater inflater) {
        textView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, null);
        return textView;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        // Shows the name alone as plain text, where the UIKit's holder also shows a head image.
        textView.setText(item.getContact().getDisplayName());
    }
}
