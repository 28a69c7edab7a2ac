/*
 * Binds one carpool trip per row: start and end place names, car number, trip date and time, and
 * the avatar, name, role and department of either the driver or the passenger. The item's time is
 * formatted to a date-time string by DateUtils and split on spaces into date and time parts. The
 * show_owner flag chooses whose details appear.
 */
package com.symebex.carpool.adapter;

import android.widget.ImageView;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.utils.DateUtils;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

public class MyScheduleAdapter extends BaseQuickAdapter<CarpoolList,BaseViewHolder> {
    protected MyScheduleAdapter() {
        super(0, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarpoolList item) {
        // The formatted string must contain a space: part 0 becomes the date text and part 1 the
        // time text.
        String currentTime = DateUtils.formatSecondsToDateTime(item.getTime());
        String[] dateS = currentTime.split(" ");
        helper.setText(R.id.start_site, item.getStart_addressname()).
                setText(R.id.end_site, item.getEnd_addressname()).
                setText(R.id.date, dateS[0]).
                setText(R.id.carnumber, item.getD_carnumber()).
                setText(2131296655, dateS[1]);
        ImageView head_image = (ImageView) helper.getView(com.netease.nim.uikit.R.id.head_image);
        // show_owner 1 shows the driver's avatar, name and department with the driver label; any
        // other value shows the passenger's fields with the passenger label. In both cases the
        // avatar URL is the users image base with the stored file name appended.
        if (item.getShow_owner() == 1) {
            ImageLoader.getInstance().loadImage(MyApplication.getInstance().getApplicationContext(), "http://images.example/carpool/images/users/" + item.getD_imgpath(), head_image, 1, R.mipmap.ic_launcher_round);
            helper.setText(2131297012, item.getD_name()).
                    setText(R.id.istourist, context.getResources().getString(R.string.driver)).
                    setText(R.id.company, item.getD_department());
        } else {
            ImageLoader.getInstance().loadImage(MyApplication.getInstance().getApplicationContext(), "http://images.example/carpool/images/users/" + item.getP_imgpath(), head_image, 1, R.mipmap.ic_launcher_round);
            helper.setText(2131297012, item.getP_name()).
                    setText(R.id.istourist, context.getResources().getString(R.string.passenger)).
                    setText(R.id.company, item.getP_department());
        }
    }
}
