/*
 * Holds image preview options in one shared instance: callers chain the setters, then start()
 * opens ImagePreviewActivity, which reads the list, start index and flags back through
 * getInstance(). Because the instance lives for the process and start() clears only the context,
 * options set for one preview stay in force for the next unless set again.
 */
package com.example.jacky.utils.picvisit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.jacky.utils.picvisit.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览：设置好图片列表和选项后 start() 打开 ImagePreviewActivity
 */
public class ImagePreview {

    /**
     * 加载策略，Default 显示原图（先显示缩略图）
     */
    public enum LoadStrategy {
        Default
    }

    /**
     * Created on the first getInstance() call and never replaced.
     */
    private static ImagePreview instance;

    private Context context;
    /**
     * Starts empty; setImageInfoList keeps the caller's list itself, so later changes to that list
     * show in the preview.
     */
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    /**
     * Page shown first; ImagePreviewActivity passes it to ViewPager, which clamps it into range.
     */
    private int index;
    private LoadStrategy loadStrategy = LoadStrategy.Default;
    private boolean enableDragClose;
    private boolean enableClickClose;
    private boolean showCloseButton;
    private boolean showDownButton;
    private boolean showIndicator;
    private boolean showErrorToast;
    /**
     * Drawable resource shown when an image fails to load; 0 until set.
     */
    private int errorPlaceHolder;

    /**
     * synchronized so two threads calling it first cannot create two instances.
     */
    public static synchronized ImagePreview getInstance() {
        if (instance == null) {
            instance = new ImagePreview();
        }
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    /**
     * 上下滑动关闭
     */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    /**
     * 点击图片关闭
     */
    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        this.enableClickClose = enableClickClose;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    /**
     * 显示保存图片按钮
     */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    /**
     * 显示 "当前/总数" 指示
     */
    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    /**
     * 加载失败时提示
     */
    public ImagePreview setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
        return this;
    }

    /**
     * 加载失败时显示的图
     */
    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // context must be set again before each start(), since it is cleared right after this
        // call.
        context.startActivity(intent);
        // 打开后不再持有页面
        context = null;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnableDragClose() {
        return enableDragClose;
    }

    public boolean isEnableClickClose() {
        return enableClickClose;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }
}
