/*
 * Starts the app the way a launcher does: it resolves the package's MAIN/LAUNCHER activity, builds
 * and shows it, prints its texts and saves a screenshot. It then idles past the launch page's
 * delay, builds whichever activity was started next, and prints and snaps that screen too. Finally
 * it waits briefly for a dialog and prints each one still showing. Native graphics mode lets
 * Ui.snap draw real pixels.
 */
package com.kotlin.idc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import localserver.ServerRunner;

/**
 * The start command (README): runs the app as a user starts it, against the replacement server,
 * prints what the screen shows and saves a screenshot. Not part of `mvn test` (its name is no test's).
 */
@RunWith(ServerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is looked up rather than named; the first match of the intent
        // filter is used.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity launch = Robolectric.buildActivity(cls, launcher).setup().visible().get();
        System.out.println("[app] " + cls.getSimpleName() + ": " + Ui.texts(launch.getWindow().getDecorView()));
        Ui.snap(launch, "launch");
        // Three seconds of looper time lets the launch page's delayed start fire.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        // The next screen is whatever class the launch page started, built with that same intent.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        Ui.settle();
        System.out.println("[app] " + main.getClass().getSimpleName() + ": " + Ui.texts(main.getWindow().getDecorView()));
        System.out.println("[app] screenshot: " + Ui.snap(main, "main").getAbsolutePath());
        // the update check's answer may still be on its way
        for (int i = 0; i < 10 && !shownDialog(); i++) Ui.settle();
        // Only dialogs still showing are printed; dismissed ones stay in Robolectric's list.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("[app] dialog " + dialog.getClass().getSimpleName() + ": " + Ui.texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    /**
     * True when any dialog Robolectric recorded as shown is still showing.
     */
    private static boolean shownDialog() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) return true;
        }
        return false;
    }
}
