/*
 * Stand-in for Google Maps' CameraUpdate: a camera move (to a point and zoom, or to fit bounds), applied by
 * the stand-in GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera after this move; bounds fit the given size, or else the map view's (Web Mercator, 256 px tiles). */
    CameraPosition apply(int viewWidth, int viewHeight) {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, zoom);
        }
        int w = width > 0 ? width : viewWidth;
        int h = height > 0 ? height : viewHeight;
        double[] sw = world(bounds.southwest);
        double[] ne = world(bounds.northeast);
        double fit = Math.min(Math.max(1, w - 2 * padding) / Math.abs(ne[0] - sw[0]),
                Math.max(1, h - 2 * padding) / Math.abs(sw[1] - ne[1]));
        return CameraPosition.fromLatLngZoom(bounds.getCenter(), (float) Math.max(2, Math.min(21, Math.log(fit) / Math.log(2))));
    }

    private static double[] world(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return new double[]{(latLng.longitude + 180) / 360 * 256, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256};
    }
}
