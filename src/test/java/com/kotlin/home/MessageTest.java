/*
 * Drives the message centre, the message detail screen and the customer-service entries through
 * real activities built by Robolectric, against the local server. Server answers arrive on other
 * threads, so every check on loaded data goes through Ui.waitFor, which idles the main looper
 * until the condition holds. The helpers read a list two ways: data returns the adapter's Info
 * objects, and rows lays the RecyclerView out and collects each bound row's visible texts, where
 * index 0 is the read badge and index 1 the title. Tests that need a user sign one in with
 * Ui.signIn first.
 */
package com.kotlin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.kotlin.common.BaseApplication;
import com.kotlin.common.mvp.home.model.bean.Info;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.common.view.webview.BrowseWebSpareActivity;
import com.kotlin.common.widget.TabContainerView;
import com.kotlin.home.ui.activity.MessageActivity;
import com.kotlin.home.ui.activity.MessageDetailActivity;
import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;

/** J7 message list, J8 message detail, J9 customer service, against the replacement server. */
@RunWith(ServerRunner.class)
public class MessageTest {

    /**
     * Robolectric's application; used for signing in, for resource strings and for package-manager
     * lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** J7: Me tab → message row → MessageActivity (red dot, list, badges); a tap marks read and opens the detail. */
    @Test
    public void messageCentreFromMeTab() throws Exception {
        BaseApplication.Companion.setRed(false); // a static flag: left over from an earlier test otherwise
        Ui.signIn(app, "13800000000");
        // The wait below only passes once the main screen's own unread check has answered, because
        // the red flag was cleared just before.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitFor(() -> BaseApplication.Companion.isRed());
        ((TabContainerView) main.findViewById(com.kotlin.idc.R.id.tabContainer)).setCurrentItem(2);
        Ui.settle();
        // Tab 2 is the Me tab, which hosts rlMessage from the my module.
        main.findViewById(com.kotlin.my.R.id.rlMessage).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("com.kotlin.home.MessageActivity", open.getAction());
        // The row starts the screen by an implicit action, so this checks that the manifest
        // resolves that action to MessageActivity.
        assertEquals(MessageActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // The intent is made explicit, naming the component the package manager resolved, before
        // it is handed to the activity being built.
        open.setClassName(app, MessageActivity.class.getName());
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        // Message view 0 of the tab bar is the red dot, shown because the flag was set by the
        // unread check.
        assertEquals(View.VISIBLE, ((CommonTabLayout) activity.findViewById(R.id.tabMessage)).getMsgView(0).getVisibility());

        RecyclerView list = activity.findViewById(R.id.rcyMessage);
        // This user's seed holds five messages; the wait ends once the first page is bound into
        // the adapter.
        Ui.waitFor(() -> data(list).size() == 5);
        // rows lays the list out first, so position 0 has a bound holder; in each row, index 1 is
        // the title and index 0 the badge.
        List<String> first = rows(list).get(0);
        assertEquals("订单待签约", first.get(1));
        assertEquals("未读", first.get(0));
        assertEquals("已读", rows(list).get(2).get(0)); // msg 3, read in the seed

        // The click both starts the detail screen and asks the server to mark the message read;
        // the badge only flips after that answer, hence the wait below.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the whole Info as a serializable extra under "info", so its msgid
        // must be the tapped row's.
        assertEquals(1, ((Info) detail.getSerializableExtra("info")).getMsgid());
        Ui.waitFor(() -> "已读".equals(rows(list).get(0).get(0)));
        // The current object is kept so the wait below can tell reloaded rows from old ones,
        // because the size alone stays 5.
        Info shown = data(list).get(0);
        // the server keeps it read: a pull to refresh shows it read again
        ((SmartRefreshLayout) activity.findViewById(R.id.smMessage)).autoRefresh();
        Ui.waitFor(() -> data(list).size() == 5 && data(list).get(0) != shown);
        assertEquals("已读", rows(list).get(0).get(0));
    }

    /** J7 branches: signed out (no request, not_login), no messages (not_message), paging, a refused read. */
    @Test
    public void messageListBranches() throws Exception {
        // Nobody is signed in for this first screen.
        MessageActivity out = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Ui.settle();
        // Ui.texts skips hidden views and empty texts, so equality with a one-element list means
        // the not_login text is all the list shows.
        assertEquals(List.of(app.getString(R.string.not_login)), Ui.texts(out.findViewById(R.id.rcyMessage)));

        Ui.signIn(app, "13700000000"); // user 3 has no messages
        // Only the list is kept; the activity is not needed further.
        RecyclerView none = Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.rcyMessage);
        Ui.waitFor(() -> Ui.texts(none).contains(app.getString(R.string.not_message)));
        // Two levels under the list's first child, the empty view holds an image before its text;
        // this checks that the picture is shown too.
        assertTrue(((ViewGroup) ((ViewGroup) none.getChildAt(0)).getChildAt(0)).getChildAt(0) instanceof ImageView);

        Ui.signIn(app, "13900000000"); // user 2: 11 messages, pages of 10
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcyMessage);
        SmartRefreshLayout refresh = activity.findViewById(R.id.smMessage);
        // Page 1 holds 10 of the 11 messages.
        Ui.waitFor(() -> data(list).size() == 10);
        refresh.autoLoadmore();
        // Load-more appends page 2, whose single message lands at index 10.
        Ui.waitFor(() -> data(list).size() == 11);
        assertEquals("系统通知10", rows(list).get(10).get(1));
        // A refresh replaces the list with page 1 again, so the size drops back from 11 to 10.
        refresh.autoRefresh();
        Ui.waitFor(() -> data(list).size() == 10);
        assertEquals("订单已生效", rows(list).get(0).get(1));

