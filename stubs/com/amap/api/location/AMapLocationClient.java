/*
 * Stand-in for AMap location's AMapLocationClient: hands on the Android LocationManager's last known location
 * (and, unless one fix is asked for, its updates) as AMapLocations, on the main thread. Without location
 * permission the listener gets error 12, without any known location error 13, as AMap reports them.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

public class AMapLocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(located(location));
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                // With one fix asked for, no fresh fix is requested here: only the newest
                // last-known location is handed on, whereas AMap's client locates anew.
                if (!option.isOnceLocation()) {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            deliver(failed(12, "location permission missing"));
            return;
        }
        deliver(last != null ? located(last) : failed(13, "no location available"));
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation located(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        PlaceList.Entry place = PlaceList.nearest(location.getLatitude(), location.getLongitude());
        // Province and city are the same fixed values for every fix, and only the district follows
        // the nearest place-list entry, while AMap's client fills all three from its own address
        // lookup.
        aMapLocation.province = PlaceList.PROVINCE;
        aMapLocation.city = PlaceList.CITY;
        aMapLocation.district = place.district;
        return aMapLocation;
    }

    private AMapLocation failed(int errorCode, String errorInfo) {
        AMapLocation aMapLocation = new AMapLocation("lbs");
        aMapLocation.errorCode = errorCode;
        aMapLocation.errorInfo = errorInfo;
        return aMapLocation;
    }

    private void deliver(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
