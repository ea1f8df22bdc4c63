/* Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary, AndroidX V1.2.5X API), which no registry here serves: a small full-screen image browser for the calls this app makes. */
package com.maning.imagebrowserlibrary.model;

/** Option values of the browser. */
public class ImageBrowserConfig {

    /** How pages move when swiping. */
    public enum TransformType {
        Transform_Default
    }

    /** How the position is shown. */
    public enum IndicatorType {
        Indicator_Number
    }

    /** Orientation of the browser screen. */
    public enum ScreenOrientationType {
        Screenorientation_Default
    }
}
