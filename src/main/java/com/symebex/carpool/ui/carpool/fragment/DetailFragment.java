/*
 * Shows a carpool trip's summary as a header view on a recycler list whose own item list stays
 * empty. initData copies the trip details and check result from the hosting
 * CarpoolDetailFragmentActivity and reads the cached user from CacheManager. createHeadView fills
 * the header with the route, departure date and time, free seats, straight-line distance and a
 * count of passed checks, and setList attaches it once. loadData, onDataReceived and showMessage
 * have empty bodies, so no presenter data is shown on this screen.
 */
package com.symebex.carpool.ui.carpool.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.symebex.carpool.R;
import com.symebex.carpool.adapter.CarPoolHeadViewAdapter;
import com.symebex.carpool.bean.CarpoolDetailBean;
import com.symebex.carpool.bean.CheckResultBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.carpool.CarpoolDetailFragmentActivity;
import com.symebex.carpool.ui.carpool.CarPoolPresenter;
import com.symebex.carpool.ui.carpool.CarPoolView;
import com.symebex.carpool.utils.DateUtils;
import com.symebex.carpool.utils.CacheManager;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.recycler.BaseRecyclerTranFragment;
import com.example.jacky.recycler.AdapterBinder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@BindPresenter(value = CarPoolPresenter.class)
public class DetailFragment extends BaseRecyclerTranFragment<String, CarPoolHeadViewAdapter, CarPoolView, CarPoolPresenter> implements CarPoolView {

    /*行程信息*/
    CarpoolDetailBean tripDetail;
    /*用户*/
    User user;
    /**
     * Kept empty: the adapter's rows serve only to carry the header view.
     */
    List<String> headItems;
    /*检查*/
    CheckResultBean checkResult;

    /**
     * Header built by createHeadView; resultText is its check-result label.
     */
    private View headView;
    private TextView resultText;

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
    protected int getLayoutId() {
        return R.layout.fragment_carpool_detail;
    }

    @Override
    public void initView() {
        super.initView();
        headItems = new ArrayList<>();
        // With no adapter yet, the empty list is reported as loaded at once, and refresh and
        // load-more are switched off because there is nothing to fetch.
        if (adapter == null){
            onLoadSucceed(0, headItems);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }

    }

    @Override
    public void initData() {
        super.initData();
        CarpoolDetailFragmentActivity activity = (CarpoolDetailFragmentActivity) getActivity();
        user = CacheManager.getInstance().get(User.class, "User");
        tripDetail = activity.carpoolDetail;
        // checkResult is taken only when the host has one; otherwise it stays null and
        // createHeadView leaves the result label untouched.
        if (activity.checkResult != null){
            checkResult = activity.checkResult;
        }

    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Auto-refresh runs only before an adapter exists; since loadData is empty, it only drives
        // the refresh layout.
        if (adapter == null){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void setList(List<String> items) {
        bindAdapter(new AdapterBinder() {

            @Override
            public CarPoolHeadViewAdapter createAdapter() {
                return new CarPoolHeadViewAdapter(headItems);
            }

            @Override
            public void refreshAdapter() {
                // Guards against refreshAdapter being called before the adapter field is set.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // setList may run more than once, and this check stops a second header being stacked on
        // the first.
        if (adapter.getHeaderLayoutCount() == 0) {
            adapter.addHeaderView(createHeadView());
        }

    }

    @Override
    public void loadData(int page) {

    }



    private View createHeadView() {
        // Inflated against the recycler's parent for its layout params but not attached; the
        // adapter adds it as a header.
        headView = getLayoutInflater().inflate(R.layout.head_view_carpool_detail,
                (ViewGroup) recyclerView.getParent(), false);

        ((TextView) headView.findViewById(R.id.from_info)).setText(tripDetail.getStart_addressname());
        ((TextView) headView.findViewById(R.id.to_info)).setText(tripDetail.getEnd_addressname());
        resultText = headView.findViewById(R.id.result_tv);
        String timeAll = DateUtils.formatSecondsToDateTime(tripDetail.getTime());
        // The formatted time is split on a space into a date part and a clock part.
        String[] times = timeAll.split(" ");
        // If the time has no space, times[1] throws and the seat count below is skipped; the catch
        // prints the error and the header is still returned. Free seats are seat_count minus
        // took_count, so 4 offered and 1 taken shows "3".
        try {
            ((TextView) headView.findViewById(R.id.time_year)).setText(times[0]);
            ((TextView) headView.findViewById(R.id.time_hour)).setText(times[1]);
            ((TextView) headView.findViewById(R.id.seat_count))
                    .setText(tripDetail.getSeat_count() - tripDetail.getTook_count() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*计算距离*/
        LatLng startLatLng = new LatLng(tripDetail.getStart_latitude(), tripDetail.getStart_longitude());
        LatLng latLngEnd = new LatLng(tripDetail.getEnd_latitude(), tripDetail.getEnd_longitude());
        // calculateLineDistance gives the straight-line distance in meters, not the road length;
        // for example, 2500 m is shown as "2.50Km".
        float distance = AMapUtils.calculateLineDistance(startLatLng, latLngEnd);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        ((TextView) headView.findViewById(R.id.distance)).setText(decimalFormat.format(distance / 1000) + "Km");
        if (checkResult != null){
            // carbon counts the entries whose code is 0, so codes 0, 1, 0 give 2, which fills the
            // local_won string.
            int carbon = 0;
            for (CheckResultBean.ListBean list : checkResult.getList()) {
                if (list.getCode() == 0){
                    carbon ++;
                }
            }
            resultText.setText(getResources().getString(R.string.local_won,String.valueOf(carbon)));
        }
        return headView;
    }

    @Override
    public void onDataReceived(Object... obj) {
    }

    @Override
    public void showMessage(String error) {

    }
}
