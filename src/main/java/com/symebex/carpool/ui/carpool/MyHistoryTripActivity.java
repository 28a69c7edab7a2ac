/*
 * Lists past carpool trips page by page and opens the detail screen for a tapped trip. The base
 * recycler activity calls loadPage, which asks the presenter for the next page. handleResult
 * merges each page into carpoolList and reports it with onPageLoaded, while showError ends the
 * loading indicators. showTripList installs an adapter built over carpoolList and a click handler
 * that opens CarpoolDetailFragmentActivityV2 in history mode.
 */
package com.symebex.carpool.ui.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.MyHistoryTripAdapter;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.bean.CheckResultBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.recycler.AdapterBinder;
import com.example.jacky.recycler.BaseRecyclerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(CarPoolPresenter.class)
public class MyHistoryTripActivity extends BaseRecyclerActivity<CarpoolList, MyHistoryTripAdapter, CarPoolView, CarPoolPresenter>
        implements CarPoolView, BoolCallback {

    /**
     * Backing list handed to the adapter; handleResult changes it in place, and refreshAdapter
     * notifies the adapter.
     */
    List<CarpoolList> carpoolList = new ArrayList<>();
    /**
     * Together with selectedId and selectedPosition, records the last tapped item.
     */
    private boolean isWallItem = false;
    private int selectedId = 0;
    private int selectedPosition = 0;
    User currentUser;
    private CheckResultBean checkResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pubilc_list, this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        tvBaseTitle.setText(getResources().getString(R.string.history_trip));
        // Starts the first refresh only while no adapter exists yet.
        if (adapter == null) {
            recyclerView.refresh();
        }
        currentUser = CacheManager.getInstance().get(User.class, "User");
    }

    @Override
    public void initEvent() {
        super.initEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared each time the screen returns to the foreground.
        checkResult = null;
    }

    @Override
    public void showTripList(List<CarpoolList> data) {
        setAdapterBinder(new AdapterBinder() {
            @Override
            public Object createAdapter() {
                return buildAdapter();
            }

            public MyHistoryTripAdapter buildAdapter() {
                return new MyHistoryTripAdapter(carpoolList);
            }

            @Override
            public void refreshAdapter() {
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setEmptyView(R.layout.item_my_schedule_empty, (ViewGroup) recyclerView.getParent());
        adapter.setOnItemClickListener(((adapter, view, position) -> {
            selectedPosition = position;
            // A love wall id of 0 marks an info trip, opened by its info id with type "info". Any
            // other value is opened by that wall id with type "wall".
            if (carpoolList.get(position).getLove_wall_ID() == 0) {
                isWallItem = false;
                selectedId = carpoolList.get(position).getInfoid();
                Intent intent = new Intent(MyHistoryTripActivity.this, CarpoolDetailFragmentActivityV2.class);
                intent.putExtra("id", selectedId);
                intent.putExtra("type", "info");
                intent.putExtra("isHistory", true);
                startActivity(intent);
            } else {
                isWallItem = true;
                selectedId = carpoolList.get(position).getLove_wall_ID();
                Intent intent = new Intent(MyHistoryTripActivity.this, CarpoolDetailFragmentActivityV2.class);
                intent.putExtra("id", selectedId);
                intent.putExtra("type", "wall");
                intent.putExtra("isHistory", true);
                startActivity(intent);
            }
        }));
    }

    @Override
    public void loadPage(int page) {
        Map<String, Object> map = new HashMap<>();
        // The request page is one more than the base index, e.g. page 0 asks for page 1 of 10
        // items. The same number is passed along so handleResult can tell the first page.
        map.put("page", page + 1);
        map.put("pagesize", "10");
        getPresenter().loadMoreTripHistory(map, page + 1);
    }

    @Override
    public void handleResult(Object... data) {
        // Expects the list in data[0] and the requested page number in data[1]. Page 1 replaces
        // the list and any later page appends; other payloads are ignored.
        if (data[0] instanceof ArrayList && data[1] instanceof Integer) {
            if ((Integer) data[1] == 1) {
                carpoolList.clear();
                carpoolList.addAll((ArrayList<CarpoolList>) data[0]);
            } else {
                carpoolList.addAll((ArrayList<CarpoolList>) data[0]);
            }
            onPageLoaded((Integer) data[1], carpoolList);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.INSTANCE.show2(msg);
        // Reports page 0 with the current list and stops both the refresh and load-more
        // indicators, so the list does not stay in a loading state.
        onPageLoaded(0, carpoolList);
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onStateChanged(boolean connected) {
        // Closes the screen when the connection is reported lost.
        if (!connected) {
            finish();
        }
    }
}
