/*
 * Robolectric test of the user info screen against the local server. It reaches the screen through
 * the Me tab's header and checks the fields from the server, including masked ID and bank numbers
 * and an empty referrer. It then swaps the signed-in token for one the server does not know. A
 * second screen built with that token must show the server's refusal message and leave its fields
 * empty.
 */
package com.kotlin.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.kotlin.library.user.manager.UserManager;
import com.kotlin.my.R;
import com.kotlin.my.ui.fragment.MyFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;

/** J22: user info opened from the Me tab's header. */
@RunWith(ServerRunner.class)
public class UserInfoActivityTest {


    @Test
    public void showsServerUserAndRefusalMessage() throws Exception {
        Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        MainActivity main = MyFragmentTest.openMeTab();
        Ui.waitFor(() -> "ABC123".equals(MyFragmentTest.text(main, R.id.tvCode)));
        UserInfoActivity info = MyFragmentTest.start(main, R.id.rlUserInfo, UserInfoActivity.class);
        // Waits on the bank name and then reads the other fields at once. This relies on the same
        // response filling all of them.
        Ui.waitFor(() -> "工商银行".equals(MyFragmentTest.text(info, R.id.tvBackName)));
        assertEquals("张三", MyFragmentTest.text(info, R.id.tvUserName));
        // Index 0 of getCompoundDrawables is the left drawable, so this checks that an icon sits
        // beside the name.
        assertNotNull(((TextView) info.findViewById(R.id.tvUserName)).getCompoundDrawables()[0]);
        assertEquals("110101********1234", MyFragmentTest.text(info, R.id.tvIdCard));
        assertEquals("zhangsan@example.com", MyFragmentTest.text(info, R.id.tvEmail));
        assertEquals("6222****1234", MyFragmentTest.text(info, R.id.tvBankCard));
        // An empty referrer is expected as "", so the test fails if the screen shows a
        // placeholder.
        assertEquals("", MyFragmentTest.text(info, R.id.tvReferences));

        // a token the server no longer knows: its refusal message is shown, the fields stay empty
        UserManager.loginDataBean.getData().setToken(new com.kotlin.common.mvp.login.model.bean.Token(7200, "expired", 3600));
        // Built after the token swap, so its user info request carries the unknown access token.
        UserInfoActivity refused = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The refusal arrives as a toast with the server's message, which is why the test waits
        // for the toast text.
        Ui.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MyFragmentTest.text(refused, R.id.tvUserName));
    }
}
