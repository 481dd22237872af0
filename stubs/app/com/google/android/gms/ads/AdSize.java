/* Stand-in for the Google Mobile Ads SDK (not served here): only what the app calls. Every load answers "no fill". */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Here a size holds no width or height, while in the SDK BANNER is 320x50 dp and
     * MEDIUM_RECTANGLE is 300x250 dp.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
