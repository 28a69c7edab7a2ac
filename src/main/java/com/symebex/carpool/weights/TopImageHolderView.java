/*
 * A banner page holder that loads the item's image with Glide into top_pic and writes its place
 * among count pages, such as 1/4, into top_pic_page.
 */
package com.symebex.carpool.weights;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.CarPoolPicBean;

/**
 * 发现页顶部轮播的一页：图片和页码（第几张/共几张）
 */
public class TopImageHolderView extends Holder<CarPoolPicBean.ListsBean> {
    private final int count;
    private ImageView imageView;
    private TextView pageText;

    public TopImageHolderView(View itemView, int count) {
        super(itemView);
        this.count = count;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.top_pic);
        pageText = itemView.findViewById(R.id.top_pic_page);
    }

    @Override
    public void updateUI(CarPoolPicBean.ListsBean data) {
        Glide.with(imageView.getContext()).load(data.getImage()).into(imageView);
        // The modulo keeps any adapter position within 0..count-1 before adding one, so position 9
        // with count 4 reads 2/4. count must not be zero, since an int modulo by zero throws.
        pageText.setText((getAdapterPosition() % count + 1) + "/" + count);
    }
}
