/*
 * Stand-in for the Getui push SDK's Tag: a tag a client is pushed to by.
 */
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
