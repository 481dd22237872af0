/*
 * Plays an emote video in a VideoView and shares it to WhatsApp, Facebook, Instagram or a general
 * chooser. The "video_type" extra picks the mode. In "share" mode the source depends on
 * AdUtils.platform, and a ShareTask first copies the video to a shareable file, setting outputPath
 * and videoFile, before a share intent is built. In the other mode the file path in EXTRA_TEXT is
 * played and shared directly. Back navigation runs through AdHelper's interstitial and leaves the
 * screen from its dismissal callback.
 */
package com.dorlaza.iemotes.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.customads.CustomBanner;
import com.dorlaza.iemotes.fnite.activity.FNITEActivity;
import com.dorlaza.iemotes.pubg.activity.PUBGActivity;

import app.emote.core.util.AdUtils;
import app.ads.config.AdHelper;
import app.emote.common.ui.adapter.EmoteData;
import app.emote.ui.adapter.EmoteRegistry;
import app.emotes.core.storage.StorageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class MyCreationVideoPlayActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set when playback completes and cleared when the user taps to play again; progressRunnable
     * stops rescheduling itself while it is true.
     */
    private boolean isCompleted;
    /**
     * videoPath is what the VideoView plays and is loaded again on every onResume. outputPath is
     * the file shareApp sends, set by loadVideoSource outside share mode or by whichever copy
     * helper ShareTask runs.
     */
    private String videoPath, videoType, outputPath;
    private VideoView videoView;
    private ImageButton whatsappButton, facebookButton, instagramButton, shareMoreButton;
    private ImageView playButtonImage;
    /**
     * videoFile is what shareToApp sends; savedVideoFile is the copy target of copyUriToFile and
     * saveVideoToGallery.
     */
    private File videoFile, savedVideoFile;
    private AdHelper adHelper;
    private SeekBar seekBar;

    /**
     * Last playback position in milliseconds, as read by progressRunnable or computed by
     * onStopTrackingTouch.
     */
    int progress;
    Handler handler = new Handler();
    Long trackedTime = 0l;
    /**
     * Reads the VideoView position every 100 ms and mirrors it onto the seek bar, reposting itself
     * until isCompleted is set. The completion listener, a seek-bar touch and onDestroy remove it
     * from the handler.
     */
    Runnable progressRunnable = new Runnable() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void run() {
            if (!isCompleted) {
                progress = videoView.getCurrentPosition();
                // trackedTime grows by 100 per tick, matching the repost delay below.
                trackedTime += 100 ;
                seekBar.setProgress(progress);
                handler.postDelayed(this, 100);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUtils.initAds(this);
        setContentView(R.layout.activity_creation_video_play);
        setupTopBanner();
        setupNativeAd();
        setupInterstitialAd();

        // findViews must run before loadVideoSource and setListeners, because both dereference the
        // view fields it fills.
        findViews();
        loadVideoSource();
        setListeners();
    }

    private void loadVideoSource() {
        Intent intent = getIntent();
        // The intent must carry "video_type", since equals is called on it without a null check.
        videoType = intent.getStringExtra("video_type");

        if (videoType.equals("share")) {
            // FNITE takes the "videoPath" extra; PUBG builds an android.resource URI from the raw
            // resource id at the selected index; FFIRE reuses the URI held by VideoPlayActivity.
            if (AdUtils.platform == "FNITE") {
                videoPath = intent.getStringExtra("videoPath");
                Log.i("TAG_Emotes", "My creation FNite Path :  "+ videoPath  );
            } else if (AdUtils.platform == "PUBG") {
                videoPath = "android.resource://" + getPackageName() + "/" + PUBGActivity.emoteVideoIds[EmoteRegistry.selectedIndex];
                Log.i("TAG_Emotes", "My creation PUBG Path : " + videoPath );
            } else if (AdUtils.platform == "FFIRE") {
                videoPath = VideoPlayActivity.videoUri;
                Log.i("TAG_Emotes", "My creation FFire Path : " + videoPath );
            } else {
                // Any other platform returns before playback starts, leaving videoPath null.
                return;
            }
        } else {
            // Outside share mode, EXTRA_TEXT holds a file path. videoFile keeps it for shareToApp,
            // outputPath for shareApp.
            videoPath = intent.getStringExtra(Intent.EXTRA_TEXT);
            videoFile = new File(videoPath);
            outputPath = videoPath;
        }

        // Playback starts here, but onResume, which runs right after onCreate, loads and starts
        // the same path again.
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    /**
     * Creates dst's parent directories and the file itself, then copies the whole of src into it
     * with one transferFrom from offset 0. Both channels are closed in finally, and IOExceptions
     * reach the caller.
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
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    private void findViews() {
        videoView = findViewById(R.id.vvMyCreation);
        playButtonImage = findViewById(R.id.ivPlayVideo);
        whatsappButton = findViewById(R.id.iBtnWhatsapp);
        facebookButton = findViewById(R.id.iBtnFacebook);
        instagramButton = findViewById(R.id.iBtnInstagram);
        shareMoreButton = findViewById(R.id.iBtnShareMore);
    }

    private void setListeners() {
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        shareMoreButton.setOnClickListener(this);

        videoView.setOnClickListener(this);

        // On completion the progress loop is stopped and the play overlay is shown again, so the
        // next tap on the video goes to the start branch in onClick.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isCompleted = true;
                handler.removeCallbacks(progressRunnable);
                playButtonImage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Save Emote Video to the local storage*/
    private void saveRawVideo(int videoResId, String fileName, String styleType) {

        // The "share" style writes into AdUtils.shareDir, and any other style into
        // AdUtils.videoDir. outputPath is assigned before copying, so ShareTask points videoFile
        // at this file even when the copy fails.
        if (styleType.equals("share")) {
            if (!AdUtils.shareDir.mkdirs()) {
                AdUtils.shareDir.mkdirs();
            }
            outputPath = AdUtils.shareDir.getAbsolutePath() + File.separator + fileName;
        } else {
            if (!AdUtils.videoDir.mkdirs()) {
                AdUtils.videoDir.mkdirs();
            }
            outputPath = AdUtils.videoDir.getAbsolutePath() + File.separator + fileName;

        }
        // Streams the raw resource in 1 KB chunks until read returns no more bytes. I/O errors are
        // only logged, and the method still goes on to the media scan.
        try (InputStream in = getResources().openRawResource(videoResId);
             FileOutputStream out = new FileOutputStream(outputPath)) {
            byte[] buff = new byte[1024];
            int read = 0;

            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Registers the new file with the media store; the callback only logs the scanned path.
        MediaScannerConnection.scanFile(this, new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("TAG_Emotes", "Finished scanning " + path);
            }
        });
    }

    /**
     * Returns true when PackageManager resolves the package and false on NameNotFoundException.
     * shareToApp uses it to choose between sending and showing an install toast.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Navigation happens only inside onAdDismissed, so the screen stays until AdHelper reports
        // the dismissal. super.onBackPressed is not called.
        adHelper.setCallback(new AdHelper.AdCallback() {
            @Override
            public void onAdDismissed() {
                // In share mode the destination is the platform's emote list, and an unknown
                // platform returns without finishing. Other modes return to MyCreationActivity.
                if (videoType.equals("share")) {
                    if (AdUtils.platform == "FNITE") {
                        startActivity(new Intent(MyCreationVideoPlayActivity.this, FNITEActivity.class));
                    } else if (AdUtils.platform == "PUBG") {
                        startActivity(new Intent(MyCreationVideoPlayActivity.this, PUBGActivity.class));
                    } else if (AdUtils.platform == "FFIRE") {
                        startActivity(new Intent(MyCreationVideoPlayActivity.this, EmoteThumbListActivity.class));
                    } else {
                        return;
                    }
                } else {
                    startActivity(new Intent(MyCreationVideoPlayActivity.this, MyCreationActivity.class));
                }

                finish();
            }
        });
        adHelper.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap toggles between pause, which shows the overlay, and play, which hides it and
            // clears isCompleted.
            case R.id.vvMyCreation:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButtonImage.setVisibility(View.VISIBLE);
                } else {
                    playButtonImage.setVisibility(View.INVISIBLE);
                    videoView.start();
                    isCompleted = false;
                }
                break;
            case R.id.iBtnWhatsapp:
                // In share mode ShareTask first produces the file, because videoFile and
                // outputPath are only set once its copy finishes. Other modes already have
                // videoFile from loadVideoSource.
                if (videoType != null && videoType.equals("share")) {
                    new ShareTask("com.whatsapp").execute();
                } else {
                    shareToApp("com.whatsapp", "Whatsapp");
                }
                break;
            case R.id.iBtnFacebook:
                if (videoType != null && videoType.equals("share")) {
                    new ShareTask("com.facebook.katana").execute();
                } else {
                    shareToApp("com.facebook.katana", "Facebook");
                }

                break;
            case R.id.iBtnInstagram:
                if (videoType != null && videoType.equals("share")) {
                    new ShareTask("com.instagram.android").execute();
                } else {
                    shareToApp("com.instagram.android", "Instagram");
                }
                break;
            case R.id.iBtnShareMore:
                if (videoType != null && videoType.equals("share")) {
                    // An empty package name makes ShareTask end in shareApp's general chooser
                    // instead of shareToApp.
                    new ShareTask("").execute();
                } else {
                    shareApp();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, so it gets the same ad and
        // navigation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here pairs with onResume, which reloads and restarts the video.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and pending progress ticks removed, so progressRunnable cannot run
        // against the VideoView after destruction.
        videoView.stopPlayback();
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    private void setupTopBanner() {
        CustomBanner customBanner = findViewById(R.id.customBanner);
        // The three strings are keys handed to CustomBanner: a type key plus banner and native
        // unit id keys. setupNativeAd passes the same id keys with a different type key.
        customBanner.loadAd(this, "remote_my_creation_video_play_banner_type", "remote_my_creation_video_play_banner_id", "remote_my_creation_video_play_native_id");
    }

    private void setupInterstitialAd() {
        adHelper = new AdHelper(this);
        // Must run in onCreate before any back press, since onBackPressed dereferences adHelper.
        adHelper.load("remote_my_creation_video_play_inter_ad_on_off", "remote_my_creation_video_play_inter_id");
    }

    private void setupNativeAd() {
        CustomBanner customNative = findViewById(R.id.customNative);
        customNative.loadAd(this, "remote_my_creation_video_play_native_type", "remote_my_creation_video_play_banner_id", "remote_my_creation_video_play_native_id");
    }

    /**
     * Shares the file at outputPath: the saved video, or in share mode the copy ShareTask wrote.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Try it NOW! https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        // A second putExtra with the same key replaces the first, so only this "Try it Now :" text
        // is sent.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Try it Now : https://play.google.com/store/apps/details?id=" + getPackageName());
        Uri videoUri;
        // Up to KitKat a plain file URI is sent. Newer releases get a content URI from
        // FileProvider with the authority "<package>.provider", which has to match the provider
        // declared in the manifest.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            videoUri = Uri.fromFile(new File(outputPath));

        } else {
            videoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(outputPath));
        }
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    /**
     * Copies the current emote video to a shareable file off the main thread behind a
     * non-cancelable progress dialog, then shares it on the main thread. An empty packageName
     * means the general chooser; otherwise that single app is targeted.
     */
    private class ShareTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String packageName;

        ShareTask(String packageName) {
            this.packageName = packageName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyCreationVideoPlayActivity.this, R.style.AppAlertDialog);
            progressDialog.setMessage("Video Share..");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // FFIRE copies from the content URI, PUBG extracts the raw resource as "<item
            // name>.mp4", and any other platform copies EmoteData.filePath into the Movies folder.
            // Each branch sets outputPath, which videoFile takes next.
            if (AdUtils.platform == "FFIRE") {
                copyUriToFile(Uri.parse(VideoPlayActivity.videoUri));
            } else if (AdUtils.platform == "PUBG") {
                saveRawVideo(PUBGActivity.emoteVideoIds[EmoteRegistry.selectedIndex],
                        EmoteRegistry.items.get(EmoteRegistry.selectedIndex).getName() + ".mp4", "share");
            } else {
                // This copy's scan callback also opens MyCreationActivity and finishes this screen
                // once scanning completes.
                saveVideoToGallery(new File(EmoteData.filePath));
            }
            videoFile = new File(outputPath);
            Log.i("TAG_Emotes", "MyCreation doInBackground Video File : " + videoFile);
            Log.i("TAG_Emotes", "MyCreation doInBackground Video Path : " + videoPath);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Dismissed before sharing; the dialog belongs to this activity's window.
            progressDialog.dismiss();
            if (packageName.isEmpty()) {
                shareApp();
            } else {
                // "App" only appears in the toast shown when the package is missing.
                shareToApp(packageName, "App");
            }
        }
    }

    // Converts a percentage of the duration into a whole-second position in milliseconds
    int computeSeekPosition(int percentage, int duration) {

        // Integer division truncates the duration to whole seconds first. Example: percentage 37
        // and duration 12345 give 12 s, then 12 × 0.37 = 4.44, truncated to 4, so 4000 is
        // returned. Percentages outside 0–100 are not clamped.
        duration = duration / 1000;
        double n = duration * ((double) percentage / 100);

        int pos = (int) n;
        pos = pos * 1000;
        return pos;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticks while the thumb is dragged, so progressRunnable does not move it under
        // the user's finger.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
        int duration = videoView.getDuration();

        progress = computeSeekPosition(seekBar.getProgress(), duration);

        // The bar's progress is in milliseconds, since progressRunnable fills it from
        // getCurrentPosition, so it is passed to seekTo directly.
        videoView.seekTo(seekBar.getProgress());
        // Ticks resume only while playing; a paused video leaves the bar where it was dropped.
        if (videoView.isPlaying()){
            startProgressUpdates();
        }
    }

    public void startProgressUpdates() {
        try {
            // Removing any pending post first keeps a single tick loop when this is called
            // repeatedly; the first tick comes after 100 ms.
            handler.removeCallbacks(progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.postDelayed(progressRunnable, 100);
    }

    /**
     * Copies the content at uri into AdUtils.shareDir as "Emotes_" plus the current milliseconds
     * plus ".mp4", so each call writes a new file. outputPath is set before the copy, and read
     * errors are only logged.
     */
    public void copyUriToFile(Uri uri) {
        if (!AdUtils.shareDir.exists())
            AdUtils.shareDir.mkdirs();

        String timestamp = String.valueOf(System.currentTimeMillis());
        String fileName = "Emotes_" + timestamp + ".mp4";

        savedVideoFile = new File(AdUtils.shareDir.getAbsolutePath(), fileName);
        outputPath = savedVideoFile.getAbsolutePath();


        try (InputStream in = this.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(savedVideoFile)) {

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The scan callback only logs the scanned path.
        MediaScannerConnection.scanFile(this, new String[]{savedVideoFile + ""}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("TAG_Emotes", "Finished scanning " + path);

            }
        });
    }

    /**
     * Sends videoFile to a single package, so videoFile must already be set by loadVideoSource or
     * ShareTask. The URI is built before the install check, and a missing package only shows
     * "Please Install" plus appName.
     */
    public void shareToApp(String shareSelectedApp, String appName) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("video/mp4");
        Uri uri = null;
        Log.i("TAG_Emotes", "MyCreationVideoPlay ShareImageWhatsApp VideoFile: " + videoFile  );
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            uri = Uri.fromFile(videoFile);

        } else {
            Log.i("TAG_Emotes", "VideoFile : " + videoFile);
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile);
        }
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        if (!isPackageInstalled(shareSelectedApp, this)) {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_LONG).show();
        } else {
            // setPackage limits the chooser to the selected app.
            sendIntent.setPackage(shareSelectedApp);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Try it NOW! https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Share Video"));
        }
    }

    /**
     * Copies file into the public Movies folder under StorageConfig.appFolder, keeping its name,
     * and points outputPath and savedVideoFile at the copy.
     */
    public void saveVideoToGallery(File file) {

        try {

            // Copies into the public Movies folder under StorageConfig.appFolder.
            String destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + File.separator + StorageConfig.appFolder + File.separator;
            savedVideoFile =  new File(destPath + file.getName());
            outputPath = savedVideoFile.getAbsolutePath();
            copyFile(file, savedVideoFile);

            MediaScannerConnection.scanFile(this, new String[]{destPath + file.getName()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.d("scan>>", "Finished scanning " + path);
                    // runOnUiThread moves the navigation to the main thread: MyCreationActivity is
                    // started and this screen finishes once the copy is scanned.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            startActivity(new Intent(MyCreationVideoPlayActivity.this, MyCreationActivity.class));
                            finish();
                        }
                    });
                }
            });


            // Also broadcasts a scan request for the same file. Any exception, including a failed
            // copy, is logged and skips both scans.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(savedVideoFile));
            sendBroadcast(mediaScanIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
