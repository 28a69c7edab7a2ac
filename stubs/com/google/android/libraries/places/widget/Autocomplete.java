/*
 * Replacement of the Google Places SDK's Autocomplete (not usable here): starts the replacement search screen
 * and reads the place it returns.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    public static class IntentBuilder {

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }

    /** The place of a RESULT_OK answer of the search screen; null in other answers. */
    public static Place getPlaceFromIntent(Intent intent) {
        if (!intent.hasExtra("place_id")) {
            return null;
        }
        return new Place(intent.getStringExtra("place_id"), intent.getStringExtra("place_name"),
                new LatLng(intent.getDoubleExtra("place_latitude", 0), intent.getDoubleExtra("place_longitude", 0)));
    }
}
