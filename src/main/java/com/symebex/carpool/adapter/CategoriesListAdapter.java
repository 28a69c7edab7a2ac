/*
 * Shows one row per category, with the category name as its only bound text.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.CategoriesBean;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class CategoriesListAdapter extends BaseQuickAdapter<CategoriesBean.ListBean, BaseViewHolder> {

    public CategoriesListAdapter(@Nullable List<CategoriesBean.ListBean> data) {
        super(R.layout.item_categories_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoriesBean.ListBean item) {
        // Only the name is set per item; nothing else in the row changes between binds.
        helper
                .setText(R.id.categories_name, item.getName());
    }
}
