/*
 * Serializable pair of strings, im_id and im_md5password, each read and written only through a
 * plain getter and setter with no checks or transformation.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;

public class ImResetBean implements Serializable {
    private String im_id;
    private String im_md5password;

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public String getIm_md5password() {
        return im_md5password;
    }

    public void setIm_md5password(String im_md5password) {
        this.im_md5password = im_md5password;
    }
}
