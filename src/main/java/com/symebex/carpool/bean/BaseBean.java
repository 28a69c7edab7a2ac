/*
 * Generic reply envelope; T is the payload type, and the fields are public as well as readable
 * through getters.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;

/**
 * 服务器返回的统一结构 {code, desc, data}，code 为 0 时成功
 */
public class BaseBean<T> implements Serializable {
    public int code;
    public String desc;
    public T data;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }
}
