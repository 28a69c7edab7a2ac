/*
 * Stand-in for AMap's Polyline: a line on the stand-in AMap, kept as state.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> polylines;
    private final PolylineOptions options;

    public Polyline(List<Polyline> polylines, PolylineOptions options) {
        this.polylines = polylines;
        this.options = options;
    }

    public void remove() {
        polylines.remove(this);
    }
}
