/*
 * Loads an image URL as a bitmap into the browser's ImageView with Glide, serving as
 * MNImageBrowser's ImageEngine. loadImage builds the request, applies fit-center scaling and the
 * placeholder and error drawables, and attaches a listener that hides the progress view when
 * loading ends, whether it succeeds or fails. Only then does it start the load into the target
 * view.
 */
package com.dalroria.lib.common.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.maning.imagebrowserlibrary.ImageEngine;
import com.dalroria.chargingshow.R;

public class GlideImageLoader implements ImageEngine {
    @Override
    public void loadImage(Context context, String url, ImageView iv, final View progressView) {
        RequestBuilder<Bitmap> asBitmap = Glide.with(context)
                .asBitmap();
        asBitmap.load(url);


        RequestBuilder<Bitmap> request = asBitmap.apply(new RequestOptions()
                .fitCenter()
                .error(R.drawable.iv_bad_look)
                .placeholder(R.drawable.app_video_center_bg));
        // Each callback returns false, so Glide still sets the bitmap or the error drawable on the
        // target itself; the listener only hides the progress view.
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                progressView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady
                    (Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                     boolean isFirstResource) {

                progressView.setVisibility(View.GONE);
                return false;
            }
        });

        // into starts the request and replaces any earlier load bound to the same ImageView, so a
        // reused view shows only the latest image.
        request.into(iv);
    }
}
