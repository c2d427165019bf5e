/*
 * Walks mall products in the main screen's "mall" group. open taps a product and waits until its
 * detail page shows the name; visible reads one view's visibility. mallProductOrdered picks a
 * quantity and the cash price, checks the toast and totals on the order page, and confirms to get
 * the payment intent. It then restarts the app and checks the pending-receipt page. The other test
 * checks which media view each product shows, the guest refusal, and a product the server no
 * longer has.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import galtevo.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Mall products. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    /** Taps the product named name in the main screen's "mall" group and waits for its detail (46). */
    private static Activity_Mall_product_Page open(ActivityMain main, String name) throws Exception {
        AppFlow.tap(main, "mall", name);
        final Activity_Mall_product_Page page = (Activity_Mall_product_Page) AppFlow.next(10000);
        // The name stays empty until the detail reply has been applied.
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return page.mall_name.getText().length() > 0;
            }
        });
        return page;
    }

    private static int visible(Activity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void mallProductOrdered() throws Exception {
        AppFlow.member(AppFlow.cm());
        Activity_Mall_product_Page page = open(AppFlow.toMain(), "高山烏龍茶禮盒");
        String screen = AppFlow.screen(page);
        assertTrue(screen, screen.contains("高山烏龍茶禮盒\n100\n1000\n20\n台灣高山茶，一盒四罐。\n現金 880元\n現金加紅利 \n現金：600元\n紅利點數 88"));
        // This product shows the YouTube player.
        assertEquals(View.VISIBLE, visible(page, R.id.mall_youtube_player));

        // quantity 3 from the wheel, cash
        page.mall_val_wheel.performClick();
        assertEquals(View.VISIBLE, page.mall_val_wheel_layout.getVisibility());
        ((WheelView) page.findViewById(R.id.mall_wheel)).setCurrentItem(2);
        page.mall_done.performClick();
        assertEquals("3", page.mall_val_wheel.getText().toString());
        page.mall_point.performClick();
        page.mall_change.performClick();
        // 2640 reaches the free-shipping amount, so the toast says shipping is free and the order
        // page shows 0 shipping.
        assertEquals("目前購買金額為:2640元，已達免運費金額", ShadowToast.getTextOfLatestToast());
        Activity change = AppFlow.next(5000);
        assertTrue(String.valueOf(change), change instanceof Activity_Mall_change_Page);
        screen = AppFlow.screen(change);
        assertTrue(screen, screen.contains("高山烏龍茶禮盒 x 3\n商品金額：2640 元\n運費：0 元\n總計：2640 元"));

        // the order (30) opens its payment page
        ((EditText) change.findViewById(R.id.mall_c_receiver)).setText("王小明");
        ((EditText) change.findViewById(R.id.mall_c_phone)).setText("0912345678");
        ((EditText) change.findViewById(R.id.mall_c_address)).setText("台北市信義路一段1號");
        change.findViewById(R.id.mall_c_confirm).performClick();
        // Confirming sends the order and opens its payment page as a VIEW intent.
        Intent pay = AppFlow.nextIntent(10000);
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertTrue(pay.getDataString(), pay.getDataString().startsWith("https://127.0.0.1:8280/order/"));

        // at the next start the pending receipt is checked
        AppFlow.launch();
        assertTrue(AppFlow.next(20000) instanceof ActivityMain);
        final Activity check = AppFlow.next(20000);
        assertTrue(String.valueOf(check), check instanceof Activity_Mall_product_check_Page);
        AppFlow.until(new Callable<Boolean>() {
            public Boolean call() {
                return AppFlow.screen(check).contains("高山烏龍茶禮盒 x 3\n訂單狀態：待付款");
            }
        });
        // Once checked, mall_receipt is back to "null".
        assertEquals("null", check.getSharedPreferences("adult_product", 0).getString("mall_receipt", "null"));
    }

    @Test
    public void mallImageFrameGuestAndWithdrawn() throws Exception {
        ActivityMain main = AppFlow.toMain();
        Activity_Mall_product_Page live = open(main, "直播導購 茶具組");
        // The live-shopping product shows the video frame instead of the YouTube player.
        assertEquals(View.VISIBLE, visible(live, R.id.mall_videoView_FrameLayout));
        assertEquals(View.GONE, visible(live, R.id.mall_youtube_player));

        Activity_Mall_product_Page soap = open(main, "手工皂三入組");
        assertEquals(View.VISIBLE, visible(soap, R.id.mall_image));
        assertEquals(View.GONE, visible(soap, R.id.mall_youtube_player));
        // This product is priced in bonus points only.
        assertEquals("紅利 50 點", soap.mall_only_bouns.getText().toString());
        // a guest is sent to log in
        soap.mall_change.performClick();
        assertEquals("購買商城產品請先註冊/登入會員帳號", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityOpenID_Login.class.getName(), AppFlow.nextIntent(5000).getComponent().getClassName());

        // withdrawn after the list was loaded: 20107
        ContentManager cm = ApplicationLauncher.getContentManager();
        // Only "mall_mug" is set on this entry, added to the local list; its index, size − 1, is
        // passed as product_id.
        TypeProduct_Mall gone = new TypeProduct_Mall();
        gone.id = "mall_mug";
        cm.listMall_Products.add(gone);
        Robolectric.buildActivity(Activity_Mall_product_Page.class, new Intent(AppFlow.app(), Activity_Mall_product_Page.class)
                .putExtra("from", "menu").putExtra("product_id", cm.listMall_Products.size() - 1).putExtra("mall_type", false)).setup();
        // The page refuses the missing product, shows the toast and returns to ActivityMain.
        Intent back = AppFlow.nextIntent(10000);
        assertEquals("此商品資料已下架，將重新登入程式", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityMain.class.getName(), back.getComponent().getClassName());
    }
}
