/*
 * Mutable picture record with an int id plus path and extra_info strings. These are the same three
 * fields as UpLoadImageBean minus filepath_o, so an upload result can be copied across.
 */
package com.symebex.carpool.bean;

/**
 * 发布闲置时已上传的图片，转成 json 提交
 */
public class PostPicBean {
    private int id;
    private String path;
    private String extra_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }
}
