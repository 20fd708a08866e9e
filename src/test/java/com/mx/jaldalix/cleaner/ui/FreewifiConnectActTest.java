/*
 * Tests FreewifiConnectAct, the card shown from outside the app, with a StandInServer running for
 * each test. Every test launches it through launch(), which first checks that the manifest exports
 * it. The checks cover the SSID text read from preferences, the percentage range, the close
 * button, the per-day counters, and that a tap starts MainAct with doaction "freewifi_connect" and
 * finishes the card. The last test follows MainAct on to MainActivity to see which tab is
 * selected.
 */
package com.mx.jaldalix.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cytalia.uicommon.prefs.SpUtils;
import com.google.android.material.tabs.TabLayout;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.adapter.FuncListAdapterTest;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;
import com.mx.jaldalix.cleaner.ui.organic.fragment.FreeWifiFrament;
import com.mx.jaldalix.cleaner.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The outside "connect Wi-Fi" card. */
@RunWith(RobolectricTestRunner.class)
public class FreewifiConnectActTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Shows the saved ssid and a percentage; close finishes; the next show counts 2 and its card tap opens MainAct. */
    @Test
    public void showsSsidCloseThenCardOpensMain() {
        // The card reads the saved SSID from this key; the empty-SSID test leaves it unset and
        // gets the fallback text.
        SpUtils.put(Device.app(), "outside_guide_freewifi_connect_ssid", "Cafe");
        Activity first = launch();
        assertEquals("连接Cafe", text(first, R.id.tv_ssid));
        int pct = Integer.parseInt(text(first, R.id.tv_percentage).replace("%", ""));
        // The percentage may differ from run to run, so only the inclusive range 80..94 is
        // checked.
        assertTrue(pct >= 80 && pct <= 94);
        first.findViewById(R.id.iv_close).performClick();
        assertTrue(first.isFinishing());
        // Closing finishes the card without starting anything.
        assertNull(shadowOf(first).getNextStartedActivity());

        Activity second = launch();
        // The counter keys carry today's prefix from DateUtils, so they are per day.
        String day = DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY);
        // Two launches in this test give 2; the preferences start empty in each test.
        assertEquals(2, SpUtils.getInt(Device.app(), day + "_freewifi_connect_num", 0));
        assertTrue(SpUtils.get(Device.app(), day + "_freewifi_connect_time", 0L) > 0);
        second.findViewById(R.id.rl_call_video).performClick();
        assertMainOpened(second);
    }

    @Test
    public void emptySsidShowsNearbyAndSpeedupTextOpensMain() {
        Activity a = launch();
        assertEquals("连接附近wifi", text(a, R.id.tv_ssid));
        a.findViewById(R.id.tv_speedup).performClick();
        assertMainOpened(a);
    }

    /** Through MainAct the card lands on the main screen's 免费上网 tab. */
    @Test
    public void cardOpensFreeWifiTab() {
        FuncListAdapterTest.reset();
        Activity card = launch();
        card.findViewById(R.id.tv_speedup).performClick();
        // MainAct forwards to MainActivity; Robolectric does not follow starts, so each hop is
        // built from the previous activity's next started intent.
        MainAct main = Robolectric.buildActivity(MainAct.class, shadowOf(card).getNextStartedActivity()).setup().get();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Tab positions are zero-based, so 1 is the second tab.
        assertEquals(1, ((TabLayout) home.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FreeWifiFrament);
    }

    private static Activity launch() {
        // FLAG_ACTIVITY_NEW_TASK, as a start from outside an activity context needs.
        Intent intent = new Intent(Device.app(), FreewifiConnectAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null if the manifest lacks the activity, and exported must be
        // true for starts from outside.
        assertTrue(Device.app().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        return Robolectric.buildActivity(FreewifiConnectAct.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertMainOpened(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        // The extra tells MainAct where the tap came from.
        assertEquals("freewifi_connect", next.getStringExtra("doaction"));
        assertTrue(a.isFinishing());
    }
}
