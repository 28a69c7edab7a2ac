/*
 * Replacement of AMap search's GeocodeResult: only a type here, as the app geocodes no names.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
