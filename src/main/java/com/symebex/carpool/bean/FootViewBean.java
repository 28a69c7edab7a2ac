/*
 * Mutable view record whose count and last_time can both be overwritten; last_time stays a raw
 * string and is not parsed here.
 */
package com.symebex.carpool.bean;

/**
 * 浏览记录：次数和最后浏览时间
 */
public class FootViewBean {
    private int count;
    private String last_time;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }
}
