/*
 * Shows one picture per ImgPath in the item_grida_image view, with ic_img_loading shown while it
 * loads. Recycling a row runs the base handling and then clears the row's Glide request, so a
 * reused view does not receive a stale image.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.ImgPath;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class GreenPicAdapter extends BaseQuickAdapter {
    public GreenPicAdapter(@Nullable List<ImgPath> data) {
        super(R.layout.item_green_joy_gridview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw, so items are cast to ImgPath and only ImgPath lists may be given.
        bindImage(helper, (ImgPath) item);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        releaseImage((BaseViewHolder) holder);

    }

    protected void bindImage(BaseViewHolder helper, ImgPath item) {

        ImageView imageView = (ImageView) helper.getView(R.id.item_grida_image);

        ImageLoader.getInstance().loadImage(mContext, item.getPath(), imageView, R.drawable.ic_img_loading);

    }

    public void releaseImage(@NonNull BaseViewHolder holder) {
        // The base recycle handling runs before the Glide clear, so the onViewRecycled override
        // keeps it.
        super.onViewRecycled(holder);
        if (holder != null && holder instanceof BaseViewHolder) {
            ImageView loadIv = (ImageView) holder.getView(R.id.item_grida_image);
            if (loadIv != null) {
                Glide.with(mContext).clear(loadIv);
            }
        }
    }
}
