/*
 * Covers member account jobs, each driven from the main screen's drawer item 1: registering,
 * verifying the mailed code, logging out and in, changing and resetting the password, and the
 * member profile. The register and login helpers fill the page's fields and click its confirm
 * button. Verification codes are read back with server.IptvServer.lastCode. Every path ends with
 * the member logged in (role 2 and the mail as the account) or back as the guest with
 * default_Account, which cm() shows.
 */
package com.ralvonix.iptv.app;

import static com.ralvonix.iptv.app.AppFlow.cm;
import static com.ralvonix.iptv.app.AppFlow.dialog;
import static com.ralvonix.iptv.app.AppFlow.drawer;
import static com.ralvonix.iptv.app.AppFlow.member;
import static com.ralvonix.iptv.app.AppFlow.post;
import static com.ralvonix.iptv.app.AppFlow.save;
import static com.ralvonix.iptv.app.AppFlow.waitScreen;
import static com.ralvonix.iptv.app.AppFlow.waitToast;
import static com.ralvonix.iptv.app.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Register, verify the e-mail, forgotten and changed password, the member profile. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * The phone is always "0912345678". The terms checkbox is not touched here, so callers check
     * it first, or the page refuses with error_user_specification.
     */
    static void register(Activity page, String mail, String password, String again) {
        type(page, R.id.register_Email_edit, mail);
        type(page, R.id.register_phone_edit, "0912345678");
        type(page, R.id.register_pw_edit, password);
        type(page, R.id.register_check_pw_edit, again);
        page.findViewById(R.id.register_confirm).performClick();
    }

    /**
     * Returns whatever activity follows the login click: the main screen on success.
     */
    static Activity login(ActivityMain main, String mail, String password) throws Exception {
        Activity login = drawer(main, 1);
        type(login, R.id.user_mail, mail);
        type(login, R.id.user_pw, password);
        login.findViewById(R.id.member_login).performClick();
        return AppFlow.next(10000);
    }

    @Test
    public void newMemberRegistersVerifiesLogsOutLogsInAndChangesThePassword() throws Exception {
        String mail = "new" + System.nanoTime() + "@mail.test";
        drawer(AppFlow.toMain(), 1).findViewById(R.id.member_sign_up).performClick();
        Activity page = AppFlow.next(5000);
        ((CheckBox) page.findViewById(R.id.register_check_box)).setChecked(true);
        register(page, mail, "pw1", "pw1");
        page = AppFlow.next(10000);
        assertTrue(AppFlow.screen(page).contains(mail + "\n 未驗證"));
        // Enters the code that lastCode returns for this mail, which the next click must accept.
        type(page, R.id.member_verify_code_edit, server.IptvServer.lastCode(mail));
        page.findViewById(R.id.member_verify_code_btn).performClick();
        // A successful verification returns to ActivityLogin, which then opens the main screen
        // with the member logged in.
        assertEquals(ActivityLogin.class, AppFlow.next(10000).getClass());
        assertEquals("驗證成功", ShadowToast.getTextOfLatestToast());
        page = drawer((ActivityMain) AppFlow.next(20000), 1);
        waitScreen(page, mail + "\n 未付費 \n紅利點數\n共 100 點數");
        page.findViewById(R.id.member_logout).performClick();
        AppFlow.next(5000); // ActivityLogin "mp": the main screen at once, then the guest logs in
        AppFlow.next(5000);
        ActivityMain main = (ActivityMain) AppFlow.next(10000);
        assertEquals(cm().default_Account, cm().getAccount());
        // The main screen that follows the login replaces the guest's one.
        main = (ActivityMain) login(main, mail, "pw1");
        assertEquals(2, cm().role);
        drawer(main, 1).findViewById(R.id.member_modify_pw).performClick();
        page = AppFlow.next(5000);
        assertTrue(AppFlow.screen(page).contains("會員帳號 : " + mail));
        type(page, R.id.function_change_old_code, "pw1");
        type(page, R.id.function_change_new_code, "pw2");
        type(page, R.id.function_change_code_confirm, "pw2");
        page.findViewById(R.id.change_pw_confirm).performClick();
        waitToast("變更密碼成功");
        // Copied to a final variable so the anonymous Callable can read it, since page is
        // reassigned.
        final Activity changePage = page;
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return changePage.isFinishing();
            }
        }, 10000));
        AppFlow.toMain(); // the next start logs the member in with the new password
        assertEquals(mail, cm().getAccount());
        assertEquals(2, cm().role);
    }

    @Test
    public void registerAndVerifyShowTheirErrors() throws Exception {
        // The errors are produced in order: terms unchecked, passwords that differ, an existing
        // account, and then a fresh mail that succeeds.
        drawer(AppFlow.toMain(), 1).findViewById(R.id.member_sign_up).performClick();
        Activity page = AppFlow.next(5000);
        register(page, "a@mail.test", "pw1", "pw1");
        assertEquals(page.getString(R.string.error_user_specification), ShadowToast.getTextOfLatestToast());
        ((CheckBox) page.findViewById(R.id.register_check_box)).setChecked(true);
        register(page, "a@mail.test", "pw1", "pw2");
        assertEquals(page.getString(R.string.error_password_not_match), ShadowToast.getTextOfLatestToast());
        register(page, member("other-device"), "pw1", "pw1");
        waitToast("註冊失敗，錯誤代碼：" + page.getString(R.string.error_account_exist));
        String mail = "new" + System.nanoTime() + "@mail.test";
        register(page, mail, "pw1", "pw1");
        page = AppFlow.next(10000);
        // An incorrect code must be reported with the error_wrong_email_code message before the
        // resend and logout steps.
        type(page, R.id.member_verify_code_edit, "000000");
        page.findViewById(R.id.member_verify_code_btn).performClick();
        waitToast("驗證失敗，錯誤代碼：" + page.getString(R.string.error_wrong_email_code));
        page.findViewById(R.id.member_verify_resend_code).performClick();
        waitToast("已重發驗證信");
        page.findViewById(R.id.member_verify_logout).performClick();
        waitToast("登出成功");
        // Logging out from the verify page leads to ActivityLogin with action "push", and the
        // account reverts to the guest.
        Intent out = AppFlow.nextIntent(1000);
        assertEquals(ActivityLogin.class.getName(), out.getComponent().getClassName());
        assertEquals("push", out.getAction());
        assertEquals(cm().default_Account, cm().getAccount());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        // member(default_Account) gives the mail of a member whose password is reset below.
        String mail = member(cm().default_Account);
        Activity page = drawer(AppFlow.toMain(), 1);
        // With user_mail empty, the click only shows the check-your-mail toast and opens no page.
        page.findViewById(R.id.member_forget_pw).performClick();
        assertEquals("請確認您輸入的電子郵件是否正確", ShadowToast.getTextOfLatestToast());
        type(page, R.id.user_mail, mail);
        page.findViewById(R.id.member_forget_pw).performClick();
        page = AppFlow.next(10000);
        assertTrue(AppFlow.screen(page).contains("會員帳號 : " + mail));
        page.findViewById(R.id.member_resend_verify_mail).performClick();
        waitToast("已重發驗證信");
        // A wrong code fails first, and only the code from lastCode resets the password to pw2.
        type(page, R.id.function_reset_code, "000000");
        type(page, R.id.function_reset_new, "pw2");
        type(page, R.id.function_reset_confirm, "pw2");
        page.findViewById(R.id.forgot_pw_confirm).performClick();
        waitToast("密碼變更失敗，錯誤代碼：" + page.getString(R.string.error_wrong_email_code));
        type(page, R.id.function_reset_code, server.IptvServer.lastCode(mail));
        page.findViewById(R.id.forgot_pw_confirm).performClick();
        waitToast("密碼變更成功，重新登入");
        // After the reset the app restarts through ActivityLogin and logs the member in, as the
        // role 2 check shows.
        assertEquals(ActivityLogin.class, AppFlow.next(10000).getClass());
        assertTrue(AppFlow.next(20000) instanceof ActivityMain);
        assertEquals(mail, cm().getAccount());
        assertEquals(2, cm().role);
    }

    @Test
    public void memberProfileShowsStateHistoryAndBonus() throws Exception {
        String device = cm().default_Account, mail = member(device);
        // The token from the response's data object authenticates the purchase request that
        // follows.
        String token = post(device, "", 0, mail, "pw1").getJSONObject("data").getString("token");
        // nanoTime makes the orderId and purchaseToken unique each run, so the purchase is
        // recorded as a new one.
        post(device, token, 36, "{\"productId\":\"vip_sub_month\",\"orderId\":\"GPA." + System.nanoTime()
                + "\",\"purchaseToken\":\"t" + System.nanoTime() + "\"}", "sig", "subscriptions");
        save(mail, "pw1");
        ActivityMain main = AppFlow.toMain();
        Activity page = drawer(main, 1);
        // Each text is awaited in turn, because the profile fills its state, remaining days, bonus
        // and history as their data arrives.
        for (String text : new String[]{mail + "\n已付費 \n", "( 剩餘天數 : 29 )", "共 115 點數", "消費筆數: 1"})
            waitScreen(page, text);
        // the account is taken over on another device: the profile says so and goes back to the guest
        post("other-device", "", 2, mail, "pw1");
        // Reopening the profile after the takeover shows the already-logged-in-elsewhere dialog.
        // Its negative button returns to ActivityLogin as the guest.
        drawer(main, 1);
        dialog("此帳號已在別裝置登入，請重新登入").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(ActivityLogin.class, AppFlow.next(5000).getClass());
        assertEquals(cm().default_Account, cm().getAccount());
    }
}
