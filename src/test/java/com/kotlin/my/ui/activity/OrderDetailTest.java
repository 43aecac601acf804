/*
 * Robolectric tests that open OrderDetailActivity for order ids from the local test server and
 * check the fields, buttons, dialogs and started activities each order status yields. Every test
 * goes through detail(), which signs in before the first screen of a test, sets up the activity
 * with the order id, records its controller and returns once the number field shows that id.
 * close() later tears down every recorded controller, drops the bus subscription and resets RxJava
 * hooks, so a swapped scheduler does not carry into the next test. The static helpers text, shown
 * and dialog read views and the shadowed dialog list, and OrderListTest can reach them through the
 * shared package.
 */
package com.kotlin.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kotlin.common.dialog.DiaLogLayoutConfirm;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.idc.Ui;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.my.R;
import com.kotlin.my.dialog.TrusteeshipCancelDiaLog;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;
import rx.Subscription;

/** J15-J18: order detail by status, refund, stop trusteeship and contracts against the server. */
@RunWith(ServerRunner.class)
public class OrderDetailTest {

    /**
     * Controllers built by detail(), kept so close() can destroy each one; while it is empty no
     * sign-in has been done yet in the current test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Bus subscription made only by the refund test, so it stays null in the others, which is why
     * close() checks it.
     */
    private Subscription events;

    @After
    public void close() {
        // Walks each activity back through pause and stop before destroy, the order a real
        // lifecycle follows.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        if (events != null) events.unsubscribe();
        // Undoes the computation scheduler handler set in statusBranchesAndPayCountdown; left in
        // place, later tests would run computation work on a TestScheduler that nobody advances.
        RxJavaPlugins.reset();
    }

