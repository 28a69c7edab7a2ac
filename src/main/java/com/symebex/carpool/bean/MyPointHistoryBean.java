/*
 * One page of point records with a pageToken string. Each entry has an int reason and operand, a
 * time string, a result string, and extra_info text that stays unparsed here.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * 积分明细，extra_info 为 json 字符串（行程信息）
 */
public class MyPointHistoryBean {
    private List<ListBean> list;
    private String pageToken;

    public List<ListBean> getList() {
        return list;
    }

    public String getPageToken() {
        return pageToken;
    }

    public static class ListBean {
        private int reason;
        /**
         * operand is an int, so an entry cannot hold a fractional amount, even though PointInfo
         * keeps the balance as a double.
         */
        private int operand;
        private String time;
        private String result;
        private String extra_info;

        public int getReason() {
            return reason;
        }

        public int getOperand() {
            return operand;
        }

        public String getTime() {
            return time;
        }

        public String getResult() {
            return result;
        }

        public String getExtra_info() {
            return extra_info;
        }
    }
}
