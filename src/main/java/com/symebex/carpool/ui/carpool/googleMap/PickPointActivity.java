/*
 * Lets the user pick a point by panning a Google map under a fixed centre and typing a name, then
 * returns the name and the camera-centre coordinates as the activity result. Once the map is
 * ready, network location updates centre the camera on the first fix. Each camera-idle event that
 * comes more than two seconds after the last lookup reverse-geocodes the centre, first with the
 * platform Geocoder on an IO thread and then with the web Geocoding API if that yields nothing.
 * Above zoom 17, a nearby-place search draws labelled markers and may snap the camera to the
 * nearest result, raising a flag so that the idle event caused by the snap is skipped. The field
 * cameraTarget is shared by the idle listener, every lookup and the confirm handler.
 */
package com.symebex.carpool.ui.carpool.googleMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.GooglePlaceBean;
import com.symebex.carpool.bean.GpsEncodeEntity;
import com.symebex.carpool.utils.GeoUtils;
import com.symebex.carpool.utils.Logger;
import com.example.jacky.utils.StringUtils;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BaseActivity;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.callback.StringCallback;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择地址
 */
public class PickPointActivity extends BaseActivity implements LocationListener, View.OnClickListener, OnMapReadyCallback {

    private static final String TAG = PickPointActivity.class.getSimpleName();
    private FusedLocationProviderClient fusedLocationClient;
    private GoogleMap googleMap;
    MapView mapView;
    private TextView addressText;
    LocationManager locationManager;
    /**
     * Written on the IO thread in reverseGeocode and read on the main thread in its subscriber, so
     * it only ever holds the latest lookup's result.
     */
    List<Address> addresses;
    /**
     * First location fix only; non-null means the camera has already been centred once, and it is
     * used to redraw the user's own marker after the map is cleared.
     */
    Location lastLocation;
    private TextView confirmView;
    private String placeName = "";
    private EditText placeNameEdit;
    /**
     * Map centre as of the last idle event. It stays null until the first idle, and while it is
     * null, confirming does nothing.
     */
    private LatLng cameraTarget;
    PlacesClient placesClient;
    /**
     * Starts at creation time, so idle events in the first two seconds skip geocoding: created at
     * t=0, an idle at t=1500 ms gives 0+2000 < 1500, which is false.
     */
    private Long lastRequestTime = System.currentTimeMillis();
    //这个专门给进行搜索附近地点的时候使用,当我们搜索完附近地点的时候,会移动中心点,这样会触发onCameraIdle回调获取地址,所以搜索完地址就得忽略此次onCameraIdle回调
    private Boolean ignoreCameraIdle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_point);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mapView = findViewById(R.id.gmap);
        confirmView = findView(R.id.confirm);
        // MapView needs its host's lifecycle calls forwarded, starting with the saved state here.
        mapView.onCreate(savedInstanceState);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        confirmView.setOnClickListener(this);
        // Initialises the map SDK so the marker and camera factories can be used; a failure is
        // only printed.
        try {
            MapsInitializer.initialize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is requested only when Play services are available; otherwise googleMap stays
        // null and onResume never starts location updates.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            // 谷歌服务不可用
            GooglePlayServicesUtil.getErrorDialog(resultCode, context, 0).show();
        } else {
            mapView.getMapAsync(this);
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        addressText = findViewById(R.id.address_text);
        placeNameEdit = findViewById(R.id.place_name);
        placesClient = Places.createClient(this);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Updates start here rather than in onCreate because onLocationChanged uses googleMap.
        // They arrive at most every 2000 ms or every 10 m.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, this);
        this.googleMap.setOnCameraIdleListener(() -> {
            // Captured even when the event is ignored, so confirm returns the snapped position
            // after a nearby-place jump.
            cameraTarget = this.googleMap.getCameraPosition().target;
            // The flag is consumed by exactly one idle event.
            if (ignoreCameraIdle) {
                ignoreCameraIdle = false;
            } else {
                // Idle events inside the window are dropped, not deferred: with the last request
                // at t=10000, an idle at t=11500 is skipped and one at t=12100 geocodes.
                if (lastRequestTime + 2000 < System.currentTimeMillis()) {
                    lastRequestTime = System.currentTimeMillis();
                    reverseGeocode();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Matched by the re-registration in onResume.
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
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Before the map is ready, onMapReady does the registration instead.
        if (googleMap != null) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                placeName = placeNameEdit.getText().toString();
                // A name is required, and so is a camera target; without one, the click is ignored
                // silently.
                if (StringUtils.isEmpty(placeName)) {
                    ToastUtils.INSTANCE.show2(getString(R.string.position_name_null_tip));
                    return;
                }
                if (cameraTarget == null) {
                    return;
                }
                Intent result = new Intent();
                // The caller reads these three extras only when the result is RESULT_OK.
                result.putExtra("place_name", placeName);
                result.putExtra("lat", cameraTarget.latitude);
                result.putExtra("lng", cameraTarget.longitude);
                this.setResult(RESULT_OK, result);
                finish();
                break;
        }
    }


    private void reverseGeocode() {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // getFromLocation blocks, so it runs on Schedulers.io(). The result goes through the
        // addresses field, and the emitted empty string only signals the main-thread subscriber.
        Observable.create(emitter -> {
            try {
                addresses = geocoder.getFromLocation(
                        cameraTarget.latitude,
                        cameraTarget.longitude,
                        1
                );
            } catch (IOException e) {
                // A null result sends the subscriber to the web-API fallback.
                addresses = null;
                e.printStackTrace();
            }
            emitter.onNext("");
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
            if (addresses != null && addresses.size() > 0) {
                String addr = addresses.get(0).getAddressLine(0);
                addressText.setText(addr);
                Logger.INSTANCE.logDebug("-----zoom:" + googleMap.getCameraPosition().zoom);
                // Nearby places are searched only when zoomed in past 17; the initial zoom of 15
                // never qualifies.
                if (googleMap.getCameraPosition().zoom > 17) {
                    searchNearbyPlaces();
                }
            } else {
                // Used for a null or empty Geocoder result.
                queryGeocodeApi();
            }
        });
    }


    /**
     * 根据地图中心点搜索附近标志性地点
     */
    private void searchNearbyPlaces() {
        // Results are ranked by distance from the centre as it was when the request was sent, so
        // results.get(0) is the closest place.
        HttpClient.get("https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + cameraTarget.latitude + "," + cameraTarget.longitude + "&rankby=distance&type=company&key=YOUR_API_KEY").execute(new StringCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<String> stringa) {
                if (stringa.body() != null) {
                    try {
                        GooglePlaceBean entity = new Gson().fromJson(stringa.body(), GooglePlaceBean.class);
                        Logger.INSTANCE.logDebug("-------附近站点api结果：" + new Gson().toJson(entity));
                        // Clearing removes every marker, so the user's own marker is re-added from
                        // the first fix, if one exists.
                        googleMap.clear();
                        if (lastLocation != null) {
                            LatLng oneself = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked)).position(oneself);
                            googleMap.addMarker(markerOptions);
                        }
                        if (entity.getResults() != null && entity.getResults().size() > 0) {
                            for (int i = 0; i < entity.getResults().size(); i++) {
                                LatLng latLng = new LatLng(entity.getResults().get(i).getGeometry().getLocation().getLat(), entity.getResults().get(i).getGeometry().getLocation().getLng());
                                // A fresh view is inflated for each place because
                                // createMarkerBitmap writes the name into the view it is given.
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View marker = inflater.inflate(R.layout.layout_googlemap_marker, null, false);
                                MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(context, marker, entity.getResults().get(i).getName())))
                                        .title(entity.getResults().get(i).getName());
                                googleMap.addMarker(markerOptions);
                                // The check comes after adding, so indices 0 to 6 are drawn: at
                                // most seven markers.
                                if (i > 5) {
                                    break;
                                }
                            }
                            LatLng cameraLatlng = new LatLng(cameraTarget.latitude, cameraTarget.longitude);
                            LatLng remoteLatLng = new LatLng(entity.getResults().get(0).getGeometry().getLocation().getLat(), entity.getResults().get(0).getGeometry().getLocation().getLng());
                            double distance = GeoUtils.INSTANCE.getDistance(cameraLatlng, remoteLatLng);
                            Logger.INSTANCE.logDebug("-----distance:" + distance + "   >>" + "center:" + cameraLatlng.latitude + "---" + cameraLatlng.longitude + "  >>" + remoteLatLng.latitude + "--" + remoteLatLng.longitude);
                            // The flag must be set before moveCamera, because the move fires an
                            // idle event. Without the flag, that event would geocode again and
                            // replace the place name with a street address. Zoom 19 also keeps
                            // later searches above the threshold of 17.
                            if (distance < 30) {
                                ignoreCameraIdle = true;
                                Logger.INSTANCE.logDebug("------最近的地名：" + entity.getResults().get(0).getName());
                                LatLng latLng = new LatLng(entity.getResults().get(0).getGeometry().getLocation().getLat(), entity.getResults().get(0).getGeometry().getLocation().getLng());
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
                                addressText.setText(entity.getResults().get(0).getName());
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.INSTANCE.show2("Failed to obtain address");
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(com.example.jacky.http.model.Response<String> stringa) {
                super.onError(stringa);
                // The toast shows the transport exception's message.
                ToastUtils.INSTANCE.show2(stringa.getException().getMessage());
            }
        });
    }

    /**
     * Renders the inflated marker layout off-screen into a bitmap. It sets both title views and
     * the ring image, measures against the screen size, lays the view out at the origin and draws
     * it into an ARGB_8888 bitmap of its measured size. The context must be an Activity because of
     * the cast used for the display metrics.
     */
    public static Bitmap createMarkerBitmap(Context context, View view, String name) {
        TextView title1 = (TextView) view.findViewById(R.id.title_googlemap);
        TextView title_hint = (TextView) view.findViewById(R.id.title_googlemap_hint);
        ImageView img = (ImageView) view.findViewById(R.id.markerImg);
        title1.setText(name);
        title_hint.setText(name);
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_ring_green));

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        view.measure(dm.widthPixels, dm.heightPixels);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 根据经纬度查询地址（地图选点）
     */
    private void queryGeocodeApi() {
        // Geocoding API fallback that asks for English text for the current centre.
        HttpClient.get("https://maps.googleapis.com/maps/api/geocode/json?language=en&sensor=false&latlng=" +
                cameraTarget.latitude +
                "," +
                cameraTarget.longitude
                + "&key=YOUR_API_KEY"
        ).execute(new StringCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<String> stringa) {
                Logger.INSTANCE.logError("-----res: " + stringa.body());
                if (stringa.body() != null) {
                    try {
                        GpsEncodeEntity entity = new Gson().fromJson(stringa.body(), GpsEncodeEntity.class);
                        // With no results, the address text keeps its previous value and no nearby
                        // search follows.
                        if (entity.getResults() == null || entity.getResults().size() <= 0) {
                            ToastUtils.INSTANCE.show2("No geolocation information was found");
                            return;
                        }
                        addressText.setText(entity.getResults().get(0).getFormatted_address());
                        Logger.INSTANCE.logDebug("-----zoom:" + googleMap.getCameraPosition().zoom);
                        // Uses the same zoom-above-17 rule as the Geocoder path.
                        if (googleMap.getCameraPosition().zoom > 17) {
                            searchNearbyPlaces();
                        }
                    } catch (Exception e) {
                        ToastUtils.INSTANCE.show2("Failed to obtain address");
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(com.example.jacky.http.model.Response<String> stringa) {
                super.onError(stringa);
                ToastUtils.INSTANCE.show2(stringa.getException().getMessage());
            }
        });
    }


    /**
     * Required by LocationListener; provider status changes are ignored.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(Location location) {
        //首次加载,移动到当前位置
        if (lastLocation == null) {
            lastLocation = location;
            LatLng oneself = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked)).position(oneself);
            googleMap.addMarker(markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(oneself, 15));
        }
    }
}
