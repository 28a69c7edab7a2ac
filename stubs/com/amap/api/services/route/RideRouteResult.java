/*
 * Replacement of AMap search's RideRouteResult: only a type here, as the app searches driving routes only.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
