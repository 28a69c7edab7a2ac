/*
 * Stand-in for Google Maps' Marker: a marker on the stand-in GoogleMap, kept as state.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
