/*
 * Shows the images picked for a post as thumbnails. Each is loaded from its string path with a
 * loading placeholder. A tap on a row's delete button is passed to an optional listener with that
 * row's current layout position.
 */
package com.symebex.carpool.adapter;

import android.widget.ImageView;

import com.symebex.carpool.R;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

public class PostPicAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    OnPicDeleteClickListener deleteListener;
    protected PostPicAdapter() {
        super(0, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageView image=(ImageView) holder.getView(R.id.item_grida_image);
        ImageLoader.getInstance().loadImage(context,item,image,0,R.drawable.ic_img_loading);
        // The position is read at click time, so after an earlier item is removed the listener
        // still gets the right index into the current data.
        holder.getView(R.id.delete).setOnClickListener((v)->{
            if(deleteListener!=null)
                deleteListener.onDelete(holder.getLayoutPosition());
        });
    }

    public void setOnDeleteClickListener(OnPicDeleteClickListener listener){
        this.deleteListener=listener;
    }
    public interface OnPicDeleteClickListener{
        void onDelete(int position);
    }
}
