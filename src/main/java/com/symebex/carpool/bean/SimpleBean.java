/*
 * Serializable result with code, desc and date; toBase copies only code and desc into a new
 * BaseBean, dropping date.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;

/**
 * 简略结果
 */

public class SimpleBean implements Serializable{
    private int code;
    private String desc;
    private String date;

    public BaseBean toBase() {
        BaseBean base = new BaseBean<>();
        base.code = this.code;
        base.desc = this.desc;
        return base;
    }
}
