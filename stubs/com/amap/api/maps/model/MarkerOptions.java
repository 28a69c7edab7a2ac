/*
 * Stand-in for AMap's MarkerOptions: what a marker is made with.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    /**
     * Icon, anchor and draggable are stored, but nothing in the stub draws or acts on them.
     */
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
