/*
 * Binds gift order history rows. convert builds an order number from the first seven characters of
 * the uuid and the numeric id, shows the creation time after a label, and picks a status text from
 * the status code.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.MallGiftHistoryBean;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 礼品历史记录
 */

public class MallGiftHistoryAdapter extends BaseQuickAdapter<MallGiftHistoryBean.ListBean, BaseViewHolder> {

    public MallGiftHistoryAdapter(@Nullable List<MallGiftHistoryBean.ListBean> data) {
        super(R.layout.item_gift_history_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallGiftHistoryBean.ListBean item) {

        String OrderNum = "";
        // substring(0, 7) throws on a uuid shorter than seven characters or null. The catch leaves
        // OrderNum empty, so such a row still shows "/" followed by the id.
        try {
            OrderNum = item.getUuid().substring(0, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.order_num, OrderNum + "/" + item.getId())
                .setText(R.id.time, mContext.getResources().getString(R.string.PointOrderList_orderTime) + item.getCreation_time());
        // Status 0 maps to waiting, -1 to cancelled and 1 to succeeded. Any other code sets no
        // text here, so a reused row view keeps whatever status text it last held.
        if (item.getStatus() == 0) {
            helper.setText(R.id.status, mContext.getResources().getString(R.string.PointOrderList_statuWait));
        } else if (item.getStatus() == -1) {
            helper.setText(R.id.status, mContext.getResources().getString(R.string.PointOrderList_statuCancel));
        } else if (item.getStatus() == 1) {
            helper.setText(R.id.status, mContext.getResources().getString(R.string.PointOrderList_statuSucceed));
        }
    }
}
