/*
 * Read-only holder for a single balance stored as a double.
 */
package com.symebex.carpool.bean;

/**
 * 积分余额
 */
public class PointInfo {
    private double balance;

    public double getBalance() {
        return balance;
    }
}
