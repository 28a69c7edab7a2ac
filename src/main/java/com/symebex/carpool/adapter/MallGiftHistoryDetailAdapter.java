/*
 * Binds one line per item of an order's detail list: its description, its name and its count,
 * prefixed with "x".
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.OrderDetailBean;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class MallGiftHistoryDetailAdapter extends BaseQuickAdapter<OrderDetailBean.ContentBean,BaseViewHolder>{
    public MallGiftHistoryDetailAdapter(@Nullable List<OrderDetailBean.ContentBean> data) {
        super(R.layout.item_gift_history_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean.ContentBean item) {
        // A count of 3 is shown as "x3".
        helper.setText(R.id.tv_name,item.getDesc()).setText(R.id.title,item.getName())
                .setText(R.id.tv_to_draw,"x"+item.getCount());

    }
}
