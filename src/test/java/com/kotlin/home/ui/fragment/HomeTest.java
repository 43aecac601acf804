/*
 * Checks the Home tab inside MainActivity: the texts and profit card a signed-in user sees, the
 * red-dot event, and where the banner, card, menu and "more" lead. get reads the server's JSON
 * directly with the user's token, so expected figures come from the same source the screen uses.
 * home reaches fragment 0's view through the main adapter. The profit card's visibility is checked
 * while signed out, for a user with no trusteeship order, for one with such an order, and after
 * signing out.
 */
package com.kotlin.home.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kotlin.common.BaseApplication;
import com.kotlin.common.mvp.home.model.bean.Data;
import com.kotlin.common.util.Utils;
import com.kotlin.home.R;
import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.kotlin.library.bus.BusEvent;
import app.util.helper.FormatUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.ServerRunner;

/** J4: the Home tab (banner, menu, profit card, hot products, message red dot). */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeTest {

    /**
     * The token goes into the Authorization header exactly as given; the method returns the
     * response's "data" object, and HttpURLConnection throws on an error status.
     */
    private static JsonObject get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerRunner.server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", token);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * Fragment 0 of the main adapter is the Home tab.
     */
    private static View home(MainActivity main) {
        return main.getMainAdapter().getFragmentArray().get(0).getView();
    }

    @Test
    public void signedInHomeShowsCardHotProductsAndRedDot() throws Exception {
        String token = Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000").getData().getToken().getAccessToken();
        List<Object> events = new ArrayList<>();
        // The subscription is made before MainActivity is built, so the red-dot event posted
        // during start is caught.
        FormatUtils.createBusProvider().toObservable(BusEvent.class).subscribe(e -> {
            if ("EVENT_MESSAGE_RED".equals(e.getEvent())) events.add(e.getAny());
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        // Hot products, the profit card and the red-dot event each load separately, so the wait
        // lasts until all three have arrived.
        Ui.waitFor(() -> Ui.texts(home).contains("GPU 服务器 A100") && home.findViewById(R.id.ll_card).isShown() && !events.isEmpty());
        List<String> texts = Ui.texts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("组合方案", "收益计算", "订单", "咨询服务", "标准机柜 42U", "边缘计算盒")));
        assertFalse(texts.contains("存储节点 200T"));   // not hot
        JsonObject profit = get("api/v1/users/profit/info", token);
        // The expected figures are formatted with the app's own Utils.floatToString, so the number
        // format matches; yesterday's figure also carries the ¥ prefix.
        assertTrue(texts.contains(new Utils().floatToString(profit.get("totalProfit").getAsDouble())));
        assertTrue(texts.contains("¥" + new Utils().floatToString(profit.get("yesterdayProfit").getAsDouble())));
        assertTrue(texts.contains(profit.get("limitTime").getAsString()));
        // unread messages of user 1: the red dot is set and announced
        assertTrue(BaseApplication.Companion.isRed());
        // Exactly one event was posted, carrying true.
        assertEquals(List.of(true), events);
        // 4 local slides; the first opens the proposal page from system/param
        BGABanner banner = home.findViewById(R.id.banner);
        assertEquals(4, banner.getItemCount());
        // getViews is indexed by getCurrentItem, so the click hits the slide that is on display.
        banner.getViews().get(banner.getCurrentItem()).performClick();
        assertEquals(BaseApplication.data.getProposalUrl(), shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
        assertTrue(BaseApplication.data.getProposalUrl().startsWith(ServerRunner.server.baseUrl()));
        // the card opens my income; the menu entries go through JumpPageUtil
        home.findViewById(R.id.ll_card).performClick();
        assertEquals("com.kotlin.my.ui.activity.MyIncomeActivity", shadowOf(main).getNextStartedActivity().getAction());
        RecyclerView menu = home.findViewById(R.id.rcy_menu);
        Data data = BaseApplication.data;
        // Entries 0, 1 and 3 open web pages and are checked by their URL extra; entry 2 opens the
        // orders screen and is checked by its action.
        String[] targets = {data.getProposalUrl(), data.getProductCalculatorUrl(), "com.kotlin.my.ui.activity.MyOrderActivity", data.getLive800Url()};
        for (int i = 0; i < 4; i++) {
            menu.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(targets[i], i == 2 ? next.getAction() : next.getStringExtra("URL"));
        }
        // "more" switches the main screen to the Products tab
        home.findViewById(R.id.tv_more).performClick();
        Ui.settle();
        // Switching tabs hides fragments rather than removing them.
        assertTrue(main.getMainAdapter().getFragmentArray().get(0).isHidden());
        assertFalse(main.getMainAdapter().getFragmentArray().get(1).isHidden());
    }

    @Test
    public void profitCardOnlyForSignedUserWithSignedProfit() throws Exception {
        // Nobody is signed in, so the card and the red flag should stay off.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        Ui.waitFor(() -> Ui.texts(home).contains("GPU 服务器 A100"));
        // Gives a late card answer time to arrive before asserting that it stays hidden.
        Ui.settle();
        assertFalse(home.findViewById(R.id.ll_card).isShown());
        assertFalse(BaseApplication.Companion.isRed());
        // user 3 holds no trusteeship order: isSignProfit 0, no card
        Ui.signIn(main, "13700000000");
        // The LOGIN_USER_IN event is posted by hand because no login screen ran; the home reloads
        // for the new user.
        FormatUtils.createBusProvider().post(new BusEvent("LOGIN_USER_IN", ""));
        Ui.settle();
        // A second settle round lets both the reload and its card answer finish before the check.
        Ui.settle();
        assertFalse(home.findViewById(R.id.ll_card).isShown());
        Ui.signIn(main, "13800000000");
        FormatUtils.createBusProvider().post(new BusEvent("LOGIN_USER_IN", ""));
        Ui.waitFor(() -> home.findViewById(R.id.ll_card).isShown());
        // pull to refresh after logging out hides it again
        com.kotlin.library.user.manager.UserManager.loginDataBean = null;
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) home.findViewById(R.id.smHome)).autoRefresh();
        // Clearing loginDataBean signs the user out for the refresh; the card hides once that
        // answer is handled.
        Ui.waitFor(() -> !home.findViewById(R.id.ll_card).isShown());
    }
}
