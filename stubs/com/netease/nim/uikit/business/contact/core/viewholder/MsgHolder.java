/*
 * Stand-in for the NetEase UIKit's MsgHolder: shows a row of found messages, by session and count.
 */
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.MsgItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;

public class MsgHolder extends AbsContactViewHolder<MsgItem> {
    private TextView textView;

    @Override
    public View inflate(LayoutInflater inflater) {
        textView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, null);
        return textView;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, MsgItem item) {
        // Shows the raw session id and the count, where the UIKit's holder shows the session's
        // name and head image.
        textView.setText(item.getRecord().getMessage().getSessionId() + " (" + item.getRecord().getCount() + ")");
    }
}
