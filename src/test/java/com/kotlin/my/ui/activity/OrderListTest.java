/*
 * Robolectric tests for the order list screen, where MyOrderActivity holds a ViewPager of
 * OrderFragment tabs, each showing an OrderAdapter list loaded from the local test server. open()
 * signs in when given a phone, sets up the activity and records its controller for close(); tab()
 * selects a page and takes its fragment from the pager adapter, and adapter, ids and row read that
 * fragment's list back. The tests cover row texts and actions by status, tabs restored after
 * recreation, paging and refresh, reloads on bus events, a failed load-more, and the empty views
 * for a signed-out user and for a user without orders.
 */
package com.kotlin.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.mvp.order.model.bean.Info;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.common.widget.CommonPagerAdapter;
import com.kotlin.idc.Ui;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.my.R;
import com.kotlin.my.ui.adapter.OrderAdapter;
import com.kotlin.my.ui.fragment.OrderFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;

/** J14: the order list by status tab (MyOrderActivity + OrderFragment + OrderAdapter) against the server. */
@RunWith(ServerRunner.class)
public class OrderListTest {

    /**
     * Every controller opened by a test, so close() can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private MyOrderActivity open(String phone) throws Exception {
        // A null phone skips sign-in, which the signed-out empty view test relies on.
        if (phone != null) Ui.signIn(RuntimeEnvironment.getApplication(), phone);
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    static OrderFragment tab(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.vp_button);
        // The page is selected first so its tab becomes current, which
        // tabsListRowsWithStatusAndRowActions checks through getCurrentTab.
        pager.setCurrentItem(i);
        return (OrderFragment) ((CommonPagerAdapter) pager.getAdapter()).getItem(i);
    }

    static OrderAdapter adapter(OrderFragment f) {
        // Casts fail if the fragment has no view yet or rcyOrder is not backed by an OrderAdapter.
        return (OrderAdapter) ((RecyclerView) f.getView().findViewById(R.id.rcyOrder)).getAdapter();
    }

    static List<Long> ids(OrderFragment f) {
        List<Long> out = new ArrayList<>();
        // Ids stay in adapter order, so an equals check on the result also checks the order.
        for (Info i : adapter(f).getData()) out.add(i.getOrderId());
        return out;
    }

    /** The row showing orderId, once the screen is laid out tall enough for every row. */
    static View row(Activity a, OrderFragment f, long orderId) {
        // A RecyclerView creates child rows only during layout, so the whole window is measured
        // and laid out at a fixed 1080 by 40000 pixels before its children are scanned.
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 40000);
        RecyclerView rv = f.getView().findViewById(R.id.rcyOrder);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_order_name);
            // Matches a row whose tv_order_name text ends with the id, e.g. the number label
            // followed by 1000.
            if (name != null && name.getText().toString().endsWith(String.valueOf(orderId))) return rv.getChildAt(i);
        }
        // The failure message lists every text in the list to show what was actually bound.
        throw new AssertionError("no row for " + orderId + " in " + Ui.texts(rv));
    }

    @Test
    public void tabsListRowsWithStatusAndRowActions() throws Exception {
        MyOrderActivity a = open("13800000000");
        CommonTabLayout tabs = a.findViewById(R.id.tl_4);
        String[] titles = a.getResources().getStringArray(R.array.order);
        // One tab for each entry in the order string array.
        assertEquals(titles.length, tabs.getTabCount());
        OrderFragment all = tab(a, 0);
        // The all tab first holds one page of 10 orders.
        Ui.waitFor(() -> adapter(all).getData().size() == 10);

        OrderFragment toPay = tab(a, 1);
        assertEquals(1, tabs.getCurrentTab());
        Ui.waitFor(() -> ids(toPay).size() == 2);
        assertTrue(ids(toPay).containsAll(Arrays.asList(1000L, 1120L)));
        View pay = row(a, toPay, 1000);
        List<String> texts = Ui.texts(pay);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("订单编号：1000", "待支付", "去支付")));
        assertTrue(texts.toString(), texts.contains("期限:12个月\t\t\t数量:1"));
        assertTrue(texts.toString(), texts.contains("8,000.00"));
        // The to-pay status text is drawn in #FF8800.
        assertEquals(Color.parseColor("#FF8800"), ((TextView) pay.findViewById(R.id.tv_order_status)).getCurrentTextColor());
        pay.findViewById(R.id.tv_order_right).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ServerRunner.server.baseUrl() + "h5/order/pay?orderId=1000", web.getStringExtra("URL"));

        View partly = row(a, toPay, 1120);
        assertEquals(a.getString(R.string.continue_pay), ((TextView) partly.findViewById(R.id.tv_order_right)).getText().toString());
        partly.findViewById(R.id.tv_order_right).performClick();
        Intent cont = shadowOf(a).getNextStartedActivity();
        assertEquals(WeiMiddleActivity.class.getName(), cont.getComponent().getClassName());
        assertEquals(1120L, cont.getLongExtra("orderId", 0));

        // A click on the row itself, outside its right button, opens the detail screen for that
        // order.
        partly.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1120L, detail.getLongExtra("orderId", 0));

        OrderFragment refunds = tab(a, 4);
        Ui.waitFor(() -> ids(refunds).size() == 6);
        // In the refunds tab, order 1090 has its right action button GONE.
        assertEquals(View.GONE, row(a, refunds, 1090).findViewById(R.id.tv_order_right).getVisibility());
    }

    @Test
    public void recreatedTabKeepsItsStatus() throws Exception {
        open("13800000000");
        ActivityController<?> c = opened.get(0).recreate(); // the system rebuilds the tabs from their arguments
        MyOrderActivity a = (MyOrderActivity) c.get();
        ((ViewPager) a.findViewById(R.id.vp_button)).setCurrentItem(1);
        // Found by the tag FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>, to reach the restored fragment rather than one newly built by tab().
        OrderFragment toPay = (OrderFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_button + ":1");
        Ui.waitFor(() -> ids(toPay).size() == 2 && ids(toPay).containsAll(Arrays.asList(1000L, 1120L)));
    }

    @Test
    public void pagingRefreshAndReloadEvents() throws Exception {
        MyOrderActivity a = open("13800000000");
        OrderFragment all = tab(a, 0);
        SmartRefreshLayout sm = all.getView().findViewById(R.id.smOrder);
        Ui.waitFor(() -> adapter(all).getData().size() == 10);
        // Paging: each load-more appends a page, 10 then 20, and the third page holds one order,
        // giving 21; a refresh goes back to the first page of 10.
        assertTrue(sm.autoLoadmore());
        Ui.waitFor(() -> adapter(all).getData().size() == 20);
        assertTrue(sm.autoLoadmore());
        Ui.waitFor(() -> adapter(all).getData().size() == 21);
        // autoRefresh returns false while a refresh runs, so true here means the previous load has
        // ended.
        assertTrue("refresh finished", sm.autoRefresh());
        Ui.waitFor(() -> adapter(all).getData().size() == 10);
        assertTrue("refresh finished", sm.autoRefresh());
        Ui.settle();

        OrderFragment toPay = tab(a, 1);
        Ui.waitFor(() -> ids(toPay).size() == 2);
        ServerRunner.server.markPaid(1000, 1);
        // With 1000 now paid, EVENT_RELOADING_ORDER_LIST reloads the tab and only 1120 is left.
        new BusProvider().getInstance().post(new BusEvent("EVENT_RELOADING_ORDER_LIST", ""));
        Ui.waitFor(() -> ids(toPay).equals(Arrays.asList(1120L)));
        ServerRunner.server.markPaid(1120, 2);
        // EVENT_ORDER_LIST also reloads it; with both orders paid the tab is empty and shows the
        // not_order text.
        new BusProvider().getInstance().post(new BusEvent("EVENT_ORDER_LIST", ""));
        Ui.waitFor(() -> ids(toPay).isEmpty() && Ui.texts(toPay.getView()).contains(a.getString(R.string.not_order)));

        System.setProperty("idc.server", "http://127.0.0.1:1/"); // unreachable: a failed load-more gives its page back
        // Rebuilds the Retrofit instance so requests after this point go to the unreachable
        // address.
        InstanceRetrofit.Companion.getInstance().initRetrofit(a);
        Ui.waitFor(sm::autoLoadmore); // starts once the reload that EVENT_ORDER_LIST began has finished
        Ui.waitFor(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
        // The page counter is still 1 after the failure, the value it had after the last refresh.
        assertEquals(1, all.getMPage());
        // true shows the failed load-more was ended rather than left running.
        assertTrue("load-more finished", sm.autoLoadmore());
    }

    @Test
    public void notSignedInAndNoOrdersShowTheirEmptyViews() throws Exception {
        // Opened without sign-in: the list stays empty and the not_login text is shown instead.
        MyOrderActivity out = open(null);
        OrderFragment f = tab(out, 0);
        Ui.settle();
        assertTrue(Ui.texts(f.getView()).contains(out.getString(R.string.not_login)));
        assertTrue(adapter(f).getData().isEmpty());

        // A second account that has no orders gets the not_order text instead.
        MyOrderActivity none = open("13700000000");
        OrderFragment g = tab(none, 0);
        Ui.waitFor(() -> Ui.texts(g.getView()).contains(none.getString(R.string.not_order)));
    }
}
