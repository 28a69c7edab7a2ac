package com.symebex.carpool.ui.greenjoy.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.MyPostAdapter;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.ui.greenjoy.GreenJoyDetailActivity;
import com.symebex.carpool.ui.greenjoy.GreenJoyPresenter;
import com.symebex.carpool.ui.greenjoy.GreenJoyView;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.recycler.AdapterCallBack;
import com.example.jacky.recycler.BaseRecyclerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(GreenJoyPresenter.class)
public class MyPostFragment extends BaseRecyclerFragment<GreenJoyBean.ListBean, MyPostAdapter, GreenJoyView, GreenJoyPresenter> implements GreenJoyView {

    @Override
    public void SuccessCallback(Object... args) {
        // A GreenJoyBean answer is a page of posts. A String answer is taken as the result of a
        // PostUpdate sent from a delete or finish dialog.
        if (args[0] instanceof GreenJoyBean) {
            // Null here means onRefresh ran last, so the old rows are cleared first. Otherwise the
            // page is appended: 10 rows plus a page of 10 gives 20.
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
            // Removes by index, since ActionNum is an int, for both delete and finish; no toast is
            // shown here.
            mData.remove(ActionNum);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void FailCallback(String args) {
        showShortToast(args);
        // Passes page 0 and the unchanged rows, then stops both indicators, so the spinner ends
        // whether the refresh or the load-more failed.
        onLoadSucceed(0, mData);
        srlBaseHttpRecycler.finishRefresh();
        srlBaseHttpRecycler.finishLoadMore();
    }


    /**
     * Same instance the adapter is built on, so changing it and calling notifyDataSetChanged
     * redraws the rows.
     */
    List<GreenJoyBean.ListBean> mData;
    /**
     * Last page answer. Its page token feeds the next load-more, and null marks that a refresh is
     * pending.
     */
    GreenJoyBean greenJoyBean;
    Map<String, Object> params;
    /**
     * Page number from getListAsync, handed to onLoadSucceed.
     */
    int PageNum;
    /**
     * Index of the row whose delete or finish answer is awaited.
     */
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
        // Created before autoRefresh, because onRefresh writes into params and SuccessCallback
        // writes into mData.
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
        setList(new AdapterCallBack<MyPostAdapter>() {
            @Override
            public MyPostAdapter createAdapter() {

                // The list argument of setList is unused; the adapter reads mData directly.
                return new MyPostAdapter(getPresenter(), mData);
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

        // A confirmation dialog guards the request; the negative button only dismisses it.
        adapter.SetOnDeleteClickListener(position -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(context)
                    .setMessage("是否确定删除？")
                    .setPositiveButton("确定", (dialog1, which) -> {
                        Map<String, Object> updateParams = new HashMap<>();
                        // Stored before the request so the String answer in SuccessCallback knows
                        // which row to remove.
                        ActionNum = position;
                        updateParams.put("iid", mData.get(position).getId());
                        updateParams.put("status", "-99");
                        // Status -99 goes both in the body and in the signed headers, which are
                        // built from the same id and status.
                        getPresenter().PostUpdate(updateParams, HttpHeaderUtils.signedHeaders(mData.get(position).getId(), "-99"));
                    })
                    .setNegativeButton("取消", (dialog12, which) -> dialog12.dismiss());
            // Not cancelable, so the dialog can only be closed with one of its two buttons.
            alert.setCancelable(false);
            alert.create();
            alert.show();
        });

        // Same flow as delete, but with status 0. On success the row also leaves the list.
        adapter.SetOnFinishClickListener(position -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(context)
                    .setMessage("是否确定完结？")
                    .setPositiveButton("确定", (dialog1, which) -> {
                        Map<String, Object> updateParams = new HashMap<>();
                        ActionNum = position;
                            updateParams.put("iid", mData.get(position).getId());
                            updateParams.put("status", "0");
                            // Id and status "0" must match between updateParams and signedHeaders,
                            // as in the delete branch.
                            getPresenter().PostUpdate(updateParams, HttpHeaderUtils.signedHeaders(mData.get(position).getId(), "0"));
                    })
                    .setNegativeButton("取消", (dialog12, which) -> dialog12.dismiss());
            alert.setCancelable(false);
            alert.create();
            alert.show();
            });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets the token for the first page. Clearing greenJoyBean below makes the answer
        // replace the rows.
        params.put("nextToken", "");
        getPresenter().GetPersonalList(params);
        greenJoyBean = null;

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Before any page has arrived, params keeps whatever nextToken it already held.
        if (greenJoyBean != null) {
            params.put("nextToken", greenJoyBean.getPageToken());
        }
        getPresenter().GetPersonalList(params);
    }

    @Override
    public void getListAsync(final int page) {
        // Only records the page number; requests are sent from onRefresh and onLoadMore.
        PageNum = page;
    }
}
