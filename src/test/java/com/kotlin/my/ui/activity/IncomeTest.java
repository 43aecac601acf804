/*
 * Robolectric tests of the income screens for the seeded user signed in before each test. They
 * cover the two-tab income screen, the day-profit history with its range chips and date picker,
 * one day's profit, fund flow with type and month filters, month bills, one order's days, history
 * bills, and recovery after network errors. Expected counts are computed from TODAY, read once
 * when the class loads, and from ALL_DAYS. Lists are read straight from each BaseQuickAdapter, and
 * a reload is recognised when getData returns a list other than the one held from before. Pickers
 * are turned by synthetic drags, and paging goes through SmartRefreshLayout, whose busy state is
 * read by reflection.
 */
package com.kotlin.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.flyco.tablayout.CommonTabLayout;
import com.kotlin.common.mvp.profit.model.bean.DaySumInfo;
import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.kotlin.my.R;
import com.kotlin.my.ui.fragment.SameMonthFragment;
import com.kotlin.my.ui.fragment.TrusteeShipFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;

/**
 * J26-J33: my income (trusteeship and month bill tabs), day profits, one day's profit, fund flow,
 * month bills, one order's days, history bills; user 1 against the seeded server. User 1's
 * trusteeship orders are 1031, 1030, 1035, 1034 (newest first); 1034 (120 days old) gives a profit
 * on every day from 119 days ago until yesterday.
 */
@RunWith(ServerRunner.class)
public class IncomeTest {

    /**
     * The day format of row labels and title extras: a four-digit year, then a two-digit month and
     * day, joined by slashes.
     */
    private static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    /**
     * Read once when the class loads; every expected day and month below is computed from it.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Order 1034's profit days, from 119 days ago through yesterday, which is also the row count
     * of the unfiltered day list.
     */
    private static final int ALL_DAYS = 119;

    @Before
    public void signIn() throws Exception {
        // Every test runs as this user; the network-error test calls this again after it restarts
        // the server.
        Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000");
    }

