/*
 * Mirrors part of a Google Directions reply: each route has legs, each leg has a distance and a
 * duration, and each route has an overview polyline. Every type has a default constructor and a
 * setter for each field, so the parser can fill the fields by reflection.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * Google Directions 的返回（fastjson 解析，需要 setter）
 */
public class GoogleMapRoadLineBean {
    private List<RoutesBean> routes;

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RoutesBean> routes) {
        this.routes = routes;
    }

    public static class RoutesBean {
        private List<LegsBean> legs;
        /**
         * The field keeps the snake_case JSON key as its name, so the setter name matches the key.
         */
        private PolylineBean overview_polyline;

        public List<LegsBean> getLegs() {
            return legs;
        }

        public void setLegs(List<LegsBean> legs) {
            this.legs = legs;
        }

        public PolylineBean getOverview_polyline() {
            return overview_polyline;
        }

        public void setOverview_polyline(PolylineBean overview_polyline) {
            this.overview_polyline = overview_polyline;
        }
    }

    /**
     * distance 单位米，duration 单位秒
     */
    public static class LegsBean {
        /**
         * distance and duration share ValueBean, so both are read through getValue and differ only
         * in unit.
         */
        private ValueBean distance;
        private ValueBean duration;

        public ValueBean getDistance() {
            return distance;
        }

        public void setDistance(ValueBean distance) {
            this.distance = distance;
        }

        public ValueBean getDuration() {
            return duration;
        }

        public void setDuration(ValueBean duration) {
            this.duration = duration;
        }
    }

    public static class ValueBean {
        /**
         * A route with several legs gets its total by adding each leg's value; for example, 1200 m
         * plus 800 m gives 2000 m.
         */
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class PolylineBean {
        /**
         * Holds the route in Google's encoded polyline format, which must be decoded into
         * coordinates before the route can be drawn.
         */
        private String points;

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }
    }
}
