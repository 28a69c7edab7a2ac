/*
 * Adapts Glide to the album library's loader interface, loading either a picked file or a plain
 * path into an ImageView.
 */
package com.symebex.carpool.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

/**
 * 图片加载器
 */
class AlbumImageLoader : AlbumLoader {

    override fun load(imageView: ImageView, file: AlbumFile?) {
        // A null file gives a null path.
        load(imageView, file?.path)
    }

    override fun load(imageView: ImageView, path: String?) {
        Glide.with(imageView.context).load(path).into(imageView)
    }

}
