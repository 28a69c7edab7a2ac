/*
 * Binds each CarpoolList trip to a row of the empty-seat list. The constructor gives
 * BaseQuickAdapter the row layout and the list, and BaseQuickAdapter then calls convert for each
 * row it shows. convert splits the formatted trip time into a date part and a time part. It fills
 * in the route endpoints, the driver's name and department, and the seat counts, then loads the
 * driver's avatar.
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
 * 空座位列表
 */

public class EmptySeatAdapter extends BaseQuickAdapter<CarpoolList, BaseViewHolder> {

    public EmptySeatAdapter(@Nullable List<CarpoolList> data) {
        super(R.layout.item_empty_seat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarpoolList item) {

        // Stamp2Str output is split on spaces, with index 0 going to the date view and index 1 to
        // the time view, so the formatted string needs at least one space or reading strarray[1]
        // throws.
        String[] strarray = TimeUtils.Stamp2Str(item.getTime()).split(" ");
        // The empty count is seat_count minus took_count, so 4 seats with 1 taken shows 3. Both
        // numbers are joined to an empty string so they reach setText as text.
        helper.setText(R.id.line3_tv1, item.getStart_addressname())
                .setText(R.id.line4_tv1, item.getEnd_addressname())
                .setText(R.id.date_year, strarray[0])
                .setText(R.id.date_time, strarray[1])
                .setText(R.id.line1_tv1, item.getD_name())
                .setText(R.id.line1_tv2, mContext.getResources().getString(R.string.driver))
                .setText(R.id.line2_tv1, item.getD_department())
                .setText(R.id.took_count, "" + item.getTook_count())
                .setText(R.id.empty_count, "" + (item.getSeat_count() - item.getTook_count()));
        ImageView head_img = helper.getView(R.id.head_image);
        // The avatar URL is ImageUrl with the driver's image path appended, and the round launcher
        // icon is the placeholder.
        ImageLoader.getInstance().loadImage(MyApplication.getInstance(), ApiConstant.ImageUrl + item.getD_imgpath(), head_img, 1, R.mipmap.ic_launcher_round);
    }
}
