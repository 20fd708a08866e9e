/*
 * Tests the free Wi-Fi tab's fragment against shadowed Wi-Fi state: setUp grants location
 * permission, marks the device connected to Home and loads six scan results. The static helpers
 * scan, openFreeWifiTab, awaitRows and until are public. They build scan results and wait on the
 * list by running the looper under a deadline. Tests cover the ordered network list and refresh,
 * receiver cleanup on teardown, and turning Wi-Fi on when it is off.
 */
package com.mx.jaldalix.cleaner.ui.organic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FreeWifiFramentTest {
    private WifiManager wifi;

    @Before
    public void setUp() {
        // Pausing the choreographer stops frame callbacks, such as looping animations, from
        // running each time the looper is idled.
        ShadowChoreographer.setPaused(true);
        Device.storage();
        // The tab's listing comes after a location permission check, so both location permissions
        // are granted up front.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        wifi = (WifiManager) Device.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        // The COMPLETED supplicant state marks the Home connection as established, which the tab
        // reports as Home连接成功.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        // Six results: two Office entries with the same capabilities, two Cafe entries with
        // different security, one without a name, and Home, the connected network, at a weaker
        // signal than most.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Cafe", "[ESS]", -50), scan("Office", "[WPA2-PSK-CCMP][ESS]", -40),
                scan("", "[ESS]", -30), scan("Home", "[WPA2-PSK-CCMP][ESS]", -60), scan("Office", "[WPA2-PSK-CCMP][ESS]", -35),
                scan("Cafe", "[WPA2-PSK-CCMP][ESS]", -80)));
    }

    /**
     * ScanResult fields are public, so a result is built by assigning SSID, capabilities and
     * signal level in dBm directly.
     */
    public static ScanResult scan(String ssid, String caps, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = caps;
        r.level = level;
        return r;
    }

    /** Opens MainActivity and taps the 免费上网 tab; returns the activity once the list has had its scan. */
    public static MainActivity openFreeWifiTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).view.performClick();
        // The tab click only starts the scan; rows appear after the results are handled, so this
        // waits for them.
        awaitRows(main);
        return main;
    }

    /** Runs the main looper until the list shows rows (bounded; broadcasts arrive asynchronously). */
    public static void awaitRows(MainActivity main) {
        // getChildCount counts only laid-out child views, so a non-zero count means the adapter
        // has bound at least one row.
        until(() -> ((RecyclerView) main.findViewById(R.id.twoWayView)).getChildCount() > 0);
    }

    public static void until(BooleanSupplier done) {
        // A 10 s wall-clock deadline; on timeout the loop just ends, and the caller's next
        // assertion reports the failure.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round runs 100 ms of looper time and then sleeps 20 ms of real time, so
            // background work can post its results.
            Device.idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes an AssertionError, so callers need not declare
                // InterruptedException.
                throw new AssertionError(e);
            }
        }
    }

    private static List<String> names(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.twoWayView);
        List<String> out = new ArrayList<>();
        // Only children currently laid out are read, so items scrolled out of view would be
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_wifi_name)).getText().toString());
        }
        return out;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** After the permission check the tab lists the scanned networks, connected first, then strongest; refresh scans again. */
    @Test
    public void freeWifiTabListsNetworks() {
        MainActivity main = openFreeWifiTab();

        // Home comes first as the connected network, then the rest by signal: Office at -35/-40
        // before Cafe at -50. The two Office entries share capabilities and show once, both Cafe
        // entries stay, and the nameless result is not listed.
        assertEquals(Arrays.asList("Home", "Office", "Cafe", "Cafe"), names(main));
        assertEquals("已开启安全模式", text(main, R.id.tv_wifi_mode));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_wifi_mode).getVisibility());
        assertEquals("Home连接成功", text(main, R.id.tv_wifi_name));
        // Once the list is filled, the loading view is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_loading).getVisibility());

        shadowOf(wifi).setScanResults(Arrays.asList(scan("Home", "[WPA2-PSK-CCMP][ESS]", -60), scan("Library", "[ESS]", -45)));
        main.findViewById(R.id.iv_wifi_refresh).performClick();
        // The loader must show at once on tap, before the looper has run.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_loading).getVisibility());
        // Waits on a name that only the new results contain, since the old list already had rows.
        until(() -> names(main).contains("Library"));
        assertEquals(Arrays.asList("Home", "Library"), names(main));
        assertEquals(View.GONE, main.findViewById(R.id.ll_loading).getVisibility());
    }

    /** Leaving the screen unregisters the tab's Wi-Fi receiver. */
    @Test
    public void leavingUnregistersReceiver() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) c.get().findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        awaitRows(c.get());
        // Driving the controller to destroy runs the fragment's teardown. Afterwards, no
        // registered receiver may have a class name starting with FreeWifiFrament's, which also
        // covers its nested and anonymous classes, because their names begin with the outer class
        // name.
        c.pause().stop().destroy();
        for (ShadowApplication.Wrapper w : shadowOf(Device.app()).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith(FreeWifiFrament.class.getName()));
        }
    }

    /** Wi-Fi off: no scan, the loading view hides and openWifi turns Wi-Fi on; results while off read "未打开WIFI". */
    @Test
    public void wifiOffTurnsItOn() {
        // Wi-Fi is off before the activity starts, so the tab's first check finds it off.
        wifi.setWifiEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // The tab is expected to switch Wi-Fi back on by itself; this waits until the shadow
        // manager reports it enabled.
        until(wifi::isWifiEnabled);
        assertEquals(View.GONE, main.findViewById(R.id.ll_loading).getVisibility());
        assertTrue(wifi.isWifiEnabled());

        wifi.setWifiEnabled(false);
        // With Wi-Fi off again, a hand-sent scan-results broadcast makes the fragment handle
        // results while Wi-Fi is off.
        main.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        until(() -> text(main, R.id.tv_wifi_name).length() > 0);
        assertEquals("未打开WIFI", text(main, R.id.tv_wifi_name));
        // INVISIBLE rather than GONE keeps the mode label's space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_wifi_mode).getVisibility());
        // A Wi-Fi state change broadcast while off leads to Wi-Fi being turned on again, and the
        // adapter then holds no items.
        main.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        until(wifi::isWifiEnabled);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.twoWayView)).getAdapter().getItemCount());
        assertTrue(wifi.isWifiEnabled());
    }
}
