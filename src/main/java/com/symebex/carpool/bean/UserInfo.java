/*
 * Serializable, read-only statistics: total carbon and total distance as doubles. It also holds
 * ints for this month's passenger and driver trip counts and rankings, plus seatsonlovewall and
 * seats_ranking.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;

/**
 * 用户的拼车统计：本月次数、排名，累计减碳和里程
 */
public class UserInfo implements Serializable {
    private double total_carbon;
    private double total_distance;
    private int passenger_trips_month;
    /**
     * A missing ranking reads as the int default 0.
     */
    private int passenger_ranking_month;
    private int driver_trips_month;
    private int driver_ranking_month;
    private int seatsonlovewall;
    private int seats_ranking;

    public double getTotal_carbon() {
        return total_carbon;
    }

    public double getTotal_distance() {
        return total_distance;
    }

    public int getPassenger_trips_month() {
        return passenger_trips_month;
    }

    public int getPassenger_ranking_month() {
        return passenger_ranking_month;
    }

    public int getDriver_trips_month() {
        return driver_trips_month;
    }

    public int getDriver_ranking_month() {
        return driver_ranking_month;
    }

    public int getSeatsonlovewall() {
        return seatsonlovewall;
    }

    public int getSeats_ranking() {
        return seats_ranking;
    }
}
