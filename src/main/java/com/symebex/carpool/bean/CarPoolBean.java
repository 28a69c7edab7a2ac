/*
 * Read-only wrapper around a single list of CarpoolList trip entries.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * 行程列表
 */
public class CarPoolBean {
    private List<CarpoolList> lists;

    public List<CarpoolList> getLists() {
        return lists;
    }
}
