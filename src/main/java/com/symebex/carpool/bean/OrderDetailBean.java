/*
 * Serializable order detail with an int id, a uuid string, an int status and a list of content
 * items, each with name, count and desc. Setters exist for id, uuid and content, and for an item's
 * name and count. status and desc have no setters, so in this code those two are read-only.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情，status 0 待兑换，1 已兑换，-1 已取消
 */
public class OrderDetailBean implements Serializable {
    private int id;
    private String uuid;
    private int status;
    private List<ContentBean> content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {
        private String name;
        private int count;
        private String desc;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDesc() {
            return desc;
        }
    }
}
