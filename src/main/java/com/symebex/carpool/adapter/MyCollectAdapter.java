/*
 * Renders the user's collected posts. convert fills in the poster's avatar and name, the post date
 * reformatted to year-month-day, the title with its description, the price, the location, and the
 * view and like counts. It also wires the cancel button to an outside listener by row position.
 * When the images string is longer than one character, it shows a horizontal picture strip.
 * Tapping a picture re-parses the images of the item at the holder's current position in mData and
 * opens a full-screen preview starting at the tapped index. The fields picAdapter and imgPaths are
 * shared across rows and are overwritten on every bind.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.symebex.carpool.R;
import com.symebex.carpool.base.ApiConstant;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.bean.ImgPath;
import com.symebex.carpool.ui.greenjoy.GreenJoyPresenter;
import com.symebex.carpool.utils.GetJson;
import com.example.jacky.common_utils.AppDateMgr;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;
import com.example.jacky.utils.picvisit.ImagePreview;
import com.example.jacky.utils.picvisit.bean.ImageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends BaseQuickAdapter<GreenJoyBean.ListBean, BaseViewHolder> {
    /**
     * picAdapter and imgPaths only ever hold the values of the most recently bound row, since each
     * convert call replaces them.
     */
    GreenPicAdapter picAdapter;
    List<ImgPath> imgPaths;
    /**
     * This is the same list handed to the superclass; the picture click handler reads it to find
     * the row's current item.
     */
    List<GreenJoyBean.ListBean> mData;
    /**
     * Set through SetOnCancelClickListener; while it is null, cancel taps do nothing.
     */
    OnCancelClickListener cancelClickListener;
    GreenJoyPresenter presenter;

    public MyCollectAdapter(GreenJoyPresenter presenter, @Nullable List<GreenJoyBean.ListBean> data) {
        super(R.layout.item_green_joy_collection, data);
        this.mData = data;
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, GreenJoyBean.ListBean item) {

        ImageView head = helper.getView(R.id.head);
        ImageLoader.getInstance().loadImage(mContext, ApiConstant.ImageUrl + item.getUser().getImgpath(), head, 0, R.mipmap.ic_black_list);
        // The post time string is parsed by AppDateMgr.string2Date and printed with this
        // year-month-day pattern; a new formatter is built on every bind.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        helper.setText(R.id.name, item.getUser().getName()).setText(R.id.time, formatter.format(AppDateMgr.string2Date(item.getPost_time())))
                .setText(R.id.content_tv, item.getTitle() + "  " + item.getDesc())
                .setText(R.id.price, "￥" + item.getPrice()).setText(R.id.local, item.getLocation())
                .setText(R.id.visit, "浏览 " + item.getStatistical().getView_count()).setText(R.id.like, "点赞 " + item.getStatistical().getLike_count());
        // The position is read when the click happens rather than captured at bind time, so it
        // stays right after rows above are inserted or removed.
        helper.getView(R.id.cancel).setOnClickListener(v -> {
            if (cancelClickListener != null) cancelClickListener.CancelClick(helper.getLayoutPosition());
        });
        RecyclerView recyclerView = helper.getView(R.id.gv_img);
        // Clearing the adapter first stops a reused holder from showing the previous post's
        // pictures when this post has none.
        recyclerView.setAdapter(null);
        // Only an images string longer than one character gets a picture strip; an empty or
        // single-character string leaves the strip blank.
        if (item.getImages().length() > 1) {
            LinearLayoutManager mgr = new LinearLayoutManager(mContext);
            mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mgr);

            // GetJson.getJsonPic turns the images string into path objects; a null result leaves
            // the strip with no adapter.
            imgPaths = GetJson.getJsonPic(item.getImages());

            if (imgPaths != null) {
                picAdapter = new GreenPicAdapter(imgPaths);
                recyclerView.setAdapter(picAdapter);
                picAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // The item is looked up again by the current layout position instead of using
                    // the bound item, so the preview matches where the row sits now.
                    List<ImgPath> ClickPath = GetJson.getJsonPic(mData.get(helper.getLayoutPosition()).getImages());
                    if (ClickPath != null) {
                        List<ImageInfo> imageInfoList = new ArrayList<>();
                        for (ImgPath image : ClickPath) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setOriginUrl(image.getPath());
                            imageInfo.setThumbnailUrl(image.getPath());
                            imageInfoList.add(imageInfo);

                        }
                        // Each path serves as both the origin and the thumbnail URL, and the
                        // preview opens at the index of the tapped picture.
                        ImagePreview.getInstance()
                                .setContext(mContext)
                                .setImageInfoList(imageInfoList)
                                .setIndex(position)//设置从第几张开始看
                                .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                                .setEnableDragClose(true)//滑动关闭
                                .setShowCloseButton(false)//关闭按钮
                                .setShowDownButton(false)//下载按钮
                                .setErrorPlaceHolder(R.drawable.load_failed)
                                .start();
                    }
                });
            }
        }
    }

    public void SetOnCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Callback that receives the adapter position of the row whose cancel button was tapped.
     */
    public interface OnCancelClickListener {
        void CancelClick(int position);
    }
}