    /** J26 from its three starts; the two tabs over the pager; the menu's fund-flow entry. */
    @Test
    public void incomeOpensFromHomeCardMeTabAndShortcutWithTwoTabsAndFundFlowMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home card exists only once the home fragment has loaded, so the wait checks for null
        // before isShown.
        Ui.waitFor(() -> main.findViewById(R.id.ll_card) != null && main.findViewById(R.id.ll_card).isShown());
        main.findViewById(R.id.ll_card).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        // The card's intent is resolved through the package manager, so the test passes as long as
        // the intent leads to MyIncomeActivity, whether or not it names the class directly.
        assertEquals(MyIncomeActivity.class.getName(), main.getPackageManager().resolveActivity(card, 0).activityInfo.name);
        click(main.findViewById(com.kotlin.idc.R.id.tabContainer), "我的");
        Ui.settle();
        // Looks up the dynamic shortcut with id shortcut_id_rent; get() throws if no such shortcut
        // has been published.
        ShortcutInfo rent = main.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream()
                .filter(s -> s.getId().equals("shortcut_id_rent")).findFirst().get();
        Intent[] intents = rent.getIntents();
        // A shortcut can carry a back stack of intents, and the last one is the screen it opens.
        assertEquals(MyIncomeActivity.class.getName(), intents[intents.length - 1].getComponent().getClassName());
        main.findViewById(R.id.rlProfitDetailed).performClick();
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        CommonTabLayout tabs = income.findViewById(R.id.tabInCome);
        assertEquals(2, tabs.getTabCount());
        assertEquals("托管账单", tabs.getTitleView(0).getText().toString());
        assertEquals("当月账单", tabs.getTitleView(1).getText().toString());
        // The trusteeship tab lists the user's four orders.
        Ui.waitFor(() -> rows(fragment(income, TrusteeShipFragment.class), R.id.rcyShip).size() == 4);
        // Clicking a tab title moves the pager, and setting the pager back to 0 must move the tab
        // selection, so both directions are checked.
        click(tabs, "当月账单");
        assertEquals(1, ((ViewPager) income.findViewById(R.id.vpInCome)).getCurrentItem());
        Ui.waitFor(() -> rows(fragment(income, SameMonthFragment.class), R.id.rcySeam).size() > 0);
        ((ViewPager) income.findViewById(R.id.vpInCome)).setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());

        // The toolbar menu's capital_water item opens the fund-flow screen.
        shadowOf(income).clickMenuItem(R.id.capital_water);
        assertEquals(CapitalWaterActivity.class.getName(), shadowOf(income).getNextStartedActivity().getComponent().getClassName());
    }

    /** J27: header, rows with order, amount and plan line; a later empty page keeps the rows; "history" opens J28. */
    @Test
    public void trusteeshipTabShowsHeaderAndOrdersAndOpensDayHistory() {
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        Fragment ship = fragment(income, TrusteeShipFragment.class);
        Ui.waitFor(() -> rows(ship, R.id.rcyShip).size() == 4);
        View v = ship.getView();
        // Yesterday's profit is a grouped number with two decimals; the two totals below it also
        // carry the yuan sign.
        assertTrue(text(v, R.id.tvYestDayMoney).matches("[\\d,]+\\.\\d\\d"));
        assertTrue(text(v, R.id.tvNoOutAccount).matches("¥[\\d,]+\\.\\d\\d"));
        assertTrue(text(v, R.id.tvTotalAccount).matches("¥[\\d,]+\\.\\d\\d"));
        List<String> shown = Ui.texts(v.findViewById(R.id.rcyShip));
        // Rows show the order number, its amount and its plan line; the shown list is the failure
        // message.
        assertTrue(shown.toString(), shown.containsAll(List.of("订单编号：1031", "¥5,000.00", "托管套餐：6个月，年化收益率9.00%")));

        SmartRefreshLayout sm = v.findViewById(R.id.smShip);
        // page1 keeps the list the adapter holds now, so the refresh below can be recognised by a
        // different list object.
        List<?> page1 = rows(ship, R.id.rcyShip);
        // The next page is empty and must keep the four rows; the refresh that follows replaces
        // the list with a new one that still holds four rows.
        assertTrue(sm.autoLoadmore());
        Ui.waitFor(() -> !busy(sm));
        assertEquals(4, rows(ship, R.id.rcyShip).size());
        assertTrue(sm.autoRefresh());
        Ui.waitFor(() -> rows(ship, R.id.rcyShip) != page1);
        assertEquals(4, rows(ship, R.id.rcyShip).size());

        v.findViewById(R.id.tvHistory).performClick();
        Intent next = shadowOf(income).getNextStartedActivity();
        assertEquals(DayProfitActivity.class.getName(), next.getComponent().getClassName());
        // With no extras, the day-profit screen opens in its all-days mode, unlike the order mode
        // that the month bill starts with type 1.
        assertNull(next.getExtras());
    }

    /** J28: day sums paged; each range chip, the custom picker and the both-bounds rule; J29 from a row. */
    @Test
    public void dayProfitHistoryFiltersByRangeAndOpensOneDay() {
        DayProfitActivity act = Robolectric.buildActivity(DayProfitActivity.class).setup().get();
        // Pages hold 10 day sums, newest first, starting at yesterday.
        Ui.waitFor(() -> rows(act, R.id.rcyDayProfit).size() == 10);
        assertTrue(act.findViewById(R.id.llDayProfit).isShown());
        DaySumInfo first = (DaySumInfo) rows(act, R.id.rcyDayProfit).get(0);
        assertEquals(TODAY.minusDays(1).format(SLASH), first.getDay());
        // Each row shows its day label and the amount with two decimals.
        assertTrue(Ui.texts(act.findViewById(R.id.rcyDayProfit)).containsAll(
                List.of(first.getDay() + "日总收益", String.format("¥%.2f", first.getAmount()))));

        // The number of days from one month ago up to today; for example, it is 30 when the
        // previous month has 30 days. The preset includes its start day and ends at yesterday, so
        // it yields exactly this many rows, and the last row falls on the start day.
        int month = (int) ChronoUnit.DAYS.between(TODAY.minusMonths(1), TODAY);
        chip(act, 0); // last month
        assertEquals(month, loadAll(act));
        assertEquals(TODAY.minusMonths(1).format(SLASH), last(act).getDay());
        chip(act, 2); // last 3 months
        assertEquals(ChronoUnit.DAYS.between(TODAY.minusMonths(3), TODAY), loadAll(act));
        // A year covers all 119 days, so the last-year chip and no filter both give ALL_DAYS.
        chip(act, 1); // last year
        assertEquals(ALL_DAYS, loadAll(act));
        // A range is selected first so that clearing it has something to drop.
        chip(act, 0);
        chip(act, 3); // clear
        assertEquals(ALL_DAYS, loadAll(act));
        List<String> all = allTexts(act.findViewById(R.id.rcyDayProfit));
        // allTexts gives two texts per row, the day label and the amount, so the 119 rows give 238
        // texts in pairs.
        assertEquals(2 * ALL_DAYS, all.size());
        for (int i = 0; i < all.size(); i += 2) {
            assertTrue(all.get(i), all.get(i).matches("\\d{4}/\\d\\d/\\d\\d日总收益"));
            assertTrue(all.get(i + 1), all.get(i + 1).matches("¥\\d+\\.\\d\\d"));
        }

        chip(act, 4); // custom: a start alone sends no range
        // The picker opens on today, and its start is turned one month back; the start field then
        // shows that date in ISO form.
        turnTo(act.getWindow().getDecorView(), TODAY, TODAY.minusMonths(1));
        assertEquals(TODAY.minusMonths(1).toString(), text(act.getWindow().getDecorView(), R.id.tv_start_time));
        act.findViewById(R.id.tv_time_submit).performClick();
        assertEquals(ALL_DAYS, loadAll(act));
        // The picker reopens with the chosen start; ll_right switches it to the end field, which
        // is turned to yesterday, so the range matches the last-month preset and gives the same
        // count.
        chip(act, 4); // then the end as well
        act.findViewById(R.id.ll_right).performClick();
        turnTo(act.getWindow().getDecorView(), TODAY, TODAY.minusDays(1));
        act.findViewById(R.id.tv_time_submit).performClick();
        assertEquals(month, loadAll(act));
        // Submitting closes the picker, so its submit button is no longer found in the activity.
        assertNull(act.findViewById(R.id.tv_time_submit));

        RecyclerView rcy = act.findViewById(R.id.rcyDayProfit);
        // Row 0 is yesterday, and clicking it opens the one-day screen titled with that day.
        rcy.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(HistoryProfitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TODAY.minusDays(1).format(SLASH), next.getStringExtra("title"));
    }

    /** J29: one day's profit per order under the day's title; a day without profit shows the empty view. */
    @Test
    public void oneDayShowsEachOrdersProfit() {
        String day = TODAY.minusDays(1).format(SLASH);
        // The day is passed only through the title extra, in slash form.
        HistoryProfitActivity act = start(HistoryProfitActivity.class, new Intent().putExtra("title", day));
        // Yesterday has a profit from each of the four orders.
        Ui.waitFor(() -> rows(act, R.id.rcyHistoryProfit).size() == 4);
        assertEquals(day + "日收益明细", title(act));
        List<String> shown = Ui.texts(act.findViewById(R.id.rcyHistoryProfit));
        assertTrue(shown.toString(), shown.contains("订单编号：1031") && shown.stream().anyMatch(t -> t.matches("¥\\d+\\.\\d\\d")));

        // A day long before any order has no profit.
        HistoryProfitActivity none = start(HistoryProfitActivity.class, new Intent().putExtra("title", "2000/01/01"));
        // The adapter counts one item, the empty view, while its data list stays empty.
        Ui.waitFor(() -> ((RecyclerView) none.findViewById(R.id.rcyHistoryProfit)).getAdapter().getItemCount() == 1);
        assertEquals(0, rows(none, R.id.rcyHistoryProfit).size());
    }

    /** J30 from the Me tab: all types of this month; the type sheet (system/enum); the month picker; an empty month. */
    @Test
    public void fundFlowFiltersByTypeAndMonth() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(com.kotlin.idc.R.id.tabContainer), "我的");
        main.findViewById(R.id.rlProfit).performClick();
        CapitalWaterActivity act = start(CapitalWaterActivity.class, shadowOf(main).getNextStartedActivity());
        Ui.waitFor(() -> rows(act, R.id.rcyCapitalWater).size() > 0);
        // The month field starts at the current month, with a slash in place of YearMonth's dash.
        assertEquals(YearMonth.now().toString().replace('-', '/'), text(act.getWindow().getDecorView(), R.id.tvTime));
        assertTrue(Ui.texts(act.findViewById(R.id.rcyCapitalWater)).containsAll(List.of("充值", "银行卡充值", "¥20,000.00")));

        // Waits for the fetched type list so that the sheet opened next has its entries.
        Ui.waitFor(() -> act.getEnumList().size() > 0);
        act.findViewById(R.id.rlModel).performClick();
        Ui.settle();
        // The sheet is a dialog, so its texts are read from the latest dialog's decor view.
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Ui.texts(sheet).toString(), Ui.texts(sheet).containsAll(List.of("全部", "充值", "提现", "收益", "退款", "支付")));
        List<?> before = rows(act, R.id.rcyCapitalWater);
        click(sheet, "支付");
        assertEquals("支付", text(act.getWindow().getDecorView(), R.id.tvModel));
        // Choosing a type reloads into a new list; this month has a single payment row.
        Ui.waitFor(() -> rows(act, R.id.rcyCapitalWater) != before);
        assertTrue(Ui.texts(act.findViewById(R.id.rcyCapitalWater)).containsAll(List.of("支付", "订单1120 产品费", "¥7,200.00")));
        assertEquals(1, rows(act, R.id.rcyCapitalWater).size());

        // Order 1030's payment was made 75 days ago, so the month picked here holds that one row.
        YearMonth old = YearMonth.from(TODAY.minusDays(75)); // order 1030's payment
        pickMonth(act, old);
        assertEquals(old.toString().replace('-', '/'), text(act.getWindow().getDecorView(), R.id.tvTime));
        Ui.waitFor(() -> Ui.texts(act.findViewById(R.id.rcyCapitalWater)).contains("订单1030 产品费"));
        assertEquals(1, rows(act, R.id.rcyCapitalWater).size());

        // A month a year back comes before every order, so the list is empty and shows the empty
        // view.
        pickMonth(act, YearMonth.now().minusYears(1));
        Ui.waitFor(() -> Ui.texts(act.findViewById(R.id.rcyCapitalWater)).contains("暂无数据"));
        assertEquals(0, rows(act, R.id.rcyCapitalWater).size());
    }

    /** J31: the month bill tab's header and rows; a row opens J32 with the month; "history bills" opens J33. */
    @Test
    public void monthBillTabShowsThisMonthAndOpensOrderDaysAndHistory() {
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        click(income.findViewById(R.id.tabInCome), "当月账单");
        Fragment month = fragment(income, SameMonthFragment.class);
        Ui.waitFor(() -> rows(month, R.id.rcySeam).size() > 0);
        // The bill month is yesterday's month, because profits run until yesterday; on the first
        // day of a month it is the previous month.
        YearMonth bill = YearMonth.from(TODAY.minusDays(1));
        View v = month.getView();
        assertEquals(String.valueOf(bill.getYear()), text(v, R.id.tvSameYear));
        assertEquals(String.format("%02d", bill.getMonthValue()), text(v, R.id.tvSameMonth));
        // The bill period shows as two month.day pairs joined by a dash.
        assertTrue(text(v, R.id.tvSameTime).matches("\\d\\d\\.\\d\\d-\\d\\d\\.\\d\\d"));
        assertTrue(Ui.texts(v.findViewById(R.id.rcySeam)).contains("托管时长：6个月"));

        ((RecyclerView) v.findViewById(R.id.rcySeam)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 is order 1031; its click passes type 1, the order id, the bill month in slash form
        // and the product name as the title.
        Intent next = shadowOf(income).getNextStartedActivity();
        assertEquals(DayProfitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(1031L, next.getLongExtra("orderId", 0));
        assertEquals(bill.toString().replace('-', '/'), next.getStringExtra("yearMonth"));
        assertEquals("边缘计算盒", next.getStringExtra("title"));
        v.findViewById(R.id.tvHistoryBill).performClick();
        assertEquals(HistoryBillActivity.class.getName(), shadowOf(income).getNextStartedActivity().getComponent().getClassName());
    }

    /** J32: one order's days in a month with the subtitle; an unknown order is refused with a message. */
    @Test
    public void orderDaysOfAMonth() {
        YearMonth bill = YearMonth.from(TODAY.minusDays(1));
        String ym = bill.toString().replace('-', '/');
        DayProfitActivity act = start(DayProfitActivity.class, new Intent().putExtra("type", 1)
                .putExtra("orderId", 1034L).putExtra("yearMonth", ym).putExtra("title", "通用服务器 2U"));
        // Order 1034 earns on every day of the bill month up to yesterday, so page 1 holds min(10,
        // yesterday's day of month) rows; for example, 4 rows when yesterday is the 4th.
        Ui.waitFor(() -> rows(act, R.id.rcyDayProfit).size() == Math.min(10, TODAY.minusDays(1).getDayOfMonth()));
        // The range bar is hidden in order mode.
        assertFalse(act.findViewById(R.id.llDayProfit).isShown());
        assertEquals("通用服务器 2U", title(act));
        assertEquals(ym + "月结算账单", ((androidx.appcompat.widget.Toolbar) act.findViewById(R.id.toolbar)).getSubtitle().toString());
        List<String> days = allTexts(act.findViewById(R.id.rcyDayProfit));
        // Texts alternate between day label and amount; in this mode the label uses a different
        // suffix from the all-days rows.
        assertEquals(TODAY.minusDays(1).format(SLASH) + "日收益", days.get(0));
        for (int i = 1; i < days.size(); i += 2) assertTrue(days.get(i), days.get(i).matches("¥\\d+\\.\\d\\d"));
        ((RecyclerView) act.findViewById(R.id.rcyDayProfit)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // In order mode a row click opens nothing.
        assertNull(shadowOf(act).getNextStartedActivity());

        // Order 999 does not exist: the server refuses it, a toast appears and no rows load.
        DayProfitActivity bad = start(DayProfitActivity.class, new Intent().putExtra("type", 1)
                .putExtra("orderId", 999L).putExtra("yearMonth", ym).putExtra("title", "x"));
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, rows(bad, R.id.rcyDayProfit).size());
    }

    /** J33: history bills with their status, a month's detail, and from it J32 for that month. */
    @Test
    public void historyBillsAndAMonthsDetail() {
        HistoryBillActivity act = start(HistoryBillActivity.class, new Intent());
        YearMonth bill = YearMonth.from(TODAY.minusDays(1)), first = YearMonth.from(TODAY.minusDays(ALL_DAYS));
        // Expects one bill for each whole month from the first profit month up to the bill month,
        // with the bill month itself left out; for example, first month m and bill month m+4 give
        // 4 bills.
        Ui.waitFor(() -> rows(act, R.id.rcyHistoryBill).size() == ChronoUnit.MONTHS.between(first, bill));
        String prev = bill.minusMonths(1).toString().replace('-', '/');
        // Row 0 is the newest bill, for the month before the bill month.
        View row = ((RecyclerView) act.findViewById(R.id.rcyHistoryBill)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(prev + "月账单", text(row, R.id.tv_history_bill_name));
        // The status depends on today's day of month: one text through the 5th and the other after
        // it.
        assertEquals(TODAY.getDayOfMonth() <= 5 ? "待出账" : "已出账", text(row, R.id.tv_history_bill_status));
        row.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        // The detail screen receives the month, in slash form, as its title extra.
        assertEquals(prev, next.getStringExtra("title"));
        HistoryBillDetailedActivity detail = start(HistoryBillDetailedActivity.class, next);
        Ui.waitFor(() -> rows(detail, R.id.rcyHistoryProfit).size() == 4);
        assertEquals(prev + "月结算账单明细", title(detail));
        assertTrue(Ui.texts(detail.findViewById(R.id.rcyHistoryProfit)).contains("订单编号：1031"));
        SmartRefreshLayout sm = detail.findViewById(R.id.smHistoryProfit);
        assertTrue(sm.autoLoadmore()); // the next page: none here, the four rows stay
        Ui.waitFor(() -> !busy(sm));
        assertEquals(4, rows(detail, R.id.rcyHistoryProfit).size());
        ((RecyclerView) detail.findViewById(R.id.rcyHistoryProfit)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A detail row opens the order-days screen in type 1 mode for that month.
        Intent days = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, days.getIntExtra("type", 0));
        assertEquals(prev, days.getStringExtra("yearMonth"));
    }

    /** Network errors on the day-profit, month-bill and fund-flow screens stop their spinners; the failed page is asked again. */
    @Test
    public void networkErrorsStopTheSpinnersAndGiveThePageBack() throws Exception {
        DayProfitActivity act = Robolectric.buildActivity(DayProfitActivity.class).setup().get();
        Ui.waitFor(() -> rows(act, R.id.rcyDayProfit).size() == 10);
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        click(income.findViewById(R.id.tabInCome), "当月账单");
        SameMonthFragment month = (SameMonthFragment) fragment(income, SameMonthFragment.class);
        Ui.waitFor(() -> rows(month, R.id.rcySeam).size() > 0);
        CapitalWaterActivity water = start(CapitalWaterActivity.class, new Intent());
        Ui.waitFor(() -> rows(water, R.id.rcyCapitalWater).size() > 0);
        // One paging layout from each of the three screens; all three stay open while the server
        // is down.
        SmartRefreshLayout[] sms = {act.findViewById(R.id.smDayProfit), month.getView().findViewById(R.id.smSeam), water.findViewById(R.id.smCapitalWater)};
        ServerRunner.server.stop();
        for (SmartRefreshLayout sm : sms) {
            ShadowToast.reset();
            // With the server stopped, each load-more must fail with a toast and then leave its
            // spinner stopped.
            assertTrue(sm.autoLoadmore());
            Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(busy(sm));
        }
        // The failed page added nothing to the day list.
        assertEquals(10, rows(act, R.id.rcyDayProfit).size());

        // After the restart the user signs in again; the next load-more must ask for the page that
        // failed.
        Ui.restartServer();
        signIn();
        for (SmartRefreshLayout sm : sms) {
            assertTrue(sm.autoLoadmore());
            Ui.waitFor(() -> !busy(sm));
        }
        // Row 10 is the first row of page 2, 11 days back, which shows that page 2 was asked for
        // again rather than page 3.
        assertEquals(TODAY.minusDays(11).format(SLASH), ((DaySumInfo) rows(act, R.id.rcyDayProfit).get(10)).getDay());
        // the month bill and the fund flow have one page: page 2 came back empty and was given back too
        assertEquals(1, month.getMPage());
        assertEquals(1, water.getMPage());
    }

    // ---- helpers

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass makes an empty or forwarded intent target the requested activity.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static Fragment fragment(androidx.fragment.app.FragmentActivity a, Class<?> type) {
        // Returns the first attached fragment of the type and fails the test when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type);
    }

    private static List<?> rows(Object host, int rcy) {
        // host is either an Activity or a Fragment whose view exists, and the list's adapter must
        // be a BaseQuickAdapter.
        View v = host instanceof Activity ? ((Activity) host).findViewById(rcy) : ((Fragment) host).getView().findViewById(rcy);
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter()).getData();
    }

    private static String title(Activity a) {
        // String.valueOf turns a null title into the text null instead of throwing.
        return String.valueOf(((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getTitle());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static DaySumInfo last(DayProfitActivity act) {
        List<?> rows = rows(act, R.id.rcyDayProfit);
        // Throws on an empty list.
        return (DaySumInfo) rows.get(rows.size() - 1);
    }

    /** The texts of every row: lays the list out tall enough to hold them all. */
    private static List<String> allTexts(RecyclerView rcy) {
        // At 100000 pixels the list is tall enough for all 119 day rows, so Ui.texts sees every
        // row and not only the first screenful.
        rcy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rcy.layout(0, 0, 1080, 100000);
        return Ui.texts(rcy);
    }

    /** Whether the refresh layout still shows a refresh or load-more spinner. */
    private static boolean busy(SmartRefreshLayout sm) {
        try {
            // mState is a private field, so it is read by reflection; any state other than None
            // counts as busy.
            java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("mState");
            f.setAccessible(true);
            return f.get(sm) != com.scwang.smartrefresh.layout.constant.RefreshState.None;
        } catch (ReflectiveOperationException e) {
            // If the library renames the field, the test fails here.
            throw new AssertionError(e);
        }
    }

    /** Taps range chip pos; for a preset, waits for the new page 1. */
    private static void chip(DayProfitActivity act, int pos) {
        RecyclerView rcy = act.findViewById(R.id.rcyHistoryScreen);
        // Scrolls the chip row so a holder exists at pos.
        rcy.scrollToPosition(pos);
        Ui.settle();
        List<?> before = rows(act, R.id.rcyDayProfit);
        rcy.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_screen).performClick();
        // Chips 0 to 3 reload the list, while chip 4 opens the custom picker, whose submit button
        // must then exist.
        if (pos < 4) Ui.waitFor(() -> !busy(act.findViewById(R.id.smDayProfit)) && rows(act, R.id.rcyDayProfit) != before);
        else assertNotNull(act.findViewById(R.id.tv_time_submit));
    }

    /** Loads more until a page adds nothing (that empty page keeps the rows); the row count. */
    private static int loadAll(DayProfitActivity act) {
        SmartRefreshLayout sm = act.findViewById(R.id.smDayProfit);
        // Each round records the count, loads one more page and stops when that page added
        // nothing; for example, 30 days give 10, 20, 30, and then an empty page returns 30.
        while (true) {
            Ui.waitFor(() -> !busy(sm));
            int n = rows(act, R.id.rcyDayProfit).size();
            assertTrue(sm.autoLoadmore());
            Ui.waitFor(() -> !busy(sm));
            if (rows(act, R.id.rcyDayProfit).size() == n) return n;
        }
    }

    /** Turns a TimeDiaLog to a month and confirms. */
    private static void pickMonth(CapitalWaterActivity act, YearMonth to) {
        act.findViewById(R.id.rlTime).performClick();
        // The day is clamped to the target month's length, because today's day of month may not
        // exist there; for example, day 31 going into a 30-day month becomes 30.
        turnTo(act.getWindow().getDecorView(), TODAY, to.atDay(Math.min(TODAY.getDayOfMonth(), to.lengthOfMonth())));
        act.findViewById(R.id.tv_confirm).performClick();
    }

    /** Turns the picker's year, month and day wheels from the date they show to another. */
    private static void turnTo(View root, LocalDate from, LocalDate to) {
        // Turns the year, then the month, then the day; the day offset is measured from from's day
        // clamped to the target month's length.
        turn(root.findViewById(R.id.year), to.getYear() - from.getYear());
        turn(root.findViewById(R.id.month), to.getMonthValue() - from.getMonthValue());
        turn(root.findViewById(R.id.day), to.getDayOfMonth() - Math.min(from.getDayOfMonth(), to.lengthOfMonth()));
    }

    /** Drags a picker wheel by n items (negative: back), as a finger does. */
    private static void turn(WheelView w, int n) {
        if (n == 0) return;
        // One item is taken as 2.2 times an 18sp size in pixels, and a drag of n items moves the
        // finger by n of these.
        float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, w.getResources().getDisplayMetrics()) * 2.2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts at y=5000; a positive n moves the finger up by n items, and a negative n
        // moves it down.
        float y0 = 5000, y1 = y0 - n * item;
        // Down, move and up events 50 ms apart make up a single drag.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y1, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y1, 0));
    }

    private static void click(View root, String text) {
        // Climbs from the matching text to its nearest clickable ancestor; a text that is not
        // found leaves v null, and the loop then throws.
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        Ui.settle();
    }

    private static View find(View v, String text) {
        // Depth-first search for a TextView whose text equals the given text exactly, returning
        // null when none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
