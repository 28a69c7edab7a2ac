/*
 * A file download listener that carries a tag identifying its download task.
 */
package com.example.jacky.http.download.download;

import com.example.jacky.http.download.ProgressListener;

import java.io.File;

/**
 * 可以对下载的ProgressListener的简单封装
 */
public abstract class DownloadListener implements ProgressListener<File> {

    /**
     * 对应的下载Tag标签
     */
    public final Object tag;

    /**
     * The tag is final and fixed at construction.
     */
    public DownloadListener(Object tag) {
        this.tag = tag;
    }
}
