/*
 * Robolectric tests of paying an order's remaining parts on WeiMiddleActivity, of PayUtils' result
 * handling, and of the pay result page. The RxJava 2 computation scheduler is swapped for a
 * TestScheduler, so the countdown and the three-second poll move only when tick() advances the
 * clock. An event bus subscription records the name of every posted BusEvent. Each activity
 * controller is kept so the @After method can tear it down before the scheduler hook is reset.
 * open() signs in on the first call and waits until the part list has rows.
 */
package com.kotlin.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kotlin.common.dialog.DiaLogLayout;
import com.kotlin.common.pay.PayUtils;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.common.view.webview.BrowseWebSpareActivity;
import com.kotlin.idc.Ui;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.my.R;
import com.pingplusplus.android.Pingpp;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;
import rx.Subscription;

/** J19-J20: paying the remaining parts (WeiMiddleActivity + PayUtils, polling, overtime) and the result page. */
@RunWith(ServerRunner.class)
public class WeiMiddleActivityTest {

    /**
     * Holds every controller a test builds, so close() can pause, stop and destroy each one and
     * end its timers.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Virtual clock behind the countdown and the poll. Nothing time-based happens unless tick()
     * advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Names of posted bus events, in order, such as the order list refresh that the flows must
     * send.
     */
    private final List<String> posted = new ArrayList<>();
    private Subscription events;

    @Before
    public void setUp() {
        // Has to run before any activity starts, because the countdown and the poll take the
        // computation scheduler when they are created.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock); // countdown and 3-second poll
        // The bus returns an RxJava 1 Subscription, kept so close() can end it.
        events = new BusProvider().getInstance().toObservable(BusEvent.class).subscribe(e -> posted.add(e.getEvent()));
    }

    @After
    public void close() {
        // Destroying every screen stops its countdown and poll, so they cannot run on into the
        // next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        events.unsubscribe();
        // Restores the default schedulers so a later test does not reuse this test's frozen clock.
        RxJavaPlugins.reset();
    }

    private ActivityController<WeiMiddleActivity> open(long orderId) throws Exception {
        // Signs in only on the first open of a test. A second open in the same test reuses that
        // session.
        if (opened.isEmpty()) Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        // Passes orderId and isFinish as extras, with the same names the screen reads.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WeiMiddleActivity.class); // as the bridge's pay sends it
        ActivityController<WeiMiddleActivity> c = Robolectric.buildActivity(WeiMiddleActivity.class,
                start.putExtra("orderId", orderId).putExtra("isFinish", true)).setup();
        opened.add(c);
        Ui.waitFor(() -> rows(c.get()).getAdapter().getItemCount() > 0);
        return c;
    }

