/*
 * Read-only list of check results; both the wrapper and each item are Serializable, so either can
 * be passed whole between screens.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 行程结束后的合规检查，code 为 0 表示通过
 */
public class CheckResultBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * Nothing here tests code, so callers compare it with 0 themselves and show message or
         * message_vi when it fails.
         */
        private int code;
        private String message;
        private String message_vi;
        private int passengers_id;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getMessage_vi() {
            return message_vi;
        }

        public int getPassengers_id() {
            return passengers_id;
        }
    }
}
