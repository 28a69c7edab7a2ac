/*
 * Holds a list of prize entries. Each entry is a read-only record of identity, publication number,
 * name, description, images, price, two counts and a status code. The outer wrapper is not
 * Serializable but each entry is, so one entry can be serialized on its own.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖奖品列表
 */
public class ListWaitBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * status 0/1/2 可购买，-1 未开始，-2 已下架，-3 开奖中，-4 已开奖
     */
    public static class ListBean implements Serializable {
        private int id;
        private String identity;
        private String publication_number;
        private String name;
        private String desc;
        private String images;
        private int price;
        private int total_count;
        private int real_count;
        private int status;

        public int getId() {
            return id;
        }

        public String getIdentity() {
            return identity;
        }

        public String getPublication_number() {
            return publication_number;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImages() {
            return images;
        }

        public int getPrice() {
            return price;
        }

        public int getTotal_count() {
            return total_count;
        }

        public int getReal_count() {
            return real_count;
        }

        /**
         * Returns the raw code as received, without checking it against the listed values, so an
         * unlisted code passes through unchanged.
         */
        public int getStatus() {
            return status;
        }
    }
}
