/*
 * Holds the original and thumbnail URLs for one preview image; each URL is null until its setter
 * is called, and the getters return it unchanged.
 */
package com.example.jacky.utils.picvisit.bean;

/**
 * 预览的一张图：原图和缩略图地址
 */
public class ImageInfo {

    private String originUrl;
    private String thumbnailUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
