/*
 * Read-only model of a comment list in two levels: each ListBean comment carries a list of
 * ChlidCommentsBean replies. Both levels share id, content, post_time, is_delete and user, but
 * replies have no list of their own, so nesting stops at two levels.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * 评论列表，每条评论带二级回复 chlid_comments
 */
public class CarPoolCommonList {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String content;
        /**
         * post_time stays a raw string, and no date parsing happens here.
         */
        private String post_time;
        private int is_delete;
        private User user;
        private List<ChlidCommentsBean> chlid_comments;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getPost_time() {
            return post_time;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public User getUser() {
            return user;
        }

        public List<ChlidCommentsBean> getChlid_comments() {
            return chlid_comments;
        }

    /**
     * Declared inside ListBean, not directly in CarPoolCommonList, so other code names it
     * CarPoolCommonList.ListBean.ChlidCommentsBean.
     */
    public static class ChlidCommentsBean {
        private int id;
        private String content;
        private String post_time;
        private int is_delete;
        private User user;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getPost_time() {
            return post_time;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public User getUser() {
            return user;
        }
    }
    }
}
