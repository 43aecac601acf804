/*
 * Robolectric tests, run against the local server through ServerRunner, that drive the app's
 * version check end to end. The first test gets the upgrade dialog at start, dismisses it, gets it
 * again after a background and foreground cycle, then follows the upgrade through the storage
 * permission, the APK download and the install-unknown-apps result to the installer intent. The
 * second changes the installed versionName on the package manager shadow to steer the start-up and
 * Settings checks. Each test destroys its MainActivity when done.
 */
package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.kotlin.common.util.FileUtils;
import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.kotlin.my.ui.activity.SettingActivity;
import com.kotlin.my.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.upgrade.dialog.UpgradeDialog;
import localserver.ServerRunner;

/** J3: the version check at start, on return to foreground and from Settings; upgrade → download → install. */
@RunWith(ServerRunner.class)
public class UpdateTest {

    /** The upgrade dialog showing on this screen (screens of earlier tests still hear the bus). */
    private static UpgradeDialog shownUpgrade(Activity on) {
        // ShadowDialog remembers dialogs shown earlier too, so only one that is still showing and
        // whose context is this very activity counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpgradeDialog && d.isShowing() && ((UpgradeDialog) d).context == on) return (UpgradeDialog) d;
        }
        return null;
    }

    private static TextView text(Dialog dialog, String label) {
        // Buttons are found by their visible label among the touchable views; contentEquals
        // compares against the CharSequence text, which need not be a String.
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return (TextView) v;
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void newerVersionOfferedAtStartAndForegroundThenDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The check answers asynchronously from the local server, so the dialog is polled for
        // rather than expected right away.
        Ui.waitFor(() -> shownUpgrade(main) != null);
        UpgradeDialog dialog = shownUpgrade(main);
        List<String> shown = Ui.texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("发现新版本 1.2.0") && shown.contains("1. 新增托管收益明细\n2. 修复已知问题"));
        // "next time" closes it; back in the foreground the check runs again
        Ui.settle();
        text(dialog, "下次再说").performClick();
        Ui.settle();
        assertEquals(null, shownUpgrade(main));
        // Pausing and stopping, then starting and resuming the same activity, stands in for
        // leaving and returning to the foreground.
        controller.pause().stop();
        controller.start().resume();
        Ui.waitFor(() -> shownUpgrade(main) != null);
        dialog = shownUpgrade(main);
        // upgrade without the storage permission: refused
        text(dialog, "立即升级").performClick();
        Ui.settle();
        assertEquals("未授权权限，部分功能不能使用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.upgrade.getVisibility());
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // granted: progress button, the server's APK downloaded, then the "install unknown apps" screen
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Same dialog, now with both storage permissions granted, so the download starts and the
        // upgrade button gives way to the static progress button.
        dialog.upgrade.performClick();
        assertEquals(View.GONE, dialog.upgrade.getVisibility());
        assertEquals(View.VISIBLE, UpgradeDialog.progressButton.getVisibility());
        // One-element holder because the lambda can only capture an effectively final variable; it
        // carries the matching intent out of waitFor.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Ui.waitFor(() -> {
            // Each call consumes one started intent, so any that is not the unknown-sources screen
            // is dropped while polling.
            started[0] = shadowOf(main).getNextStartedActivityForResult();
            return started[0] != null && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(started[0].intent.getAction());
        });
        ShadowActivity.IntentForResult settings = started[0];
        // This intent and request code are handed back below to continue to the install step.
        assertEquals(10086, settings.requestCode);
        assertEquals("100%", UpgradeDialog.progressButton.getText().toString());
        // The file the download wrote, at the path FileUtils gives for this activity, must match
        // byte for byte the APK the local server serves.
        Path apk = Path.of(new FileUtils().getFilePath(main));
        try (InputStream in = new URL(ServerRunner.server.baseUrl() + "files/app/idc-1.2.0.apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk));
        }
        // the user allows installs and comes back (request 10086): the installer opens on the APK
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Replaying the settings result with RESULT_OK, after allowing installs on the package
        // manager shadow, lets the activity start the installer.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer as a content URI, not a file path.
        assertEquals("content", install.getData().getScheme());
        controller.pause().stop().destroy();   // off the bus: later tests' foreground events don't reach it
    }

    @Test
    public void sameVersionShowsNothingAtStartAndSettingsSaysLatest() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed versionName to 1.2.0, the version the server offers, makes both
        // checks find nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.0";
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rlVersion).performClick();
        Ui.waitFor(() -> "已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Ui.settle();
        assertEquals(null, shownUpgrade(main));
        assertEquals(null, shownUpgrade(setting));
        // an older version from Settings offers the upgrade there
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.9";
        // With the installed version now below 1.2.0, the same Settings row offers the upgrade on
        // the Settings screen.
        setting.findViewById(R.id.rlVersion).performClick();
        Ui.waitFor(() -> shownUpgrade(setting) != null);
        assertTrue(Ui.texts(shownUpgrade(setting).getWindow().getDecorView()).contains("发现新版本 1.2.0"));
        start.pause().stop().destroy();
    }
}
