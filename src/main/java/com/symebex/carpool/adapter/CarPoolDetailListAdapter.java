/*
 * Renders carpool comment rows, each with the author's name, text, post time and avatar, plus a
 * nested list of child replies shown through CarpoolReplyAdapter. Each bind builds a fresh reply
 * adapter over the item's child comments. That adapter's item clicks go to the
 * CarPoolItemLongClickListener with both the outer row position and the reply position. Until a
 * listener is set through setOnItemLongClickListener, reply taps do nothing.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.example.jacky.common_utils.DensityUtils;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class CarPoolDetailListAdapter extends BaseQuickAdapter<CarPoolCommonList.ListBean, BaseViewHolder> {
    /**
     * Reassigned on every bind, so it only refers to the reply adapter of the most recently bound
     * row.
     */
    CarpoolReplyAdapter replyAdapter;
    CarPoolItemLongClickListener longClickListener;

    public CarPoolDetailListAdapter(@Nullable List<CarPoolCommonList.ListBean> data) {
        super(R.layout.item_carpool_detail_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarPoolCommonList.ListBean item) {
        helper
                .setText(R.id.name, item.getUser().getName())
                .setText(R.id.content, item.getContent())
                .setText(R.id.time, item.getPost_time());

        ImageView imgView = (ImageView) helper.getView(R.id.avatar_iv);

        // The avatar URL is a fixed image base path followed by the user's image path, with the
        // default avatar as placeholder.
        ImageLoader.getInstance().loadImage(mContext, "http://images.example/carpool/images/users/" + item.getUser().getImgpath(), imgView, R.drawable.nim_avatar_default);

        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycle_reply);
        // A null child list hides the reply list; both branches set visibility because row views
        // are recycled.
        if (item.getChlid_comments() != null) {
            recyclerView.setVisibility(View.VISIBLE);

            replyAdapter = new CarpoolReplyAdapter(item.getChlid_comments());
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            // The tag marks a RecyclerView that already has its divider, so rebinding a recycled
            // row does not stack another 10dp white divider.
            if (recyclerView.getTag() == null) {
                RecycleViewDivider divider = new RecycleViewDivider(
                        mContext, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(mContext, 10f),
                        mContext.getResources().getColor(R.color.white));
                recyclerView.addItemDecoration(divider);
                recyclerView.setTag(divider);
            }
            // With nested scrolling and touch focus disabled, the inner list does not take
            // scrolling or focus from the outer list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setAdapter(replyAdapter);
            // A reply tap reports the row's layout position, read at tap time rather than at bind
            // time, and the reply's position.
            replyAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(helper.getLayoutPosition(), position);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);

        }

    }

    public void setOnItemLongClickListener(CarPoolItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    public interface CarPoolItemLongClickListener {
        /**
         * The boolean result is ignored by this adapter.
         */
        boolean onItemLongClick(int position, int position1);
    }


}
