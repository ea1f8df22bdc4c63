/* Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary, AndroidX V1.2.5X API), which no registry here serves: a small full-screen image browser for the calls this app makes. */
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** Loads one image of the browser; progressView is shown until the engine hides it. */
public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
