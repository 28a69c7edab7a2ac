/*
 * Lists market posts page by page with pull-to-refresh and load-more, opens the detail screen for
 * a tapped item and opens the post screen from a button. A refresh requests the first page with an
 * empty nextToken and sets greenJoyBean to null, so the next response replaces mData. Each
 * load-more passes the page token of the last response, and the result is appended. mData is both
 * the adapter's list and the store the callbacks fill, and onLoadSucceed receives the page number
 * recorded by getListAsync.
 */
package com.symebex.carpool.ui.greenjoy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.GreenJoyMainAdapter;
import com.symebex.carpool.bean.GreenJoyBean;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.example.jacky.base.OnBottomDragListener;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.recycler.AdapterCallBack;
import com.example.jacky.recycler.BaseRecyclerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(GreenJoyPresenter.class)
public class GreenJoyMainActivity
        extends BaseRecyclerActivity<GreenJoyBean.ListBean, GreenJoyMainAdapter, GreenJoyView, GreenJoyPresenter>
        implements GreenJoyView, OnBottomDragListener {

    ImageView right_btn;
    /**
     * Last page response; null means the next response starts a fresh list.
     */
    GreenJoyBean greenJoyBean;
    List<GreenJoyBean.ListBean> mData;
    Map<String, Object> params;
    /**
     * Page number from getListAsync, handed back to onLoadSucceed.
     */
    int PageNum;
    /**
     * Request code for the post screen.
     */
    static final int PostRequest = 10010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_joy_main, this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        tvBaseTitle.setText("绿享市场");
        right_btn = (ImageView) findView(R.id.right_btn);
        mData = new ArrayList<>();
        params = new HashMap<>();
        rvBaseRecycler.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL));
        // Starts a refresh as soon as the view is set up, which loads the first page.
        srlBaseHttpRecycler.autoRefresh();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        findView(R.id.postNew, v -> {
            intent = new Intent(context, GreenJoyPostActivity.class);
            toActivity(intent, PostRequest);
        });
        findView(R.id.right_btn, v -> {
            intent = new Intent(context, GreenJoyTabActivity.class);
            toActivity(intent);
        });
    }

    @Override
    public void SuccessCallback(Object... data) {
        if (data[0] instanceof GreenJoyBean) {
            if (greenJoyBean == null) {
                greenJoyBean = (GreenJoyBean) data[0];
                mData.clear();
                mData.addAll(greenJoyBean.getList());
            } else {
                greenJoyBean = (GreenJoyBean) data[0];
                mData.addAll(greenJoyBean.getList());
            }
            onLoadSucceed(PageNum, mData);
        }
    }

    @Override
    public void FailCallback(String msg) {
        showShortToast(msg);
        // On failure the list keeps its data, page 0 is reported, and both the refresh and
        // load-more indicators are stopped.
        onLoadSucceed(0, mData);
        srlBaseHttpRecycler.finishRefresh();
        srlBaseHttpRecycler.finishLoadMore();
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        if (!rightToLeft) {
            finish();
        }
    }

    @Override
    public void setList(List<GreenJoyBean.ListBean> list) {
        setList(new AdapterCallBack<GreenJoyMainAdapter>() {
            @Override
            public GreenJoyMainAdapter createAdapter() {
                // The adapter wraps mData itself, so refreshAdapter only needs to notify.
                return new GreenJoyMainAdapter(mData);
            }

            @Override
            public void refreshAdapter() {
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            intent = new Intent(context, GreenJoyDetailActivity.class);
            // Passes the whole item as the "data" extra that the detail screen reads.
            intent.putExtra("data", mData.get(position));
            toActivity(intent);
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        params.put("nextToken", "");
        getPresenter().GreenJoyList(params);
        // Reset after the request is issued, so its response is treated as the first page and
        // clears mData.
        greenJoyBean = null;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // With no previous response, the nextToken already in params is reused.
        if (greenJoyBean != null)
            params.put("nextToken", greenJoyBean.getPageToken());
        getPresenter().GreenJoyList(params);
    }

    @Override
    public void getListAsync(int page) {
        PageNum = page;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, refreshes the list, for example on return from
        // the post screen.
        if (resultCode == RESULT_OK)
            srlBaseHttpRecycler.autoRefresh();
    }
}
