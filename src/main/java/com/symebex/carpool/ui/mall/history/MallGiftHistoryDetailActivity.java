/*
 * Shows one gift order passed in the intent under "order", with its code, its goods list and, for
 * pending orders, buttons to confirm or cancel redemption. Confirm and cancel each ask in a
 * dialog, record the chosen action, and send the order id and action through MallPresenter with
 * headers built by HttpHeaderUtils from the same id and action. A success reply shows a toast
 * chosen by the recorded action, sets result code 102 and closes the screen. Failures map two
 * known codes to their own messages, one of them the exchange-day text built from the cached mall
 * config.
 */
package com.symebex.carpool.ui.mall.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.MallGiftHistoryDetailAdapter;
import com.symebex.carpool.bean.MallConfigBean;
import com.symebex.carpool.bean.OrderDetailBean;
import com.symebex.carpool.ui.mall.MallPresenter;
import com.symebex.carpool.ui.mall.MallView;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.symebex.carpool.utils.ToastUtils;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.common_utils.DensityUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(value = MallPresenter.class)
public class MallGiftHistoryDetailActivity extends AbstractMvpAppCompatActivity<MallView, MallPresenter> implements MallView {
    TextView orderCodeView;
    RecyclerView goodsList;
    LinearLayout bottomLine;
    TextView confirmBtn;
    TextView cancelBtn;
    TextView statusText;
    OrderDetailBean order;
    MallGiftHistoryDetailAdapter detailAdapter;
    String makeOrderDayText;
    MallConfigBean mallConfig;
    /**
     * Holds the last confirmed action, "1" to confirm or "-1" to cancel; showResult reads it to
     * choose its toast, so it must be set before the request is sent.
     */
    String action = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_history_detial);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        order = (OrderDetailBean)getIntent().getSerializableExtra("order");
        // The cached MallConfig supplies the exchange-day text shown when the server rejects a
        // request with code 30003.
        mallConfig = CacheManager.getInstance().getObject(MallConfigBean.class, "MallConfig");
        if (mallConfig != null) {
            String day = "";
            // A value of "*" leaves makeOrderDayText unset; any other value is read as a JSON list
            // of day numbers.
            if(!String.valueOf(mallConfig.getExchange_date()).equals("*")){
                List<Integer> intArray = new Gson().fromJson(mallConfig.getExchange_date().toString(), new TypeToken<List<Integer>>() {}.getType());
                for (Integer i : intArray) {
                    // Joins the days with commas: [3, 4, 5] gives "3", then "3,4", then "3,4,5".
                    day = day.isEmpty() ? String.valueOf(i) : day + "," + i;
                }
                makeOrderDayText = String.format(context.getString(R.string.PointRequest_MakeOrderDay), day);
            }

        } else {
            // Without a cached config, the days default to "3,4,5".
            makeOrderDayText = String.format(context.getString(R.string.PointRequest_MakeOrderDay), "3,4,5");
        }
        goodsList = (RecyclerView) findView(R.id.goods_list);
        orderCodeView = (TextView) findView(R.id.view_point_finish_order_code);
        bottomLine = (LinearLayout) findView(R.id.bottom_line);
        confirmBtn = (TextView) findView(R.id.confirm_btn);
        statusText = (TextView) findView(R.id.status_text);
        cancelBtn = (TextView) findView(R.id.cancel_btn);
        String uid = "";
        try{
            // Only the first seven characters of the uuid are shown; a uuid that is null or
            // shorter throws, which is caught and leaves uid empty.
            uid = order.getUuid().substring(0,7);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The order code reads as the prefix string, the short uid, a slash and the numeric order
        // id.
        orderCodeView.setText(getResources().getString(R.string.PointFinish_orderCode) + uid + "/" + order.getId());
        goodsList.setLayoutManager(new LinearLayoutManager(context));
        goodsList.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(context, 5), getResources().getColor(R.color.base_page_color)));

        // Status 0 keeps the confirm and cancel buttons. Any other status hides them and shows the
        // status text, which is filled in only for -1 (cancelled) and 1 (redeemed).
        if (order.getStatus() != 0) {
            confirmBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            if (order.getStatus() == -1) {
                statusText.setText(getResources().getString(R.string.cancelled));
            } else if (order.getStatus() == 1) {
                statusText.setText(getResources().getString(R.string.redeemed));
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (order != null) {
            // The goods rows come from the order's content.
            detailAdapter = new MallGiftHistoryDetailAdapter(order.getContent());
            goodsList.setAdapter(detailAdapter);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        confirmBtn.setOnClickListener(view -> {
            new AlertDialog
                .Builder(this)
                .setMessage(getResources().getString(R.string.finish_order))
                .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                    action = "1";
                    Map<String, Object> params = new HashMap<>();
                    params.put("oid", order.getId());
                    params.put("action", action);
                    // The second argument to signedHeaders matches the action sent: 1 here and -1
                    // for cancel.
                    getPresenter().exchangeGift(params, HttpHeaderUtils.signedHeaders(order.getId(), 1));
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
        });
        cancelBtn.setOnClickListener(view -> {
            new AlertDialog
                .Builder(this)
                .setMessage(getResources().getString(R.string.cancel_order_tip))
                .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                    action = "-1";
                    Map<String, Object> params = new HashMap<>();
                    params.put("oid", order.getId());
                    params.put("action", action);
                    getPresenter().exchangeGift(params, HttpHeaderUtils.signedHeaders(order.getId(), -1));
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
        });
    }

    @Override
    public void showResult(Object... params) {
        if (action.equals("1")) {
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.confirmed));
        } else {
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.cancelled));
        }
        // Result code 102 tells the calling screen that the order changed before this one closes.
        setResult(102);
        finish();
    }

    @Override
    public void showResult(String errorMsg) {
        // Error codes arrive as strings: 30003 shows the allowed exchange days, 20005 shows the
        // cancel error, and any other message is shown as given.
        if (errorMsg.equals("30003")) ToastUtils.INSTANCE.show2(makeOrderDayText);
        else if (errorMsg.equals("20005")) ToastUtils.INSTANCE.show2(getResources().getString(R.string.operate_cancel_err));
        else {
            ToastUtils.INSTANCE.show2(errorMsg);
        }
    }
}
