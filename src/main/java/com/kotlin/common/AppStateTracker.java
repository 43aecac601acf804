/*
 * Registers lifecycle callbacks on the application and keeps a single count of started activities.
 * Only the started and stopped callbacks act, and the listener hears only the transitions between
 * zero and one.
 */
package com.kotlin.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells foreground from background by counting started activities: 0 → 1 is foreground,
 * 1 → 0 is background.
 */
public final class AppStateTracker {

    public interface AppStateChangeListener {
        void appTurnIntoForeground();

        void appTurnIntoBackGround();
    }

    private int startedCount;

    public final void track(Application application, final AppStateChangeListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment tests the old value: the first start sees 0 and reports
                // foreground, and later starts report nothing.
                if (startedCount++ == 0 && listener != null) {
                    listener.appTurnIntoForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps a stop without a counted start from driving the count negative.
                // When switching screens, the new activity starts before the old one stops, so the
                // count goes 1, 2, 1 and nothing is reported.
                if (startedCount > 0 && --startedCount == 0 && listener != null) {
                    listener.appTurnIntoBackGround();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
