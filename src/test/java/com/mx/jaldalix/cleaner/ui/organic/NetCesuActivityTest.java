package com.mx.jaldalix.cleaner.ui.organic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cytalia.uicommon.netearn.entity.CommonConfig;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mx.jaldalix.cleaner.App;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.adapter.FuncListAdapterTest;
import com.mx.jaldalix.cleaner.view.DialProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.File;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetCesuActivityTest {
    private static final long FILE_BYTES = 3 * 1024 * 1024 + 17;
    private StandInServer server;

    @Before
    public void setUp() {
        FuncListAdapterTest.reset();
        server = StandInServer.start();
        System.setProperty("standin.fileBytes", String.valueOf(FILE_BYTES));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("standin.fileBytes");
    }

    /** Taps the 免费上网 tab's tile: with Wi-Fi off a toast, with Wi-Fi on the tile's screen opens. */
    public static <T extends Activity> T openFromTile(int tile, Class<T> screen) throws InterruptedException {
        MainActivity main = FuncListAdapterTest.openHome().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        Device.idle(100);
        WifiManager wifi = (WifiManager) Device.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        main.findViewById(tile).performClick();
        assertEquals("请先连接WIFI", ShadowToast.getTextOfLatestToast());
        wifi.setWifiEnabled(true);
        main.findViewById(tile).performClick();
        Intent started = Device.awaitStarted(main, screen, 1000);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Runs the main looper for ms in 50 ms steps, so timers posted on the way fire on time. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) Device.idle(50);
    }

    /** With ads on: 开始 -> 测速中, the test file comes whole from the server, then 测速完成, the interstitial, the native dialog. */
    @Test
    public void speedTestEndsInAds() throws Exception {
        NetCesuActivity act = openFromTile(R.id.ll_cesu, NetCesuActivity.class);
        App.commonConfig = new Gson().fromJson("{\"data\":{\"switchs\":{\"ad\":true}}}", CommonConfig.class);
        TextView start = act.findViewById(R.id.tv_start_cesu);
        File file = new File(act.getCacheDir().getParent(), "destFileName");
        start.performClick();
        assertEquals("测速中", start.getText().toString());

        awaitStartText(start, "测速完成");
        assertEquals(FILE_BYTES, file.length());
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ad_container).getVisibility());
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(interstitial.getWindow().getDecorView()).contains("广告"));
        run(1100);  // the stand-in interstitial closes itself after 1 s
        assertFalse(interstitial.isShowing());
        DialogFragment nativeDialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("cpNativeDialog");
        assertTrue(nativeDialog.getDialog().isShowing());
    }

    /**
     * Ads off: a traffic sample during the test shows Mb/s down, Kb/s up and whole Mbps; the ping figures come from
     * ping's summary (src/test/bin/ping: 25% loss, rtt 10.1/20.4/30.7); the end shows 开始 again.
     */
    @Test
    @Config(instrumentedPackages = "com.mx.jaldalix.cleaner.ui.organic")  // its samples then read the looper's clock
    public void trafficSampleShowsSpeedsThenTestEndsOnStart() throws Exception {
        ShadowTrafficStats.setTotalRxBytes(1_000_000);
        ShadowTrafficStats.setTotalTxBytes(1_000_000);
        NetCesuActivity act = Robolectric.buildActivity(NetCesuActivity.class).setup().get();
        run(2100);  // the first sample, 2 s after start, takes the counters as they are
        TextView start = act.findViewById(R.id.tv_start_cesu);
        start.performClick();
        // Over the next 2 s: 5 MiB down (2.5 MiB/s = 20 Mbps), 200 KiB up (100 KiB/s)
        ShadowTrafficStats.setTotalRxBytes(1_000_000 + 5 * 1024 * 1024);
        ShadowTrafficStats.setTotalTxBytes(1_000_000 + 200 * 1024);
        run(2000);
        assertEquals("2.50 Mb/s", ((TextView) act.findViewById(R.id.tv_rx_mb)).getText().toString());
        assertEquals("100.00 Kb/s", ((TextView) act.findViewById(R.id.tv_tx_mb)).getText().toString());
        assertEquals("20", ((TextView) act.findViewById(R.id.tv_rx_mbps)).getText().toString());

        awaitStartText(start, "开始");
        assertEquals("25%", ((TextView) act.findViewById(R.id.tv_ping_packet_loss)).getText().toString());
        assertEquals("20", ((TextView) act.findViewById(R.id.tv_ping_delay)).getText().toString());
        assertEquals("20", ((TextView) act.findViewById(R.id.tv_ping_offset)).getText().toString());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.ad_container).getVisibility());
    }

    /** With the file server down the test still ends: the button reads 开始 again. */
    @Test
    public void failedDownloadEndsTest() throws Exception {
        server.stop();
        NetCesuActivity act = Robolectric.buildActivity(NetCesuActivity.class).setup().get();
        TextView start = act.findViewById(R.id.tv_start_cesu);
        start.performClick();
        assertEquals("测速中", start.getText().toString());
        awaitStartText(start, "开始");
    }

    /** On a 200 dp dial at xxhdpi the needle is radius 285 - (stroke 15 + 80 dp) = 30 px long from the first layout on. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void dialNeedleLengthFromFirstLayout() {
        DialProgress dial = new DialProgress(Device.app(), Robolectric.buildAttributeSet().build());
        dial.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        dial.layout(0, 0, 600, 600);
        Canvas canvas = new Canvas();
        dial.draw(canvas);
        ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
        ShadowCanvas.LinePaintHistoryEvent needle = shadow.getDrawnLine(shadow.getLinePaintHistoryCount() - 1);
        assertEquals(30.0, Math.hypot(needle.startX - needle.stopX, needle.startY - needle.stopY), 1.0);
    }

    /** Runs the looper while the download and ping threads work, until the start button reads the text. */
    private static void awaitStartText(TextView start, String expected) throws InterruptedException {
        for (int i = 0; i < 300 && !expected.equals(start.getText().toString()); i++) {
            Device.idle(100);
            Thread.sleep(20);
        }
        assertEquals(expected, start.getText().toString());
    }
}
