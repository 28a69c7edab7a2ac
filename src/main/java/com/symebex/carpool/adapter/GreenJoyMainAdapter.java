/*
 * Renders marketplace posts: avatar, name, post date, title with description, location, a price or
 * a fixed label, and a horizontal strip of pictures through GreenPicAdapter. Tapping a picture
 * re-parses the images of the bean at the row's current position in beans and opens ImagePreview
 * at the tapped index. Recycling a row runs the base handling, then clears any Glide request on
 * the row's item_grida_image view. Built with layout 0 and no data.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.bean.ImgPath;
import com.symebex.carpool.utils.JsonListParser;
import com.example.jacky.common_utils.AppDateMgr;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;
import com.example.jacky.utils.picvisit.ImagePreview;
import com.example.jacky.utils.picvisit.bean.ImageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GreenJoyMainAdapter extends BaseQuickAdapter {

    /**
     * Read by the picture click handler to find a row's images by layout position.
     */
    List<GreenJoyBean.ListBean> beans;
    /**
     * Overwritten on each bind, so these hold only the last bound row's values.
     */
    List<ImgPath> imgPaths;
    GreenPicAdapter picAdapter;


    protected GreenJoyMainAdapter() {
        super(0, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (GreenJoyBean.ListBean) item);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        releaseImage((BaseViewHolder) holder);
    }

    protected void bindItem(BaseViewHolder helper, GreenJoyBean.ListBean item) {

        ImageView headerUrl = (ImageView) helper.getView(R.id.avatar_iv);

        // The avatar URL is the fixed base path plus the user's image path, with ic_black_list as
        // placeholder.
        ImageLoader.getInstance().loadImage(mContext, "http://images.example/carpool/images/users/" + item.getUser().getImgpath(), headerUrl
                , 0, R.mipmap.ic_black_list);

        // The post time is parsed by AppDateMgr.string2Date and shown as year-month-day only,
        // formatted in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // The title and description are joined by two spaces.
        helper
                .setText(R.id.name, item.getUser().getName())
                .setText(R.id.time, simpleDateFormat.format(AppDateMgr.string2Date(item.getPost_time())))
                .setText(R.id.title, item.getTitle() + "  " + item.getDesc())
                .setText(R.id.location_tv, item.getLocation());
        // is_seller 0 shows the fixed text label; any other value shows the price after the ￥
        // sign, so price 25 gives "￥25".
        if (item.getIs_seller() == 0) {
            helper.setText(R.id.point, "求购");
        } else {
            helper.setText(R.id.point, "￥" + item.getPrice());
        }
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.pic_recyclerView);
        // Clears the previous row's pictures first, so an images string of one character or fewer
        // leaves the strip empty.
        recyclerView.setAdapter(null);
        if (item.getImages().length() > 1) {
            //need to show pic
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            imgPaths = JsonListParser.parseImgPaths(item.getImages());
            // A null parse result leaves the strip without an adapter.
            if (imgPaths != null) {
                picAdapter = new GreenPicAdapter(imgPaths);


                recyclerView.setAdapter(picAdapter);
                picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Images come from beans at the row's layout position read at tap time,
                        // not from the item captured at bind.
                        List<ImgPath> imgPaths = JsonListParser.parseImgPaths(beans.get(helper.getLayoutPosition()).getImages());
                        if (imgPaths != null) {
                            List<ImageInfo> imageInfo = new ArrayList<>();

                            for (ImgPath img : imgPaths) {
                                ImageInfo info = new ImageInfo();
                                info.setOriginUrl(img.getPath());
                                // Each path serves as both the original and the thumbnail URL.
                                info.setThumbnailUrl(img.getPath());
                                imageInfo.add(info);
                            }

                            // Opens the preview at the tapped picture, with drag-to-close on, the
                            // download and close buttons off, and load_failed shown on errors.
                            ImagePreview.getInstance()
                                    .setContext(mContext)
                                    .setImageInfoList(imageInfo)
                                    .setIndex(position)
                                    .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                                    .setEnableDragClose(true)
                                    .setShowDownButton(false)
                                    .setShowCloseButton(false)
                                    .setErrorPlaceHolder(R.drawable.load_failed).start();
                        }
                    }
                });
            }
        }
    }

    public void releaseImage(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null && holder instanceof BaseViewHolder) {
            ImageView loadIv = (ImageView) holder.getView(R.id.item_grida_image);
            if (loadIv != null) {
                Glide.with(mContext).clear(loadIv);
            }
        }
    }

}
