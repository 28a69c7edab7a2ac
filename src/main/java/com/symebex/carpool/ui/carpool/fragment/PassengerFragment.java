/*
 * Lists the passengers of the trip held by the hosting CarpoolDetailFragmentActivity and lets the
 * user open a passenger's track page or remove them from the trip. loadData asks the presenter for
 * the passenger list by trip id. onDataReceived copies the result into the passengers list the
 * adapter was built on, while a String result starts another fetch. Removing a passenger goes
 * through a confirm dialog and then the presenter's operatePassenger call, and the host's check
 * result is handed to the adapter.
 */
package com.symebex.carpool.ui.carpool.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.PassengerAdapter;
import com.symebex.carpool.bean.CarpoolDetailBean;
import com.symebex.carpool.bean.CheckResultBean;
import com.symebex.carpool.bean.PassengerBean;
import com.symebex.carpool.ui.carpool.CarpoolDetailFragmentActivity;
import com.symebex.carpool.ui.carpool.CarPoolPresenter;
import com.symebex.carpool.ui.carpool.CarPoolView;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.common_utils.DensityUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.recycler.BaseRecyclerTranFragment;
import com.example.jacky.recycler.AdapterBinder;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(value = CarPoolPresenter.class)
public class PassengerFragment extends BaseRecyclerTranFragment<PassengerBean.ListsBean, PassengerAdapter, CarPoolView, CarPoolPresenter> implements CarPoolView {

    List<PassengerBean.ListsBean> passengers;
    /**
     * Stays 0 until initView copies the host's carpoolId.
     */
    private int tripId = 0;
    /**
     * Handed to PassengerAdapter when setList builds it.
     */
    CheckResultBean checkResult;
    CarpoolDetailBean tripDetail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        initData();
        initEvent();
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        passengers = new ArrayList<>();
        CarpoolDetailFragmentActivity activity = (CarpoolDetailFragmentActivity) getActivity();
        tripId = activity.carpoolId;
        checkResult = activity.checkResult;
        tripDetail = activity.carpoolDetail;
        // Puts a 10 dp gap in the page background color between rows, converted to pixels for the
        // screen's density.
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(context, 10),getResources().getColor(R.color.base_page_color)));
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Fetches on the first visible load only; once an adapter exists, updates come through
        // onDataReceived.
        if (adapter == null){
            loadData(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carpool_passenger;
    }

    @Override
    public void setList(List<PassengerBean.ListsBean> items) {
        bindAdapter(new AdapterBinder() {
            @Override
            public PassengerAdapter createAdapter() {
                // The adapter gets the passengers field, which onDataReceived refills in place, so
                // refreshAdapter only notifies.
                return new PassengerAdapter(passengers,checkResult);
            }

            @Override
            public void refreshAdapter() {
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.Track_details));
            // Opens the track page in the in-app web view, with the tapped passenger's id as the
            // info_id query value.
            intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://carpool.example/carpool/shuttle/tripline.html?info_id=" + String.valueOf(passengers.get(position).getId()));
            toActivity(intent);
        });


        adapter.setEmptyView(R.layout.item_my_schedule_empty, (ViewGroup) refreshLayout.getParent());
        // trip_id is the value the adapter passes for the row's kick-out button. Nothing is sent
        // until the dialog is confirmed, and the negative button only closes it.
        adapter.setOnKickOutClickListener(trip_id -> {


            new AlertDialog.Builder(getContext())
                    .setMessage(getResources().getString(R.string.kickout_passenger))
                    .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                        // Sends the "cancel" operation with the id from that row.
                        getPresenter().operatePassenger("cancel", trip_id);
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), null)
                    .show();

        });

    }

    @Override
    public void loadData(int page) {
        // page is ignored, and the trip id is sent as a decimal string, so 12 becomes "12".
        getPresenter().getPassengerList(tripId + "");
    }

    @Override
    public void onDataReceived(Object... obj) {
        // A PassengerBean replaces the whole list, and refresh and load-more stay off.
        if (obj[0] instanceof PassengerBean) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            passengers.clear();
            passengers.addAll(((PassengerBean) obj[0]).getLists());
            onLoadSucceed(0, passengers);
        } else if (obj[0] instanceof String) {
            getPresenter().getPassengerList(tripId + "");

        }
    }

    @Override
    public void showMessage(String error) {
        // The error is toasted, then the passengers already held, possibly none, are shown again
        // and both indicators are stopped.
        ToastUtils.INSTANCE.show2(error);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        onLoadSucceed(0, passengers);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
