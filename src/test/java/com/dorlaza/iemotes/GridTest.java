/*
 * Tests the two built-in emote grids, EmoteThumbListActivity and PUBGActivity. For each it checks
 * the item count and the names at both ends. It checks that tapping a thumbnail opens
 * VideoPlayActivity on the matching raw resource, and that back goes from player to grid to
 * EmotessMenuActivity, each step as a newly started activity.
 */
package com.dorlaza.iemotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlaza.iemotes.activity.EmoteThumbListActivity;
import com.dorlaza.iemotes.activity.EmotessMenuActivity;
import com.dorlaza.iemotes.activity.VideoPlayActivity;
import com.dorlaza.iemotes.pubg.activity.PUBGActivity;

import org.junit.Test;

public class GridTest extends AppTest {

    private static String nameAt(Activity grid, int position) {
        RecyclerView list = grid.findViewById(R.id.rvIvList);
        // Creates and binds a holder of view type 0 off-screen, so any position can be read
        // without scrolling or layout.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tvEmotenm)).getText().toString();
    }

    private static String played(Activity player) {
        // Reads the path the player gave its VideoView, as the Robolectric shadow recorded it.
        return shadowOf((VideoView) player.findViewById(R.id.videoEmote)).getVideoPath();
    }

    @Test
    public void ffireGridPlaysTheTappedEmoteAndBackReturnsToGridThenMenu() {
        EmoteThumbListActivity grid = start(EmoteThumbListActivity.class);
        RecyclerView list = grid.findViewById(R.id.rvIvList);
        assertEquals(64, list.getAdapter().getItemCount());
        assertEquals("Hello", nameAt(grid, 0));
        assertEquals("Arm Wave", nameAt(grid, 63));

        tapItem(grid, R.id.rvIvList, 3, R.id.ivEmoteThumb);
        VideoPlayActivity player = next(grid, VideoPlayActivity.class);
        // Position 3 plays R.raw.video_3, so the raw videos follow grid order.
        assertEquals("android.resource://com.dorlaza.iemotes/" + R.raw.video_3, played(player));

        player.onBackPressed();
        grid = next(player, EmoteThumbListActivity.class);
        grid.onBackPressed();
        next(grid, EmotessMenuActivity.class);
    }

    @Test
    public void pubgGridPlaysTheTappedEmoteAndBackReturnsToGridThenMenu() {
        PUBGActivity grid = start(PUBGActivity.class);
        assertEquals(51, ((RecyclerView) grid.findViewById(R.id.rvIvList)).getAdapter().getItemCount());
        assertEquals("Air Guitar", nameAt(grid, 0));
        assertEquals("Zapped", nameAt(grid, 50));

        // Position 50 is the last of 51 rows, which tapItem scrolls into view first.
        tapItem(grid, R.id.rvIvList, 50, R.id.ivEmoteThumb);
        VideoPlayActivity player = next(grid, VideoPlayActivity.class);
        assertEquals("android.resource://com.dorlaza.iemotes/" + R.raw.pubg_zapped, played(player));

        player.onBackPressed();
        grid = next(player, PUBGActivity.class);
        grid.onBackPressed();
        next(grid, EmotessMenuActivity.class);
    }
}
