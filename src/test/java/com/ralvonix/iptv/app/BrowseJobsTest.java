/*
 * Checks what a guest sees and can play on the main channel page, reached in each test through
 * AppFlow.toMain. tabs returns the text of the tab strip; AppFlow.open and AppFlow.tap list and
 * pick items inside a group given by its key. The tests then check the next started intent,
 * dialogs and toasts. They cover live and YouTube channels, a paid channel shown to a guest, a
 * pincode group, and the default favourites stored in preferences.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Browsing and favourites: the main page (PageChannel) from the guest login on. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Texts of the tab views joined by line breaks in shown order, so startsWith checks the order
     * of the first six tabs.
     */
    static String tabs(ActivityMain main) {
        return AppFlow.texts(main.findViewById(R.id.page_channel_tabs));
    }

    @Test
    public void categoriesShowAndChannelsPlay() throws Exception {
        ActivityMain main = AppFlow.toMain();
        assertTrue(tabs(main), tabs(main).startsWith("新聞\n綜合\n音樂\n戲劇\n限制級 (授權碼)\n網路商城"));
        // open returns the group's item names in shown order, including the notice row, which is
        // not a channel.
        assertEquals(Arrays.asList("晨光新聞台", "新聞直播 YouTube", "公告：節目表每日更新"), AppFlow.open(main, "lg_news"));

        AppFlow.tap(main, "lg_news", "晨光新聞台");
        Intent cht = AppFlow.nextIntent(10000);
        assertEquals(ActivityMyPlayer.class.getName(), cht.getComponent().getClassName());
        assertEquals("ch_news1", cht.getStringExtra("channelId"));
        // The stream link carries an auth query parameter added to the HLS URL.
        assertTrue(cht.getStringExtra("videoLink").startsWith("https://127.0.0.1:8280/hls/ch_news1.m3u8?auth="));

        AppFlow.tap(main, "lg_news", "新聞直播 YouTube");
        Intent yt = AppFlow.nextIntent(10000);
        assertEquals(ActivityYouTuBePlayer.class.getName(), yt.getComponent().getClassName());
        assertEquals("ch_news2", yt.getStringExtra("channelId"));
        // YouTube items pass the video id, not a URL, as videoLink.
        assertEquals("NewsLive01", yt.getStringExtra("videoLink"));
    }

    @Test
    public void paidChannelAndPincodeGroupAreChecked() throws Exception {
        ActivityMain main = AppFlow.toMain();
        // a paid channel shown to a guest: the paid-channel dialog, its button leads to the login
        AppFlow.tap(main, "lg_ent", "星光電影台");
        AlertDialog paid = AppFlow.dialog("星光電影台 為付費頻道，您尚未註冊或登入！");
        // Nothing starts until the dialog's button is pressed.
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
        paid.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button leads to the login page.
        assertEquals(ActivityOpenID_Login.class.getName(), AppFlow.nextIntent(1000).getComponent().getClassName());

        // the pincode group: a wrong code refuses, the right one opens the VOD
        for (String code : new String[]{"0000", "1234"}) {
            AppFlow.tap(main, "vg_adult", "深夜劇場");
            AlertDialog pin = AppFlow.dialog("深夜劇場 授權碼");
            ((EditText) shadowOf(pin).getView()).setText(code);
            pin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Runs whatever the button press posted, so the toast and any started activity are in
            // place.
            shadowOf(Looper.getMainLooper()).idle();
            if (code.equals("0000")) {
                assertEquals("密碼錯誤", ShadowToast.getTextOfLatestToast());
                // A wrong code starts nothing, so the intent read after the loop comes from
                // "1234".
                assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
            }
        }
        Intent vod = AppFlow.nextIntent(1000);
        assertEquals(ActivityNew_VOD_UI.class.getName(), vod.getComponent().getClassName());
        assertEquals("vod_adult1", vod.getStringExtra("channelId_form_vod"));
    }

    @Test
    public void defaultFavouritesStoredShownAndPlayed() throws Exception {
        ActivityMain main = AppFlow.toMain();
        // Favourites are stored as a JSON array under "MyObject" in the "favor_ch" preferences;
        // "[]" is the default when none are stored.
        String stored = main.getSharedPreferences("favor_ch", 0).getString("MyObject", "[]");
        assertTrue(stored, stored.contains("\"_id\":\"ch_news1\"") && stored.contains("\"_id\":\"ch_music1\""));
        // The favourites group lists the music item before the news item.
        assertEquals(Arrays.asList("流行音樂 YouTube", "晨光新聞台"), AppFlow.open(main, "favor"));
        AppFlow.tap(main, "favor", "流行音樂 YouTube");
        Intent yt = AppFlow.nextIntent(10000);
        assertEquals(ActivityYouTuBePlayer.class.getName(), yt.getComponent().getClassName());
        assertEquals("MusicLive01", yt.getStringExtra("videoLink"));

        // a list the user emptied is not filled again on the next start
        main.getSharedPreferences("favor_ch", 0).edit().putString("MyObject", "[]").commit();
        main = AppFlow.toMain();
        assertEquals("[]", main.getSharedPreferences("favor_ch", 0).getString("MyObject", "[]"));
        // An empty list means no favourites tab is shown.
        assertFalse(tabs(main).contains("我的最愛"));
    }
}
