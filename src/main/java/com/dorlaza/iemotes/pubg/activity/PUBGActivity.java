/*
 * Shows a three-column grid of 51 emotes and puts an interstitial ad in front of both video
 * playback and leaving the screen. onCreate inflates the layout, binds the RecyclerView, then
 * builds the emote list, whose last step installs the grid layout and the EmoteRegistry adapter,
 * so the view lookup must come first. Each emote pairs a string resource name, an asset thumbnail
 * path and an android.resource URI for a raw video taken from emoteVideoIds by position. The one
 * AdHelper is shared: its listener starts VideoPlayActivity when an ad fails or closes, and
 * onBackPressed adds a callback that opens the menu when an ad is dismissed.
 */
package com.dorlaza.iemotes.pubg.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.activity.EmotessMenuActivity;
import com.dorlaza.iemotes.activity.VideoPlayActivity;
import com.dorlaza.iemotes.customads.CustomBanner;

import app.ads.config.AdHelper;
import app.ads.config.RemoteAdConfig;
import app.emote.model.Emote;
import app.emote.ui.adapter.EmoteRegistry;

import java.util.ArrayList;

public class PUBGActivity extends AppCompatActivity {

    /**
     * Set by initRecyclerView; it stays null until then, and populateEmotes dereferences it at its
     * end.
     */
    public RecyclerView recyclerView;
    /**
     * Filled by populateEmotes in a fixed order, and that order is the order the grid shows,
     * because the same list instance is passed to the adapter.
     */
    public ArrayList<Emote> emotes;
    /**
     * Created only after every emote has been added, so the adapter receives the complete list
     * when the RecyclerView first lays out.
     */
    public EmoteRegistry adapter;
    /**
     * Created and loaded in initInterstitialAd, the last step of onCreate. It is shared by the
     * video flow through its listener and by the back flow through its callback.
     */
    public AdHelper interstitialAd;

    /**
     * Position in this array is what ties each video to its emote. populateEmotes reads entries 0
     * through 50 by fixed index, so reordering, inserting or removing an entry pairs names and
     * thumbnails with the wrong resource unless every later index and id there shifts too. There
     * are 51 entries, so an index above 50 throws ArrayIndexOutOfBoundsException.
     */
    public static int[] emoteVideoIds = {
            R.raw.pubg_air_guitar,
            R.raw.pubg_beast_mode,
            R.raw.pubg_beg,
            R.raw.pubg_boast,
            R.raw.pubg_celebrate,
            R.raw.pubg_clap,
            R.raw.pubg_clean_up,
            R.raw.pubg_cry,
            R.raw.pubg_dance_jixiewu,
            R.raw.pubg_dance_panama,
            R.raw.pubg_dance_shuaiquan,
            R.raw.pubg_dance_step,
            R.raw.pubg_dragonlee,
            R.raw.pubg_good_to_go,
            R.raw.pubg_gracious_bow,
            R.raw.pubg_gun_show,
            R.raw.pubg_keep_silent,
            R.raw.pubg_kick,
            R.raw.pubg_laugh,
            R.raw.pubg_loosen_up,
            R.raw.pubg_loyalty,
            R.raw.pubg_not_entertained,
            R.raw.pubg_pocket_money,
            R.raw.pubg_pump_it_up,
            R.raw.pubg_rage,
            R.raw.pubg_ready_to_rumble,
            R.raw.pubg_sabae1,
            R.raw.pubg_sabae2,
            R.raw.pubg_seduction,
            R.raw.pubg_shrug,
            R.raw.pubg_space_ranger1,
            R.raw.pubg_space_ranger2,
            R.raw.pubg_space_ranger3,
            R.raw.pubg_take_cover,
            R.raw.pubg_target_eliminated,
            R.raw.pubg_tea_bagging,
            R.raw.pubg_thanks,
            R.raw.pubg_touchdown,
            R.raw.pubg_victory_dance10,
            R.raw.pubg_victory_dance6,
            R.raw.pubg_victory_dance7,
            R.raw.pubg_victory_dance8,
            R.raw.pubg_victory_dance9,
            R.raw.pubg_victory_dance_pgc,
            R.raw.pubg_winner,
            R.raw.pubg_witness_me,
            R.raw.pubg_yeah,
            R.raw.pubg_yes_sir,
            R.raw.pubg_yes_yes_yes,
            R.raw.pubg_youre_done,
            R.raw.pubg_zapped

    };

