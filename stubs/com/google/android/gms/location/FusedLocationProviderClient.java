/*
 * Stand-in for Google location's FusedLocationProviderClient: the app keeps it but asks it nothing (its
 * screens take their locations from LocationManager themselves).
 */
package com.google.android.gms.location;

import android.app.Activity;

public class FusedLocationProviderClient {

    public FusedLocationProviderClient(Activity activity) {
    }
}
