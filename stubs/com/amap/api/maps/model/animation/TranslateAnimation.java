/*
 * Stand-in for AMap's TranslateAnimation: moves a marker towards a point (nothing is drawn here).
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }
}