    /**
     * In Robolectric a RecyclerView creates child rows only after measure and layout. Laying it
     * out exactly at 1080 by 4000 makes the rows exist for getChildAt and Ui.texts. Because the
     * adapter's data changes, callers call this again before each read.
     */
    static RecyclerView rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rcyWeiMiddle);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void tick(int s) {
        // advanceTimeBy runs every task due up to the new time on the calling thread, so tick(3)
        // fires one poll.
        clock.advanceTimeBy(s, TimeUnit.SECONDS);
    }

    @Test
    public void payRemainingPartPollsAndOpensResultWhenAllPaid() throws Exception {
        // Order 1120 has a paid product part and an unpaid 800.00 service part.
        ActivityController<WeiMiddleActivity> c = open(1120);
        WeiMiddleActivity w = c.get();
        assertEquals("请支付服务费", text(w, R.id.tvWxTitle));
        // The regex needs the remaining time label followed by 00:40:00 to 00:59:59 and a trailing
        // space. For example, "00:59:58 " passes, and so does "00:40:00 ".
        assertTrue(text(w, R.id.tvWxTime), text(w, R.id.tvWxTime).matches("剩余支付时间 00:[45]\\d:\\d\\d "));
        List<String> parts = Ui.texts(rows(w));
        assertTrue(parts.toString(), parts.containsAll(List.of("产品费", "7,200.00", "已支付", "服务费", "800.00", "点击支付")));

        // Tapping the paid first row must start nothing. The tap on the unpaid second row is what
        // requests a charge.
        rows(w).getChildAt(0).performClick(); // paid part: nothing
        rows(w).getChildAt(1).performClick();
        Intent[] next = new Intent[1];
        Ui.waitFor(() -> (next[0] = shadowOf(w).getNextStartedActivity()) != null);
        assertEquals(BrowseWebSpareActivity.class.getName(), next[0].getComponent().getClassName());
        // The pay page URL carries the server's charge id, which starts with ch_, plus the order
        // and fundType 2, the same values later passed to markPaid.
        assertTrue(next[0].getStringExtra("URL"), next[0].getStringExtra("URL").startsWith(ServerRunner.server.baseUrl() + "h5/pay?charge=ch_"));
        assertTrue(next[0].getStringExtra("URL").endsWith("&orderId=1120&fundType=2"));
        assertTrue(next[0].getBooleanExtra("isClose", false));

        // Pausing stands for the user being on the pay page.
        c.pause(); // the user is on the pay page
        tick(3);
        Ui.settle();
        // The server has not confirmed payment yet, so a poll starts nothing and the row still
        // offers payment.
        assertNull(shadowOf(w).getNextStartedActivity());
        assertTrue(Ui.texts(rows(w)).contains("点击支付"));

        // After the server marks part 2 paid, the next poll refreshes the rows and fills
        // getH5Url().
        ServerRunner.server.markPaid(1120, 2); // the billing service's confirmation
        tick(3);
        Ui.waitFor(() -> !Ui.texts(rows(w)).contains("点击支付") && !w.getH5Url().isEmpty());
        // While paused the screen only records the result; it does not finish or leave.
        assertFalse(w.isFinishing());

        // On return, the next poll finds everything paid and starts the result page.
        c.resume(); // back from the pay page
        tick(3);
        Ui.waitFor(() -> (next[0] = shadowOf(w).getNextStartedActivity()) != null);
        // The result page is started by action, not by class. Its intent carries the order id,
        // isFinish and the result address.
        assertEquals("com.kotlin.my.ui.activity.PaySuccessActivity", next[0].getAction());
        assertEquals(1120L, next[0].getLongExtra("orderId", 0));
        assertTrue(next[0].getBooleanExtra("isFinish", false));
        assertEquals(ServerRunner.server.baseUrl() + "h5/pay/result?orderId=1120", next[0].getStringExtra("h5Url"));
        assertTrue(w.isFinishing());
        // The flow must also post the order list refresh event.
        assertTrue(posted.contains("EVENT_ORDER_LIST"));
    }

    @Test
    public void overtimeClosesTheFlowOnceAndRefusalsAndPayResultsAreToasted() throws Exception {
        // Order 1000 has one unpaid part.
        ActivityController<WeiMiddleActivity> c = open(1000);
        WeiMiddleActivity w = c.get();
        assertEquals("请支付1笔费用", text(w, R.id.tvWxTitle));
        // Reload event, posted on the bus before the timeout.
        new BusProvider().getInstance().post(new BusEvent("EVENT_WX_PAY_LIST", "")); // a reload restarts the countdown
        Ui.settle();
        // 3700 seconds is more than an hour, well past the remaining time shown.
        tick(3700);
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiaLogLayout);
        // Counts every overtime dialog shown. Exactly one means the countdown replaced on reload
        // did not also fire.
        long overtime = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DiaLogLayout).count();
        assertEquals(1, overtime);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("订单已超时，请重新下单", ((TextView) d.findViewById(R.id.tvDialogContent)).getText().toString());
        // Confirming the dialog finishes the screen and posts the order list refresh.
        d.findViewById(R.id.tvDiaLogConfirm).performClick();
        assertTrue(w.isFinishing());
        assertTrue(posted.contains("EVENT_ORDER_LIST"));

        // Opens order 1120 in the same test. open() skips signing in because a controller is
        // already kept.
        WeiMiddleActivity p = open(1120).get();
        ServerRunner.server.markPaid(1120, 2); // paid behind the screen's back: the server refuses
        // The server refuses the charge for an already paid part. Its message is toasted and no
        // pay page opens.
        rows(p).getChildAt(1).performClick();
        Ui.waitFor(() -> "订单无需支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(p).getNextStartedActivity());

        // A charge-shaped JSON and a plain string lead to different toasts through
        // onActivityResult, so the test waits for each in turn.
        PayUtils.Companion.pay("{\"id\":\"ch_1\"}"); // the Ping++ stand-in answers through onActivityResult
        Ui.waitFor(() -> "channel_unavailable|没有可用的支付渠道".equals(ShadowToast.getTextOfLatestToast()));
        PayUtils.Companion.pay("not a charge");
        Ui.waitFor(() -> "未安装支付插件".equals(ShadowToast.getTextOfLatestToast()));
        // A cancel result is toasted straight away, which is why this is checked without waiting.
        PayUtils.onActivityResult(Pingpp.REQUEST_CODE_PAYMENT, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultPageSuccessFailureAndBack() throws Exception {
        String h5 = ServerRunner.server.baseUrl() + "h5/pay/result?orderId=1120";
        // The result page is started by its action string, as WeiMiddleActivity does.
        ActivityController<PaySuccessActivity> c = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent("com.kotlin.my.ui.activity.PaySuccessActivity").putExtra("h5Url", h5)
                        .putExtra("orderId", 1120L).putExtra("isFinish", true)).setup();
        opened.add(c);
        PaySuccessActivity ok = c.get();
        // Resolving that implicit intent shows the manifest maps the action to an activity.
        assertNotNull(ok.getPackageManager().resolveActivity(c.getIntent(), 0));
        assertEquals(1120L, ok.getOrderId());
        assertEquals("支付成功", text(ok, R.id.tvSuccessContent));
        // The success button opens the result address in BrowseWebActivity, sets isFinish and
        // finishes the page.
        ok.findViewById(R.id.tvSuccess).performClick();
        Intent web = shadowOf(ok).getNextStartedActivity();
        assertEquals(BrowseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(h5, web.getStringExtra("URL"));
        assertTrue(web.getBooleanExtra("isFinish", false) && ok.isFinishing());

        ViewGroup bar = ok.findViewById(com.kotlin.library.R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child. Tapping it starts the order
        // list by action, which resolves to MyOrderActivity.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        Intent orders = shadowOf(ok).getNextStartedActivity();
        assertEquals("com.kotlin.my.ui.activity.MyOrderActivity", orders.getAction());
        assertEquals(MyOrderActivity.class.getName(),
                ok.getPackageManager().resolveActivity(orders, 0).activityInfo.name);

        // An intent with isSuccess false and no other extras shows the failure text and hides the
        // success button.
        ActivityController<PaySuccessActivity> f = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent().putExtra("isSuccess", false)).setup();
        opened.add(f);
        assertEquals("支付失败", text(f.get(), R.id.tvSuccessContent));
        assertEquals(View.GONE, f.get().findViewById(R.id.tvSuccess).getVisibility());
    }

    /** A pay-result query the server refuses opens the failure page for the order. */
    @Test
    public void refusedPayResultOpensTheFailurePage() throws Exception {
        WeiMiddleActivity w = open(1000).get();
        // Taps the unpaid part. The pay page it starts is read and dropped, so the next read sees
        // only the result page.
        rows(w).getChildAt(0).performClick();
        Ui.waitFor(() -> shadowOf(w).getNextStartedActivity() != null);
        // PayUtils.fundType is static. Setting it to a part order 1000 lacks makes the result
        // query one the server refuses.
        PayUtils.fundType = 2; // a part the order does not have
        PayUtils.wxSuccessPay(false);
        Intent[] next = new Intent[1];
        Ui.waitFor(() -> (next[0] = shadowOf(w).getNextStartedActivity()) != null);
        assertEquals("com.kotlin.my.ui.activity.PaySuccessActivity", next[0].getAction());
        assertEquals(1000L, next[0].getLongExtra("orderId", 0));
        // The refused query opens the result page for the order with isSuccess false.
        assertFalse(next[0].getBooleanExtra("isSuccess", true));
    }
}
