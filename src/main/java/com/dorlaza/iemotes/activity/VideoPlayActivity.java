/*
 * Plays one emote video picked by AdUtils.platform, lets the user replay it at three speeds, and
 * saves or shares it behind ads. initViews builds the static videoUri, and playVideo and
 * applyPlaybackSpeed then load it and set its speed once the player is prepared. Download goes
 * through a confirmation dialog that sets pendingAction to 105 and shows the native ad. Either of
 * that ad's close or fail callbacks runs performPendingDownload, which copies the video, has it
 * scanned and opens MyCreationActivity. Share sets pendingAction to 101 and shows the
 * interstitial, whose close or fail callback opens MyCreationVideoPlayActivity.
 */
package com.dorlaza.iemotes.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.customads.CustomBanner;
import com.dorlaza.iemotes.fnite.activity.FNITEActivity;
import com.dorlaza.iemotes.pubg.activity.PUBGActivity;

import app.emote.EmoteThumbs;
import app.ads.config.AdHelper;
import app.ads.config.NativeAdHelper;
import app.ads.config.RemoteAdConfig;
import app.emote.common.ui.adapter.EmoteData;
import app.emote.model.EmoteItem;
import app.emote.ui.adapter.EmoteRegistry;
import app.emotes.core.storage.StorageConfig;
import app.emote.core.util.AdUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayActivity extends AppCompatActivity {

    /**
     * Set only in the FFIRE branch of initViews, to the raw resource id of the chosen item. Being
     * static, it outlives this activity instance.
     */
    public static int emoteId;
    /**
     * Static, so it is shared by every instance. initViews writes it, and playVideo, the download
     * paths and the share screen read it.
     */
    public static String videoUri = "";

    public VideoView videoView;
    public Intent intent;
    /**
     * Read by the prepared listener only when the player becomes prepared. Starts at 1.0; the
     * speed buttons set 0.3, 1.0 or 1.8.
     */
    public float playbackSpeed = 1.0f;

    public ImageView playIcon;
    public Button slowButton, normalButton, fastButton, downloadButton, shareButton;

    public NativeAdHelper nativeAd;
    public AdHelper interstitialAd;

    /**
     * Holds 105 for download or 101 for share. Each ad's callbacks check their own code, so
     * closing the native ad never opens the share screen and closing the interstitial never
     * downloads.
     */
    public int pendingAction;
    /**
     * Destination of the latest save. copyRawResource and copyFileToMovies write it from
     * background threads.
     */
    public File savedFile;

    /**
     * Sets the path again and starts playback from the beginning on each call. onResume and the
     * speed buttons rely on this to rebuild playback from the current videoUri.
     */
    public final void playVideo() {
        videoView.setVideoPath(videoUri);
        videoView.start();
    }

    /**
     * Creates missing parent folders and the target file, then copies all of src from position 0.
     * Errors while copying reach the caller, as can an IOException from closing a channel.
     */
    public static void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // FileOutputStream has already truncated dst, so a longer existing file keeps no stale
            // tail beyond the copied size. Transferring from position 0 fills it with src's full
            // length.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        }
    }

    /**
     * Replaces any earlier prepared listener. The speed is read when onPrepared fires, not when
     * the listener is set, so a button that sets playbackSpeed to 0.3 before restarting gets 0.3
     * on the next prepare. setPlaybackParams is available from API level 23.
     */
    public final void applyPlaybackSpeed() {

        videoView.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(playbackSpeed));
                    }
                });
    }

    /**
     * Runs on a new thread. After the copy, the file is handed to the media scanner. When the scan
     * completes, MyCreationActivity opens on the UI thread and this screen finishes. A failed copy
     * is only printed, and stops there.
     */
    public final void copyRawResource(final int res, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saveFile;
                if (!AdUtils.videoDir.exists()) {
                    AdUtils.videoDir.mkdirs();
                }
                // For a fileName of "Clap.mp4", the file lands at the absolute path of
                // AdUtils.videoDir followed by the separator and "Clap.mp4".
                saveFile = AdUtils.videoDir.getAbsolutePath() + File.separator + fileName;
                // Assigned before the copy, so savedFile names the target even when the copy then
                // fails.
                savedFile = new File(saveFile);
                try (InputStream in = getResources().openRawResource(res);
                     FileOutputStream out = new FileOutputStream(saveFile)) {
                    // Copies in 1024-byte chunks until read returns -1 at end of stream. A read of
                    // 0 also ends the loop.
                    byte[] buff = new byte[1024];
                    int read = 0;

                    while ((read = in.read(buff)) > 0) {
                        out.write(buff, 0, read);
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                // The scan callback does not arrive on the UI thread. That is why starting the
                // next activity and finishing are posted through runOnUiThread.
                MediaScannerConnection.scanFile(VideoPlayActivity.this, new String[]{saveFile}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.d("scan>>", "Finished scanning " + path);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(VideoPlayActivity.this, MyCreationActivity.class));
                                        finish();
                                    }
                                });

                            }
                        });
            }
        }).start();

    }

    /**
     * Must run after setContentView. When the platform matches none of the three branches,
     * videoUri keeps its previous static value, which is "" on the first launch.
     */
    public final void initViews() {
        playIcon = findViewById(R.id.ivPlayVideo);
        videoView = findViewById(R.id.videoEmote);
        slowButton = findViewById(R.id.btnSlow);
        normalButton = findViewById(R.id.btnNormal);
        fastButton = findViewById(R.id.btnFast);
        downloadButton = findViewById(R.id.btnDownload);
        shareButton = findViewById(R.id.btnShare);
        intent = getIntent();
        if (AdUtils.platform == "PUBG") {

            videoUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    getPackageName() + "/" + PUBGActivity.emoteVideoIds[EmoteRegistry.selectedIndex];
            Log.i("TAG_Emotes", "VidePlayActivity Video Path PUBG : " + videoUri);


        } else if (AdUtils.platform == "FFIRE") {

            // The intent carries a JSON list of EmoteItem under the EmoteThumbs.emoteThumb key and
            // an index under "POSITION", defaulting to 0. The chosen item's getId is used as the
            // raw resource id in the URI.
            String emoteThumbsString = getIntent().getStringExtra(EmoteThumbs.emoteThumb);
            int position = getIntent().getIntExtra("POSITION", 0);
            Type typeToken = new TypeToken<List<EmoteItem>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<EmoteItem> emotes = gson.fromJson(emoteThumbsString, typeToken);
            int videoResId = emotes.get(position).getId();
            emoteId = videoResId;

            videoUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    getPackageName() + "/" + videoResId;
            Log.i("TAG_Emotes", "VidePlayActivity Video Path FFIRE : " + videoUri);

        } else if (AdUtils.platform == "FNITE") {
            // FNITE passes a ready path under "videoPath". When that extra is absent, videoUri
            // becomes null.
            videoUri = intent.getStringExtra("videoPath");
            Log.i("TAG_Emotes", "VidePlayActivity Video Path FNITE : " + videoUri);
        }
    }

    /**
     * Passes the three remote config keys for the banner view. CustomBanner decides what it shows
     * from them.
     */
    public final void loadBannerAd() {

        CustomBanner customBanner = findViewById(R.id.customBanner);
        customBanner.loadAd(this, "remote_video_play_banner_type", "remote_video_play_banner_id", "remote_video_play_native_id");
    }

    /**
     * Yes stores 105 before showing the native ad, so that ad's callbacks know a download is
     * pending. No only dismisses the dialog.
     */
    public final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
        builder.setMessage("Are you sure want to Download?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pendingAction = 105;
                nativeAd.show();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Both close and failure go to openShareScreenInstance, so a share still goes ahead when the
     * ad does not show. A load needs no action.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new AdHelper(this);
        interstitialAd.load("remote_video_play_inter_ad_on_off", "remote_video_play_inter_id");
        interstitialAd.setListener(new AdHelper.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                openShareScreenInstance();
            }

            @Override
            public void onAdFailed() {
                openShareScreenInstance();
            }
        });
    }

    /**
     * Uses the same ids as loadBannerAd, but targets the customNative view and reads the
     * native-type key.
     */
    public final void loadNativeBanner() {
        CustomBanner customBanner = findViewById(R.id.customNative);
        customBanner.loadAd(this, "remote_video_play_native_type", "remote_video_play_banner_id", "remote_video_play_native_id");
    }

    /**
     * Acts only when pendingAction is 105. FFIRE copies through the content resolver on the
     * calling thread, PUBG copies the selected raw resource under the item's name plus ".mp4", and
     * FNITE copies EmoteData.filePath into Movies. Each path ends in MyCreationActivity once its
     * scan finishes.
     */
    public final void performPendingDownload() {

        if (pendingAction == 105) {
            if (AdUtils.platform == "FFIRE") {
                copyContentUri(Uri.parse(videoUri));
            } else if (AdUtils.platform == "PUBG") {
                copyRawResource(PUBGActivity.emoteVideoIds[EmoteRegistry.selectedIndex], EmoteRegistry.items.get(EmoteRegistry.selectedIndex).getName() + ".mp4");
            } else if (AdUtils.platform == "FNITE") {
                copyFileToMovies(new File(EmoteData.filePath));
            }
        }
    }
    /**
     * Built from RemoteAdConfig's rewarded on/off flag and id plus the interstitial key. When no
     * ad is available, only a toast appears and nothing downloads. Close and failure both run the
     * pending download.
     */
    public final void loadNativeAd() {
        nativeAd = new NativeAdHelper(this,
                RemoteAdConfig.rewardedOnOff,
                RemoteAdConfig.rewardedId,
                "remote_video_play_inter_id");
        nativeAd.setListener(new NativeAdHelper.NativeAdListener() {
            @Override
            public void onAdUnavailable() {
                Toast.makeText(VideoPlayActivity.this, "Please Try Again After Some time", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                performPendingDownload();
            }

            @Override
            public void onAdFailed() {
                performPendingDownload();
            }
        });
    }

    /**
     * Acts only when pendingAction is 101. It passes "share" as video_type and the current
     * videoUri as videoPath, then finishes this screen.
     */
    public final void openShareScreenInstance() {

        if (pendingAction == 101) {
            Intent intent = new Intent(this, MyCreationVideoPlayActivity.class);
            intent.putExtra("video_type", "share");
            intent.putExtra("videoPath", videoUri);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Unlike the other two copy paths, this one runs on the caller's thread. With
     * currentTimeMillis of 12345, the file is named "Emotes_12345.mp4". If the copy throws, it
     * returns before scanning, so no navigation happens.
     */
    public void copyContentUri(Uri uri) {
        if (!AdUtils.videoDir.exists()) {
            AdUtils.videoDir.mkdirs();
        }
        String currentTime = String.valueOf(System.currentTimeMillis());
        String saveFileName = "Emotes_" + currentTime + ".mp4";
        savedFile = new File(AdUtils.videoDir.getAbsolutePath(), saveFileName);

        try (InputStream in = getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(savedFile)) {
            byte[] buff = new byte[1024];
            int read = 0;

            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        MediaScannerConnection.scanFile(this, new String[]{String.valueOf(savedFile)}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("scan>>", "Finished scanning " + path);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(VideoPlayActivity.this, MyCreationActivity.class));
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * Saves to Movies/<StorageConfig.appFolder>/ under the source's own file name; copyFile
     * creates the folder if it is missing. Any exception is only printed, and then nothing is
     * scanned and no screen opens.
     */
    public void copyFileToMovies(File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String destinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + File.separator + StorageConfig.appFolder + File.separator;

                    savedFile = new File(destinationPath + file.getName());

                    copyFile(file, savedFile);
                    MediaScannerConnection.scanFile(VideoPlayActivity.this, new String[]{destinationPath + file.getName()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.d("scan>>", "Finished scanning " + path);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(VideoPlayActivity.this, MyCreationActivity.class));
                                            finish();
                                        }
                                    });
                                }
                            });

                    // Broadcasts the older scan intent as well as calling scanFile. Only the
                    // scanFile callback navigates.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(savedFile));
                    sendBroadcast(mediaScanIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * super.onBackPressed is not called, so leaving the screen depends on the ad's dismissed
     * callback. For an unrecognised platform that callback returns without finishing, and the
     * screen stays open.
     */
    @Override
    public void onBackPressed() {
        interstitialAd.setCallback(new AdHelper.AdCallback() {
            @Override
            public void onAdDismissed() {
                if (AdUtils.platform == "PUBG") {
                    startActivity(new Intent(VideoPlayActivity.this, PUBGActivity.class));
                } else if (AdUtils.platform == "FFIRE") {
                    startActivity(new Intent(VideoPlayActivity.this, EmoteThumbListActivity.class));
                } else if (AdUtils.platform == "FNITE") {
                    startActivity(new Intent(VideoPlayActivity.this, FNITEActivity.class));
                } else return;

                finish();
            }
        });
        interstitialAd.show();
    }

    /**
     * The order matters. Ads are initialised before the ad loaders run, the layout is set before
     * any findViewById, and initViews runs before playVideo because it assigns both videoView and
     * videoUri.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUtils.initAds(this);
        setContentView(R.layout.activity_play_video);
        loadBannerAd();
        loadNativeBanner();
        loadInterstitialAd();
        loadNativeAd();
        initViews();
        playVideo();
        applyPlaybackSpeed();
        // The play icon reappears when playback ends. Tapping the video or the icon starts it
        // again and hides the icon.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playIcon.setVisibility(View.VISIBLE);
            }
        });


        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
                playIcon.setVisibility(View.INVISIBLE);
            }
        });

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
                playIcon.setVisibility(View.INVISIBLE);
            }
        });

        // Each speed button stops playback and reloads the video from the start. The new
        // playbackSpeed then takes effect at the next prepare through the listener from
        // applyPlaybackSpeed.
        slowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIcon.setVisibility(View.INVISIBLE);
                playbackSpeed = 0.3f;
                videoView.stopPlayback();
                playVideo();
                applyPlaybackSpeed();
            }
        });
        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIcon.setVisibility(View.INVISIBLE);
                playbackSpeed = 1.0f;
                videoView.stopPlayback();
                playVideo();
                applyPlaybackSpeed();
            }
        });
        fastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIcon.setVisibility(View.INVISIBLE);
                playbackSpeed = 1.8f;
                videoView.stopPlayback();
                playVideo();
                applyPlaybackSpeed();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadDialog();
            }
        });
        // Stores 101 first, so the interstitial's close or fail callback opens the share screen.
        // The call uses the my-creation keys instead of those passed at load.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 101;
                interstitialAd.showInterstitial("remote_my_creation_video_play_inter_ad_on_off", "remote_my_creation_video_play_inter_id");
            }
        });
    }

    /**
     * Only pauses. onStop later stops playback completely.
     */
    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();

    }

    /**
     * Also runs right after onCreate, so the path is set and playback started a second time on
     * first display. After onStop has called stopPlayback, this reload is what brings the video
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();
        playVideo();
        videoView.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }


    /**
     * Forwards to playVideo on the given activity. The four static methods that follow forward to
     * their matching instance methods in the same way, with nothing added.
     */
    public static void playVideoStatic(VideoPlayActivity activity) {
        activity.playVideo();
    }

    public static void applySpeedStatic(VideoPlayActivity activity) {
        activity.applyPlaybackSpeed();
    }

    public static void showDownloadDialogStatic(VideoPlayActivity activity) {
        activity.showDownloadDialog();
    }

    public static void openShareScreen(VideoPlayActivity activity) {
        activity.openShareScreenInstance();
    }

    public static void performPendingAction(VideoPlayActivity activity) {
        activity.performPendingDownload();
    }

}
