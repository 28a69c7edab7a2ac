/*
 * Lists sites, each row showing the site's name above its full address; the adapter starts with
 * layout id 0 and null data and wires no clicks.
 */
package com.symebex.carpool.adapter;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.SiteListBean;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

public class SiteListAdapter extends BaseQuickAdapter<SiteListBean, BaseViewHolder> {
    protected SiteListAdapter() {
        super(0, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, SiteListBean item) {
        helper.setText(R.id.address,item.getAddressname());
        helper.setText(R.id.site_address,item.getAddress());
    }
}
