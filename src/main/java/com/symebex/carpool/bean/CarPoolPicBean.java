/*
 * Read-only banner model in which each ListsBean pairs an image and a title with a link that
 * link_type says how to open.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * 发现页顶部轮播图，link_type 1 为网页，2 为 App 内页面
 */
public class CarPoolPicBean {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String title;
        private String image;
        private String link;
        /**
         * An int rather than an enum, so values other than 1 and 2 pass through unchanged and
         * callers must handle them.
         */
        private int link_type;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public int getLink_type() {
            return link_type;
        }
    }
}
