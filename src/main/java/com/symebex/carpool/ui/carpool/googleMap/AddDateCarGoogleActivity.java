/*
 * Lets the user set a departure time plus start and end points for a carpool trip on a Google map,
 * then sends them to the presenter's joinTrip call. After the map is ready, the first location fix
 * centres the camera. Each camera idle event records the centre and, at most once every 2 seconds,
 * reverse-geocodes it into the start field. The device Geocoder is tried first and the Geocoding
 * web service is the fallback; above zoom 17, nearby places are also searched. The start and end
 * coordinates, place ids and selectedDate are changed by the place pickers, the two history
 * shortcuts, the swap button and the time picker. Once both points exist, updateRouteInfo shows a
 * straight-line estimate, and a Directions reply then replaces it with the driving route.
 */
package com.symebex.carpool.ui.carpool.googleMap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.listener.CustomListener;
import com.symebex.carpool.ActivityAddDateCarGoogleMapBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.bean.GoogleMapRoadLineBean;
import com.symebex.carpool.bean.GooglePlaceBean;
import com.symebex.carpool.bean.GpsEncodeEntity;
import com.symebex.carpool.bean.HistoryTripBean;
import com.symebex.carpool.bean.SeatBean;
import com.symebex.carpool.bean.User;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.symebex.carpool.ui.carpool.CarPoolPresenter;
import com.symebex.carpool.ui.carpool.CarPoolView;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.DateUtils;
import com.symebex.carpool.utils.GeoUtils;
import com.symebex.carpool.utils.Logger;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.common_utils.DensityUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.callback.StringCallback;
import com.example.jacky.http.model.Response;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own location listener, presenter view and map-ready callback, so location
 * fixes, presenter results and the map instance all arrive on these methods.
 */
