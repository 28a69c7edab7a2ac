/*
 * Read-only result holding one identifier string; it has no setter.
 */
package com.symebex.carpool.bean;

/**
 * 微信绑定返回的 open id
 */
public class BindingBean {
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }
}
