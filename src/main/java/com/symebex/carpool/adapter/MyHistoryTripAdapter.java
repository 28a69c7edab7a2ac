/*
 * Binds a user's past carpool trips: departure time, start and end place names, a status label and
 * a label for the user's role in the trip. The role label depends on whether the trip row is a
 * driver row, on the love-wall id and on driver and passenger user ids, compared with the user
 * object read from the cache on each bind. Rows whose fields fall outside every listed case leave
 * the labels unset, so a recycled view keeps its earlier text there.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.DateUtils;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class MyHistoryTripAdapter extends BaseQuickAdapter<CarpoolList,BaseViewHolder>{
    public MyHistoryTripAdapter(@Nullable List<CarpoolList> data) {
        super(R.layout.item_my_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarpoolList item) {
        helper.setText(R.id.trip_time, DateUtils.formatSecondsToDateTime(item.getTime()))
                .setText(R.id.start, item.getStart_addressname()).setText(R.id.end, item.getEnd_addressname());
        // Read from the cache on every bind; it is dereferenced only on the driver path with a
        // negative took_count and on the love-wall passenger path.
        User user = CacheManager.getInstance().getObject(User.class, "User");
        // Statuses 1 and 4 share one label; status 0 reads differently for drivers and passengers;
        // any other value sets nothing.
        switch (item.getStatus()) {
            case 0:
                if (item.getIs_driver() == 1)
                    helper.setText(R.id.trip_status, mContext.getResources().getString(R.string.no_passager));
                else
                    helper.setText(R.id.trip_status, mContext.getResources().getString(R.string.carpool_fail));
                break;
            case 1:
                helper.setText(R.id.trip_status, mContext.getResources().getString(R.string.no_finish));
                break;
            case 2:
                helper.setText(R.id.trip_status, mContext.getResources().getString(R.string.PointOrderList_statuCancel));
                break;
            case 3:
                helper.setText(R.id.trip_status, mContext.getResources().getString(R.string.completed));
                break;
            case 4:
                helper.setText(R.id.trip_status, mContext.getResources().getString(R.string.no_finish));
                break;
            default:
                break;
        }
        if (item.getIs_driver() == 1) {
            //判断显示乘客或者是我是司机true
            if(item.getTook_count()>=0){
                helper.setText(R.id.trip_type, mContext.getResources().getString(R.string.i_a_driver));
            }else if (item.getD_uid() == user.getUid()) {
                helper.setText(R.id.trip_type, mContext.getResources().getString(R.string.i_a_driver));
            }

        } else {//判断显示司机或者我是乘客
            //判断是不是主动邀请的Love Wall乘客
            if (item.getLove_wall_ID() != 0) {//是主动邀请的Love Wall乘客

                // For a love-wall trip the driver's name is shown only when the passenger id
                // equals the cached user's uid.
                if (item.getP_uid() == user.getUid()) {
                    //判断是不是主动邀请的Love Wall乘客自己是发起司机；
                    helper.setText(R.id.trip_type, mContext.getResources().getString(R.string.driver_show) + item.getD_name());
                }
            } else {
                //判断不是主动邀请的Love Wall乘客;
                if (item.getD_uid() > 0) {//司机不为0避免出现异常显示;
                    helper.setText(R.id.trip_type, mContext.getResources().getString(R.string.driver_show) + item.getD_name());
                } else if (item.getD_uid() == 0) {//主动约车且无司机时候;
                    helper.setText(R.id.trip_type, mContext.getResources().getString(R.string.i_a_passenger));
                }

            }
        }




    }
}
