/*
 * Taps the drawer rows of ActivityMain one by one and checks what each starts or shows, first as a
 * guest and then as members of rising role. row opens the drawer without animation and clicks the
 * list item at a position, and started reads the class of the next started activity, so each check
 * uses up one queued Intent. The member test changes the role only through server requests sent
 * with AppFlow.send and a new login, so the same ActivityMain must pick up the new role on its
 * next tap.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer menu of ActivityMain; the back key's exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    private ActivityMain main;

    /** Opens the drawer and taps row i. */
    private void row(int i) {
        ((DrawerLayout) main.findViewById(R.id.main_drawer)).openDrawer(Gravity.LEFT, false);
        ((ListView) main.findViewById(R.id.main_drawer_list)).performItemClick(null, i, i);
    }

    private String started(int i) throws Exception {
        row(i);
        return AppFlow.nextIntent(2000).getComponent().getClassName();
    }

    @Test
    public void memberRowsFollowTheRole() throws Exception {
        main = AppFlow.toMain();
        // As a guest, both row 1 and row 3 lead to the login page.
        assertEquals(ActivityOpenID_Login.class.getName(), started(1));
        assertEquals(ActivityOpenID_Login.class.getName(), started(3));
        row(7);
        AlertDialog ask = AppFlow.dialog("此功能為會員使用，您尚未註冊或登入！");
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(ActivityOpenID_Login.class.getName(), AppFlow.nextIntent(1000).getComponent().getClassName());

        // a member with an unverified e-mail (role 1), then verified (role 2)
        String mail = "drawer" + System.nanoTime() + "@example.com";
        // Creates the account and logs in. While the e-mail is unverified, rows 1 and 3 open the
        // verify page.
        assertEquals(0, AppFlow.send(25, mail, "0912345678", "pw123456"));
        assertEquals(0, AppFlow.send(0, mail, "pw123456"));
        assertEquals(Activity_Member_Verify_Page.class.getName(), started(1));
        assertEquals(Activity_Member_Verify_Page.class.getName(), started(3));
        // Reads the verification code back from the test server for this mail and sends it with
        // type 3; the second login then picks up the verified state.
        assertEquals(0, AppFlow.send(3, server.IptvServer.lastCode(mail)));
        assertEquals(0, AppFlow.send(0, mail, "pw123456"));
        row(1);
        Intent profile = AppFlow.nextIntent(2000);
        assertEquals(Activity_Member_Page.class.getName(), profile.getComponent().getClassName());
        assertEquals("menu", profile.getStringExtra("from"));
        assertEquals(Activity_gift_card_Page.class.getName(), started(3));
        row(7);
        Intent epg = AppFlow.nextIntent(2000);
        assertEquals(Activity_Order_EPG_Page.class.getName(), epg.getComponent().getClassName());
        // Opened from the menu, the reservations page gets an empty epg_msg.
        assertEquals("", epg.getStringExtra("epg_msg"));
    }

    @Test
    public void otherRowsAndBackKey() throws Exception {
        main = AppFlow.toMain();
        assertEquals(Activity_Product_Page.class.getName(), started(0));
        row(2);
        // Row 2 starts no activity and shows the shop list inside the main page, so the looper is
        // idled before the first shown item is read.
        AppFlow.idleFor(100);
        assertEquals("高山烏龍茶禮盒", AppFlow.shown(main).get(0));
        row(4);
        assertEquals(Uri.parse(main.getString(R.string.fb_url)), AppFlow.nextIntent(1000).getData());
        row(5);
        Intent web = AppFlow.nextIntent(1000);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(main.getString(R.string.our_url)), web.getData());
        row(6);
        AppFlow.dialog("分享給好友");

        row(8);
        AlertDialog service = AppFlow.dialog("請撥打客服專線\n或Email至客服信箱");
        service.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The started Intent carries the mail Intent in EXTRA_INTENT, the way Intent.createChooser
        // wraps its target.
        Intent mail = AppFlow.nextIntent(1000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@service.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        row(9);
        AppFlow.dialog("【歡樂看FainTV】\nVer " + main.getString(R.string.app_version));
        row(10);
        // Row 10 shows the same exit dialog as the back key. It is cancelled so the back key can
        // be checked to open it again.
        AppFlow.dialog("離開系統").cancel();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = AppFlow.dialog("離開系統");
        assertEquals("確定", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The dialog only asks; the activity keeps running until its button is pressed.
        assertFalse(main.isFinishing());
    }
}
