/*
 * Write-only location record: city, addressid and addressname strings plus latitude and longitude
 * doubles. There are no getters, so the values can only be read by reflection, as json serializers
 * do.
 */
package com.symebex.carpool.bean;

/**
 * 发布行程的起点或终点，转成 json 提交
 */
public class SeatBean {
    private String city;
    private String addressid;
    private String addressname;
    private double latitude;
    private double longitude;

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
