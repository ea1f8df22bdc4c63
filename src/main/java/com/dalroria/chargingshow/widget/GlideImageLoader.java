package com.dalroria.chargingshow.widget;

import android.widget.ImageView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import com.bumptech.glide.Glide;

/**
 * Implements AlbumLoader by loading images with Glide into the given view.
 */
public class GlideImageLoader implements AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile imageInfo) {
        // Delegates to load(ImageView, String) with the string that imageInfo.getPath() returns.
        load(imageView, imageInfo.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
