/*
 * Stand-in for AMap's CameraUpdate: a camera move (to a point and zoom, or to fit bounds), applied by the
 * stand-in AMap.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this move, on a map view of the given size (Web Mercator, 256 px tiles). */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, zoom);
        }
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        double[] sw = Projection.world(bounds.southwest, 0);
        double[] ne = Projection.world(bounds.northeast, 0);
        double fit = Math.min(Math.max(1, width - 2 * padding) / Math.abs(ne[0] - sw[0]),
                Math.max(1, height - 2 * padding) / Math.abs(sw[1] - ne[1]));
        return CameraPosition.fromLatLngZoom(center, (float) Math.max(3, Math.min(20, Math.log(fit) / Math.log(2))));
    }
}
