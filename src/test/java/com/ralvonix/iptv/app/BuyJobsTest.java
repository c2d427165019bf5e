/*
 * Exercises Play purchases through a BillingClient test double, and gift-card redemption, against
 * the local server once AppFlow.member has made the ContentManager a member.
 * BillingClient.deliverPurchase queues a purchase that the next product-row click picks up. A
 * verified purchase sends the app back through ActivityLogin, and expiresIn polls
 * ContentManager.expireTime to confirm that the membership was extended. Gift-card numbers are
 * typed four digits per field, and the toast that shows the reply is cleared first, so each redeem
 * call must be followed by toast().
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.Callable;

/** Products and Play billing, gift cards. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobsTest {

    /**
     * One day in milliseconds; the L on the last factor makes the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static Purchase purchase(String sku) throws Exception {
        // nanoTime in orderId and purchaseToken makes each Purchase distinct, so a new purchase
        // never repeats one that an earlier test had verified.
        return new Purchase("{\"orderId\":\"GPA.j16-" + System.nanoTime() + "\",\"productId\":\"" + sku
                + "\",\"purchaseToken\":\"tok" + System.nanoTime() + "\",\"purchaseState\":0}", "sig");
    }

    private static Activity_Product_Page productPage(ActivityMain main) throws Exception {
        // Drawer row 0 opens the product page; until blocks until both product rows have been
        // added to product_list_layout.
        final Activity_Product_Page page = (Activity_Product_Page) AppFlow.drawer(main, 0);
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return page.product_list_layout.getChildCount() == 2;
            }
        });
        return page;
    }

    /** The app has logged in again; its expiry lies at least days ahead. */
    private static void expiresIn(final int days) throws Exception {
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                Date e = ApplicationLauncher.getContentManager().expireTime;
                // Allows one day of slack. For days = 7, any expiry later than now + 6 × DAY
                // passes, so time spent while waiting cannot make the check fail.
                return e != null && e.getTime() > System.currentTimeMillis() + (days - 1) * DAY;
            }
        });
    }

    @Test
    public void productBoughtThroughPlayIsVerified() throws Exception {
        AppFlow.member(AppFlow.cm());
        final Activity_Product_Page page = productPage(AppFlow.toMain());
        String screen = AppFlow.screen(page);
        assertTrue(screen, screen.contains("VIP月租方案\nNT 150\n此收視期將贈送紅利點數 : 15 點") && screen.contains("VIP七日券\nNT 50"));

        // Play answers unpaid
        View row = page.product_list_layout.getChildAt(1);
        // No purchase has been delivered yet, so the billing double's answer ends in the dialog
        // with error 3.
        row.performClick();
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return AppFlow.dialogTexts().contains("出現錯誤: 3");
            }
        });
        ShadowDialog.getLatestDialog().dismiss();

        // paid: the server verifies it (36), the app logs in again with the new expiry
        Purchase bought = purchase("vip_purchases_7days");
        // Delivering before the click makes this purchase the result of the next billing flow.
        BillingClient.deliverPurchase(bought);
        row.performClick();
        // After server verification the app opens ActivityLogin, and next waits up to 10000 ms for
        // it.
        Activity login = AppFlow.next(10000);
        assertTrue(String.valueOf(login), login instanceof ActivityLogin);
        assertEquals("伺服器驗證成功，重新登入", ShadowToast.getTextOfLatestToast());
        expiresIn(7);

        // the same purchase again: 20117, nothing shown
        final Activity_Product_Page again = productPage((ActivityMain) AppFlow.next(10000));
        // Delivers the same Purchase object again, so the server sees an orderId and token it has
        // already verified.
        BillingClient.deliverPurchase(bought);
        again.product_list_layout.getChildAt(1).performClick();
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the verify toast and for BuyPaus to clear, which marks the request as
                // finished. The 300 ms idle then gives any late dialog or activity start time to
                // appear before both are asserted absent.
                return "伺服器驗證中".equals(ShadowToast.getTextOfLatestToast()) && !again.BuyPaus;
            }
        });
        AppFlow.idleFor(300);
        assertNull(again.alert);
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
    }

    @Test
    public void ownedPurchaseIsVerifiedAtStart() throws Exception {
        AppFlow.member(AppFlow.cm());
        // Queued before launch, so the app finds an owned purchase during start-up and verifies it
        // without any click.
        BillingClient.deliverPurchase(purchase("vip_purchases_7days"));
        AppFlow.launch();
        assertTrue(AppFlow.next(20000) instanceof ActivityMain);
        Activity login = AppFlow.next(20000);
        assertTrue(String.valueOf(login), login instanceof ActivityLogin);
        expiresIn(7);
    }

    private static void redeem(Activity card, String number) {
        // The number is split into 4-digit parts: 5555666677778888 becomes 5555, 6666, 7777 and
        // 8888. A number shorter than 16 digits makes substring throw
        // StringIndexOutOfBoundsException.
        int[] ids = {R.id.gift_card_edit_1, R.id.gift_card_edit_2, R.id.gift_card_edit_3, R.id.gift_card_edit_4};
        for (int i = 0; i < 4; i++)
            ((EditText) card.findViewById(ids[i])).setText(number.substring(4 * i, 4 * i + 4));
        // Clearing the toast lets toast() wait for this redemption's reply instead of returning an
        // earlier one.
        ShadowToast.reset();
        card.findViewById(R.id.gift_card_confirm).performClick();
    }

    private static String toast() throws Exception {
        // Polls for up to 10000 ms; if no toast arrives, the following read returns null and the
        // caller's assertEquals fails.
        AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void giftCardRedeemed() throws Exception {
        AppFlow.member(AppFlow.cm());
        ActivityMain main = AppFlow.toMain();
        Activity card = AppFlow.drawer(main, 3);
        redeem(card, "5555666677778888");
        assertEquals("VIP七日兌換卡兌換成功", toast());
        // A successful redemption returns to ActivityMain with the OpenID_login action.
        Intent back = AppFlow.nextIntent(5000);
        assertEquals(ActivityMain.class.getName(), back.getComponent().getClassName());
        assertEquals("OpenID_login", back.getAction());

        // Opens the card page again after the success path left it.
        card = AppFlow.drawer(main, 3);
        redeem(card, "9999000011112222");
        assertEquals("兌換失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(20120), toast());
        // The card redeemed above is refused with 20114 on every later attempt, not only on the
        // first.
        for (int i = 0; i < 3; i++) {
            redeem(card, "5555666677778888");
            assertEquals("兌換失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(20114), toast());
        }
        redeem(card, "1111222233334444");
        assertEquals("兌換失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(20115), toast());
    }
}
