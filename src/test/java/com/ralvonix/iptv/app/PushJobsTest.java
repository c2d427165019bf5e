/*
 * Feeds push payloads to the app's messaging service the way FCM would, then checks the
 * notification it posts and the Intent that tapping it would start. Those tap Intents are then
 * replayed into ActivityMain, once cold through a new activity and once warm through onNewIntent,
 * to see that each opens its content. The two push helpers and tap work as a chain: push posts,
 * tap reads the posted notification's PendingIntent. A last test checks that the messaging token
 * is registered with the server only when the server's copy differs.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Push notifications and their actions, and the token registration. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /** Hands the JSON to a new messaging service as FCM would and returns the notification it posts, or null. */
    static Notification push(String json) {
        // Each call sets up a fresh service, so nothing carries over from an earlier message.
        return push(Robolectric.setupService(GCMIntentService.class), json);
    }

    static Notification push(GCMIntentService service, String json) {
        NotificationManager nm = (NotificationManager) AppFlow.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means the list read below holds only what this one message posted, so
        // get(0) is that notification, and null means the service posted nothing.
        nm.cancelAll();
        // The whole payload travels as one JSON string under the data key "message".
        service.onMessageReceived(new RemoteMessage.Builder("test").addData("message", json).build());
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    static Intent tap(Notification n) {
        // The PendingIntent's saved Intent is what a tap on the notification would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachTypePostsItsNotificationAndAction() throws Exception {
        // Starts once per JVM; later calls return at once, so every test may call it.
        server.IptvServer.start(AppFlow.PORT);
        Notification n = push("{\"type\":\"livechannel_msg\",\"title\":\"熱播\",\"name\":\"快來看\",\"liveChannelId\":\"ch_news1\","
                + "\"liveChannelName\":\"晨光新聞台\",\"image\":\"https://127.0.0.1:8280/img/banner.png\"}");
        assertEquals("熱播", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快來看", n.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("push_id", tap(n).getAction());
        assertEquals("ch_news1", tap(n).getStringExtra("p_id"));
        assertEquals("晨光新聞台", tap(n).getStringExtra("p_name"));

        n = push("{\"type\":\"normal_msg\",\"name\":\"公告\",\"content\":\"今晚停機維護\"}");
        assertEquals("FainTV歡樂看", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今晚停機維護", n.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals("push", tap(n).getAction());

        // Each row holds the type fragment spliced after "type": (quotes included), then the
        // expected action, then pairs of extra name and expected value. For example, the livegroup
        // row expects p_group "lg_music", p_type "false", p_vod "false" and pincode as the text
        // "null".
        String[][] cases = {
            {"\"hyperlink_msg\",\"url\":\"http://127.0.0.1:8280/news\"", "push_link", "p_link", "http://127.0.0.1:8280/news"},
            {"\"vod_msg\",\"vodId\":\"vod_drama1\"", "push_id", "p_id", "vod_drama1", "p_vod", "true"},
            {"\"adultlivechannel_msg\",\"adultliveChannelId\":\"ch_movie\",\"pincode\":\"1234\"", "push_id", "p_id", "ch_movie", "p_type", "true", "pushStream_pincodePassword", "1234"},
            {"\"livegroup_msg\",\"liveGroupId\":\"lg_music\"", "push_group", "p_group", "lg_music", "p_type", "false", "p_vod", "false", "pushStream_pincodePassword", "null"},
            {"\"vodgroup_msg\",\"vodGroupId\":\"vg_drama\"", "push_group", "p_group", "vg_drama"},
            {"\"shoppingList_msg\"", "push_group", "p_group", "mall"},
            {"\"shopping_msg\",\"shopping\":{\"id\":\"m1\"}", "ad_push_id", "p_id", "m1", "groupId", "mall"},
            {"\"adultShoppingList_msg\"", "push_group", "p_group", "mall", "p_type", "true"},
            {"\"adultShopping_msg\",\"shopping\":{\"id\":\"m1\"}", "ad_push_id", "p_id", "m1", "p_type", "true"},
            {"\"epgLive_msg\",\"epgLive\":[{\"channelName\":\"晨光新聞台\",\"epg\":[]}]", "push_epg", "epg_msg", "[{\"channelName\":\"晨光新聞台\",\"epg\":[]}]"},
        };
        // one service takes them all, as it does messages that come together
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        // One service instance handles all the rows, as it would messages arriving together.
        for (String[] c : cases) {
            n = push(service, "{\"name\":\"通知\",\"type\":" + c[0] + "}");
            // The row's type fragment is the failure message, so a failing assertion names its
            // case.
            assertEquals(c[0], "通知", n.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(c[0], c[1], tap(n).getAction());
            // Starting at 2 and stepping by 2 walks the name/value pairs after the action.
            for (int i = 2; i < c.length; i += 2)
                assertEquals(c[0], c[i + 1], tap(n).getStringExtra(c[i]));
        }
        // An unrecognised type posts nothing, so push returns null.
        assertNull(push("{\"type\":\"unknown_msg\",\"name\":\"通知\"}"));
    }

    @Test
    public void coldLinkAndWarmGroupOpenTheirContent() throws Exception {
        server.IptvServer.start(AppFlow.PORT);
        android.preference.PreferenceManager.getDefaultSharedPreferences(AppFlow.app()).edit()
                .putLong("time_sp", System.currentTimeMillis()).commit();
        Notification n = push("{\"type\":\"hyperlink_msg\",\"name\":\"看新聞\",\"url\":\"http://127.0.0.1:8280/news\"}");
        // cold: ActivityMain hands the push to ActivityLogin, which logs in and starts ActivityMain with it
        Robolectric.buildActivity(ActivityMain.class, tap(n)).setup();
        // Cold start: the first activity started carries the push's action on its Intent.
        assertEquals("push_link", AppFlow.next(3000).getIntent().getAction());
        // The login round-trip can be slow, hence the long wait for the next ActivityMain.
        ActivityMain main = (ActivityMain) AppFlow.next(20000);
        // The hyperlink push ends in an ACTION_VIEW Intent for its URL, not in a page of the app.
        Intent view = AppFlow.nextIntent(10000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8280/news", view.getDataString());
        AppFlow.loaded(main);

        n = push("{\"type\":\"livegroup_msg\",\"name\":\"音樂\",\"liveGroupId\":\"lg_music\"}");
        // Warm path: the running ActivityMain gets the push through onNewIntent instead of a new
        // launch.
        main.onNewIntent(tap(n));
        assertEquals("push_group", AppFlow.next(3000).getIntent().getAction());
        ActivityMain again = AppFlow.loaded((ActivityMain) AppFlow.next(20000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        GridView grid = (GridView) again.findViewById(R.id.page_channel_grid);
        // The group push lands on lg_music's channel page, whose first grid item is checked.
        assertEquals("流行音樂 YouTube", ((TypeChannel) grid.getAdapter().getItem(0)).name);

        // warm EPG push: the reservations page is for members only
        again.onNewIntent(tap(push("{\"type\":\"epgLive_msg\",\"name\":\"E\",\"epgLive\":[]}")));
        // A guest only gets a toast; no activity is started, as the null check below shows.
        assertEquals("節目預約功能為正式會員使用，請登入會員或註冊", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
    }

    @Test
    public void tokenRegisteredWhenItDiffersOnly() throws Exception {
        // A second ContentManager acts as another client, logged in as the member that
        // AppFlow.member creates and names.
        ContentManager cm = new ContentManager();
        String name = AppFlow.member(cm);
        final String token = FirebaseInstanceId.getInstance().getToken();
        AppFlow.toMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Waits until the app has stored the token under account_gcmid in the "gcmm" preferences.
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return token.equals(AppFlow.app().getSharedPreferences("gcmm", 0).getString("account_gcmid", null));
            }
        });
        // Logging the second client in with message 0 returns the server's registered id in
        // datas[0].
        assertEquals(0, AppFlow.send(cm, 0, name, "pw1"));
        assertEquals(token, AppFlow.datas[0]);

        // next start: the server already has this token, so the app sends no 62 (the id set meanwhile stays)
        AppFlow.toMain();
        // The second client overwrites the registered id with "other" before the app finishes
        // starting.
        assertEquals(0, AppFlow.send(cm, 62, "other"));
        // Both clocks are idled so the app has time to send a 62 if it meant to; only then does
        // "other" surviving show that none was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppFlow.idleFor(1000);
        assertEquals(0, AppFlow.send(cm, 0, name, "pw1"));
        assertEquals("other", AppFlow.datas[0]);
    }
}
