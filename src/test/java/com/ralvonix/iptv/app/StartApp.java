/*
 * Boots the app through AppFlow.launch and walks it screen by screen until AppFlow.next gives no
 * further activity. For each screen it waits 3 seconds, prints the screen's text, and saves a PNG
 * of the window, plus any dialog still showing.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (not one of the suite's tests): the server replacement, then the app booted
 * as Android would, screen by screen; prints what each screen shows and writes target/screens/N-Name.png.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppFlow.launch();
        // n counts from 1, which gives names such as "1-…" and "2-ActivityMain", so the files sort
        // in visit order.
        for (int n = 1; activity != null; n++) {
            AppFlow.idleFor(3000);
            show(n, activity);
            activity = AppFlow.next(20000);
        }
    }

    private static void show(int n, Activity activity) throws Exception {
        String name = n + "-" + activity.getClass().getSimpleName();
        System.out.println("=== Screen " + name + " ===");
        System.out.println(AppFlow.screen(activity));
        png(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog can come from an earlier screen and may already be dismissed, so only
        // one that is still showing is printed and saved.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog ---\n" + AppFlow.dialogTexts());
            png(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void png(View root, String name) throws Exception {
        // A view that has not been laid out has no size, and Bitmap.createBitmap throws on a zero
        // width or height, so that view is skipped.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The drawing yields real pixels because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        // FileOutputStream overwrites a screenshot with the same name from an earlier run.
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file);
    }
}
