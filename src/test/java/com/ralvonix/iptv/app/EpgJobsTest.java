/*
 * Tests the reservations page, the reminder alarm and EPG push handling against the local server.
 * Programme ids are built as a channel id plus the start time in milliseconds of a programme in
 * that channel's repeating cycle. news and the movie id take the next cycle start after now, so
 * reservations always point at a future programme. The later tests start ActivityMain from a
 * notification's saved Intent and follow it through ActivityLogin to a loaded ActivityMain, which
 * opens the pushed target after a delay.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The reservations page, the reminder and the EPG push. */
@RunWith(RobolectricTestRunner.class)
public class EpgJobsTest {

    /** The id of the programme starting at the next start of ch_news1's 3-hour EPG cycle, plus offset. */
    static String news(long offset) {
        // 180 minutes in milliseconds.
        long cycle = 180 * 60000L;
        // Integer division floors to the current cycle, and +1 moves to the next one. For example,
        // with now = 25000000: 25000000 / 10800000 = 2, then (2 + 1) × 10800000 = 32400000, and an
        // offset of 3600000 gives the programme one hour later.
        return "ch_news1_" + ((System.currentTimeMillis() / cycle + 1) * cycle + offset);
    }

    @Test
    public void reservationsListedByChannelAndRemoved() throws Exception {
        ContentManager cm = new ContentManager();
        AppFlow.member(cm);
        // The movie channel repeats every 150 minutes, and its id is built the same way.
        long movieCycle = 150 * 60000L;
        String movie = "ch_movie_" + (System.currentTimeMillis() / movieCycle + 1) * movieCycle;
        String first = news(0), second = news(3600000);
        for (String id : new String[] {first, second, movie})
            assertEquals(0, AppFlow.send(cm, 50, "false", id, "add"));

        Activity page = AppFlow.drawer(AppFlow.toMain(), 7);
        // Waits for the movie programme, which comes last, so the whole list has been rendered.
        AppFlow.waitScreen(page, "午夜場：海上漂流");
        String screen = AppFlow.screen(page);
        // The regex fixes the order: both news reservations under their channel header, then the
        // movie channel, each with a reservation label.
        assertTrue(screen, screen.matches("(?s).*晨光新聞台\n節目預約時間\n.*\n晨間新聞\n預約\n.*\n財經快報\n預約\n星光電影台\n.*\n午夜場：海上漂流\n預約\n.*"));

        // findViewById returns the first checkbox in the list, the one for the first news
        // programme.
        final CheckBox box = (CheckBox) page.findViewById(R.id.list_item_epg_order);
        assertTrue(box.isChecked());
        box.performClick();
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !box.isChecked();
            }
        }, 5000));
        // Unchecking removed only that reservation on the server: type 49 no longer lists first
        // but still lists second.
        assertEquals(0, AppFlow.send(cm, 49, "false"));
        assertFalse(AppFlow.datas[0].contains(first));
        assertTrue(AppFlow.datas[0].contains(second));
    }

    @Test
    public void guestGetsLoginPrompt() throws Exception {
        // For a guest, row 7 opens no activity, so drawer returns null and the login dialog shows
        // instead.
        assertNull(AppFlow.drawer(AppFlow.toMain(), 7));
        assertEquals("此功能為會員使用，您尚未註冊或登入！\n登入 / 註冊\n取消", AppFlow.dialogTexts());
    }

    @Test
    public void reminderFiresAndItsNotificationPlaysTheChannel() throws Exception {
        AppFlow.media();
        ContentManager cm = new ContentManager();
        AppFlow.member(cm);
        String id = news(0);
        assertEquals(0, AppFlow.send(cm, 50, "false", id, "add"));
        ActivityMain main = AppFlow.toMain();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The single reservation gives exactly one scheduled alarm once ActivityMain has loaded.
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        // Idles 1000 ms so the alarm's receiver can post its notification.
        AppFlow.idleFor(1000);
        Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("預約提醒:晨光新聞台", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).endsWith(" 晨間新聞"));
        assertEquals(0, AppFlow.send(cm, 49, "false"));
        // After the reminder fires, the reservation is gone on the server. The epg_info check
        // below uses a default of true, so it fails if the key is still stored as true.
        assertTrue(AppFlow.datas[0], AppFlow.datas[0].contains("\"data\":[]"));
        assertFalse(main.getSharedPreferences("epg_info", 0).getBoolean(id, true));

        // The Intent saved in the notification's PendingIntent is what a tap would deliver.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("push_id", tap.getAction());
        // A cold start as if from a notification tap; the push_id action is handed on to the next
        // activity.
        Robolectric.buildActivity(ActivityMain.class, tap).setup();
        assertEquals("push_id", AppFlow.next(3000).getIntent().getAction());
        AppFlow.loaded((ActivityMain) AppFlow.next(20000));
        // The player opens after a delay on the main looper, and 4500 ms moves past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        ActivityMyPlayer player = (ActivityMyPlayer) AppFlow.next(10000);
        assertEquals("ch_news1", player.getIntent().getStringExtra("channelId"));
        assertTrue(player.mVideoView.isPlaying());
    }

    @Test
    public void pushedListOpensPageAndUnknownProgrammeIsRefused() throws Exception {
        AppFlow.member(new ContentManager());
        PreferenceManager.getDefaultSharedPreferences(AppFlow.app()).edit().putLong("time_sp", System.currentTimeMillis()).commit();
        String list = "[{\"channelName\":\"晨光新聞台\",\"groupId\":\"lg_news\",\"epg\":[{\"id\":\"ch_none_1\",\"name\":\"停播節目\","
                + "\"timeStart\":\"2030-01-01T00:00:00.000Z\",\"timeEnd\":\"2030-01-01T01:00:00.000Z\",\"level\":\"1\",\"channelId\":\"ch_news1\"}]}]";
        Notification n = PushJobsTest.push("{\"type\":\"epgLive_msg\",\"name\":\"節目快開始了\",\"epgLive\":" + list + "}");
        // cold start from the notification: ActivityMain hands the push to ActivityLogin, which logs in
        Robolectric.buildActivity(ActivityMain.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        assertEquals("push_epg", AppFlow.next(3000).getIntent().getAction());
        AppFlow.loaded((ActivityMain) AppFlow.next(20000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Activity page = AppFlow.next(5000);
        assertTrue(page instanceof Activity_Order_EPG_Page);
        // The pushed start of 00:00 UTC is shown as 08:00, so the page shows times in a UTC+8 zone
        // here.
        assertTrue(AppFlow.screen(page).contains("晨光新聞台\n節目預約時間\n2030-01-01\n08:00 - 09:00\n停播節目"));

        final CheckBox box = (CheckBox) page.findViewById(R.id.list_item_epg_order);
        // The pushed programme is not reserved, so its box starts unchecked.
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "此頻道預約無效，請重新點擊EPG".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        // The refusal leaves the box unchecked and keeps the page open.
        assertFalse(box.isChecked());
        assertFalse(page.isFinishing());
    }
}
