/*
 * Shows each message entry as a row with its title, content and time, copied straight from the
 * item's getters into the item_message layout.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.MessageBean;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 消息列表
 */

public class MessageAdapter extends BaseQuickAdapter<MessageBean.CarbonRankingBean, BaseViewHolder> {

    public MessageAdapter(@Nullable List<MessageBean.CarbonRankingBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.CarbonRankingBean item) {
        // Values are set unchanged, so the time appears exactly as the bean holds it.
        helper.setText(R.id.tv_1, item.getMessage_title())
                .setText(R.id.tv2, item.getMessage_content())
                .setText(R.id.tv1_1, item.getMessage_time());
    }
}
