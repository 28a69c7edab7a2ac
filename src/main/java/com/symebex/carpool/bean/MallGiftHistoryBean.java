/*
 * One page of exchange orders: a list of entries plus a pageToken string returned alongside the
 * page, with read-only getters.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * 兑换订单列表
 */
public class MallGiftHistoryBean {
    private List<ListBean> list;
    private String pageToken;

    public List<ListBean> getList() {
        return list;
    }

    public String getPageToken() {
        return pageToken;
    }

    public static class ListBean {
        private int id;
        private String uuid;
        private String creation_time;
        /**
         * status is the raw int code; this class defines no meaning for its values.
         */
        private int status;

        public int getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getCreation_time() {
            return creation_time;
        }

        public int getStatus() {
            return status;
        }
    }
}
