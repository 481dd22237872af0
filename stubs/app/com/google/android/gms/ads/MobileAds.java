/* Stand-in for the Google Mobile Ads SDK (not served here): only what the app calls. Every load answers "no fill". */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * This body is empty, while the SDK sets itself up here before any ad loads.
     */
    public static void initialize(Context context) {
    }

    /** No ad is ever served, so no test device needs telling apart. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
