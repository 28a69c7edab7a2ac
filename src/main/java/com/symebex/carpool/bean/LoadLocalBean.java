/*
 * Wraps the current-trip response: a list of info entries, each carrying only a string info_id.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * 当前行程，info_id 为 "0" 时没有进行中的行程
 */
public class LoadLocalBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String info_id;

        public String getInfo_id() {
            return info_id;
        }
    }
}
