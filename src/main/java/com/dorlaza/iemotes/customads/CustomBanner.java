/*
 * Turns a FrameLayout from XML into a single AdView slot. loadAd reads the type key, sizes the
 * AdView and gives it an id, adds it as a child and requests an ad. On a failed load the whole
 * frame is hidden.
 */
package com.dorlaza.iemotes.customads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ads.config.RemoteAdConfig;

/**
 * An ad slot. The remote value of the type key, "banner" or "native", picks the ad; anything else
 * hides the slot, as does a failed load.
 */
public class CustomBanner extends FrameLayout {

    /**
     * The AttributeSet constructor lets the layout inflater create the slot from XML.
     */
    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(Activity activity, String typeKey, String bannerIdKey, String nativeIdKey) {
        String type = MyApplication.getInstance().getRemoteConfigValue(activity, typeKey);
        boolean banner = type.equals("banner");
        if (!RemoteAdConfig.adsEnabled || !(banner || type.equals("native"))) {
            setVisibility(GONE);
            return;
        }
        AdView adView = new AdView(activity);
        // "native" gets a MEDIUM_RECTANGLE AdView with the native id key, not a native-format ad.
        adView.setAdSize(banner ? AdSize.BANNER : AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(RemoteAdConfig.fetchInterstitialId(activity, banner ? bannerIdKey : nativeIdKey));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                RemoteAdConfig.logAd(typeKey + " failed " + error);
                // GONE, unlike INVISIBLE, frees the slot's layout space.
                setVisibility(GONE);
            }
        });
        addView(adView);
        adView.loadAd(new RemoteAdConfig().buildAdRequest());
    }
}
