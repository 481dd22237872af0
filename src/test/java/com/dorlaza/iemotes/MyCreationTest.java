/*
 * Tests the saved-video screens. MyCreationActivity lists files in the app's Movies folder, with
 * play, share and delete on each row. MyCreationVideoPlayActivity handles tap to pause, share and
 * back. Files are written and then media-scanned, and rows are found by path rather than by
 * position. Shared URIs are compared with the ones FileProvider builds under the app's provider
 * authority.
 */
package com.dorlaza.iemotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.dorlaza.iemotes.activity.MyCreationActivity;
import com.dorlaza.iemotes.activity.MyCreationVideoPlayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.emote.core.util.AdUtils;

public class MyCreationTest extends AppTest {

    /** A video saved as the app saves one: written, then scanned. */
    private static File saved(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), name.getBytes());
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{file.getPath()}, null, null);
        return file;
    }

    private static int row(MyCreationActivity myCreation, File file) {
        for (int i = 0; i < myCreation.videoFiles.size(); i++) {
            // Matches on the exact path string. A file that is not listed fails the test instead
            // of returning -1.
            if (myCreation.videoFiles.get(i).path.equals(file.getPath())) {
                return i;
            }
        }
        throw new AssertionError(file + " not listed");
    }

    private static Uri shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose EXTRA_STREAM carries the shared URI.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static Uri uriOf(File file) {
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.dorlaza.iemotes.provider", file);
    }

    @Test
    public void rowsPlayShareAndDeleteUntilTheEmptyViewShows() throws Exception {
        File hello = saved(AdUtils.videoDir, "Hello.mp4");
        File why = saved(AdUtils.videoDir, "Why.mp4");
        MyCreationActivity myCreation = start(MyCreationActivity.class);
        View empty = myCreation.findViewById(R.id.list_empty);
        assertEquals(2, myCreation.videoFiles.size());
        assertEquals(View.GONE, empty.getVisibility());

        tapItem(myCreation, R.id.rvVideoAlbum, row(myCreation, why), R.id.timeline_play);
        Intent play = shadowOf(myCreation).getNextStartedActivity();
        assertEquals(MyCreationVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(why.getPath(), play.getStringExtra(Intent.EXTRA_TEXT));

        tapItem(myCreation, R.id.rvVideoAlbum, row(myCreation, why), R.id.ivShare);
        assertEquals(uriOf(why), shared(shadowOf(myCreation).getNextStartedActivity()));

        // Deletes why and then hello, each confirmed with the dialog's positive button. The row
        // index is looked up again each time because the list shrinks after every delete.
        for (File file : new File[]{why, hello}) {
            tapItem(myCreation, R.id.rvVideoAlbum, row(myCreation, file), R.id.ivDelete);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Drains the main looper so any work the confirmation posted has run before the
            // checks.
            idle();
            assertFalse(file.exists());
        }
        assertEquals(0, myCreation.videoFiles.size());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, myCreation.videoRecyclerView.getVisibility());
    }

    @Test
    public void listsOnlyExistingFilesUnderTheAppFolder() throws Exception {
        File kept = saved(AdUtils.videoDir, "Kept.mp4");
        // Gone.mp4 is scanned and then deleted, so a scanned entry whose file no longer exists
        // must be left out.
        assertEquals(true, saved(AdUtils.videoDir, "Gone.mp4").delete());
        // Another folder under Movies and the share folder under Downloads are scanned too, yet
        // only videoDir's file is listed.
        saved(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Other"), "Else.mp4");
        saved(AdUtils.shareDir, "Shared.mp4");

        MyCreationActivity myCreation = start(MyCreationActivity.class);
        assertEquals(1, myCreation.videoFiles.size());
        assertEquals(kept.getPath(), myCreation.videoFiles.get(0).path);
    }

    @Test
    public void savedVideoPlayerPausesPlaysSharesAndGoesBack() throws Exception {
        File hello = saved(AdUtils.videoDir, "Hello.mp4");
        MyCreationActivity myCreation = start(MyCreationActivity.class);
        tapItem(myCreation, R.id.rvVideoAlbum, 0, R.id.timeline_play);
        MyCreationVideoPlayActivity player = next(myCreation, MyCreationVideoPlayActivity.class);
        VideoView video = player.findViewById(R.id.vvMyCreation);
        View playIcon = player.findViewById(R.id.ivPlayVideo);
        assertEquals(hello.getPath(), shadowOf(video).getVideoPath());

        // Taps on the video toggle between pause and play, starting from playing.
        video.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, playIcon.getVisibility());
        video.performClick();
        assertEquals(true, video.isPlaying());
        assertEquals(View.INVISIBLE, playIcon.getVisibility());

        player.findViewById(R.id.iBtnShareMore).performClick();
        // The player shares the same FileProvider URI that the list row does.
        assertEquals(uriOf(hello), shared(shadowOf(player).getNextStartedActivity()));

        player.onBackPressed();
        // Back starts MyCreationActivity again rather than only finishing.
        next(player, MyCreationActivity.class);
    }
}
