package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** ActivityMyPlayer opened from the main page's channels, in landscape as on a TV box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MyPlayerJobsTest {

    static final String HLS = "https://127.0.0.1:8280/hls/";
    /** The player comes to play the stream the server gave for id, the source its MediaPlayer got last. */
    static void assertPlays(final ActivityMyPlayer player, final String id) throws Exception {
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return player.videoLink.startsWith(HLS + id + ".m3u8?auth=") && player.mVideoView.isPlaying();
            }
        });
        assertEquals(DataSource.toDataSource(player.videoLink), AppFlow.sources.get(AppFlow.sources.size() - 1));
    }

    /** Lets ms of the app's clock pass (its delayed tasks run), waiting for replies in between. */
    static void tick(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppFlow.idleFor(20);
        }
    }

    /** A finger on the video: a tap when x0 == x1, else a fling from x0 to x1. */
    static void touch(ActivityMyPlayer p, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        p.mVideoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 100, 0));
        p.mVideoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 100, 0));
        p.mVideoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, 100, 0));
    }

    /** Opens the channel list with a tap, pages it with the arrow (0: stays) and picks the channel named name. */
    static void pick(ActivityMyPlayer p, int arrow, String name) {
        touch(p, 200, 200);
        if (arrow != 0) p.findViewById(arrow).performClick();
        ListView list = (ListView) p.findViewById(R.id.ch_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) list.performItemClick(null, i, i);
    }

    /** Opens the EPG panel: it lists the programmes 10 answered, from the first on; returns the second's row. */
    static View epg(ActivityMyPlayer p) throws Exception {
        touch(p, 200, 200);
        p.findViewById(R.id.epg_title).performClick();
        final ExpandableListView list = (ExpandableListView) p.findViewById(R.id.Epg_list);
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter() != null;
            }
        });
        ExpandableListAdapter days = list.getExpandableListAdapter();
        List<View> rows = new ArrayList<View>();
        for (int day = 0; day < days.getGroupCount() && rows.size() < 2; day++)
            for (int i = 0; i < days.getChildrenCount(day) && rows.size() < 2; i++)
                rows.add(days.getChildView(day, i, false, null, list));
        assertTrue(AppFlow.texts(rows.get(0)).contains(ApplicationLauncher.getContentManager().listEPGs.get(0).name));
        return rows.get(1);
    }

    @Test
    public void guestPlaysWithEpgShareAndSwipe() throws Exception {
        AppFlow.media();
        ActivityMain main = AppFlow.toMain();
        AppFlow.tap(main, "lg_news", "晨光新聞台");
        ActivityMyPlayer p = (ActivityMyPlayer) AppFlow.next(10000);
        assertPlays(p, "ch_news1");
        assertEquals("晨光新聞台", ((TextView) p.findViewById(R.id.top_ch_title)).getText().toString());

        View row = epg(p);
        // a guest reserves nothing: no box
        assertEquals(View.INVISIBLE, row.findViewById(R.id.list_item_epg_order).getVisibility());
        p.findViewById(R.id.epg_title).performClick();

        // 48, then the share targets (apps not installed are left out)
        p.findViewById(R.id.share_title).performClick();
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return AppFlow.dialogTexts().contains("Facebook");
            }
        });
        assertEquals("分享給好友\nFacebook\nTwitter\n簡訊\n電子信箱", AppFlow.dialogTexts());
        ShadowDialog.getLatestDialog().dismiss();

        // a fling to the left: 6 for the next channel, a YouTube one that its player takes over
        touch(p, 350, 150);
        Intent next = AppFlow.nextIntent(10000);
        assertEquals(ActivityYouTuBePlayer.class.getName(), next.getComponent().getClassName());
        assertEquals("ch_news2", next.getStringExtra("channelId"));
        assertEquals("NewsLive01", next.getStringExtra("videoLink"));
    }

    @Test
    public void linkWithoutQueryAndClosing() throws Exception {
        AppFlow.media();
        SensorManager sensors = (SensorManager) AppFlow.app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AppFlow.tap(AppFlow.toMain(), "lg_news", "晨光新聞台");
        Intent sent = AppFlow.nextIntent(10000);
        // a stream link without a query string: the token refresh takes its default delay
        sent.putExtra("videoLink", HLS + "ch_news1.m3u8");
        ActivityController<ActivityMyPlayer> player = Robolectric.buildActivity(ActivityMyPlayer.class, sent).setup();
        final ActivityMyPlayer p = player.get();
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return p.mVideoView.isPlaying();
            }
        });
        // the orientation listener follows the sensor until the player is closed
        assertEquals(1, shadowOf(sensors).getListeners().size());
        player.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void channelListAndExpiredSession() throws Exception {
        AppFlow.media();
        ActivityMain main = AppFlow.toMain();
        AppFlow.tap(main, "lg_news", "晨光新聞台");
        final ActivityMyPlayer p = (ActivityMyPlayer) AppFlow.next(10000);
        pick(p, R.id.ch_list_arror_r_tv, "週末限時免費台");
        assertPlays(p, "ch_free");
        assertEquals("週末限時免費台", ((TextView) p.findViewById(R.id.top_ch_title)).getText().toString());

        // the session ran out: 6 answers 20005, the player logs in again (0) and plays on
        server.IptvServer.expireSessions();
        pick(p, R.id.ch_list_arror_l_tv, "晨光新聞台");
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return AppFlow.sources.size() == 3 && p.mVideoView.isPlaying();
            }
        });
        assertPlays(p, "ch_free");
    }

    @Test
    public void memberReservesAndWatchesPaidChannelsOnFreeTime() throws Exception {
        AppFlow.media();
        ContentManager cm = new ContentManager();
        String mail = AppFlow.member(cm);
        // a verified member who watched all but 10 s of today's free time
        assertEquals(0, AppFlow.send(cm, 61, "590"));
        ActivityMain main = AppFlow.toMain();
        // 11: the reminder of today's free time
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                String shown = "";
                for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                    shown += AppFlow.texts(d.getWindow().getDecorView());
                return shown.contains("您今日免費觀賞時間 \n尚餘 10 秒");
            }
        });

        AppFlow.tap(main, "lg_news", "晨光新聞台");
        final ActivityMyPlayer p = (ActivityMyPlayer) AppFlow.next(10000);
        // reserving a programme: 50, its box is ticked and the server keeps it
        View row = epg(p);
        final CheckBox box = (CheckBox) row.findViewById(R.id.list_item_epg_order);
        box.performClick();
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return box.isChecked();
            }
        });
        assertEquals(0, AppFlow.send(cm, 49, "false"));
        assertTrue(AppFlow.datas[0].contains(((TextView) row.findViewById(R.id.list_item_epg_name)).getText()));
        p.findViewById(R.id.epg_title).performClick();

        // paid channels play on the free time, which counts down on screen
        pick(p, R.id.ch_list_arror_r_tv, "週末限時免費台");
        assertPlays(p, "ch_free");
        tick(3000);
        int used = ApplicationLauncher.getContentManager().use_watch_time;
        assertTrue(used > 0);
        assertEquals("今日免費觀賞時間\n" + Misc.millisToTimeString_have_hours((10 - used) * 1000),
                ((TextView) p.findViewById(R.id.watch_title)).getText().toString());
        // a fling: 60 uploads the seconds used, then 6 for the next channel
        touch(p, 350, 150);
        assertPlays(p, "ch_movie");
        int left = 10 - used;
        assertEquals(0, AppFlow.send(cm, 0, mail, "pw1"));
        assertEquals(left, cm.server_watch_time);

        // pausing uploads the seconds used (61)
        tick(2000);
        used = ApplicationLauncher.getContentManager().use_watch_time;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(p);
        assertEquals(0, AppFlow.send(cm, 0, mail, "pw1"));
        assertEquals(left - used, cm.server_watch_time);

        // on until the free time is gone: then the paid channel's dialog and no more playback
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(p);
        tick(1000);
        assertTrue(p.mVideoView.isPlaying());
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                tick(500);
                return AppFlow.dialogTexts().startsWith("星光電影台\n1.此頻道為付費頻道");
            }
        });
        assertFalse(p.mVideoView.isPlaying());
        assertEquals(0, AppFlow.send(cm, 0, mail, "pw1"));
        assertEquals(0, cm.server_watch_time);
    }

    @Test
    public void memberPicksPaidChannelFromListOnFreeTime() throws Exception {
        AppFlow.media();
        ContentManager cm = new ContentManager();
        String mail = AppFlow.member(cm);
        assertEquals(0, AppFlow.send(cm, 61, "590"));
        AppFlow.tap(AppFlow.toMain(), "lg_news", "晨光新聞台");
        final ActivityMyPlayer p = (ActivityMyPlayer) AppFlow.next(10000);
        pick(p, R.id.ch_list_arror_r_tv, "週末限時免費台");
        assertPlays(p, "ch_free");
        tick(3000);
        int used = ApplicationLauncher.getContentManager().use_watch_time;
        assertTrue(used > 0);
        // another paid channel from the list: 60 uploads the seconds used, then 6
        pick(p, 0, "星光電影台");
        assertPlays(p, "ch_movie");
        assertEquals(0, AppFlow.send(cm, 0, mail, "pw1"));
        assertEquals(10 - used, cm.server_watch_time);
    }
}
