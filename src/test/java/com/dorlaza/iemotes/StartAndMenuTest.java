/*
 * Exercises navigation between the start screen, the game menu and the exit screen under
 * Robolectric. Each test launches an activity through AppTest's start helper, clicks a button or
 * presses back, and passes the activity and the class it should lead to to next.
 */
package com.dorlaza.iemotes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorlaza.iemotes.activity.EmoteThumbListActivity;
import com.dorlaza.iemotes.activity.EmotessMenuActivity;
import com.dorlaza.iemotes.activity.ExitActivity;
import com.dorlaza.iemotes.activity.MyCreationActivity;
import com.dorlaza.iemotes.activity.StartActivity;
import com.dorlaza.iemotes.customads.AppOpenManager;
import com.dorlaza.iemotes.fnite.activity.FNITEActivity;
import com.dorlaza.iemotes.pubg.activity.PUBGActivity;

import org.junit.Test;

public class StartAndMenuTest extends AppTest {

    @Test
    public void startOpensTheMenuMyCreationAndExit() {
        StartActivity start = start(StartActivity.class);
        start.findViewById(R.id.btnStart).performClick();
        // The Start button finishes the start screen, so each of the next two cases launches a
        // fresh one.
        assertTrue(start.isFinishing());
        next(start, EmotessMenuActivity.class);

        start = start(StartActivity.class);
        start.findViewById(R.id.btnMyCreation).performClick();
        next(start, MyCreationActivity.class);

        start = start(StartActivity.class);
        // Back here does not leave the app; it must lead to the exit screen.
        start.onBackPressed();
        next(start, ExitActivity.class);
    }

    @Test
    public void menuOpensEachGameAndBackReturnsToStart() {
        EmotessMenuActivity menu = start(EmotessMenuActivity.class);
        menu.findViewById(R.id.btnFFire).performClick();
        next(menu, EmoteThumbListActivity.class);
        menu.findViewById(R.id.btnPbg).performClick();
        next(menu, PUBGActivity.class);
        menu.findViewById(R.id.btnFnite).performClick();
        next(menu, FNITEActivity.class);

        menu.onBackPressed();
        next(menu, StartActivity.class);
        // Back must also finish the menu, not only open the start screen.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void exitYesClosesTheAppNoAndBackReturnToStart() {
        ExitActivity exit = start(ExitActivity.class);
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        // Yes must clear AppOpenManager's static flag and open no further activity.
        assertFalse(AppOpenManager.isAppOpenEnabled);
        assertTrue(shadowOf(exit).getNextStartedActivity() == null);

        exit = start(ExitActivity.class);
        // No and back, below, must both lead back to the start screen.
        exit.findViewById(R.id.btnNo).performClick();
        next(exit, StartActivity.class);

        exit = start(ExitActivity.class);
        exit.onBackPressed();
        next(exit, StartActivity.class);
    }
}
