/* Stand-in for the Google Mobile Ads SDK (not served here): only what the app calls. Every load answers "no fill". */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
