package com.symebex.carpool.bean;

/**
 * 加密的返回 {value}，value 为 Base64 的 AES 密文
 */
public class CallBackBean {
    private String value;

    public String getValue() {
        return value;
    }
}
