/*
 * Shows a three-column grid of emote videos whose list is cached as a JSON string in preferences
 * under "caller_theme", and fetches that list from the server only when no cache exists. A
 * successful fetch is flattened to four fields per entry, saved, and then read back through
 * loadSavedVideos, so the cache is the single source the grid is built from. Banner, native and
 * interstitial ads load on creation. The interstitial listener opens the player when an ad closes
 * or fails, and the back path leaves for the menu only from the ad's dismiss callback.
 */
package com.dorlaza.iemotes.fnite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.activity.EmotessMenuActivity;
import com.dorlaza.iemotes.activity.VideoPlayActivity;
import com.dorlaza.iemotes.customads.CustomBanner;
import com.dorlaza.iemotes.retrofit.APIClient;

import app.ads.config.AdHelper;
import app.ads.config.RemoteAdConfig;
import app.emote.core.util.AdUtils;
import app.emote.common.ui.adapter.EmoteData;
import app.emote.model.EmoteItem;
import app.emote.common.storage.EmoteStorage;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FNITEActivity extends AppCompatActivity {

    public RecyclerView rvExpressionMoves;
    public EmoteData adapter;
    public ArrayList<EmoteItem> videos;

    public Toolbar toolbar;
    public Button btnRetry;

    // Interstitial ad helper
    public AdHelper interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Banner and native ads look up their own views here, so they can load before bindViews
        // runs; the toolbar, Retry and list setup must still follow bindViews because they use its
        // fields.
        setContentView(R.layout.activity_emotess_video_list);

        //Load Ads
        loadBannerAd();
        loadNativeAd();
        initInterstitialAd();

        // Init UI
        bindViews();
        setupToolbar();
        setClickListeners();

        // Retry is shown early when offline, but loadSavedVideos below still runs and may hide it
        // again if a cache exists.
        if (!AdUtils.isConnected(FNITEActivity.this)) {
            btnRetry.setVisibility(View.VISIBLE);
        }

        // Start loading data
        loadSavedVideos();
    }


    private void setupToolbar() {
        toolbar.setTitle("FNITE Emotess Videos");
        setSupportActionBar(toolbar);
        // The list is created here, before loadSavedVideos fills it; that method also creates it
        // if it is still null.
        videos = new ArrayList<>();
    }

    public final void setClickListeners() {
        // The navigation icon goes through onBackPressed, so it takes the same ad-then-menu path
        // as the system back action.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Retry button click → fetch the list again
        btnRetry.setOnClickListener(v -> fetchVideoList());
    }

    public final void bindViews() {
        toolbar = findViewById(R.id.tbEmotess);
        rvExpressionMoves = findViewById(R.id.rvEmotessVideo);
        btnRetry = findViewById(R.id.btnRetry);
        rvExpressionMoves.setLayoutManager(new GridLayoutManager(this, 3));
    }


    //Interstitial Ad
    public final void initInterstitialAd() {
        interstitialAd = new AdHelper(this);
        interstitialAd.load(
                RemoteAdConfig.fniteThumbInterAdOnOff,
                RemoteAdConfig.fniteThumbInterId
        );
        // Both closing and failing lead to the player, so a failed ad does not block playback.
        interstitialAd.setListener(new AdHelper.AdListener() {
            @Override
            public void onAdClosed() {
                proceedToVideoPlay();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailed() {
                // Ad failed, proceed anyway
                proceedToVideoPlay();
            }
        });
    }

    public void showInterstitialAd() {
        interstitialAd.showInterstitial(
                "remote_video_play_inter_ad_on_off",
                "remote_video_play_inter_id"
        );
    }

    public final void loadBannerAd() {
        CustomBanner bannerInline = findViewById(R.id.customBanner);

        // Arguments are the ad type, the primary id and a backup AdMob id taken from the remote
        // config.
        bannerInline.loadAd(
                this,
                RemoteAdConfig.fniteThumbBannerType,
                RemoteAdConfig.fniteThumbBannerId, RemoteAdConfig.backupAdMobBannerId
        );


    }


    public final void loadNativeAd() {

        CustomBanner nativeAdView = findViewById(R.id.customNative);
        nativeAdView.loadAd(
                this,
                RemoteAdConfig.fniteThumbNativeType,
                RemoteAdConfig.fniteThumbBannerId,
                RemoteAdConfig.fniteThumbNativeId
        );


    }


    //Proceed to Play Activity
    private void proceedToVideoPlay() {
        openVideoPlayer();
    }

    private void reloadVideos() {
        loadSavedVideos();
    }

    /**
     * A cache hit rebuilds the grid; a missing preference starts a network fetch, which calls this
     * method again once something is saved.
     */
    public final void loadSavedVideos() {
        String themeJson = EmoteStorage.getPreference(FNITEActivity.this, "caller_theme");

        if (themeJson != null) {
            if (videos == null) videos = new ArrayList<>();
            // Clearing first keeps a reload from appending duplicates of the previous list.
            videos.clear();
            videos.addAll(EmoteStorage.parseEmotes(themeJson));
            // Download flags are refreshed on every load, so files removed from storage show as
            // not downloaded again.
            updateDownloadStatus();

            // INVISIBLE, unlike GONE, keeps the button's space in the layout when the list has
            // items.
            btnRetry.setVisibility(videos.isEmpty() ? View.VISIBLE : View.INVISIBLE);

            // A new adapter is built on each load instead of notifying the old one.
            adapter = new EmoteData(FNITEActivity.this, videos);
            rvExpressionMoves.setAdapter(adapter);
            Log.i("TAG_Emotes", "FNITEActivity : "+ videos.size()+":::::::");
        } else {
            fetchVideoList();
        }
    }


//Fetch Video List from Server
    public final void fetchVideoList() {
        APIClient.ApiInterface apiService = APIClient.getClient().create(APIClient.ApiInterface.class);
        Call<JsonObject> call = apiService.getVideoList(33);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks back on the main thread, so they can touch views.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("Test", "onResponse");
                Log.e("RetrofitResponce", "" + response.body());
                if (response.isSuccessful()) {
                    Log.e("Test", "onResponse Successful");
                    try {

                        // The Gson tree is turned back into text so it can be read with org.json;
                        // a null body becomes the text "null", which is not an object, so the
                        // JSONException is caught below.
                        JSONObject apiJsonObject = new JSONObject(new Gson().toJson(response.body()));

                        parseAndSaveVideos(apiJsonObject);
                        // Nothing is saved when an entry lacks a key; a reload would then fetch
                        // again without end, so the grid stays as it is, with Retry.
                        if (EmoteStorage.getPreference(FNITEActivity.this, "caller_theme") != null) {
                            reloadVideos();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unsuccessful HTTP responses and network failures are only logged, and the
                    // grid and Retry stay as they were.
                    Log.e("Test", "onResponse Fail");
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Log.e("Test", "onFailure");
            }
        });
    }

    public final void openVideoPlayer() {

        Intent intent = new Intent(FNITEActivity.this, VideoPlayActivity.class);
        // The path and name come from static fields in EmoteData, so the player gets whatever
        // those fields hold when the ad closes.
        intent.putExtra("videoPath", EmoteData.videoPath);
        intent.putExtra("videoName", EmoteData.videoName);
        intent.putExtra("video_type", AdUtils.videoType);
        intent.putExtra("isShowSetThemeBtn", true);
        startActivity(intent);
    }

//Save Video List In Preference
    public void parseAndSaveVideos(JSONObject apiJsonObject) {
        try {
            // getJSONArray and getString throw when a key is missing, which jumps to the catch
            // before the save below, so one bad entry drops the whole list.
            JSONArray dataArray = apiJsonObject.getJSONArray("data");
            JSONArray newVideos = new JSONArray();

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject vid = dataArray.getJSONObject(i);

                String videoId = vid.getString("video_id");
                String videoName = vid.getString("videoName");
                String thumbUrl = vid.getString("thumbUrl");
                String videoUrl = vid.getString("videoUrl");

                // Extract file name with and without extension, for logging
                String fileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1, videoUrl.length());
                // For "…/clips/dance.mp4" the name is "dance.mp4" and the bare name is "dance"; a
                // URL with no slash gives lastIndexOf -1, so the whole URL is kept.
                String newFileName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
                Log.i("TAG_Emotes", "FNITEActivity " + fileName + "::" + newFileName);


                // Only these four keys are copied, so any other fields from the response are
                // dropped from the cache.
                JSONObject newVideo = new JSONObject();
                newVideo.put("video_id", videoId);
                newVideo.put("videoName", videoName);
                newVideo.put("videoUrl", videoUrl);
                newVideo.put("thumbUrl", thumbUrl);

                newVideos.put(newVideo);
            }

            // Overwrites any earlier cache; the value comes before the key in this call.
            EmoteStorage.savePreference(FNITEActivity.this, newVideos.toString(), "caller_theme");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //Sync Downloaded Videos List From Storage
    public final void updateDownloadStatus() {
        // Each item's flag is set from whether a file exists at its stored path, with both
        // branches assigned so stale flags are cleared.
        for (int i = 0; i < videos.size(); i++) {
            File file = new File(videos.get(i).getFilePath());
            if (file.exists()) {
                videos.get(i).setDownloaded(true);
            } else {
                videos.get(i).setDownloaded(false);
            }
        }
    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is finished and the menu opened only
        // from this dismiss callback.
        interstitialAd.setCallback(new AdHelper.AdCallback() {
            @Override
            public void onAdDismissed() {
                startActivity(new Intent(FNITEActivity.this, EmotessMenuActivity.class));
                finish();
            }
        });
        interstitialAd.show();
    }
}
