/*
 * Stand-in for Google Maps' MapView (Google Maps is not used here): a plain FrameLayout that draws no map.
 * getMapAsync hands its GoogleMap, which keeps markers, lines and camera as state, to the callback on the
 * main thread; the lifecycle calls only save and restore the camera.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("gmap_zoom")) {
            map.camera = CameraPosition.fromLatLngZoom(new LatLng(savedInstanceState.getDouble("gmap_latitude"),
                    savedInstanceState.getDouble("gmap_longitude")), savedInstanceState.getFloat("gmap_zoom"));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("gmap_latitude", map.camera.target.latitude);
        outState.putDouble("gmap_longitude", map.camera.target.longitude);
        outState.putFloat("gmap_zoom", map.camera.zoom);
    }

    public void onDestroy() {
    }
}
