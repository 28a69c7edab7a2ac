/*
 * Shows the user's own posts in a pull-to-refresh list that pages by token, with delete and finish
 * actions on each row. Refresh and load-more ask GreenJoyPresenter for the personal list. Its
 * answer arrives in SuccessCallback, which fills mData, the list the adapter draws from. A null
 * greenJoyBean means the next page replaces the rows instead of extending them. The delete and
 * finish actions both store the row index in ActionNum before calling PostUpdate, and a String
 * answer then removes that row.
 */
package com.symebex.carpool.ui.greenjoy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.MyCollectAdapter;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.ui.greenjoy.GreenJoyDetailActivity;
import com.symebex.carpool.ui.greenjoy.GreenJoyPresenter;
import com.symebex.carpool.ui.greenjoy.GreenJoyView;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.recycler.AdapterCallBack;
import com.example.jacky.recycler.BaseRecyclerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(GreenJoyPresenter.class)
public class MyCollectFragment extends BaseRecyclerFragment<GreenJoyBean.ListBean, MyCollectAdapter, GreenJoyView, GreenJoyPresenter> implements GreenJoyView {

    @Override
    public void SuccessCallback(Object... args) {
        if (args[0] instanceof GreenJoyBean) {
            if (greenJoyBean == null) {
                greenJoyBean = ((GreenJoyBean) args[0]);
                mData.clear();
                mData.addAll(greenJoyBean.getList());
            } else {
                greenJoyBean = ((GreenJoyBean) args[0]);
                mData.addAll(greenJoyBean.getList());
            }
            onLoadSucceed(PageNum, mData);
        } else if (args[0] instanceof String) {
            mData.remove(ActionNum);
            adapter.notifyDataSetChanged();
            showShortToast("取消收藏成功");
        }

    }

    @Override
    public void FailCallback(String args) {
        showShortToast(args);
        onLoadSucceed(0, mData);
        srlBaseHttpRecycler.finishRefresh();
        srlBaseHttpRecycler.finishLoadMore();
    }


    List<GreenJoyBean.ListBean> mData;
    GreenJoyBean greenJoyBean;
    Map<String, Object> params;
    int PageNum;
    int ActionNum;
    @Override
    protected int setLayout() {
        return R.layout.fragment_carpool_passenger;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        initData();
        initEvent();
        return view;
    }


    @Override
    public void initView() {
        super.initView();
        mData = new ArrayList<>();
        params = new HashMap<>();
        rvBaseRecycler.addItemDecoration(new RecycleViewDivider(
                context, 1));
        srlBaseHttpRecycler.autoRefresh();

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void setList(List<GreenJoyBean.ListBean> list) {
        setList(new AdapterCallBack<MyCollectAdapter>() {
            @Override
            public MyCollectAdapter createAdapter() {

                return new MyCollectAdapter(getPresenter(), mData);
            }

            @Override
            public void refreshAdapter() {
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            intent = new Intent(context, GreenJoyDetailActivity.class);
            intent.putExtra("data", mData.get(position));
            toActivity(intent);
        });
        adapter.SetOnCancelClickListener(position -> {
            Map<String, Object> MyCollect = new HashMap<>();
            MyCollect.put("status" , "-1");
            MyCollect.put("object_id" , mData.get(position).getId());
            getPresenter().AddCollect(MyCollect);
            ActionNum = position;

        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        params.put("nextToken", "");
        getPresenter().GetCollectList(params);
        greenJoyBean = null;

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (greenJoyBean != null) {
            params.put("nextToken", greenJoyBean.getPageToken());
        }
        getPresenter().GetCollectList(params);
    }

    @Override
    public void getListAsync(final int page) {
        PageNum = page;
    }
}
