/*
 * Read-only record of a past trip: a place id, address text and coordinates for each end, plus the
 * seat count.
 */
package com.symebex.carpool.bean;

/**
 * 历史行程的起终点，用于快速发布
 */
public class HistoryTripBean {
    /**
     * Each end is described twice, by a numeric place id and by address and coordinates; nothing
     * here checks that the two agree.
     */
    private int startpid;
    private int endpid;
    private String from_address;
    /**
     * Latitude and longitude are stored separately, so each point is rebuilt from a matching pair,
     * such as from_latitude with from_longitude.
     */
    private double from_latitude;
    private double from_longitude;
    private String to_address;
    private double to_latitude;
    private double to_longitude;
    private int seat_count;

    public int getStartpid() {
        return startpid;
    }

    public int getEndpid() {
        return endpid;
    }

    public String getFrom_address() {
        return from_address;
    }

    public double getFrom_latitude() {
        return from_latitude;
    }

    public double getFrom_longitude() {
        return from_longitude;
    }

    public String getTo_address() {
        return to_address;
    }

    public double getTo_latitude() {
        return to_latitude;
    }

    public double getTo_longitude() {
        return to_longitude;
    }

    public int getSeat_count() {
        return seat_count;
    }
}
