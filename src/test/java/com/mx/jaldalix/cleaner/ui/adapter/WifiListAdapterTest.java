/*
 * Robolectric tests for taps on rows of the free WiFi list. Each test reports a completed
 * connection to "Home" and sets three scan results: "Home" and "Office" secured with WPA2, and
 * "Cafe" open. It then opens the free WiFi tab and taps rows by SSID. A tap yields a
 * DialogFragment found by tag, whose buttons the test presses. The tests then poll for toasts and
 * check the header text, passwords saved through SpUtils and the WifiConfiguration the shadow
 * WifiManager received. connectedTo replaces the reported connection info, so a test can show a
 * dropped or late-completing association.
 */
package com.mx.jaldalix.cleaner.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;
import com.mx.jaldalix.cleaner.ui.organic.fragment.FreeWifiFramentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiListAdapterTest {
    private WifiManager wifi;
    private MainActivity main;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        Device.storage();
        // Android gates WiFi scan results behind location permission, so it is granted on the
        // application before the tab reads them.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        wifi = (WifiManager) Device.app().getSystemService(Context.WIFI_SERVICE);
        // The header starts on "Home", the network reported as connected.
        connectedTo("Home", SupplicantState.COMPLETED);
        // Signal levels are -60, -40 and -50 dBm, so the rows differ in strength as well as
        // security.
        shadowOf(wifi).setScanResults(Arrays.asList(
                FreeWifiFramentTest.scan("Home", "[WPA2-PSK-CCMP][ESS]", -60),
                FreeWifiFramentTest.scan("Office", "[WPA2-PSK-CCMP][ESS]", -40),
                FreeWifiFramentTest.scan("Cafe", "[ESS]", -50)));
        main = FreeWifiFramentTest.openFreeWifiTab();
    }

    private void connectedTo(String ssid, SupplicantState state) {
        // WifiInfo has no public constructor, so the shadow factory creates one.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(state);
        // Replaces the whole connection info; tests call this again partway through to change the
        // reported state.
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Taps the row of the network and returns the dialog it opens. */
    private View tapRow(String ssid, String dialogTag) {
        RecyclerView list = main.findViewById(R.id.twoWayView);
        // Only attached children are searched, so a row scrolled out of the list is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ssid.equals(((TextView) row.findViewById(R.id.tv_item_wifi_name)).getText().toString())) {
                row.performClick();
                // Idling lets the dialog's fragment transaction commit before the lookup by tag.
                Device.idle(100);
                DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(dialogTag);
                if (d == null) throw new AssertionError(dialogTag + " not shown for " + ssid);
                // Returns the dialog's decor view so callers can find its buttons with
                // findViewById.
                return d.getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no row " + ssid);
    }

    private void awaitToast(String text, long limitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + limitMs;
        // showedToast matches any toast shown since the last ShadowToast.reset, not only the
        // latest. Each round idles 100 and sleeps 50 ms of wall time so connection work can post
        // its toast.
        while (!ShadowToast.showedToast(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no toast " + text + ", last " + ShadowToast.getTextOfLatestToast());
            Device.idle(100);
            Thread.sleep(50);
        }
    }

    private String header() {
        return ((TextView) main.findViewById(R.id.tv_wifi_name)).getText().toString();
    }

    /** A secured network asks for its password and connects; the saved password connects it again. */
    @Test
    public void securedNetworkConnectsWithPasswordThenWithSavedOne() throws Exception {
        View dialog = tapRow("Office", "wifi_password");
        ((EditText) dialog.findViewById(R.id.ed_password)).setText("office-pass");
        dialog.findViewById(R.id.tv_connect).performClick();
        Device.idle(50);
        // The connecting text must be in the header right after the tap, before any success toast.
        assertEquals("Office正在连接中...", header());
        awaitToast("Office连接成功！", 5000);
        // The password is saved under the SSID followed by "wifi_password", so "Office" gives
        // "Officewifi_password".
        assertEquals("office-pass", SpUtils.get(main, "Officewifi_password", ""));

        // Without this reset, the first success toast would satisfy the second wait at once.
        ShadowToast.reset();
        // Removing the configuration means the one read afterwards can only come from the second
        // connect.
        wifi.removeNetwork(wifi.getConfiguredNetworks().get(0).networkId);
        // A network with a saved password opens again_unlock_wifi instead of the password dialog,
        // and its ll_connect connects with that password.
        tapRow("Office", "again_unlock_wifi").findViewById(R.id.ll_connect).performClick();
        awaitToast("Office连接成功！", 5000);
        WifiConfiguration again = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration expects an ASCII passphrase wrapped in double quotes.
        assertEquals("\"office-pass\"", again.preSharedKey);
    }

    /** An open network runs the unlock progress, then connects; once connected it counts as unlocked (saved ""). */
    @Test
    public void openNetworkUnlocksThenConnects() throws Exception {
        View dialog = tapRow("Cafe", "unlock_wifi");
        assertEquals("正在解锁Cafe", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The limit is longer than in the other tests because the unlock progress runs before the
        // connect.
        awaitToast("Cafe连接成功！", 30000);
        assertEquals("Cafe正在连接中...", header());
        // By the time the success toast shows, the unlock dialog has been removed.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("unlock_wifi"));
        WifiConfiguration open = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Cafe\"", open.SSID);
        // The open network is configured with a quoted SSID and KeyMgmt.NONE.
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

        // tapRow throws if the expected dialog is missing, so this asserts that the connected open
        // network now opens again_unlock_wifi.
        tapRow("Cafe", "again_unlock_wifi");
    }

    /** The password dialog: empty and short passwords are refused, show/hide switches the input type; a failed connect toasts "连接中..." and saves nothing. */
    @Test
    public void passwordDialogRules() throws Exception {
        View dialog = tapRow("Office", "wifi_password");
        EditText input = dialog.findViewById(R.id.ed_password);
        TextView toggle = dialog.findViewById(R.id.tv_show_password);
        // An empty password is refused with a toast.
        dialog.findViewById(R.id.tv_connect).performClick();
        assertEquals("请输入WIFI密码", ShadowToast.getTextOfLatestToast());
        // Seven characters are refused and eight is the minimum, which is why "12345678" is used
        // later.
        input.setText("1234567");
        dialog.findViewById(R.id.tv_connect).performClick();
        assertEquals("密码至少8位", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the WifiManager.
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        toggle.performClick();
        assertEquals("隐藏", toggle.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, input.getInputType());
        toggle.performClick();
        assertEquals("显示", toggle.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType());

        // The connection info now reports DISCONNECTED, so this connect attempt never sees an
        // association complete.
        connectedTo("Home", SupplicantState.DISCONNECTED);
        input.setText("12345678");
        dialog.findViewById(R.id.tv_connect).performClick();
        awaitToast("Office连接中...", 15000);
        // The failed connect saved no password, so the row still opens the password dialog and not
        // again_unlock_wifi.
        tapRow("Office", "wifi_password");
    }

    /** Association that completes a moment after reconnect still counts as connected, and the password is saved. */
    @Test
    public void slowAssociationConnects() throws Exception {
        connectedTo("Home", SupplicantState.DISCONNECTED);
        View dialog = tapRow("Office", "wifi_password");
        ((EditText) dialog.findViewById(R.id.ed_password)).setText("office-pass");
        dialog.findViewById(R.id.tv_connect).performClick();
        // The connect runs for a second of real time while still disconnected, and only then does
        // the association complete.
        Thread.sleep(1000);
        // Changes the state on the existing WifiInfo shadow in place instead of installing a new
        // one.
        shadowOf(wifi.getConnectionInfo()).setSupplicantState(SupplicantState.COMPLETED);
        awaitToast("Office连接成功！", 15000);
        assertEquals("office-pass", SpUtils.get(main, "Officewifi_password", ""));
    }
}
