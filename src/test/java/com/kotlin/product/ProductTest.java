package com.kotlin.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.kotlin.common.mvp.product.model.bean.ProductInfo;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.kotlin.product.ui.fragment.ProductChildrenFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;

/** J10 products by location, against the replacement server. */
@RunWith(ServerRunner.class)
public class ProductTest {

    /** J10: Home's "more" → Products tab: a tab per location, rows per location, a tap opens the product page. */
    @Test
    public void productsByLocationFromHomeMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        Ui.waitFor(() -> {
            layout(decor, 1280);
            return main.findViewById(R.id.tv_more) != null && main.findViewById(R.id.tv_more).isShown();
        });
        main.findViewById(R.id.tv_more).performClick();
        Ui.waitFor(() -> tabs(main).getTabCount() == 5);
        TabLayout tabs = tabs(main);
        assertTrue(tabs.isShown());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("全部", "北京", "上海", "广州", "深圳"), titles);
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());

        RecyclerView all = list(main, 0);
        Ui.waitFor(() -> data(all).size() == 6);
        List<List<String>> rows = rows(all);
        assertEquals(List.of("标准机柜 42U", "推荐", "双路供电 稳定托管", "¥", "8,000.00"), rows.get(0));
        assertEquals(List.of("存储节点 200T", "冷存储 低能耗", "¥", "5,000.00"), rows.get(3)); // not hot: no label
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ServerRunner.server.baseUrl() + "h5/product/1", web.getStringExtra("URL"));
        assertTrue(web.getBooleanExtra("isFinish", false));

        tabs.getTabAt(2).select(); // 上海
        RecyclerView shanghai = list(main, 2);
        Ui.waitFor(() -> data(shanghai).size() == 2);
        assertEquals("边缘计算盒", rows(shanghai).get(0).get(0));
        assertEquals("存储节点 200T", rows(shanghai).get(1).get(0));
        TextView selected = (TextView) tabs.getTabAt(2).getCustomView();
        assertEquals("上海", selected.getText().toString());
        assertEquals(Typeface.BOLD, selected.getTypeface().getStyle());
        assertNull(tabs.getTabAt(0).getCustomView());
    }

    /** J10 branches: an empty location, paging (load more keeps the rows, refresh replaces), the tab-switch event, failures, a recreation. */
    @Test
    public void productListBranches() {
        // a screen left before its locations arrive: the late answer is dropped, no error shown
        Robolectric.buildActivity(ProductMainActivity.class).create().start().resume().pause().stop().destroy();

        ActivityController<ProductMainActivity> host = Robolectric.buildActivity(ProductMainActivity.class).setup();
        ProductMainActivity activity = host.get();
        Ui.waitFor(() -> tabs(activity).getTabCount() == 5);
        assertNull(ShadowToast.getLatestToast());
        tabs(activity).getTabAt(4).select(); // 深圳 has no products
        RecyclerView empty = list(activity, 4);
        Ui.waitFor(() -> Ui.texts(empty).contains(activity.getString(R.string.not_product)));

        tabs(activity).getTabAt(0).select();
        RecyclerView all = list(activity, 0);
        Ui.waitFor(() -> data(all).size() == 6);
        List<ProductInfo> page1 = data(all);
        SmartRefreshLayout refresh = (SmartRefreshLayout) ((View) all.getParent()).findViewById(R.id.smProduct);
        boolean[] answered = {false};
        all.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        refresh.autoLoadmore(); // page 2 is empty: page 1 stays
        Ui.waitFor(() -> answered[0]);
        assertEquals(6, rows(all).size());
        assertEquals("标准机柜 42U", rows(all).get(0).get(0));
        refresh.autoRefresh();
        Ui.waitFor(() -> data(all) != page1 && data(all).size() == 6);

        // "more" on the home tab: the lists reload when the screen comes back
        List<ProductInfo> before = data(all);
        app.util.helper.FormatUtils.createBusProvider().post(new com.kotlin.library.bus.BusEvent("EVENT_TAB_SWITCH", ""));
        host.pause().resume();
        Ui.waitFor(() -> data(all) != before && data(all).size() == 6);

        ServerRunner.server.stop();
        refresh.autoRefresh();
        Ui.waitFor(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, rows(all).size());

        // a failed load-more: the next one asks for the same page again
        int toasts = ShadowToast.shownToastCount();
        refresh.autoLoadmore();
        Ui.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        Ui.restartServer();
        answered[0] = false;
        refresh.autoLoadmore();
        Ui.waitFor(() -> answered[0]);
        assertEquals(2, ((ProductChildrenFragment) child(activity.findViewById(R.id.vp), 0)).getMPage());

        // the system recreates the screen: one product list, each tab still for its location
        host.recreate();
        ProductMainActivity again = host.get();
        Ui.waitFor(() -> tabs(again).getTabCount() == 5);
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
        tabs(again).getTabAt(2).select(); // 上海
        RecyclerView shanghai = list(again, 2);
        Ui.waitFor(() -> !data(shanghai).isEmpty());
        assertEquals(2, rows(shanghai).size());
    }

    private static TabLayout tabs(android.app.Activity a) {
        return a.findViewById(R.id.tabLayout);
    }

    /** The list of the product tab at position (its fragment is created once the pager reaches it). */
    private static RecyclerView list(android.app.Activity a, int position) {
        ViewPager vp = a.findViewById(R.id.vp);
        Ui.waitFor(() -> vp.getCurrentItem() == position && child(vp, position) != null && child(vp, position).getView() != null);
        return child(vp, position).getView().findViewById(R.id.rcyProduct);
    }

    private static Fragment child(ViewPager vp, int position) {
        // the page the pager shows (after a recreation, the restored one)
        Fragment parent = androidx.fragment.app.FragmentManager.findFragment(vp);
        return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + position);
    }

    @SuppressWarnings("unchecked")
    private static List<ProductInfo> data(RecyclerView list) {
        return ((BaseQuickAdapter<ProductInfo, ?>) list.getAdapter()).getData();
    }

    private static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, height);
    }

    /** Lays the list out and returns each row's shown texts (name, hot label, topic, price). */
    private static List<List<String>> rows(RecyclerView list) {
        layout(list, 4000);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(Ui.texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return out;
    }
}
