package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    /** The data of the last reply send waited for. */
    public static String[] datas;

    /** Sends one request with cm and waits for its reply; returns its code, its data in datas. */
    public static int send(ContentManager cm, int type, String... args) throws Exception {
        final Object[] answer = new Object[2];
        cm.sendHttpRequest(new ContentManager.OnResponseListener() {
            public void onResponse(int messageType, int errorCode, String... d) {
                answer[1] = d;
                answer[0] = errorCode;
            }
        }, type, args);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        datas = (String[]) answer[1];
        return (Integer) answer[0];
    }

    /** send with the app's ContentManager. */
    public static int send(int type, String... args) throws Exception {
        return send(cm(), type, args);
    }

    /** Sends one request with the app's ContentManager and returns the answer's data; its code must be 0. */
    public static String[] request(int type, String... args) throws Exception {
        int code = send(type, args);
        if (code != 0) throw new AssertionError("request " + type + ": " + code);
        return datas;
    }

    public static ContentManager cm() {
        return ApplicationLauncher.getContentManager();
    }

    /** Sends one message to the server replacement as the device named device; returns the reply. */
    public static JSONObject post(String device, String session, int type, String... args) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < args.length; i++) body.append("&a").append(i).append('=').append(URLEncoder.encode(args[i], "UTF-8"));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Device", device);
        header.put("X-Session", session);
        return new JSONObject(HttpWebRequest.SendHttpPost("https://127.0.0.1:" + PORT + "/api/msg/" + type,
                body.toString(), header));
    }

    /** A verified member registered on the device named device (25, 0, 3); returns its e-mail (password "pw1"). */
    public static String member(String device) throws Exception {
        server.IptvServer.start(PORT);
        String mail = "m" + System.nanoTime() + "@mail.test";
        post(device, "", 25, mail, "0912345678", "pw1");
        String token = post(device, "", 0, mail, "pw1").getJSONObject("data").getString("token");
        assertEquals(0, post(device, token, 3, server.IptvServer.lastCode(mail)).getInt("code"));
        return mail;
    }

    /** A verified member of cm's device that cm is logged in as and the app logs in with at its next start; its e-mail. */
    public static String member(ContentManager cm) throws Exception {
        String mail = member(cm.default_Account);
        assertEquals(0, send(cm, 0, mail, "pw1"));
        save(mail, "pw1");
        return mail;
    }

    /** A new account (1) with a VIP month (36) that the app's ContentManager is logged in as; its name (password "pw1"). */
    public static String paid() throws Exception {
        String account = "vip" + System.nanoTime();
        request(1, account, "pw1");
        request(36, "{\"productId\":\"vip_sub_month\",\"purchaseToken\":\"" + account + "\"}");
        return account;
    }

    /** The account the app logs in with at its next start. */
    public static void save(String account, String password) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("account", account).putString("password", password).commit();
    }

    /** From the launcher through the version check and the guest login to the main screen. */
    public static ActivityMain toMain() throws Exception {
        launch();
        ActivityMain main = loaded((ActivityMain) next(20000));
        idleFor(300);
        return main;
    }

    /** Waits until the main screen has drawn its page from the loaded catalogue. */
    public static ActivityMain loaded(final ActivityMain main) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.norPage != null && ActivityMain.dataOK;
            }
        }, 20000);
        return main;
    }

    /** Runs the app until done is true; fails after 15 s. */
    public static void until(Callable<Boolean> done) throws Exception {
        assertTrue(waitFor(done, 15000));
    }

    public static void waitScreen(final Activity page, final String text) throws Exception {
        assertTrue(text, waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen(page).contains(text);
            }
        }, 10000));
    }

    public static void waitToast(final String text) throws Exception {
        assertTrue(text, waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
            }
        }, 10000));
    }

    /** Runs the main looper until a shown dialog has text; returns that dialog. */
    public static AlertDialog dialog(final String text) throws Exception {
        final AlertDialog[] found = new AlertDialog[1];
        assertTrue(text, waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs())
                    if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = (AlertDialog) d;
                return found[0] != null;
            }
        }, 10000));
        return found[0];
    }

    /** Taps the main screen's drawer row and returns the screen the app opens. */
    public static Activity drawer(ActivityMain main, int row) throws Exception {
        ((ListView) main.findViewById(R.id.main_drawer_list)).performItemClick(null, row, row);
        return next(5000);
    }

    /** Taps the group's tab on the main page and returns the names of the items it shows. */
    public static List<String> open(ActivityMain main, String group) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.page_channel_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (group.equals(tabs.getChildAt(i).getTag())) tabs.getChildAt(i).performClick();
        return shown(main);
    }

    /** The names of the items the main page's grid shows. */
    public static List<String> shown(ActivityMain main) {
        GridView grid = (GridView) main.findViewById(R.id.page_channel_grid);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            names.add(item instanceof TypeChannel ? ((TypeChannel) item).name : ((TypeProduct_Mall) item).name);
        }
        return names;
    }

    /** Opens the group's tab on the main page and taps the item named name. */
    public static void tap(ActivityMain main, String group, String name) {
        int i = open(main, group).indexOf(name);
        ((GridView) main.findViewById(R.id.page_channel_grid)).performItemClick(null, i, i);
    }

    /** The sources Robolectric's MediaPlayer was given since media(). */
    public static final List<DataSource> sources = new ArrayList<DataSource>();

    /** Robolectric's MediaPlayer stands in for decoding: it keeps the sources it is given, each an hour long. */
    public static void media() {
        sources.clear();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                sources.add(source);
                return new ShadowMediaPlayer.MediaInfo(3600000, 0);
            }
        });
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
