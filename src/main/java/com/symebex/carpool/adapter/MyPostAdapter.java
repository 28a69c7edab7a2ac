/*
 * Binds each of the user's own market posts into a list row: title, post date, view and like
 * counts, a price or ask-to-buy label, and a first image parsed from the post's image JSON. Three
 * optional click callbacks (delete, finish and polish) are kept as fields. Each one is called with
 * the row's current layout position, so the receiver finds the item by its position in the
 * adapter's data. A post whose status is -1 gets a disabled finish button with the finished label,
 * and any other status re-enables the button.
 */
package com.symebex.carpool.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.bean.ImgPath;
import com.symebex.carpool.utils.JsonListParser;
import com.example.jacky.common_utils.AppDateMgr;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyPostAdapter extends BaseQuickAdapter<GreenJoyBean.ListBean, BaseViewHolder> {
    /**
     * Holds the image list parsed for the row bound most recently; every bind that parses images
     * overwrites it, so it is not per-row state.
     */
    List<ImgPath> images;
    OnDeleteClickListener deleteListener;

    OnFinishClickListener finishListener;

    OnPolishClickListener polishListener;

    /**
     * Passes layout id 0 and null data to the base constructor; only code in this package or
     * subclasses can create the adapter.
     */
    protected MyPostAdapter() {
        super(0, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, GreenJoyBean.ListBean item) {
        ImageView picture = (ImageView) holder.getView(R.id.picture);
        // Listeners are attached again on every bind and read the position at click time, so a row
        // that moved reports its current index, not the one it had when bound; with a null
        // listener the click does nothing.
        holder.getView(R.id.delete).setOnClickListener((v) -> {
            if (deleteListener != null)
                deleteListener.onDelete(holder.getLayoutPosition());
        });
        holder.getView(R.id.finish).setOnClickListener((v) -> {
            if (finishListener != null)
                finishListener.onFinish(holder.getLayoutPosition());
        });
        // Both branches set the text and the enabled state, so a recycled row that showed a
        // finished post does not leave the button disabled for an active one.
        if(item.getStatus()==-1){
            ((TextView)holder.itemView.findViewById(R.id.finish)).setText(holder.itemView.getContext().getResources().getString(R.string.been_finish));
            holder.itemView.findViewById(R.id.finish).setEnabled(false);
        }else {
            ((TextView)holder.itemView.findViewById(R.id.finish)).setText(holder.itemView.getContext().getResources().getString(R.string.finish));
            holder.itemView.findViewById(R.id.finish).setEnabled(true);
        }
        holder.getView(R.id.polish).setOnClickListener((v) -> {
            if (polishListener != null)
                polishListener.onPolish(holder.getLayoutPosition());
        });
        // The picture is set only when the images string is longer than one character.
        if(item.getImages().length()>1){
            images = JsonListParser.parseImgPaths(item.getImages());
            // A list that parses empty also skips the load, the same as a string of one character
            // or fewer.
            if (!images.isEmpty()) {
                ImageLoader.getInstance().loadImage(context,images.get(0).getPath(),picture,0,R.mipmap.ic_black_list);
            }
        }
        // post_time is parsed by AppDateMgr.string2Date and reformatted so only year-month-day is
        // shown, with no time part.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        holder.setText(R.id.name, item.getTitle())
                .setText(R.id.time, dateFormat.format(AppDateMgr.string2Date(item.getPost_time())))
                .setText(R.id.view, holder.itemView.getContext().getResources().getString(R.string.market_view)+" "+item.getStatistical().getView_count())
                .setText(R.id.like, holder.itemView.getContext().getResources().getString(R.string.market_like)+" "+item.getStatistical().getLike_count());
        // is_seller 0 marks a buy request and shows the ask-to-buy label; any other value shows
        // the price after the price-unit string.
        if (item.getIs_seller() == 0) {
            holder.setText(R.id.price, holder.itemView.getContext().getResources().getString(R.string.ask_buy));
        }else{
            holder.setText(R.id.price,holder.itemView.getContext().getResources().getString(R.string.price_unit)+item.getPrice());
        }
    }

    public interface OnFinishClickListener {
        void onFinish(int position);
    }

    public interface OnDeleteClickListener {
        void onDelete(int position);
    }

    /**
     * Replaces any earlier polish listener; passing null makes polish clicks do nothing.
     */
    public void SetOnPolishClickListener(OnPolishClickListener listener) {
        this.polishListener = listener;
    }

    public interface OnPolishClickListener {
        void onPolish(int position);
    }

    public void SetOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public void SetOnFinishClickListener(OnFinishClickListener listener) {
        this.finishListener = listener;
    }
}
