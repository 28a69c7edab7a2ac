/*
 * Renders goods rows with a progress bar of real_count against total_count, the first image, and
 * text for the name, publication number, point counts and price.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.ListWaitBean;
import com.symebex.carpool.utils.JsonListParser;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class ListWaitAdapter extends BaseQuickAdapter<ListWaitBean.ListBean, BaseViewHolder> {
    /**
     * Overwritten on every bind, so it only holds the last row's URLs.
     */
    List<String> imageUrls;

    public ListWaitAdapter(@Nullable List<ListWaitBean.ListBean> data) {
        super(R.layout.item_wait_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListWaitBean.ListBean item) {
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress);
        // Max is set before progress because ProgressBar clamps progress to the current max; a
        // total of 200 and a real count of 50 fill a quarter of the bar.
        progressBar.setMax(item.getTotal_count());
        progressBar.setProgress(item.getReal_count());

        imageUrls = JsonListParser.parseStrings(item.getImages());
        ImageView imageView = (ImageView) helper.getView(R.id.item_img);
        if (imageUrls.size() > 0) {
            ImageLoader.getInstance().loadImage(mContext, imageUrls.get(0), imageView, 5, 0);
        } else {
            // Clears the image when there are none, so a recycled row does not show the previous
            // item's picture.
            imageView.setImageDrawable(null);
        }


        // The publication number fills the format string's placeholder; now_point gets the
        // total-point label with total_count, and goods_point_tv the now-point label with
        // real_count.
        helper
                .setText(2131296837, item.getName())
                .setText(R.id.even_number, String.format(mContext.getResources().getString(R.string.LotteryHomeCell_PublicNum), item.getPublication_number() + ""))
                .setText(R.id.now_point, mContext.getResources().getString(R.string.LotteryHomeCell_totalPoint) + item.getTotal_count())
                .setText(R.id.goods_point_tv, mContext.getResources().getString(R.string.LotteryHomeCell_nowPoint) + item.getReal_count())
                .setText(2131297786, item.getPrice() + " " + mContext.getResources().getString(R.string.Lottery_GoodsPrice));

    }
}
