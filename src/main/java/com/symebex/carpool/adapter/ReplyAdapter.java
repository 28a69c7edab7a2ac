/*
 * Binds the child comments under a carpool comment: author name, relative post time, the content
 * or a deleted notice, and the author's avatar. The current user is read from CacheManager once,
 * in the constructor. Its uid is compared with each comment author's uid, so the delete button
 * shows only on the user's own replies. Delete taps pass the row's layout position to an optional
 * listener.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.TimeUtils;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<CarPoolCommonList.ListBean.ChlidCommentsBean,BaseViewHolder> {
    OnReplyDeleteListener deleteListener;
    User currentUser;
    /**
     * Public and reassigned on every bind, so it points to the delete view of the row bound last,
     * not to any particular row.
     */
    public TextView deleteView;
    public ReplyAdapter(@Nullable List<CarPoolCommonList.ListBean.ChlidCommentsBean> data) {
        super(R.layout.item_green_common, data);
        // Read once at construction, so convert keeps comparing against the user cached at that
        // moment.
        currentUser= CacheManager.getInstance().get(User.class,"User");
    }
    @Override
    protected void convert(BaseViewHolder helper, CarPoolCommonList.ListBean.ChlidCommentsBean item) {
        // Elapsed time is the current clock minus post_time parsed to milliseconds, and TimeUtils
        // turns that gap into a time-ago text.
        helper.setText(R.id.name, item.getUser().getName())
                .setText(R.id.time, TimeUtils.INSTANCE.formatTimeAgoFromTopActivity(System.currentTimeMillis() - TimeUtils.INSTANCE.parseToMillis(item.getPost_time())));
                // is_delete 1 shows the deleted-comment text in the secondary color. Every other
                // value shows the content in the normal color, which also resets the color on
                // recycled rows.
                if(item.getIs_delete()==1){
                    helper.setText(R.id.content,helper.itemView.getContext().getResources().getString(R.string.common_deleted));
                    helper.setTextColor(R.id.content, helper.itemView.getResources().getColor(R.color.second_text_color));
                }else{
                    helper.setText(R.id.content, item.getContent());
                    helper.setTextColor(R.id.content, helper.itemView.getResources().getColor(R.color.global_text_color));
                }
        ImageView thump = (ImageView) helper.getView(R.id.picture);
        deleteView=helper.getView(R.id.delete);
        if(currentUser.getUid()==item.getUser().getUid()){
            helper.getView(R.id.delete).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.delete).setVisibility(View.GONE);
        }
        ImageLoader.getInstance().loadImage(context, "http://images.example/carpool/images/users/" + item.getUser().getImgpath(), thump, 1, R.drawable.nim_avatar_default);
        deleteView.setOnClickListener((v)->{
                if(deleteListener!=null)
                    deleteListener.onDelete(helper.getLayoutPosition());
        });
    }

    public interface OnReplyDeleteListener{
        /**
         * Returns a boolean, which this adapter does not read.
         */
        boolean onDelete(int position);
    }
    public void setOnDeleteClickListener(OnReplyDeleteListener listener){
        this.deleteListener=listener;
    }
}
