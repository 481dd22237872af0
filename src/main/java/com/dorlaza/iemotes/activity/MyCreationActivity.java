/*
 * Lists the saved videos under AdUtils.videoDir in a two-column grid and opens the chosen one in
 * MyCreationVideoPlayActivity after an interstitial ad. onCreate broadcasts MEDIA_MOUNTED for that
 * folder. setupActionBar then calls loadVideoFiles to query MediaStore, and setupRecyclerView
 * reverses the result and hands it to a PublishedVideoAdapter. onVideoSelected stores the position
 * and shows the ad; its close or failure calls openVideoPlay, which reads the path from the
 * adapter's static videos list. Back and the toolbar's up button show the ad and then go to
 * StartActivity.
 */
package com.dorlaza.iemotes.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.customads.CustomBanner;
import com.dorlaza.iemotes.view.EmptyRecyclerView;

import app.ads.config.AdHelper;
import app.ads.config.RemoteAdConfig;
import app.emote.core.util.AdUtils;
import app.emote.adapter.PublishedVideoAdapter;
import app.emote.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity {

    public PublishedVideoAdapter videoAlbumAdapter;
    public EmptyRecyclerView videoRecyclerView;
    /**
     * Filled by loadVideoFiles with only those rows whose file still exists, then reversed in
     * place by setupRecyclerView.
     */
    public ArrayList<VideoItem> videoFiles;
    /**
     * An index into PublishedVideoAdapter.videos, held across the ad from onVideoSelected until
     * openVideoPlay reads it.
     */
    public int selectedPosition;
    public Toolbar toolbar;
    public AdHelper interstitialAd;

    /**
     * Loads the video list first, so it must run before setupRecyclerView; it also needs bindViews
     * done, since it reads toolbar.
     */
    private void setupActionBar() {
        loadVideoFiles();
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
    }

    public final void setupEmptyListener() {
        // Setting a listener makes the empty view clickable, so taps on it are taken by it and do
        // nothing.
        findViewById(R.id.list_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public final void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        videoRecyclerView = findViewById(R.id.rvVideoAlbum);
    }

    public final void loadVideoFiles() {
        this.videoFiles = new ArrayList<>();
        // Of these columns, only duration, _data, title and datetaken are looked up by name below.
        String[] projection = new String[]{"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"};
        // videoDir is a File, so concatenation inserts its path; with % on both sides a row
        // matches when its file path contains that folder path anywhere, including files in
        // subfolders.
        String selection = "_data " + "like" + " '%" + AdUtils.videoDir + "%'";
        // Sorted newest first by datetaken; setupRecyclerView later reverses this order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, "datetaken DESC");
        // An empty result skips the loop and leaves videoFiles empty.
        if (cursor.moveToFirst()) {
            int durationColumn = cursor.getColumnIndex("duration");
            int dataColumn = cursor.getColumnIndex("_data");
            int titleColumn = cursor.getColumnIndex("title");
            int dateTakenColumn = cursor.getColumnIndex("datetaken");
            do {
                VideoItem videoItem = new VideoItem();
                cursor.getLong(durationColumn);
                videoItem.path = cursor.getString(dataColumn);
                videoItem.name = cursor.getString(titleColumn);
                cursor.getLong(dateTakenColumn);

                File videoFile = new File(videoItem.path);
                // MediaStore rows can outlive their files, so rows whose path no longer exists are
                // dropped.
                if (videoFile.exists()) {
                    this.videoFiles.add(videoItem);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public final void setupBannerAd() {
        ((CustomBanner) findViewById(R.id.customBanner)).loadAd(this, "remote_my_creation_banner_type", "remote_my_creation_banner_id", "remote_my_creation_native_id");
    }

    public final void setupInterstitialAd() {
        interstitialAd = new AdHelper(this);
        interstitialAd.load("remote_my_creation_inter_ad_on_off", "remote_my_creation_inter_id");
        interstitialAd.setListener(new AdHelper.AdListener() {
            @Override
            public void onAdClosed() {
                onAdDone(MyCreationActivity.this);
            }

            @Override
            public void onAdFailed() {
                onAdDone(MyCreationActivity.this);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    public final void setupNativeAd() {
        ((CustomBanner) findViewById(R.id.customNative)).loadAd(this, "remote_my_creation_native_type", "remote_my_creation_banner_id", "remote_my_creation_native_id");
    }

    /**
     * The video opens only from the ad listener, after the ad closes or fails.
     */
    public void onVideoSelected(int position) {
        this.selectedPosition = position;

        this.interstitialAd.showInterstitial("remote_my_creation_video_play_inter_ad_on_off", "remote_my_creation_video_play_inter_id");
    }

    public final void openVideoPlay() {
        Intent intent = new Intent(this, MyCreationVideoPlayActivity.class);
        // NEW_TASK with CLEAR_TOP: if the player already runs in the target task, the activities
        // above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // KEY and video_type carry the same FromVideoAlbum marker.
        intent.putExtra("KEY", "FromVideoAlbum");
        intent.putExtra("video_type", "FromVideoAlbum");

        // The path comes from the adapter's static videos list at selectedPosition, so that list
        // must hold the tapped item at the same index.
        intent.putExtra(Intent.EXTRA_TEXT, PublishedVideoAdapter.videos.get(this.selectedPosition).path);

        intent.putExtra("VIDEO_POSITION", this.selectedPosition);
        startActivity(intent);
        finish();
    }

    public static void onAdDone(MyCreationActivity movieAlbumActivity) {
        movieAlbumActivity.openVideoPlay();
    }

    public final void setupRecyclerView() {
        // Turns the query's newest-first order into oldest-first: dates 3, 2, 1 become 1, 2, 3.
        Collections.reverse(this.videoFiles);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        this.videoAlbumAdapter = new PublishedVideoAdapter(this, this.videoFiles);
        this.videoRecyclerView.setLayoutManager(gridLayoutManager);
        // 4 dp is converted to pixels for the screen density before it is used as the spacing.
        this.videoRecyclerView.addItemDecoration(new AdUtils.SpacingDecoration(RemoteAdConfig.dpToPx(this, 4)));
        DefaultItemAnimator animation = new DefaultItemAnimator();
        this.videoRecyclerView.setItemAnimator(animation);
        this.videoRecyclerView.setEmptyView(findViewById(R.id.list_empty));
        this.videoRecyclerView.setAdapter(this.videoAlbumAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Sent before super.onCreate; any failure to send is printed and creation carries on.
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(AdUtils.videoDir)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        getIntent().hasExtra("EXTRA_FROM_VIDEO");
        AdUtils.initAds(this);
        setContentView(R.layout.activity_movie_album);
        setupBannerAd();
        setupNativeAd();
        setupInterstitialAd();
        bindViews();
        // Must run after bindViews, which sets toolbar, and before setupRecyclerView, which needs
        // the videoFiles that this call fills.
        setupActionBar();
        setupRecyclerView();
        setupEmptyListener();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same ad-then-StartActivity path as Back, and the super result is
        // still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Dismissal starts a new StartActivity and finishes this list.
        interstitialAd.setCallback(new AdHelper.AdCallback() {
            @Override
            public void onAdDismissed() {
                startActivity(new Intent(MyCreationActivity.this, StartActivity.class));
                finish();
            }
        });
        interstitialAd.show();
    }
}
