/*
 * Screen for posting a trip: the user sets a start and an end place (through SelectCityActivity or
 * one of the two most recent history trips), picks a departure time, and sees the straight-line
 * distance, the driving route and its duration on an AMap map before submitting. onCreate runs
 * initView, initData and initEvent in that order. initData asks the presenter for history, which
 * comes back through SuccessCallback. Whenever start, end or date change, CheckSendEmpty starts an
 * asynchronous drive search whose answer is drawn in onDriveRouteSearched. The send button builds
 * the request in setParams, and a String reply closes the screen. The listeners share the start
 * and end points, SelectDate, address ids and cities.
 */
package com.symebex.carpool.ui.carpool;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.symebex.carpool.ActivityAddDateCar;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.bean.HistoryTripBean;
import com.symebex.carpool.bean.SeatBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.DrivingRouteOverlay;
import com.symebex.carpool.utils.TimeUtils;
import com.example.jacky.base.OnBottomDragListener;
import com.example.jacky.common_utils.AppDateMgr;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity implements the presenter's view callbacks, the drag-to-close hook, the map location
 * and marker callbacks and the route search callbacks, so every asynchronous result lands in this
 * one class.
 */
@CreatePresenter(CarpoolPresenter.class)
public class AddDateCarActivity
        extends AbstractMvpAppCompatActivity<CarpoolView, CarpoolPresenter>
        implements CarpoolView,
        OnBottomDragListener,
        AMap.OnMyLocationChangeListener,
        AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener {

    /**
     * Set from getBaseBinding in onCreate; it gives access to every view, including the MapView
     * whose lifecycle is forwarded below.
     */
    ActivityAddDateCar binding;
    private User user;
    //时间选择器
    private TimePickerView pvCustomTime;
    /**
     * The two request codes tell onActivityResult which end of the trip a SelectCityActivity
     * result fills.
     */
    private final int RequestStartLocal = 2121;
    private final int RequestEndLocal = 1124;
    /**
     * Null until the first location fix; once set, later fixes no longer move the camera.
     */
    private LatLng myLocate;
    private AMapLocationClientOption locationClientOption;
    private MyLocationStyle myLocationStyle;

    private AMap aMap;
    /**
     * Null until the picker confirms a date or a history row sets it to the current time; send
     * needs it.
     */
    private Date SelectDate;//选择日期
    private LatLonPoint Startpoint;//起始点
    private LatLonPoint Endpoint;//终点
    private DriveRouteResult mDriveRouteResult;//路线显示
    private RouteSearch mRouteSearch;
    /**
     * Filled by SuccessCallback; only the entries at index 0 and 1 are shown and used by the two
     * history rows.
     */
    private List<HistoryTripBean> historyTripBeans;//历史行程数据
    /**
     * Address ids arrive as strings from the selection screen or from history; a null id is sent
     * as "-1" by setParams.
     */
    private String StartaddressId;//起始点id
    private String EndaddressId;//终点id
    /**
     * Overwritten by whichever end was picked last, so StartCity and EndCity keep the per-end
     * value.
     */
    private String City;//选择的城市名称
    private String StartCity;//起点城市
    private String EndCity;//终点城市


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_date_car, this);
        binding = (ActivityAddDateCar) getBaseBinding();
        // The MapView gets onCreate before initView reads its map, and the other lifecycle calls
        // are forwarded in the overrides below.
        binding.map.onCreate(savedInstanceState);
        // initView must run before initData because getHistoryLocal reads the user loaded in
        // initView.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();

        // The map is fetched only once; later calls keep the same instance.
        if (aMap == null) {
            aMap = binding.map.getMap();
        }

        initCustomTimePicker();

        // Read from the cache under the key "User"; getHistoryLocal calls getUid on it, so a
        // missing cached user fails there.
        user = CacheManager.getInstance().get(User.class, "User");

        //实例化定位
        locationClientOption = new AMapLocationClientOption();
        //只定位一次
        locationClientOption.setOnceLocation(true);
        //设置是否主动扫描WIFI
        locationClientOption.setWifiActiveScan(true);

        // mRouteSearch is only created inside this Runnable, so CheckSendEmpty can start a search
        // only after runThread has executed it.
        runThread("SetupMap", new Runnable() {
            @Override
            public void run() {
                //设置路况
                aMap.setTrafficEnabled(true);
                //设置普通地图模式
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                //显示我的位置监听
                aMap.setOnMyLocationChangeListener(AddDateCarActivity.this);
                //设置路线
                mRouteSearch = new RouteSearch(AddDateCarActivity.this);
                //路线监听
                mRouteSearch.setRouteSearchListener(AddDateCarActivity.this);

                setUpMap();
            }
        });


    }

    @Override
    public void initData() {
        super.initData();
        //获取历史记录
        getHistoryLocal();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //选择时间
        binding.selectTime.setOnClickListener(v -> {

            // Confirming in the picker runs the builder callback in initCustomTimePicker, which
            // stores the date and recomputes the route.
            pvCustomTime.show();
        });

        //选择起点位置
        binding.startLocal.setOnClickListener(v -> {
            // Both place buttons open the same screen; only the request code decides which end is
            // filled.
            intent = new Intent(context, SelectCityActivity.class);
            toActivity(intent, RequestStartLocal);
        });
        //选择终点位置
        binding.endLocal.setOnClickListener(v -> {
            intent = new Intent(context, SelectCityActivity.class);
            toActivity(intent, RequestEndLocal);
        });
        binding.history1Ll.setOnClickListener(v -> {
            //历史记录1
            if (historyTripBeans != null && historyTripBeans.size() > 0) {
                // Prefixing with "" turns the history ids into Strings, the same type the
                // selection screen returns. StartCity and EndCity are not touched, so they keep
                // any earlier pick or stay null.
                StartaddressId = "" + historyTripBeans.get(0).getStartpid();
                EndaddressId = "" + historyTripBeans.get(0).getEndpid();
                Calendar c = Calendar.getInstance();
                // A history trip is reused with the current time, not its old departure time.
                SelectDate = c.getTime();
                //起点
                Startpoint = new LatLonPoint(historyTripBeans.get(0).getFrom_latitude(), historyTripBeans.get(0).getFrom_longitude());
                //终点
                Endpoint = new LatLonPoint(historyTripBeans.get(0).getTo_latitude(), historyTripBeans.get(0).getTo_longitude());
                binding.startLocal.setText(historyTripBeans.get(0).getFrom_address());
                binding.endLocal.setText(historyTripBeans.get(0).getTo_address());
                // Formats the date with TimeUtils, while the picker path uses AppDateMgr, so the
                // shown text can differ between the two paths.
                binding.dateTime.setText(TimeUtils.StampNormal2Str((long) SelectDate.getTime()));

                // With start, end and date now all set, this shows distance and totals and starts
                // the route search.
                CheckSendEmpty();
            }

        });
        binding.history2Ll.setOnClickListener(v -> {
            //历史记录2
            if (historyTripBeans != null && historyTripBeans.size() > 1) {
                StartaddressId = "" + historyTripBeans.get(1).getStartpid();
                EndaddressId = "" + historyTripBeans.get(1).getEndpid();
                Calendar c = Calendar.getInstance();
                SelectDate = c.getTime();
                //起点位置
                Startpoint = new LatLonPoint(historyTripBeans.get(1).getFrom_latitude(), historyTripBeans.get(1).getFrom_longitude());
                //终点位置
                Endpoint = new LatLonPoint(historyTripBeans.get(1).getTo_latitude(), historyTripBeans.get(1).getTo_longitude());
                binding.startLocal.setText(historyTripBeans.get(1).getFrom_address());
                binding.endLocal.setText(historyTripBeans.get(1).getTo_address());
                binding.dateTime.setText(TimeUtils.StampNormal2Str((long) SelectDate.getTime()));

                CheckSendEmpty();
            }
        });

        binding.sendBtn.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            // Address ids and cities may still be null here; setParams handles those, but it
            // dereferences the date and both points without checks.
            if (SelectDate != null && Startpoint != null && Endpoint != null) {
                setParams(params);
            } else {
                showShortToast("输入条件不能为空");
            }
        });

        //反转位置
        binding.changeLocal.setOnClickListener(v -> {
            //反转位置
            String temp = binding.startLocal.getText().toString().trim();
            // Text, points, ids and cities are swapped together so each end keeps its own data.
            // CheckSendEmpty is not called, and City is left as it was.
            binding.startLocal.setText(binding.endLocal.getText().toString().trim());
            binding.endLocal.setText(temp);
            LatLonPoint tempPoint = Startpoint;
            Startpoint = Endpoint;
            Endpoint = tempPoint;
            String tempId = StartaddressId;
            StartaddressId = EndaddressId;
            EndaddressId = tempId;
            String tempCity = StartCity;
            StartCity = EndCity;
            EndCity = tempCity;
        });
    }

    /**
     * Hides the accuracy circle by making its stroke and fill fully transparent (alpha 0), uses a
     * custom icon, hides the default location button and turns on the location layer.
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示。
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位。
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(0));
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public void SuccessCallback(Object... data) {
        // Dispatches on the runtime type of the first argument: an ArrayList is the history list,
        // a String is the reply to a posted trip. Any other type is ignored, and a call with no
        // arguments throws.
        if (data[0] instanceof ArrayList) {
            //返回历史记录
            historyTripBeans = (List<HistoryTripBean>) data[0];
            if (historyTripBeans != null && historyTripBeans.size() > 0) {
                binding.history1StartLocal.setText(historyTripBeans.get(0).getFrom_address());
                binding.history1EndLocal.setText(historyTripBeans.get(0).getTo_address());
                // Row two is filled only when a second entry exists; otherwise it keeps its layout
                // text.
                if (historyTripBeans.size() > 1) {
                    binding.history2StartLocal.setText(historyTripBeans.get(1).getFrom_address());
                    binding.history2EndLocal.setText(historyTripBeans.get(1).getTo_address());
                }
            }
        } else if (data[0] instanceof String) {
            //添加成功
            Log.e(">>>>>", "hint:" + data[0].toString());
            showShortToast(data[0].toString());
            // The screen closes right after the success message is shown.
            finish();
        }
    }

    @Override
    public void FailCallback(String msg) {

    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Only a left-to-right drag closes the screen.
        if (!rightToLeft) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.map.onDestroy();
        // Removes cached CarpoolList data when this screen is destroyed.
        CacheManager.getInstance().clear(CarpoolList.class);
    }


    @Override
    protected void onResume() {
        super.onResume();
        binding.map.onResume();
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                // Error code, error text and location type are read only for logging.
                int errorCode = bundle.getInt(MyLocationStyle.ERROR_CODE);
                String errorInfo = bundle.getString(MyLocationStyle.ERROR_INFO);
                // 定位类型，可能为GPS WIFI等
                int locationType = bundle.getInt(MyLocationStyle.LOCATION_TYPE);

                // Only the first fix centres the map, at zoom 15; later fixes are just logged.
                if (myLocate == null) {
                    myLocate = new LatLng(location.getLatitude(), location.getLongitude());
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocate, 15));
                }
                Log.e("amap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo + " locationType: " + locationType);
            } else {
                Log.e("amap", "定位信息， bundle is null ");
            }
        } else {
            Log.e("amap", "定位失败");
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker clicks to the map's default handling.
        return false;
    }

    /**
     * 检查输入是否存在为空
     */
    private void CheckSendEmpty() {
        // Does nothing until start, end and date are all set, so callers may call it after every
        // change.
        if (Startpoint != null && Endpoint != null && SelectDate != null) {
            LatLng mStartPoint = new LatLng(Startpoint.getLatitude(), Startpoint.getLongitude());
            LatLng mEndPoint = new LatLng(Endpoint.getLatitude(), Endpoint.getLongitude());
            float distance = AMapUtils.calculateLineDistance(mStartPoint, mEndPoint);
            // The pattern has optional integer digits and two fixed decimals: 12345.6 m gives
            // 12.3456 km, shown as "12.35Km", while 500 m gives ".50Km" with no leading zero.
            DecimalFormat df2 = new DecimalFormat("###.00");
            binding.totalKm.setText(df2.format(distance / 1000) + "Km");
            // Swaps the history panel for the totals panel and reveals the send and swap buttons.
            binding.totalTab.setVisibility(View.VISIBLE);
            binding.historyTab.setVisibility(View.GONE);
            binding.sendBtn.setVisibility(View.VISIBLE);
            binding.changeLocal.setVisibility(View.VISIBLE);

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    Startpoint, Endpoint);

            // A driving query with the default strategy, no waypoints and no avoid areas or roads;
            // the answer arrives in onDriveRouteSearched.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null,
                    null, "");

            mRouteSearch.calculateDriveRouteAsyn(query);
        }

    }

    /**
     * 自定义时间选择器
     */
    private void initCustomTimePicker() {

        //设置默认时间
        Calendar selectedDate = Calendar.getInstance();
        //开始时范围时间
        Calendar startDate = Calendar.getInstance();
        //设置结束范围时间
        Calendar endDate = Calendar.getInstance();
        //设置结束时间为三个月后
        endDate.add(Calendar.MONTH, 3);

        //时间选择器，自定义布局
        pvCustomTime = new TimePickerBuilder(this, (date, v) -> {
            // Runs when returnData is called from the custom finish button. The choice is limited
            // to the range set below, from now until three months ahead, with the seconds column
            // hidden.
            SelectDate = date;//选择的时间
            binding.dateTime.setText(AppDateMgr.getTime(date));
            CheckSendEmpty();
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout must contain views with ids tv_finish and iv_cancel,
                        // or the listener calls below fail on null.
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires the builder callback before the dialog closes;
                                // cancel only closes it, so SelectDate stays as it was.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.5f)
                .setTextColorCenter(getResources().getColor(R.color.textBlack))
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(true)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * 选择完返回内容
     *
     * @param requestCode 请求值
     * @param resultCode  返回值
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is used only with RESULT_OK and a non-null "Local"; a cancelled pick leaves
        // both ends unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        //起点位置
        if (requestCode == RequestStartLocal && resultCode == RESULT_OK) {
            if (data.getStringExtra("Local") != null) {
                binding.startLocal.setText(data.getStringExtra("Local"));
                // "Point" carries the chosen LatLonPoint, and "addressId" may be absent, leaving
                // the id null.
                Startpoint = data.getParcelableExtra("Point");
                City = data.getStringExtra("city");
                StartCity = City;
                StartaddressId = data.getStringExtra("addressId");
            }
        }
        //终点位置
        else if (requestCode == RequestEndLocal && resultCode == RESULT_OK) {
            if (data.getStringExtra("Local") != null) {
                binding.endLocal.setText(data.getStringExtra("Local"));
                Endpoint = data.getParcelableExtra("Point");
                City = data.getStringExtra("city");
                EndCity = City;
                EndaddressId = data.getStringExtra("addressId");
            }

        }
        // Runs after every result, including cancelled ones, and starts a route search as soon as
        // all three inputs exist.
        CheckSendEmpty();
    }

    public void setParams(Map<String, Object> params) {
        // The epoch time is sent in whole seconds, e.g. 90,500 ms becomes 90.
        params.put("time", SelectDate.getTime() / 1000);
        params.put("map_type", 0);

        SeatBean startBean = new SeatBean();
        SeatBean endBean = new SeatBean();
        Gson gson = new Gson();

        // Each end is sent with the city picked for that end.
        if (StartCity != null) {
            startBean.setCity(StartCity);
        }
        if (EndCity != null) {
            endBean.setCity(EndCity);
        }
        // "-1" marks an end with no address id, such as a place without one from the selection
        // screen.
        if (StartaddressId == null) {
            startBean.setAddressid("-1");
        } else {
            startBean.setAddressid(StartaddressId);
        }
        startBean.setAddressname(binding.startLocal.getText().toString().trim());
        startBean.setLatitude(Startpoint.getLatitude());
        startBean.setLongitude(Startpoint.getLongitude());

        // Each end is sent as its own JSON string under "start" and "end", serialised by Gson from
        // SeatBean.
        params.put("start", gson.toJson(startBean, SeatBean.class));
        if (EndaddressId == null) {
            endBean.setAddressid("-1");
        } else {
            endBean.setAddressid(EndaddressId);
        }
        endBean.setAddressname(binding.endLocal.getText().toString().trim());
        endBean.setLatitude(Endpoint.getLatitude());
        endBean.setLongitude(Endpoint.getLongitude());
        // The finished map then goes to the presenter's posEmptySeat under "info"; a String reply
        // reaches SuccessCallback and closes the screen.
        params.put("end", gson.toJson(endBean, SeatBean.class));

        ((CarpoolPresenter) getPresenter()).posEmptySeat("info", params);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    //显示路线
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The map is cleared before the error check, so a failed search also removes the previous
        // route.
        aMap.clear();
        // Only error code 1000 counts as success, and only a non-empty path list is drawn.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first returned path is drawn and timed.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            context, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    // Removing before adding keeps this overlay from drawing its lines twice.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    // Duration is in whole seconds: 3725 is over 3600 and shows "1H2M"; exactly
                    // 3600 fails the strict check and shows "60M"; 45 shows "45S".
                    int dur=(int) drivePath.getDuration();
                    //小时
                    if (dur>3600){
                        int hour=dur/3600;
                        int miniate=dur%3600/60;
                        binding.totalTime.setText(hour+"H"+miniate+"M");
                    }else{
                        if (dur>=60){
                            int miniate=dur/60;
                            binding.totalTime.setText(miniate+"M");
                        }else{
                            binding.totalTime.setText(dur+"S");
                        }
                    }

                }

            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 获取历史路线数据
     */
    public void getHistoryLocal() {
        // Type "2" and the user's uid select the history list, which returns as an ArrayList to
        // SuccessCallback.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("uid", user.getUid());
        ((CarpoolPresenter) getPresenter()).getHistoryLocal(params);
    }

}
