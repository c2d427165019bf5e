/*
 * Opens the drama series 城市之光 from ActivityMain, waits for its episode list, and checks the page's
 * name, info and episodes. It then picks episode 1, part 1, from the parts dialog and builds
 * ActivityMyPlayer from the intent the page sent. The test ends by checking that the seek bar
 * keeps moving after a pause and resume.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The VOD series page (ActivityNew_VOD_UI) from ActivityMain's VOD path (13), on to its player (14). */
@RunWith(RobolectricTestRunner.class)
public class VodJobsTest {

    @Test
    public void seriesPageListsEpisodesAndPlaysOne() throws Exception {
        AppFlow.media();
        ActivityMain main = AppFlow.toMain();
        AppFlow.tap(main, "vg_drama", "城市之光");
        ActivityNew_VOD_UI vod = (ActivityNew_VOD_UI) AppFlow.next(10000);
        final ListView episodes = (ListView) vod.findViewById(R.id.vod_ui_listview);
        // The list's adapter arrives after the activity is up, so nothing is read until
        // AppFlow.until sees it set.
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return episodes.getAdapter() != null;
            }
        });
        assertEquals("城市之光", ((TextView) vod.findViewById(R.id.vod_ui_name)).getText().toString());
        // The info joins rating, actors and episode count with line breaks; the count 3 matches
        // the three rows checked next.
        assertEquals("級別: 普\n演員: 林小明、陳美華\n集數: 3", ((TextView) vod.findViewById(R.id.vod_ui_info)).getText().toString());
        assertEquals(3, episodes.getAdapter().getCount());
        assertEquals("第1集", episodes.getAdapter().getItem(0));

        // episode 1 has two parts: the first is asked for with 14 and played
        episodes.performItemClick(null, 0, 0);
        // Clicking an episode opens an AlertDialog titled with that episode, which lists its
        // parts.
        ListView parts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("第1集", AppFlow.dialogTexts());
        assertEquals(2, parts.getAdapter().getCount());
        assertEquals("Part 1", parts.getAdapter().getItem(0));
        parts.performItemClick(null, 0, 0);
        Intent play = AppFlow.nextIntent(10000);
        assertEquals(ActivityMyPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("vod_drama1", play.getStringExtra("channelId"));
        assertEquals("ep_d1_1", play.getStringExtra("video_id"));
        // Robolectric only records started intents, so the test creates the player itself from the
        // recorded one.
        ActivityMyPlayer p = Robolectric.buildActivity(ActivityMyPlayer.class, play).setup().get();
        MyPlayerJobsTest.assertPlays(p, "ep_d1_1");
        // The title is the series name, two spaces, the episode in brackets, then the part label.
        assertEquals("城市之光  [ 第1集 ] Part 1", ((TextView) p.findViewById(R.id.top_ch_title)).getText().toString());

        // paused and played on, the bar goes on following the position
        SeekBar bar = (SeekBar) p.findViewById(R.id.seek);
        p.findViewById(R.id.button_pause).performClick();
        // While paused, 2 seconds pass on the main looper; the progress is read only after
        // playback resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        p.findViewById(R.id.button_pause).performClick();
        int at = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // If the bar stopped updating after the resume, the progress would stay at the value read
        // before the 5 seconds passed.
        assertTrue(at + " " + bar.getProgress(), bar.getProgress() > at);
    }
}
