/* Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary, AndroidX V1.2.5X API), which no registry here serves: a small full-screen image browser for the calls this app makes. */
package com.maning.imagebrowserlibrary.listeners;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

/** Called when an image of the browser is long-clicked. */
public interface OnLongClickListener {

    void onLongClick(FragmentActivity activity, ImageView view, int position, String url);
}