    /**
     * The order matters here. setContentView must run before any findViewById call, and
     * initRecyclerView must run before initEmoteList, because populateEmotes calls
     * recyclerView.setLayoutManager and would throw NullPointerException on a null field. The ad
     * setup comes after the grid, so the list is built whatever happens with the ads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emote_thumb_list);
        initRecyclerView();
        initEmoteList();
        initSettings();
        initBannerAd();
        initNativeAd();
        initInterstitialAd();
    }

    public final void initSettings() {
    }

    /**
     * Looks up rvIvList inside activity_emote_thumb_list. If this runs before setContentView, or
     * the id is missing from that layout, the field is null.
     */
    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.rvIvList);
    }

    /**
     * super.onBackPressed is not called, so the default back action never runs. The activity
     * closes only from onAdDismissed below, which opens the menu screen and then finishes this
     * one.
     */
    @Override
    public void onBackPressed() {
        // The callback is attached on every back press, just before show, so it is in place by the
        // time a dismissal is reported.
        interstitialAd.setCallback(new AdHelper.AdCallback() {
            @Override
            public void onAdDismissed() {
                // A new menu activity is started first, and finish then takes this screen off the
                // back stack, so back from the menu does not come back here.
                startActivity(new Intent(PUBGActivity.this, EmotessMenuActivity.class));
                finish();
            }
        });
        interstitialAd.show();
    }

    /**
     * Passes two remote-config key names as plain strings. These differ from the RemoteAdConfig
     * values that initInterstitialAd used for load, and what AdHelper does with them is decided
     * inside AdHelper.
     */
    public void showInterstitialAd() {
        interstitialAd.showInterstitial("remote_video_play_inter_ad_on_off", "remote_video_play_inter_id");
    }

    /**
     * Passes the PUBG thumbnail banner type together with both the banner id and the native id,
     * and leaves it to CustomBanner to pick which kind to show from the type.
     */
    public final void initBannerAd() {
        CustomBanner customBanner = findViewById(R.id.customBanner);
        customBanner.loadAd(this,RemoteAdConfig.emotesPubgThumbBannerType,RemoteAdConfig.emotesPubgThumbBannerId,RemoteAdConfig.emotesPubgThumbNativeId);
    }

    /**
     * Both onAdFailed and onAdClosed lead to openVideoAfterAd, so once AdHelper reports either
     * outcome the video opens whether or not an ad was shown. A load failure does not block
     * playback. onAdLoaded does nothing, so a finished load starts no navigation by itself.
     */
    public final void initInterstitialAd() {
        interstitialAd = new AdHelper(this);
        interstitialAd.load(RemoteAdConfig.emotesPubgThumbInterAdOnOff, RemoteAdConfig.emotesPubgThumbInterId);
        interstitialAd.setListener(new AdHelper.AdListener() {
            @Override
            public void onAdFailed() {
                openVideoAfterAd(PUBGActivity.this);
            }

            @Override
            public void onAdClosed() {
                openVideoAfterAd(PUBGActivity.this);
            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    /**
     * Uses the same banner and native ids as initBannerAd. Only the type argument differs, the
     * native type key, and it fills the customNative view in place of customBanner.
     */
    public final void initNativeAd() {
        CustomBanner customNative = findViewById(R.id.customNative);
        customNative.loadAd(this,RemoteAdConfig.emotesPubgThumbNativeType,RemoteAdConfig.emotesPubgThumbBannerId,RemoteAdConfig.emotesPubgThumbNativeId);
    }

    /**
     * A static bridge that takes the activity explicitly, so the anonymous listener can reach
     * startVideoPlayActivity through PUBGActivity.this.
     */
    public static void openVideoAfterAd(PUBGActivity pubgActivity) {
        pubgActivity.startVideoPlayActivity();
    }

    /**
     * The path comes from the static EmoteRegistry.instance and not from this activity, so
     * whatever that shared instance holds at this moment is what plays. The extra key "videoPath"
     * must match the key VideoPlayActivity reads, or the path is lost.
     */
    public final void startVideoPlayActivity() {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("videoPath", EmoteRegistry.instance.getVideoPath());
        startActivity(intent);
    }

    /**
     * A new list is allocated before populating, so the first call starts empty. Calling
     * populateEmotes again on its own would append a second copy of all 51 entries.
     */
    private void initEmoteList() {
        emotes = new ArrayList<>();
        populateEmotes();
    }

    public final void populateEmotes() {

        Emote emote1 = new Emote();
        // getString throws Resources.NotFoundException if the id has no string, which aborts
        // onCreate.
        emote1.setName(getResources().getString(R.string.air_guitar));
        emote1.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/air_guitar.png");
        // The image URL field holds the video resource URI, not an image. The thumbnail comes from
        // setThumbUrl.
        emote1.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[0]);
        // Ids follow the array position as id = 101 + index. For example, emoteVideoIds[0] gets
        // "101" and emoteVideoIds[50] gets "151". Keep the same offset when adding entries.
        emote1.setId("101");
        emotes.add(emote1);


        // Each block repeats the same four setters with the index, the asset name, the string key
        // and the id each moved forward by one. A mismatch in any one of them mislabels only that
        // tile.
        Emote emote2 = new Emote();
        emote2.setName(getResources().getString(R.string.beast_mode));
        emote2.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/beast_mode.png");
        emote2.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[1]);
        emote2.setId("102");
        emotes.add(emote2);

        Emote emote3 = new Emote();
        emote3.setName(getResources().getString(R.string.beg));
        emote3.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/beg.png");
        emote3.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[2]);
        emote3.setId("103");
        emotes.add(emote3);
        
        Emote emote4 = new Emote();
        emote4.setName(getResources().getString(R.string.boast));
        emote4.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/boast.png");
        emote4.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[3]);
        emote4.setId("104");
        emotes.add(emote4);
        
        Emote emote5 = new Emote();
        emote5.setName(getResources().getString(R.string.celebrate));
        emote5.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/celebrate.png");
        emote5.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[4]);
        emote5.setId("105");
        emotes.add(emote5);
        
        Emote emote6 = new Emote();
        emote6.setName(getResources().getString(R.string.clap));
        emote6.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/clap.png");
        emote6.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[5]);
        emote6.setId("106");
        emotes.add(emote6);
        
        Emote emote7 = new Emote();
        emote7.setName(getResources().getString(R.string.clean_up));
        emote7.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/clean_up.png");
        emote7.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[6]);
        emote7.setId("107");
        emotes.add(emote7);
        
        Emote emote8 = new Emote();
        emote8.setName(getResources().getString(R.string.cry));
        emote8.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/cry.png");
        emote8.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[7]);
        emote8.setId("108");
        emotes.add(emote8);
        
        Emote emote9 = new Emote();
        emote9.setName(getResources().getString(R.string.dance_jixiewu));
        emote9.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/dance_jixiewu.png");
        emote9.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[8]);
        emote9.setId("109");
        emotes.add(emote9);
        
        Emote emote10 = new Emote();
        emote10.setName(getResources().getString(R.string.dance_panama));
        emote10.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/dance_panama.png");
        emote10.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[9]);
        emote10.setId("110");
        emotes.add(emote10);
        
        Emote emote11 = new Emote();
        emote11.setName(getResources().getString(R.string.dance_shuaiquan));
        emote11.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/dance_shuaiquan.png");
        emote11.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[10]);
        emote11.setId("111");
        emotes.add(emote11);
        
        Emote emote12 = new Emote();
        emote12.setName(getResources().getString(R.string.dance_step));
        emote12.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/dance_step.png");
        emote12.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[11]);
        emote12.setId("112");
        emotes.add(emote12);
        
        Emote emote13 = new Emote();
        emote13.setName(getResources().getString(R.string.dragonlee));
        emote13.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/dragonlee.png");
        emote13.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[12]);
        emote13.setId("113");
        emotes.add(emote13);
        
        Emote emote14 = new Emote();
        emote14.setName(getResources().getString(R.string.good_to_go));
        emote14.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/good_to_go.png");
        emote14.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[13]);
        emote14.setId("114");
        emotes.add(emote14);
        
        Emote emote15 = new Emote();
        emote15.setName(getResources().getString(R.string.gracious_bow));
        emote15.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/gracious_bow.png");
        emote15.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[14]);
        emote15.setId("115");
        emotes.add(emote15);
        
        Emote emote16 = new Emote();
        emote16.setName(getResources().getString(R.string.gun_show));
        emote16.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/gun_show.png");
        emote16.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[15]);
        emote16.setId("116");
        emotes.add(emote16);
        
        Emote emote17 = new Emote();
        emote17.setName(getResources().getString(R.string.keep_silent));
        emote17.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/keep_silent.png");
        emote17.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[16]);
        emote17.setId("117");
        emotes.add(emote17);
        
        Emote emote18 = new Emote();
        emote18.setName(getResources().getString(R.string.kick));
        emote18.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/kick.png");
        emote18.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[17]);
        emote18.setId("118");
        emotes.add(emote18);
        
        Emote emote19 = new Emote();
        emote19.setName(getResources().getString(R.string.laugh));
        emote19.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/laugh.png");
        emote19.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[18]);
        emote19.setId("119");
        emotes.add(emote19);
        
        
        // Entry 20 reads emoteVideoIds[19] and gets id "120". The index is always one less than
        // the entry number and twenty less than the id's last digits.
        Emote emote20 = new Emote();
        emote20.setName(getResources().getString(R.string.loosen_up));
        emote20.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/loosen_up.png");
        emote20.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[19]);
        emote20.setId("120");
        emotes.add(emote20);
        
        Emote emote21 = new Emote();
        emote21.setName(getResources().getString(R.string.loyalty));
        emote21.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/loyalty.png");
        emote21.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[20]);
        emote21.setId("121");
        emotes.add(emote21);
        
        Emote emote22 = new Emote();
        emote22.setName(getResources().getString(R.string.not_entertained));
        emote22.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/not_entertained.png");
        emote22.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[21]);
        emote22.setId("122");
        emotes.add(emote22);
        
        Emote emote23 = new Emote();
        emote23.setName(getResources().getString(R.string.pocket_money));
        emote23.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/pocket_money.png");
        emote23.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[22]);
        emote23.setId("123");
        emotes.add(emote23);
        
        Emote emote24 = new Emote();
        emote24.setName(getResources().getString(R.string.pump_it_up));
        emote24.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/pump_it_up.png");
        emote24.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[23]);
        emote24.setId("124");
        emotes.add(emote24);
        
        Emote emote25 = new Emote();
        emote25.setName(getResources().getString(R.string.rage));
        emote25.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/rage.png");
        emote25.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[24]);
        emote25.setId("125");
        emotes.add(emote25);
        
        Emote emote26 = new Emote();
        emote26.setName(getResources().getString(R.string.ready_to_rumble));
        emote26.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/ready_to_rumble.png");
        emote26.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[25]);
        emote26.setId("126");
        emotes.add(emote26);
        
        Emote emote27 = new Emote();
        emote27.setName(getResources().getString(R.string.sabae1));
        emote27.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/sabae1.png");
        emote27.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[26]);
        emote27.setId("127");
        emotes.add(emote27);
        
        Emote emote28 = new Emote();
        emote28.setName(getResources().getString(R.string.sabae2));
        emote28.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/sabae2.png");
        emote28.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[27]);
        emote28.setId("128");
        emotes.add(emote28);
        
        Emote emote29 = new Emote();
        emote29.setName(getResources().getString(R.string.seduction));
        emote29.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/seduction.png");
        emote29.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[28]);
        emote29.setId("129");
        emotes.add(emote29);
        
        Emote emote30 = new Emote();
        emote30.setName(getResources().getString(R.string.shrug));
        emote30.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/shrug.png");
        emote30.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[29]);
        emote30.setId("130");
        emotes.add(emote30);
        
        // The space_ranger1 to space_ranger3 entries sit at indexes 30 to 32, in the same order as
        // the array, so each name, thumbnail and video share a suffix.
        Emote emote31 = new Emote();
        emote31.setName(getResources().getString(R.string.space_ranger1));
        emote31.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/space_ranger1.png");
        emote31.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[30]);
        emote31.setId("131");
        emotes.add(emote31);
        
        Emote emote32 = new Emote();
        emote32.setName(getResources().getString(R.string.space_ranger2));
        emote32.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/space_ranger2.png");
        emote32.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[31]);
        emote32.setId("132");
        emotes.add(emote32);
        
        Emote emote33 = new Emote();
        emote33.setName(getResources().getString(R.string.space_ranger3));
        emote33.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/space_ranger3.png");
        emote33.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[32]);
        emote33.setId("133");
        emotes.add(emote33);
        
        Emote emote34 = new Emote();
        emote34.setName(getResources().getString(R.string.take_cover));
        emote34.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/take_cover.png");
        emote34.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[33]);
        emote34.setId("134");
        emotes.add(emote34);
        
        Emote emote35 = new Emote();
        emote35.setName(getResources().getString(R.string.target_eliminated));
        emote35.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/target_eliminated.png");
        emote35.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[34]);
        emote35.setId("135");
        emotes.add(emote35);
        
        Emote emote36 = new Emote();
        emote36.setName(getResources().getString(R.string.tea_bagging));
        emote36.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/tea_bagging.png");
        emote36.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[35]);
        emote36.setId("136");
        emotes.add(emote36);
        
        Emote emote37 = new Emote();
        emote37.setName(getResources().getString(R.string.thanks));
        emote37.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/thanks.png");
        emote37.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[36]);
        emote37.setId("137");
        emotes.add(emote37);
        
        Emote emote38 = new Emote();
        emote38.setName(getResources().getString(R.string.touchdown));
        emote38.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/touchdown.png");
        emote38.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[37]);
        emote38.setId("138");
        emotes.add(emote38);
        
        // victory_dance10 comes before victory_dance6 in both the array and this list, at index
        // 38. The grid follows array order, not the numeric suffix.
        Emote emote39 = new Emote();
        emote39.setName(getResources().getString(R.string.victory_dance10));
        emote39.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/victory_dance10.png");
        emote39.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[38]);
        emote39.setId("139");
        emotes.add(emote39);
        
        Emote emote40 = new Emote();
        emote40.setName(getResources().getString(R.string.victory_dance6));
        emote40.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/victory_dance6.png");
        emote40.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[39]);
        emote40.setId("140");
        emotes.add(emote40);
        
        Emote emote41 = new Emote();
        emote41.setName(getResources().getString(R.string.victory_dance7));
        emote41.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/victory_dance7.png");
        emote41.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[40]);
        emote41.setId("141");
        emotes.add(emote41);
        
        Emote emote42 = new Emote();
        emote42.setName(getResources().getString(R.string.victory_dance8));
        emote42.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/victory_dance8.png");
        emote42.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[41]);
        emote42.setId("142");
        emotes.add(emote42);
        
        Emote emote43 = new Emote();
        emote43.setName(getResources().getString(R.string.victory_dance9));
        emote43.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/victory_dance9.png");
        emote43.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[42]);
        emote43.setId("143");
        emotes.add(emote43);
        
        // victory_dance_pgc, at index 43, comes after victory_dance9, matching its place in
        // emoteVideoIds.
        Emote emote44 = new Emote();
        emote44.setName(getResources().getString(R.string.victory_dance_pgc));
        emote44.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/victory_dance_pgc.png");
        emote44.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[43]);
        emote44.setId("144");
        emotes.add(emote44);
        
        Emote emote45 = new Emote();
        emote45.setName(getResources().getString(R.string.winner));
        emote45.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/winner.png");
        emote45.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[44]);
        emote45.setId("145");
        emotes.add(emote45);
        
        Emote emote46 = new Emote();
        emote46.setName(getResources().getString(R.string.witness_me));
        emote46.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/witness_me.png");
        emote46.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[45]);
        emote46.setId("146");
        emotes.add(emote46);
        
        Emote emote47 = new Emote();
        emote47.setName(getResources().getString(R.string.yeah));
        emote47.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/yeah.png");
        emote47.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[46]);
        emote47.setId("147");
        emotes.add(emote47);
        
        Emote emote48 = new Emote();
        emote48.setName(getResources().getString(R.string.yes_sir));
        emote48.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/yes_sir.png");
        emote48.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[47]);
        emote48.setId("148");
        emotes.add(emote48);
        
        Emote emote49 = new Emote();
        emote49.setName(getResources().getString(R.string.yes_yes_yes));
        emote49.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/yes_yes_yes.png");
        emote49.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[48]);
        emote49.setId("149");
        emotes.add(emote49);
        
        Emote emote50 = new Emote();
        emote50.setName(getResources().getString(R.string.youre_done));
        emote50.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/youre_done.png");
        emote50.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[49]);
        emote50.setId("150");
        emotes.add(emote50);
        
        // Entry 51 uses index 50, the last valid position in the 51-element array, and id "151". A
        // further entry needs a matching array element first.
        Emote emote51 = new Emote();
        emote51.setName(getResources().getString(R.string.zapped));
        emote51.setThumbUrl("file:///android_asset/emotess_pbg_thumb_data/zapped.png");
        emote51.setImageUrl("android.resource://" + getPackageName() + "/" + emoteVideoIds[50]);
        emote51.setId("151");
        emotes.add(emote51);

        // Three columns for 51 items give 17 full rows, with no partial last row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3)); // 3 items per row
        // The adapter gets this activity and the already filled list. It is created after the
        // layout manager is set, and both must be in place for the RecyclerView to draw.
        adapter = new EmoteRegistry(this, emotes);
        recyclerView.setAdapter(adapter);

    }

}
