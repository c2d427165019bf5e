package com.ralvonix.iptv.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

/** J19 (reservations page) and J20 (reminder, EPG push). */
@RunWith(RobolectricTestRunner.class)
public class EpgJobsTest {

    static int code;
    static String body;

    /** Sends one request through the given ContentManager; returns the code, body holds datas[0]. */
    static int send(ContentManager cm, int type, String... args) throws Exception {
        code = -1;
        cm.sendHttpRequest(new ContentManager.OnResponseListener() {
            public void onResponse(int t, int c, String... d) {
                body = d[0];
                code = c;
            }
        }, type, args);
        AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return code != -1;
            }
        }, 10000);
        return code;
    }

    /** Registers and verifies a member (25, 0, 3) and stores it as the app's login; cm keeps its session. */
    static ContentManager member(String name) throws Exception {
        server.IptvServer.start(AppFlow.PORT);
        ContentManager cm = new ContentManager();
        assertEquals(0, send(cm, 25, name, "0900000000", "pw1"));
        assertEquals(0, send(cm, 0, name, "pw1"));
        assertEquals(0, send(cm, 3, server.IptvServer.lastCode(name)));
        PreferenceManager.getDefaultSharedPreferences(AppFlow.app()).edit().putString("account", name)
                .putString("password", "pw1").putLong("time_sp", System.currentTimeMillis()).commit();
        return cm;
    }

    /** The id of the programme starting at the next start of ch_news1's 3-hour EPG cycle, plus offset. */
    static String news(long offset) {
        long cycle = 180 * 60000L;
        return "ch_news1_" + ((System.currentTimeMillis() / cycle + 1) * cycle + offset);
    }

    static Activity drawer(ActivityMain main, int row) throws Exception {
        ((ListView) main.findViewById(R.id.main_drawer_list)).performItemClick(null, row, row);
        return AppFlow.next(3000);
    }

    @Test
    public void reservationsListedByChannelAndRemoved() throws Exception {
        ContentManager cm = member("epg" + System.nanoTime() + "@mail.test");
        long movieCycle = 150 * 60000L;
        String movie = "ch_movie_" + (System.currentTimeMillis() / movieCycle + 1) * movieCycle;
        String first = news(0), second = news(3600000);
        for (String id : new String[] {first, second, movie})
            assertEquals(0, send(cm, 50, "false", id, "add"));

        Activity page = drawer(AppFlow.toMain(), 7);
        AppFlow.idleFor(500);
        String screen = AppFlow.screen(page);
        assertTrue(screen, screen.matches("(?s).*晨光新聞台\n節目預約時間\n.*\n晨間新聞\n預約\n.*\n財經快報\n預約\n星光電影台\n.*\n午夜場：海上漂流\n預約\n.*"));

        final CheckBox box = (CheckBox) page.findViewById(R.id.list_item_epg_order);
        assertTrue(box.isChecked());
        box.performClick();
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !box.isChecked();
            }
        }, 5000));
        assertEquals(0, send(cm, 49, "false"));
        assertFalse(body.contains(first));
        assertTrue(body.contains(second));
    }

    @Test
    public void guestGetsLoginPrompt() throws Exception {
        assertNull(drawer(AppFlow.toMain(), 7));
        assertEquals("此功能為會員使用，您尚未註冊或登入！\n登入 / 註冊\n取消", AppFlow.dialogTexts());
    }

    @Test
    public void reminderFiresAndItsNotificationPlaysTheChannel() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource ds) {
                return new ShadowMediaPlayer.MediaInfo(3600000, 0);
            }
        });
        ContentManager cm = member("epgr" + System.nanoTime() + "@mail.test");
        String id = news(0);
        assertEquals(0, send(cm, 50, "false", id, "add"));
        ActivityMain main = AppFlow.toMain();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        AppFlow.idleFor(1000);
        Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("預約提醒:晨光新聞台", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).endsWith(" 晨間新聞"));
        assertEquals(0, send(cm, 49, "false"));
        assertTrue(body, body.contains("\"data\":[]"));
        assertFalse(main.getSharedPreferences("epg_info", 0).getBoolean(id, true));

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("push_id", tap.getAction());
        Robolectric.buildActivity(ActivityMain.class, tap).setup();
        assertEquals("push_id", AppFlow.next(3000).getIntent().getAction());
        assertNotNull(AppFlow.next(20000));
        AppFlow.idleFor(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        ActivityMyPlayer player = (ActivityMyPlayer) AppFlow.next(10000);
        assertEquals("ch_news1", player.getIntent().getStringExtra("channelId"));
        assertTrue(player.mVideoView.isPlaying());
    }

    @Test
    public void pushedListOpensPageAndUnknownProgrammeIsRefused() throws Exception {
        member("epgp" + System.nanoTime() + "@mail.test");
        String list = "[{\"channelName\":\"晨光新聞台\",\"groupId\":\"lg_news\",\"epg\":[{\"id\":\"ch_none_1\",\"name\":\"停播節目\","
                + "\"timeStart\":\"2030-01-01T00:00:00.000Z\",\"timeEnd\":\"2030-01-01T01:00:00.000Z\",\"level\":\"1\",\"channelId\":\"ch_news1\"}]}]";
        Notification n = PushJobsTest.push("{\"type\":\"epgLive_msg\",\"name\":\"節目快開始了\",\"epgLive\":" + list + "}");
        // cold start from the notification: ActivityMain hands the push to ActivityLogin, which logs in
        Robolectric.buildActivity(ActivityMain.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        assertEquals("push_epg", AppFlow.next(3000).getIntent().getAction());
        assertNotNull(AppFlow.next(20000));
        AppFlow.idleFor(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Activity page = AppFlow.next(5000);
        assertTrue(page instanceof Activity_Order_EPG_Page);
        assertTrue(AppFlow.screen(page).contains("晨光新聞台\n節目預約時間\n2030-01-01\n08:00 - 09:00\n停播節目"));

        final CheckBox box = (CheckBox) page.findViewById(R.id.list_item_epg_order);
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "此頻道預約無效，請重新點擊EPG".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        assertFalse(box.isChecked());
        assertFalse(page.isFinishing());
    }
}
