/*
 * Robolectric tests that drive the phone-and-SMS-code login and register screens against the local
 * server run by ServerRunner. They check validation toasts, the send-code countdown, the stored
 * user and the agreement and register links. Each test builds its activities with Robolectric,
 * types into the fields, clicks views and then waits on a condition, because server answers arrive
 * asynchronously. The countdown runs on RxJava's computation scheduler, which useTestClock swaps
 * for a TestScheduler before each test and resetRx restores afterwards, so tick and started move
 * time by hand. Codes are read back from the server with lastCode, so a test must send the code
 * before it can type it.
 */
package com.kotlin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.kotlin.common.BaseApplication;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.kotlin.library.user.manager.UserManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;

/** J5 log in and J6 register by phone + SMS code. */
@RunWith(ServerRunner.class)
public class LoginTest {

    /** The countdown's clock: RxJava's computation scheduler, advanced by the test. */
    private final TestScheduler clock = new TestScheduler();

    /**
     * This must run before any activity is built so that every countdown the screens start uses
     * the test clock; the handler ignores the scheduler it is given and always returns clock.
     */
    @Before
    public void useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void resetRx() {
        // Restores the default schedulers so the handler installed before the test does not carry
        // over into other test classes.
        RxJavaPlugins.reset();
    }

    /**
     * Runs every timer action due within the given whole seconds, then lets the UI catch up; for
     * example, tick(58) after started takes a 60-second countdown down to 2.
     */
    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        Ui.settle();
    }

    /** Waits for the server's answer to start the countdown (its first tick is at once). */
    private void started(TextView send) {
        // triggerActions runs only the actions due at the clock's current time, which covers the
        // countdown's immediate first tick once the server has answered; the poll ends when the
        // button stops being clickable.
        Ui.waitFor(() -> {
            clock.triggerActions();
            return !send.isClickable();
        });
    }

    private static void clickSpan(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        // lastIndexOf takes the last occurrence of the phrase; the span query uses offsets at+1 to
        // at+2, which fall inside the phrase, and the first matching span is clicked.
        int at = text.toString().lastIndexOf(part);
        text.getSpans(at + 1, at + 2, ClickableSpan.class)[0].onClick(view);
    }

    /** Clicks and returns the toast it leads to (after the server's answer, if any). */
    private static String toastAfter(Activity a, int id) {
        // Clears earlier toasts so the wait below cannot return at once on a toast left by a
        // previous click.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Waits on the toast rather than on the click: validation toasts appear at once, while
        // server messages appear only after the request returns.
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginFromMeTabStoresUserAndShowsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab bar is the third child of tabContainer, and the Me tab is the bar's third child;
        // both indexes follow the main layout's order.
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) main.findViewById(com.kotlin.idc.R.id.tabContainer)).getChildAt(2);
        tabBar.getChildAt(2).performClick();   // the Me tab
        Ui.settle();
        main.findViewById(com.kotlin.my.R.id.rlUserInfo).performClick();
        // Robolectric does not launch started activities, so the intent is taken from the shadow
        // and LoginActivity is built from it by hand.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.edtLoginPhone, "13800000000");
        // The phone field groups its digits 3-4-4 with spaces, so 13800000000 is shown as 138 0000
        // 0000.
        assertEquals("138 0000 0000", ((TextView) login.findViewById(R.id.edtLoginPhone)).getText().toString());
        login.findViewById(R.id.imgLoginSendCode).performClick();
        TextView send = login.findViewById(R.id.imgLoginSendCode);
        started(send);
        // Right after the server answers, the button shows the full 60 seconds and cannot be
        // clicked.
        assertEquals("60秒后重新发送", send.getText().toString());
        assertFalse(send.isClickable());
        // This is the code the server generated for this number; it exists only once the send-code
        // request has reached the server.
        type(login, R.id.edtLoginCode, ServerRunner.server.lastCode("13800000000"));
        login.findViewById(R.id.tvLogin).performClick();
        // A successful login finishes the login screen, so waiting on isFinishing covers the
        // server round trip.
        Ui.waitFor(login::isFinishing);
        assertEquals("张三", UserManager.loginDataBean.getData().getUserName());
        // The user is also saved in the UAM_DATA preferences under userInfo, and that text must
        // hold both the phone number and the access token from the login response.
        String stored = main.getSharedPreferences("UAM_DATA", Context.MODE_PRIVATE).getString("userInfo", "");
        assertTrue(stored.contains("13800000000") && stored.contains(UserManager.loginDataBean.getData().getToken().getAccessToken()));
        // LOGIN_USER_IN: the Me tab shows the user; the home card loads profit/info with the token
        Ui.waitFor(() -> Ui.texts(main.getMainAdapter().getFragmentArray().get(2).getView()).containsAll(List.of("张三", "13800000000")));
        // Tab index 0 is the home tab; the wait ends once its card is shown.
        tabBar.getChildAt(0).performClick();
        Ui.waitFor(() -> main.findViewById(com.kotlin.home.R.id.ll_card).isShown());
    }

    @Test
    public void loginErrorsAndCountdown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both buttons check the fields in the same order before any request is made: an empty
        // phone, then a malformed phone, then, for login only, a missing code.
        String phone = login.getString(R.string.please_entry_phone), format = login.getString(R.string.phone_format_incorrect);
        assertEquals(phone, toastAfter(login, R.id.imgLoginSendCode));
        assertEquals(phone, toastAfter(login, R.id.tvLogin));
        type(login, R.id.edtLoginPhone, "12345678901");
        assertEquals(format, toastAfter(login, R.id.imgLoginSendCode));
        assertEquals(format, toastAfter(login, R.id.tvLogin));
        // This number has a valid format but no account, so login stops locally at the missing
        // code, while send-code reaches the server and gets its not-registered message.
        type(login, R.id.edtLoginPhone, "13600000000");
        assertEquals(login.getString(R.string.please_entry_code), toastAfter(login, R.id.tvLogin));
        assertEquals("该手机号未注册，请先注册", toastAfter(login, R.id.imgLoginSendCode));
        // This is a number the server accepts for sending a code, so the countdown starts.
        type(login, R.id.edtLoginPhone, "13900000000");
        login.findViewById(R.id.imgLoginSendCode).performClick();
        // the countdown: 60 s unclickable, then the button comes back
        TextView send = login.findViewById(R.id.imgLoginSendCode);
        started(send);
        // The test expects 2 as the last number shown after 58 seconds, and the button to be back
        // one second later, 59 seconds after the first tick.
        tick(58);
        assertEquals("2秒后重新发送", send.getText().toString());
        assertFalse(send.isClickable());
        tick(1);
        assertEquals(login.getString(R.string.reset_send_code), send.getText().toString());
        assertTrue(send.isClickable());
        String code = ServerRunner.server.lastCode("13900000000");
        // Types a code that surely differs from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        type(login, R.id.edtLoginCode, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(login, R.id.tvLogin));
        // A refused login must leave no user in UserManager.
        assertNull(UserManager.loginDataBean);
        // With the server stopped, the next request cannot connect, which gives the network-error
        // toast while the screen stays open.
        ServerRunner.server.stop();
        assertEquals("网络连接异常", toastAfter(login, R.id.tvLogin));
        assertFalse(login.isFinishing());
        // a gateway answering 502 in the server's place: its own message, not the last one
        com.sun.net.httpserver.HttpServer gateway = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", java.net.URI.create(ServerRunner.server.baseUrl()).getPort()), 0);
        // Every path is answered with status 502 and no body (length -1), and the exchange is then
        // closed.
        gateway.createContext("/", x -> { x.sendResponseHeaders(502, -1); x.close(); });
        gateway.start();
        try {
            assertEquals("未知错误，可能抛锚了吧~", toastAfter(login, R.id.tvLogin));
        } finally {
            // Stopped in finally so the port is released even when the assertion fails.
            gateway.stop(0);
        }
    }

    @Test
    public void agreementSpansOpenPagesOrReloadParams() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // BaseApplication.data carries the agreement and privacy URLs and is filled
        // asynchronously, so the test waits for it before reading them.
        Ui.waitFor(() -> BaseApplication.data != null);
        String agreement = BaseApplication.data.getUserServiceAgreement(), privacy = BaseApplication.data.getPrivacyPolicy();
        TextView links = login.findViewById(R.id.tvLoginAgreement);
        clickSpan(links, login.getString(R.string.user_agreement));
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(BrowseWebActivity.class.getName(), web.getComponent().getClassName());
        // The service agreement is expected at the server's base URL plus this path, opened in
        // BrowseWebActivity through the URL extra.
        assertEquals(ServerRunner.server.baseUrl() + "h5/agreement/service", web.getStringExtra("URL"));
        clickSpan(links, login.getString(R.string.privacy_policy));
        assertEquals(privacy, shadowOf(login).getNextStartedActivity().getStringExtra("URL"));
        // params not loaded: no page, system/param is fetched again
        BaseApplication.data = null;
        clickSpan(links, login.getString(R.string.user_agreement));
        assertNull(shadowOf(login).getNextStartedActivity());
        Ui.waitFor(() -> BaseApplication.data != null);
        // The register screen gets the same check; its data is cleared after the screen is built,
        // so the click finds no parameters.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView regLinks = register.findViewById(R.id.tvRegisterAgreement);
        BaseApplication.data = null;
        clickSpan(regLinks, register.getString(R.string.user_agreement));
        assertNull(shadowOf(register).getNextStartedActivity());
        Ui.waitFor(() -> BaseApplication.data != null);
        // Once the parameters are reloaded, the same span opens the agreement URL that was read at
        // the start.
        clickSpan(regLinks, register.getString(R.string.user_agreement));
        assertEquals(agreement, shadowOf(register).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void registerFromLoginScreenWithReferrer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link is a clickable span inside tvLoginRegister, and clicking it starts
        // RegisterActivity.
        clickSpan(login.findViewById(R.id.tvLoginRegister), login.getString(R.string.register));
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        // A number without an account, so the server lets registration go ahead.
        type(register, R.id.edtRegisterPhone, "13600000000");
        register.findViewById(R.id.tvRegisterSendCode).performClick();
        started(register.findViewById(R.id.tvRegisterSendCode));
        assertEquals("60秒后重新发送", ((TextView) register.findViewById(R.id.tvRegisterSendCode)).getText().toString());
        type(register, R.id.edtRegisterCode, ServerRunner.server.lastCode("13600000000"));
        type(register, R.id.edtRegisterReferrer, "ABC123");
        ((CheckBox) register.findViewById(R.id.ckRegister)).setChecked(true);
        // The agreement box must be checked; the referrer typed above is sent along and comes back
        // in the user data.
        register.findViewById(R.id.tvRegister).performClick();
        Ui.waitFor(register::isFinishing);
        assertEquals("13600000000", UserManager.loginDataBean.getData().getPhone());
        assertEquals("ABC123", UserManager.loginDataBean.getData().getReferrer());
        assertTrue(register.getSharedPreferences("UAM_DATA", Context.MODE_PRIVATE).getString("userInfo", "").contains("13600000000"));
        // LOGIN_USER_IN closes the login screen under it too
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerErrors() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Register uses the same order of checks as login: an empty phone, then a bad format (here
        // too short), on both buttons.
        String phone = register.getString(R.string.please_entry_phone), format = register.getString(R.string.phone_format_incorrect);
        assertEquals(phone, toastAfter(register, R.id.tvRegisterSendCode));
        assertEquals(phone, toastAfter(register, R.id.tvRegister));
        type(register, R.id.edtRegisterPhone, "1380000");
        assertEquals(format, toastAfter(register, R.id.tvRegisterSendCode));
        assertEquals(format, toastAfter(register, R.id.tvRegister));
        // an existing user can't register
        type(register, R.id.edtRegisterPhone, "13800000000");
        // The server refuses to send a code to a number that already has an account, namely the
        // one the login test signs in with.
        assertEquals("该手机号已注册，请直接登录", toastAfter(register, R.id.tvRegisterSendCode));
        type(register, R.id.edtRegisterPhone, "13600000000");
        // With a valid new number, the register button next asks for the code.
        assertEquals(register.getString(R.string.please_entry_code), toastAfter(register, R.id.tvRegister));
        register.findViewById(R.id.tvRegisterSendCode).performClick();
        // Waits until the server has issued a code, instead of watching the countdown.
        Ui.waitFor(() -> ServerRunner.server.lastCode("13600000000") != null);
        type(register, R.id.edtRegisterCode, ServerRunner.server.lastCode("13600000000"));
        // Once the phone and the code are present, the unchecked agreement box is the next thing
        // refused.
        assertEquals(register.getString(R.string.please_agree_agreement), toastAfter(register, R.id.tvRegister));
        ((CheckBox) register.findViewById(R.id.ckRegister)).setChecked(true);
        // With an unknown referrer the server rejects the registration, so no user is stored and
        // the screen stays open.
        type(register, R.id.edtRegisterReferrer, "NOSUCH");
        assertEquals("推荐人不存在", toastAfter(register, R.id.tvRegister));
        assertNull(UserManager.loginDataBean);
        assertFalse(register.isFinishing());
    }
}
