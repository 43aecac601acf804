/*
 * Robolectric test of the coupon list for a seeded user, reached from the Me tab. It checks the
 * row contents, the explanation panel each row can open and close, the use link, paging by
 * load-more and a refresh started by a bus event. A second test covers the empty state for a user
 * with no coupons. The row helper measures and lays out the list on every call so that view
 * holders exist for the positions asked for, and it is called again after each click rather than
 * reusing an earlier view.
 */
package com.kotlin.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.my.R;
import com.kotlin.my.ui.fragment.MyFragmentTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import localserver.ServerRunner;

/** J25: my coupons opened from the Me tab. */
@RunWith(ServerRunner.class)
public class CouponActivityTest {


    /**
     * Returns the item view at adapter position i after a 720 by 4000 pixel layout; a position
     * without a holder makes itemView throw a NullPointerException.
     */
    private static View row(CouponActivity a, int i) {
        RecyclerView list = a.findViewById(R.id.rcyCoupon);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void listsCouponsWithExplainPanelAndUseLink() throws Exception {
        Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        MainActivity main = MyFragmentTest.openMeTab();
        CouponActivity coupons = MyFragmentTest.start(main, R.id.rlCoupon, CouponActivity.class);
        // The first page holds 10 coupons.
        Ui.waitFor(() -> coupons.getCouponAdapter().getData().size() == 10);
        View first = row(coupons, 0);
        assertTrue(Ui.texts(first).containsAll(java.util.Arrays.asList("新人礼满1000减100", "2024.01.01-2030.12.31", "100.00", "满减券")));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_used).getVisibility());
        assertEquals(View.GONE, row(coupons, 9).findViewById(R.id.tv_used).getVisibility()); // used: no "use" link

        // The explain toggle opens the panel of its own row only, and a second click closes it
        // again.
        first.findViewById(R.id.ll_explain).performClick();
        assertEquals(View.VISIBLE, row(coupons, 0).findViewById(R.id.ll_coupon_explain).getVisibility());
        assertTrue(Ui.texts(row(coupons, 0)).stream().anyMatch(t -> t.trim().equals("单笔订单满1000元可用")));
        assertEquals(View.GONE, row(coupons, 1).findViewById(R.id.ll_coupon_explain).getVisibility());
        row(coupons, 0).findViewById(R.id.ll_explain).performClick();
        assertEquals(View.GONE, row(coupons, 0).findViewById(R.id.ll_coupon_explain).getVisibility());

        row(coupons, 0).findViewById(R.id.tv_used).performClick();
        Intent use = shadowOf(coupons).getNextStartedActivity();
        assertEquals(BrowseWebActivity.class.getName(), use.getComponent().getClassName());
        // The use link opens the server's coupon-use page for coupon id 1 in BrowseWebActivity.
        assertEquals(ServerRunner.server.baseUrl() + "h5/coupon/use?id=1", use.getStringExtra("URL"));

        // load more appends page 2 (the last two); page 3 is empty and changes nothing
        SmartRefreshLayout sm = coupons.findViewById(R.id.smCoupon);
        // Retried until autoLoadmore returns true, that is, until the layout accepts the load-more
        // request.
        Ui.waitFor(sm::autoLoadmore);
        Ui.waitFor(() -> coupons.getCouponAdapter().getData().size() == 12);
        // Row 11 is the last row of page 2; its activity name and coupon name joined give the
        // expected text.
        assertEquals("月度礼满1300减13", coupons.getCouponAdapter().getData().get(11).getActivitiesName()
                + coupons.getCouponAdapter().getData().get(11).getCouponName());
        Ui.waitFor(sm::autoLoadmore);
        Ui.settle();
        assertEquals(12, coupons.getCouponAdapter().getData().size());
        // an order-coupon event refreshes: page 1 again
        new BusProvider().getInstance().post(new BusEvent("EVENT_ORDER_COUPON", ""));
        Ui.waitFor(() -> coupons.getCouponAdapter().getData().size() == 10);
        assertEquals(1, coupons.getMPage());
    }

    @Test
    public void noCouponsShowsNoData() throws Exception {
        // This seeded user has no coupons, so the list shows its empty view.
        Ui.signIn(RuntimeEnvironment.getApplication(), "13700000000");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        Ui.waitFor(() -> Ui.texts(coupons.findViewById(R.id.rcyCoupon)).contains("暂无数据"));
    }
}
