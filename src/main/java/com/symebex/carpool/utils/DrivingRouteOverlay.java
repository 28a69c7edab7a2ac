/*
 * Draws an AMap driving route. It adds markers for start, end, any through points and, optionally,
 * each step's first point. The line is either one green polyline per step or a single blue line
 * from start through all steps to end. The setters must be called before addToMap, because their
 * flags are read only while drawing. Every marker and polyline added is kept so removeFromMap can
 * take them off. zoomToSpan fits the camera to start, end and all step points.
 */
package com.symebex.carpool.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：起终点、途经点、每段路的节点和路线
 */
public class DrivingRouteOverlay {
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPoints;
    /**
     * These lists own every marker and line this overlay added. Calling addToMap twice without
     * removeFromMap adds a second set.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = true;
    /**
     * Applied to each marker when it is created, so changing it after addToMap does not affect
     * markers already drawn.
     */
    private boolean markerDraggable = true;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = LatLngUtils.toLatLng(start);
        this.endPoint = LatLngUtils.toLatLng(end);
        // The list is kept by reference, so changes the caller makes later show up in the next
        // addToMap.
        this.throughPoints = throughPoints;
    }

    /**
     * 是否显示每段路起点的节点 marker
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * 是否每段路各画一条线（否则整条路线画成一条）
     */
    public void setIsColorfulline(boolean colorful) {
        this.colorfulLine = colorful;
    }

    public void setMarkerDraggable(boolean draggable) {
        this.markerDraggable = draggable;
    }

    public void addToMap() {
        addMarker(startPoint);
        addMarker(endPoint);
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                addMarker(LatLngUtils.toLatLng(point));
            }
        }
        // This line is used only when colorfulLine is false. It begins at startPoint and gets
        // endPoint after the loop, so the single line reaches both exact endpoints.
        PolylineOptions route = new PolylineOptions().color(Color.parseColor("#537edc")).width(18);
        route.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> line = step.getPolyline();
            // Empty steps are skipped, so they add neither a node marker nor a line.
            if (line.isEmpty()) {
                continue;
            }
            if (nodeIconVisible) {
                // The node marker sits at the step's first point. E.g. a 5-step path adds 5 node
                // markers besides start, end and the through points.
                addMarker(LatLngUtils.toLatLng(line.get(0)));
            }
            List<LatLng> latLngs = new ArrayList<>();
            for (LatLonPoint point : line) {
                latLngs.add(LatLngUtils.toLatLng(point));
            }
            // In colorful mode each step is its own line, and start and end are not joined to the
            // path.
            if (colorfulLine) {
                polylines.add(aMap.addPolyline(new PolylineOptions().addAll(latLngs).color(Color.GREEN).width(18)));
            } else {
                route.addAll(latLngs);
            }
        }
        if (!colorfulLine) {
            route.add(endPoint);
            polylines.add(aMap.addPolyline(route));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
    }

    /**
     * 移动镜头，使整条路线可见
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(LatLngUtils.toLatLng(point));
            }
        }
        // Through points count only where they lie on step polylines. 50 is the padding around the
        // bounds.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    private void addMarker(LatLng position) {
        markers.add(aMap.addMarker(new MarkerOptions().position(position).draggable(markerDraggable)));
    }
}
