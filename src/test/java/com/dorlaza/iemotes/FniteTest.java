/*
 * End-to-end tests of the FNITE list screen against a local HTTP server on port 8080.
 * VideoListServer turns the temporary folder's mp4 files into the list, and serveList replaces it
 * with a fixed JSON body. The tests follow the fetch into the activity's videos and the saved
 * caller_theme preference. They also cover a row tap that downloads and then plays the local copy,
 * the retry button on bad or empty lists, and the downloaded flag read from local files.
 */
package com.dorlaza.iemotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlaza.iemotes.activity.VideoPlayActivity;
import com.dorlaza.iemotes.fnite.activity.FNITEActivity;
import com.dorlaza.iemotes.host.VideoListServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import app.emote.common.storage.EmoteStorage;
import app.emote.model.EmoteItem;

public class FniteTest extends AppTest {

    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // The port of the base_url setting.
        server = VideoListServer.start(served.getRoot(), 8080);
    }

    @After
    public void stop() {
        // Stops with no delay, freeing the port for the next test's server.
        server.stop(0);
    }

    private void video(String name) throws Exception {
        // Each body is "video " followed by the name, so a downloaded copy can be checked by its
        // content.
        Files.write(new File(served.getRoot(), name + ".mp4").toPath(), ("video " + name).getBytes());
    }

    private static RecyclerView list(FNITEActivity fnite) {
        return fnite.findViewById(R.id.rvEmotessVideo);
    }

    @Test
    public void listIsFetchedSavedAndATapDownloadsThenPlaysTheLocalCopy() throws Exception {
        video("Floss");
        video("Take The L");
        FNITEActivity fnite = start(FNITEActivity.class);
        // Waits for the adapter, which appears once the fetched list is handled.
        until(() -> list(fnite).getAdapter() != null);
        assertEquals(2, fnite.videos.size());
        assertEquals("Floss", fnite.videos.get(0).getVideoName());
        // The saved list holds URL-encoded file names: a space becomes %20.
        assertTrue(EmoteStorage.getPreference(fnite, "caller_theme").contains("Take%20The%20L.mp4"));
        assertEquals(View.INVISIBLE, fnite.btnRetry.getVisibility());

        EmoteItem floss = fnite.videos.get(0);
        // The first tap only downloads and starts no activity. A second tap on the same row then
        // plays it from its local path.
        tapItem(fnite, R.id.rvEmotessVideo, 0, R.id.ivEmoteThumb);
        until(floss::isDownloaded);
        assertEquals("video Floss", new String(Files.readAllBytes(new File(floss.getFilePath()).toPath())));
        assertNull(shadowOf(fnite).getNextStartedActivity());

        tapItem(fnite, R.id.rvEmotessVideo, 0, R.id.ivEmoteThumb);
        Intent play = shadowOf(fnite).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(floss.getFilePath(), play.getStringExtra("videoPath"));
    }

    /** Serves {"data":[entries]} as the list in place of the folder's; counts the requests for it. */
    private AtomicInteger serveList(String entries) throws Exception {
        // Frees port 8080 before binding a new server to it. A backlog of 0 takes the system
        // default.
        server.stop(0);
        AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress(8080), 0);
        server.createContext("/videos", exchange -> {
            requests.incrementAndGet();
            // Entries are pasted in as they are, so they must already be JSON objects separated by
            // commas.
            byte[] body = ("{\"data\":[" + entries + "]}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return requests;
    }

    @Test
    public void anEntryLackingAKeySavesNothingOnceAndAUrlWithoutExtensionLoads() throws Exception {
        // The second entry lacks thumbUrl, so the list is rejected: nothing is saved and retry
        // shows.
        AtomicInteger requests = serveList("{\"video_id\":\"1\",\"videoName\":\"a\",\"thumbUrl\":\"t\",\"videoUrl\":\"http://h/a.mp4\"},"
                + "{\"video_id\":\"2\",\"videoName\":\"b\",\"videoUrl\":\"http://h/b.mp4\"}");
        FNITEActivity fnite = start(FNITEActivity.class);
        until(() -> requests.get() > 0);
        // Keeps draining for about half a second more to show that no second request is made on
        // its own.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(1, requests.get());
        assertNull(EmoteStorage.getPreference(fnite, "caller_theme"));
        assertEquals(View.VISIBLE, fnite.btnRetry.getVisibility());

        // This videoUrl has no .mp4 ending, yet the list still loads after retry.
        serveList("{\"video_id\":\"1\",\"videoName\":\"a\",\"thumbUrl\":\"t\",\"videoUrl\":\"http://h/a\"}");
        fnite.btnRetry.performClick();
        until(() -> list(fnite).getAdapter() != null);
        assertEquals("a", fnite.videos.get(0).getVideoName());
    }

    @Test
    public void theDownloadedFlagFollowsTheLocalFile() throws Exception {
        String saved = "[{\"video_id\":\"1\",\"videoName\":\"a\",\"thumbUrl\":\"t\",\"videoUrl\":\"http://h/a.mp4\"},"
                + "{\"video_id\":\"2\",\"videoName\":\"b\",\"thumbUrl\":\"t\",\"videoUrl\":\"http://h/b.mp4\"}]";
        // Starts from a saved list, which the activity reads without waiting for the server.
        EmoteStorage.savePreference(RuntimeEnvironment.getApplication(), saved, "caller_theme");
        // parseEmotes gives the path the app uses for b, so creating that file marks b as
        // downloaded and leaves a as not downloaded.
        File b = new File(EmoteStorage.parseEmotes(saved).get(1).getFilePath());
        b.getParentFile().mkdirs();
        assertTrue(b.createNewFile());

        FNITEActivity fnite = start(FNITEActivity.class);
        assertFalse(fnite.videos.get(0).isDownloaded());
        assertTrue(fnite.videos.get(1).isDownloaded());
    }

    @Test
    public void anEmptyListShowsRetryWhichFetchesAgain() throws Exception {
        // The served folder is empty at first, so the fetched list has no items.
        FNITEActivity fnite = start(FNITEActivity.class);
        until(() -> list(fnite).getAdapter() != null);
        assertEquals(0, list(fnite).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fnite.btnRetry.getVisibility());

        // Adding a file makes the next fetch return one entry.
        video("Floss");
        fnite.btnRetry.performClick();
        until(() -> list(fnite).getAdapter().getItemCount() == 1);
        assertEquals(View.INVISIBLE, fnite.btnRetry.getVisibility());
    }
}
