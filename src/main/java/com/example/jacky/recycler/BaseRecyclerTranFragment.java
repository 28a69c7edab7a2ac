package com.example.jacky.recycler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.jacky.R;
import com.example.jacky.mvp.presenter.Presenter;
import com.example.jacky.mvp.view.AbstractTranFragment;
import com.example.jacky.mvp.view.MvpView;
import com.example.jacky.recycler.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 列表 Fragment 基类
 * The layout from getLayoutId() holds a SmartRefreshLayout with id refreshLayout around a
 * RecyclerView with id recyclerView. Pull-to-refresh loads page 0, load-more the next page.
 * lazyLoad() runs each time the fragment becomes visible once its view exists.
 */
public abstract class BaseRecyclerTranFragment<T, A extends BaseQuickAdapter, V extends MvpView, P extends Presenter<V>>
        extends AbstractTranFragment<V, P> {

    protected A adapter;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    private int page;
    private boolean isViewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(getLayoutId());
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.setOnRefreshListener(layout -> loadData(0));
        refreshLayout.setOnLoadMoreListener(layout -> loadData(page + 1));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void lazyLoad() {
    }

    /**
     * 显示列表，通常调用 bindAdapter
     */
    public abstract void setList(List<T> list);

    public abstract void loadData(int page);

    /**
     * Creates the adapter on the first call and sets it on recyclerView; later calls refresh it.
     */
    public void bindAdapter(AdapterBinder<A> binder) {
        if (adapter == null) {
            adapter = binder.createAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
            binder.refreshAdapter();
        }
    }

    /**
     * 加载成功
     * setList runs on the next turn of the main loop, after the caller's own setup, and ends the
     * refresh or load-more in progress.
     */
    public void onLoadSucceed(int page, List<T> list) {
        this.page = page;
        new Handler(Looper.getMainLooper()).post(() -> {
            setList(list);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        });
    }
}
