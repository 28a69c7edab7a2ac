/*
 * Shows one carpool trip's details, using the trip and the current user read from CacheManager.
 * The "In_OverSeas" preference picks the map. When it is true, a Google map gets start and end
 * markers and a walking polyline from the Directions web service. When it is false, an AMap view
 * gets markers and a driving route from RouteSearch. initData fills the driver card and a
 * RecyclerView whose only content is a header of addresses, time, distance and check results. It
 * then picks the bottom area from the user's role (driver D_uid, passenger P_uid, or other), the
 * trip status and the history flag. Join, cancel and finish actions post a "type" to the
 * presenter, and onDataReceived closes the screen when that same type string comes back.
 */
package com.symebex.carpool.ui.carpool;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.symebex.carpool.CarpoolDetailMainBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.adapter.CarPoolHeadViewAdapter;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.CarpoolDetailBean;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.bean.CheckResultBean;
import com.symebex.carpool.bean.GoogleMapRoadLineBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.DateUtils;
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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.netease.nim.uikit.api.NimUIKit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@BindPresenter(CarPoolPresenter.class)
public class CarpoolDetailActivity extends AbstractMvpTranSparencyAppCompatActivity<CarPoolView, CarPoolPresenter> implements LocationListener, RouteSearch.OnRouteSearchListener, CarPoolView,
        BoolCallback, OnMapReadyCallback {

    /**
     * Obtained from the base class after setContentView. It holds both map views, the card and the
     * action controls, so every other method depends on onCreate having set it.
     */
    CarpoolDetailMainBinding binding;
    /**
     * Comes from the "id" extra, defaulting to 0. It forms the "/info/" + id path of every trip
     * update.
     */
    private int carpoolId;
    /**
     * Read from the cache in initData and dereferenced throughout without null checks, so a cached
     * CarpoolDetailBean must exist before this screen starts.
     */
    private CarpoolDetailBean carpoolDetail;
    /**
     * Chooses between a read-only status text (true) and the live action buttons (false).
     */
    public boolean isHistory;
    LocationManager locationManager;
    /**
     * Adapts an items list that stays empty, so the list shows only the header built by
     * createHeadView.
     */
    CarPoolHeadViewAdapter headAdapter;
    /**
     * Current user. Its uid is compared with the trip's driver and passenger ids to decide which
     * controls appear.
     */
    private User user;

    /**
     * initData fetches this even in overseas mode, so it is non-null in both modes and the AMap
     * view always receives the lifecycle calls below.
     */
    private AMap aMap;

    //google地图
    private GoogleMap googleMap;
    private FusedLocationProviderClient locationClient;
    /**
     * Set only in overseas mode. Being non-null is what enables forwarding of lifecycle calls to
     * binding.googleMap.
     */
    private MapView mapView;

    //google路线图
    private GoogleMapRoadLineBean roadLine;

    /**
     * Keeps the last successful driving result after its first path has been drawn.
     */
    private DriveRouteResult driveRouteResult;
    /**
     * startPoint and endPoint are built only in the non-overseas branch of initData. addMarkers
     * and calculateRoute read them, so they must run after that.
     */
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    private final int mode = 2;
    /**
     * Created with this activity as listener before any query, so asynchronous results reach
     * onDriveRouteSearched.
     */
    private RouteSearch routeSearch;
    private List<String> items;
    /**
     * headView and resultView are assigned in createHeadView. resultView gets text only when a
     * check result exists.
     */
    private View headView;
    private TextView resultView;
    /**
     * Read only on history screens. It stays null otherwise, and createHeadView then leaves the
     * result text untouched.
     */
    private CheckResultBean checkResult;

    /**
     * Order matters: the binding must exist before any map call, and the map must be set up before
     * initData, which reads trip data and may start a route search; initViews and initListeners
     * then run last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_detail_main, this);
        binding = (CarpoolDetailMainBinding) getBaseBinding();
        // Called in both modes because the AMap view is part of the layout even when hidden.
        binding.amapView.onCreate(savedInstanceState);
        // The preference is stored as a Boolean and defaults to false, so a missing value selects
        // the AMap branch.
        if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
            binding.googleMap.setVisibility(View.VISIBLE);
            binding.amapView.setVisibility(View.GONE);
            mapView = findViewById(R.id.gmap);
            // The MapView must get onCreate before getMapAsync is used on it.
            mapView.onCreate(savedInstanceState);
            locationClient = LocationServices.getFusedLocationProviderClient(this);

            // An initialization failure is only logged; setup continues with the availability
            // check.
            try {
                MapsInitializer.initialize(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Gets to GoogleMap from the MapView and does initialization stuff
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
            // Only with Play services available is the map requested; onMapReady then draws
            // markers and the route. Otherwise the library's error dialog is shown (request code
            // 0) and the Google map stays empty.
            if (status == ConnectionResult.SUCCESS) {
                mapView.getMapAsync(this);
            } else {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, getContext(), 0);
                dialog.show();
            }

            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        } else {
            // On a fresh activity this is always null, so the controller is taken from the AMap
            // view here.
            if (aMap == null) {
                // 初始化地图控制器对象
                aMap = binding.amapView.getMap();
            }
            binding.amapView.setVisibility(View.VISIBLE);
        }
        // initData needs the map and binding prepared above; initListeners reads carpoolId, which
        // initData sets.
        initData();
        initViews();
        initListeners();
    }

    @Override
    public void initData() {
        super.initData();
        // Runs in both modes, which is why aMap is non-null even when the Google map is shown.
        if (aMap == null) {
            // 初始化地图控制器对象
            aMap = binding.amapView.getMap();
        }
        // uid is read from this object below without a null check, so a cached "User" entry is
        // required.
        user = CacheManager.getInstance().getObject(User.class, "User");
        carpoolId = getIntent().getIntExtra("id", 0);
        // Sets isHistory to exactly the boolean extra; a missing extra means false.
        if (getIntent().getBooleanExtra("isHistory", false)) {
            isHistory = true;
        } else {
            isHistory = false;
        }
        if (isHistory) {
            checkResult = (CheckResultBean) getIntent().getSerializableExtra("checkResultBean");
        }
        // The trip comes from the cache rather than the intent; only carpoolId and the history
        // data come from extras.
        carpoolDetail = CacheManager.getInstance().getObject(CarpoolDetailBean.class, "CarpoolDetailBean");
        binding.headText.setText(carpoolDetail.getP_department());
        // The car number line is filled only when present; otherwise the layout's default text
        // stays.
        if (carpoolDetail.getD_carnumber() != null) {
            binding.carNumText.setText(getResources().getString(R.string.carNumber) + "：" + carpoolDetail.getD_carnumber());
        }
        // The avatar URL is a fixed base plus the trip's image path, with the round launcher icon
        // as placeholder.
        ImageLoader.getInstance().loadImage(MyApplication.getAppContext(),"http://images.example/carpool/images/users/" + carpoolDetail.getP_imgpath(), binding.headImage, 2, R.mipmap.ic_launcher_round);
        binding.diverNameText.setText(carpoolDetail.getP_name());
        // "1" shows the male icon and "2" the female icon; any other value leaves the icon
        // unchanged, and a null sex would throw here.
        if (carpoolDetail.getP_sex().equals("1")) {
            binding.sexIcon.setImageResource(R.drawable.icon_male_white);
        } else if (carpoolDetail.getP_sex().equals("2")) {
            binding.sexIcon.setImageResource(R.drawable.icon_female_white);
        }

        // Non-overseas only. The points are built first because addMarkers and calculateRoute read
        // them. The markers added here last only until the search answers, since
        // onDriveRouteSearched clears the map first.
        if (!(boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
            startPoint = new LatLonPoint(carpoolDetail.getStart_latitude(), carpoolDetail.getStart_longitude());
            endPoint = new LatLonPoint(carpoolDetail.getEnd_latitude(), carpoolDetail.getEnd_longitude());
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            addMarkers();
            // Route type 2 is the only one calculateRoute handles; mode 0 is passed to the driving
            // query.
            calculateRoute(2, 0);
        }
        binding.mapContainer.setScrollView(binding.coordinator);
        items = new ArrayList<>();

        // The header is added before the adapter is attached, so the first layout already includes
        // it.
        headAdapter = new CarPoolHeadViewAdapter(items);
        headAdapter.addHeaderView(createHeadView());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(headAdapter);

        // History view: the actions are hidden and one status string is shown. The string is
        // chosen by role and status; statuses outside 0–4 leave the layout's default text.
        if (isHistory) {
            binding.hasFinishText.setVisibility(View.VISIBLE);
            binding.normalLayout.setVisibility(View.GONE);
            // Driver branch: status alone picks the text. For example, status 3 shows the
            // completed string and status 2 shows the cancelled string.
            if (user.getUid() == carpoolDetail.getD_uid()) {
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
                // Non-driver branch: for statuses 1, 3 and 4 a hasTake of 0 overrides the text
                // with the cancelled string. For example, status 3 with hasTake 0 shows cancelled
                // instead of completed.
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
            // Active trip: the driver gets finish (extraText) and cancel but no join button.
            if (user.getUid() == carpoolDetail.getD_uid()) {
                binding.getOnCarButton.setVisibility(View.GONE);
                binding.extraText.setVisibility(View.VISIBLE);
                binding.cancelButton.setVisibility(View.VISIBLE);
            } else {
                // The passenger recorded on the trip gets the same finish and cancel controls as
                // the driver.
                if (user.getUid() == carpoolDetail.getP_uid()) {
                    binding.getOnCarButton.setVisibility(View.GONE);
                    binding.extraText.setVisibility(View.VISIBLE);
                    binding.cancelButton.setVisibility(View.VISIBLE);
                } else {
                    // Any other user sees join unless the trip is cancelled (2) or completed (3);
                    // in those cases the action layout is replaced by a status string.
                    if (carpoolDetail.getStatus() == 2) {
                        binding.normalLayout.setVisibility(View.GONE);
                        binding.hasFinishText.setVisibility(View.VISIBLE);
                        binding.hasFinishText.setText(getResources().getString(R.string.cancelled));
                    } else if (carpoolDetail.getStatus() == 3) {
                        binding.normalLayout.setVisibility(View.GONE);
                        binding.hasFinishText.setVisibility(View.VISIBLE);
                        binding.hasFinishText.setText(getResources().getString(R.string.completed));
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
     * Places the qidian icon at the start and the zhongdian icon at the end, converting the AMap
     * service points to map LatLngs.
     */
    private void addMarkers() {
        aMap.addMarker(new MarkerOptions().position(LatLngUtils.toLatLng(startPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.qidian)));
        aMap.addMarker(new MarkerOptions().position(LatLngUtils.toLatLng(endPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.zhongdian)));
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * Each trip action sends a map with a single "type" entry to updateTrip on path "/info/" +
     * carpoolId. onDataReceived matches the same type strings.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        binding.iconImage.setOnClickListener((view) -> {
            finish();
        });
        // Join is sent right away; cancel and finish first ask for confirmation.
        binding.getOnCarButton.setOnClickListener((view) -> {
            Map<String, Object> params = new HashMap<>();
            params.put("type", "pickup");
            getPresenter().updateTrip(params, "/info/" + carpoolId);
        });
        binding.cancelButton.setOnClickListener((view) -> {
            // setCancelable(false) keeps the dialog up until one of its buttons is pressed, so it
            // can't be dismissed by tapping outside.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(getResources().getString(R.string.are_you_sure_cancel))
                    .setPositiveButton(getResources().getString(R.string.confirm_password), (dialog, which) -> {
                        Map<String, Object> params = new HashMap<>();
                        params.put("type", "cancel");
                        getPresenter().updateTrip(params, "/info/" + carpoolId);
                    }).setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();
        });
        // The finish confirmation passes a null negative listener, so that button only closes the
        // dialog.
        binding.extraText.setOnClickListener((view) -> {
            new AlertDialog.Builder(context)
                    .setMessage(getResources().getString(R.string.if_finish_trip))
                    .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                        Map<String, Object> params = new HashMap<>();
                        params.put("type", "finish");
                        getPresenter().updateTrip(params, "/info/" + carpoolId);
                    }).setNegativeButton(getResources().getString(R.string.cancel), null)
                    .show();
        });
        binding.callPhoneButton.setOnClickListener((view) -> {
            // Status 0 blocks both calling and chatting with an explanatory toast, in the same way
            // as the message button below.
            if (carpoolDetail.getStatus() == 0) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.dis_car_call));
            } else {
                // ACTION_CALL dials straight away and needs CALL_PHONE, so the permission is
                // checked first. When it is missing, only a toast is shown and no permission is
                // requested.
                if (PermissionUtils.hasPermission(context, Manifest.permission.CALL_PHONE)) {
                    // Assigns the intent field inherited from the base activity.
                    intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    // Overseas mode dials D_mobile; otherwise D_phone is used.
                    if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                        intent.setData(Uri.parse("tel:" + carpoolDetail.getD_mobile()));
                    } else {
                        intent.setData(Uri.parse("tel:" + carpoolDetail.getD_phone()));
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.INSTANCE.show2(getResources().getString(R.string.avchat_no_permission));
                }
            }
        });
        binding.sendMessageButton.setOnClickListener((view) -> {
            if (carpoolDetail.getStatus() == 0) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.dis_car_chat));
            } else {
                // The driver's IM id is lowercased before the peer-to-peer session opens; a null
                // id would throw.
                NimUIKit.startP2PSession(context, carpoolDetail.getD_im_id().toLowerCase());
            }
        });
    }

    /**
     * Only a String first element is examined; other types and unknown strings are ignored. An
     * empty data array would throw on the first access.
     */
    @Override
    public void onDataReceived(Object... data) {
        if (data[0] instanceof String) {
            switch (data[0].toString()) {
                case "pickup":
                    ToastUtils.INSTANCE.show2(getResources().getString(R.string.join_successful));
                    // Each successful action shows its toast and closes the screen, so the caller
                    // sees the change when it resumes.
                    finish();
                    break;
                case "cancel":
                    ToastUtils.INSTANCE.show2(getResources().getString(R.string.cancel_successful));
                    finish();
                    break;
                case "finish":
                    ToastUtils.INSTANCE.show2(getResources().getString(R.string.finish_successful));
                    finish();
                    break;
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.INSTANCE.show2(msg);
    }

    /**
     * A false state closes the screen; true does nothing.
     */
    @Override
    public void onStateChanged(boolean state) {
        if (!state) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because aMap is set in both modes, the AMap view is always resumed. The Google view is
        // resumed only when mapView was created.
        if (aMap != null) {
            binding.amapView.onResume();
        }
        if (mapView != null) {
            binding.googleMap.onResume();
        }
    }

    /**
     * 开始搜索路径规划方案
     */
    public void calculateRoute(int routeType, int mode) {
        // Only route type 2 sends a query; any other type builds the pair and does nothing. The
        // mode parameter hides the field of the same name. The answer arrives later in
        // onDriveRouteSearched.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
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
        // Each map view saves its state only if it was set up, using the same checks as onResume
        // and onPause.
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
        // 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        if (aMap != null) {
            binding.amapView.onDestroy();
        }
        if (mapView != null) {
            binding.googleMap.onDestroy();
        }
        // Closing the screen drops the cached CarpoolList entry by class; the CarpoolDetailBean
        // entry is left in the cache.
        CacheManager.getInstance().remove(CarpoolList.class);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Runs when the driving search answers. The map is cleared every time, success or not, so a
     * failed or empty search leaves the AMap with no markers and no route.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // A null result or path list is skipped without any message.
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    // Only the first path is drawn. The overlay uses the result's own start and
                    // target positions, hides node icons, uses a single colour and then zooms the
                    // camera to fit the route.
                    DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            context, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setIsColorfulline(false);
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

    /**
     * Builds the list header. It is inflated against the RecyclerView's parent only for layout
     * params and not attached (false), because the adapter adds it.
     */
    private View createHeadView() {
        headView = getLayoutInflater().inflate(R.layout.head_view_carpool_detail, (ViewGroup) binding.recyclerView.getParent(), false);
        TextView startName = (TextView) headView.findViewById(R.id.start_name);
        startName.setText(carpoolDetail.getStart_addressname());
        TextView endName = (TextView) headView.findViewById(R.id.end_name);
        endName.setText(carpoolDetail.getEnd_addressname());
        resultView = (TextView) headView.findViewById(R.id.result_tv);
        // The formatted time is split on a space into date and time. If there is no space, str[1]
        // throws inside the try, which also skips the status title and text after it.
        String[] str = DateUtils.formatSecondsToDateTime(carpoolDetail.getTime()).split(" ");
        try {
            TextView year = (TextView) headView.findViewById(R.id.time_year);
            year.setText(str[0]);
            TextView hour = (TextView) headView.findViewById(R.id.time_hour);
            hour.setText(str[1]);
            TextView seatTitle = (TextView) headView.findViewById(R.id.seat_title);
            seatTitle.setText(getResources().getString(R.string.carpool_status));
            TextView seatCount = headView.findViewById(R.id.seat_count);
            // Status 0 shows the waiting text; every other status shows the in-car text.
            if (carpoolDetail.getStatus() == 0) {
                seatCount.setText(getResources().getString(R.string.carpool_wait_car));
            } else {
                seatCount.setText(getResources().getString(R.string.at_car));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the straight-line distance in meters between the two points, not the route
        // length. For example, 12345.6 m becomes 12.3456 and is shown as "12.35Km" by the "0.00"
        // pattern.
        float lineDistance = AMapUtils.calculateLineDistance(new LatLng(carpoolDetail.getStart_latitude(), carpoolDetail.getStart_longitude()),
                new LatLng(carpoolDetail.getEnd_latitude(), carpoolDetail.getEnd_longitude()));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        TextView distance = (TextView) headView.findViewById(R.id.distance);
        distance.setText(decimalFormat.format(lineDistance / 1000) + "Km");
        // Counts the checks with code 0. Each other check appends its message and a newline, using
        // the Chinese message when the device language is "zh" and message_vi otherwise. For
        // example, codes [0, 0, 5] give okCount 2 and one failure line.
        if (checkResult != null) {
            String fail = "";
            int okCount = 0;
            for (CheckResultBean.ListBean listBean : checkResult.getList()) {
                if (listBean.getCode() == 0) {
                    okCount += 1;
                } else {
                    if (Locale.getDefault().getLanguage().equals("zh")) {
                        fail += listBean.getMessage() + "\n";
                    } else {
                        fail += listBean.getMessage_vi() + "\n";
                    }

                }
            }
            // An empty fail string shows only the passed count; an empty list therefore shows a
            // count of 0.
            if (fail.equals("")) {
                resultView.setText(getResources().getString(R.string.local_won, String.valueOf(okCount)));
            } else {
                resultView.setText(getResources().getString(R.string.local_won, String.valueOf(okCount)) + "\n" + getResources().getString(R.string.local_fail) + fail);
            }
        }


        return headView;
    }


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

    /**
     * The map is cleared, both markers are placed, and the camera is fitted to the two points with
     * 100 px padding once the map has loaded (a bounds update needs the map's size).
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in the field so the directions callback can add the polyline to this map later.
        this.googleMap = googleMap;
        this.googleMap.clear();
        //起点
        com.google.android.gms.maps.model.LatLng fromPosition = new com.google.android.gms.maps.model.LatLng(carpoolDetail.getStart_latitude(), carpoolDetail.getStart_longitude());
        //目的地
        com.google.android.gms.maps.model.LatLng toPosition = new com.google.android.gms.maps.model.LatLng(carpoolDetail.getEnd_latitude(), carpoolDetail.getEnd_longitude());

        this.googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.start_marker_icon))
                .position(fromPosition));

        this.googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.end_marker_icon))
                .position(toPosition));
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(fromPosition).include(toPosition);
        //显示起点和终点
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
        this.googleMap.setOnMapLoadedCallback(() -> googleMap.moveCamera(cu));
        // The directions request starts right away; its polyline is added whenever the response
        // arrives, independently of the camera move.
        requestDirections(fromPosition, toPosition);
    }

    /**
     * 请求路径查询
     */
    private void requestDirections(com.google.android.gms.maps.model.LatLng origin, com.google.android.gms.maps.model.LatLng dest) {
        // Asks the Directions service for a walking route with English text, writing the
        // coordinates with Java's default double formatting.
        String url = "https://maps.googleapis.com/maps/api/directions/json?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude
                + "&mode=walking&language=en&key=YOUR_GOOGLE_MAPS_API_KEY";
        // The request is asynchronous. Only onSuccess is handled, so a failed request draws no
        // route and shows nothing.
        HttpClient.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (null != response.body()) {
                    // fastjson maps the JSON body onto GoogleMapRoadLineBean. A route list with no
                    // entries draws nothing, while a null route list would throw at the size
                    // check.
                    roadLine = JSON.parseObject(response.body(), GoogleMapRoadLineBean.class);
                    if (roadLine != null && roadLine.getRoutes().size() > 0) {
                        // The first route's overview polyline is an encoded point string, which
                        // PolyUtil.decode turns into the coordinate list.
                        List<com.google.android.gms.maps.model.LatLng> points = PolyUtil.decode(roadLine.getRoutes().get(0).getOverview_polyline().getPoints());
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.addAll(points);
                        // The line is drawn 18 px wide with round joints in the road_color
                        // resource, on the map stored by onMapReady.
                        polylineOptions.color(getResources().getColor(R.color.road_color));
                        polylineOptions.jointType(JointType.ROUND);
                        polylineOptions.width(18f);
                        googleMap.addPolyline(polylineOptions);
                    }
                }
            }
        });
    }
}
