package com.ralvonix.iptv.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Drives the app as Android would: the server replacement, the launcher, the screens it opens. */
public class AppFlow {

    public static final int PORT = 8280;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and with it the replies of the worker threads) until done is true. */
    public static boolean waitFor(Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    public static void idleFor(long ms) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, ms);
    }

    /** Starts the launcher activity the way the home screen does. */
    public static ActivityLogin launch() {
        server.IptvServer.start(PORT);
        ActivityMain.dataOK = false;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), ActivityLogin.class);
        return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
    }

    /** Waits for the next startActivity of the app and starts that activity; null if none came. */
    public static Activity next(long ms) throws Exception {
        Intent started = nextIntent(ms);
        if (started == null || started.getComponent() == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Waits for the next startActivity of the app and returns its intent; null if none came. */
    public static Intent nextIntent(long ms) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(app()).getNextStartedActivity();
                return started[0] != null;
            }
        }, ms);
        return started[0];
    }

    /** Sends one request with the app's ContentManager and returns the answer's data; its code must be 0. */
    public static String[] request(int type, String... args) throws Exception {
        final Object[] answer = new Object[2];
        ApplicationLauncher.getContentManager().sendHttpRequest(new ContentManager.OnResponseListener() {
            public void onResponse(int messageType, int errorCode, String... datas) {
                answer[1] = datas;
                answer[0] = errorCode;
            }
        }, type, args);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        }, 10000);
        if (!Integer.valueOf(0).equals(answer[0])) throw new AssertionError("request " + type + ": " + answer[0]);
        return (String[]) answer[1];
    }

    /** From the launcher through the version check and the guest login to the main screen. */
    public static ActivityMain toMain() throws Exception {
        launch();
        final ActivityMain main = (ActivityMain) next(20000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.norPage != null && ActivityMain.dataOK;
            }
        }, 20000);
        idleFor(300);
        return main;
    }

    /** The texts of the visible views of a tree, in order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), sb);
    }

    /** The texts of the dialog in front, or "" when none shows. */
    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) return "";
        return texts(dialog.getWindow().getDecorView());
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
