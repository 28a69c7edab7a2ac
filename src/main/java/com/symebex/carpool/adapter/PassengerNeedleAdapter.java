/*
 * Binds each CarpoolList trip to a passenger schedule row. convert splits the formatted trip time
 * into a date and a time, and sets the start and end address names. It then loads the passenger's
 * avatar and fills in the passenger's name, a fixed passenger label and the department. The layout
 * matches the empty-seat list, but it reads the P_ fields instead of the driver's and shows no
 * seat counts.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.symebex.carpool.R;
import com.symebex.carpool.base.ApiConstant;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.utils.TimeUtils;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 乘客行程列表
 */

public class PassengerNeedleAdapter extends BaseQuickAdapter<CarpoolList, BaseViewHolder> {

    public PassengerNeedleAdapter(@Nullable List<CarpoolList> data) {
        super(R.layout.item_passenger_schedule, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarpoolList item) {

        // As in the driver list, the formatted time must contain a space so that strarray[1]
        // exists.
        String[] strarray = TimeUtils.Stamp2Str(item.getTime()).split(" ");

        helper.setText(R.id.line3_tv1, item.getStart_addressname())
                .setText(R.id.line4_tv1, item.getEnd_addressname())
                .setText(R.id.date_year, strarray[0])
                .setText(R.id.date_time, strarray[1]);


        ImageView head_img = helper.getView(R.id.head_image);
        // The avatar is loaded with the application context rather than the row's context, from
        // ImageUrl plus the passenger's image path, with the round launcher icon as placeholder.
        ImageLoader.getInstance().loadImage(MyApplication.getInstance().getApplicationContext(), ApiConstant.ImageUrl + item
                .getP_imgpath(), head_img, 1, R.mipmap.ic_launcher_round);

        helper.setText(R.id.line1_tv1, item.getP_name())
                .setText(R.id.line1_tv2, mContext.getResources().getString(R.string.passenger))
                .setText(R.id.line2_tv1, item.getP_department());

    }
}
