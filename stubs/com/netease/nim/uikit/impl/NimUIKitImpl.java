/*
 * Stand-in for the NetEase UIKit's NimUIKitImpl: its image loader. No avatar is loaded from the NIM
 * server (see HeadImageView), so there is no image cache to build.
 */
package com.netease.nim.uikit.impl;

public class NimUIKitImpl {
    private static final ImageLoaderKit imageLoaderKit = new ImageLoaderKit();

    public static ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }

    public static class ImageLoaderKit {
        public void buildImageCache() {
        }
    }
}
