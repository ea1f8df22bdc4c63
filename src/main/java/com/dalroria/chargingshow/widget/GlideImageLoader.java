package com.dalroria.chargingshow.widget;

import android.widget.ImageView;

import c.g.a.d_2;
import c.g.a.f_2;

import com.bumptech.glide.Glide;

/**
 * Implements f_2 by loading images with Glide into the given view.
 */
public class GlideImageLoader implements f_2 {
    @Override
    public void a(ImageView imageView, d_2 imageInfo) {
        // Delegates to b with the string that imageInfo.j() returns.
        b(imageView, imageInfo.j());
    }

    @Override
    public void b(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
