/*
 * Holds mall history items but binds nothing: convert is empty, so each row shows only what its
 * layout already contains.
 */
package com.symebex.carpool.adapter;

import com.symebex.carpool.bean.MallHistoryBean;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

public class PointHistoryAdapter extends BaseQuickAdapter<MallHistoryBean.ListBean, BaseViewHolder> {
    protected PointHistoryAdapter() {
        super(0, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallHistoryBean.ListBean item) {
    }
}
