package com.symebex.carpool.utils

import com.google.android.gms.maps.model.LatLng

/**
 * Google 地图操作Utils
 */
object GeoUtils {

    private var EARTH_RADIUS = 6378137.00 //赤道半径(单位米)

    /**
     * 获取两点间距离
     * @param point1
     * @param point2
     * @return 距离（m）
     */
    fun getDistance(point1: LatLng, point2: LatLng): Double {

        val radLat1 = Math.toRadians(point1.latitude)
        val radLat2 = Math.toRadians(point2.latitude)
        val difference = Math.toRadians(point1.longitude) - Math.toRadians(point2.longitude)

        // This is the haversine formula on a sphere with the equatorial radius. The result is
        // rounded to four decimals, e.g. 1234.56789 m becomes 1234.5679.
        return Math.round(2 * Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1
                - radLat2) / 2), 2.0) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(difference / 2), 2.0))) * EARTH_RADIUS * 10000) / 10000.00

    }

}
