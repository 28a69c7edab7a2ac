/*
 * Screen where a driver publishes an empty-seat trip by picking start and end places on a
 * place-selection screen, a departure time and a seat count, or by reusing one of two recent trips
 * loaded through the presenter. The pickers, history rows, swap button and returned place results
 * all fill the shared fields Startpoint, Endpoint, EmptySeat and SelectDate, and each of them then
 * calls CheckSendEmpty. Once all four fields are set, CheckSendEmpty shows the straight-line
 * distance, reveals the send and swap controls and starts an asynchronous drive route search.
 * onDriveRouteSearched draws the first path and shows its duration. Sending turns start and end
 * into SeatBean JSON and posts them through the presenter, and the map view is given the
 * activity's lifecycle calls.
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.symebex.carpool.ActivityAddEmpty;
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
 * The presenter comes from the annotation, and the activity registers itself as the map's location
 * and marker listener and as the route search listener.
 */
@CreatePresenter(CarpoolPresenter.class)
public class AddEmptySeatActivity
        extends AbstractMvpAppCompatActivity<CarpoolView, CarpoolPresenter>
        implements CarpoolView,
        OnBottomDragListener,
        AMap.OnMyLocationChangeListener,
        AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener {
    /**
     * Set in onCreate from getBaseBinding; every view access in this class goes through it.
     */
    ActivityAddEmpty binding;
    /**
     * Request codes passed to toActivity so that onActivityResult can tell a returned start place
     * from an end place; the two values only need to differ.
     */
    private final int RequestStartLocal = 25945;
    private final int RequestEndLocal = 33636;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private LatLng myLocate;
    private AMapLocationClientOption locationClientOption;
    /**
     * Departure time; null until the time picker or a history row sets it, and required by both
     * CheckSendEmpty and the send button.
     */
    private Date SelectDate;
    private User user;
    private List<HistoryTripBean> historyTripBeans;
    private LatLonPoint Startpoint;
    private LatLonPoint Endpoint;
    private DriveRouteResult mDriveRouteResult;
    private RouteSearch mRouteSearch;
    /**
     * Seat count kept as a bare number string, either from the picker ("1" to "10") or from a
     * history trip's seat count.
     */
    private String EmptySeat;
    private ArrayList<String> Seat;
    private OptionsPickerView emptyPicker;
    private TimePickerView pvCustomTime;
    /**
     * Holds the city of the most recent place result from either side; StartCity and EndCity keep
     * the value for each side.
     */
    private String City;
    private String StartCity;
    private String EndCity;
    /**
     * A null address id is sent as "-1" by setParams.
     */
    private String StartaddressId;
    private String EndaddressId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: the binding must exist before map.onCreate gets the saved state,
        // initView builds the user, the Seat list and the time picker that initData and initEvent
        // use, and listeners come last because they call the pickers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_empty, this);
        binding = (ActivityAddEmpty) getBaseBinding();
        binding.map.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        // The map is fetched only once, so a repeated initView reuses the same map instance.
        if (aMap == null) {
            aMap = binding.map.getMap();
        }
        Seat = new ArrayList<>();
        // The cached user supplies the uid that getHistoryLocal sends during initData.
        user = CacheManager.getInstance().get(User.class, "User");
        initCustomTimePicker();
        locationClientOption = new AMapLocationClientOption();
        locationClientOption.setOnceLocation(false);
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Map setup and RouteSearch creation go through runThread, and setUpMap posts its
        // visibility change back with runOnUiThread.
        runThread("SetupMap", new Runnable() {
            @Override
            public void run() {
                aMap.setTrafficEnabled(false);
                aMap.setMapType(1);
                aMap.setOnMyLocationChangeListener(AddEmptySeatActivity.this);
                mRouteSearch = new RouteSearch(AddEmptySeatActivity.this);
                mRouteSearch.setRouteSearchListener(AddEmptySeatActivity.this);
                setUpMap();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The history request is sent first; its list arrives later in SuccessCallback and fills
        // the two history rows.
        getHistoryLocal();
        // The list index equals the picker index, so choosing index 2 yields "3".
        Seat.add("1");
        Seat.add("2");
        Seat.add("3");
        Seat.add("4");
        Seat.add("5");
        Seat.add("6");
        Seat.add("7");
        Seat.add("8");
        Seat.add("9");
        Seat.add("10");
        // Built after the list is filled because initEmptyPicker passes Seat to setNPicker.
        initEmptyPicker();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.dateTime.setOnClickListener(v -> pvCustomTime.show());
        binding.emptySeat.setOnClickListener(v -> emptyPicker.show());
        // Opens the place-selection screen; the chosen place comes back in onActivityResult under
        // RequestStartLocal.
        binding.startLocal.setOnClickListener(v -> {
            intent = new Intent(context, SelectCityActivity.class);
            toActivity(intent, RequestStartLocal);
        });
        // Copies trip 0 into every trip field but sets the departure to now rather than a stored
        // time; the size guard makes a tap before history has loaded do nothing.
        binding.history1Ll.setOnClickListener(v -> {
            if (historyTripBeans != null && historyTripBeans.size() > 0) {
                StartaddressId = historyTripBeans.get(0).getStartpid() + "";
                EndaddressId = historyTripBeans.get(0).getEndpid() + "";
                EmptySeat = historyTripBeans.get(0).getSeat_count() + "";
                Calendar c = Calendar.getInstance();
                SelectDate = c.getTime();
                Startpoint = new LatLonPoint(historyTripBeans.get(0).getFrom_latitude(), historyTripBeans.get(0).getFrom_longitude());
                Endpoint = new LatLonPoint(historyTripBeans.get(0).getTo_latitude(), historyTripBeans.get(0).getTo_longitude());
                binding.startLocal.setText(historyTripBeans.get(0).getFrom_address());
                binding.endLocal.setText(historyTripBeans.get(0).getTo_address());
                binding.emptySeat.setText("" + historyTripBeans.get(0).getSeat_count());
                binding.dateTime.setText(TimeUtils.StampNormal2Str(SelectDate.getTime()));
                CheckSendEmpty();
            }
        });
        // Same as the first row but for trip 1, so it needs at least two history entries.
        binding.history2Ll.setOnClickListener(v -> {
            if (historyTripBeans != null && historyTripBeans.size() > 1) {
                StartaddressId = historyTripBeans.get(1).getStartpid() + "";
                EndaddressId = historyTripBeans.get(1).getEndpid() + "";
                EmptySeat = historyTripBeans.get(1).getSeat_count() + "";
                Calendar c = Calendar.getInstance();
                SelectDate = c.getTime();
                Startpoint = new LatLonPoint(historyTripBeans.get(1).getFrom_latitude(), historyTripBeans.get(1).getFrom_longitude());
                Endpoint = new LatLonPoint(historyTripBeans.get(1).getTo_latitude(), historyTripBeans.get(1).getTo_longitude());
                binding.startLocal.setText(historyTripBeans.get(1).getFrom_address());
                binding.endLocal.setText(historyTripBeans.get(1).getTo_address());
                binding.emptySeat.setText("" + historyTripBeans.get(1).getSeat_count());
                binding.dateTime.setText(TimeUtils.StampNormal2Str(SelectDate.getTime()));
                CheckSendEmpty();
            }
        });
        binding.endLocal.setOnClickListener(v -> {
            intent = new Intent(context, SelectCityActivity.class);
            toActivity(intent, RequestEndLocal);
        });
        // The params map is filled and posted inside setParams; without a date and both points
        // only a toast is shown.
        binding.sendBtn.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            if (SelectDate != null && Startpoint != null && Endpoint != null) {
                setParams(params);
            } else {
                showShortToast("输入条件不能为空");
            }
        });
        // The displayed texts are swapped together with Startpoint, Endpoint, the address ids
        // and the cities.
        binding.changeLocal.setOnClickListener(v -> {
            String temp = binding.startLocal.getText().toString().trim();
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
            // Rerunning the check after the swap searches the route in the new direction; the
            // straight-line distance does not change.
            CheckSendEmpty();
        });
    }

    private void setUpMap() {
        // Transparent stroke and fill leave only the custom icon to mark the user's position; the
        // built-in location button is hidden.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(0));
        aMap.setOnMarkerClickListener(this);
        // setUpMap runs inside runThread, so the view change is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.map.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void SuccessCallback(Object... data) {
        if (data[0] instanceof ArrayList) {
            historyTripBeans = (List<HistoryTripBean>) data[0];
            // Fills at most two rows; a row with no matching entry keeps whatever its layout
            // shows.
            if (historyTripBeans != null && historyTripBeans.size() > 0) {
                binding.history1StartLocal.setText(historyTripBeans.get(0).getFrom_address());
                binding.history1EndLocal.setText(historyTripBeans.get(0).getTo_address());
                if (historyTripBeans.size() > 1) {
                    binding.history2StartLocal.setText(historyTripBeans.get(1).getFrom_address());
                    binding.history2EndLocal.setText(historyTripBeans.get(1).getTo_address());
                }
            }
        } else if (data[0] instanceof String) {
            showShortToast(data[0].toString());
            finish();
        }
    }

    @Override
    public void FailCallback(String msg) {
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Only a drag that is not right-to-left closes the screen.
        if (!rightToLeft) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs each activity lifecycle event passed on; this method and the ones below do
        // that for pause, save, destroy and resume.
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
        // Cached CarpoolList entries are dropped when this screen is destroyed.
        CacheManager.getInstance().clear(CarpoolList.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.map.onResume();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Location updates keep arriving; a fix with an extras bundle moves the camera to zoom 15,
        // but only while myLocate is still null, so later fixes are just logged.
        if (location != null) {
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                // 定位类型，可能为GPS WIFI等
                int locationType = bundle.getInt("locationType");

                // 如果不设置标志位，此时再拖动地图时，它会不断将地图移动到当前的位置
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
        // Returning false lets the map apply its default marker handling.
        return false;
    }

    private void CheckSendEmpty() {
        // Needs all four fields. The distance is in meters and is divided by 1000 for "###.00":
        // 12345.6 m gives "12.35Km", while 500 m gives ".50Km" because the pattern has no required
        // integer digit.
        if (Startpoint != null && Endpoint != null && EmptySeat != null && SelectDate != null) {
            LatLng mStartPoint = new LatLng(Startpoint.getLatitude(), Startpoint.getLongitude());
            LatLng mEndPoint = new LatLng(Endpoint.getLatitude(), Endpoint.getLongitude());
            float distance = AMapUtils.calculateLineDistance(mStartPoint, mEndPoint);// 两点间直线距离
            DecimalFormat df2 = new DecimalFormat("###.00");
            binding.totalKm.setText(df2.format(distance / 1000) + "Km");
            // Swaps the history tab for the totals tab; nothing in this class switches them back.
            binding.totalTab.setVisibility(View.VISIBLE);
            binding.historyTab.setVisibility(View.GONE);
            binding.sendBtn.setVisibility(View.VISIBLE);
            binding.changeLocal.setVisibility(View.VISIBLE);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(Startpoint, Endpoint);
            // Drive mode 0 with no waypoints, no avoid areas and an empty avoid road; the answer
            // arrives in onDriveRouteSearched.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
            // 异步路径规划驾车模式查询
            mRouteSearch.calculateDriveRouteAsyn(query);
        }
    }

    private void initEmptyPicker() {
        // options1 is the chosen index; the label gets a suffix while EmptySeat keeps the bare
        // value, for example "3".
        emptyPicker = new OptionsPickerBuilder(AddEmptySeatActivity.this, (options1, options2, options3, v) -> {
            binding.emptySeat.setText(Seat.get(options1) + "个");
            EmptySeat = Seat.get(options1);
            CheckSendEmpty();
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyPicker.returnData();
                        emptyPicker.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyPicker.dismiss();
                    }
                });

            }
        })
                .build();
        // A single column backed by Seat.
        emptyPicker.setNPicker(Seat, null, null);
    }

    /**
     * 自定义时间选择器视图
     */
    private void initCustomTimePicker() {
        // The picker opens on the current time and allows from now up to three months ahead.
        Calendar selectedDate = Calendar.getInstance();// 系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 3);

        // Stores the chosen date and shows it with AppDateMgr, then rechecks whether the route can
        // be computed.
        pvCustomTime = new TimePickerBuilder(this, (date, v) -> {
            SelectDate = date;
            binding.dateTime.setText(AppDateMgr.getTime(date));
            CheckSendEmpty();
        })
                .setDate(selectedDate)// 如果不设置，就是系统时间
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                .setDividerColor(0xff24ad9d)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // State changes only on RESULT_OK with a non-null "Local" extra; CheckSendEmpty below
        // still runs for every result.
        if (requestCode == RequestStartLocal && resultCode == RESULT_OK) {
            if (data.getStringExtra("Local") != null) {
                binding.startLocal.setText(data.getStringExtra("Local"));
                // The "Point" extra is read as a LatLonPoint parcelable.
                Startpoint = data.getParcelableExtra("Point");
                City = data.getStringExtra("city");
                StartCity = City;
                StartaddressId = data.getStringExtra("addressId");
            }
        } else if (requestCode == RequestEndLocal && resultCode == RESULT_OK) {
            if (data.getStringExtra("Local") != null) {
                binding.endLocal.setText(data.getStringExtra("Local"));
                Endpoint = data.getParcelableExtra("Point");
                City = data.getStringExtra("city");
                EndCity = City;
                EndaddressId = data.getStringExtra("addressId");
            }
        }
        CheckSendEmpty();
    }

    public void setParams(Map<String, Object> params) {
        // Milliseconds become whole seconds by integer division, so 90500 ms is sent as 90.
        params.put("time", SelectDate.getTime() / 1000);
        params.put("seat_count", EmptySeat);
        // map_type is always 0 in this request.
        params.put("map_type", 0);
        SeatBean startBean = new SeatBean();
        SeatBean endBean = new SeatBean();
        // Start and end are each serialized to a JSON string and put under "start" and "end".
        Gson gson = new Gson();
        // Start and end each get the city of their own place result.
        if (StartCity != null) {
            startBean.setCity(StartCity);
        }
        if (EndCity != null) {
            endBean.setCity(EndCity);
        }
        if (StartaddressId == null) {
            startBean.setAddressid("-1");
        } else {
            startBean.setAddressid(StartaddressId);
        }
        // The address name is read from the label text, so it follows swaps and history fills.
        startBean.setAddressname(binding.startLocal.getText().toString().trim());
        startBean.setLatitude(Startpoint.getLatitude());
        startBean.setLongitude(Startpoint.getLongitude());
        params.put("start", gson.toJson(startBean, SeatBean.class));
        if (EndaddressId == null) {
            endBean.setAddressid("-1");
        } else {
            endBean.setAddressid(EndaddressId);
        }
        endBean.setAddressname(binding.endLocal.getText().toString().trim());
        endBean.setLatitude(Endpoint.getLatitude());
        endBean.setLongitude(Endpoint.getLongitude());
        params.put("end", gson.toJson(endBean, SeatBean.class));
        // Posted through the presenter with "wall"; replies come back through SuccessCallback or
        // FailCallback.
        getPresenter().posEmptySeat("wall", params);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The map is cleared on every result, so a failed search leaves it empty; only code 1000
        // with at least one path draws anything.
        aMap.clear();
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                mDriveRouteResult = result;
                // Only the first path is drawn and timed.
                DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(context, aMap, drivePath, mDriveRouteResult.getStartPos(), mDriveRouteResult.getTargetPos(), null);
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                // The overlay is removed before it is added, then the camera zooms to fit the
                // route.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
                // The duration in seconds is cut to an int; 3725 shows "1H2M", exactly 3600 shows
                // "60M" because the first test is strict, and 45 shows "45S".
                int dur = (int) drivePath.getDuration();

                if (dur > 3600) {
                    int hour = dur / 3600;
                    int miniate = dur % 3600 / 60;
                    binding.totalTime.setText(hour + "H" + miniate + "M");
                } else if (dur >= 60) {    //M为单位
                    int miniate = dur / 60;
                    binding.totalTime.setText(miniate + "M");
                } else
                {binding.totalTime.setText(dur + "S");}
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
     * Requests type "1" history for the cached user's uid; the list returns through
     * SuccessCallback.
     */
    public void getHistoryLocal() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("uid", user.getUid());
        getPresenter().getHistoryLocal(params);
    }
}
