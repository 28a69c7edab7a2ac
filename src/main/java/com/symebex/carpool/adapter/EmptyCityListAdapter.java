/*
 * Shows one row per CitySelectBean, with the selected city's row white and the others in the page
 * color; the base adapter is given layout 0 and no data.
 */
package com.symebex.carpool.adapter;

import android.widget.RelativeLayout;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.CitySelectBean;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

public class EmptyCityListAdapter extends BaseQuickAdapter<CitySelectBean, BaseViewHolder> {
    protected EmptyCityListAdapter() {
        super(0, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CitySelectBean item) {
        RelativeLayout rlItem = (RelativeLayout) helper.getView(R.id.rl_item_all);
        // Both branches set the background, so a recycled row never keeps a previous item's
        // highlight.
        if (item.isSelect()) {
            rlItem.setBackgroundResource(R.color.white);
        } else {
            rlItem.setBackgroundResource(R.color.base_page_color);
        }
        helper.setText(R.id.tv_choose_item_city, item.getCity());
    }
}
