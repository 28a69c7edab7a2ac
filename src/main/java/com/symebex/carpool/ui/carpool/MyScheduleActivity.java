/*
 * Shows the user's current trips as a paged list and opens the detail of a tapped trip. Pages are
 * fetched through getTopSchedule and come back through SuccessCallback. Each first page is also
 * reduced to infoid and time pairs, cached as current_route, and handed to MainService22 by
 * starting its timer through the bound binder. The service is started and bound in onCreate and
 * unbound in onDestroy, and myBinder is set only once onServiceConnected runs. A floating menu
 * leads to the screens for posting a seat or a request.
 */
package com.symebex.carpool.ui.carpool;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.MyScheduleAdapter;
import com.symebex.carpool.bean.CarpoolDetailBean;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.bean.LocalMapBean;
import com.symebex.carpool.service.MainService22;
import com.symebex.carpool.ui.carpool.googleMap.AddDateCarGoogleActivity;
import com.symebex.carpool.ui.carpool.googleMap.AddEmptySeatGoogleMapActivity;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.CacheManager;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.example.jacky.base.OnBottomDragListener;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.recycler.AdapterCallBack;
import com.example.jacky.recycler.BaseRecyclerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(CarpoolPresenter.class)
public class MyScheduleActivity extends BaseRecyclerActivity<CarpoolList, MyScheduleAdapter, CarpoolView, CarpoolPresenter>
        implements CarpoolView, OnBottomDragListener {

    RelativeLayout rl_select_mod;
    List<CarpoolList> mData = new ArrayList<>();
    /**
     * Records whether the tapped trip came from the wall, so that the detail reply opens the
     * matching detail screen.
     */
    private boolean wall = false;
    /**
     * Id of the tapped trip, sent with the detail request and passed on as the id extra.
     */
    private int ListId = 0;
    FloatingActionMenu rightLowerMenu;

    /**
     * Rebuilt on every first-page load and saved to the cache under current_route.
     */
    private LocalMapBean localMap;
    List<Map<String, String>> list;
    private ServiceConn serviceConn;
    /**
     * Binder from MainService22; it stays null until the service connects.
     */
    private MainService22.MyBinder myBinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pubilc_list, this);
        initView();
        initData();
        initEvent();
        // myBinder stays null until onServiceConnected runs, so SuccessCallback can run before it
        // is set.
        bindService();
    }

    @Override
    public void initView() {
        super.initView();
        TextView right_btn = (TextView) findView(R.id.right_btn);
        right_btn.setText(getResources().getString(R.string.history_trip));
        rl_select_mod = (RelativeLayout) findViewById(R.id.rl_select_mod);
        tvBaseTitle.setText(getResources().getString(R.string.my_trip));
        // Only the first build starts a refresh here; later refreshes come from onResume once an
        // adapter exists.
        if (adapter == null) {
            srlBaseHttpRecycler.autoRefresh();
        }
        setRightIcon();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        findView(R.id.right_btn, v -> {
            intent = new Intent(context, MyHistoryTripActivity.class);
            toActivity(intent);
        });
        rl_select_mod.setOnClickListener(v -> {
            if (rightLowerMenu != null)
                rightLowerMenu.close(true);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            srlBaseHttpRecycler.autoRefresh();
        }
    }

    private void bindService() {
        Intent intent = new Intent(this, MainService22.class);
        serviceConn = new ServiceConn();
        // Starting the service before binding keeps it running after unbindService in onDestroy,
        // since a started service lives until it is stopped. BIND_AUTO_CREATE creates it if it is
        // not already running.
        startService(intent);
        bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void setList(List<CarpoolList> list) {
        setList(new AdapterCallBack<MyScheduleAdapter>() {
            @Override
            public MyScheduleAdapter createAdapter() {
                return new MyScheduleAdapter(mData);
            }

            @Override
            public void refreshAdapter() {
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setEmptyView(R.layout.item_my_schedule_empty, (ViewGroup) srlBaseHttpRecycler.getParent());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // A Love_wall_ID of 0 means the trip is fetched by info/<infoid>; any other value
            // fetches wall/<Love_wall_ID>. For example, infoid 12 with wall id 0 requests info/12
            // and later opens CarpoolDetailActivity.
            if (mData.get(position).getLove_wall_ID() == 0) {
                wall = false;
                ListId = mData.get(position).getInfoid();
                getPresenter().getCarpoolDetail("info/" + ListId);
            } else {
                wall = true;
                ListId = mData.get(position).getLove_wall_ID();
                getPresenter().getCarpoolDetail("wall/" + ListId);
            }
        });

    }

    @Override
    public void getListAsync(int page) {
        Map<String, Object> params = new HashMap<>();
        // The base class pages from 0 and the request from 1; SuccessCallback subtracts 1 again
        // before onLoadSucceed.
        params.put("page", page + 1);
        params.put("pagesize", "10");
        getPresenter().getTopSchedule(params, page + 1);
    }

    @Override
    public void SuccessCallback(Object... data) {
        if (data[0] instanceof ArrayList) {
            if (data[1] instanceof Integer) {
                // Only page 1 replaces mData and refreshes the route cache; later pages just
                // append.
                if ((Integer) data[1] == 1) {
                    mData.clear();
                    mData.addAll((ArrayList) data[0]);
                    if (data[0] != null) {
                        try {
                            // Cache the current routes locally and let the service start its timer
                            list = new ArrayList<>();
                            localMap = new LocalMapBean();
                            Log.e("list:", "  >" + ((ArrayList<CarpoolList>) data[0]).size());
                            for (CarpoolList route : (ArrayList<CarpoolList>) data[0]) {
                                Log.e("route:", "  >" + route.getTime());
                                // Each trip is kept as two strings, under the keys infoid and
                                // time.
                                Map<String, String> map = new HashMap<>();
                                map.put("infoid", String.valueOf(route.getInfoid()));
                                map.put("time", String.valueOf(route.getTime()));
                                list.add(map);
                            }
                            localMap.setListMap(list);
                            // Logs the count and the first cached entry, if there is one.
                            Log.e("------", "最近行程缓存:" + localMap.getListMap().size() + "  >" + (localMap.getListMap().isEmpty() ? null : localMap.getListMap().get(0)));
                            CacheManager.getInstance().save(LocalMapBean.class, localMap, "current_route");
                            // If the service has not connected yet, myBinder is null and this call
                            // throws. The catch only prints the stack trace, so the timer is not
                            // started for this load, although the cache is already saved.
                            myBinder.startTimerThread();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } else {
                    mData.addAll((ArrayList) data[0]);
                }
                // Page 1 in the reply becomes page 0 for the base class.
                onLoadSucceed((Integer) data[1] - 1, mData);
            }
        } else if (data[0] instanceof CarpoolDetailBean) {
            // The detail is cached under CarpoolDetailBean. wall picks the fragment-based detail
            // screen for wall trips and the plain one for info trips, and both receive ListId.
            CacheManager.getInstance().save(CarpoolDetailBean.class, (CarpoolDetailBean) data[0], "CarpoolDetailBean");
            if (wall) {
                intent = new Intent(context, CarpoolDetailFragmentActivity.class);
                intent.putExtra("id", ListId);
                toActivity(intent);
            } else {
                intent = new Intent(context, CarpoolDetailActivity.class);
                intent.putExtra("id", ListId);
                toActivity(intent);
            }

        }
    }

    @Override
    public void FailCallback(String msg) {
        showShortToast(msg);
        // Any failure keeps the rows already loaded and stops both loading indicators.
        onLoadSucceed(0, mData);
        srlBaseHttpRecycler.finishRefresh();
        srlBaseHttpRecycler.finishLoadMore();
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        if (!rightToLeft) this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy; the service itself keeps running because it was also
        // started.
        unbindService(serviceConn);
        super.onDestroy();
    }

    /**
     * Builds a floating menu with two sub-buttons, one for posting a seat and one for posting a
     * request. Each picks the Google Map screen when In_OverSeas is true. The icon rotates between
     * 0 and 45 degrees, and the overlay shows while the menu is open.
     */
    private void setRightIcon() {
        ImageView fabIconNew = new ImageView(this);
        fabIconNew.setImageDrawable(getResources().getDrawable(R.drawable.post));
        FloatingActionButton rightLowerButton = new FloatingActionButton.Builder(this)
                .setContentView(fabIconNew)
                .build();
        SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);
        ImageView rlIcon1 = new ImageView(this);
        ImageView rlIcon2 = new ImageView(this);
        rlIcon1.setImageDrawable(getResources().getDrawable(R.drawable.post_seat));
        rlIcon2.setImageDrawable(getResources().getDrawable(R.drawable.request));
        rightLowerMenu = new FloatingActionMenu.Builder(this).
                addSubActionView(rLSubBuilder.setContentView(rlIcon1).build())
                .addSubActionView(rLSubBuilder.setContentView(rlIcon2).build())
                .attachTo(rightLowerButton)
                .build();
        rlIcon1.setOnClickListener(v -> {
            if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                intent = new Intent(context, AddEmptySeatGoogleMapActivity.class);
                toActivity(intent);
            } else {
                intent = new Intent(context, AddEmptySeatActivity.class);
                toActivity(intent);
            }
        });
        rlIcon2.setOnClickListener(v -> {
            if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                intent = new Intent(context, AddDateCarGoogleActivity.class);
                toActivity(intent);
            } else {
                intent = new Intent(context, AddDateCarActivity.class);
                toActivity(intent);
            }
            rightLowerMenu.close(true);
        });

        rightLowerMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                fabIconNew.setRotation(0);
                rl_select_mod.setVisibility(View.VISIBLE);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                fabIconNew.setRotation(45);
                rl_select_mod.setVisibility(View.GONE);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
            }
        });
    }

    /**
     * Stores the binder on connect so SuccessCallback can start the service timer; a disconnect
     * changes nothing here.
     */
    class ServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (MainService22.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
