/*
 * Base for the Robolectric tests. Before each test it points the app's video and share folders and
 * FileProvider at the fresh external storage and clears the remote defaults. It then offers
 * helpers to set remote defaults, drain or poll the main looper, start activities and follow the
 * intents they fire, and tap views inside RecyclerView rows. The helpers act on the main looper
 * and are called in the order a user would act.
 */
package com.dorlaza.iemotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.emote.core.util.AdUtils;
import app.emotes.core.storage.StorageConfig;

/** Runs the app as the start example does: a new device per test, ads off unless a test turns a key on. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void device() throws Exception {
        // Maps the public-directory lookups onto this test's external storage root, so the folders
        // below land inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The folders are fixed when AdUtils loads, FileProvider's roots when first used; each test has a new storage.
        AdUtils.videoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), StorageConfig.appFolder);
        AdUtils.shareDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), StorageConfig.appFolder);
        // FileProvider keeps its parsed path roots in a static cache. Clearing it through
        // reflection makes the next getUriForFile read roots under the new storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Replaces any defaults a previous test left behind.
        remote(Map.of());
    }

    protected static void remote(Map<String, Object> values) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, while the app's background work goes on. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about five seconds, so background threads can make
        // progress between looper drains. A final drain and check follow.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup runs create, start, resume and visible, so the returned activity is shown and laid
        // out.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity that from started, checked to be of the given type, built as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is taken off the queue, so calling next twice for the same launch fails.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view viewId of the list item at position, as a user who scrolled to it. */
    protected static void tapItem(Activity activity, int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        // An exact 1080 by 1920 measure and layout makes the list bind the scrolled-to row.
        // Without it, findViewHolderForAdapterPosition could return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }
}
