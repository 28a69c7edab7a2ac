package com.symebex.carpool.bean;

/**
 * 同 BaseBean 的结构，非 0 的 code 只取 desc 作为提示
 */
public class BaseBeanMessageBean<T> {
    public int code;
    private String desc;
    private T data;

    public String getDesc() {
        return desc;
    }
}
