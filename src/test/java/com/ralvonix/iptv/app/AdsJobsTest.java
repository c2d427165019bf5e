package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

/** Ads on the main page: the start-up image of reply 11 and the native-ad tiles of the group reply. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /** The start-up image dialog once it shows. */
    static Dialog startImage(long ms) throws Exception {
        final Dialog[] found = new Dialog[1];
        AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs())
                    if (d.isShowing() && d.findViewById(R.id.spec_image) != null) found[0] = d;
                return found[0] != null;
            }
        }, ms);
        return found[0];
    }

    @Test
    public void startImageOpensProductsAndUrlAndNativeTilesShow() throws Exception {
        ActivityMain main = AppFlow.toMain();
        Dialog start = startImage(10000);
        // the server's image, downloaded; an unpaid user cannot turn it off
        BitmapDrawable image = (BitmapDrawable) ((ImageView) start.findViewById(R.id.spec_image)).getDrawable();
        assertEquals(480, image.getBitmap().getWidth());
        assertEquals(View.GONE, start.findViewById(R.id.spec_close).getVisibility());
        // a tap closes it and opens the products page and the configured URL (linkToPay, openUrl)
        View spec = start.findViewById(R.id.spec_image);
        spec.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        spec.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(start.isShowing());
        Intent web = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://127.0.0.1:8280/img/banner.png", web.getDataString());
        Intent products = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals(Activity_Product_Page.class.getName(), products.getComponent().getClassName());

        // 綜合: originalAd startPoint 2, interval 1, frequency 1 -> one tile before the 2nd channel
        assertEquals(Arrays.asList("星光電影台", "原生廣告", "週末限時免費台"), AppFlow.open(main, "lg_ent"));
        GridView grid = (GridView) main.findViewById(R.id.page_channel_grid);
        View tile = grid.getAdapter().getView(1, null, grid);
        assertEquals("廣告", ((TextView) tile.findViewById(R.id.page_channel_item_mark)).getText().toString());
        grid.performItemClick(null, 1, 1);
        AppFlow.idleFor(300);
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
    }

    /** A paid member: the start-up image can be turned off, and no native-ad tiles. */
    @Test
    public void paidMemberSeesNoAds() throws Exception {
        AppFlow.toMain();
        AppFlow.save(AppFlow.paid(), "pw1");
        ActivityMain main = AppFlow.toMain();
        assertTrue(ApplicationLauncher.getContentManager().expireTime.after(new Date()));
        assertEquals(Arrays.asList("星光電影台", "週末限時免費台"), AppFlow.open(main, "lg_ent"));
        Dialog start = startImage(10000);
        start.findViewById(R.id.spec_close).performClick();
        assertFalse(start.isShowing());
        assertEquals(1, AppFlow.app().getSharedPreferences("SpecFlag", 0).getInt("SpecFlag", 0));
        ShadowDialog.reset();
        AppFlow.toMain();
        assertNull(startImage(2000));
    }
}
