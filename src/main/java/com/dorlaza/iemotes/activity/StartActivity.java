/*
 * Both buttons share one path. showInterstitialThenOpen records the target in nextScreen and asks
 * AdHelper for an interstitial, and the listener opens that target on close or on failure.
 * openNextScreen and onBackPressed both finish this activity, so it never stays beneath the next
 * screen.
 */
package com.dorlaza.iemotes.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.customads.CustomBanner;

import app.ads.config.AdHelper;
import app.ads.config.RemoteAdConfig;
import app.emote.core.util.AdUtils;

/**
 * The launcher. Start opens the game menu and My Creation the saved videos, each after an
 * interstitial closes or fails; back asks whether to exit.
 */
public class StartActivity extends AppCompatActivity {

    public AdHelper interstitialAd;
    /**
     * The screen to open once the interstitial is gone.
     */
    public Class<?> nextScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mobile Ads starts before the two ad slots request ads.
        AdUtils.initAds(this);
        setContentView(R.layout.activity_start);
        ((CustomBanner) findViewById(R.id.customBanner)).loadAd(this, RemoteAdConfig.startBannerType, RemoteAdConfig.startBannerId, RemoteAdConfig.startNativeId);
        ((CustomBanner) findViewById(R.id.customNative)).loadAd(this, RemoteAdConfig.startNativeType, RemoteAdConfig.startBannerId, RemoteAdConfig.startNativeId);

        interstitialAd = new AdHelper(this);
        // Closed and failed lead to the same place, so navigation happens whether or not an ad was
        // shown; onAdOpened keeps its empty default.
        interstitialAd.setListener(new AdHelper.AdListener() {
            @Override
            public void onAdClosed() {
                openNextScreen();
            }

            @Override
            public void onAdFailed() {
                openNextScreen();
            }
        });
        findViewById(R.id.btnStart).setOnClickListener(v -> showInterstitialThenOpen(EmotessMenuActivity.class));
        findViewById(R.id.btnMyCreation).setOnClickListener(v -> showInterstitialThenOpen(MyCreationActivity.class));
    }

    public final void showInterstitialThenOpen(Class<?> screen) {
        // Set before the request, because with ads off the listener fires inside showInterstitial
        // and reads nextScreen at once.
        nextScreen = screen;
        interstitialAd.showInterstitial(RemoteAdConfig.startInterAdOnOff, RemoteAdConfig.startInterId);
    }

    public final void openNextScreen() {
        startActivity(new Intent(this, nextScreen));
        // finish removes the start screen, so back from the next screen does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back hands over to ExitActivity and closes this screen instead of leaving the app
        // directly.
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
