/*
 * Drives the app's start and login paths end to end under Robolectric, using the AppFlow helpers
 * to launch, open pages, click and wait for the next activity, intent, dialog or toast. Every test
 * ends by checking which screen followed and what cm() holds. Role 0 with default_Account is the
 * guest, while role 2 with the member's mail is a logged-in member. Account state is set up
 * beforehand with save, which stores a login for the next start, and post, which sends a request
 * as another device. Preferences and ContentManager state therefore drive what the next launch
 * does.
 */
package com.ralvonix.iptv.app;

import static com.ralvonix.iptv.app.AppFlow.cm;
import static com.ralvonix.iptv.app.AppFlow.dialog;
import static com.ralvonix.iptv.app.AppFlow.drawer;
import static com.ralvonix.iptv.app.AppFlow.member;
import static com.ralvonix.iptv.app.AppFlow.post;
import static com.ralvonix.iptv.app.AppFlow.save;
import static com.ralvonix.iptv.app.AppFlow.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The start, auto-login, forced update, account and Facebook login, device change. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Shared with MemberJobsTest through a static import. The id must name an EditText on that
     * page, or the cast throws ClassCastException.
     */
    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void startsFromTheManifestAndLogsInTheGuest() throws Exception {
        // The launcher intent comes from the manifest, so this checks that ActivityLogin is the
        // declared entry point.
        Intent home = AppFlow.app().getPackageManager().getLaunchIntentForPackage(AppFlow.app().getPackageName());
        assertEquals(ActivityLogin.class.getName(), home.getComponent().getClassName());
        assertTrue(AppFlow.app() instanceof ApplicationLauncher);
        // The main screen's text must list the channel groups in this order, one per line.
        assertTrue(AppFlow.screen(AppFlow.toMain()).contains("頻道\n新聞\n綜合\n音樂"));
        assertEquals(0, cm().role);
        assertEquals(cm().default_Account, cm().getAccount());
    }

    @Test
    public void newerServerVersionForcesTheUpdate() throws Exception {
        // Lowering the installed versionName before launch makes the server's version the newer
        // one.
        shadowOf(AppFlow.app().getPackageManager()).getInternalMutablePackageInfo(AppFlow.app().getPackageName()).versionName = "0.9";
        AppFlow.launch();
        AlertDialog update = dialog("請更新為最新版本");
        assertTrue(AppFlow.texts(update.getWindow().getDecorView()).contains("立即更新\n離開系統"));
        // The update dialog cannot be dismissed, and no activity follows it, so the app stays
        // blocked on it.
        assertFalse(shadowOf(update).isCancelable());
        assertNull(AppFlow.next(1000));
    }

    @Test
    public void savedAccountThatFailsFallsBackToTheGuest() throws Exception {
        // The nanoTime suffix gives an account unknown to the server, so the saved login fails and
        // the guest is used.
        save("nobody" + System.nanoTime() + "@mail.test", "pw1");
        assertTrue(AppFlow.toMain() != null);
        assertEquals(cm().default_Account, cm().getAccount());
        // wrong password (20002): the guest goes on, and the main screen opens the login page
        String member = member("other-device");
        save(member, "wrong");
        AppFlow.toMain();
        assertEquals(cm().default_Account, cm().getAccount());
        assertTrue(AppFlow.next(5000) instanceof ActivityOpenID_Login);
        // account in use on another device (20003): the app says so and goes on as the guest
        save(member, "pw1");
        AppFlow.launch();
        // Confirming the dialog continues as the guest, which the role 0 check below confirms.
        dialog("此帳號已在別裝置登入，請重新登入").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppFlow.next(10000) instanceof ActivityMain);
        assertEquals(0, cm().role);
    }

    @Test
    public void accountLoginMovesTheAccountToThisDevice() throws Exception {
        String member = member("other-device");
        // Drawer item 1 opens the login page while the guest is logged in.
        Activity login = drawer(AppFlow.toMain(), 1);
        type(login, R.id.user_mail, member);
        type(login, R.id.user_pw, "wrong");
        login.findViewById(R.id.member_login).performClick();
        // The first attempt uses the wrong password and must show the mapped error, and the retry
        // on the same page then succeeds.
        waitToast("登入失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(20002));
        type(login, R.id.user_pw, "pw1");
        login.findViewById(R.id.member_login).performClick();
        // The negative button of the new-device dialog is the choice that takes the account over
        // for this device.
        dialog(login.getString(R.string.ui_new_device)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Activity main = AppFlow.next(10000);
        assertEquals("OpenID_login", main.getIntent().getAction());
        assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cm().role);
        assertEquals(member, cm().getAccount());
    }

    @Test
    public void facebookLoginCancelsAndFailsBackToAccounts() throws Exception {
        Activity login = drawer(AppFlow.toMain(), 1);
        login.findViewById(R.id.fb_login_button).performClick();
        // After the Facebook button, the login page stays open and no activity starts, so the app
        // remains on account login.
        AppFlow.idleFor(500);
        assertFalse(login.isFinishing());
        assertNull(AppFlow.next(500));
        // a Facebook login saved from before fails at the start; the retry logs in by account
        PreferenceManager.getDefaultSharedPreferences(AppFlow.app()).edit().putInt("login_type", 1).commit();
        final View retry = AppFlow.launch().findViewById(R.id.relogin_login);
        // Polls until the retry button becomes visible, which happens once the saved Facebook
        // login has failed.
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return retry.getVisibility() == View.VISIBLE;
            }
        }, 10000));
        retry.performClick();
        assertTrue(AppFlow.next(10000) instanceof ActivityMain);
        // A successful retry stores login_type 0, so later starts use account login.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(AppFlow.app()).getInt("login_type", -1));
    }

    @Test
    public void deviceChangeWatchdogAsksToLogInAgain() throws Exception {
        save(member(cm().default_Account), "pw1");
        // Cleared before launch so that the flag checked below becomes true only through this run.
        ActivityMain.isChangeDeive = false;
        AppFlow.launch();
        // The intent toward the main screen is captured rather than started, so the takeover can
        // be posted before ActivityMain is built from that intent.
        Intent toMain = AppFlow.nextIntent(10000);
        post("other-device", "", 2, cm().getAccount(), "pw1"); // another device takes the account over
        // Thread ids grow as threads are created, so this id marks the point after which threads
        // started by ActivityMain get larger ids.
        long firstThread = new Thread().getId();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, toMain).setup().get();
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cm().isChangeDeive;
            }
        }, 10000));
        // half an hour later: the watchdog's sleep ends
        main.startTime -= cm().relogin_time + 1;
        // Only threads that are newer than the marker and have an ActivityMain class in their
        // second stack frame are interrupted. The interrupt wakes a sleeping watchdog, which now
        // finds more than relogin_time elapsed since startTime.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            StackTraceElement[] at = t.getStackTrace();
            if (t.getId() > firstThread && at.length > 1 && at[1].getClassName().startsWith(ActivityMain.class.getName()))
                t.interrupt();
        }
        dialog("此帳號已於別的裝置進行登入！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog leads to an intent with action "push", and the account reverts to
        // the guest.
        assertEquals("push", AppFlow.nextIntent(5000).getAction());
        assertEquals(cm().default_Account, cm().getAccount());
    }
}
