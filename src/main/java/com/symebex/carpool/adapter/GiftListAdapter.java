/*
 * Renders gift goods for exchange: a red spot when status is 1, the first image, the name,
 * description, price and stock, and an exchange button. Stock -1 shows the unlimited text. Stock 0
 * disables the button and gives it the cashed label. Taps on goods that still have stock go to the
 * GiftExchangeClickListener set through setOnExchangeClickListener. When a row is recycled,
 * releaseImage runs the base recycle handling and then clears the row's Glide request.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.GiftListBean;
import com.symebex.carpool.utils.JsonListParser;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.List;

public class GiftListAdapter extends BaseQuickAdapter {

    /**
     * imageUrls and imageView are overwritten on every bind and only hold the last bound row's
     * values.
     */
    List<String> imageUrls;
    ImageView imageView;
    private GiftExchangeClickListener exchangeListener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw, so items are cast here; any item that is not a GiftListBean.ListBean
        // throws ClassCastException.
        bindGoods(helper, (GiftListBean.ListBean) item);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        releaseImage((BaseViewHolder) holder);
    }


    public GiftListAdapter(@Nullable List<GiftListBean.ListBean> data) {
        super(R.layout.item_gift_goods, data);

    }

    protected void bindGoods(BaseViewHolder helper, GiftListBean.ListBean item) {

        if (item.getStatus() == 1) {
            helper.getView(R.id.red_spot).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.red_spot).setVisibility(View.GONE);
        }

        imageUrls = JsonListParser.parseStrings(item.getImages());
        imageView = (ImageView) helper.getView(R.id.item_img);
        // Only the first URL is loaded; with no images the image view is left untouched.
        if (imageUrls.size() > 0) {
            ImageLoader.getInstance().loadImage(mContext, imageUrls.get(0), imageView, 5, 0);
        }
        helper
                .setText(R.id.item_name_tv, item.getName())
                .setText(R.id.item_detail_tv, item.getDesc())
                .setText(R.id.point, item.getPrice() + "");

        if (item.getInventory() == -1) {
            helper.setText(R.id.goods_point_tv_2, mContext.getResources().getString(R.string.unlimited));
        } else {
            helper.setText(R.id.goods_point_tv_2, item.getInventory() + "");
        }
        // This check is separate from the stock text: -1 keeps the button enabled, and only
        // exactly 0 disables it.
        if (item.getInventory() == 0) {
            helper.getView(R.id.add).setEnabled(false);
            ((TextView) helper.getView(R.id.add)).setText(helper.itemView.getContext().getResources().getString(R.string.cashed));
        } else {
            helper.getView(R.id.add).setEnabled(true);
            ((TextView) helper.getView(R.id.add)).setText(helper.itemView.getContext().getResources().getString(R.string.join_exchange));

        }
        helper.getView(R.id.add).setOnClickListener(v -> {

            // Stock is checked again on tap: 0 shows the no-goods toast, and anything else reports
            // the view and current layout position when a listener is set.
            if (item.getInventory() == 0) {
                ToastHelper.showToast(mContext, mContext.getResources().getString(R.string.no_goods));
            } else {
                if (exchangeListener != null)
                    exchangeListener.onExchangeClick(v, helper.getLayoutPosition());
            }
        });

    }

    public void releaseImage(@NonNull BaseViewHolder holder) {
        // Runs the base recycle handling first, so routing onViewRecycled here keeps the base
        // behaviour.
        super.onViewRecycled(holder);
        if (holder != null && holder instanceof BaseViewHolder) {
            ImageView loadIv = (ImageView) holder.getView(R.id.item_img);
            if (loadIv != null) {
                Glide.with(mContext).clear(loadIv);
            }
        }
    }

    public void setOnExchangeClickListener(GiftExchangeClickListener clickListener) {
        this.exchangeListener = clickListener;
    }

    public interface GiftExchangeClickListener {
        void onExchangeClick(View view, int position);
    }
}
