/*
 * Shows one purchased entry from the "data" extra, requests its period's draw result and offers a
 * way into the full item screen. initView fills the static fields straight from the entry, and
 * initData sends a prize request for the entry's identity and publication number. showResult then
 * fills the winner block or opens ListWaitDetailActivity, depending on the type of object it
 * receives. A failed request closes the screen.
 */
package com.symebex.carpool.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.symebex.carpool.ActivityLotteryDetailBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.GetPrizeBean;
import com.symebex.carpool.bean.ListWaitBean;
import com.symebex.carpool.bean.MallHistoryBean;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;


@BindPresenter(value = MallPresenter.class)
public class LotteryDetailActivity extends AbstractMvpAppCompatActivity<MallView, MallPresenter> implements MallView, BoolCallback {
    ActivityLotteryDetailBinding binding;
    MallHistoryBean.ListBean prizeItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lottery_detial, this);
        binding = (ActivityLotteryDetailBinding) getBaseBinding();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        // The entry must be present in the intent, because every later step reads its prize.
        prizeItem = (MallHistoryBean.ListBean) getIntent().getSerializableExtra("data");
        // A prize status of -4 gets the "succeeded" title in road colour. Every other status gets
        // the "not open yet" title in red.
        if (prizeItem.getPrize().getStatus() == -4) {
            binding.titleText.setText(getResources().getString(R.string.LotteryStatus_Succeed));
            binding.titleText.setTextColor(getResources().getColor(R.color.road_color));
        } else {
            binding.titleText.setText(getResources().getString(R.string.LotteryWinner_NotOpenYet));
            binding.titleText.setTextColor(getResources().getColor(R.color.color_red));
        }
        binding.goodsText.setText(prizeItem.getPrize().getName());
        binding.numberText.setText(prizeItem.getPublish_number());
        // The counts are concatenated with "" so setText gets a string and not an int, which would
        // be read as a resource id.
        binding.totalNeedleText.setText(prizeItem.getPrize().getTotal_count() + "");
        binding.nowNeedleText.setText(prizeItem.getPrize().getReal_count() + "");
    }

    @Override
    public void initData() {
        super.initData();

        Map<String, Object> params = new HashMap<>();
        // These params mirror the first prize request in ListWaitDetailActivity.initData, type "1"
        // plus identity and period, so both screens ask for the same draw.
        params.put("type", "1");
        params.put("pidentity", prizeItem.getPrize().getIdentity());
        params.put("publication_number", prizeItem.getPrize().getPublication_number());
        getPresenter().loadPrize(params);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.detailTitle.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            // A tap on the title asks for the full item of this period. The reply arrives as a
            // ListWaitBean.ListBean and opens the item screen.
            params.put("pidentity", prizeItem.getPrize().getIdentity());
            params.put("publication_number", prizeItem.getPrize().getPublication_number());
            getPresenter().loadWaitItem(params);
        });
    }

    @Override
    public void showResult(Object... data) {
        if (data[0] instanceof GetPrizeBean) {
            GetPrizeBean prizeBean = (GetPrizeBean) data[0];
            binding.statusNameText.setVisibility(View.VISIBLE);
            // Here the win check compares the entry's publish number with the winning publish
            // number, not accounts. It is true only when this exact entry won.
            if (prizeItem.getPublish_number().equals(prizeBean.getLottery().getPublish_number())) {
                binding.statusNameText.setText(getResources().getString(R.string.LotteryWinner_YouWin));
                binding.statusNameText.setTextColor(getResources().getColor(R.color.green));
                binding.statusNameText.setBackgroundResource(R.drawable.get_pirze);
            } else {
                binding.statusNameText.setText(getResources().getString(R.string.LotteryWinner_YouLost));
                binding.statusNameText.setTextColor(getResources().getColor(R.color.red));
                binding.statusNameText.setBackgroundResource(R.drawable.not_pirze);
            }
            binding.lotteryAccountText.setText(prizeBean.getLottery().getAccount().getCarpool_account());
            binding.lotteryNumText.setText(prizeBean.getLottery().getPublish_number());
            binding.lotteryTimeText.setText(prizeBean.getLottery_time() + "");
            binding.buyTimeText.setText(prizeBean.getLottery().getBuy_time());
            // The valid period is shown as start and end joined by a single "-".
            binding.untilTimeText.setText(prizeBean.getStart_time() + "-" + prizeBean.getEnd_time());
        } else if (data[0] instanceof ListWaitBean.ListBean) {
            intent = new Intent(context, ListWaitDetailActivity.class);
            intent.putExtra("data", (Serializable) data[0]);
            // This screen is not closed, so going back from the item screen returns here.
            toActivity(intent);
        }
    }

    @Override
    public void showResult(String msg) {
    }

    @Override
    public void onStateChanged(boolean requestSuccess) {
        if (!requestSuccess) {
            finish();
        }
    }
}
