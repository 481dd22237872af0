/*
 * Shows a three-column grid of 64 emote thumbnails and opens the chosen emote's video after an
 * interstitial ad. loadThumbs looks up the drawable and raw resource ids for indices 0 to 63, and
 * buildThumbList fills the 64 matching display names. All three lists go into a new
 * EmoteThumbAdapter. onVideoSelected stores the position and shows the ad; when the ad closes or
 * fails, the listener calls onAdDone, and openVideoPlayActivity sends the adapter's emote list as
 * JSON, with the position, to VideoPlayActivity. Back sets a dismissal callback that returns to
 * EmotessMenuActivity, then shows the ad.
 */
package com.dorlaza.iemotes.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.customads.CustomBanner;

import app.emote.EmoteThumbs;
import app.emote.adapter.EmoteThumbAdapter;
import app.emote.model.EmoteItem;
import app.ads.config.AdHelper;
import app.emote.core.util.AdUtils;

import java.util.ArrayList;

public class EmoteThumbListActivity extends AppCompatActivity {

    /**
     * Set in bindRecyclerView and used by both onCreate and onResume, so bindRecyclerView has to
     * run before either of them touches it.
     */
    public RecyclerView thumbRecyclerView;
    public EmoteThumbAdapter thumbAdapter;
    /**
     * Only ever tested for null: it is created together with allThumbs, so a null here means
     * allThumbs has not been created yet either.
     */
    public ArrayList<EmoteItem> thumbs;
    /**
     * One ad helper is shared by video selection and back press. Its listener drives the path to
     * the video, and the callback set in onBackPressed drives the path to the menu.
     */
    public AdHelper interstitialAd;
    /**
     * Created once and refilled in place by buildThumbList; loadThumbs passes this same list
     * object to every adapter it builds.
     */
    public ArrayList<EmoteItem> allThumbs;
    /**
     * Carries the tapped position across the ad: onVideoSelected writes it, and
     * openVideoPlayActivity reads it only after the ad has closed or failed.
     */
    public int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUtils.initAds(this);
        setContentView(R.layout.activity_emote_thumb_list);

        // Must come before the layout manager and loadThumbs calls below, which both go through
        // thumbRecyclerView.
        bindRecyclerView();
        setupBannerAd();
        setupNativeAd();
        setupInterstitialAd();

