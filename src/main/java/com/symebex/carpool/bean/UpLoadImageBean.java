/*
 * Read-only upload result: an int id plus path, extra_info and filepath_o strings. PostPicBean has
 * setters for the first three.
 */
package com.symebex.carpool.bean;

/**
 * 上传附件的返回，filepath_o 为原图地址
 */
public class UpLoadImageBean {
    private int id;
    private String path;
    private String extra_info;
    private String filepath_o;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public String getFilepath_o() {
        return filepath_o;
    }
}
