/*
 * Shows a paged list of mall history records requested with type "1", fetched through
 * MallPresenter and drawn by WaitHistoryAdapter over a list the fragment owns. A pull-to-refresh
 * calls maybeLoadData, which asks for the first page with an empty nextToken and clears
 * historyBean. Load-more sends the pageToken of the last page received. showResult treats a null
 * historyBean as a first page, which replaces the list, and appends every later page; tapping a
 * row opens LotteryDetailActivity with that record.
 */
package com.symebex.carpool.ui.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.WaitHistoryAdapter;
import com.symebex.carpool.bean.MallHistoryBean;
import com.symebex.carpool.ui.mall.LotteryDetailActivity;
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

@BindPresenter(value = MallPresenter.class)
public class WaitHistoryFragment extends BaseRecyclerFragment<MallHistoryBean.ListBean, WaitHistoryAdapter, MallView, MallPresenter> implements MallView {
    List<MallHistoryBean.ListBean> items;
    MallHistoryBean historyBean;
    Map<String, Object> requestParams;

    private int pageNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The base fragment's hooks run here in order, so items and requestParams exist before any
        // refresh can start.
        onViewReady();
        onReleaseView();
        initEvents();
        return rootView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        items = new ArrayList<>();
        requestParams = new HashMap<>();
        // The adapter is still null on first creation, so triggering a refresh starts the first
        // load at once.
        if (listAdapter == null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onReleaseView() {
        super.onReleaseView();
    }

    @Override
    public void initEvents() {
        super.initEvents();
    }

    @Override
    public void showResult(Object... params) {
        if (params[0] instanceof MallHistoryBean) {
            // A null historyBean marks the reply to a refresh, so the old rows are dropped before
            // the new page is added; otherwise the page is appended after the rows already shown.
            if (historyBean == null) {
                historyBean = (MallHistoryBean) params[0];
                items.clear();
                items.addAll(historyBean.getList());
            } else {
                historyBean = (MallHistoryBean) params[0];
                items.addAll(historyBean.getList());
            }
            onLoadSucceed(pageNo, items);
        }
    }

    @Override
    public void showResult(String errorMsg) {
        ToastUtils.INSTANCE.show2(errorMsg);
        // On failure the current rows are handed back with page 0 and both the refresh and
        // load-more spinners stop, so the list stays usable.
        onLoadSucceed(0, items);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carpool_passenger;
    }


    @Override
    public void initAdapter(List<MallHistoryBean.ListBean> list) {
        setAdapterBinder(new AdapterBinder() {
            @Override
            public Object provideAdapter() {
                return createAdapter();
            }

            public WaitHistoryAdapter createAdapter() {
                // The adapter wraps the fragment's own items list, so changes to items appear
                // after notifyDataSetChanged.
                return new WaitHistoryAdapter("wait", WaitHistoryFragment.this.items);
            }

            @Override
            public void refreshAdapter() {
                listAdapter.notifyDataSetChanged();
            }
        });

        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            intent = new Intent(context, LotteryDetailActivity.class);
            // position indexes items directly because the adapter is built over that same list.
            intent.putExtra("data", items.get(position));
            toActivity(intent);
        });
    }

    @Override
    public void maybeLoadData() {
        super.maybeLoadData();
        requestParams.put("nextToken", "");
        requestParams.put("type", "1");
        getPresenter().reloadMallHistory(requestParams);
        // Clearing the last page makes the next showResult treat its reply as a fresh first page.
        historyBean = null;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        requestParams.put("type", "1");
        // Before any page has arrived, the previous nextToken in requestParams is sent again.
        if (historyBean != null) {
            requestParams.put("nextToken", historyBean.getPageToken());
        }
        getPresenter().reloadMallHistory(requestParams);
    }

    @Override
    public void setPage(int pageNo) {
        this.pageNo = pageNo;
    }
}
