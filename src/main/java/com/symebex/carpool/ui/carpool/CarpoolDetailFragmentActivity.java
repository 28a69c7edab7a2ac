/*
 * Shows one carpool trip: a route map, the driver's header, three tabs and the action buttons that
 * fit the viewer's role and the trip's status. A stored "In_OverSeas" flag picks the map stack in
 * onCreate. In the Google branch, onMapReady places markers, sets the camera bounds and draws a
 * walking polyline from the Directions web API. In the AMap branch, start and end markers are
 * added and RouteSearch is asked for a driving route, which onDriveRouteSearched draws. loadData
 * reads the trip from CacheManager and the id from the intent, and each button confirms through a
 * dialog before sending a type value to the presenter's updateTrip. onDataReceived matches the
 * same type strings to show a toast and close the screen, and lifecycle calls reach only the map
 * view that was set up.
 */
package com.symebex.carpool.ui.carpool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.symebex.carpool.CarpoolFragmentDetailMainBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.adapter.TabFragmentAdapter;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.CarpoolDetailBean;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.bean.CheckResultBean;
import com.symebex.carpool.bean.GoogleMapRoadLineBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.carpool.fragment.CommentFragment;
import com.symebex.carpool.ui.carpool.fragment.DetailFragment;
import com.symebex.carpool.ui.carpool.fragment.PassengerFragment;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.DrivingRouteOverlay;
import com.symebex.carpool.utils.LatLngUtils;
import com.symebex.carpool.utils.PermissionUtils;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.callback.StringCallback;
import com.example.jacky.http.model.Response;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpTranSparencyAppCompatActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(CarPoolPresenter.class)
public class CarpoolDetailFragmentActivity extends AbstractMvpTranSparencyAppCompatActivity<CarPoolView, CarPoolPresenter>
        implements LocationListener, RouteSearch.OnRouteSearchListener, CarPoolView, BoolCallback, OnMapReadyCallback {

    private IndicatorViewPager indicatorViewPager;
    CarpoolFragmentDetailMainBinding binding;
    /**
     * Only one of aMap and mapView is set, by the branch taken in onCreate; the lifecycle methods
     * test them to know which map view to forward calls to.
     */
    private AMap aMap;
    private GoogleMap googleMap;
    MapView mapView;
    private List<Fragment> fragments;
    /**
     * Trip shown on this screen, read from the cache in loadData; the header, tabs, markers, route
     * and every action read from it.
     */
    public CarpoolDetailBean carpoolDetail;
    private RouteSearch routeSearch;
    private DriveRouteResult driveRouteResult;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    /**
     * Passed as the type to calculateDriveRoute, where 2 is the only value that starts a driving
     * query.
     */
    private final int routeMode = 2;
    public int carpoolId;
    User user;
    /**
     * Set from the intent; true replaces the action buttons with a single status line.
     */
    public boolean isHistory;
    /**
     * Taken from the "checkResultBean" intent extra only when that extra is present, otherwise
     * left null.
     */
    public CheckResultBean checkResult;
    /**
     * Parsed Directions response; the success callback reads its first route.
     */
    private GoogleMapRoadLineBean googleRoadLine;
    LocationManager locationManager;
    private FusedLocationProviderClient fusedLocationClient;
    private String[] tabTitles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_fragment_detail_main, this);
        binding = (CarpoolFragmentDetailMainBinding) getBaseBinding();
        // loadData and the phone handler read the same preference, so the map, the route source
        // and the dialled number all follow one choice unless it changes while the screen is open.
        if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
            binding.googleMap.setVisibility(View.VISIBLE);
            binding.amapView.setVisibility(View.GONE);

            mapView = (MapView) this.findViewById(R.id.gmap);
            // MapView needs the activity's onCreate forwarded before it is used; the later
            // lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and
            // onDestroy.
            mapView.onCreate(savedInstanceState);
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            try {
                // An initialization failure is only logged; the Play services check below still
                // decides whether the map is requested.
                MapsInitializer.initialize(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
            // The map is requested only when Play services report SUCCESS; otherwise the error
            // dialog is shown and getMapAsync is not called, so no markers or route are drawn.
            if (isAvailable == ConnectionResult.SUCCESS) {
                mapView.getMapAsync(this);
            } else {
                GooglePlayServicesUtil.getErrorDialog(isAvailable, getContext(), 0).show();
            }

            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        } else {
            // The AMap view also needs onCreate forwarded before getMap is used.
            binding.amapView.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = binding.amapView.getMap();
            }
            binding.amapView.setVisibility(View.VISIBLE);
        }
        // loadData runs before initListeners, so carpoolDetail and carpoolId are set before any
        // click handler is attached.
        loadData();
        initViews();
        initListeners();
    }


    @Override
    public void loadData() {
        super.loadData();

        binding.mapContainer.setScrollView(binding.coordinator);
        // Defaults to 0 when the intent carries no id; it forms the "/wall/" path of every trip
        // update sent by the buttons.
        carpoolId = getIntent().getIntExtra("id", 0);
        // Cached user whose uid is compared with the driver uid to pick the driver or passenger
        // layout.
        user = CacheManager.getInstance().get(User.class, "User");
        if (getIntent().getBooleanExtra("isHistory", false)) {
            isHistory = true;
        } else {
            isHistory = false;
        }
        if (getIntent().getSerializableExtra("checkResultBean") != null) {
            checkResult = (CheckResultBean) getIntent().getSerializableExtra("checkResultBean");
        }
        // The trip comes from the cache rather than the intent and is read without a null check,
        // so a caller must cache it before starting this screen.
        carpoolDetail = CacheManager.getInstance().get(CarpoolDetailBean.class, "CarpoolDetailBean");
        boolean network_status = (boolean) PreferenceUtils.getPreference("In_OverSeas", false);
        // Only the AMap branch prepares the route here; the Google branch does it in onMapReady,
        // where the map object is available.
        if (!network_status) {
            startPoint = new LatLonPoint(carpoolDetail.getStart_latitude(), carpoolDetail.getStart_longitude());
            endPoint = new LatLonPoint(carpoolDetail.getEnd_latitude(), carpoolDetail.getEnd_longitude());

            routeSearch = new RouteSearch(CarpoolDetailFragmentActivity.this);
            routeSearch.setRouteSearchListener(this);
            // Markers are added first, but onDriveRouteSearched starts with aMap.clear(), which
            // removes them once a route result arrives.
            addRouteMarkers();
            // routeMode 2 selects a driving query and 0 is passed as the drive strategy.
            calculateDriveRoute(routeMode, 0);
        }

        binding.headText.setText(carpoolDetail.getD_department());
        binding.carNumText.setText(getResources().getString(R.string.carNumber) + "：" + carpoolDetail.getD_carnumber());
        // The stored image path is appended to the server's image folder; the round launcher icon
        // is the placeholder.
        ImageLoader.getInstance().loadImage(MyApplication.getInstance(), "http://server.example/carpool/images/users/" + carpoolDetail.getD_imgpath(),
                binding.headImage, 2, R.mipmap.ic_launcher_round);
        binding.diverNameText.setText(carpoolDetail.getD_name());

        // Sex code "1" shows the male icon and "2" the female icon; any other code leaves the icon
        // unchanged.
        if (carpoolDetail.getD_sex().equals("1")) {
            binding.sexIcon.setImageResource(R.drawable.icon_male_white);
        } else if (carpoolDetail.getD_sex().equals("2")) {
            binding.sexIcon.setImageResource(R.drawable.icon_female_white);
        }
        // With three pages, a limit of 2 keeps all three fragments alive whichever tab is showing.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.tabIndicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.titleColor), Color.GRAY)
                .setSize(13 * 1.2f, 13));
        binding.tabIndicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.titleColor), 4));

        fragments = new ArrayList<>();
        fragments.add(new DetailFragment());
        fragments.add(new CommentFragment());
        fragments.add(new PassengerFragment());

        indicatorViewPager = new IndicatorViewPager(binding.tabIndicator, binding.viewPager);
        // The passengers title carries the seat use, e.g. 2 taken of 4 seats gives "(2/4)".
        tabTitles = new String[]{getResources().getString(R.string.PointHistory_ShowGPSDetail),getResources().getString(R.string.comments),
                getResources().getString(R.string.passengers) + "(" + carpoolDetail.getTook_count() + "/" + carpoolDetail.getSeat_count() + ")"};
        indicatorViewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments, "3", "4   "));
        // History view: the action layout is hidden and only a status line is shown.
        if (isHistory) {
            binding.hasFinishText.setVisibility(View.VISIBLE);
            binding.normalLayout.setVisibility(View.GONE);
            binding.hasFinishText.setVisibility(View.VISIBLE);
            binding.normalLayout.setVisibility(View.GONE);
            // For the driver the text depends only on status, with 1 and 4 both shown as not
            // finished; a status outside 0 to 4 leaves the text unchanged.
            if (user.getUid() == carpoolDetail.getD_uid()) { //是司机
                switch (carpoolDetail.getStatus()) {
                    case 0:
                        binding.hasFinishText.setText(getResources().getString(R.string.no_passager));
                        break;
                    case 1:
                        binding.hasFinishText.setText(getResources().getString(R.string.no_finish));
                        break;
                    case 2:
                        binding.hasFinishText.setText(getResources().getString(R.string.PointOrderList_statuCancel));
                        break;
                    case 3:
                        binding.hasFinishText.setText(getResources().getString(R.string.completed));
                        break;
                    case 4:
                        binding.hasFinishText.setText(getResources().getString(R.string.no_finish));
                        break;
                }
            } else {
                // For a passenger, statuses 1, 3 and 4 also check hasTake, where 0 shows the
                // cancelled text. For example, status 3 with hasTake 0 shows cancelled and with
                // hasTake 1 shows completed.
                switch (carpoolDetail.getStatus()) {
                    case 0:
                        binding.hasFinishText.setText(getResources().getString(R.string.carpool_fail));
                        break;
                    case 1:
                        if (carpoolDetail.getHasTake() == 0) {
                            binding.hasFinishText.setText(getResources().getString(R.string.PointOrderList_statuCancel));
                        } else {
                            binding.hasFinishText.setText(getResources().getString(R.string.no_finish));
                        }
                        break;
                    case 2:
                        binding.hasFinishText.setText(getResources().getString(R.string.PointOrderList_statuCancel));
                        break;
                    case 3:
                        if (carpoolDetail.getHasTake() == 0) {
                            binding.hasFinishText.setText(getResources().getString(R.string.PointOrderList_statuCancel));
                        } else {
                            binding.hasFinishText.setText(getResources().getString(R.string.completed));
                        }
                        break;
                    case 4:
                        if (carpoolDetail.getHasTake() == 0) {
                            binding.hasFinishText.setText(getResources().getString(R.string.PointOrderList_statuCancel));
                        } else {
                            binding.hasFinishText.setText(getResources().getString(R.string.no_finish));
                        }
                        break;
                }
            }

        } else {
            // Active view: cancelled (2) and completed (3) trips get the status line in place of
            // the actions, and any other status keeps the action layout.
            if (user.getUid() == carpoolDetail.getD_uid()) { //是司机
                if (carpoolDetail.getStatus() == 2) {//已取消
                    binding.hasFinishText.setVisibility(View.VISIBLE);
                    binding.normalLayout.setVisibility(View.GONE);
                    binding.hasFinishText.setText(getResources().getString(R.string.cancelled));
                } else if (carpoolDetail.getStatus() == 3) {//已完成
                    binding.hasFinishText.setVisibility(View.VISIBLE);
                    binding.normalLayout.setVisibility(View.GONE);
                    binding.hasFinishText.setText(getResources().getString(R.string.completed));
                } else {
                    // The driver never gets the get-on button; they see the finish text and the
                    // cancel button.
                    binding.getOnCarButton.setVisibility(View.GONE);
                    binding.extraText.setVisibility(View.VISIBLE);
                    binding.cancelButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (carpoolDetail.getStatus() == 2) {//已取消
                    binding.hasFinishText.setVisibility(View.VISIBLE);
                    binding.normalLayout.setVisibility(View.GONE);
                    binding.hasFinishText.setText(getResources().getString(R.string.cancelled));
                } else if (carpoolDetail.getStatus() == 3) {//已完成
                    binding.hasFinishText.setVisibility(View.VISIBLE);
                    binding.normalLayout.setVisibility(View.GONE);
                    binding.hasFinishText.setText(getResources().getString(R.string.completed));
                } else {
                    // A passenger with hasTake 1 gets finish and cancel; otherwise only the get-on
                    // button is shown.
                    if (carpoolDetail.getHasTake() == 1) {
                        binding.getOnCarButton.setVisibility(View.GONE);
                        binding.extraText.setVisibility(View.VISIBLE);
                        binding.cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        binding.getOnCarButton.setVisibility(View.VISIBLE);
                        binding.extraText.setVisibility(View.GONE);
                        binding.cancelButton.setVisibility(View.GONE);
                    }
                }
            }
        }


    }

    /**
     * Requests a walking route from the Google Directions web API, with destLat as origin and
     * decodeLat as destination, and draws it on googleMap.
     */
    private void requestWalkRoute(LatLng destLat, LatLng decodeLat) {
        String url = "https://maps.googleapis.com/maps/api/directions/json?origin=" + destLat.latitude + "," + destLat.longitude
                + "&destination=" + decodeLat.latitude + "," + decodeLat.longitude + "&mode=walking" +
                "&language=en&key=YOUR_GOOGLE_MAPS_API_KEY";

        // The callback runs after the request completes; googleMap is already set because this is
        // called only from onMapReady.
        HttpClient.get(url).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // A null body or an empty route list draws nothing; only the first route's
                // overview polyline is used.
                if (response.body() != null) {
                    googleRoadLine = JSON.parseObject(response.body(), GoogleMapRoadLineBean.class);
                    if (googleRoadLine != null && googleRoadLine.getRoutes().size() > 0) {
                        // PolyUtil.decode turns the encoded polyline string into the ordered
                        // LatLng points of the line.
                        List<LatLng> decodePath = PolyUtil.decode(googleRoadLine.getRoutes().get(0).getOverview_polyline().getPoints());
                        PolylineOptions options = new PolylineOptions();
                        options.addAll(decodePath);
                        options.color(getResources().getColor(R.color.road_color));
                        options.jointType(JointType.ROUND);
                        options.width(18);
                        googleMap.addPolyline(options);
                    }
                }
            }
        });

    }


    /**
     * Uses the AMap marker classes; startPoint and endPoint must be set first, which loadData does
     * just before calling this.
     */
    private void addRouteMarkers() {
        aMap.addMarker((new MarkerOptions()).position(LatLngUtils.toLatLng(startPoint)).icon((BitmapDescriptorFactory.fromResource(R.mipmap.qidian))));
        aMap.addMarker((new MarkerOptions()).position(LatLngUtils.toLatLng(endPoint)).icon((BitmapDescriptorFactory.fromResource(R.mipmap.zhongdian))));
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        binding.iconImage.setOnClickListener(v -> finish());

        //Take the car
        binding.getOnCarButton.setOnClickListener(v -> {
            // Confirming sends type "hitchhiking" for this trip; onDataReceived handles a
            // "hitchhiking" result by opening the schedule screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(getResources().getString(R.string.take_car_to, carpoolDetail.getD_name(), carpoolDetail.getEnd_addressname()))
                    .setPositiveButton(getResources().getString(R.string.confirm_password), ((dialog, which) -> {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", "hitchhiking");
                        getPresenter().updateTrip(map, "/wall/" + carpoolId);
                    })).setNegativeButton(getResources().getString(R.string.cancel), ((dialog, which) -> dialog.dismiss()));
            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false);
            builder.create();
            builder.show();
        });

        //cancel
        binding.cancelButton.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(getResources().getString(R.string.are_you_sure_cancel))
                    .setPositiveButton(getResources().getString(R.string.confirm_password), ((dialog, which) -> {
                        // Sends type "cancel"; the same "/wall/" path is used for every action.
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", "cancel");
                        getPresenter().updateTrip(map, "/wall/" + carpoolId);
                    })).setNegativeButton(getResources().getString(R.string.cancel), ((dialog, which) -> dialog.dismiss()));
            builder.setCancelable(false);
            builder.create();
            builder.show();
        });

        // Confirming sends type "finish"; the negative button has no listener and only closes the
        // dialog.
        binding.extraText.setOnClickListener(v -> new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.if_finish_trip)).setPositiveButton(getResources().getString(R.string.confirm), ((dialog, which) -> {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "finish");
            getPresenter().updateTrip(map, "/wall/" + carpoolId);
        })).setNegativeButton(getResources().getString(R.string.cancel), null).show());

        //call phone
        binding.callPhoneButton.setOnClickListener(v -> {
            // Without CALL_PHONE the call is not placed and a toast is shown instead.
            if (PermissionUtils.hasPermission(context, Manifest.permission.CALL_PHONE)) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // Overseas mode dials the driver's mobile field and otherwise the phone field,
                // following the same preference that picks the map.
                if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                    intent.setData(Uri.parse("tel:" + carpoolDetail.getD_mobile()));
                } else {
                    intent.setData(Uri.parse("tel:" + carpoolDetail.getD_phone()));
                }
                startActivity(intent);
            } else {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.avchat_no_permission));
            }
        });

        //send message
        binding.sendMessageButton.setOnClickListener(v -> NimUIKit.startP2PSession(context, carpoolDetail.getD_im_id().toLowerCase()));


    }

    @Override
    public void onDataReceived(Object... data) {
        // Only a String first element equal to one of the three button type values is acted on.
        // Each of them closes this screen, and "hitchhiking" also opens the schedule screen; other
        // data is ignored.
        if (data[0] instanceof String) {
            if (data[0].toString().equals("hitchhiking")) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.join_successful));
                intent = new Intent(context, MyScheduleActivityKt.class);
                openActivity(intent);
                finish();
            } else if (data[0].toString().equals("cancel")) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.cancel_successful));
                finish();
            } else if (data[0].toString().equals("finish")) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.finish_successful));
                finish();
            }

        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.INSTANCE.show2(msg);
    }

    @Override
    public void onStateChanged(boolean connected) {
        // Leaves the screen when the connection is reported lost.
        if (!connected) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each map view gets lifecycle calls only when its branch ran in onCreate: a non-null aMap
        // means AMap and a non-null mapView means Google.
        if (aMap != null) {
            binding.amapView.onResume();
        }
        if (mapView != null) {
            binding.googleMap.onResume();
        }
    }


    /**
     * Builds the from/to pair from startPoint and endPoint and starts an asynchronous driving
     * search only when type is 2, with mode as the drive strategy. The result arrives in
     * onDriveRouteSearched.
     */
    public void calculateDriveRoute(int type, int mode) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(this.startPoint, this.endPoint);
        if (type == 2) {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (aMap != null) {
            binding.amapView.onPause();
        }
        if (mapView != null) {
            binding.googleMap.onPause();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (aMap != null) {
            binding.amapView.onSaveInstanceState(outState);
        }
        if (mapView != null) {
            binding.googleMap.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aMap != null) {
            binding.amapView.onDestroy();
        }
        if (mapView != null) {
            binding.googleMap.onDestroy();
        }
        // Also drops the cached CarpoolList entry when this screen is destroyed.
        CacheManager.getInstance().remove(CarpoolList.class);

    }

    /**
     * Only driving routes are requested, so the bus, walk and ride callbacks have nothing to
     * handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Clearing removes everything on the map, including the start and end markers from
        // addRouteMarkers, before the route is drawn.
        aMap.clear();// 清理地图上的所有覆盖物

        // Draws only on success with at least one path, using the first path; a failure leaves the
        // map empty after the clear.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            context, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    // The overlay is set to a single colour with node icons hidden before it is
                    // added to the map.
                    drivingRouteOverlay.setIsColorfulline(false);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored for requestWalkRoute, whose callback draws the polyline on it.
        this.googleMap = googleMap;
        this.googleMap.clear();

        LatLng start = new LatLng(carpoolDetail.getStart_latitude(), carpoolDetail.getStart_longitude());
        LatLng end = new LatLng(carpoolDetail.getEnd_latitude(), carpoolDetail.getEnd_longitude());

        this.googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.start_marker_icon)).position(start));
        this.googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.end_marker_icon)).position(end));

        // The camera moves only after the map has loaded, because a bounds update with padding
        // needs the map's size, which is known only after layout. 100 is the padding in pixels
        // around both points.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(start).include(end);

        this.googleMap.setOnMapLoadedCallback(() -> googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100)));

        // The walking route is fetched last, once the map object is stored.
        requestWalkRoute(start, end);
    }


    /**
     * The LocationListener callbacks do no work here.
     */
    @Override
    public void onLocationChanged(Location location) {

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

}
