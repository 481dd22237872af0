/*
 * Tests VideoPlayActivity and its share screen, MyCreationVideoPlayActivity, for built-in and
 * FNITE emotes. Players are reached by tapping a grid row, or for FNITE by setting the shared
 * statics EmoteData.videoPath, EmoteData.filePath and AdUtils.platform before starting. The tests
 * cover replay, the three speed buttons, and the download dialog, which copies into
 * AdUtils.videoDir under a game-dependent name and then opens My Creation. They also cover sharing
 * through WhatsApp or a chooser, using a copy in the share folder or, for FNITE, a copy saved in
 * Movies.
 */
package com.dorlaza.iemotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.dorlaza.iemotes.activity.EmoteThumbListActivity;
import com.dorlaza.iemotes.activity.MyCreationActivity;
import com.dorlaza.iemotes.activity.MyCreationVideoPlayActivity;
import com.dorlaza.iemotes.activity.VideoPlayActivity;
import com.dorlaza.iemotes.pubg.activity.PUBGActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.emote.common.ui.adapter.EmoteData;
import app.emote.core.util.AdUtils;

public class PlayerTest extends AppTest {

    /** A player that keeps the playback params the app gives it. */
    static class SpeedPlayer extends MediaPlayer {
        PlaybackParams params = new PlaybackParams();

        @Override
        public PlaybackParams getPlaybackParams() {
            return params;
        }

        @Override
        public void setPlaybackParams(PlaybackParams params) {
            // Keeps the object the app passes, so the test reads exactly the speed that was set.
            this.params = params;
        }
    }

    private static VideoPlayActivity ffirePlayer(int position) {
        EmoteThumbListActivity grid = start(EmoteThumbListActivity.class);
        tapItem(grid, R.id.rvIvList, position, R.id.ivEmoteThumb);
        return next(grid, VideoPlayActivity.class);
    }

    private static VideoPlayActivity pubgPlayer(int position) {
        PUBGActivity grid = start(PUBGActivity.class);
        tapItem(grid, R.id.rvIvList, position, R.id.ivEmoteThumb);
        return next(grid, VideoPlayActivity.class);
    }