@BindPresenter(CarPoolPresenter.class)
public class AddDateCarGoogleActivity extends AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>
        implements LocationListener, CarPoolView, BoolCallback, OnMapReadyCallback {

    ActivityAddDateCarGoogleMapBinding binding;
    MapView mapView;
    /**
     * Set by the first location fix only. After that, onLocationChanged ignores later fixes, and
     * searchNearbyPlaces uses it to redraw the position marker after clearing the map.
     */
    Location lastLocation;
    LocationManager locationManager;
    /**
     * Written on the io thread in reverseGeocodeCenter and read on the main thread by that
     * method's subscriber; it is left null when the Geocoder throws.
     */
    List<Address> addresses;
    private TimePickerView timePicker;
    private Date selectedDate;
    /**
     * Both must be non-null before a route is drawn or a trip submitted. startLatLng is also
     * overwritten with the map centre whenever reverse geocoding succeeds.
     */
    private LatLng startLatLng, endLatLng;
    /**
     * Null when the point came from map picking, in which case submitTrip sends "-1" as the
     * address id.
     */
    private String startPlaceId, endPlaceId;
    /**
     * Only the first two entries are read, for the two shortcut rows.
     */
    private List<HistoryTripBean> historyTrips;
    private User user;
    private FusedLocationProviderClient locationClient;
    private GoogleMap googleMap;
    private GoogleMapRoadLineBean roadLine;
    /**
     * Camera target at the last idle event; the geocode and nearby-search requests read it when
     * they are issued or answered.
     */
    private LatLng centerLatLng;//地图中间点
    private final int startPlaceRequestCode = 2121;//选择起点地址表示
    private final int endPlaceRequestCode = 1124;//选择终点地址表示
    /**
     * Compared in onRequestPermissionsResult to recognise the answer to the fine-location request
     * made in onMapReady.
     */
    private int permissionRequestCode = 113;
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Set just before a programmatic camera snap, so the idle event that snap causes is swallowed
     * instead of starting another geocode and search round.
     */
    private Boolean skipNextIdle = false;
    /**
     * Starts at creation time, so idle events during the first 2 seconds after the activity is
     * built never trigger reverse geocoding.
     */
    private Long lastGeocodeTime = System.currentTimeMillis();//上次反向地址解析时间

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only grantResults[0] is inspected; an empty array
        // (a cancelled request) is ignored.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.check_gps));
            } else {
                // The grant is checked again before requestLocationUpdates so that call stays
                // guarded. Updates come from the network provider at most every 2000 ms or 10 m of
                // movement.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, this);
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_date_car_google_map, this);
        binding = (ActivityAddDateCarGoogleMapBinding) getBaseBinding();
        mapView = findViewById(R.id.gmap);
        // The saved bundle must reach the MapView before getMapAsync is called.
        mapView.onCreate(savedInstanceState);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        try {
            // Initialisation failures are only printed, and setup continues regardless.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 创建地图
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        // Without Play services, only an error dialog is shown and getMapAsync is never called, so
        // googleMap stays null and onMapReady never runs.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(code, getActivity(), 0);
            dialog.show();
        } else {
            mapView.getMapAsync(this);
        }
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // initView must run before initData, because loadTripList reads the user that initView
        // loads from the cache.
        initView();
        initData();
        initEvent();
    }


    @Override
    public void initView() {
        super.initView();
        initTimePicker();
        // Reads the cached User stored under the key "User"; loadTripList later calls getUid on
        // it.
        user = CacheManager.getInstance().get(User.class, "User");
        // Defaults the departure time to now, so a trip can be submitted without opening the
        // picker.
        selectedDate = Calendar.getInstance().getTime();
        binding.tvTitle.setText(DateUtils.formatMillisToDateTime(selectedDate.getTime()));
    }

    @Override
    public void initData() {
        super.initData();
        loadTripList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Opens the time picker; its selection callback updates selectedDate and redraws the
        // route.
        binding.rlMarker.setOnClickListener(v -> {
            timePicker.show();
        });

        binding.tvHint.setOnClickListener(v -> {//起点
            // intent and context are inherited fields. The picked place comes back to
            // onActivityResult under startPlaceRequestCode and fills tvHint, which shows the
            // start.
            intent = new Intent(context, PlaceActivity.class);
            toActivity(intent, startPlaceRequestCode);
        });

        binding.tvTime.setOnClickListener(v -> {//选择终点
            // Same flow as the start picker, but the result arrives under endPlaceRequestCode and
            // fills tvTime, which shows the end.
            intent = new Intent(context, PlaceActivity.class);
            toActivity(intent, endPlaceRequestCode);
        });

        // Copies the first history trip's ids, coordinates and addresses into the current
        // selection and resets the time to now; it does nothing until history has loaded.
        binding.llStart.setOnClickListener(v -> {//点击第一个历史纪录的起点
            if (historyTrips != null && historyTrips.size() > 0) {
                startPlaceId = historyTrips.get(0).getStartpid() + "";
                endPlaceId = historyTrips.get(0).getEndpid() + "";
                selectedDate = Calendar.getInstance().getTime(); //使用当前时间
                startLatLng = new LatLng(historyTrips.get(0).getFrom_latitude(), historyTrips.get(0).getFrom_longitude());
                endLatLng = new LatLng(historyTrips.get(0).getTo_latitude(), historyTrips.get(0).getTo_longitude());
                binding.tvHint.setText(historyTrips.get(0).getFrom_address());
                binding.tvTime.setText(historyTrips.get(0).getTo_address());
                binding.tvTitle.setText(DateUtils.formatMillisToDateTime(selectedDate.getTime()));
                updateRouteInfo();
            }
        });

        // Same as the first shortcut, but uses the second history trip and only when at least two
        // trips are loaded.
        binding.llEnd.setOnClickListener(v -> {//点击第二个历程，终点
            if (historyTrips != null && historyTrips.size() > 1) {
                startPlaceId = historyTrips.get(1).getStartpid() + "";
                endPlaceId = historyTrips.get(1).getEndpid() + "";
                selectedDate = Calendar.getInstance().getTime(); //使用当前时间
                startLatLng = new LatLng(historyTrips.get(1).getFrom_latitude(), historyTrips.get(1).getFrom_longitude());
                endLatLng = new LatLng(historyTrips.get(1).getTo_latitude(), historyTrips.get(1).getTo_longitude());
                binding.tvHint.setText(historyTrips.get(1).getFrom_address());
                binding.tvTime.setText(historyTrips.get(1).getTo_address());
                binding.tvTitle.setText(DateUtils.formatMillisToDateTime(selectedDate.getTime()));
                updateRouteInfo();
            }
        });

        binding.btnConfirm.setOnClickListener(v -> {//点击提交信息
            Map<String, Object> params = new HashMap<>();
            // Place ids may be null here because submitTrip substitutes "-1"; the time and both
            // coordinates may not be null.
            if (selectedDate != null && startLatLng != null && endLatLng != null) {
                submitTrip(params);
            } else
                ToastUtils.INSTANCE.show2("input message can't be null");
        });

        binding.ivIcon1.setOnClickListener(v -> { //交换起点/终点
            // The two texts are always swapped, even when one side is empty.
            String temp = binding.tvHint.getText().toString().trim();
            binding.tvHint.setText(binding.tvTime.getText().toString().trim());
            binding.tvTime.setText(temp);
            // Ids and coordinates are swapped only when both points are set. With one point
            // missing, the texts swap but the coordinates stay, and updateRouteInfo then does
            // nothing.
            if (startLatLng != null && endLatLng != null) {
                String itemId = startPlaceId;
                startPlaceId = endPlaceId;
                endPlaceId = itemId;
            }
            if (startLatLng != null && endLatLng != null) {
                LatLng startLatLng2 = startLatLng;
                startLatLng = endLatLng;
                endLatLng = startLatLng2;
            }
            updateRouteInfo();
        });
    }

    @Override
    public void onDataReceived(Object... result) {
        // A list result is the trip history. Row one shows trip 0's from/to addresses in
        // tvStartName/tvStart, and row two shows trip 1's in tvEndName/tvEnd.
        if (result[0] instanceof ArrayList) {
            historyTrips = (List<HistoryTripBean>) result[0];
            if (historyTrips != null && historyTrips.size() > 0) {
                binding.tvStartName.setText(historyTrips.get(0).getFrom_address());
                binding.tvStart.setText(historyTrips.get(0).getTo_address());
                if (historyTrips.size() > 1) {
                    binding.tvEndName.setText(historyTrips.get(1).getFrom_address());
                    binding.tvEnd.setText(historyTrips.get(1).getTo_address());
                }
            }
        } else if (result[0] instanceof String) {
            ToastUtils.INSTANCE.show2(result[0].toString());
            finish();
        }

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onStateChanged(boolean okConnect) {
        // A lost connection (okConnect false) closes the screen.
        if (!okConnect) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Updates stop on pause; onResume requests them again once the map is ready.
        locationManager.removeUpdates(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Drops the cached CarpoolList entry when this screen is destroyed.
        CacheManager.getInstance().remove(CarpoolList.class);
    }


    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Updates resume only after the map is ready; before that, onMapReady makes the first
        // request. The explicit check is why the MissingPermission lint warning is suppressed.
        if (googleMap != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, this);
    }

    private void updateRouteInfo() {
        // Does nothing unless both points and a time are set. This is why callers such as
        // onActivityResult can call it after every change. It draws on googleMap, so it relies on
        // onMapReady having run.
        if (startLatLng != null && endLatLng != null && selectedDate != null) {
            LatLng startPoint = new LatLng(startLatLng.latitude, startLatLng.longitude);
            LatLng endPoint = new LatLng(endLatLng.latitude, endLatLng.longitude);
            // The value is divided by 1000 and shown with a Km suffix, so 8200 appears as
            // "8.20Km".
            double distanceKm = GeoUtils.INSTANCE.getDistance(startPoint, endPoint);
            DecimalFormat df = new DecimalFormat("###.00");
            binding.tvPrice.setText(df.format(distanceKm / 1000) + "Km");
            // This is an estimate that assumes 4.1 distance units per second. Hours and minutes
            // are truncated to whole numbers: 8200 / 4.1 = 2000 s gives "33M", and 5000 s gives "1H" plus
            // 1400/60 = "23M", so "1H23M".
            double feeSecond = distanceKm / 4.1;
            // Used only for the under-a-minute case, where the seconds are rounded: 45.6 shows as
            // "46S".
            DecimalFormat df1 = new DecimalFormat("#");//四舍五入取整数
            // The comparison is strict, so exactly 3600 s falls into the minute branch and shows
            // "60M".
            if (feeSecond > 3600)
                binding.tvFee.setText((int) (feeSecond / 3600) + "H" + (int) ((feeSecond % 3600) / 60) + "M");
            else if (feeSecond >= 60)
                binding.tvFee.setText((int) (feeSecond / 60) + "M");
            else
                binding.tvFee.setText(df1.format(feeSecond) + "S");

            binding.llPrice.setVisibility(View.VISIBLE);
            binding.llRoot.setVisibility(View.GONE);
            binding.btnConfirm.setVisibility(View.VISIBLE);
            binding.ivIcon1.setVisibility(View.VISIBLE);
            // Clearing removes the old markers, polylines and the position marker before the two
            // endpoint markers are drawn.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_marker_icon)).position(startPoint));
            googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_marker_icon)).position(endPoint));
            LatLngBounds.Builder builder = LatLngBounds.builder();
            builder.include(startPoint);
            builder.include(endPoint);
            int width = getResources().getDisplayMetrics().widthPixels;
            // The 200 dp strip is left out of the area that the bounds are fitted into.
            int height = getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(this, 200);
            // Padding is 10% of the screen width, for example 108 px on a 1080 px wide screen.
            int padding = (int) (width * 0.10);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding));
            // The Directions reply later overwrites tvPrice and tvFee with driving values and adds
            // the route polyline.
            requestRoute(startPoint, endPoint);
            binding.ivIcon2.setVisibility(View.GONE);
            // Removing the idle listener stops map dragging from rewriting the start field once a
            // route is shown.
            googleMap.setOnCameraIdleListener(null);
        }

    }


    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The selectable range runs from the current moment to three months later.
        endDate.add(Calendar.MONTH > 3 ? Calendar.MONTH : Calendar.MONTH, 3);
        //时间选择器
        timePicker = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            this.selectedDate = date;
            binding.tvTitle.setText(DateUtils.formatMillisToDateTime(date.getTime()));
            updateRouteInfo();
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {//自定义布局
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires the selection callback above with the chosen
                                // date; cancel only dismisses, so selectedDate stays unchanged.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("-", "-", " ", ":", " ", " ")
                .setLineSpacingMultiplier(2.5f)
                .setDividerColor(getResources().getColor(R.color.textBlack))//设置分割线的颜色
                .setTextXOffset(0, 0, 0, 40, 0 , -40)
                .isCyclic(true)//循环显示
                .setTextColorCenter(0xFF24AD9D)
                .build();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK carries an Autocomplete Place with a name, coordinates and id. The other
        // handled result code carries place_name, lat and lng extras, and lat and lng default to 0
        // when missing.
        if (requestCode == startPlaceRequestCode) {//选择起点
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                if (place != null) {
                    binding.tvHint.setText(place.getName());
                    startLatLng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                    startPlaceId = place.getId();
                }
            } else if (resultCode == 23288) {//地图选择地点
                // A map-picked point has no place id, so it is cleared and submitTrip sends "-1".
                startPlaceId = null;
                binding.tvHint.setText(data.getStringExtra("place_name"));
                startLatLng = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
            }
        } else if (requestCode == endPlaceRequestCode) {//选择终点
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                if (place != null) {
                    binding.tvTime.setText(place.getName());
                    endLatLng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                    endPlaceId = place.getId();
                }
            } else if (resultCode == 23288) {//地图选择地点
                endPlaceId = null;
                binding.tvTime.setText(data.getStringExtra("place_name"));
                endLatLng = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
            }
        }
        // Runs for every result, including cancellations; it only redraws when both points and a
        // time are set.
        updateRouteInfo();
    }

    public void submitTrip(Map<String, Object> params) {
        // The departure time is sent in whole seconds: 1,700,000,000,123 ms becomes 1,700,000,000.
        params.put("time", selectedDate.getTime() / 1000);
        params.put("map_type", 1);
        // Each point is serialised to a JSON string with its id, the displayed address text and
        // its coordinates, and added under "start" or "end".
        SeatBean startPoint = new SeatBean();
        SeatBean endPoint = new SeatBean();
        Gson gson = new Gson();
        if (startPlaceId == null) {
            startPoint.setAddressid("-1");
        } else {
            startPoint.setAddressid(startPlaceId);
        }
        startPoint.setAddressname(binding.tvHint.getText().toString().trim());
        startPoint.setLatitude(startLatLng.latitude);
        startPoint.setLongitude(startLatLng.longitude);
        params.put("start", gson.toJson(startPoint, SeatBean.class));
        if (endPlaceId == null) {
            endPoint.setAddressid("-1");
        } else {
            endPoint.setAddressid(endPlaceId);
        }
        endPoint.setAddressname(binding.tvTime.getText().toString().trim());
        endPoint.setLatitude(endLatLng.latitude);
        endPoint.setLongitude(endLatLng.longitude);
        params.put("end", gson.toJson(endPoint, SeatBean.class));
        // The presenter's reply comes back through onDataReceived, where a String result closes
        // the screen.
        getPresenter().joinTrip("info", params);
    }

    /**
     * Requests type "2" history for the cached user's uid; the list arrives in onDataReceived.
     */
    public void loadTripList() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("uid", user.getUid());
        getPresenter().loadTripsHistory(params);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix is handled: it places a position marker and moves the camera to zoom
        // 15. Later fixes are ignored until the activity is recreated.
        if (lastLocation == null) {
            lastLocation = location;
            LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked)).position(currentLatLng));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15f));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first because onResume and the location callbacks check or use this field.
        this.googleMap = googleMap;
        // On API levels below 23 the permission is granted at install, so updates are requested directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
            else
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, this);
        } else {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, this);
        }
        this.googleMap.setOnCameraIdleListener(() -> {
            // The centre is recorded before the skip and throttle checks, so even a swallowed
            // event updates centerLatLng.
            centerLatLng = this.googleMap.getCameraPosition().target;
            if (skipNextIdle) {
                skipNextIdle = false;
                return;
            }
            // Events that arrive within 2 s of the last geocode are dropped, not deferred. An idle
            // at 1.5 s is lost until the camera moves and settles again.
            if (lastGeocodeTime + 2000 < System.currentTimeMillis()) {//保证2秒才反转一次
                lastGeocodeTime = System.currentTimeMillis();
                reverseGeocodeCenter();
            }
        });
    }

    //反向地址解析
    private void reverseGeocodeCenter() {
        // Results are requested in the device's default locale, limited to one address.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // getFromLocation blocks, so it runs on the io scheduler and the result is read on the
        // main thread. On IOException the addresses field is cleared, and onNext is
        // still emitted.
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            try {
                addresses = geocoder.getFromLocation(centerLatLng.latitude, centerLatLng.longitude, 1);
            } catch (IOException e) {
                addresses = null;
                e.printStackTrace();
            }
            subscriber.onNext("");
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // On success, the first address line fills the start field and startLatLng takes the
            // centre. Only above zoom 17 is a nearby-place search added. An empty or null result
            // falls back to the Geocoding web service.
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String addressLine = address.getAddressLine(0);
                binding.tvHint.setText(addressLine);
                startLatLng = centerLatLng;
                Logger.INSTANCE.logDebug("-----zoom:" + googleMap.getCameraPosition().zoom);
                if (googleMap.getCameraPosition().zoom > 17) {
                    searchNearbyPlaces();
                }
            } else
                reverseGeocodeViaApi();
        });
    }

    private void searchNearbyPlaces() {
        // Asks the Places Nearby Search service for places of type company around the current
        // centre, ranked by distance, so result 0 is the closest.
        String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + centerLatLng.latitude + "," + centerLatLng.longitude +
                "&rankby=distance&type=company&key=YOUR_GOOGLE_MAPS_API_KEY";
        HttpClient.get(url).execute(new StringCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(final Response<String> res) {
                if (res.body() != null) {
                    try {
                        Gson gson = new Gson();
                        GooglePlaceBean bean = gson.fromJson(res.body(), GooglePlaceBean.class);
                        // Clearing also removes the start and end markers, so the position marker
                        // is redrawn when a fix exists.
                        googleMap.clear();
                        if (lastLocation != null) {
                            LatLng centerPolint = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                            googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked)).position(centerPolint));
                        }
                        if (bean.getResults() != null && bean.getResults().size() > 0) {
                            for (int i = 0; i < bean.getResults().size(); i++) {
                                LatLng place = new LatLng(bean.getResults().get(i).getGeometry().getLocation().getLat(), bean.getResults().get(i).getGeometry().getLocation().getLng());
                                // A fresh marker view is inflated for each place, because
                                // createMarkerBitmap fills and measures the view it is given.
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View marker = inflater.inflate(R.layout.layout_googlemap_marker, null, false);
                                googleMap.addMarker(new MarkerOptions().position(place)
                                        .icon(BitmapDescriptorFactory
                                                .fromBitmap(createMarkerBitmap(context, marker, bean.getResults().get(i).getName()))
                                        )
                                        .title(bean.getResults().get(i).getName())
                                );
                                // The check runs after the marker is added, so indexes 0 to 6 are
                                // drawn, giving at most seven markers.
                                if (i > 5)
                                    break;
                            }
                            LatLng centerPolint = new LatLng(centerLatLng.latitude, centerLatLng.longitude);
                            LatLng mostPoint = new LatLng(bean.getResults().get(0).getGeometry().getLocation().getLat(), bean.getResults().get(0).getGeometry().getLocation().getLng());
                            double distance = GeoUtils.INSTANCE.getDistance(centerPolint, mostPoint);
                            Logger.INSTANCE.logDebug("-----distance:" + distance + "   >>center:" + centerPolint.latitude + "---" + centerPolint.longitude + "  >>" + mostPoint.latitude + "--" + mostPoint.longitude);
                            // When the closest place is under 30 from the centre, in the units
                            // getDistance returns, the camera snaps to it at zoom 19 and the start
                            // text takes its name. skipNextIdle stops that snap from geocoding
                            // again. startLatLng keeps the value set by the geocode.
                            if (distance < 30) {
                                skipNextIdle = true;
                                Logger.INSTANCE.logDebug("------最近的地名：" + bean.getResults().get(0).getName());
                                LatLng placePoint = new LatLng(bean.getResults().get(0).getGeometry().getLocation().getLat(), bean.getResults().get(0).getGeometry().getLocation().getLng());
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(placePoint, 19));
                                binding.tvHint.setText(bean.getResults().get(0).getName());
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.INSTANCE.show2("Failed to obtain address");
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.INSTANCE.show2(response.getException().getMessage());
            }
        });
    }

    /**
     * mContext must be an Activity because of the cast below. The view is measured against the
     * screen size, laid out at its measured size and drawn into an ARGB_8888 bitmap of the same
     * dimensions.
     */
    public static Bitmap createMarkerBitmap(Context mContext, View marker, String text) {
        // Both text views get the same place name.
        TextView numTxt = (TextView) marker.findViewById(R.id.title_googlemap);
        numTxt.setText(text);
        TextView numhintTxt = (TextView) marker.findViewById(R.id.title_googlemap_hint);
        numhintTxt.setText(text);
        ImageView markerImage = (ImageView) marker.findViewById(R.id.markerImg);
        markerImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_ring_green));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        marker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        marker.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);
        return bitmap;
    }


    private void reverseGeocodeViaApi() {//反向地址解析：api解析
        // Asks the Geocoding web service for an English address at the current centre. The first
        // formatted_address is used, with the same zoom-17 rule for the nearby search.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?language=en&sensor=false&latlng=" + centerLatLng.latitude + "," + centerLatLng.longitude +
                "&key=YOUR_GOOGLE_MAPS_API_KEY";
        HttpClient.get(url).execute(new StringCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(final Response<String> res) {
                Logger.INSTANCE.logDebug("-----res: " + res + "   ->>" + res.body());
                if (res.body() != null) {
                    try {
                        Gson gson = new Gson();
                        GpsEncodeEntity bean = gson.fromJson(res.body(), GpsEncodeEntity.class);
                        if (bean.getResults() != null && bean.getResults().size() > 0) {
                            binding.tvHint.setText(bean.getResults().get(0).getFormatted_address());
                            startLatLng = centerLatLng;
                            Logger.INSTANCE.logDebug("-----zoom:" + googleMap.getCameraPosition().zoom);
                            if (googleMap.getCameraPosition().zoom > 17) {
                                searchNearbyPlaces();
                            }
                        } else {
                            // A reply with no results leaves the start field and startLatLng
                            // unchanged.
                            ToastUtils.INSTANCE.show2("No geolocation information was found");
                        }
                    } catch (Exception e) {
                        ToastUtils.INSTANCE.show2("Failed to obtain address");
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.INSTANCE.show2(response.getException().getMessage());
            }
        });

    }

    private void requestRoute(LatLng startPoint, LatLng endPoint) {
        String url = "https://maps.googleapis.com/maps/api/directions/json?origin=" + startPoint.latitude + "," + startPoint.longitude + "&destination=" + endPoint.latitude + "," + endPoint.longitude +
                "&mode=driving&language=en&key=YOUR_GOOGLE_MAPS_API_KEY";
        // The current start and end objects are captured. A reply is drawn only if both fields
        // still hold those same objects, because any later pick, history tap or swap assigns
        // different objects, which drops replies for an older pair.
        LatLng requestedStart = startLatLng, requestedEnd = endLatLng;
        HttpClient.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> stringResponse) {
                if (stringResponse.body() != null && requestedStart == startLatLng && requestedEnd == endLatLng) {
                    // Parsed with fastjson, unlike the Gson parsing used elsewhere in this class.
                    roadLine = JSON.parseObject(stringResponse.body(), GoogleMapRoadLineBean.class);
                    if (roadLine != null) {
                        if (roadLine.getRoutes().size() > 0) {//绘制线路
                            String polyPoints = roadLine.getRoutes().get(0).getOverview_polyline().getPoints();
                            // The first route's overview polyline is decoded into points and drawn
                            // over the markers that updateRouteInfo placed.
                            List<LatLng> decode = PolyUtil.decode(polyPoints);
                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.addAll(decode);
                            polylineOptions.color(getResources().getColor(R.color.road_color));
                            polylineOptions.jointType(JointType.ROUND);
                            polylineOptions.width(18);
                            googleMap.addPolyline(polylineOptions);
                            //获取路线详细信息
                            if (roadLine.getRoutes().get(0).getLegs().get(0).getDistance().getValue() > 1000) {
                                binding.tvPrice.setText(roadLine.getRoutes().get(0).getLegs().get(0).getDistance().getValue() / 1000 + "KM");
                            } else {
                                binding.tvPrice.setText(roadLine.getRoutes().get(0).getLegs().get(0).getDistance().getValue() + "M");
                            }
                            if (roadLine.getRoutes().get(0).getLegs().get(0).getDuration().getValue() > 3600) {
                                binding.tvFee.setText(roadLine.getRoutes().get(0).getLegs().get(0).getDuration().getValue() / 3600 + "H" + roadLine.getRoutes().get(0).getLegs().get(0).getDuration().getValue() % 3600 / 60 + "MIN");
                            } else if (roadLine.getRoutes().get(0).getLegs().get(0).getDuration().getValue() >= 60) {
                                binding.tvFee.setText(roadLine.getRoutes().get(0).getLegs().get(0).getDuration().getValue() / 60 + "MIN");
                            } else {
                                binding.tvFee.setText(roadLine.getRoutes().get(0).getLegs().get(0).getDuration().getValue() + "S");
                            }
                        }
                    }
                }
            }

        });
    }
}
