/*
 * Process-wide statics shared by the screens: the selected game and video type, the two public
 * folders, Mobile Ads start-up, a connectivity check and an even grid spacing. Both folders are
 * computed once, when the class first loads, so a later change to the public directories is not
 * seen.
 */
package app.emote.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;

import app.emotes.core.storage.StorageConfig;

import java.io.File;

public class AdUtils {

    /**
     * The current game: "FFIRE", "PUBG" or "FNITE".
     */
    public static String platform;
    public static String videoType;

    /**
     * Saved videos, which My Creation lists.
     */
    public static File videoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), StorageConfig.appFolder);
    /**
     * Copies made for sharing, outside videoDir so that My Creation does not list them.
     */
    public static File shareDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), StorageConfig.appFolder);

    public static void initAds(Activity activity) {
        // StartActivity calls this in onCreate before its ad slots request ads.
        MobileAds.initialize(activity);
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    public static boolean isConnected(Context context) {
        // No active network gives null and so false; a network that is present but not connected
        // is false too.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every side gets the same offset, so neighbouring cells are twice spacing apart:
            // spacing 8 gives 16 between cells and 8 at the list's border.
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }
}
