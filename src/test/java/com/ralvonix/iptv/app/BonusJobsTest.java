/*
 * Drives the bonus-point screens under Robolectric against the local server replacement. Each test
 * calls AppFlow.member, then builds or follows activities, taps their views and waits for expected
 * text, dialogs, toasts or started intents. Server state is checked afterwards with AppFlow.send,
 * whose reply fields are read from AppFlow.datas, so each datas read refers to the send just
 * before it. The helpers dialog, order, pay and closeGuide poll through AppFlow.waitFor. dialog
 * and closeGuide also advance the main looper's clock themselves, so delayed posts of the app run
 * while they wait. The tests share no fields.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import galtevo.WheelView;

/** Bonus points through the app's screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BonusJobsTest {

    /** Runs the app, its clock included, until a shown dialog has the text; that dialog, or null. */
    private static AlertDialog dialog(final String text, long ms) throws Exception {
        // A one-element array, because the anonymous Callable cannot assign a local variable but
        // can write into an array slot the method reads after the wait.
        final AlertDialog[] found = new AlertDialog[1];
        AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the main looper's clock 100 ms ahead, so delayed tasks that show
                // the dialog actually run; without it the wait would only spin.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // ShadowDialog keeps every dialog shown so far, dismissed ones included, so
                // isShowing filters out stale ones; if several match, the last one scanned is
                // kept.
                for (Dialog d : ShadowDialog.getShownDialogs())
                    if (d.isShowing() && d instanceof AlertDialog && AppFlow.texts(d.getWindow().getDecorView()).contains(text))
                        found[0] = (AlertDialog) d;
                return found[0] != null;
            }
        }, ms);
        // Stays null when the time ran out without a match; pay uses that to assert that a dialog
        // was not offered.
        return found[0];
    }

    /** Member page -> products and points (40, 41) -> product -> wheel -> redeem (30); 20124, 20122. */
    @Test
    public void redeemBonusProduct() throws Exception {
        // A fresh member per test; the member page is then expected to show a balance of 100
        // points.
        AppFlow.member(AppFlow.cm());
        Activity_Member_Page memberPage = Robolectric.buildActivity(Activity_Member_Page.class,
                new Intent().putExtra("from", "menu")).setup().get();
        AppFlow.waitScreen(memberPage, "共 100 點數");
        memberPage.findViewById(R.id.member_to_bonus).performClick();
        ActivityController<Activity_Bonus_Page> bonusPage =
                Robolectric.buildActivity(Activity_Bonus_Page.class, AppFlow.nextIntent(5000)).setup();
        AppFlow.waitScreen(bonusPage.get(), "現有紅利點數: 100");
        AppFlow.waitScreen(bonusPage.get(), "VIP三日券\n30 點");
        ListView list = (ListView) bonusPage.get().findViewById(R.id.bonus_listview);
        // The first row is VIP三日券 at 30 points, as the wait above checked.
        list.getChildAt(0).performClick();

        // The product page opened by the row click; it stays in use later for the second, failing
        // order.
        Activity_Bonus_product_Page product = (Activity_Bonus_product_Page) AppFlow.next(5000);
        assertTrue(AppFlow.screen(product).contains("VIP三日券\n30\n"));
        product.findViewById(R.id.bonus_val_wheel).performClick();
        ((WheelView) product.findViewById(R.id.bonus_wheel)).setCurrentItem(1);
        product.findViewById(R.id.bonus_done).performClick();
        product.findViewById(R.id.bonus_change).performClick();
        Activity_Bonus_change_Page change = (Activity_Bonus_change_Page) AppFlow.next(5000);
        assertTrue(AppFlow.screen(change).contains("VIP三日券 x 2\n所需紅利點數：60 點\n目前紅利點數：100 點"));
        // On success the change page finishes and a browser intent for the payment page follows.
        order(change);
        Intent browser = AppFlow.nextIntent(5000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Fetches the page the browser would open, to check the order summary the server built.
        String page = HttpWebRequest.SendHttpGet(browser.getDataString());
        assertTrue(page, page.contains("VIP三日券 x2，使用紅利 60 點，收件人 王小明 0912345678 台北市"));
        // Request 30 with "check" looks up the order at that URL; datas[1] then holds its payment
        // state.
        assertEquals(0, AppFlow.send(30, "check", browser.getDataString()));
        assertEquals("已付款", AppFlow.datas[1]);
        // An order URL the server does not know gives 20129 instead of 0.
        assertEquals(20129, AppFlow.send(30, "check", "https://127.0.0.1:8280/order/none"));
        // Pausing and resuming the bonus page makes it show the new balance: 100 − 60 = 40.
        bonusPage.pause().resume();
        AppFlow.waitScreen(bonusPage.get(), "現有紅利點數: 40");

        // two more cost 60 of the 40 points left; then more than the stock (it sold out since the list came)
        product.findViewById(R.id.bonus_change).performClick();
        // The product page still holds quantity 2, so this order needs 60 of the 40 points left
        // and gets the failure dialog.
        order((Activity_Bonus_change_Page) AppFlow.next(5000));
        assertNotNull(dialog("取得訂單失敗\n紅利點數不足。", 5000));
        // Built directly with quantity "1000", which the wheel is not used for, to ask for more
        // than the stock.
        order(Robolectric.buildActivity(Activity_Bonus_change_Page.class, new Intent()
                .putExtra("user_productname", "VIP三日券").putExtra("user_productid", "bp_vip3")
                .putExtra("user_quantity", "1000")).setup().get());
        assertNotNull(dialog("取得訂單失敗\n目前兌換的紅利商品數量不足。", 5000));
    }

    /**
     * Fills in and confirms one order, then waits for either outcome; the caller tells them apart
     * by the intent or dialog that follows.
     */
    private void order(Activity_Bonus_change_Page change) throws Exception {
        // The first confirm is made with empty fields, so the page must refuse it with the toast
        // below.
        change.findViewById(R.id.bonus_c_confirm).performClick();
        assertEquals("請填寫收件人姓名、電話與地址", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.bonus_c_receiver)).setText("王小明");
        ((EditText) change.findViewById(R.id.bonus_c_phone)).setText("0912345678");
        ((EditText) change.findViewById(R.id.bonus_c_address)).setText("台北市");
        change.findViewById(R.id.bonus_c_confirm).performClick();
        AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Finishing means the order was placed; the failure dialog means it was refused.
                // Either one ends the wait.
                return change.isFinishing() || AppFlow.dialogTexts().contains("取得訂單失敗");
            }
        }, 10000);
    }

    /** The point movements of the last three months (59), newest first. */
    @Test
    public void bonusHistory() throws Exception {
        AppFlow.member(AppFlow.cm());
        // Redeems bp_gift once through request 30 directly, so the history holds a mall entry
        // besides the 100-point reward.
        assertEquals(0, AppFlow.send(30, "bonus", "bp_gift", "1", "", "王小明", "0912345678", "台北市"));
        Activity_Member_Page memberPage = Robolectric.buildActivity(Activity_Member_Page.class,
                new Intent().putExtra("from", "menu")).setup().get();
        memberPage.findViewById(R.id.member_to_bonus_history).performClick();
        Activity history = AppFlow.next(5000);
        // Two entries are expected: the reward and the redemption.
        AppFlow.waitScreen(history, "歷程筆數: 2");
        String shown = AppFlow.screen(history);
        // (?s) lets the dot cross line breaks, so the regex spans the whole screen and demands the
        // redemption before the reward.
        assertTrue(shown, shown.matches("(?s).*類型 : 商城\n-10 點 \n  紅利說明: 兌換「新會員見面禮」x1\n"
                + ".*類型 : 系統\n\\+ 100 點 \n  紅利說明: 會員認證獎勵.*"));
    }

    /** The transfer page (69) moves points between accounts; its own checks refuse odd amounts. */
    @Test
    public void transferPoints() throws Exception {
        // The first member's account becomes the recipient. After the second call, the balances
        // read below belong to the sender.
        String to = AppFlow.member(AppFlow.cm());
        AppFlow.member(AppFlow.cm());
        // The page takes its starting balance from the "bonus" extra, not from a request.
        Activity_Transfer_Bonus_Page page = Robolectric.buildActivity(Activity_Transfer_Bonus_Page.class,
                new Intent().putExtra("from", "member").putExtra("bonus", 100)).setup().get();
        assertTrue(AppFlow.screen(page).contains("會員點數： 100"));
        ((EditText) page.findViewById(R.id.recipient_mail)).setText(to);
        EditText points = (EditText) page.findViewById(R.id.bonus_point);
        // 25 is refused by the page's own check, before anything is sent.
        points.setText("25");
        page.findViewById(R.id.transfer_bonus_confirm).performClick();
        assertEquals("請確認轉贈點數", ShadowToast.getTextOfLatestToast());
        points.setText("30");
        page.findViewById(R.id.transfer_bonus_confirm).performClick();
        // tapped again before the reply: the emptied amount is refused, the 30 sent is what is subtracted
        points.setText("");
        page.findViewById(R.id.transfer_bonus_confirm).performClick();
        AppFlow.waitScreen(page, "會員點數： 70");
        assertEquals("轉贈點數成功", ShadowToast.getTextOfLatestToast());
        // 1000 passes the page's check but the server refuses it, which the toast polled below
        // shows.
        points.setText("1000");
        page.findViewById(R.id.transfer_bonus_confirm).performClick();
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "轉贈點數失敗，錯誤代碼：紅利點數不足。".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
        assertEquals(0, AppFlow.send(41));
        assertEquals("70", AppFlow.datas[1]);
        // Request 0 logs in as the recipient, whose balance is 100 + 30 = 130.
        assertEquals(0, AppFlow.send(0, to, "pw1"));
        assertEquals(0, AppFlow.send(41));
        assertEquals("130", AppFlow.datas[1]);
    }

    /** Pays with points when the dialog offers it; the intent of the activity started next. */
    private static Intent pay(boolean offered) throws Exception {
        // When no offer is expected, 3 s is enough to show that none appears.
        AlertDialog offer = dialog("前往扣點", offered ? 20000 : 3000);
        assertEquals(offered, offer != null);
        if (offered) {
            // The neutral button opens a second dialog listing the remaining points; its negative
            // button goes on to pay.
            offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            dialog("3.剩餘紅利點數", 5000).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        // The player or VOD activity started after paying, or at once when nothing was offered.
        return AppFlow.nextIntent(10000);
    }

    /** A pushed paid item offers the points dialog; 53 (live) / 54 (VOD) pay, the player opens. */
    @Test
    public void payWithPointsToWatch() throws Exception {
        AppFlow.member(AppFlow.cm());
        // Starts the login activity with a "push_id" action and paid-item extras, the way a pushed
        // item arrives; the item costs 50 points.
        Robolectric.buildActivity(ActivityLogin.class, new Intent("push_id").setClass(AppFlow.app(), ActivityLogin.class)
                .putExtra("p_id", "ch_movie").putExtra("p_type", "false").putExtra("p_name", "星光電影台")
                .putExtra("p_vod", "false").putExtra("groupId", "null").putExtra("epg_msg", "")
                .putExtra("paidBonus_name", "星光電影台").putExtra("paidBonus_point", 50)
                .putExtra("paidBonus_time", 60).putExtra("pushStream_pincodePassword", "null")).setup();
        ActivityMain main = (ActivityMain) AppFlow.next(20000);
        Intent player = pay(true);
        assertEquals(ActivityMyPlayer.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("videoLink").startsWith("https://127.0.0.1:8280/hls/ch_movie.m3u8"));
        // 100 − 50 = 50, both in the local ContentManager and on the server (request 41,
        // datas[1]).
        assertEquals(50, ApplicationLauncher.getContentManager().user_bonus_point);
        assertEquals(0, AppFlow.send(41));
        assertEquals("50", AppFlow.datas[1]);

        // within the paid time the channel plays at once (6), no dialog
        AppFlow.tap(main, "lg_ent", "星光電影台");
        // The channel was paid for above, so it plays with no offer.
        player = pay(false);
        assertTrue(player.getStringExtra("videoLink").startsWith("https://127.0.0.1:8280/hls/ch_movie.m3u8"));

        AppFlow.tap(main, "vg_drama", "山海傳說");
        // After the VOD payment the server balance is 10, so this item cost 50 − 10 = 40.
        Intent vod = pay(true);
        assertEquals(ActivityNew_VOD_UI.class.getName(), vod.getComponent().getClassName());
        assertEquals("vod_drama2", vod.getStringExtra("channelId_form_vod"));
        assertEquals(0, AppFlow.send(41));
        assertEquals("10", AppFlow.datas[1]);
    }

    /** After start-up a verified member with points sees the reminder, once a day. */
    @Test
    public void bonusReminderOncePerDay() throws Exception {
        AppFlow.member(AppFlow.cm());
        ActivityMain main = AppFlow.toMain();
        // The reminder is looked for only once the start-up guide is dismissed.
        closeGuide();
        AlertDialog reminder = dialog("紅利點數貼心提醒", 10000);
        assertNotNull(reminder);
        // A second search of the shown dialogs checks the amount line of the same reminder.
        assertNotNull(dialog("100\n點數將於", 5000));
        reminder.cancel();
        // back on the main screen (singleTask: onNewIntent) the same day: no second reminder
        main.onNewIntent(new Intent().setAction("null").putExtra("p_id", "null"));
        // null here means no matching dialog appeared within 5 s.
        assertNull(dialog("紅利點數貼心提醒", 5000));
    }

    /** Closes the start-up guide with the back key, as the user does. */
    private static void closeGuide() throws Exception {
        final Dialog[] guide = new Dialog[1];
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The latest dialog showing at start-up is taken to be the guide.
                guide[0] = ShadowDialog.getLatestDialog();
                return guide[0] != null && guide[0].isShowing();
            }
        }, 10000));
        // The back key dismisses it the way a user would.
        guide[0].onBackPressed();
    }
}
