/*
 * Robolectric tests of the app's ad gating, driven by remote-config defaults set through
 * AppTest.remote. They check three things. Start-screen ad slots stay hidden when their type is
 * absent, "none" or unfilled. Interstitial ids are cached in the custom_ads preferences and read
 * back when remote config lacks them. Navigation and downloads still go on when interstitial or
 * rewarded ads get no fill.
 */
package com.dorlaza.iemotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.dorlaza.iemotes.activity.EmotessMenuActivity;
import com.dorlaza.iemotes.activity.StartActivity;
import com.dorlaza.iemotes.activity.VideoPlayActivity;
import com.dorlaza.iemotes.pubg.activity.PUBGActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ads.config.NativeAdHelper;
import app.ads.config.RemoteAdConfig;
import app.emote.core.util.AdUtils;

public class AdsTest extends AppTest {


    @Test
    public void adSlotsShowOnlyForTheirRemoteTypeAndHideOnNoFill() {
        // Each type key names the ad kind its slot is asked to load.
        remote(Map.of(RemoteAdConfig.startBannerType, "banner", RemoteAdConfig.startNativeType, "native"));
        StartActivity start = start(StartActivity.class);
        for (int slot : new int[]{R.id.customBanner, R.id.customNative}) {
            ViewGroup ad = start.findViewById(slot);
            // An ad was asked for, and the slot hid on "no fill".
            assertEquals(1, ad.getChildCount());
            assertEquals(View.GONE, ad.getVisibility());
        }

        // With no key, or with a type of "none", the banner slot also stays GONE. Each case is
        // checked on a newly started activity.
        remote(Map.of());
        assertEquals(View.GONE, start(StartActivity.class).findViewById(R.id.customBanner).getVisibility());
        remote(Map.of(RemoteAdConfig.startBannerType, "none"));
        assertEquals(View.GONE, start(StartActivity.class).findViewById(R.id.customBanner).getVisibility());
    }

    @Test
    public void fetchInterstitialIdCachesTheRemoteIdAndFallsBackToIt() {
        StartActivity start = start(StartActivity.class);
        remote(Map.of(RemoteAdConfig.startInterId, "remote-id"));
        assertEquals("remote-id", RemoteAdConfig.fetchInterstitialId(start, RemoteAdConfig.startInterId));
        assertEquals("remote-id", start.getSharedPreferences("custom_ads", 0).getString(RemoteAdConfig.startInterId, null));

        // With remote config cleared, the start id comes from the cached preference. The banner id
        // was never cached, so it has no fallback and comes back empty.
        remote(Map.of());
        assertEquals("remote-id", RemoteAdConfig.fetchInterstitialId(start, RemoteAdConfig.startInterId));
        assertEquals("", RemoteAdConfig.fetchInterstitialId(start, RemoteAdConfig.startBannerId));
    }

    @Test
    public void interstitialsWithNoFillStillLeadOn() {
        remote(Map.of(RemoteAdConfig.startInterAdOnOff, "on", RemoteAdConfig.emotesMenuInterAdOnOff, "on"));
        StartActivity start = start(StartActivity.class);
        // The click does not start the menu at once. Only after the main looper runs does the
        // failed interstitial load let navigation go on.
        start.findViewById(R.id.btnStart).performClick();
        assertNull(shadowOf(start).peekNextStartedActivity());
        idle();
        EmotessMenuActivity menu = next(start, EmotessMenuActivity.class);

        // The menu's back press also goes through its own interstitial before returning to the
        // start screen.
        idle();
        menu.onBackPressed();
        next(menu, StartActivity.class);
    }

    @Test
    public void rewardedAdBeforeDownloadWaitsWhileLoadingAndNoFillStillDownloads() throws Exception {
        remote(Map.of(RemoteAdConfig.rewardedOnOff, "on"));
        PUBGActivity grid = start(PUBGActivity.class);
        tapItem(grid, R.id.rvIvList, 0, R.id.ivEmoteThumb);
        VideoPlayActivity player = next(grid, VideoPlayActivity.class);

        List<String> heard = new ArrayList<>();
        // Built directly on the player with the rewarded keys so the test can record its listener
        // calls.
        NativeAdHelper rewarded = new NativeAdHelper(player, RemoteAdConfig.rewardedOnOff, RemoteAdConfig.rewardedId, "remote_video_play_inter_id");
        rewarded.setListener(new NativeAdHelper.NativeAdListener() {
            public void onAdUnavailable() {
                heard.add("unavailable");
            }

            public void onAdClosed() {
                heard.add("closed");
            }

            public void onAdFailed() {
                heard.add("failed");
            }
        });
        // The first show comes before any load has finished and reports unavailable. After idling,
        // the load has failed, so the second show reports failed. Closed is never heard.
        rewarded.show();
        idle();
        rewarded.show();
        assertEquals(List.of("unavailable", "failed"), heard);

        // With the rewarded ad on, confirming the download still copies the file and finishes the
        // player.
        player.findViewById(R.id.btnDownload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(player::isFinishing);
        assertTrue(new File(AdUtils.videoDir, "Air Guitar.mp4").exists());
    }
}
