/*
 * Drives the YouTube players against the server replacement. view finds the YouTubePlayerView,
 * waitVideo waits until it reports a given video id, seriesPage opens a paid series with its
 * episodes loaded, and swipeLeft sends a right-to-left gesture. One test swipes from a YouTube
 * channel to a stream channel that ActivityMyPlayer plays. Another swipes through series episodes,
 * including while sessions are expired. The third lets the short player run episodes to their end,
 * one after another.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The YouTube players against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeJobsTest {

    private static YouTubePlayerView view(Activity player) {
        return (YouTubePlayerView) player.findViewById(R.id.youtube_player);
    }

    /**
     * The result is AppFlow.waitFor's boolean, which every caller asserts; the id is polled
     * because the player may set it only after the activity is created.
     */
    private static boolean waitVideo(final Activity player, final String id) throws Exception {
        return AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return id.equals(view(player).getVideoId());
            }
        }, 10000);
    }

    /** An account of its own with a VIP month opens the paid YouTube series 山海傳說: its page, episodes loaded. */
    private static ActivityNew_VOD_UI seriesPage() throws Exception {
        ActivityMain main = AppFlow.toMain();
        // The account is made paid only after ActivityMain is up, and before the paid series is
        // opened.
        AppFlow.paid();
        PageChannel.setPage("vg_drama");
        ((GridView) main.findViewById(R.id.page_channel_grid)).performItemClick(null, 1, 1);
        ActivityNew_VOD_UI page = (ActivityNew_VOD_UI) AppFlow.next(10000);
        final ListView episodes = (ListView) page.findViewById(R.id.vod_ui_listview);
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for exactly two rows means both episodes the tests step through are
                // loaded, not just an adapter.
                return episodes.getCount() == 2;
            }
        });
        return page;
    }

    /** A finger drawn from right to left across the middle of the screen. */
    private static void swipeLeft(Activity activity) {
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        long t = SystemClock.uptimeMillis();
        // All three events share down time t, with event times t, t+20 and t+40, so they form one
        // gesture; on an 800-pixel-wide screen x goes 640, 400, 160.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, h / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.5f, h / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, w * 0.2f, h / 2, 0));
    }

    @Test
    @Config(qualifiers = "land")
    public void youTubeChannelPlaysAndSwipesToCht() throws Exception {
        ActivityMain main = AppFlow.toMain();
        PageChannel.setPage("lg_news");
        ((GridView) main.findViewById(R.id.page_channel_grid)).performItemClick(null, 1, 1);
        ActivityYouTuBePlayer yt = (ActivityYouTuBePlayer) AppFlow.next(10000);
        assertTrue(waitVideo(yt, "NewsLive01"));
        assertTrue(AppFlow.screen(yt), AppFlow.screen(yt).contains("新聞直播 YouTube"));

        // the other channel of its group is a "cht" one: ActivityMyPlayer takes over with its stream
        swipeLeft(yt);
        // The swipe does not open another YouTube player: the recorded intent targets
        // ActivityMyPlayer with the next channel's id and HLS link.
        Intent started = AppFlow.nextIntent(10000);
        assertEquals(ActivityMyPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals("ch_news1", started.getStringExtra("channelId"));
        assertTrue(started.getStringExtra("videoLink").contains("/hls/ch_news1.m3u8"));
    }

    @Test
    @Config(qualifiers = "land")
    public void youTubeEpisodeSwipesToTheNextEpisode() throws Exception {
        ActivityNew_VOD_UI page = seriesPage();
        ((ListView) page.findViewById(R.id.vod_ui_listview)).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ActivityYouTuBePlayer yt = (ActivityYouTuBePlayer) AppFlow.next(10000);
        assertTrue(waitVideo(yt, "Legend0001"));
        assertTrue(AppFlow.screen(yt), AppFlow.screen(yt).contains("山海傳說  [ 上集 ]"));

        // while 14 fails, each swipe sends it again and shows why, even after the message is backed out of
        server.IptvServer.expireSessions();
        // Two rounds check that cancelling the message does not stop the next swipe from trying
        // again.
        for (int i = 0; i < 2; i++) {
            swipeLeft(yt);
            AppFlow.dialog(ErrorCodeMapping.getMessage(20005)).cancel();
        }
        // The account is paid again, so the third swipe can succeed.
        AppFlow.paid();

        // the next episode comes by 14 and opens in a YouTube player again
        swipeLeft(yt);
        ActivityYouTuBePlayer next = (ActivityYouTuBePlayer) AppFlow.next(10000);
        // ep_d2_2 follows ep_d2_1, the first episode opened above.
        assertEquals("ep_d2_2", next.getIntent().getStringExtra("video_id"));
        assertTrue(waitVideo(next, "Legend0002"));
    }

    @Test
    public void shortSeriesPlaysItsEpisodesInOrder() throws Exception {
        // seriesPage is called only for its effects (a paid account and the loaded series); the
        // page it returns is not used.
        seriesPage();
        // started as its own hand-off starts it (reply to 14 for the first episode)
        Intent intent = new Intent(AppFlow.app(), ActivityYouTuBePlayerShort.class)
                .putExtra("channelId", "vod_drama2").putExtra("video_id", "ep_d2_1")
                .putExtra("videoLink", "Legend0001").putExtra("categoy_id", "vg_drama")
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityYouTuBePlayerShort first = Robolectric.buildActivity(ActivityYouTuBePlayerShort.class, intent).setup().get();
        assertTrue(waitVideo(first, "Legend0001"));
        assertTrue(AppFlow.screen(first), AppFlow.screen(first).contains("山海傳說  [ 上集 ]"));

        // at its end a countdown offers the next episode, which then plays
        view(first).playToEnd();
        // The countdown dialog is found by its message, and its window must also offer the
        // play-now label.
        assertTrue(AppFlow.texts(AppFlow.dialog("秒後自動播放下一集").getWindow().getDecorView()).contains("立即播放下一集"));
        ActivityYouTuBePlayerShort second = (ActivityYouTuBePlayerShort) AppFlow.next(15000);
        // Starting the second episode finishes the first player, so the short players do not pile
        // up.
        assertTrue(first.isFinishing());
        assertEquals("ep_d2_2", second.getIntent().getStringExtra("video_id"));
        assertTrue(waitVideo(second, "Legend0002"));

        // the last episode's end offers no next one
        view(second).playToEnd();
        // AppFlow.dialog looks for a dialog with this text once the second and last episode ends.
        AppFlow.dialog("影集已全播完");
    }
}
