/*
 * Robolectric tests for BrowseWebActivity and BrowseWebSpareActivity and their JavaScript bridge,
 * run against the local server. Pages are opened with URL, isFinish and isClose extras through
 * open, and the bridge is played from the Java side: dispatchFromJs stands in for the page calling
 * a handler, and the reply is read back from the javascript: URL the WebView loaded last, through
 * answer and message. Bus events are recorded into events between listen and reset, and the shared
 * finish value is cleared after each test so one test's back handling cannot carry into another.
 */
package com.kotlin.common.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.kotlin.common.BaseApplication;
import com.kotlin.common.webview.ProgressWebView;
import com.kotlin.idc.Ui;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.login.LoginActivity;
import com.kotlin.product.ProductMainActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebStorage;

import localserver.ServerRunner;
import rx.Subscription;

/** J11 in-app web pages and J12 the JS bridge with the JumpPageUtil targets. */
@RunWith(ServerRunner.class)
public class BrowseWebTest {

    /**
     * Names of every BusEvent posted while a test runs, in order; tests check membership and clear
     * it when a later post must be shown to be new.
     */
    private final List<String> events = new ArrayList<>();
    private Subscription bus;

    @Before
    public void listen() {
        // Subscribed before each test so events posted by activities during the test are recorded.
        bus = new BusProvider().getInstance().toObservable(BusEvent.class).subscribe(e -> events.add(e.getEvent()));
    }

    @After
    public void reset() {
        // Unsubscribing keeps this instance's list from filling during later tests.
        bus.unsubscribe();
        // Clears the application-wide finish value, which a jsJumpPage call leaves set and which
        // changes the back handling of later pages.
        BaseApplication.Companion.setFinish("");
    }

    /** J11 from a product row: URL with lang= and Referer, page title cut to 8, back through history then closing. */
    @Test
    public void productPageLoadsTitlesAndGoesBack() throws Exception {
        // Start-up data arrives asynchronously from the local server, so the test waits for it
        // before opening screens.
        Ui.waitFor(() -> BaseApplication.data != null);
        ProductMainActivity products = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
        // The product rows fill from a server call, so the list is polled until it has a child.
        Ui.waitFor(() -> {
            RecyclerView r = products.findViewById(com.kotlin.product.R.id.rcyProduct);
            return r != null && r.getChildCount() > 0;
        });
        ((RecyclerView) products.findViewById(com.kotlin.product.R.id.rcyProduct)).getChildAt(0).performClick();
        Intent next = shadowOf(products).getNextStartedActivity();
        BrowseWebActivity page = Robolectric.buildActivity(BrowseWebActivity.class, next).setup().get();
        ProgressWebView web = web(page);
        String h5 = ServerRunner.server.baseUrl() + "h5/product/1";
        // The page URL has no query, so it gets ?lang= appended.
        assertEquals(h5 + "?lang=", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://web.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(";platform=android&version=1.0.0"));

        // The chrome client is called directly to play load progress: below 100 the bar shows that
        // progress, at 100 it hides.
        web.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, web.progressbar.getVisibility());
        assertEquals(40, web.progressbar.getProgress());
        web.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, web.progressbar.getVisibility());
        // The loaded URL is added to the shadow's history for the back presses at the end.
        shadowOf(web).pushEntryToHistory(h5 + "?lang=");
        web.getWebChromeClient().onReceivedTitle(web, "标准机柜42U产品详情");
        // The 11-character title is cut to its first 8 characters followed by an ellipsis.
        assertEquals("标准机柜42U产...", title(page));
        web.getWebChromeClient().onReceivedTitle(web, "http://127.0.0.1/h5");
        // A title that is itself a URL is ignored, so the toolbar keeps the previous one.
        assertEquals("标准机柜42U产...", title(page));

