/*
 * Holds a points-mall account as it comes back from the server: a token string and a nested user
 * with an int id and an account string. Both classes are Serializable and have getters only.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;

/**
 * 积分商城账户，登录后以 "Integral" 缓存
 */
public class Integral implements Serializable {
    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean implements Serializable {
        private int id;
        private String carpool_account;

        public int getId() {
            return id;
        }

        public String getCarpool_account() {
            return carpool_account;
        }
    }
}
