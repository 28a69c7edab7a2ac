/*
 * Lists the user's point records page by page, fetched through MallPresenter and drawn by
 * MyPointHistoryAdapter over a list the activity owns. A refresh sends an empty nextToken and
 * clears pointHistoryBean, and load-more sends the pageToken of the last page received. showResult
 * replaces the list when pointHistoryBean is null and otherwise appends to it. Tapping a
 * trip-related record opens a web view of the trip track.
 */
package com.symebex.carpool.ui.mall.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.symebex.carpool.R;
import com.symebex.carpool.adapter.MyPointHistoryAdapter;
import com.symebex.carpool.bean.MyPointHistoryBean;
import com.symebex.carpool.ui.mall.MallPresenter;
import com.symebex.carpool.ui.mall.MallView;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.common_utils.DensityUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.recycler.BaseRecyclerActivity;
import com.example.jacky.recycler.AdapterBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(value = MallPresenter.class)
public class MyPointHistory extends BaseRecyclerActivity<MyPointHistoryBean.ListBean, MyPointHistoryAdapter, MallView, MallPresenter> implements MallView {
    List<MyPointHistoryBean.ListBean> items;
    MyPointHistoryBean pointHistoryBean;
    Map<String, Object> requestParams;
    private int pageNo = 0;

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
        // items and requestParams are created before autoRefresh so that onRefresh and showResult
        // have them ready.
        tvBaseTitle.setText(getResources().getString(R.string.PointHistory_title));
        items = new ArrayList<>();
        requestParams = new HashMap<>();
        if (listAdapter == null) {
            // On first setup there is no adapter yet, so loading starts at once.
            refreshLayout.autoRefresh();
        }
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(context, 5), getResources().getColor(R.color.base_page_color)));
    }

    @Override
    public void initAdapter(List<MyPointHistoryBean.ListBean> list) {
        setAdapterBinder(new AdapterBinder() {
            @Override
            public Object provideAdapter() {
                return createAdapter();
            }

            public MyPointHistoryAdapter createAdapter() {
                // Built over the activity's items, so position in the click handler indexes the
                // same list.
                return new MyPointHistoryAdapter(MyPointHistory.this.items);
            }

            @Override
            public void refreshAdapter() {
                listAdapter.notifyDataSetChanged();
            }
        });

        // Trip-related point records open the trip track page
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reasons 100 to 199 and -199 to -100 qualify: 150 and -120 do, while 200 and -99 do
            // not. && binds tighter than ||, so each range is checked on its own.
            if (items.get(position).getReason() >= 100 && items.get(position).getReason() < 200 || items.get(position).getReason() <= -100 && items.get(position).getReason() > -200) {
                // extra_info holds a JSON object, and its infoid becomes the info_id query value
                // of the track page URL.
                Map map = JSONObject.parseObject(items.get(position).getExtra_info());
                // Nothing opens when infoid is missing or its string form is empty.
                if (map.get("infoid") != null && String.valueOf(map.get("infoid")).length() > 0) {
                    intent = new Intent(getActivity(), NormalWebViewActivity.class);
                    intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.Track_details));
                    intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://tripinfo.example/carpool/shuttle/tripline.html?info_id=" + map.get("infoid"));
                    toActivity(intent);
                }
            }
        });
    }

    @Override
    public void setPage(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void showResult(Object... params) {
        if (params[0] instanceof MyPointHistoryBean) {
            // A null pointHistoryBean marks the first page after a refresh, which replaces the
            // rows; later pages are appended.
            if (pointHistoryBean == null) {
                pointHistoryBean = (MyPointHistoryBean) params[0];
                items.clear();
                items.addAll(pointHistoryBean.getList());
            } else {
                pointHistoryBean = (MyPointHistoryBean) params[0];
                items.addAll(pointHistoryBean.getList());
            }
            onLoadSucceed(pageNo, items);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestParams.put("nextToken", "");
        getPresenter().reloadPointHistory(requestParams);
        // Cleared so the reply to this request counts as a first page.
        pointHistoryBean = null;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Without a stored page, the previous nextToken in requestParams is sent again.
        if (pointHistoryBean != null) {
            requestParams.put("nextToken", pointHistoryBean.getPageToken());
        }
        getPresenter().reloadPointHistory(requestParams);
    }

    @Override
    public void showResult(String errorMsg) {
        ToastUtils.INSTANCE.show2(errorMsg);
        // On failure the rows already shown are handed back with page 0 and both spinners stop.
        onLoadSucceed(0, items);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