    /**
     * Opens the download confirmation, presses the given button and drains the looper so the
     * choice's main-thread effects have run.
     */
    private static void answerDownload(VideoPlayActivity player, int button) {
        player.findViewById(R.id.btnDownload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static byte[] raw(VideoPlayActivity player, int id) throws Exception {
        try (InputStream in = player.getResources().openRawResource(id)) {
            // Reads the whole raw resource, which serves as the expected bytes of a copy.
            return in.readAllBytes();
        }
    }

    @Test
    public void playerReplaysOnTapAndAtEachSpeed() {
        VideoPlayActivity player = ffirePlayer(0);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoEmote));
        // The icon is made visible first so that the tap hiding it can be seen.
        player.playIcon.setVisibility(View.VISIBLE);
        player.findViewById(R.id.ivPlayVideo).performClick();
        assertEquals(View.INVISIBLE, player.playIcon.getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Slow, normal and fast map to speeds 0.3, 1.0 and 1.8, and each button restarts the same
        // video.
        float[] speeds = {0.3f, 1.0f, 1.8f};
        int[] buttons = {R.id.btnSlow, R.id.btnNormal, R.id.btnFast};
        for (int i = 0; i < 3; i++) {
            player.findViewById(buttons[i]).performClick();
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            assertEquals("android.resource://com.dorlaza.iemotes/" + R.raw.video_0, video.getVideoPath());
            // Each press leaves an OnPrepared listener. Calling it by hand with a SpeedPlayer
            // shows the speed it applies; for example, btnFast gives 1.8.
            SpeedPlayer mediaPlayer = new SpeedPlayer();
            video.getOnPreparedListener().onPrepared(mediaPlayer);
            assertEquals(speeds[i], mediaPlayer.params.getSpeed(), 0f);
        }
    }

    @Test
    public void downloadCopiesTheEmoteIntoMoviesAndMyCreationListsIt() throws Exception {
        VideoPlayActivity player = pubgPlayer(0);
        answerDownload(player, DialogInterface.BUTTON_POSITIVE);
        // Polls while the copy goes on. The player finishes when it is done and opens My Creation.
        until(player::isFinishing);

        // PUBG copies keep the emote's display name, here Air Guitar.mp4.
        File saved = new File(AdUtils.videoDir, "Air Guitar.mp4");
        assertArrayEquals(raw(player, R.raw.pubg_air_guitar), Files.readAllBytes(saved.toPath()));
        MyCreationActivity myCreation = next(player, MyCreationActivity.class);
        assertEquals(1, myCreation.videoFiles.size());
        assertEquals(saved.getPath(), myCreation.videoFiles.get(0).path);
        // The listed name leaves out the .mp4 extension.
        assertEquals("Air Guitar", myCreation.videoFiles.get(0).name);
    }

    @Test
    public void downloadNamesFollowTheGameAndNoDownloadsNothing() throws Exception {
        VideoPlayActivity player = ffirePlayer(2);
        answerDownload(player, DialogInterface.BUTTON_NEGATIVE);
        // Answering no creates nothing: list returns null because the folder does not exist at
        // all.
        assertNull(AdUtils.videoDir.list());

        // Unlike the PUBG case, the file is present right after the looper drains, with no
        // polling.
        answerDownload(player, DialogInterface.BUTTON_POSITIVE);
        String[] ffire = AdUtils.videoDir.list();
        assertEquals(1, ffire.length);
        // FFIRE copies are named Emotes_ followed by digits rather than after the emote.
        assertTrue(ffire[0].matches("Emotes_\\d+\\.mp4"));
        assertArrayEquals(raw(player, R.raw.video_2), Files.readAllBytes(new File(AdUtils.videoDir, ffire[0]).toPath()));

        File local = new File(player.getExternalFilesDir(null), "Floss.mp4");
        Files.write(local.toPath(), "floss".getBytes());
        // FNITE state lives in statics, so a player started directly reads this local file instead
        // of a raw resource.
        EmoteData.videoPath = EmoteData.filePath = local.getPath();
        AdUtils.platform = "FNITE";
        player = start(VideoPlayActivity.class);
        answerDownload(player, DialogInterface.BUTTON_POSITIVE);
        until(player::isFinishing);
        // An FNITE download copies the local file and keeps its name.
        assertEquals("floss", new String(Files.readAllBytes(new File(AdUtils.videoDir, "Floss.mp4").toPath())));
    }

    @Test
    public void shareScreenPlaysTheEmoteAndSendsACopy() throws Exception {
        VideoPlayActivity player = pubgPlayer(1);
        // Share opens the share screen, which plays the same raw emote.
        player.findViewById(R.id.btnShare).performClick();
        MyCreationVideoPlayActivity share = next(player, MyCreationVideoPlayActivity.class);
        assertEquals("android.resource://com.dorlaza.iemotes/" + R.raw.pubg_beast_mode,
                shadowOf((VideoView) share.findViewById(R.id.vvMyCreation)).getVideoPath());

        share.findViewById(R.id.iBtnWhatsapp).performClick();
        // Without the WhatsApp package installed, a toast appears and no activity starts.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please Install App", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp is enough for the app to send to it.
        shadowOf(share.getPackageManager()).installPackage(whatsapp);
        share.findViewById(R.id.iBtnWhatsapp).performClick();
        until(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", sent.getPackage());
        Uri copy = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share copy goes into the share folder with its name URL-encoded: Beast Mode becomes
        // Beast%20Mode.mp4 under the downloads root.
        assertEquals("content://com.dorlaza.iemotes.provider/downloads/Emotes/Beast%20Mode.mp4", copy.toString());

        share.findViewById(R.id.iBtnShareMore).performClick();
        until(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share more leaves the package unset, so the chooser offers every app. Reading the stream
        // through the provider must give the raw resource's bytes.
        assertNull(more.getPackage());
        try (InputStream in = share.getContentResolver().openInputStream(more.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(raw(player, R.raw.pubg_beast_mode), in.readAllBytes());
        }
    }

    @Test
    public void fniteShareSavesTheLocalCopyIntoMoviesAndSendsIt() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Floss.mp4");
        Files.write(local.toPath(), "floss".getBytes());
        // Sets the statics directly, together with the extras a share launch would carry.
        EmoteData.filePath = local.getPath();
        AdUtils.platform = "FNITE";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCreationVideoPlayActivity.class)
                .putExtra("video_type", "share").putExtra("videoPath", local.getPath());
        MyCreationVideoPlayActivity share = Robolectric.buildActivity(MyCreationVideoPlayActivity.class, intent).setup().get();

        share.findViewById(R.id.iBtnShareMore).performClick();
        List<Intent> started = new ArrayList<>();
        // Collects every started intent until two have arrived, since their order is not fixed.
        until(() -> {
            for (Intent next; (next = shadowOf(share).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return started.size() == 2;
        });
        // It is saved to My Creation too, which opens.
        Intent chooser = started.get(0).getComponent() == null ? started.get(0) : started.get(1);
        // The chooser is the intent with no component, and the remaining one must be the My
        // Creation launch.
        started.remove(chooser);
        assertEquals(MyCreationActivity.class.getName(), started.get(0).getComponent().getClassName());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // For FNITE the shared URI points at the Movies copy rather than the share folder.
        assertEquals("content://com.dorlaza.iemotes.provider/movies/Emotes/Floss.mp4", more.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