        // allThumbs has to be non-null before loadThumbs runs, because buildThumbList calls clear
        // on it.
        if (this.thumbs == null) {
            this.thumbs = new ArrayList<>();
            this.allThumbs = new ArrayList<>();
        }
        // With three columns, the 64 items fill 21 full rows plus one item on a 22nd row.
        this.thumbRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // lastIndex 63 is inclusive, so this builds 64 items, indices 0 to 63, one for each of the
        // 64 names in buildThumbList.
        loadThumbs("thumb_", "video_", 63);
    }

    /**
     * Refills allThumbs, which loadThumbs builds again on each resume. Keep the order in step with
     * the resource numbering used by loadThumbs.
     */
    public final void buildThumbList() {
        // Clearing first keeps the list at exactly 64 entries however often loadThumbs runs;
        // without it, every resume would append another 64.
        allThumbs.clear();
        EmoteItem emoteItem = new EmoteItem(getString(R.string.hello));
        EmoteItem emoteItem2 = new EmoteItem(getString(R.string.why));
        EmoteItem emoteItem3 = new EmoteItem(getString(R.string.triple_kicks));
        EmoteItem emoteItem4 = new EmoteItem(getString(R.string.flowers));
        EmoteItem emoteItem5 = new EmoteItem(getString(R.string.ffwc));
        EmoteItem emoteItem6 = new EmoteItem(getString(R.string.selfie));
        EmoteItem emoteItem7 = new EmoteItem(getString(R.string.pirates));
        EmoteItem emoteItem8 = new EmoteItem(getString(R.string.top_dj));
        EmoteItem emoteItem9 = new EmoteItem(getString(R.string.power_of));
        EmoteItem emoteItem10 = new EmoteItem(getString(R.string.eat_my_dust));
        EmoteItem emoteItem11 = new EmoteItem(getString(R.string.kongfu));
        EmoteItem emoteItem12 = new EmoteItem(getString(R.string.i_heart_you));
        EmoteItem emoteItem13 = new EmoteItem(getString(R.string.tea_time));
        EmoteItem emoteItem14 = new EmoteItem(getString(R.string.doggie));
        EmoteItem emoteItem15 = new EmoteItem(getString(R.string.i_am_rich));
        EmoteItem emoteItem16 = new EmoteItem(getString(R.string.make_it_rain));
        EmoteItem emoteItem17 = new EmoteItem(getString(R.string.captain));
        EmoteItem emoteItem18 = new EmoteItem(getString(R.string.lets_go));
        EmoteItem emoteItem19 = new EmoteItem(getString(R.string.booyah));
        EmoteItem emoteItem20 = new EmoteItem(getString(R.string.i_m_saitama));
        EmoteItem emoteItem21 = new EmoteItem(getString(R.string.obliteration));
        EmoteItem emoteItem22 = new EmoteItem(getString(R.string.top_scorer));
        EmoteItem emoteItem23 = new EmoteItem(getString(R.string.lol));
        EmoteItem emoteItem24 = new EmoteItem(getString(R.string.provoke));
        EmoteItem emoteItem25 = new EmoteItem(getString(R.string.chicken));
        EmoteItem emoteItem26 = new EmoteItem(getString(R.string.shoot_dance));
        EmoteItem emoteItem27 = new EmoteItem(getString(R.string.baby_shark));
        EmoteItem emoteItem28 = new EmoteItem(getString(R.string.mummy_dance));
        EmoteItem emoteItem29 = new EmoteItem(getString(R.string.push_up));
        EmoteItem emoteItem30 = new EmoteItem(getString(R.string.shuffling));
        EmoteItem emoteItem31 = new EmoteItem(getString(R.string.dragon_fist));
        EmoteItem emoteItem32 = new EmoteItem(getString(R.string.dangerous));
        EmoteItem emoteItem33 = new EmoteItem(getString(R.string.jaguar_dance));
        EmoteItem emoteItem34 = new EmoteItem(getString(R.string.threaten));
        EmoteItem emoteItem35 = new EmoteItem(getString(R.string.shake_with));
        EmoteItem emoteItem36 = new EmoteItem(getString(R.string.devil_move));
        EmoteItem emoteItem37 = new EmoteItem(getString(R.string.furious_slam));
        EmoteItem emoteItem38 = new EmoteItem(getString(R.string.moon_flip));
        EmoteItem emoteItem39 = new EmoteItem(getString(R.string.wiggle_walk));
        EmoteItem emoteItem40 = new EmoteItem(getString(R.string.battle_dance));
        EmoteItem emoteItem41 = new EmoteItem(getString(R.string.high_five));
        EmoteItem emoteItem42 = new EmoteItem(getString(R.string.shake_it_up));
        EmoteItem emoteItem43 = new EmoteItem(getString(R.string.glorious_spin));
        EmoteItem emoteItem44 = new EmoteItem(getString(R.string.crane_kick));
        EmoteItem emoteItem45 = new EmoteItem(getString(R.string.party_dance));
        EmoteItem emoteItem46 = new EmoteItem(getString(R.string.jig_dance));
        EmoteItem emoteItem47 = new EmoteItem(getString(R.string.soul_shaking));
        EmoteItem emoteItem48 = new EmoteItem(getString(R.string.death_glare));
        EmoteItem emoteItem49 = new EmoteItem(getString(R.string.break_dance));
        EmoteItem emoteItem50 = new EmoteItem(getString(R.string.bon_appetit));
        EmoteItem emoteItem51 = new EmoteItem(getString(R.string.aim));
        EmoteItem emoteItem52 = new EmoteItem(getString(R.string.the_swan));
        EmoteItem emoteItem53 = new EmoteItem(getString(R.string.bring_it_on));
        EmoteItem emoteItem54 = new EmoteItem(getString(R.string.fancy_hands));
        EmoteItem emoteItem55 = new EmoteItem(getString(R.string.shimmy));
        EmoteItem emoteItem56 = new EmoteItem(getString(R.string.challenge_on));
        EmoteItem emoteItem57 = new EmoteItem(getString(R.string.lasso));
        EmoteItem emoteItem58 = new EmoteItem(getString(R.string.dust_off));
        EmoteItem emoteItem59 = new EmoteItem(getString(R.string.piece_of_cake));
        EmoteItem emoteItem60 = new EmoteItem(getString(R.string.the_victor));
        EmoteItem emoteItem61 = new EmoteItem(getString(R.string.sii));
        EmoteItem emoteItem62 = new EmoteItem(getString(R.string.applause));
        EmoteItem emoteItem63 = new EmoteItem(getString(R.string.dab));
        EmoteItem emoteItem64 = new EmoteItem(getString(R.string.arm_wave));

        // Entries are added in creation order, so entry 0 holds the hello string and is paired
        // with thumb_0 and video_0.
        allThumbs.add(emoteItem);
        allThumbs.add(emoteItem2);
        allThumbs.add(emoteItem3);
        allThumbs.add(emoteItem4);
        allThumbs.add(emoteItem5);
        allThumbs.add(emoteItem6);
        allThumbs.add(emoteItem7);
        allThumbs.add(emoteItem8);
        allThumbs.add(emoteItem9);
        allThumbs.add(emoteItem10);
        allThumbs.add(emoteItem11);
        allThumbs.add(emoteItem12);
        allThumbs.add(emoteItem13);
        allThumbs.add(emoteItem14);
        allThumbs.add(emoteItem15);
        allThumbs.add(emoteItem16);
        allThumbs.add(emoteItem17);
        allThumbs.add(emoteItem18);
        allThumbs.add(emoteItem19);
        allThumbs.add(emoteItem20);
        allThumbs.add(emoteItem21);
        allThumbs.add(emoteItem22);
        allThumbs.add(emoteItem23);
        allThumbs.add(emoteItem24);
        allThumbs.add(emoteItem25);
        allThumbs.add(emoteItem26);
        allThumbs.add(emoteItem27);
        allThumbs.add(emoteItem28);
        allThumbs.add(emoteItem29);
        allThumbs.add(emoteItem30);
        allThumbs.add(emoteItem31);
        allThumbs.add(emoteItem32);
        allThumbs.add(emoteItem33);
        allThumbs.add(emoteItem34);
        allThumbs.add(emoteItem35);
        allThumbs.add(emoteItem36);
        allThumbs.add(emoteItem37);
        allThumbs.add(emoteItem38);
        allThumbs.add(emoteItem39);
        allThumbs.add(emoteItem40);
        allThumbs.add(emoteItem41);
        allThumbs.add(emoteItem42);
        allThumbs.add(emoteItem43);
        allThumbs.add(emoteItem44);
        allThumbs.add(emoteItem45);
        allThumbs.add(emoteItem46);
        allThumbs.add(emoteItem47);
        allThumbs.add(emoteItem48);
        allThumbs.add(emoteItem49);
        allThumbs.add(emoteItem50);
        allThumbs.add(emoteItem51);
        allThumbs.add(emoteItem52);
        allThumbs.add(emoteItem53);
        allThumbs.add(emoteItem54);
        allThumbs.add(emoteItem55);
        allThumbs.add(emoteItem56);
        allThumbs.add(emoteItem57);
        allThumbs.add(emoteItem58);
        allThumbs.add(emoteItem59);
        allThumbs.add(emoteItem60);
        allThumbs.add(emoteItem61);
        allThumbs.add(emoteItem62);
        allThumbs.add(emoteItem63);
        allThumbs.add(emoteItem64);
    }

    /**
     * Builds one item for each index from 0 to lastIndex inclusive. The drawable is named
     * thumbPrefix plus the index and the raw resource videoPrefix plus the index. getIdentifier returns 0 when no resource has
     * that name, so a missing file gives an id of 0, not an exception.
     */
    public final void loadThumbs(String thumbPrefix, String videoPrefix, int lastIndex) {
        // Each loop item is added to both lists, so thumbItems and videoItems hold the same
        // EmoteItem objects, and item i carries both its thumb id and its video id.
        ArrayList<EmoteItem> thumbItems = new ArrayList<>();
        ArrayList<EmoteItem> videoItems = new ArrayList<>();
        for (int index = 0; index <= lastIndex; index++) {
            EmoteItem emoteItem = new EmoteItem();
            // For index 5 this looks up the drawable named thumb_5 in this app's package.
            emoteItem.setThumbResId(getResources().getIdentifier(thumbPrefix + index, "drawable", getPackageName()));
            thumbItems.add(emoteItem);

            // For index 5 this looks up the raw resource named video_5, and sets it on the same
            // object that already holds thumb_5.
            emoteItem.setVideoResId(getResources().getIdentifier(videoPrefix + index, "raw", getPackageName()));
            videoItems.add(emoteItem);
        }
        // The names are rebuilt after the id loop. Each of the three lists the adapter gets has 64
        // entries, because a missing resource still yields an entry, with id 0.
        buildThumbList();

        // Every call builds a fresh adapter that replaces the old one, while the allThumbs
        // argument is the same list object each time.
        this.thumbAdapter = new EmoteThumbAdapter(this, thumbItems, videoItems,allThumbs);
        this.thumbRecyclerView.setAdapter(this.thumbAdapter);
    }

    public final void bindRecyclerView() {
        this.thumbRecyclerView = findViewById(R.id.rvIvList);
    }

    /**
     * The banner and native slots pass the same id arguments and differ only in their first
     * argument.
     */
    public final void setupBannerAd() {
        ((CustomBanner) findViewById(R.id.customBanner)).loadAd(this, "remote_emotes_thumb_banner_type", "remote_emotes_thumb_banner_id", "remote_emotes_thumb_native_id");
    }

    public final void setupInterstitialAd() {
        interstitialAd = new AdHelper(this);
        // These load arguments are separate from the pair that onVideoSelected passes to
        // showInterstitial.
        interstitialAd.load("remote_emotes_thumb_inter_ad_on_off", "remote_emotes_thumb_inter_id");
        // Closing and failing both call onAdDone, so the video opens whether or not the ad was
        // seen; opening does nothing.
        interstitialAd.setListener(new AdHelper.AdListener() {
            @Override
            public void onAdClosed() {
                onAdDone(EmoteThumbListActivity.this);
            }

            @Override
            public void onAdFailed() {
                onAdDone(EmoteThumbListActivity.this);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    public final void setupNativeAd() {
        ((CustomBanner) findViewById(R.id.customNative)).loadAd(this, "remote_emotes_thumb_native_type", "remote_emotes_thumb_banner_id", "remote_emotes_thumb_native_id");
    }

    /**
     * Does not open the video itself: the player starts only from the ad listener, so
     * setupInterstitialAd must already have run.
     */
    public void onVideoSelected(int position) {
        this.selectedPosition = position;

        this.interstitialAd.showInterstitial("remote_video_play_inter_ad_on_off", "remote_video_play_inter_id");
    }

    public final void openVideoPlayActivity() {
        // The adapter's emote list goes to the player as a single string.
        String emotesJson = new Gson().toJson(EmoteThumbAdapter.emotes);

        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra(EmoteThumbs.emoteThumb, emotesJson);
        // The player receives the grid index under POSITION, next to the JSON list under
        // EmoteThumbs.emoteThumb, and has to read the index against that list's order.
        intent.putExtra("POSITION", this.selectedPosition);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing drops the grid from the back stack, so coming back to it means a fresh start
        // through onCreate.
        finish();
    }

    @Override
    public void onResume() {
        // Android calls onResume right after onCreate, so on first start the layout manager and
        // adapter are built twice; later resumes rebuild them from the resources again.
        super.onResume();
        // Same guard as in onCreate; after the first pass thumbs is non-null and this block is
        // skipped.
        if (this.thumbs == null) {
            this.thumbs = new ArrayList<>();
            this.allThumbs = new ArrayList<>();
        }
        this.thumbRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        loadThumbs("thumb_", "video_", 63);
    }

    /**
     * Static bridge from the anonymous ad listener back to this activity instance.
     */
    public static void onAdDone(EmoteThumbListActivity emoteThumbActivity) {
        emoteThumbActivity.openVideoPlayActivity();
    }

    @Override
    public void onBackPressed() {
        // The callback is set before show so that dismissal can route to the menu; it reacts only
        // to onAdDismissed, not to a failure.
        interstitialAd.setCallback(new AdHelper.AdCallback() {
            @Override
            public void onAdDismissed() {
                // Starts a new menu instance and finishes this screen instead of returning through
                // the back stack.
                startActivity(new Intent(EmoteThumbListActivity.this, EmotessMenuActivity.class));
                finish();
            }
        });
        interstitialAd.show();
    }
}
