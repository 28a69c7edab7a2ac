/*
 * Stand-in for Google Maps' Polyline: a line on the stand-in GoogleMap, kept as state.
 */
package com.google.android.gms.maps.model;

public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
