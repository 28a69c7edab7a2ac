/*
 * Stand-in for the NetEase UIKit's ContactDataAdapter: a list adapter over the rows the provider
 * finds in the in-memory contacts for a query, arranged by the group strategy under the function
 * rows (onNonDataItems). Each row is drawn by the view holder added for its type.
 */
package com.netease.nim.uikit.business.contact.core.model;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactDataAdapter extends BaseAdapter {
    private final Context context;
    private final ContactGroupStrategy groupStrategy;
    private final IContactDataProvider dataProvider;
    private final SparseArray<Class<? extends AbsContactViewHolder<?>>> viewHolders = new SparseArray<>();
    private final List<AbsContactItem> items = new ArrayList<>();

    public ContactDataAdapter(Context context, ContactGroupStrategy groupStrategy, IContactDataProvider dataProvider) {
        this.context = context;
        this.groupStrategy = groupStrategy;
        this.dataProvider = dataProvider;
    }

    public void addViewHolder(int itemType, Class<? extends AbsContactViewHolder<?>> viewHolder) {
        viewHolders.put(itemType, viewHolder);
    }

    /**
     * Shows the rows matching the query; a null query matches all.
     */
    public void query(String query) {
        items.clear();
        List<AbsContactItem> nonDataItems = onNonDataItems();
        if (nonDataItems != null) {
            items.addAll(nonDataItems);
        }
        items.addAll(groupStrategy.arrange(dataProvider.provide(query)));
        notifyDataSetChanged();
    }

    /**
     * The rows shown above the found ones.
     */
    protected List<AbsContactItem> onNonDataItems() {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsContactItem item = items.get(position);
        AbsContactViewHolder<AbsContactItem> holder;
        try {
            holder = (AbsContactViewHolder<AbsContactItem>) viewHolders.get(item.getItemType()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no view holder for type " + item.getItemType(), e);
        }
        View view = holder.inflate(LayoutInflater.from(context));
        holder.refresh(this, position, item);
        return view;
    }
}
