/*
 * Keeps one rewarded ad loading ahead of use. The constructor decides once whether ads are on and
 * starts load. The load callback fills loadedAd or sets loadFailed, and show takes the ad and
 * starts the next load on dismissal or failure. The listener must be set before show is called.
 */
package app.ads.config;

import android.app.Activity;

import com.dorlaza.iemotes.customads.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The rewarded ad before a download. It starts loading when made; show tells the listener
 * onAdClosed once the ad was watched, onAdFailed when ads are off or the load failed, and
 * onAdUnavailable while the ad is still loading.
 */
public class NativeAdHelper {

    public interface NativeAdListener {
        void onAdUnavailable();

        void onAdClosed();

        void onAdFailed();
    }

    private final Activity activity;
    private final String idKey;
    private final String fallbackIdKey;
    /**
     * Fixed at construction, so later remote config changes do not reach this instance.
     */
    private final boolean adsOn;
    private RewardedAd loadedAd;
    private boolean loadFailed;
    private NativeAdListener listener;

    public NativeAdHelper(Activity activity, String onOffKey, String idKey, String fallbackIdKey) {
        this.activity = activity;
        this.idKey = idKey;
        this.fallbackIdKey = fallbackIdKey;
        adsOn = RemoteAdConfig.adsEnabled && MyApplication.getInstance().getRemoteConfigValue(activity, onOffKey).equals("on");
        if (adsOn) {
            load();
        }
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    private void load() {
        // Cleared at every load and set only by its callback, so it describes the latest attempt;
        // while that attempt is pending, loadedAd is null and loadFailed false, which show reports
        // as unavailable.
        loadFailed = false;
        String id = RemoteAdConfig.fetchInterstitialId(activity, idKey);
        // An empty id from the first key falls back to the second key.
        if (id.isEmpty()) {
            id = RemoteAdConfig.fetchInterstitialId(activity, fallbackIdKey);
        }
        RewardedAd.load(activity, id, new RemoteAdConfig().buildAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loadedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                RemoteAdConfig.logAd(idKey + " failed " + error);
                loadFailed = true;
            }
        });
    }

    public void show() {
        // Off or failed is checked before still-loading, so a failed load is never reported as
        // unavailable.
        if (!adsOn || loadFailed) {
            listener.onAdFailed();
            return;
        }
        RewardedAd ad = loadedAd;
        if (ad == null) {
            listener.onAdUnavailable();
            return;
        }
        // Cleared before showing so the same ad cannot be shown twice.
        loadedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The next ad starts loading before the listener runs, so a load is already
                // pending when the listener reacts.
                load();
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                load();
                listener.onAdFailed();
            }
        });
        // The reward callback is empty, so the listener is driven by dismissal alone.
        ad.show(activity, rewardItem -> {
        });
    }
}
