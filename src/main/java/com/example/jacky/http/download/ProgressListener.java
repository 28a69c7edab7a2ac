package com.example.jacky.http.download;

import com.example.jacky.http.model.Progress;

/**
 * ProgressListener<T> 下载中各个阶段的抽象
 *
 * @param <T> 当使用该下载器用于文件下载的时候是 File 表示下载操作完成后的文件对象
 */
public interface ProgressListener<T> {

    /**
     * 任务开始执行的时候会回调该方法
     *
     * @param progress 当前的下载状态
     */
    void onStart(Progress progress);

    /**
     * 任务下载中回调该方法
     *
     * @param progress 当前的下载状态
     */
    void onProgress(Progress progress);

    /**
     * 任务错误时候回调该方法
     *
     * @param progress 当前的下载状态
     */
    void onError(Progress progress);

    /**
     * 任务结束时候回调该方法
     *
     * @param t        最终的文件对象，可能有多种形式
     * @param progress 当前的下载状态
     */
    void onFinish(T t, Progress progress);

    /**
     * 取消该任务时候回调该方法
     *
     * @param progress 当前的下载状态
     */
    void onRemove(Progress progress);
}
