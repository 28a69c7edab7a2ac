/*
 * Stand-in for AMap's MapView (the AMap 3D map SDK is not used here): a plain FrameLayout that draws no map.
 * getMap() returns the AMap that keeps markers, lines and camera as state; the lifecycle calls only save and
 * restore the camera.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap_zoom")) {
            getMap().camera = CameraPosition.fromLatLngZoom(new LatLng(savedInstanceState.getDouble("amap_latitude"),
                    savedInstanceState.getDouble("amap_longitude")), savedInstanceState.getFloat("amap_zoom"));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = getMap().getCameraPosition();
        outState.putDouble("amap_latitude", camera.target.latitude);
        outState.putDouble("amap_longitude", camera.target.longitude);
        outState.putFloat("amap_zoom", camera.zoom);
    }

    public void onDestroy() {
    }
}
