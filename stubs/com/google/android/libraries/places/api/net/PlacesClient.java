/*
 * Stand-in for the Google Places SDK's PlacesClient: the app keeps one but asks it nothing.
 */
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
