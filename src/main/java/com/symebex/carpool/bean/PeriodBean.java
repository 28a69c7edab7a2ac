/*
 * Read-only list of number strings.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * 本期已购买的号码
 */
public class PeriodBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
