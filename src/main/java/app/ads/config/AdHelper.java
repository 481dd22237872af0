/*
 * Wraps interstitial ads in two flows that share the gate in request. load keeps a loaded ad in
 * loadedAd for a later show, which reports to callback. showInterstitial shows the ad as soon as
 * its load returns and reports to listener. With ads off, showInterstitial reports onAdFailed at
 * once, and load stores nothing, so a later show goes straight to the callback.
 */
package app.ads.config;

import android.app.Activity;

import com.dorlaza.iemotes.customads.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Interstitials. load preloads the ad that show shows, and the callback hears when it is gone;
 * showInterstitial loads an ad and shows it at once, and the listener hears how that went. Ads
 * are on when RemoteAdConfig.adsEnabled is set and the on/off key's remote value is "on".
 */
public class AdHelper {

    /**
     * Told when a stored ad is dismissed, fails to show, or was missing at show time, so the
     * caller goes on the same way in all three cases.
     */
    public interface AdCallback {
        void onAdDismissed();
    }

    /**
     * Every hook defaults to doing nothing, so callers override only what they need; onAdLoaded
     * serves load, the other hooks the showInterstitial flow.
     */
    public abstract static class AdListener {
        public void onAdLoaded() {
        }

        public void onAdOpened() {
        }

        public void onAdClosed() {
        }

        public void onAdFailed() {
        }
    }

    private final Activity activity;
    private InterstitialAd loadedAd;
    private AdCallback callback;
    /**
     * Starts as a no-op listener, so events that arrive before setListener are dropped rather than
     * failing.
     */
    private AdListener listener = new AdListener() {
    };

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load(String onOffKey, String idKey) {
        request(onOffKey, idKey, false);
    }

    public void showInterstitial(String onOffKey, String idKey) {
        request(onOffKey, idKey, true);
    }

    /**
     * Shows the ad that load got; the callback runs once it closes, or at once when there is none.
     */
    public void show() {
        // Taking and clearing loadedAd first means each stored ad shows at most once; a second
        // show with no new load calls the callback at once. The callback must be set before show.
        InterstitialAd ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            callback.onAdDismissed();
            return;
        }
        // The hooks are attached before ad.show so that neither dismissal nor failure is missed.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onAdDismissed();
            }
        });
        ad.show(activity);
    }

    private void request(String onOffKey, String idKey, final boolean showNow) {
        // A missing remote value reads as empty and counts as off. Only the show-now path tells
        // the listener; a load while ads are off leaves loadedAd as it was.
        if (!RemoteAdConfig.adsEnabled || !MyApplication.getInstance().getRemoteConfigValue(activity, onOffKey).equals("on")) {
            if (showNow) {
                listener.onAdFailed();
            }
            return;
        }
        // The result arrives later through this callback; the captured showNow flag lets one
        // callback serve both flows.
        InterstitialAd.load(activity, RemoteAdConfig.fetchInterstitialId(activity, idKey), new RemoteAdConfig().buildAdRequest(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        if (showNow) {
                            showNow(ad);
                        } else {
                            loadedAd = ad;
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A failed preload tells no one and leaves loadedAd unchanged, so show
                        // later finds either nothing or an older ad and goes on.
                        RemoteAdConfig.logAd(idKey + " failed " + error);
                        if (showNow) {
                            listener.onAdFailed();
                        }
                    }
                });
    }

    /**
     * The listener hears onAdOpened when the ad appears and onAdClosed on dismissal, or only
     * onAdFailed when it cannot show; StartActivity treats closed and failed alike.
     */
    private void showNow(InterstitialAd ad) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                listener.onAdOpened();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                listener.onAdFailed();
            }
        });
        ad.show(activity);
    }
}
