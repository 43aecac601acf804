/*
 * Robolectric tests of the settings screen against the local server: logout and its effect on the
 * Me tab, cache size and clearing, the version check, the agreement links, and the
 * release-dependent H5 entry and toolbar menu. ConfigManager.INSTANCE holds the release mode for
 * the whole process. The debug test changes it, so the @After method puts it back after every
 * test. Without that reset, a later test would build its screens in debug mode.
 */
package com.kotlin.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.kotlin.common.ConfigManager;
import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.LoginApi;
import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.kotlin.library.user.manager.UserManager;
import com.kotlin.my.R;
import com.kotlin.my.ui.fragment.MyFragmentTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.ServerRunner;

/** J23: settings opened from the Me tab. */
@RunWith(ServerRunner.class)
public class SettingActivityTest {

    /**
     * Value 2 is what the release-mode test expects to find. The debug test sets 0 and then its
     * menu action sets 1, so both must be undone.
     */
    @After
    public void releaseMode() {
        ConfigManager.INSTANCE.setRelease(2);
    }

    private static android.view.Menu menu(SettingActivity a) {
        // The toolbar comes from the library module's layout, hence com.kotlin.library.R rather
        // than this module's R.
        return ((androidx.appcompat.widget.Toolbar) a.findViewById(com.kotlin.library.R.id.toolbar)).getMenu();
    }

    @Test
    public void logoutClearsUserAndMeTabShowsSignedOut() throws Exception {
        Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        MainActivity main = MyFragmentTest.openMeTab();
        Ui.waitFor(() -> "ABC123".equals(MyFragmentTest.text(main, R.id.tvCode)));
        // Three dynamic shortcuts exist while signed in. After logout the same helper must return
        // an empty list.
        assertEquals(3, MyFragmentTest.shortcuts(main).size());
        SettingActivity setting = MyFragmentTest.start(main, R.id.imgSettingRight, SettingActivity.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tvLogin).getVisibility());
        setting.findViewById(R.id.tvLogin).performClick();
        // Lets the logout's queued work run before the screen, the stored user and the Me tab are
        // checked.
        Ui.settle();
        assertTrue(setting.isFinishing());
        assertNull(UserManager.loginDataBean);
        // Null here means the stored user was removed, not only the in-memory loginDataBean.
        assertNull(UserManager.Companion.getUserInfo(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvUserLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvUserName).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlMyCode).getVisibility());
        assertTrue(MyFragmentTest.shortcuts(main).isEmpty());
    }

    @Test
    public void cacheVersionAgreementsAndReleaseMode() throws Exception {
        // Writes 4096 zero bytes into the cache folder so the shown size is at least 4 KB. For
        // example, "4.0KB" loses its suffix, parses to 4.0 and passes the check.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[4096]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Built without signing in, so the logout entry is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.tvLogin).getVisibility());
        String size = MyFragmentTest.text(setting, R.id.tvCleanCache); // the 4 KB file and whatever else is cached
        assertTrue(size, size.endsWith("KB") && Double.parseDouble(size.replace("KB", "")) >= 4);
        setting.findViewById(R.id.rlCacheClean).performClick();
        assertFalse(junk.exists());
        // Clearing deletes the file and the label is recomputed from the now empty cache.
        assertEquals("0.0B", MyFragmentTest.text(setting, R.id.tvCleanCache));

        assertTrue(MyFragmentTest.text(setting, R.id.tvVersion).startsWith("当前版本："));
        // Tapping the version row starts the update check, which the test then waits for.
        setting.findViewById(R.id.rlVersion).performClick();
        // the update check (J3's UpdateManager): the server's 1.2.0 is newer, so the upgrade offer shows
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.ui.upgrade.dialog.UpgradeDialog
                && ShadowDialog.getLatestDialog().isShowing());

        String base = ServerRunner.server.baseUrl();
        setting.findViewById(R.id.rlUserAgreement).performClick();
        // getNextStartedActivity removes the intent it returns. Each tap is therefore read right
        // after it, and the second read sees only the privacy link.
        assertEquals(base + "h5/agreement/service", shadowOf(setting).getNextStartedActivity().getStringExtra("URL"));
        setting.findViewById(R.id.rlPrivacy).performClick();
        assertEquals(base + "h5/agreement/privacy", shadowOf(setting).getNextStartedActivity().getStringExtra("URL"));

        // release mode: no H5 test entry, no environment menu
        assertEquals(View.GONE, setting.findViewById(R.id.rlTextH5).getVisibility());
        // The menu is counted only after settle, as in the debug test, where the same count is
        // three.
        Ui.settle();
        assertEquals(0, menu(setting).size());
    }

    @Test
    public void debugEnvironmentMenuAndH5TestPage() throws Exception {
        // Must be set before the activity is built, since the screen chooses its menu and H5 entry
        // from this mode.
        ConfigManager.INSTANCE.setRelease(0);
        Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Keeps the API object from before the menu action, to prove the action replaced it.
        LoginApi before = InstanceRetrofit.Companion.getInstance().getLoginApi();
        Ui.settle();
        assertEquals(3, menu(setting).size());
        // performIdentifierAction returns true only when the item was handled. Here it switches
        // the mode to 1 and rebuilds the Retrofit clients.
        assertTrue(menu(setting).performIdentifierAction(R.id.action_test, 0));
        assertEquals(1, ConfigManager.INSTANCE.isRelease());
        assertNotSame(before, InstanceRetrofit.Companion.getInstance().getLoginApi());
        // the rebuilt clients still reach this machine (idc.server): user info loads
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The rebuilt clients must still reach the local server, so user info still loads the
        // server's name.
        Ui.waitFor(() -> "张三".equals(MyFragmentTest.text(info, R.id.tvUserName)));

        // Only shown in debug mode. It starts EditH5Activity, which is built from that intent.
        setting.findViewById(R.id.rlTextH5).performClick();
        Intent h5 = shadowOf(setting).getNextStartedActivity();
        EditH5Activity edit = Robolectric.buildActivity(EditH5Activity.class, h5).setup().get();
        edit.findViewById(R.id.tvSubmit).performClick();
        // Submitting with an empty field starts nothing.
        assertNull(shadowOf(edit).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.editText)).setText("  " + ServerRunner.server.baseUrl() + "h5/calculator ");
        // The field holds the address with spaces on both sides. The URL sent on must be trimmed.
        edit.findViewById(R.id.tvSubmit).performClick();
        assertEquals(ServerRunner.server.baseUrl() + "h5/calculator", shadowOf(edit).getNextStartedActivity().getStringExtra("URL"));
    }
}
