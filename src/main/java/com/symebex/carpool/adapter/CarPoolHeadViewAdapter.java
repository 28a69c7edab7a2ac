/*
 * Binds String items to the detail comment row layout, but convert sets no views, so every row
 * shows the layout as inflated.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;

import com.symebex.carpool.R;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class CarPoolHeadViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CarPoolHeadViewAdapter(@Nullable List<String> data) {
        super(R.layout.item_carpool_detail_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
