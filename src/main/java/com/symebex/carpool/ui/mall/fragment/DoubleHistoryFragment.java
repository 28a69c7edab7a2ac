/*
 * Shows a paged history list in a recycler view, filled through the presenter's reloadMallHistory
 * call. onRefresh asks for the first page with an empty nextToken and type "0", and clears
 * historyBean. onLoadMore sends the page token of the last response. showResult then either
 * replaces or extends historyList, which is the same list the adapter was built on. On a failure,
 * the error text is shown as a toast, and both the refresh and load-more indicators are finished.
 */
package com.symebex.carpool.ui.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.WaitHistoryAdapter;
import com.symebex.carpool.bean.MallHistoryBean;
import com.symebex.carpool.ui.mall.MallPresenter;
import com.symebex.carpool.ui.mall.MallView;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.recycler.BaseRecyclerFragment;
import com.example.jacky.recycler.AdapterBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *历史记录fragment
 */
@BindPresenter(MallPresenter.class)
public class DoubleHistoryFragment extends BaseRecyclerFragment<MallHistoryBean.ListBean, WaitHistoryAdapter, MallView, MallPresenter>
        implements MallView {


    Map<String, Object> requestParams;
    MallHistoryBean historyBean;
    List<MallHistoryBean.ListBean> historyList;


    /**
     * Passed as the first argument of onLoadSucceed for successful pages. It is only changed by
     * onTabSelected.
     */
    private int tabIndex = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        initListeners();
        initData();
        return rootView;
    }

    @Override
    public void initViews() {
        super.initViews();
        historyList=new ArrayList<>();
        requestParams=new HashMap<>();
        // An automatic refresh is started only while no adapter has been bound yet.
        if(adapter==null){
            recyclerHelper.autoRefresh();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void showResult(Object... objects) {
        if(objects[0] instanceof  MallHistoryBean){
            // A null historyBean means a refresh has happened since the last response, because
            // onRefresh resets it. So this page replaces the list instead of extending it.
            if(historyBean==null){
                historyBean= (MallHistoryBean) objects[0];
                historyList.clear();
                historyList.addAll(historyBean.getList());
            }else {
                // Keeping the newest response here is what lets onLoadMore read the next page
                // token from it.
                historyBean= (MallHistoryBean) objects[0];
                historyList.addAll(historyBean.getList());
            }
            onLoadSucceed(tabIndex,historyList);

        }
    }

    @Override
    public void showResult(String e) {
        ToastUtils.INSTANCE.show2(e);
        // The current list is reported unchanged with index 0, so whatever was already loaded
        // stays on screen.
        onLoadSucceed(0,historyList);
        recyclerHelper.finishRefresh();
        recyclerHelper.finishLoadMore();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carpool_passenger;
    }

    @Override
    public void setupAdapter(List<MallHistoryBean.ListBean> list) {
        bindAdapter(new AdapterBinder<WaitHistoryAdapter>() {
            @Override
            public WaitHistoryAdapter getOriginAdapter() {
                // The adapter holds historyList itself, so postNewData only needs to notify; the
                // data was already changed in showResult.
                return new WaitHistoryAdapter("double",historyList);
            }

            @Override
            public void postNewData() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestParams.put("nextToken","");
        requestParams.put("type","0");
        getPresenter().reloadMallHistory(requestParams);
        historyBean=null;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Without a previous response there is no page token to send, so the load-more indicator
        // is finished at once and nothing is requested.
        if(historyBean==null){
            recyclerHelper.finishLoadMore();
            return;
        }
        requestParams.put("type","0");
        requestParams.put("nextToken",historyBean.getPageToken());
        getPresenter().reloadMallHistory(requestParams);
    }

    @Override
    public void onTabSelected(int tabIndex) {
        this.tabIndex = tabIndex;
    }

}