    private OrderDetailActivity detail(long orderId) throws Exception {
        // Signs in once per test: later calls see a non-empty list and skip this step.
        if (opened.isEmpty()) Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        // setup() takes the activity through create, start and resume, with the order id passed as
        // a long extra.
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId)).setup();
        opened.add(c);
        OrderDetailActivity a = c.get();
        // The condition compares tvDetailNumber with the id as text, e.g. 1030 gives "1030", so
        // the assertions that follow read a screen that already shows that order.
        Ui.waitFor(() -> text(a, R.id.tvDetailNumber).equals(String.valueOf(orderId)));
        return a;
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the
     * activity has no view with that id.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    static boolean shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Scans from the newest shown dialog backwards, so when several of one type have been
        // shown, as after two refund attempts, the latest one is returned.
        for (int i = all.size() - 1; i >= 0; i--) if (type.isInstance(all.get(i))) return type.cast(all.get(i));
        // Fails the test outright instead of returning null when no shown dialog has the type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void effectiveOrderShowsFieldsCouponProductsAndContracts() throws Exception {
        // Order 1030 is effective with a coupon: the pay amount is the price less the coupon,
        // 24,000.00 minus 200.00 giving 23,800.00.
        OrderDetailActivity a = detail(1030);
        assertEquals("已生效", text(a, R.id.tvOrderDetailStatus));
        assertEquals("GPU 服务器 A100", text(a, R.id.tvDetailTitle));
        assertEquals("24,000.00", text(a, R.id.tvDetailMoney));
        assertTrue(text(a, R.id.tvDetailValidity).contains("至\n"));
        assertEquals("满减券¥200.00", text(a, R.id.tvDetailCouponPrice));
        assertEquals("23,800.00", text(a, R.id.tvDetailPayMoney));
        assertEquals("¥24,000.00", text(a, R.id.tvProductTotal));
        assertTrue(Ui.texts(a.findViewById(R.id.rcyProductDetails)).contains("GPU 服务器 A100"));
        assertEquals(a.getString(R.string.trusteeship_in), text(a, R.id.tvTrusteeshipStatus));
        assertEquals("P1030", text(a, R.id.tvDetailContractNumber));
        TextView trust = a.findViewById(R.id.tvTrusteeshipContractNumber);
        assertEquals("T1030", trust.getText().toString());
        // Tests the underline bit in the paint flags, since the text itself carries no underline.
        assertTrue((trust.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        // J18: the stop contract row and its enum texts/colours; a PDF contract opens in PdfActivity
        OrderDetailActivity s = detail(1034);
        // Order 1034 has a stop agreement awaiting signature: its examine text uses the to_signed
        // colour, the status line reflects the stop agreement and the bottom stop button is
        // hidden.
        assertEquals("S1034", text(s, R.id.tvInterruptContractNumber));
        assertEquals("待签署", text(s, R.id.tvInterruptContractExamine));
        assertEquals(ContextCompat.getColor(s, R.color.to_signed),
                ((TextView) s.findViewById(R.id.tvInterruptContractExamine)).getCurrentTextColor());
        assertEquals("中止协议待签署", text(s, R.id.tvTrusteeshipStatus));
        assertFalse(shown(s, R.id.tvBottomTrusteeship));
        // Order 1035 is another stop state, and the same status field reads differently.
        assertEquals("中止未生效", text(detail(1035), R.id.tvTrusteeshipStatus));
        // Robolectric binds no service itself: hand FileDownloader its in-process service
        Service svc = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Registers the service's binder under its component name, so a bindService call from the
        // app receives it directly.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(s, svc.getClass()), svc.onBind(new Intent()));
        s.findViewById(R.id.tvInterruptContractNumber).performClick();
        // One-element array so the lambda can store the started intent for use after the wait.
        Intent[] pdf = new Intent[1];
        Ui.waitFor(() -> { // the downloader hands its result on after a short delay: let the clock move
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // getNextStartedActivity consumes the intent, so it is stored in the same call that
            // tests it for null.
            return (pdf[0] = shadowOf(s).getNextStartedActivity()) != null;
        });
        assertEquals(PdfActivity.class.getName(), pdf[0].getComponent().getClassName());
        // The url extra holds a local file path, not a web address; the file's bytes must begin
        // with the PDF header.
        File file = new File(pdf[0].getStringExtra("url"));
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));
        assertEquals("S1034", pdf[0].getStringExtra("title"));
        // Builds PdfActivity from that same intent to check it can start with the downloaded file.
        assertNotNull(Robolectric.buildActivity(PdfActivity.class, pdf[0]).setup().get());
        a.findViewById(R.id.tvDetailContractNumber).performClick(); // the price agreement is saved under its number
        Ui.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return (pdf[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        // Only the file name is compared, so the directory it lands in may vary.
        assertEquals("P1030.pdf", new File(pdf[0].getStringExtra("url")).getName());
    }

    @Test
    public void statusBranchesAndPayCountdown() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Routes RxJava computation work onto the TestScheduler, so the pay countdown moves only
        // when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        OrderDetailActivity pay = detail(1000);
        // The remaining time must be one run of non-space characters between the fixed words, so
        // its exact format is not pinned; the first argument is the failure message.
        assertTrue(text(pay, R.id.tvOrderDetailTime), text(pay, R.id.tvOrderDetailTime).matches("请在 \\S+ 内完成支付"));
        assertEquals("去支付", text(pay, R.id.tvApplyTrusteeship));
        assertFalse(shown(pay, R.id.tvOrderCancel));
        pay.findViewById(R.id.tvApplyTrusteeship).performClick();
        // The pay button opens a page whose URL is the server base URL plus the pay path and the
        // order id.
        assertEquals(ServerRunner.server.baseUrl() + "h5/order/pay?orderId=1000",
                shadowOf(pay).getNextStartedActivity().getStringExtra("URL"));
        ServerRunner.server.markPaid(1000, 1);
        // With order 1000 marked paid on the server, an hour of virtual time is passed so the
        // countdown can run out and the screen can show the paid, awaiting-review state.
        clock.advanceTimeBy(3600, TimeUnit.SECONDS);
        Ui.waitFor(() -> text(pay, R.id.tvOrderDetailStatus).equals("已支付待审核"));
        assertFalse(shown(pay, R.id.tvApplyTrusteeship) || shown(pay, R.id.tvOrderDetailTime));
        // autoRefresh returns false while a refresh is still running, so true shows the earlier
        // reload has ended.
        assertTrue("refresh finished", ((SmartRefreshLayout) pay.findViewById(R.id.smDetail)).autoRefresh());

        // Order 1120 is partly paid: continuing goes to WeiMiddleActivity with the order id
        // instead of to a web page, and a refund can be requested.
        OrderDetailActivity partly = detail(1120);
        assertEquals("继续支付", text(partly, R.id.tvApplyTrusteeship));
        assertEquals("申请退款", text(partly, R.id.tvOrderCancel));
        partly.findViewById(R.id.tvApplyTrusteeship).performClick();
        Intent cont = shadowOf(partly).getNextStartedActivity();
        assertEquals(WeiMiddleActivity.class.getName(), cont.getComponent().getClassName());
        assertEquals(1120L, cont.getLongExtra("orderId", 0));

        assertEquals("上传支付凭证", text(detail(1070), R.id.tvApplyTrusteeship));
        OrderDetailActivity sign = detail(1080);
        assertEquals("签署购买合同", text(sign, R.id.tvApplyTrusteeship));
        assertEquals("申请退货", text(sign, R.id.tvOrderCancel));
        OrderDetailActivity review = detail(1090);
        assertEquals("申请退货", text(review, R.id.tvApplyTrusteeship));
        // Under review the button keeps a label but has no click listener.
        assertFalse(review.findViewById(R.id.tvApplyTrusteeship).hasOnClickListeners());
        assertEquals("退款成功，预计5个工作日内到账", text(detail(1100), R.id.tvOrderDetailTime));
        // Order 1140 hides the time line altogether.
        assertFalse(shown(detail(1140), R.id.tvOrderDetailTime));
        OrderDetailActivity invalid = detail(1010);
        // An invalid order shows neither bottom action.
        assertFalse(shown(invalid, R.id.tvApplyTrusteeship) || shown(invalid, R.id.tvOrderCancel));
    }

    @Test
    public void refundMovesToReviewAndReloadsLists() throws Exception {
        List<String> posted = new ArrayList<>();
        // Records every bus event name, so the list reload broadcast after the refund can be
        // checked.
        events = new BusProvider().getInstance().toObservable(BusEvent.class).subscribe(e -> posted.add(e.getEvent()));
        // Two screens on the same order: stale keeps the state from before the refund and so can
        // still send a request that the server then refuses.
        OrderDetailActivity a = detail(1110), stale = detail(1110);
        a.findViewById(R.id.tvApplyTrusteeship).performClick();
        DiaLogLayoutConfirm confirm = dialog(DiaLogLayoutConfirm.class);
        assertEquals("是否申请退货？", ((TextView) confirm.findViewById(R.id.tvDiaLogConfirmContent)).getText().toString());
        confirm.findViewById(R.id.tvDiaLogConfirm).performClick();
        Ui.waitFor(() -> text(a, R.id.tvOrderDetailStatus).equals("退货审核中"));
        assertTrue(posted.contains("EVENT_RELOADING_ORDER_LIST"));
        // After the refund the button loses its listener, so this screen cannot send the request
        // twice.
        assertFalse(a.findViewById(R.id.tvApplyTrusteeship).hasOnClickListeners());

        stale.findViewById(R.id.tvApplyTrusteeship).performClick();
        dialog(DiaLogLayoutConfirm.class).findViewById(R.id.tvDiaLogConfirm).performClick();
        // The server's refusal for the second request comes back to the stale screen as a toast.
        Ui.waitFor(() -> "当前订单状态不可申请退款".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stopTrusteeshipDialogShowsTableAndOpensH5() throws Exception {
        OrderDetailActivity a = detail(1030);
        a.findViewById(R.id.tvBottomTrusteeship).performClick();
        TrusteeshipCancelDiaLog d = dialog(TrusteeshipCancelDiaLog.class);
        LinearLayout table = d.findViewById(R.id.tableLayout);
        // The table is filled asynchronously; the condition waits for its child count to reach 8
        // before reading cells.
        Ui.waitFor(() -> table.getChildCount() == 8);
        List<String> cells = Ui.texts(table);
        // The first cell is the header for the held-duration column.
        assertEquals("已托管时长", cells.get(0));
        assertTrue(cells.toString(), cells.contains("不满3个月") && cells.contains("30%"));
        assertTrue(((TextView) d.findViewById(R.id.tvDiaLogTime)).getText().toString().startsWith("托管时长：12个月，到期时间：20"));
        assertEquals("收益将在7天内到账", ((TextView) d.findViewById(R.id.tvDiaLogDay)).getText().toString());
        // Confirm closes the dialog and opens the stop page in BrowseWebActivity for order 1030.
        d.findViewById(R.id.tvDialogConfirm).performClick();
        assertFalse(d.isShowing());
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ServerRunner.server.baseUrl() + "h5/trusteeship/stop?orderId=1030", web.getStringExtra("URL"));

        // Order 1032 has no trusteeship: the dialog shows a toast instead of a table, and confirm
        // neither closes it nor starts any activity.
        new TrusteeshipCancelDiaLog(a, 1032).show();
        Ui.waitFor(() -> "该订单未开通托管".equals(ShadowToast.getTextOfLatestToast()));
        dialog(TrusteeshipCancelDiaLog.class).findViewById(R.id.tvDialogConfirm).performClick(); // no stop page to open
        assertTrue(dialog(TrusteeshipCancelDiaLog.class).isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Cancel is the only way out in that case and closes the dialog.
        dialog(TrusteeshipCancelDiaLog.class).findViewById(R.id.tvDialogCancel).performClick();
        assertFalse(dialog(TrusteeshipCancelDiaLog.class).isShowing());
    }
}
