/*
 * Serializable, read-only saved address: an int addressid; name, full address, city and district
 * strings; and latitude and longtitude doubles. The longitude field and its getter keep the
 * longtitude spelling, and that spelling is the name any reflection-based mapping sees.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;

/**
 * 我的常用地址
 */
public class SiteListBean implements Serializable {
    private int addressid;
    private String addressname;
    private String address;
    private String city;
    private String district;
    private double latitude;
    private double longtitude;

    public int getAddressid() {
        return addressid;
    }

    public String getAddressname() {
        return addressname;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }
}
