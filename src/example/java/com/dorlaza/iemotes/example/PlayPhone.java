/*
 * Drives the app inside Robolectric from system properties. play seeds remote config, launches the
 * start screen and runs each step as a tap or a back press. After every step, settle lets queued
 * and background work finish and swaps in any activity the app started. The field screen holds the
 * foreground controller that tap, print and save all read; settle replaces it, or nulls it when
 * the app closes. events gathers starts of outside apps until print flushes them, and lastToast
 * keeps one toast from printing twice.
 */
package com.dorlaza.iemotes.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlaza.iemotes.activity.StartActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: plays the phone for the app. Launches StartActivity, performs the steps of -Dsteps (a view id
 * name to tap, id#n for the n-th such view of a list, or back), builds each activity the app starts, prints
 * after each step the foreground screen, and saves the last one as a PNG (-Dpng). -Dremote=key=value,...
 * sets remote config defaults. Not a test: a plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayPhone {

    /**
     * Controller of the activity in front. settle replaces it with each newly started activity and
     * sets it to null once the current one finishes with nothing started, which ends play.
     */
    private ActivityController<? extends Activity> screen;
    /**
     * Text of the last toast printed, so a toast that stays the latest across several steps is
     * printed only once.
     */
    private String lastToast;
    /**
     * Lines about intents that leave the app, gathered by settle and flushed by print under the
     * step that caused them.
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * Runs once per invocation; save is reached only if every step ran and the app stayed open.
     */
    @Test
    public void play() throws Exception {
        // Public folders (Movies/) lie under the external storage that MediaStore and FileProvider use, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Map<String, Object> remote = new HashMap<>();
        // Each comma-separated pair splits at its first '=', so "a=b=c" sets key a to "b=c";
        // entries without '=' and the empty default add nothing.
        for (String pair : System.getProperty("remote", "").split(",")) {
            if (pair.contains("=")) {
                remote.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // Keys left out read as empty strings, which AdHelper and CustomBanner treat as ads off.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);

        // setup drives the activity through create, start and resume and makes it visible, so its
        // views exist for tap and print.
        screen = Robolectric.buildActivity(StartActivity.class).setup();
        settle();
        print("launch");
        // Trimming first and skipping empty pieces means an unset or blank property runs no steps.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            if (step.equals("back")) {
                // Calls onBackPressed directly; StartActivity's version starts ExitActivity and
                // finishes, which settle then picks up.
                screen.get().onBackPressed();
            } else {
                tap(step);
            }
            settle();
            // settle nulls screen when the activity finished and started nothing else.
            if (screen == null) {
                System.out.println("== " + step + " -> the app closed");
                return;
            }
            print(step);
        }
        save(System.getProperty("png", "target/screen.png"));
    }

    private void tap(String step) {
        String name = step.contains("#") ? step.substring(0, step.indexOf('#')) : step;
        // Example: "item#2" gives name "item" and index 2, the third visible match; a plain name
        // uses index 0, and a non-numeric suffix throws NumberFormatException.
        int index = step.contains("#") ? Integer.parseInt(step.substring(step.indexOf('#') + 1)) : 0;
        Activity activity = screen.get();
        // getIdentifier returns 0 for an unknown name, so the app's ids are tried first and the
        // framework's android ids second.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched instead of the activity, so views behind it cannot be
        // tapped; the latest dialog may already be dismissed, hence the isShowing check.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        // Matches are counted in depth-first order from the root, parent before children, which is
        // the order the #n index refers to.
        collect(root, id, found);
        if (index >= found.size()) {
            throw new IllegalArgumentException("no view " + step + " on " + activity.getClass().getSimpleName());
        }
        // performClick runs the listener on this thread at once; anything it posts runs in the
        // following settle.
        found.get(index).performClick();
    }

    private static void collect(View view, int id, List<View> found) {
        // isShown checks the view and every ancestor, so views inside a hidden parent never match.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Runs the main thread and lets background work end; then builds what the app started. */
    private void settle() throws Exception {
        // Twenty rounds of idling the main looper with 50 ms pauses give background threads about
        // one second of real time to post results, such as EmoteData downloads; the final idle
        // runs what they posted last.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Activity current = screen.get();
        Intent next;
        ActivityController<? extends Activity> started = null;
        // Drains every intent started since the last check. One without a component is implicit,
        // such as a share chooser, and is only logged; a chooser's wrapped intent sits in
        // EXTRA_INTENT, and its package and stream are logged in its place.
        while ((next = shadowOf(current).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                Intent shared = next.getParcelableExtra(Intent.EXTRA_INTENT);
                events.append("   started outside the app: ").append(next.getAction()).append(' ')
                        .append(shared == null ? next : shared.getPackage() + " " + shared.getParcelableExtra(Intent.EXTRA_STREAM)).append('\n');
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Builds the named class through setup with the started intent, so its extras reach
            // getIntent; when several were started, the last one becomes the screen.
            started = Robolectric.buildActivity(type, next).setup();
        }
        if (started != null) {
            // The old screen is closed before the switch, and settle recurses so the new
            // activity's own startup work and starts are handled too.
            close(screen);
            screen = started;
            settle();
        } else if (current.isFinishing()) {
            close(screen);
            screen = null;
        }
    }

    private static void close(ActivityController<? extends Activity> controller) {
        // Destroy runs only for an activity that called finish; an unfinished one is left created
        // but stopped.
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        } else {
            controller.pause().stop();
        }
    }

    /**
     * Prints the activity's visible texts, then a showing dialog's, then a new toast, and finally
     * the flushed events.
     */
    private void print(String step) {
        Activity activity = screen.get();
        System.out.println("== " + step + " -> " + activity.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        describe(activity.getWindow().getDecorView(), texts);
        System.out.println("   " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            describe(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog: " + dialogTexts);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   toast: " + toast);
            lastToast = toast;
        }
        System.out.print(events);
        events.setLength(0);
    }

    private static void describe(View view, StringBuilder out) {
        // A hidden view ends the walk of its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews, so their labels print too. A RecyclerView reports its adapter's
        // full item count, rows off screen included, and its visible children are still described
        // after it.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof VideoView) {
            out.append("[video ").append(shadowOf((VideoView) view).getVideoPath()).append("] ");
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            out.append("[list of ").append(((RecyclerView) view).getAdapter().getItemCount()).append(":] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void save(String png) throws Exception {
        View decor = screen.get().getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect; the output folder must already
            // exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen saved: " + png);
    }
}
