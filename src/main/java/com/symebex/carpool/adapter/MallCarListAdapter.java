/*
 * Shows shopping-cart rows for gifts, each with image, name, unit price, row total, a checkbox and
 * a quantity stepper, and keeps a shared total-price label in step with them. The caller passes
 * the cart list, a position-to-checked map and the total label. Each bind recomputes the total
 * over every checked row. Changing a row's quantity writes the new count into the cart list and
 * rebinds all rows, which refreshes both row totals and the total label.
 */
package com.symebex.carpool.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.GiftListBean;
import com.symebex.carpool.utils.JsonListParser;
import com.symebex.carpool.weights.NumberButton;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.example.jacky.recycler.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class MallCarListAdapter extends BaseQuickAdapter<GiftListBean.ListBean,BaseViewHolder>{

    List<String> imageUrls;
    /**
     * Keyed by adapter position; it needs an entry for every position from 0 to cartList.size()-1,
     * because each looked-up Boolean is unboxed and a missing key throws NullPointerException.
     */
    Map<Integer,Boolean> checkedMap;
    /**
     * Same list object that is handed to the base adapter, so counts set through it change the
     * rows that get bound.
     */
    public List<GiftListBean.ListBean>cartList;
    TextView totalPriceView;
    /**
     * Holds the stepper of whichever row was bound last.
     */
    public NumberButton numberButton;
    public MallCarListAdapter(@Nullable List<GiftListBean.ListBean> data ,Map<Integer,Boolean> checkedMap
            , TextView totalPriceView) {
        super(R.layout.item_mall_car, data);
        this.checkedMap=checkedMap;
        this.cartList = data;
        this.totalPriceView = totalPriceView;

    }

    @Override
    protected void convert(BaseViewHolder helper, GiftListBean.ListBean item) {
        imageUrls = JsonListParser.parseStrings(item.getImages());
        ImageView imageView = helper.getView(R.id.imageView);
        if (imageUrls.size()>0){
            ImageLoader.getInstance().loadImage(MyApplication.getInstance(), imageUrls.get(0), imageView, 5, 0);
        } else {
            // With no image URL the drawable is cleared, so a recycled view does not keep the
            // previous row's picture.
            imageView.setImageDrawable(null);
        }
        helper.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_price,item.getPrice()+mContext.getResources().getString(R.string.Lottery_PointsPiece))
                .setText(R.id.tv_total_price,item.getPrice()*cartList.get(helper.getLayoutPosition()).getCarCount()+"");
        ((CheckBox) helper.getView(R.id.checkbox)).setChecked(checkedMap.get(helper.getLayoutPosition()));
        // sum of all checked items
        double totalPrice= 0;
        // The total covers the whole cart, not only visible rows: checked rows priced 10 with
        // count 2 and 5 with count 3 give 35.0, and an unchecked row adds nothing.
        for (int i=0;i<cartList.size();i++){
            if (checkedMap.get(i)){
                totalPrice+= cartList.get(i).getPrice()*cartList.get(i).getCarCount();
            }

        }
        // totalPrice is a double, so the label reads like "35.0".
        totalPriceView.setText(totalPrice+"");

        numberButton = helper.getView(R.id.number_btn);
        numberButton.setCurrentNumber(cartList.get(helper.getLayoutPosition()).getCarCount());
        numberButton.setOnValueChangeListene(value->{
            // The position is read when the value changes, not at bind time, so the count goes to
            // the row the view shows at that moment; notifyDataSetChanged then rebinds every row.
            cartList.get(helper.getLayoutPosition()).setCarCount(value);
            notifyDataSetChanged();

        });
    }

}
