/*
 * Mutable Serializable record of one access session: type, start and end times, platform, os and
 * device strings, and a list of history entries, each with nid, count and time. Every field has a
 * getter and a setter and there is no constructor, so callers build the record field by field.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录访问记录，时间以秒计，以 "reportMonitor" 缓存并上报
 */
public class MonitorBean implements Serializable {
    private String type;
    /**
     * start_time and end_time share one unit, so their difference is the session length; e.g. 1060
     * - 1000 gives 60 seconds.
     */
    private long start_time;
    private long end_time;
    private String platform;
    private String os;
    private String device;
    private List<MonitorHistory> history;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public List<MonitorHistory> getHistory() {
        return history;
    }

    public void setHistory(List<MonitorHistory> history) {
        this.history = history;
    }

    /**
     * MonitorHistory is a non-static inner class, so each instance holds a reference to an
     * enclosing MonitorBean and can only be created through one, e.g. bean.new MonitorHistory().
     */
    public class MonitorHistory implements Serializable {
        private String nid;
        private int count;
        private long time;

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
