package com.dorlaza.iemotes;

import static org.junit.Assert.assertTrue;

import com.dorlaza.iemotes.activity.EmoteThumbListActivity;
import com.dorlaza.iemotes.activity.EmotessMenuActivity;
import com.dorlaza.iemotes.activity.StartActivity;
import com.dorlaza.iemotes.fnite.activity.FNITEActivity;
import com.dorlaza.iemotes.pubg.activity.PUBGActivity;

import org.junit.Test;

public class StartAndMenuTest extends AppTest {

    @Test
    public void startOpensTheMenuAndEachGameItsScreen() {
        StartActivity start = start(StartActivity.class);
        start.findViewById(R.id.btnStart).performClick();
        assertTrue(start.isFinishing());
        EmotessMenuActivity menu = next(start, EmotessMenuActivity.class);

        menu.findViewById(R.id.btnFFire).performClick();
        next(menu, EmoteThumbListActivity.class);
        menu.findViewById(R.id.btnPbg).performClick();
        next(menu, PUBGActivity.class);
        menu.findViewById(R.id.btnFnite).performClick();
        next(menu, FNITEActivity.class);
    }
}
