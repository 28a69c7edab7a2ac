/*
 * Serializable wrapper around a list of CarbonRankingBean entries, each holding an id, a month
 * label, a trip count and a carbon figure. The list is null until setCarbon_ranking runs, and its
 * reference is stored and returned unchanged.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

public class CoAccountBean implements Serializable{


    private List<CarbonRankingBean> carbon_ranking;

    public List<CarbonRankingBean> getCarbon_ranking() {
        return carbon_ranking;
    }

    public void setCarbon_ranking(List<CarbonRankingBean> carbon_ranking) {
        this.carbon_ranking = carbon_ranking;
    }

    /**
     * A static nested class, so entries can be created and serialized without any CoAccountBean
     * instance.
     */
    public static class CarbonRankingBean implements Serializable{
        /**
         * id : 1
         * event_month : 2018-12
         * trips_number : 3
         * carbon : 300
         */

        private String id;
        /**
         * event_month is kept as text, so sorting or parsing it is left to callers.
         */
        private String event_month;
        private int trips_number;
        private int carbon;




        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEvent_month() {
            return event_month;
        }

        public void setEvent_month(String event_month) {
            this.event_month = event_month;
        }

        public int getTrips_number() {
            return trips_number;
        }

        public void setTrips_number(int trips_number) {
            this.trips_number = trips_number;
        }

        public int getCarbon() {
            return carbon;
        }

        public void setCarbon(int carbon) {
            this.carbon = carbon;
        }
    }
}
