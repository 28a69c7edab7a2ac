/*
 * Read-only login result that bundles a User, a token string, an Integral account and a code
 * string, with getters only.
 */
package com.symebex.carpool.bean;

/**
 * 登录返回：用户、token、积分账户；微信首次登录（10002）时带回 code
 */
public class LoginData {
    private User user;
    private String token;
    private Integral integral;
    private String code;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public Integral getIntegral() {
        return integral;
    }

    public String getCode() {
        return code;
    }
}
