/*
 * Lists history entries by publish number, colored orange when the result is above 0 and gray
 * otherwise.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.MallHistoryBean;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class ListWaitDetailHistoryAdapter extends BaseQuickAdapter<MallHistoryBean.ListBean, BaseViewHolder> {
    public ListWaitDetailHistoryAdapter(@Nullable List<MallHistoryBean.ListBean> data) {
        super(R.layout.item_wait_history_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallHistoryBean.ListBean item) {
        TextView textView = helper.getView(R.id.uid);
        textView.setText(item.getPublish_number());

        // Both branches set the color, so a recycled row never keeps the previous entry's color; a
        // result of 0 or below gives gray.
        if (item.getResult() > 0) {
            textView.setTextColor(mContext.getResources().getColor(R.color.orange_btn));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.gray_2));

        }

    }
}