        // a failed load-more: the next one asks for the same page again
        ServerRunner.server.stop();
        // With the server stopped, the request fails and the failure is toasted, while the list
        // keeps its 10 rows.
        refresh.autoLoadmore();
        Ui.waitFor(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
        // The new server listens on the same port, so the app's base URL reaches it; signing in
        // again gets a token from it before the next request.
        Ui.restartServer();
        Ui.signIn(app, "13900000000");
        refresh.autoLoadmore();
        // Reaching 11 rows shows that the retry asked for page 2 again rather than skipping past
        // it.
        Ui.waitFor(() -> data(list).size() == 11);

        // the account changed meanwhile: the server refuses to mark user 2's message, the row stays unread
        Ui.signIn(app, "13800000000");
        // Row 0 belongs to user 2, but the mark-read request now carries the other user's token.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Ui.waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The badge stays unread because a row is only marked read after the server agrees.
        assertEquals("未读", rows(list).get(0).get(0));
    }

    /** J8: a tapped row's detail shows title, time, content and the link by urlType; a tap jumps by its type. */
    @Test
    public void messageDetailLinks() throws Exception {
        Ui.signIn(app, "13800000000");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.rcyMessage);
        // This user's five seeded messages must be loaded before rows can be tapped by position.
        Ui.waitFor(() -> data(list).size() == 5);

        // msg 5: urlType 2 → "see order" → native order detail
        MessageDetailActivity detail = openRow(messages, list, 1);
        // The link button stays hidden until the detail screen's own request answers, so waiting
        // on its visibility waits for that answer.
        TextView top = detail.findViewById(R.id.tvMessageTop);
        Ui.waitFor(() -> top.getVisibility() == View.VISIBLE);
        assertEquals("退款到账", text(detail, R.id.tvMessageTitle));
        // The shown time must equal the list row's createTime string exactly.
        assertEquals(data(list).get(1).getCreateTime(), text(detail, R.id.tvMessageTime));
        assertEquals("您的退货款已原路退回，请注意查收。", text(detail, R.id.tvMessageContent));
        assertEquals(app.getString(R.string.see_order_detail), top.getText().toString());
        // Each detail shows at most one link button: urlType 2 uses the top one and hides the
        // bottom one.
        assertEquals(View.GONE, detail.findViewById(R.id.tvMessageBottom).getVisibility());
        top.performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.kotlin.my.ui.activity.OrderDetailActivity", order.getAction());
        // The order screen is started by action name, with the id as a long extra; the default 0
        // would mean the extra was missing.
        assertEquals(1100L, order.getLongExtra("orderId", 0));

