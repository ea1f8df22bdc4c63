/* Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary, AndroidX V1.2.5X API), which no registry here serves: a small full-screen image browser for the calls this app makes. */
package com.maning.imagebrowserlibrary.listeners;

/** Called with the zero-based position of the page that became current. */
public interface OnPageChangeListener {

    void onPageSelected(int position);
}
