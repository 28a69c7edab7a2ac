/*
 * Replacement of AMap search's BusRouteResult: only a type here, as the app searches driving routes only.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
