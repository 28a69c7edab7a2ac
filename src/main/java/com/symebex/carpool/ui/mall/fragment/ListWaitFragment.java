/*
 * Shows a wait list whose rows can be opened for detail, with load-more turned off. Each tab
 * selection asks the presenter for the full list with type "1". Tapping a row sends that row's
 * pidentity and publication_number to loadWaitItem. showResult decides what to do from the
 * result's type: an ArrayList replaces waitList, which the adapter shares, and a single ListBean
 * opens ListWaitDetailActivity with that bean as the "data" extra.
 */
package com.symebex.carpool.ui.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.ListWaitAdapter;
import com.symebex.carpool.bean.ListWaitBean;
import com.symebex.carpool.bean.MallConfigBean;
import com.symebex.carpool.ui.mall.ListWaitDetailActivity;
import com.symebex.carpool.ui.mall.MallPresenter;
import com.symebex.carpool.ui.mall.MallView;
import com.symebex.carpool.utils.CacheManager;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.recycler.BaseRecyclerTranFragment;
import com.example.jacky.recycler.AdapterBinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(MallPresenter.class)
public class ListWaitFragment extends BaseRecyclerTranFragment<ListWaitBean.ListBean, ListWaitAdapter, MallView, MallPresenter>
        implements MallView {

    List<ListWaitBean.ListBean> waitList;

    MallConfigBean config;
    private LinearLayout orderLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        initLayout();
        initListeners();
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        orderLayout = findView(R.id.ll_order);
        config = CacheManager.getInstance().get(MallConfigBean.class, "MallConfig");
        // A lottery_material_switch value of 0 shows the ll_order layout. Any other value, or no
        // cached config, hides it.
        if (config != null && config.getLottery_material_switch() == 0) {
            orderLayout.setVisibility(View.VISIBLE);
        } else {
            orderLayout.setVisibility(View.GONE);
        }
        waitList = new ArrayList<>();
        // Load-more is off, so the list only ever changes through a full reload.
        recyclerHelper.setEnableLoadMore(false);
        // Only when no adapter exists yet is an automatic refresh started. onAfterViews repeats
        // the same check.
        if (adapter == null){
            recyclerHelper.autoRefresh();
        }
    }


    @Override
    protected void onAfterViews() {
        super.onAfterViews();
        if (adapter == null){
            recyclerHelper.autoRefresh();
        }
    }

    @Override
    public void setupAdapter(List<ListWaitBean.ListBean> list) {
        bindAdapter(new AdapterBinder<ListWaitAdapter>() {
            @Override
            public ListWaitAdapter getOriginAdapter() {
                // The adapter is built over waitList, so postNewData only needs to notify after
                // showResult has changed the list.
                return new ListWaitAdapter(waitList);
            }

            @Override
            public void postNewData() {
                adapter.notifyDataSetChanged();

            }
        });

        // The click position indexes waitList, the same list the adapter shows.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Map<String, Object> params = new HashMap<>();
            params.put("pidentity", waitList.get(position).getIdentity());
            params.put("publication_number", waitList.get(position).getPublication_number());
            getPresenter().loadWaitItem(params);
        });

    }


    @Override
    public void initLayout() {
        super.initLayout();
    }

    @Override
    public void onTabSelected(int position) {
        // Every tab selection reloads the whole list, whatever the position is.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        getPresenter().reloadWaitList(map);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void showResult(Object... objects) {
        // Any ArrayList result is taken as a list of ListWaitBean.ListBean. The cast does not
        // check the element type at runtime.
        if (objects[0] instanceof ArrayList) {
            waitList.clear();
            waitList.addAll((List<ListWaitBean.ListBean>) objects[0]);
            onLoadSucceed(0, waitList);
        } else if (objects[0] instanceof ListWaitBean.ListBean) {
            intent = new Intent(context, ListWaitDetailActivity.class);
            // The detail bean is passed as a Serializable extra, so the cast fails if the bean
            // does not implement Serializable.
            intent.putExtra("data", (Serializable) objects[0]);
            toActivity(intent);
        }

    }

    /**
     * Errors cause no change in the UI here.
     */
    @Override
    public void showResult(String e) {

    }
}
