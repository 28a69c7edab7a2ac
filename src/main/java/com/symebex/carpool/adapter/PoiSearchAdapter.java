/*
 * Shows each AMap input tip as a row with its name above its address; items are the Tip objects
 * from the AMap search services, and this adapter wires no clicks.
 */
package com.symebex.carpool.adapter;

import com.amap.api.services.help.Tip;
import com.symebex.carpool.R;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

public class PoiSearchAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {
    protected PoiSearchAdapter() {
        super(0, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        helper.setText(R.id.poi_name, item.getName()).setText(R.id.address, item.getAddress());
    }
}
