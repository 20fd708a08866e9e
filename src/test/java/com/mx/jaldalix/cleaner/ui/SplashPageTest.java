package com.mx.jaldalix.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.cytalia.uicommon.prefs.SpUtils;
import com.google.android.material.tabs.TabLayout;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        Device.storage();
        shadowOf(Device.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J2: a later run goes through the startup report and the config to MainActivity with its two tabs. */
    @Test
    public void laterRunReachesMainScreen() throws Exception {
        SpUtils.putToFile(Device.app(), "sp_baseinfo_file", "first_install_app", false);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();

        Intent next = Device.awaitStarted(splash, MainActivity.class, 30_000);

        assertTrue(splash.isFinishing());
        assertEquals(1, server.posts("api.example/startup").size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        List<String> texts = Device.texts(tabs);
        assertTrue(texts.contains("首页") && texts.contains("免费上网"));
    }
}
