/*
 * Stand-in for AMap's Projection: converts between points on the map and pixels of the map view, for the
 * camera it was taken at (Web Mercator, 256 px tiles, the camera target at the view's centre).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** Pixel position of a point on the whole world map at the given zoom. */
    static double[] world(LatLng latLng, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return new double[]{(latLng.longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    public Point toScreenLocation(LatLng latLng) {
        double[] point = world(latLng, camera.zoom);
        double[] center = world(camera.target, camera.zoom);
        return new Point((int) Math.round(point[0] - center[0] + width / 2.0), (int) Math.round(point[1] - center[1] + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = 256 * Math.pow(2, camera.zoom);
        double[] center = world(camera.target, camera.zoom);
        double x = center[0] + point.x - width / 2.0;
        double y = center[1] + point.y - height / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), x / size * 360 - 180);
    }
}
