/*
 * Stand-in for the Google map view (com.google.android.gms.maps.MapView; Play services maps are not used
 * here): a plain FrameLayout, so that the app's layouts inflate and its bindings can hold it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
