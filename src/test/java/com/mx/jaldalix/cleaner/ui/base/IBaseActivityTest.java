/*
 * Robolectric test of the splash shown when MainActivity returns from the background. With the
 * splash switch on and ads off, stopping MainActivity must set SplashFlags.needSplash. Coming back
 * must start NotFirstSplashPage only when more than five seconds have passed. The splash, built
 * from the started intent, must show a dialog whose first text is "广告", close it, finish with
 * RESULT_OK and leave MainActivity running. A server is started and stopped around each test, and
 * the static flag and config are reset.
 */
package com.mx.jaldalix.cleaner.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cytalia.uicommon.netearn.entity.CommonConfig;
import com.google.gson.Gson;
import com.mx.jaldalix.cleaner.App;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.config.SplashFlags;
import com.mx.jaldalix.cleaner.ui.NotFirstSplashPage;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IBaseActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        Device.storage();
        // The flag is cleared first, so the check after stop proves that stop set it.
        SplashFlags.needSplash = false;
        App.commonConfig = new Gson().fromJson("{\"data\":{\"switchs\":{\"ad\":false,\"splash\":true}}}", CommonConfig.class);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the static config so later tests in the same JVM do not inherit the splash
        // switch.
        App.commonConfig = null;
    }

    /** Back within 5 s nothing; back after more than 5 s NotFirstSplashPage shows its ad, closes and returns. */
    @Test
    public void splashAgainAfterFiveSecondsInBackground() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // Drops the intents started during setup, so only a start caused by the resume is seen
        // later.
        shadowOf(main).clearNextStartedActivities();
        c.pause().stop();
        assertTrue(SplashFlags.needSplash);
        c.restart().resume();
        // A short stay in the background starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        c.pause().stop();
        // A real 5.1 s sleep, just past the five-second threshold that the test name describes.
        Thread.sleep(5100);
        c.restart().resume();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(NotFirstSplashPage.class.getName(), again.getComponent().getClassName());
        // The flag is cleared once the splash has been started.
        assertFalse(SplashFlags.needSplash);

        NotFirstSplashPage splash = Robolectric.buildActivity(NotFirstSplashPage.class, again).setup().get();
        Device.idle(100);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("广告", Device.texts(ad.getWindow().getDecorView()).get(0));
        // After further idling the dialog is closed and the splash finishes with its result.
        Device.idle(1100);
        assertFalse(ad.isShowing());
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        // Delivers the splash's result to MainActivity, as on a real return from it.
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
    }
}
