/*
 * Converts an AMap search LatLonPoint to a map LatLng by copying its latitude and longitude.
 */
package com.symebex.carpool.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德搜索坐标与地图坐标互转
 */
public class LatLngUtils {

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
