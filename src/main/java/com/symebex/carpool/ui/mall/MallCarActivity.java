/*
 * Shows the shopping cart of gifts kept in the cache under "CarBean", lets the user tick, swipe
 * away and order items, and checks the chosen total against the user's points. Tick state lives in
 * checkedMap, keyed by list position, so every change to the cart list must shift or rebuild the
 * map to keep positions lined up. Submitting builds a JSON map from item id to count, signs it and
 * sends it as an order. On success the ordered items are removed from the cart, the cart is saved
 * back to the cache and the order summary screen opens.
 */
package com.symebex.carpool.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.symebex.carpool.ActivityMallCarBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.adapter.MallCarListAdapter;
import com.symebex.carpool.bean.CreatOrderBean;
import com.symebex.carpool.bean.GiftListBean;
import com.symebex.carpool.bean.MallConfigBean;
import com.symebex.carpool.bean.OrderDetailBean;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


@BindPresenter(value = MallPresenter.class)
public class MallCarActivity extends AbstractMvpAppCompatActivity<MallView, MallPresenter> implements MallView, BoolCallback {
    ActivityMallCarBinding binding;
    /**
     * Set to zero by initView and by select-all but never added to here. The figure checked at
     * submit is the text in totalText.
     */
    double totalPoint;
    GiftListBean giftList;
    MallCarListAdapter carAdapter;
    CheckBox selectAllBox;
    MallConfigBean mallConfig;
    /**
     * Position to ticked. It has to hold a key for every index of the cart list, because the
     * lookups below unbox the value directly.
     */
    Map<Integer, Boolean> checkedMap;
    String orderDayTip;
    private List<OrderDetailBean.ContentBean> orderContents = new ArrayList<>();
    private boolean allChecked;
    double userPoint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_car, this);
        binding = (ActivityMallCarBinding) getBaseBinding();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        giftList = CacheManager.getInstance().readObject(GiftListBean.class, "CarBean");
        mallConfig = CacheManager.getInstance().readObject(MallConfigBean.class, "MallConfig");
        userPoint = getIntent().getDoubleExtra("point", 0);
        binding.titleText.setText(getResources().getString(R.string.Lottery_PointN) + "：" + userPoint);
        if (mallConfig != null) {
            // order_date is either "*" (any day) or a list of day numbers
            if (!String.valueOf(mallConfig.getOrder_date()).equals("*")) {
                String day = "";
                // order_date is taken to be a list of integers here. Each value gets a trailing
                // comma, so [3, 4] becomes "3,4,".
                for (Object date : (List) mallConfig.getOrder_date()) {
                    day += ((Integer) date + ",");
                }
                orderDayTip = String.format(context.getString(R.string.PointRequest_MakeOrderDay), day);
            }
        } else {
            // With no cached config, the tip falls back to the fixed days "3,4,5".
            orderDayTip = String.format(context.getString(R.string.PointRequest_MakeOrderDay), "3,4,5");
        }
        allChecked = false;
        selectAllBox = (CheckBox) findView(R.id.select_all);
        checkedMap = new HashMap<>();
        totalPoint = 0;
    }

    @Override
    public void initData() {
        super.initData();
        if (giftList != null) {
            // Every cart item starts unticked.
            for (int i = 0; i < giftList.getList().size(); i++) {
                checkedMap.put(i, false);
            }

            binding.carInfoList.setLayoutManager(new LinearLayoutManager(this));
            // The adapter gets the list, the same checkedMap and the total view, so ticks changed
            // here are visible to it through the shared map.
            carAdapter = new MallCarListAdapter(giftList.getList(), checkedMap, binding.totalText);
            carAdapter.setHasStableIds(true);
            binding.carInfoList.setAdapter(carAdapter);

            carAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                if (checkedMap.get(i)) {
                    checkedMap.put(i, false);
                } else {
                    checkedMap.put(i, true);
                }
                baseQuickAdapter.notifyItemChanged(i);
            });
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.carInfoList.setItemViewSwipeEnabled(true);
        binding.carInfoList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
                int pos = viewHolder.getAdapterPosition();
                giftList.getList().remove(pos);
                int count = giftList.getList().size();
                // Ticks after the removed row move down one slot. For example, with 4 items and
                // row 1 swiped, count is 3, so keys 1 and 2 take the old 2 and 3, and key 3 is
                // dropped.
                for (int i = pos; i < count; i++) {
                    checkedMap.put(i, checkedMap.get(i + 1));
                }
                checkedMap.remove(count);
                // The shortened cart is saved back right away, so the removal survives leaving the
                // screen.
                CacheManager.getInstance().saveObject(GiftListBean.class, giftList, "CarBean");
                carAdapter.notifyItemRemoved(pos);
            }
        });

        selectAllBox.setOnClickListener(v -> {
            if (giftList != null && giftList.getList().size() > 0) {
                totalPoint = 0;
                for (int i = 0; i < giftList.getList().size(); i++) {
                    // Every item is set to the opposite of the current select-all state, and
                    // allChecked is then read back from item 0. Because the loop has set all items
                    // alike, item 0 stands for all of them.
                    if (allChecked) {
                        checkedMap.put(i, false);
                    } else {
                        checkedMap.put(i, true);
                    }
                }
                allChecked = checkedMap.get(0);
                carAdapter.notifyItemRangeChanged(0, giftList.getList().size());
            }
        });

        binding.submitButton.setOnClickListener(v -> {
            // The displayed total is parsed as a double and compared with the points passed in
            // through the "point" extra. Going over blocks the order with a tip.
            if (Double.parseDouble(binding.totalText.getText().toString()) > userPoint) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.LotteryBuy_Tips));
            } else {
                orderContents.clear();
                Map<String, Object> params = new HashMap<>();
                for (int i = 0; giftList != null && i < giftList.getList().size(); i++) {
                    if (checkedMap.get(i)) {
                        // Keys are item ids as strings, and values are cart counts. Two cart rows
                        // with the same id would keep only the later count.
                        params.put(carAdapter.cartList.get(i).getId() + "", carAdapter.cartList.get(i).getCarCount());
                        OrderDetailBean.ContentBean content = new OrderDetailBean.ContentBean();
                        content.setCount(carAdapter.cartList.get(i).getCarCount());
                        content.setName(carAdapter.cartList.get(i).getName());
                        orderContents.add(content);
                    }
                }
                if (params.size() != 0) {
                    // The same JSON string is sent as "content" and used for the signed headers,
                    // so the body and the signature match.
                    String sign_content = JSON.toJSONString(params);
                    Map<String, Object> params_2 = new HashMap<>();
                    params_2.put("content", sign_content);
                    getPresenter().createOrder(params_2, HttpHeaderUtils.signedHeaders(sign_content));
                } else {
                    ToastUtils.INSTANCE.show2(getResources().getString(R.string.LotteryTreasure_BuyTips));
                }
            }
        });
    }

    @Override
    public void showResult(Object... data) {
        if (data[0] instanceof CreatOrderBean) {
            OrderDetailBean orderBean = new OrderDetailBean();
            orderBean.setContent(orderContents);
            orderBean.setId(((CreatOrderBean) data[0]).getId());
            orderBean.setUuid(((CreatOrderBean) data[0]).getUuid());
            // Ticked items are removed in one pass, and k counts the removals so far to offset the
            // index. For example, with 5 items and 1 and 3 ticked, the loop removes index 1 and
            // then index 2, which is the original item 3.
            int size = giftList.getList().size();
            int k = 0;
            for (int j = 0; j < size; j++) {
                if (checkedMap.get(j)) {
                    giftList.getList().remove(j - k);
                    k++;
                }
            }
            checkedMap.clear();
            // The map is rebuilt with one false entry per remaining item, so positions line up
            // again with the shortened list.
            for (int j = 0; j < giftList.getList().size(); j++) {
                checkedMap.put(j, false);
            }
            CacheManager.getInstance().saveObject(GiftListBean.class, giftList, "CarBean");
            carAdapter.notifyDataSetChanged();

            intent = new Intent(context, MallGiftResultActivity.class);
            // The summary keeps the names and counts collected at submit time, plus the id and
            // uuid returned for the order.
            intent.putExtra("order", orderBean);
            toActivity(intent);
        }
    }

    @Override
    public void showResult(String msg) {
        // Code "30003" shows the allowed-order-days tip built in initView. Any other message is
        // shown as it is.
        if (msg.equals("30003")) {
            ToastUtils.INSTANCE.show2(orderDayTip);
        } else {
            ToastUtils.INSTANCE.show2(msg);
        }
    }

    @Override
    public void onStateChanged(boolean requestSuccess) {
        if (!requestSuccess) {
            finish();
        }
    }
}
