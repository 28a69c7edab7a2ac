/*
 * Replacement of AMap search's RegeocodeAddress: the address of a place of stubs' place list.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PlaceList;

public class RegeocodeAddress {
    private final PlaceList.Entry place;

    RegeocodeAddress(PlaceList.Entry place) {
        this.place = place;
    }

    public String getFormatAddress() {
        return place.formatAddress();
    }

    public String getProvince() {
        return PlaceList.PROVINCE;
    }

    public String getCity() {
        return PlaceList.CITY;
    }

    public String getCityCode() {
        return PlaceList.CITY_CODE;
    }

    public String getDistrict() {
        return place.district;
    }
}
