/*
 * Robolectric tests of the main screen's Me tab, signed out and signed in, against the local
 * server. The class also provides static helpers that the other screen tests reuse. openMeTab
 * builds MainActivity, waits for the app-wide data and taps the tab. start, opens and shortcuts
 * report what a tap launched and which dynamic shortcuts exist. start and opens read the intent
 * Robolectric recorded for the activity, so each call consumes the most recent start.
 */
package com.kotlin.my.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kotlin.common.BaseApplication;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.kotlin.library.user.manager.UserManager;
import com.kotlin.login.LoginActivity;
import com.kotlin.my.R;
import com.kotlin.my.ui.activity.CapitalWaterActivity;
import com.kotlin.my.ui.activity.CouponActivity;
import com.kotlin.my.ui.activity.MyIncomeActivity;
import com.kotlin.my.ui.activity.MyOrderActivity;
import com.kotlin.my.ui.activity.QRActivity;
import com.kotlin.my.ui.activity.SettingActivity;
import com.kotlin.my.ui.activity.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;

/** J21: the Me tab of the main screen, signed out and signed in. */
@RunWith(ServerRunner.class)
public class MyFragmentTest {

    /** Starts the main screen as the launch page does and taps its third tab, "我的". */
    public static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is tapped only after the app-wide data has loaded.
        Ui.waitFor(() -> BaseApplication.data != null);
        // The tab bar is the third child of tabContainer and the Me tab is its third child. The
        // assertion on its text catches a changed layout before the tap.
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) main.findViewById(com.kotlin.idc.R.id.tabContainer)).getChildAt(2);
        assertTrue(Ui.texts(tabBar.getChildAt(2)).contains("我的"));
        tabBar.getChildAt(2).performClick();
        // Lets the fragment's first loads run before callers inspect the tab.
        Ui.settle();
        return main;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view on the Me tab and builds the screen it started (signed in). */
    public static <T extends Activity> T start(MainActivity main, int id, Class<T> cls) {
        main.findViewById(id).performClick();
        // Null if the tap started nothing, which makes the next line throw.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Works only for explicit intents, since an implicit one has no component.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Builds the screen from the same intent, so its extras reach it.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Clicks the view and returns the class name of the screen it started (null if none). */
    public static String opens(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null) return null;
        // Implicit intents, such as the message screen's, are resolved through the package manager
        // to the activity class name.
        return next.getComponent() != null ? next.getComponent().getClassName()
                : a.getPackageManager().resolveActivity(next, 0).activityInfo.name;
    }

    public static List<String> shortcuts(Context c) {
        List<String> ids = new ArrayList<>();
        // Returns ids in the order ShortcutManager lists them. Callers that need no order compare
        // sets.
        for (ShortcutInfo s : c.getSystemService(ShortcutManager.class).getDynamicShortcuts()) ids.add(s.getId());
        return ids;
    }

    @Test
    public void signedOutShowsLoginAndGatesEntries() {
        MainActivity main = openMeTab();
        assertTrue(Ui.texts(main.findViewById(R.id.rlUserInfo)).contains("登录/注册"));
        assertEquals(View.GONE, main.findViewById(R.id.rlMyCode).getVisibility());
        assertEquals("¥0.00", text(main, R.id.tvMeProfit));
        String toLogin = LoginActivity.class.getName();
        // Each of these entries sends a signed-out user to LoginActivity. Settings stays open to
        // everyone.
        for (int id : new int[]{R.id.rlUserInfo, R.id.tvIsAuth, R.id.rlMyOrder, R.id.rlProfit, R.id.rlProfitDetailed,
                R.id.rlCoupon, R.id.rlMessage, R.id.imgService}) {
            assertEquals(toLogin, opens(main, id));
        }
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.imgSettingRight));
        assertTrue(shortcuts(main).isEmpty());

        // logging in from the header: the login event fills the tab and publishes the shortcuts
        main.findViewById(R.id.rlUserInfo).performClick();
        // Logs in through the real login screen, building it from the intent the header tap
        // started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(com.kotlin.login.R.id.edtLoginPhone)).setText("13800000000");
        login.findViewById(com.kotlin.login.R.id.imgLoginSendCode).performClick();
        // The local server records the code it sent, so the test types that code in.
        Ui.waitFor(() -> ServerRunner.server.lastCode("13800000000") != null);
        ((TextView) login.findViewById(com.kotlin.login.R.id.edtLoginCode)).setText(ServerRunner.server.lastCode("13800000000"));
        login.findViewById(com.kotlin.login.R.id.tvLogin).performClick();
        // A filled code on the main screen shows that the login event refreshed the tab without
        // reopening it.
        Ui.waitFor(() -> "ABC123".equals(text(main, R.id.tvCode)));
        assertEquals("张三", text(main, R.id.tvUserName));
        assertEquals(View.GONE, main.findViewById(R.id.tvUserLogin).getVisibility());
        // Signing in also publishes the three dynamic shortcuts.
        assertEquals(3, shortcuts(main).size());
    }

    @Test
    public void signedInShowsUserCodeEntriesAndShortcuts() throws Exception {
        com.kotlin.common.mvp.login.model.bean.LoginBean bean = Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        // Stores a stale name locally. The tab's load from the server must replace both the shown
        // name and the stored user.
        bean.getData().setUserName("旧名");
        UserManager.setUserInfo(bean, RuntimeEnvironment.getApplication());
        MainActivity main = openMeTab();
        Ui.waitFor(() -> "张三".equals(text(main, R.id.tvUserName)));
        assertTrue(Ui.texts(main.findViewById(R.id.rlUserInfo)).contains("13800000000"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgIsAuth).getVisibility());
        assertEquals("张三", UserManager.Companion.getUserInfo(main).getData().getUserName());
        assertEquals("ABC123", text(main, R.id.tvCode));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlMyCode).getVisibility());
        // the total profit of users/profit/info (loaded by the Home tab on the Me tab's request)
        String token = UserManager.loginDataBean.getData().getToken().getAccessToken();
        // Reads the total profit straight from the server with the access token as the
        // Authorization header. The tab's value is then compared against this figure.
        java.net.URLConnection c = new java.net.URL(ServerRunner.server.baseUrl() + "api/v1/users/profit/info").openConnection();
        c.setRequestProperty("Authorization", token);
        double total = com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data").get("totalProfit").getAsDouble();
        assertTrue(total > 0);
        // The tab shows the total formatted by Utils.floatToString with a ¥ prefix, and the test
        // waits until it matches.
        Ui.waitFor(() -> ("¥" + new com.kotlin.common.util.Utils().floatToString(total))
                .equals(text(main, R.id.tvMeProfit)));

        main.findViewById(R.id.tvCopy).performClick();
        ClipboardManager cb = main.getSystemService(ClipboardManager.class);
        assertEquals("ABC123", cb.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying puts the code on the clipboard and shows the copied toast.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        assertEquals(QRActivity.class.getName(), opens(main, R.id.rlMyCode));
        assertEquals(UserInfoActivity.class.getName(), opens(main, R.id.tvIsAuth));
        assertEquals(UserInfoActivity.class.getName(), opens(main, R.id.rlUserInfo));
        assertEquals(MyOrderActivity.class.getName(), opens(main, R.id.rlMyOrder));
        assertEquals(CapitalWaterActivity.class.getName(), opens(main, R.id.rlProfit));
        assertEquals(MyIncomeActivity.class.getName(), opens(main, R.id.rlProfitDetailed));
        assertEquals(CouponActivity.class.getName(), opens(main, R.id.rlCoupon));
        // MessageActivity lives in another module, so it is compared by class name string, reached
        // through action resolution in opens().
        assertEquals("com.kotlin.home.ui.activity.MessageActivity", opens(main, R.id.rlMessage));
        // These three entries each open BrowseWebActivity with an h5 address on the local server.
        for (int id : new int[]{R.id.imgService, R.id.rlFileCenter, R.id.rlCombination}) {
            main.findViewById(id).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(BrowseWebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("URL").startsWith(ServerRunner.server.baseUrl() + "h5/"));
        }
        // Compared as sets, because the shortcut order is not fixed.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("shortcut_id_order", "shortcut_id_message", "shortcut_id_rent")),
                new java.util.HashSet<>(shortcuts(main)));

        // pull to refresh fetches users/info again and merges it into the stored user
        UserManager.loginDataBean.getData().setUserName("旧名");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.smMe)).autoRefresh();
        // The name was reset to the stale value above. Pulling to refresh must fetch users/info
        // again and merge the server name back into the stored user.
        Ui.waitFor(() -> "张三".equals(UserManager.loginDataBean.getData().getUserName()));
    }

    @Test
    public void realNameAndReferralCodeStates() throws Exception {
        // This number belongs to a user without real-name verification and with referral code
        // LISI88.
        Ui.signIn(RuntimeEnvironment.getApplication(), "13900000000");
        MainActivity main = openMeTab();
        Ui.waitFor(() -> "LISI88".equals(text(main, R.id.tvCode)));
        assertEquals("未实名用户", text(main, R.id.tvUserName));
        assertEquals("去实名认证", text(main, R.id.tvIsAuth));
        assertEquals(View.GONE, main.findViewById(R.id.imgIsAuth).getVisibility());
        main.findViewById(R.id.tvIsAuth).performClick();
        Intent auth = shadowOf(main).getNextStartedActivity();
        // For such a user the auth link opens the h5/auth address instead of user info.
        assertEquals(ServerRunner.server.baseUrl() + "h5/auth", auth.getStringExtra("URL"));
        // Tapping the header starts nothing for this user.
        assertNull(opens(main, R.id.rlUserInfo));

        // another user signs in (LoginActivity's event): verified, no referral code, so no code row
        Ui.signIn(RuntimeEnvironment.getApplication(), "13511110000");
        // Signs in a different user without LoginActivity, so the login event that activity would
        // post is sent here by hand.
        new com.kotlin.library.bus.BusProvider().getInstance().post(new com.kotlin.library.bus.BusEvent("LOGIN_USER_IN", ""));
        Ui.waitFor(() -> "赵六".equals(text(main, R.id.tvUserName)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgIsAuth).getVisibility());
        // That user is verified but has no referral code, so the verified icon shows and the code
        // row stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rlMyCode).getVisibility());
    }
}
