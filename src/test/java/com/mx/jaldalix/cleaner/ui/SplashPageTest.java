/*
 * Tests SplashPage from the first-run agreement through to MainActivity, with a StandInServer as
 * the app's remote servers. setUp starts the server, registers the storage figures and grants
 * permissions, and resets static fields that the tests read: App.commonConfig,
 * ActivationFlags.adminRequested, and by reflection AdSdkInitializer.initialized and
 * CrashReport.appId. serveConfig writes a temporary config file and points standin.config at it,
 * and tearDown clears that property. Device.awaitStarted waits on the real clock because the
 * splash progress runs on a thread that sleeps in real time, and server.posts shows which reports
 * were sent.
 */
package com.mx.jaldalix.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cytalia.uicommon.prefs.SpUtils;
import com.google.android.material.tabs.TabLayout;
import com.mx.jaldalix.cleaner.App;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.common.ActivationFlags;
import com.mx.jaldalix.cleaner.tool.activity.ActiveGuidAct;
import com.mx.jaldalix.cleaner.tool.receiver.DvAdmReceiver;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;
import com.mx.jaldalix.cleaner.ui.organic.PrivatePolicyAct;
import com.mx.jaldalix.cleaner.ui.organic.UserAgreementAct;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.nete.gromoread.init.AdSdkInitializer;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        Device.storage();
        shadowOf(Device.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        App.commonConfig = null;
        ActivationFlags.adminRequested = false;
        // Reset through reflection so that a true value after the agreement can only come from
        // this test's run.
        ReflectionHelpers.setStaticField(AdSdkInitializer.class, "initialized", false);
        ReflectionHelpers.setStaticField(CrashReport.class, "appId", null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("standin.config");
    }

    /** 不同意 closes the app; the links open the two pages; 同意 records the choice, starts the SDKs and goes on. */
    @Test
    public void firstRunAgreementDialog() throws Exception {
        // first_install_app is unset here, so the agreement dialog shows; cancelling finishes the
        // activity.
        SplashPage refused = Robolectric.buildActivity(SplashPage.class).setup().get();
        agreementDialog(refused).findViewById(R.id.ft_cancel).performClick();
        assertTrue(refused.isFinishing());

        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        android.view.View dialog = agreementDialog(splash);
        TextView text = dialog.findViewById(R.id.tv_user_agreement);
        Spanned spanned = (Spanned) text.getText();
        assertTrue(spanned.toString().endsWith("用户协议和隐私政策"));
        // The spans are sorted by start so that links[0] is the first link in the text and
        // links[1] the second.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        assertEquals("用户协议", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        // onClick is called directly instead of through a touch; each link starts one activity,
        // which getNextStartedActivity then removes.
        links[0].onClick(text);
        assertEquals(UserAgreementAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(text);
        assertEquals(PrivatePolicyAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.ft_ok).performClick();
        // The read defaults to true, so false proves the agreement wrote the flag.
        assertFalse((Boolean) SpUtils.getFromFile(splash, "sp_baseinfo_file", "first_install_app", true));
        assertTrue((Boolean) ReflectionHelpers.getStaticField(AdSdkInitializer.class, "initialized"));
        assertEquals("YOUR_BUGLY_APP_ID", ReflectionHelpers.getStaticField(CrashReport.class, "appId"));
        Device.awaitStarted(splash, MainActivity.class, 30_000);
        // Only the presence of the sp_oaid key is checked, not its value.
        assertTrue(Device.app().getSharedPreferences("share_data", Context.MODE_PRIVATE).contains("sp_oaid"));
    }

    /** A later run goes through the startup report and the config to MainActivity with its two tabs. */
    @Test
    public void laterRunReachesMainScreen() throws Exception {
        // Marks the agreement as already given, so no dialog shows and the splash goes straight
        // on.
        SpUtils.putToFile(Device.app(), "sp_baseinfo_file", "first_install_app", false);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();

        Intent next = Device.awaitStarted(splash, MainActivity.class, 30_000);

        assertTrue(splash.isFinishing());
        // Exactly one startup report in this run.
        assertEquals(1, server.posts("api.example/startup").size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        List<String> texts = Device.texts(tabs);
        assertTrue(texts.contains("首页") && texts.contains("免费上网"));
    }

    /** The served config is applied and cached; with the config server down the next run uses the cache. */
    @Test
    public void configIsAppliedCachedAndUsedWhenServerIsDown() throws Exception {
        SpUtils.putToFile(Device.app(), "sp_baseinfo_file", "first_install_app", false);
        // The htime and sday values reappear below under startpb_key and endpb_key.
        serveConfig(false, "\"hc\":false,\"zhanshifanwei\":\"2\",\"htime\":\"2000000\",\"sday\":\"5\"");
        Device.awaitStarted(Robolectric.buildActivity(SplashPage.class).setup().get(), MainActivity.class, 30_000);
        assertEquals(true, SpUtils.get(Device.app(), "pb_key", false));
        assertEquals(2000000L, (long) SpUtils.get(Device.app(), "startpb_key", 0L));
        assertEquals(5, (int) SpUtils.get(Device.app(), "endpb_key", 0));
        // The served JSON is cached as a string; finding htime in it shows the cache was written.
        assertTrue(SpUtils.getString(Device.app(), "sp_local_commonconfig", "").contains("2000000"));

        // A path with no file behind it leaves no config to serve, so the second run must fall
        // back on the cache.
        System.setProperty("standin.config", new File("no-such-config.json").getAbsolutePath());
        // Cleared so the value read afterwards can only come from the cache.
        App.commonConfig = null;
        Device.awaitStarted(Robolectric.buildActivity(SplashPage.class).setup().get(), MainActivity.class, 30_000);
        assertEquals("2000000", App.commonConfig.getData().getSwitchs().getModel16().getHtime());
        // The second startup report carries type "2"; the first report in the ads test carries
        // "1".
        assertEquals("2", server.posts("api.example/startup").get(1).get("type"));
    }

    /** On a vivo phone with an OAID the splash asks for device admin, shows the guide, and goes on on 10003. */
    @Test
    public void vivoWithOaidRequestsDeviceAdmin() throws Exception {
        // The manufacturer comes from ShadowBuild for this test; the doc comment ties the admin
        // request to it together with an OAID.
        ShadowBuild.setManufacturer("vivo");
        SpUtils.putToFile(Device.app(), "sp_baseinfo_file", "first_install_app", false);
        AdPlatformNames.saveOaid(Device.app(), "oaid-1");
        serveConfig(true, "\"hc\":false,\"zhanshifanwei\":\"1\",\"htime\":\"1500000\",\"sday\":\"8\"");
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();

        // The local awaitStarted matches on the action rather than a class, because the admin
        // request is a system intent.
        Intent admin = awaitStarted(splash, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        ComponentName receiver = admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(DvAdmReceiver.class.getName(), receiver.getClassName());
        // The same start is also recorded as a for-result start, with request code 10003.
        assertEquals(10003, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        // 600 ms of looper time lets the delayed start of the guide activity run.
        Device.idle(600);
        assertEquals(ActiveGuidAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ActivationFlags.adminRequested);
        // 1.5 s of real time plus an idle, and the progress is still 0: the splash does not
        // advance while the admin request is pending.
        Thread.sleep(1500);
        Device.idle(100);
        assertEquals(0, ((ProgressBar) splash.findViewById(R.id.progress_bar)).getProgress());

        // Delivers RESULT_OK for the admin intent; the splash then goes on to MainActivity.
        shadowOf(splash).receiveResult(admin, Activity.RESULT_OK, null);
        Device.awaitStarted(splash, MainActivity.class, 30_000);
        assertFalse(ActivationFlags.adminRequested);
    }

    /** The first startup report with ads on posts the tool notification; the splash ad shows and closes. */
    @Test
    public void firstReportWithAdsPostsToolNotification() throws Exception {
        SpUtils.putToFile(Device.app(), "sp_baseinfo_file", "first_install_app", false);
        serveConfig(true, "\"hc\":false,\"zhanshifanwei\":\"1\",\"htime\":\"1500000\",\"sday\":\"8\"");
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();

        Device.awaitStarted(splash, MainActivity.class, 30_000);

        assertEquals("1", server.posts("api.example/startup").get(0).get("type"));
        NotificationManager nm = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Exactly one notification is posted.
        assertEquals(1, posted.size());
        assertEquals("一键清理 | 手机加速", shadowOf(posted.get(0)).getContentText().toString());
        // The latest dialog, the splash ad, has closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        boolean adShown = false;
        // Passes if any posted event has the name ad_show_page.
        for (Map<String, String> event : server.posts("api.example/event")) adShown |= "ad_show_page".equals(event.get("event"));
        assertTrue(adShown);
    }

    private static android.view.View agreementDialog(SplashPage splash) {
        // 100 ms of looper time lets the dialog fragment's commit run before the lookup.
        Device.idle(100);
        DialogFragment f = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ensure");
        return f.getDialog().getWindow().getDecorView();
    }

    /** Serves a config with the ad switch given, privacy and splash on, and the given model16 fields. */
    private static void serveConfig(boolean ad, String model16) throws Exception {
        File f = File.createTempFile("config", ".json");
        // Removed when the JVM exits.
        f.deleteOnExit();
        // model16 is spliced in raw, so callers must pass valid JSON members without the
        // surrounding braces.
        Files.write(f.toPath(), ("{\"data\":{\"switchs\":{\"ad\":" + ad + ",\"privacy\":true,\"splash\":true,"
                + "\"unlock\":false,\"cashout\":false,\"model16\":{" + model16 + "}}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.config", f.getAbsolutePath());
    }

    private static Intent awaitStarted(Activity from, String action) throws InterruptedException {
        // Each round sleeps 30 ms in the for-update and idles 50 ms, for at most 20 s of real
        // time.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(30)) {
            Intent started = shadowOf(from).peekNextStartedActivity();
            // Peeks first so that a matching start is removed only when it matches.
            if (started != null && action.equals(started.getAction())) return shadowOf(from).getNextStartedActivity();
            // A start with another action is removed so the next one comes to the head of the
            // queue.
            if (started != null) shadowOf(from).getNextStartedActivity();
            Device.idle(50);
        }
        throw new AssertionError(action + " not started");
    }
}
