/*
 * Stand-in for the NetEase UIKit's ContactsFragment: a plain list of the function rows of the
 * customization above the friends of the in-memory NIM state. A friend opens its profile.
 */
package com.netease.nim.uikit.business.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.session.activity.UserProfileActivity;

import java.util.List;

public class ContactsFragment extends Fragment {
    private ContactsCustomization customization;
    private ListView listView;

    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
        if (listView != null) {
            reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getContext());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AbsContactItem item = (AbsContactItem) parent.getItemAtPosition(position);
            if (item instanceof ContactItem) {
                UserProfileActivity.start(getActivity(), ((ContactItem) item).getContact().getContactId());
            } else if (customization != null) {
                customization.onFuncItemClick(item);
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Friends may have been added on a profile meanwhile.
        reload();
    }

    private void reload() {
        // A single untitled group puts every friend in one unlabelled block, without the real
        // fragment's letter groups and index bar.
        ContactGroupStrategy oneGroup = new ContactGroupStrategy() {
            {
                add(GROUP_NULL, 0, "");
            }

            @Override
            public String belongs(AbsContactItem item) {
                return null;
            }
        };
        ContactDataAdapter adapter = new ContactDataAdapter(getContext(), oneGroup, new ContactDataProvider(1)) {
            @Override
            protected List<AbsContactItem> onNonDataItems() {
                return customization == null ? null : customization.onGetFuncItems();
            }
        };
        adapter.addViewHolder(1, ContactHolder.class);
        if (customization != null) {
            // 0: the function rows
            adapter.addViewHolder(0, customization.onGetFuncViewHolderClass());
        }
        listView.setAdapter(adapter);
        adapter.query(null);
    }
}
