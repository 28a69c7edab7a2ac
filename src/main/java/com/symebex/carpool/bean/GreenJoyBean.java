/*
 * Serializable list of listings with a pageToken. Each ListBean holds text fields, a
 * StatisticalBean with like and view counts, and the posting User. status is the only field with a
 * setter, so one listing can be marked in place without a reload.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 闲置列表（我的发布、我的收藏）
 */
public class GreenJoyBean implements Serializable {
    private List<ListBean> list;
    private String pageToken;

    public List<ListBean> getList() {
        return list;
    }

    public String getPageToken() {
        return pageToken;
    }

    /**
     * is_seller 0 为求购；status -1 为已售出；images 为图片的 json 数组
     */
    public static class ListBean implements Serializable {
        private int id;
        private String title;
        private String desc;
        private String images;
        private String location;
        private String post_time;
        /**
         * polish_time is a second raw timestamp string next to post_time; neither is parsed here.
         */
        private String polish_time;
        /**
         * price and price_str are both strings, so no arithmetic happens here, and price must be
         * parsed before amounts are compared.
         */
        private String price;
        private String price_str;
        /**
         * A primitive int, so a missing value reads as 0, the same as a want-to-buy post;
         * GreenJoyBeanV2 uses Integer so the two cases can be told apart.
         */
        private int is_seller;
        private int status;
        private StatisticalBean statistical;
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

        public String getLocation() {
            return location;
        }

        public String getPost_time() {
            return post_time;
        }

        public String getPolish_time() {
            return polish_time;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_str() {
            return price_str;
        }

        public int getIs_seller() {
            return is_seller;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Lets the list update one item, for example to -1 once it is sold, without fetching it
         * again.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public StatisticalBean getStatistical() {
            return statistical;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * Must be Serializable because ListBean holds it; otherwise serializing a ListBean would throw
     * NotSerializableException.
     */
    public static class StatisticalBean implements Serializable {
        private int like_count;
        private int view_count;

        public int getLike_count() {
            return like_count;
        }

        public int getView_count() {
            return view_count;
        }
    }
}
