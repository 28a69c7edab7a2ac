/*
 * Read-only holder of a single int result, which is 0 until a value is assigned.
 */
package com.symebex.carpool.bean;

/**
 * 积分翻倍的结果
 */
public class GetDoublePointBean {
    private int result;

    public int getResult() {
        return result;
    }
}
