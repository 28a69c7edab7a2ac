/*
 * Shows the list of purchase entries passed in through the "listData" extra and lets the user
 * leave with a result code. onCreate runs initView, initData and initEvent in that order, so the
 * list is read from the intent before the adapter is built from it. Both ways out set RESULT_OK
 * with a "code" extra. The finish button sends "finish" and the return action sends "freshen",
 * which are the two values ListWaitDetailActivity.onActivityResult tells apart.
 */
package com.symebex.carpool.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.symebex.carpool.R;
import com.symebex.carpool.WaitListResultBinding;
import com.symebex.carpool.adapter.ListWaitDetailHistoryAdapter;
import com.symebex.carpool.bean.MallHistoryBean;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;

import java.util.List;


@BindPresenter(value = MallPresenter.class)
public class BuyResultActivity extends AbstractMvpAppCompatActivity<MallView, MallPresenter> implements MallView, BoolCallback {

    WaitListResultBinding binding;
    ListWaitDetailHistoryAdapter historyAdapter;
    List<MallHistoryBean.ListBean> listData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_list_result, this);
        binding = (WaitListResultBinding) getBaseBinding();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        // listData is assigned only when the extra exists. Otherwise it keeps its default, and the
        // adapter in initData is built from that value.
        if (getIntent().getSerializableExtra("listData") != null) {
            listData = (List<MallHistoryBean.ListBean>) getIntent().getSerializableExtra("listData");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter wraps listData as it is, so this has to run after initView has read the
        // extra.
        historyAdapter = new ListWaitDetailHistoryAdapter(listData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        binding.myHistoryList.setLayoutManager(layoutManager);
        // Nested scrolling is turned off and fixed size is turned off, so the list can measure its
        // full height inside the surrounding layout.
        binding.myHistoryList.setNestedScrollingEnabled(false);
        binding.myHistoryList.setHasFixedSize(false);
        binding.myHistoryList.setAdapter(historyAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.finishButton.setOnClickListener(v -> {
            // "finish" asks the caller to close as well.
            intent = new Intent();
            intent.putExtra("code", "finish");
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onReturnClick(View v) {
        intent = new Intent();
        // "freshen" asks the caller to reload its item rather than close.
        intent.putExtra("code", "freshen");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showResult(Object... data) {

    }

    @Override
    public void showResult(String msg) {

    }

    @Override
    public void onStateChanged(boolean requestSuccess) {
        // A failed request closes the screen. A successful one changes nothing here.
        if (!requestSuccess) {
            finish();
        }
    }
}
