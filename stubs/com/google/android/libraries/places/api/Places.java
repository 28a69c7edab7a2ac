/*
 * Stand-in for the Google Places SDK's Places (Places 2.x for the support library is not served): the
 * client needs no initialize() here.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
        };
    }
}
