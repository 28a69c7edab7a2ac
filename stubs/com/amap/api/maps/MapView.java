/*
 * Stand-in for the AMap map view (com.amap.api.maps.MapView; the AMap 3D map SDK is not used here): a plain
 * FrameLayout, so that the app's layouts inflate and its bindings can hold it.
 */
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
