/*
 * Renders one child reply per row in the same layout as the detail comments: name, content, post
 * time and an avatar. The avatar is loaded from a fixed base path plus the user's image path.
 * CarPoolDetailListAdapter creates one of these for each row's nested reply list.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class CarpoolReplyAdapter extends BaseQuickAdapter<CarPoolCommonList.ListBean.ChlidCommentsBean, BaseViewHolder> {

    public CarpoolReplyAdapter(@Nullable List<CarPoolCommonList.ListBean.ChlidCommentsBean> data) {
        super(R.layout.item_carpool_detail_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarPoolCommonList.ListBean.ChlidCommentsBean item) {
        // item.getUser() is dereferenced without a check, so every reply needs a user.
        helper
                .setText(R.id.name, item.getUser().getName())
                .setText(R.id.content, item.getContent())
                .setText(R.id.time, item.getPost_time());

        ImageView imgView = (ImageView) helper.getView(R.id.avatar_iv);

        ImageLoader.getInstance().loadImage(mContext, "http://images.example/carpool/images/users/" + item.getUser().getImgpath(), imgView, R.drawable.nim_avatar_default);

    }
}
