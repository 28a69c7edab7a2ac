/*
 * Renders comment rows: author name, relative post time, avatar, the content or a deleted
 * placeholder, a delete button on the viewer's own comments, and a nested ReplyAdapter list of
 * child replies. Deleting a comment or a reply builds a params map and signed headers and hands
 * both to GreenJoyPresenter.deleteComment. The viewer is read from the cache once, in the
 * constructor. Reply taps go to the listener set through setOnItemLongClickListener.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.greenjoy.GreenJoyPresenter;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.symebex.carpool.utils.TimeUtils;
import com.example.jacky.common_utils.DensityUtils;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonAdapter extends BaseQuickAdapter<CarPoolCommonList.ListBean, BaseViewHolder> {
    GreenJoyPresenter actionHandler;
    /**
     * Reassigned on every bind, so it holds the reply adapter of the last bound row.
     */
    public ReplyAdapter replyAdapter;
    CommonItemLongClickListener longClickListener;
    User currentUser;

    public CommonAdapter(@Nullable List<CarPoolCommonList.ListBean> data,
                         GreenJoyPresenter actionHandler) {
        super(R.layout.item_green_common, data);
        this.actionHandler = actionHandler;
        // Read only once; convert uses it without a null check, so a User must be cached under
        // "User" before rows are bound.
        currentUser = CacheManager.getInstance().getObject(User.class, "User");

    }

    @Override
    protected void convert(BaseViewHolder helper, CarPoolCommonList.ListBean item) {
        helper
                .setText(R.id.name, item.getUser().getName())
                .setText(R.id.time, TimeUtils.INSTANCE.formatTimeAgoFromTopActivity(System.currentTimeMillis() - TimeUtils.INSTANCE.parseToMillis(item.getPost_time())));

        // The delete button shows only when the row author's uid matches the cached viewer's.
        if (currentUser.getUid() == item.getUser().getUid())
            helper.getView(R.id.delete_img).setVisibility(View.VISIBLE);
        else
            helper.getView(R.id.delete_img).setVisibility(View.GONE);
        // A deleted comment (is_delete 1) shows the deleted text in the secondary color and hides
        // the delete button even for its author. The else branch restores the content and color
        // because row views are recycled.
        if (item.getIs_delete() == 1) {
            helper.setText(R.id.content, helper.itemView.getContext()
                    .getResources().getString(R.string.common_deleted));
            helper.setTextColor(R.id.content, helper.itemView.getResources().getColor(R.color.second_text_color));
            helper.getView(R.id.delete_img).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.content, item.getContent());
            helper.setTextColor(R.id.content, helper.itemView.getResources().getColor(R.color.global_text_color));

        }
        ImageView imgView = (ImageView) helper.getView(R.id.avatar_iv);
        // Replaced on every bind, so the click always uses the item currently bound to this row.
        helper.getView(R.id.delete_img).setOnClickListener((v) -> {
            Map<String, Object> params = new HashMap<>();
            params.put("cid", item.getId());
            params.put("action", "-99");
            actionHandler.deleteComment(params, HttpHeaderUtils.signedHeaders(item.getId(), "-99"));

        });
        ImageLoader.getInstance().loadImage(mContext, "http://images.example/carpool/images/users/" + item.getUser().getImgpath(), imgView,
                1, R.drawable.nim_avatar_default);


        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycle_reply);
        if (item.getChlid_comments() != null) {
            recyclerView.setVisibility(View.VISIBLE);

            replyAdapter = new ReplyAdapter(item.getChlid_comments());
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            // The tag keyed by R.id.recycle_reply marks a list that already has its divider, so a
            // recycled row never gains a second one.
            if (recyclerView.getTag(R.id.recycle_reply) == null) {
                recyclerView.addItemDecoration(new RecycleViewDivider(
                        mContext, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(mContext, 10f),
                        mContext.getResources().getColor(R.color.white)));
                recyclerView.setTag(R.id.recycle_reply, Boolean.TRUE);
            }
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setAdapter(replyAdapter);
            // A reply tap reports the outer row's layout position, read at tap time, and the
            // reply's position.
            replyAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(helper.getLayoutPosition(), position);
                }
            });
            // Looks up the tapped reply by position in this row's child list and sends the same
            // delete params and headers as a top-level comment, then returns false.
            replyAdapter.setOnDeleteClickListener((position) -> {
                Map<String, Object> params = new HashMap<>();
                params.put("cid", item.getChlid_comments().get(position).getId());
                params.put("action", "-99");
                actionHandler.deleteComment(params, HttpHeaderUtils.signedHeaders(item.getChlid_comments().get(position).getId(), "-99"));
                return false;
            });
        } else {
            recyclerView.setVisibility(View.GONE);

        }

    }

    public void setOnItemLongClickListener(CommonItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    public interface CommonItemLongClickListener {
        boolean onItemLongClick(int position, int position1);
    }

}
