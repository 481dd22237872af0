/* Stand-in for the Google Mobile Ads SDK (not served here): only what the app calls. Every load answers "no fill". */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener callback = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    /** Size and unit would pick the ad; none is ever served, so neither is kept. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        callback = adListener;
    }

    /**
     * The SDK throws if the ad size or unit id is unset; this stub checks neither.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")));
    }
}