        // bridge URLs (yy://) stay with the bridge; a link in the page goes through the activity again (lang=, Referer)
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The queue-message URL makes the bridge load the _fetchQueue script, and returning true
        // keeps the WebView from loading the URL itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).getLastLoadedUrl());
        // The fetched queue calls getUserInfo with callbackId cb_1, and the reply the bridge loads
        // carries that id as responseId.
        assertTrue(client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/"
                + Uri.encode("[{\"handlerName\":\"getUserInfo\",\"data\":\"\",\"callbackId\":\"cb_1\"}]")));
        assertEquals("cb_1", message(shadowOf(web).getLastLoadedUrl()).getString("responseId"));
        // An ordinary link returns true as well; the activity then loads it itself with ?lang=
        // appended.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://pages.example/next"));
        assertEquals("http://pages.example/next?lang=", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://pages.example/next?lang=");
        // With history present, the first back-arrow press calls goBack once and keeps the page
        // open; the second finishes it.
        backArrow(page).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        backArrow(page).performClick();
        assertTrue(page.isFinishing());
    }

    /** Counts the wipes of all web storage. */
    @Implements(WebStorage.class)
    public static class CountingWebStorage extends ShadowWebStorage {
        /**
         * Static because Robolectric creates the shadow objects itself; the test resets the count
         * before using it.
         */
        static int wipes;

        @Implementation
        protected void deleteAllData() {
            wipes++;
        }
    }

    /** J11 branches: empty and PDF URLs are skipped, the nfa site gets no lang, realnameUrl from onNewIntent, no mixed content, hardware back (only back clears web storage). */
    @Test
    @Config(shadows = CountingWebStorage.class)
    public void urlRulesNewIntentAndHardwareBack() throws Exception {
        // The count is static and survives earlier tests, so it starts from zero here.
        CountingWebStorage.wipes = 0;
        assertNull(shadowOf(web(open(BrowseWebActivity.class, "", false, false))).getLastLoadedUrl());
        // A .pdf path is skipped even with a query after it, and so is a path ending in uppercase
        // PDF in the spare activity.
        assertNull(shadowOf(web(open(BrowseWebActivity.class, "http://h.example/c.pdf?x=1", false, false))).getLastLoadedUrl());
        assertNull(shadowOf(web(open(BrowseWebSpareActivity.class, "http://h.example/contract_PDF", false, false))).getLastLoadedUrl());
        BrowseWebSpareActivity spare = open(BrowseWebSpareActivity.class, "http://h.example/s?x=1", false, false);
        // A URL that already has a query gets &lang= instead of ?lang=.
        assertEquals("http://h.example/s?x=1&lang=", shadowOf(web(spare)).getLastLoadedUrl());
        // Pages on the nfa site are loaded unchanged, without lang.
        assertEquals("https://www.nfa.futures.org/a", shadowOf(web(open(BrowseWebSpareActivity.class,
                "https://www.nfa.futures.org/a", false, false))).getLastLoadedUrl());

        ActivityController<BrowseWebActivity> c = Robolectric.buildActivity(BrowseWebActivity.class,
                new Intent().putExtra("URL", "http://h.example/a")).setup();
        // A new intent whose data carries an encoded realnameUrl loads that URL, decoded, in the
        // page that is already open.
        c.newIntent(new Intent().setData(Uri.parse("idc://web?realnameUrl="
                + URLEncoder.encode("http://face.example/done?r=1", "utf-8"))));
        assertEquals("http://face.example/done?r=1", shadowOf(web(c.get())).getLastLoadedUrl());
        // no HTTP content in HTTPS pages; a volume key leaves the page's web storage alone
        for (Activity a : new Activity[]{spare, c.get()}) {
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(a).getSettings().getMixedContentMode());
            // Volume down is dispatched on both pages; the wipe count below must stay 0.
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        assertEquals(0, CountingWebStorage.wipes);

        shadowOf(web(c.get())).pushEntryToHistory("http://h.example/a");
        // Two history entries give the first hardware back something to go back to.
        shadowOf(web(c.get())).pushEntryToHistory("http://face.example/done?r=1");
        pressBack(c.get());
        assertEquals(1, shadowOf(web(c.get())).getGoBackInvocations());
        assertFalse(c.get().isFinishing());
        pressBack(c.get());
        assertTrue(c.get().isFinishing());
        // Only the press that finishes the page wipes web storage, exactly once.
        assertEquals(1, CountingWebStorage.wipes);
    }

    /** J11 pay page: closeWebView keeps an isClose page open until it resumes after EVENT_WX_PAY; others close, isFinish opens orders. */
    @Test
    public void closeWebViewAndSparePayPage() throws Exception {
        // The pay page is reached through the real order screen, so its intent carries isClose as
        // the app builds it.
        ActivityController<BrowseWebSpareActivity> pay = Robolectric.buildActivity(BrowseWebSpareActivity.class,
                payPageFromOrder()).setup();
        assertTrue(shadowOf(web(pay.get())).getLastLoadedUrl().startsWith(ServerRunner.server.baseUrl()));
        // On an isClose page closeWebView posts EVENT_WX_PAY but leaves the page open.
        answer(web(pay.get()), "closeWebView", null);
        assertTrue(events.contains("EVENT_WX_PAY"));
        assertFalse(pay.get().isFinishing());
        // The next resume after that call is what finishes the page.
        pay.pause().resume();
        assertTrue(pay.get().isFinishing());

        ActivityController<BrowseWebSpareActivity> plain = Robolectric.buildActivity(BrowseWebSpareActivity.class,
                new Intent().putExtra("URL", "http://h.example/a")).setup();
        // Without isClose, resuming alone keeps the page open.
        plain.pause().resume();
        assertFalse(plain.get().isFinishing());
        answer(web(plain.get()), "closeWebView", null);
        assertTrue(plain.get().isFinishing());
        // A page opened without isFinish closes without starting another screen.
        assertNull(shadowOf(plain.get()).getNextStartedActivity());

        BrowseWebActivity product = open(BrowseWebActivity.class, "http://h.example/a", true, false);
        answer(web(product), "closeWebView", null);
        // With isFinish, closeWebView opens the order list, named by intent action, and closes the
        // page.
        assertEquals("com.kotlin.my.ui.activity.MyOrderActivity", shadowOf(product).getNextStartedActivity().getAction());
        assertTrue(product.isFinishing());
    }

    /** J12: login from the page opens LoginActivity; after signing in there the page gets {"result":true}; getUserInfo then carries the user. */
    @Test
    public void bridgeLoginThenUserInfo() throws Exception {
        Ui.waitFor(() -> BaseApplication.data != null);
        BrowseWebActivity page = open(BrowseWebActivity.class, "http://h.example/a", false, false);
        // Signed out, getUserInfo answers with empty token and userInfo strings.
        JSONObject out = answer(web(page), "getUserInfo", null);
        assertEquals("", out.getString("token"));
        assertEquals("", out.getString("userInfo"));

        // Called without the answer helper because the reply comes only after the login screen
        // succeeds.
        web(page).dispatchFromJs("login", "{}", "cb_login");
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals("com.kotlin.login.LoginActivity", login.getAction());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((TextView) screen.findViewById(com.kotlin.login.R.id.edtLoginPhone)).setText("13800000000");
        screen.findViewById(com.kotlin.login.R.id.imgLoginSendCode).performClick();
        // The local server sends the code asynchronously, and the test reads it back from the
        // server.
        Ui.waitFor(() -> ServerRunner.server.lastCode("13800000000") != null);
        ((TextView) screen.findViewById(com.kotlin.login.R.id.edtLoginCode)).setText(ServerRunner.server.lastCode("13800000000"));
        screen.findViewById(com.kotlin.login.R.id.tvLogin).performClick();
        // The login screen finishes once sign-in succeeds, and by then the pending login call has
        // been answered.
        Ui.waitFor(screen::isFinishing);
        // The last script loaded in the page is the reply to that login call.
        JSONObject msg = message(shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("cb_login", msg.getString("responseId"));
        assertTrue(new JSONObject(msg.getString("responseData")).getBoolean("result"));

        out = answer(web(page), "getUserInfo", null);
        assertFalse(out.getString("token").isEmpty());
        assertEquals("13800000000", out.getJSONObject("userInfo").getString("phone"));
        String live800 = out.getString("live800Url");
        assertTrue(live800.startsWith(ServerRunner.server.baseUrl() + "h5/live800?info="));
        // The info parameter is percent-encoded twice, so it is decoded twice to reach the plain
        // user id, name and phone.
        String info = Uri.decode(Uri.decode(Uri.parse(live800).getQueryParameter("info")));
        assertEquals("userId=1&name=张三(13800000000)", info);
    }

    /** J12: pay, jsJumpPage (then back leaves for the order list) and h5WXPay. */
    @Test
    public void bridgePayJsJumpPageAndWxPay() throws Exception {
        BrowseWebActivity page = open(BrowseWebActivity.class, "http://h.example/a", true, false);
        // The pay handler opens the order's pay screen, passing orderId as a long and the page's
        // isFinish on.
        answer(web(page), "pay", "{\"orderId\":1000}");
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals("com.kotlin.my.ui.activity.WeiMiddleActivity", pay.getAction());
        assertEquals(1000L, pay.getLongExtra("orderId", 0));
        assertTrue(pay.getBooleanExtra("isFinish", false));

        // jsJumpPage with pushOrderList changes what back does on this page.
        answer(web(page), "jsJumpPage", "{\"type\":\"app\",\"value\":\"pushOrderList\"}");
        shadowOf(web(page)).pushEntryToHistory("http://h.example/a");
        shadowOf(web(page)).pushEntryToHistory("http://h.example/b");
        backArrow(page).performClick();
        // Despite two history entries, back skips goBack and goes to the order list instead.
        assertEquals(0, shadowOf(web(page)).getGoBackInvocations());
        assertEquals("com.kotlin.my.ui.activity.MyOrderActivity", shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(page.isFinishing());
        // The setting outlives that page: a new page's back also posts EVENT_ORDER_LIST and
        // closes, hence the reset that follows.
        BrowseWebSpareActivity other = open(BrowseWebSpareActivity.class, "http://h.example/a", false, false);
        backArrow(other).performClick();
        assertTrue(events.contains("EVENT_ORDER_LIST"));
        assertTrue(other.isFinishing());
        BaseApplication.Companion.setFinish("");

        BrowseWebSpareActivity wx = Robolectric.buildActivity(BrowseWebSpareActivity.class, payPageFromOrder()).setup().get();
        // The order is marked paid on the server first; the page closes at once, and one of two
        // result events follows asynchronously.
        ServerRunner.server.markPaid(1000, com.kotlin.common.pay.PayUtils.fundType);
        answer(web(wx), "h5WXPay", null);
        assertTrue(wx.isFinishing());
        Ui.waitFor(() -> events.contains("EVENT_WX_PAY_LIST") || events.contains("EVENT_WX_PAY_SUCCESS"));
    }

    /** J12: every JumpPageUtil target through the page's jumpPage call, with the login gate and bad JSON. */
    @Test
    public void jumpPageTargets() throws Exception {
        Ui.waitFor(() -> BaseApplication.data != null);
        String base = ServerRunner.server.baseUrl();
        // Type 1 with a url opens the spare web activity.
        assertEquals(BrowseWebSpareActivity.class.getName(), jump("{\"type\":1,\"url\":\"http://h.example/s\"}", false).getComponent().getClassName());
        // With actionType 1, or with type 3 and a tel, the page starts no activity.
        assertNull(jump("{\"type\":1,\"url\":\"http://h.example/s\",\"actionType\":\"1\"}", false));
        assertNull(jump("{\"type\":3,\"tel\":\"400\"}", false));
        // Signed out, each of these native targets is sent to LoginActivity first.
        for (String gated : new String[]{"orderDetail", "uploadVoucher", "ConsultingService", "orderLists"}) {
            assertEquals(gated, "com.kotlin.login.LoginActivity", jump("{\"type\":2,\"url\":\"" + gated + "\",\"orderId\":1000}", false).getAction());
        }
        // Web targets open server pages; IntelligentCombination also sets isFinish on the new
        // page.
        Intent proposal = jump("{\"type\":2,\"url\":\"IntelligentCombination\"}", false);
        assertEquals(base + "h5/proposal", proposal.getStringExtra("URL"));
        assertTrue(proposal.getBooleanExtra("isFinish", false));
        assertEquals(base + "h5/calculator", jump("{\"type\":2,\"url\":\"RentCalculation\"}", false).getStringExtra("URL"));

        // Signed in, the gated targets reach their own screens.
        Ui.signIn(BaseApplication.Companion.getContext(), "13800000000");
        Intent detail = jump("{\"type\":2,\"url\":\"orderDetail\",\"orderId\":1030}", false);
        assertEquals("com.kotlin.my.ui.activity.OrderDetailActivity", detail.getAction());
        assertEquals(1030L, detail.getLongExtra("orderId", 0));
        assertEquals("com.kotlin.my.ui.activity.MyOrderActivity", jump("{\"type\":2,\"url\":\"orderLists\"}", false).getAction());
        assertEquals(base + "h5/live800", jump("{\"type\":2,\"url\":\"ConsultingService\"}", false).getStringExtra("URL"));
        // uploadVoucher on an isFinish page opens the order list, posts EVENT_ORDER_LIST and
        // finishes the page.
        assertEquals("com.kotlin.my.ui.activity.MyOrderActivity", jump("{\"type\":2,\"url\":\"uploadVoucher\"}", true).getAction());
        assertTrue(events.contains("EVENT_ORDER_LIST"));
        assertTrue(last.isFinishing());
        // Cleared so the next check shows that orderList posts the event itself.
        events.clear();
        // orderList, unlike orderLists, starts nothing here; it only posts the event and closes
        // the page.
        assertNull(jump("{\"type\":2,\"url\":\"orderList\"}", false));
        assertTrue(events.contains("EVENT_ORDER_LIST") && last.isFinishing());
        // PaySuccess passes h5Url on, sets isSuccess, posts EVENT_ORDER_COUPON and closes the
        // page.
        Intent paid = jump("{\"type\":2,\"url\":\"PaySuccess\",\"h5Url\":\"http://h.example/ok\"}", false);
        assertEquals("com.kotlin.my.ui.activity.PaySuccessActivity", paid.getAction());
        assertEquals("http://h.example/ok", paid.getStringExtra("h5Url"));
        assertTrue(paid.getBooleanExtra("isSuccess", false) && events.contains("EVENT_ORDER_COUPON") && last.isFinishing());

        // Truncated JSON starts nothing and shows the parse-error toast.
        assertNull(jump("{\"type\":2,\"url\":", false));
        assertEquals("数据解析错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The pay page as a user reaches it: order 1000's pay screen, tap the first unpaid part. */
    private static Intent payPageFromOrder() throws Exception {
        // Signing in first lets WeiMiddleActivity load order 1000's parts from the server.
        Ui.signIn(BaseApplication.Companion.getContext(), "13800000000");
        Activity parts = Robolectric.buildActivity(com.kotlin.my.ui.activity.WeiMiddleActivity.class,
                new Intent().putExtra("orderId", 1000L)).setup().get();
        RecyclerView rows = parts.findViewById(com.kotlin.my.R.id.rcyWeiMiddle);
        Ui.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        Ui.waitFor(() -> shadowOf(parts).peekNextStartedActivity() != null);
        Intent pay = shadowOf(parts).getNextStartedActivity();
        assertTrue(pay.getBooleanExtra("isClose", false));
        return pay;
    }

    /**
     * The page used by the latest jump call, kept so tests can check whether that page finished.
     */
    private Activity last;

    private Intent jump(String json, boolean isFinish) {
        // A fresh page per call, so the returned intent and last.isFinishing reflect this call
        // alone.
        last = open(BrowseWebActivity.class, "http://h.example/a", isFinish, false);
        // A null callback id: no reply is expected, only the page's side effects.
        web(last).dispatchFromJs("jumpPage", json, null);
        return shadowOf(last).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls, String url, boolean isFinish, boolean isClose) {
        // Pages opened here always carry all three extras, false ones included.
        return Robolectric.buildActivity(cls, new Intent().putExtra("URL", url).putExtra("isFinish", isFinish)
                .putExtra("isClose", isClose)).setup().get();
    }

    static ProgressWebView web(Activity a) {
        return a.findViewById(com.kotlin.common.R.id.webView);
    }

    /** Plays the page calling handler; returns the answer the page received (as JSON), or null. */
    static JSONObject answer(ProgressWebView web, String handler, String data) {
        // The URL loaded before the call is kept so that an answer shows up as a change.
        String before = shadowOf(web).getLastLoadedUrl();
        web.dispatchFromJs(handler, data, "cb_" + handler);
        String url = shadowOf(web).getLastLoadedUrl();
        // No new javascript: URL means the handler did not answer during the call, and null is
        // returned.
        if (url == null || url.equals(before) || !url.startsWith("javascript:")) return null;
        try {
            return new JSONObject(message(url).getString("responseData"));
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    /** The message in loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('...')"). */
    static JSONObject message(String url) throws Exception {
        // The cut keeps the quotes: for javascript:f('x') it runs from just after the opening
        // bracket to just after the closing quote, giving 'x'.
        String literal = url.substring(url.indexOf("('") + 1, url.lastIndexOf("')") + 1);
        // org.json reads the single-quoted string and undoes its JavaScript escaping, and the
        // unquoted text is then parsed as the message object.
        return new JSONObject(new JSONObject("{\"m\":" + literal + "}").getString("m"));
    }

    private static String title(Activity a) {
        return String.valueOf(((Toolbar) a.findViewById(com.kotlin.library.R.id.toolbar)).getTitle());
    }

    private static View backArrow(Activity a) {
        ViewGroup bar = a.findViewById(com.kotlin.library.R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The first ImageButton child of the toolbar is taken as its navigation button.
            if (bar.getChildAt(i) instanceof ImageButton) return bar.getChildAt(i);
        }
        throw new AssertionError("no back arrow");
    }

    private static void pressBack(Activity a) {
        // Down and up are both sent, as in a real key press; settling then lets the resulting work
        // run.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Ui.settle();
    }
}
