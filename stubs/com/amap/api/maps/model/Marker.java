/*
 * Stand-in for AMap's Marker: a marker on the stand-in AMap, kept as state. A marker fixed to a pixel of the
 * view (setPositionByPixels) is at the point under that pixel for the current camera.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final AMap map;
    private final List<Marker> markers;
    private final MarkerOptions options;
    private Point pixel;
    private float zIndex;
    private Animation animation;

    public Marker(AMap map, List<Marker> markers, MarkerOptions options) {
        this.map = map;
        this.markers = markers;
        this.options = options;
    }

    public LatLng getPosition() {
        return pixel != null ? map.getProjection().fromScreenLocation(pixel) : options.position;
    }

    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is drawn here, so the animation only has to be there. */
    public boolean startAnimation() {
        return animation != null;
    }

    public void remove() {
        markers.remove(this);
    }
}
