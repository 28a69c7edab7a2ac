/*
 * Read-only order result pairing a numeric id with a string uuid.
 */
package com.symebex.carpool.bean;

/**
 * 下单返回的订单 id 和订单号
 */
public class CreatOrderBean {
    private int id;
    private String uuid;

    public int getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }
}
