package com.kotlin.idc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kotlin.common.BaseApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import localserver.ServerRunner;

/** J1: the launch page leads to the main screen; the application has loaded system/param. */
@RunWith(ServerRunner.class)
public class StartTest {

    @Test
    public void launchPageOpensMainWithThreeTabs() {
        LaunchPageActivity launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        Ui.waitFor(() -> BaseApplication.data != null);
        assertTrue(BaseApplication.data.getLive800Url().startsWith(ServerRunner.server.baseUrl()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(Ui.texts(main.findViewById(R.id.tabContainer)).containsAll(java.util.Arrays.asList("首页", "产品", "我的")));
        assertNotNull(main.getSupportFragmentManager().getFragments());
    }
}
