/*
 * Offers three game choices, each opened after an interstitial ad. A button press records a code,
 * 101, 102 or 103, in selectedOption and shows the ad. When the ad closes or fails, onAdDone calls
 * openSelectedGame, which maps the code to FNITEActivity, EmoteThumbListActivity or PUBGActivity
 * and finishes this menu. Back sets a dismissal callback that goes to StartActivity, then shows
 * the ad.
 */
package com.dorlaza.iemotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.customads.CustomBanner;
import com.dorlaza.iemotes.fnite.activity.FNITEActivity;
import com.dorlaza.iemotes.pubg.activity.PUBGActivity;

import app.ads.config.AdHelper;
import app.ads.config.RemoteAdConfig;

public class EmotessMenuActivity extends AppCompatActivity {

    public Button ffireButton;
    public Button fniteButton;
    public Button pubgButton;
    /**
     * Stays 0 until a button is pressed; openSelectedGame ignores any value other than 101, 102 or
     * 103, so an ad that closes with no selection opens nothing.
     */
    public int selectedOption;
    public AdHelper interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotess_menu);
        setupBannerAd();
        setupNativeAd();
        // Runs before setupClickListeners, whose handlers call interstitialAd.
        setupInterstitialAd();
        // The buttons must be found before setupClickListeners attaches listeners to them.
        bindViews();
        setupClickListeners();
    }

    public final void setupClickListeners() {
        fniteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 101;
                interstitialAd.showInterstitial(RemoteAdConfig.fniteThumbInterAdOnOff, RemoteAdConfig.fniteThumbInterId);
            }
        });
        ffireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 102;
                // Unlike the other two buttons, this one passes literal strings, the same pair
                // EmoteThumbListActivity uses to load its own interstitial.
                interstitialAd.showInterstitial("remote_emotes_thumb_inter_ad_on_off", "remote_emotes_thumb_inter_id");
            }
        });
        pubgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 103;
                interstitialAd.showInterstitial(RemoteAdConfig.emotesPubgThumbInterAdOnOff, RemoteAdConfig.emotesPubgThumbInterId);
            }
        });
    }

    public final void bindViews() {
        ffireButton = findViewById(R.id.btnFFire);
        fniteButton = findViewById(R.id.btnFnite);
        pubgButton = findViewById(R.id.btnPbg);
    }

    public final void setupBannerAd() {
        ((CustomBanner) findViewById(R.id.customBanner)).loadAd(this, RemoteAdConfig.emotesMenuBannerType, RemoteAdConfig.emotesMenuBannerId, RemoteAdConfig.emotesMenuNativeId);
    }

    public final void openEmoteThumbs() {
        startActivity(new Intent(this, EmoteThumbListActivity.class));
        finish();
    }

    public final void openFnite() {
        startActivity(new Intent(this, FNITEActivity.class));
        finish();
    }

    public final void setupInterstitialAd() {
        interstitialAd = new AdHelper(this);
        interstitialAd.load(RemoteAdConfig.emotesMenuInterAdOnOff, RemoteAdConfig.emotesMenuInterId);
        interstitialAd.setListener(new AdHelper.AdListener() {
            @Override
            public void onAdClosed() {
                onAdDone(EmotessMenuActivity.this);
            }

            @Override
            public void onAdFailed() {
                onAdDone(EmotessMenuActivity.this);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    public final void setupNativeAd() {
        ((CustomBanner) findViewById(R.id.customNative)).loadAd(this, RemoteAdConfig.emotesMenuNativeType, RemoteAdConfig.emotesMenuBannerId, RemoteAdConfig.emotesMenuNativeId);
    }

    public final void openPubg() {
        startActivity(new Intent(this, PUBGActivity.class));
        finish();
    }

    /**
     * Reached only through the ad listener after close or failure; each target finishes this menu,
     * so the menu does not stay on the back stack behind the game.
     */
    public final void openSelectedGame() {
        if (this.selectedOption == 101) {
            openFnite();
        } else if (this.selectedOption == 102) {
            openEmoteThumbs();
        } else if (this.selectedOption == 103) {
            openPubg();
        }
    }

    @Override
    public void onBackPressed() {
        // Dismissal starts StartActivity directly instead of letting the system pop the back
        // stack.
        interstitialAd.setCallback(new AdHelper.AdCallback() {
            @Override
            public void onAdDismissed() {
                startActivity(new Intent(EmotessMenuActivity.this, StartActivity.class));
                finish();
            }
        });
        interstitialAd.show();
    }

    public static void onAdDone(EmotessMenuActivity emotessMenuActivity) {
        emotessMenuActivity.openSelectedGame();
    }
}
