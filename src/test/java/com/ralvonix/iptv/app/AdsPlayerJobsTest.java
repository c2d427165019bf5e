package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Ads in ActivityMyPlayer: the ad service's ads of the channel's category, the watermark, the own ad when Google's fails. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AdsPlayerJobsTest {

    @Before
    public void setUp() {
        AppFlow.media();
        server.IptvServer.adsShown.clear();
    }

    /** Lets ms of the app's clock pass, a little slower than the worker threads' real time. */
    static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(25);
        }
    }

    /** The main page after login, its start-up image closed. */
    static ActivityMain main() throws Exception {
        ActivityMain main = AppFlow.toMain();
        AdsJobsTest.startImage(10000).cancel();
        return main;
    }

    /** Taps the channel and starts the player with the Intent the app sent. */
    static ActivityController<ActivityMyPlayer> play(ActivityMain main, String group, String name) throws Exception {
        AppFlow.tap(main, group, name);
        final Intent[] sent = new Intent[1];
        AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                sent[0] = shadowOf(AppFlow.app()).getNextStartedActivity();
                return sent[0] != null;
            }
        }, 10000);
        ActivityController<ActivityMyPlayer> player = Robolectric.buildActivity(ActivityMyPlayer.class, sent[0]).setup();
        pass(1000);
        return player;
    }

    static int imageWidth(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth();
    }

    static void shown(final String ad) throws Exception {
        assertTrue(ad, AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.IptvServer.adsShown.contains(ad);
            }
        }, 5000));
    }

    @Test
    public void categoryAdsTakeTurnsAndReportThemselves() throws Exception {
        ActivityMain main = main();
        ActivityController<ActivityMyPlayer> controller = play(main, "lg_news", "晨光新聞台");
        ActivityMyPlayer player = controller.get();
        // 新聞 has ad "0": the side panel shows the first ad of slot 3 for lg_news (banner.png, 480 wide)
        View side = player.findViewById(R.id.player_landscape_AD);
        assertEquals(View.VISIBLE, side.getVisibility());
        assertEquals(480, imageWidth(side));
        shown("ad_tea");
        assertEquals(2, player.getSharedPreferences("lg_news", 0).getInt("ad_tea_count", 0)); // times 3, one used
        assertFalse(server.IptvServer.adsShown.contains("ad_mug"));
        // after its custom_time (5 s) the next ad takes its place
        pass(5000);
        assertEquals(160, imageWidth(side));
        shown("ad_mug");

        // a paid member: no ad
        controller.pause().stop().destroy();
        AppFlow.paid();
        server.IptvServer.adsShown.clear();
        player = play(main, "lg_news", "晨光新聞台").get();
        pass(1000);
        assertEquals(View.GONE, player.findViewById(R.id.player_landscape_AD).getVisibility());
        assertTrue(server.IptvServer.adsShown.isEmpty());
    }

    @Test
    public void watermarkAndOwnAdWhenGooglesFails() throws Exception {
        server.IptvServer.start(AppFlow.PORT);
        JsonObject news = server.IptvServer.data().getAsJsonArray("liveGroups").get(0).getAsJsonObject();
        JsonObject vpon = server.IptvServer.data().getAsJsonObject("config").getAsJsonObject("ad").getAsJsonObject("vpon");
        news.addProperty("ad", "2");
        vpon.addProperty("intervalLive_exit", 2);
        try {
            ActivityMain main = main();
            ActivityMyPlayer player = play(main, "lg_news", "晨光新聞台").get();
            // ad "2": the watermark, at waterad.position right_bottom, with slot 10's ad
            View mark = player.findViewById(R.id.player_landscape_AD_watermark);
            assertEquals(Gravity.RIGHT | Gravity.BOTTOM, ((FrameLayout.LayoutParams) mark.getLayoutParams()).gravity);
            assertEquals(480, imageWidth(mark));
            shown("ad_tea");
            assertEquals(View.VISIBLE, mark.getVisibility());

            // leaving: every 2nd exit has an ad; Google's fails to load, so the app's own shows
            assertEquals(480, imageWidth(exit(player).findViewById(R.id.advertise_image))); // image1 of reply 11
            assertTrue(player.isFinishing());
            player = play(main, "lg_news", "晨光新聞台").get();
            assertNull(exit(player));
            assertTrue(player.isFinishing());
        } finally {
            news.addProperty("ad", "0");
            vpon.addProperty("intervalLive_exit", 0);
        }
    }

    @Test
    public void paidMemberClosesTheThrottlingAd() throws Exception {
        server.IptvServer.start(AppFlow.PORT);
        JsonObject throttling = server.IptvServer.data().getAsJsonObject("config").getAsJsonObject("throttling");
        throttling.addProperty("firstTime", 1);
        throttling.addProperty("adPlay", true);
        try {
            ActivityMain main = main();
            AppFlow.paid();
            play(main, "lg_news", "晨光新聞台");
            // the paid users' setting: the default ad after 1 s; closing it asks for Google's
            pass(1500);
            Dialog ad = ShadowDialog.getLatestDialog();
            ad.findViewById(R.id.advertise_close).performClick();
            assertFalse(ad.isShowing());
        } finally {
            throttling.addProperty("firstTime", 0);
            throttling.addProperty("adPlay", false);
        }
    }

    /** Back, "回到頻道列表" 確定; closes and returns the ad shown then, or null. */
    static Dialog exit(ActivityMyPlayer player) throws Exception {
        player.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pass(500);
        Dialog ad = ShadowDialog.getLatestDialog();
        if (!ad.isShowing() || ad.findViewById(R.id.advertise_image) == null) return null;
        ad.findViewById(R.id.advertise_close).performClick();
        pass(500);
        return ad;
    }
}
