/*
 * Read-only holder of one image path, taken from an item of a json array.
 */
package com.symebex.carpool.bean;

/**
 * 闲置图片 json 数组里的一项
 */
public class ImgPath {
    private String path;

    public String getPath() {
        return path;
    }
}