        // msg 1: urlType 1 → "sign contract" (top), a web page
        detail = openRow(messages, list, 0);
        // Position 0 holds message 1, whose urlType 1 also uses the top button.
        TextView sign = detail.findViewById(R.id.tvMessageTop);
        Ui.waitFor(() -> sign.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.sign_pay_contract), sign.getText().toString());
        sign.performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrowseWebSpareActivity.class.getName(), web.getComponent().getClassName());
        // Only the prefix is checked, so anything after the sign path is not pinned.
        assertTrue(web.getStringExtra("URL").startsWith(ServerRunner.server.baseUrl() + "h5/contract/sign"));

        // msg 2: urlType 3 → "trusteeship" (bottom), a web page
        detail = openRow(messages, list, 3);
        TextView bottom = detail.findViewById(R.id.tvMessageBottom);
        Ui.waitFor(() -> bottom.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.trusteeship_service), bottom.getText().toString());
        // urlType 3 uses the bottom button and hides the top one.
        assertEquals(View.GONE, detail.findViewById(R.id.tvMessageTop).getVisibility());
        bottom.performClick();
        web = shadowOf(detail).getNextStartedActivity();
        assertTrue(web.getStringExtra("URL").startsWith(ServerRunner.server.baseUrl() + "h5/trusteeship/apply"));

        // another user's message: the server's refusal is toasted
        Info foreign = new Info("", "", 0, 6, 1, 2000L, "", 2, 0);
        // A detail opened with an Info the signed-in user does not own still asks the server, and
        // the server's refusal becomes the toast awaited below.
        Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent(app, MessageDetailActivity.class).putExtra("info", foreign)).setup();
        Ui.waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J9: tvMessage asks system/param and opens live800 with the signed-in user's info query. */
    @Test
    public void customerServiceFromMessageCentre() throws Exception {
        Ui.signIn(app, "13800000000");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The click first fetches system/param, so the started activity only appears after the
        // wait below, not at once.
        activity.findViewById(R.id.tvMessage).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseWebActivity.class.getName(), chat.getComponent().getClassName());
        Uri url = Uri.parse(chat.getStringExtra("URL"));
        assertTrue(url.toString().startsWith(ServerRunner.server.baseUrl() + "h5/live800?info="));
        // The info value must start with user id 1 and end with the phone in parentheses; the name
        // between them is not pinned.
        assertTrue(Uri.decode(url.getQueryParameter("info")).startsWith("userId=1&name="));
        assertTrue(Uri.decode(url.getQueryParameter("info")).endsWith("(13800000000)"));

        // Building the web screen with that intent checks that the page it actually loads still
        // carries the info query.
        BrowseWebActivity web = Robolectric.buildActivity(BrowseWebActivity.class, chat).setup().get();
        String loaded = shadowOf((android.webkit.WebView) web.findViewById(com.kotlin.common.R.id.webView)).getLastLoadedUrl();
        assertNotNull(loaded);
        // The loaded URL is the assertion message, so a failure prints it.
        assertTrue(loaded, loaded.contains("info="));
    }

    /** J9: the home menu's service entry and the Me tab's service icon open the live800 page too. */
    @Test
    public void customerServiceFromHomeAndMeTabs() throws Exception {
        Ui.signIn(app, "13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home menu's targets come from BaseApplication.data, which is filled by system/param.
        Ui.waitFor(() -> BaseApplication.data != null);
        View decor = main.getWindow().getDecorView();
        // On each try the decor is measured and laid out at 720 by 1280, so the menu RecyclerView
        // attaches its rows; getChildCount only counts attached rows.
        Ui.waitFor(() -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            RecyclerView menu = main.findViewById(R.id.rcy_menu);
            return menu != null && menu.getChildCount() == 4;
        });
        ((RecyclerView) main.findViewById(R.id.rcy_menu)).getChildAt(3).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowseWebActivity.class.getName(), home.getComponent().getClassName());
        // Exact equality, so unlike the message centre's route this URL carries no info query.
        assertEquals(ServerRunner.server.baseUrl() + "h5/live800", home.getStringExtra("URL"));

        ((TabContainerView) main.findViewById(com.kotlin.idc.R.id.tabContainer)).setCurrentItem(2);
        // Lets the Me tab bind its views before imgService is looked up.
        Ui.settle();
        main.findViewById(com.kotlin.my.R.id.imgService).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowseWebActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ServerRunner.server.baseUrl() + "h5/live800", chat.getStringExtra("URL"));
        // Starting the chat page does not close the main screen.
        assertFalse(main.isFinishing());
    }

    /**
     * Opens the detail for one row: rows lays the list out so the holder at position exists, then
     * the intent started by the click builds the detail activity.
     */
    private static MessageDetailActivity openRow(Activity activity, RecyclerView list, int position) {
        // The result is unused; the call is made only for its layout.
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The list's adapter is a BaseQuickAdapter of Info; its holder type is a wildcard, so the cast
     * is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static List<Info> data(RecyclerView list) {
        return ((BaseQuickAdapter<Info, ?>) list.getAdapter()).getData();
    }

    /** Lays the list out and returns each row's shown texts (badge, title, content, time). */
    private static List<List<String>> rows(RecyclerView list) {
        // A fixed 8000-pixel height lets every loaded row fit and be bound, because a row without
        // a holder would yield no texts.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // A position with no holder adds an empty list, so indices in the result still match
            // adapter positions.
            out.add(h == null ? List.of() : Ui.texts(h.itemView));
        }
        return out;
    }
}
