/*
 * Feeds the app a pushed or linked item through the same intents the app builds and follows the
 * activities it starts, checking the player intent or the dialog that ends the chain. follow
 * starts each activity asked for in turn while the clock runs; push takes the login-first path
 * through ActivityLogin; enter answers the pincode dialog. All of them rely on the local
 * IptvServer at AppFlow.PORT.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A pushed or linked item; ActivityMain asks the server (6 live, 13 VOD) and opens its player or a dialog. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /** Starts each activity the app asks for, its clock running, until it asks for one of type; returns that intent. */
    static Intent follow(Class<?> type) throws Exception {
        // At most eight hops; after eight intents of other types it returns null.
        for (int n = 0; n < 8; n++) {
            Intent next = AppFlow.nextIntent(100);
            // Polls up to 100 times with 200 ms of clock each, about 20 s, before assertNotNull
            // fails.
            for (int t = 0; next == null && t < 100; t++) {
                MyPlayerJobsTest.tick(200);
                next = AppFlow.nextIntent(10);
            }
            assertNotNull(next);
            if (next.getComponent().getClassName().equals(type.getName())) return next;
            // Building the activity starts it, so it in turn asks for the next one.
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        }
        return null;
    }

    /** The push that ActivityMain hands to ActivityLogin to log in first; then the pushed item's turn. */
    static void push(String id, String name, String vod) throws Exception {
        // Unused fields carry the literal string "null", as the notification intents in
        // PushJobsTest do.
        Intent push = new Intent("push_id").setClass(AppFlow.app(), ActivityLogin.class)
                .putExtra("p_id", id).putExtra("p_type", "false").putExtra("p_name", name).putExtra("p_vod", vod)
                .putExtra("p_link", "null").putExtra("p_group", "null").putExtra("groupId", "null");
        Robolectric.buildActivity(ActivityLogin.class, push).setup();
        // Waits up to 20 s for the activity ActivityLogin starts, then gives ActivityMain 6 s of
        // clock to ask the server and show its answer.
        AppFlow.next(20000);
        MyPlayerJobsTest.tick(6000);
    }

    /** Types code into the pincode dialog in front and confirms it. */
    static void enter(String code) throws Exception {
        AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
        // The code field is the first child of the dialog's custom frame.
        ViewGroup custom = (ViewGroup) pin.findViewById(android.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(code);
        pin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppFlow.idleFor(100);
    }

    @Test
    public void linkedChannelPlays() throws Exception {
        AppFlow.media();
        server.IptvServer.start(AppFlow.PORT);
        Uri link = Uri.parse("ralvonixiptv://link/ch_news1?type=livechannel_msg&liveChannelId=ch_news1&liveChannelName=晨光新聞台&groupId=lg_news");
        Robolectric.buildActivity(Activity_Share_content.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        Intent player = follow(ActivityMyPlayer.class);
        assertEquals("ch_news1", player.getStringExtra("channelId"));
        ActivityMyPlayer p = Robolectric.buildActivity(ActivityMyPlayer.class, player).setup().get();
        MyPlayerJobsTest.assertPlays(p, "ch_news1");
        assertTrue(AppFlow.screen(p).startsWith("晨光新聞台"));
    }

    @Test
    public void pushedItemsAskPaymentOrPincodeOrShowRegion() throws Exception {
        server.IptvServer.start(AppFlow.PORT);
        ApplicationLauncher.isOpen = false; // no message of an earlier test counts as open
        // a paid channel: a guest is asked to log in or register
        push("ch_movie", "星光電影台", "false");
        assertEquals("星光電影台 為付費頻道，您尚未註冊或登入！\n登入 / 註冊\n取消", AppFlow.dialogTexts());
        ShadowDialog.getLatestDialog().dismiss();

        // a VOD with a pincode: a wrong code is refused, the right one opens the series page
        push("vod_adult1", "深夜劇場", "true");
        assertTrue(AppFlow.dialogTexts().startsWith("深夜劇場 授權碼"));
        enter("0000");
        assertEquals("密碼錯誤", ShadowToast.getTextOfLatestToast());
        // The item is pushed again, so the right code is typed into a fresh dialog.
        push("vod_adult1", "深夜劇場", "true");
        enter("1234");
        Intent vod = AppFlow.nextIntent(1000);
        assertEquals(ActivityNew_VOD_UI.class.getName(), vod.getComponent().getClassName());
        assertEquals("vod_adult1", vod.getStringExtra("channelId_form_vod"));

        // outside the served region: 20108 and its message
        server.IptvServer.outsideRegion = true;
        // finally clears the flag, so later tests are served as usual.
        try {
            push("ch_news1", "晨光新聞台", "false");
            assertEquals("很抱歉，您目前所在地區我們無法提供本內容收視服務。\n確定", AppFlow.dialogTexts());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } finally {
            server.IptvServer.outsideRegion = false;
        }
    }
}
