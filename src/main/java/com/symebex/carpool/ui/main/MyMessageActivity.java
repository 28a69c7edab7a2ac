/*
 * Shows a list of message entries loaded through MainPresenter's Load_Message call, using the base
 * recycler screen with a single page and no load-more. initView creates the mData list and starts
 * an auto refresh when no adapter exists yet. getListAsync asks the presenter to load. The
 * presenter answers through SuccessCallback or FailCallback, and both hand mData to onLoadSucceed
 * at page 0. setList builds the adapter around mData itself, so the list the adapter shows is
 * whatever SuccessCallback last put into mData.
 */
package com.symebex.carpool.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.MessageAdapter;
import com.symebex.carpool.bean.MessageBean;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.example.jacky.common_utils.DensityUtils;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.recycler.AdapterCallBack;
import com.example.jacky.recycler.BaseRecyclerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(MainPresenter.class)
public class MyMessageActivity extends BaseRecyclerActivity<MessageBean.CarbonRankingBean, MessageAdapter, MainView, MainPresenter>
        implements MainView {
    /**
     * One list instance is shared with the adapter for the screen's lifetime and refilled in
     * place, so the adapter sees new items once notifyDataSetChanged runs.
     */
    List<MessageBean.CarbonRankingBean> mData;
    Map<String, Object> params;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_seat);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();

        tvBaseTitle.setText(this.getResources().getString(R.string.msg_notice));
        mData = new ArrayList<MessageBean.CarbonRankingBean>();
        params=new HashMap<>();

        // The adapter is still null on the first setup, so the auto refresh starts the first load.
        if (adapter == null) {
            srlBaseHttpRecycler.autoRefresh();
        }



        rvBaseRecycler.addItemDecoration(
                new RecycleViewDivider(
                        context, LinearLayoutManager.VERTICAL,
                        DensityUtils.px2dip(context, 5),
                        getResources().getColor(R.color.base_page_color)
                ));


        // Loading more is turned off, so page 0 is the only page ever requested.
        srlBaseHttpRecycler.setEnableLoadMore(false);



    }

    @Override
    public void setList(List<MessageBean.CarbonRankingBean> list) {

        // The list passed in is not used. The adapter wraps mData, and a refresh only re-notifies
        // it.
        setList(new AdapterCallBack<MessageAdapter>() {
            @Override
            public MessageAdapter createAdapter() {
                return new MessageAdapter(mData);
            }

            @Override
            public void refreshAdapter() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getListAsync(int page) {
        getPresenter().Load_Message();
    }

    @Override
    public void initData() {
        super.initData();



    }

    @Override
    public void SuccessCallback(Object... data) {



        if (data[0] instanceof MessageBean) {
            // Clearing mData first makes each successful load replace the shown messages instead
            // of adding to them.
            mData.clear();
            mData.addAll(((MessageBean) data[0]).getCarbon_ranking());
            onLoadSucceed(0, mData);
        }



    }

    @Override
    public void FailCallback(String msg) {
        showShortToast(msg);
        // On failure the current mData is shown again, so earlier messages stay visible, and both
        // refresh and load-more indicators are stopped.
        onLoadSucceed(0, mData);
        srlBaseHttpRecycler.finishRefresh();
        srlBaseHttpRecycler.finishLoadMore();
    }
    @Override
    protected void onResume() {
        super.onResume();



    }

}
