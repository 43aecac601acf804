/*
 * Covers start and exit: the launch page restores a stored user, loads system parameters and opens
 * MainActivity after a delay of between 2 and 3 seconds. Leaving the launch page early starts
 * nothing, and the base activity and fragment release every subscription added to them. Pressing
 * back twice in a row exits. tab and icon reach into the tab bar by child index and compare the
 * resource id each icon drawable was created from, to tell selected icons from normal ones.
 */
package com.kotlin.idc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.kotlin.common.BaseApplication;
import com.kotlin.library.user.manager.UserManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/** J1: the launch page leads to the main screen; J2: back twice leaves the app. */
@RunWith(ServerRunner.class)
public class StartTest {

    /** Tab i of the bottom bar (icon frame + title). */
    private static ViewGroup tab(MainActivity main, int i) {
        // Child 2 of the container holds the row of tabs; in each tab, child 0 is the icon frame.
        ViewGroup container = main.findViewById(R.id.tabContainer);
        return (ViewGroup) ((ViewGroup) container.getChildAt(2)).getChildAt(i);
    }

    private static int icon(MainActivity main, int i) {
        ImageView icon = (ImageView) ((ViewGroup) tab(main, i).getChildAt(0)).getChildAt(0);
        // Robolectric records the resource id a drawable was loaded from, so the test can tell the
        // selected mipmap from the normal one.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchPageOpensMainWithThreeTabs() throws Exception {
        // a user stored by an earlier login is restored at start
        String token = Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000").getData().getToken().getAccessToken();
        // Clearing both statics forces the launch page to restore the user from what signIn stored
        // and to fetch the parameters again.
        UserManager.loginDataBean = null;
        BaseApplication.data = null;
        LaunchPageActivity launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        assertEquals("张三", UserManager.loginDataBean.getData().getUserName());
        Ui.waitFor(() -> BaseApplication.data != null);
        assertTrue(BaseApplication.data.getLive800Url().startsWith(ServerRunner.server.baseUrl()));
        // No log line may contain the access token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains(token)));
        // At 2 seconds nothing has started yet; one more second later MainActivity has started, so
        // the delay lies between the two.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(launch).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(Ui.texts(main.findViewById(R.id.tabContainer)).containsAll(java.util.Arrays.asList("首页", "产品", "我的")));
        List<Fragment> tabs = main.getMainAdapter().getFragmentArray();
        assertFalse(tabs.get(0).isHidden());
        assertEquals(R.mipmap.ic_home_selected, icon(main, 0));
        assertEquals(R.mipmap.ic_product_normal, icon(main, 1));
        // Clicking a tab switches fragments by hiding the old one and showing the new one, and
        // swaps both icons.
        tab(main, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tabs.get(0).isHidden());
        assertFalse(tabs.get(2).isHidden());
        assertEquals(R.mipmap.ic_home_normal, icon(main, 0));
        assertEquals(R.mipmap.ic_me_selected, icon(main, 2));
    }

    @Test
    public void leavingTheLaunchPageEarlyOpensNothing() {
        ActivityController<LaunchPageActivity> c = Robolectric.buildActivity(LaunchPageActivity.class).setup();
        // The whole lifecycle ends before the launch delay has run out.
        c.pause().stop().destroy(); // back before the delay ends
        // Idling past the delay proves the pending start was dropped when the page was destroyed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** Every subscription a screen or a tab adds is released when it is destroyed, not just the last. */
    @Test
    public void baseClassesReleaseEverySubscriptionAtDestroy() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        com.hazz.kotlinmvp.base.BaseFragment tab = (com.hazz.kotlinmvp.base.BaseFragment) c.get().getMainAdapter().getFragmentArray().get(0);
        // Four distinct subscriptions, two on the activity and two on its first tab; destroying
        // the activity must unsubscribe all four.
        Subscription[] subs = {Subscriptions.empty(), Subscriptions.empty(), Subscriptions.empty(), Subscriptions.empty()};
        c.get().addSubscription(subs[0]);
        c.get().addSubscription(subs[1]);
        tab.addSubscription(subs[2]);
        tab.addSubscription(subs[3]);
        c.pause().stop().destroy();
        for (Subscription s : subs) assertTrue(s.isUnsubscribed());
    }

    @Test
    public void backTwiceWithinTwoSecondsGoesHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String hint = main.getString(R.string.exit_app);
        // The first press only shows the exit hint.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // later than 2 s (the app reads the wall clock): only the hint again
        Thread.sleep(2100);
        // More than 2 s after the first press, this counts as a first press again.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Two toasts in total, both of them hints.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // at once after that hint: home screen, process ended
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Pressing again within 2 s of the last hint starts the home screen and kills the process.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
