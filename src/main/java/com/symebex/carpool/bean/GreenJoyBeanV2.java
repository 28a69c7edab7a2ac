/*
 * Read-only list of listings with a pageToken. Its items are lighter than GreenJoyBean's, with no
 * location, price, status or counts beyond price_str, and the class is not Serializable.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * 闲置首页列表
 */
public class GreenJoyBeanV2 {
    private List<ListBean> list;
    private String pageToken;

    public List<ListBean> getList() {
        return list;
    }

    public String getPageToken() {
        return pageToken;
    }

    /**
     * is_seller 0 为求购，可能为空
     */
    public static class ListBean {
        private int id;
        private String title;
        private String desc;
        private String images;
        private String post_time;
        private String polish_time;
        /**
         * Boxed, so a missing value stays null. Check for null or use equals, because
         * getIs_seller() == 0 unboxes and throws NullPointerException when the value is null.
         */
        private Integer is_seller;
        private String price_str;
        private User user;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImages() {
            return images;
        }

        public String getPost_time() {
            return post_time;
        }

        public String getPolish_time() {
            return polish_time;
        }

        public Integer getIs_seller() {
            return is_seller;
        }

        public String getPrice_str() {
            return price_str;
        }

        public User getUser() {
            return user;
        }
    }
}
