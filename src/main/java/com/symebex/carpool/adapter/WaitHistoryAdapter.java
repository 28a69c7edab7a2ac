/*
 * Binds lottery history rows in one of two modes, chosen by the tab type given at construction.
 * With "wait", a row shows the prize price in points, the prize description, the ticket number and
 * a status. The status reads active while the prize status is 0, otherwise won when the result is
 * positive and lost when it is not. Any other type shows the total and the result, using
 * result_str in red when the result is -99 or lower.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.MallHistoryBean;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class WaitHistoryAdapter extends BaseQuickAdapter<MallHistoryBean.ListBean,BaseViewHolder> {
    /**
     * convert compares it with equals, so it must not be null; it is fixed for the adapter, so all
     * rows of one adapter use the same mode.
     */
    String tabType;
    public WaitHistoryAdapter(String type,@Nullable List<MallHistoryBean.ListBean> data) {
        super(R.layout.item_wait_history, data);
        tabType=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallHistoryBean.ListBean item) {
        // buy_time fills the type view in both modes.
        helper.setText(R.id.type,item.getBuy_time());
        if(tabType.equals("wait")){
            helper.setText(R.id.amount,item.getPrize().getPrice()+context.getResources().getString(R.string.Lottery_PointN))
                    .setText(R.id.classTextView,context.getResources().getString(R.string.LotteryHistoryCell_GoodsTitle))
                    .setText(R.id.windNo,item.getPrize().getDesc())
                    .setText(R.id.result_name,context.getResources().getString(R.string.LotteryHistoryCell_BuyNum))
                    .setText(R.id.point,item.getPublish_number());
            TextView status=(TextView) helper.getView(R.id.status);
            // Only the wait mode touches this view's visibility.
            status.setVisibility(View.VISIBLE);
            // For example, prize status 1 with result 2 shows the win text in red, status 1 with
            // result 0 shows the lost text in gray, and status 0 shows the active label whatever
            // the result.
            if(item.getPrize().getStatus()!=0){
                if(item.getResult()>0){
                    status.setText(context.getResources().getString(R.string.LotteryWinner_YouWin));
                    status.setTextColor(context.getResources().getColor(R.color.red));
                }else{
                    status.setText(context.getResources().getString(R.string.LotteryWinner_YouLost));
                    status.setTextColor(context.getResources().getColor(R.color.gray));
                }
            }else{
                status.setText(context.getResources().getString(R.string.LotteryStatus_ActiveIsHot));
                status.setTextColor(context.getResources().getColor(R.color.red));
            }
        }else{
            helper.setText(R.id.amount,String.valueOf(item.getTotal()))
                    .setText(R.id.classTextView,context.getResources().getString(R.string.LotteryHistoryCell_LotteryWay))
                    .setText(R.id.windNo,context.getResources().getString(R.string.LotteryHistoryCell_LotteryName))
                    .setText(R.id.result_name,context.getResources().getString(R.string.LotteryHistoryCell_LotteryResult));
            // A result of -100 shows its result_str in red, while -98 or 3 shows the number itself
            // in the secondary color.
            if(item.getResult()<=-99){
                helper.setText(R.id.point,String.valueOf(item.getResult_str()));
                ((TextView)helper.itemView.findViewById(R.id.point)).setTextColor(helper.itemView.getContext().getResources().getColor(R.color.red));
            }else{
                helper.setText(R.id.point,String.valueOf(item.getResult()));
                ((TextView)helper.itemView.findViewById(R.id.point)).setTextColor(helper.itemView.getContext().getResources().getColor(R.color.second_text_color));
            }
        }
    }
}
