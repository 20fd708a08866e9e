/*
 * Robolectric tests for pop-up activities started from outside the app and for MainAct, which they
 * open. launch() starts each pop-up in a new task and asserts that it resolves and is exported.
 * Each test then checks the pop-up's texts, its per-day count in SpUtils and the MainAct intents
 * it starts, which opened() collects along with their "doaction" extra. Countdowns are driven with
 * Device.idle, and the home and recent-apps keys are simulated by broadcasting
 * ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra. The last test checks how MainAct turns each
 * doaction into the next screen.
 */
package com.mx.jaldalix.cleaner.ui.newstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.CpuJwAnimActivity;
import com.mx.jaldalix.cleaner.ui.MainAct;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;
import com.mx.jaldalix.cleaner.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** The outside pop-ups, each started by the intent the system sends, end in MainAct with its doaction. */
@RunWith(RobolectricTestRunner.class)
public class NewStylePopupsTest {
    /**
     * One intent serves as the template for the key broadcasts, which copy it and add a reason,
     * and as the probe for counting registered receivers.
     */
    private static final Intent HOME = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Counts down, then opens MainAct once; the home key, back and destroy after that open nothing more. */
    @Test
    public void oneKeyCleanupCountsDownToMainOnce() {
        // The count is preset to 2, so reading 3 after launch shows that the showing added one.
        SpUtils.put(Device.app(), today("_phone_speedup"), 2);
        ActivityController<? extends Activity> c = launch(NewStyleOneKeyCleanup.class, null);
        TextView button = c.get().findViewById(R.id.optimize_button);
        assertEquals("一键加速（3）", button.getText().toString());
        assertEquals(3, SpUtils.getInt(Device.app(), today("_phone_speedup"), 0));
        assertTrue(SpUtils.get(Device.app(), today("_phone_speedup_time"), 0L) > 0);
        // While shown, the pop-up has exactly one receiver registered for the close-dialogs
        // intent.
        assertEquals(1, receivers());

        // Nothing opens at 2000; after a further 1500 (3500 in all) the button reads 0 and MainAct
        // has been started.
        Device.idle(2000);
        assertEquals(0, opened(c.get()).size());
        Device.idle(1500);
        assertEquals("一键加速（0）", button.getText().toString());
        // The home key and back arrive after the countdown, so the single start checked below
        // shows that neither opened another.
        Device.app().sendBroadcast(new Intent(HOME).putExtra("reason", "homekey"));
        Device.idle(10);
        c.get().onBackPressed();
        List<Intent> main = opened(c.get());
        assertEquals(1, main.size());
        assertEquals("phone_speedup", main.get(0).getStringExtra("doaction"));
        c.pause().stop().destroy();
        // Destroying the pop-up removes its receiver.
        assertEquals(0, receivers());
        // The intent the pop-up started must be able to set up MainAct.
        Robolectric.buildActivity(MainAct.class, main.get(0)).setup();
    }

    /** The recent-apps key opens MainAct at once; a later tap on the card opens nothing more. */
    @Test
    public void netChangeOpensMainOnRecentApps() {
        ActivityController<? extends Activity> c = launch(NewStyleNetChange.class, null);
        // The first showing today writes a count of 1.
        assertEquals(1, SpUtils.getInt(Device.app(), today("_unlock_wifi_speedup"), 0));

        Device.app().sendBroadcast(new Intent(HOME).putExtra("reason", "recentapps"));
        Device.idle(10);
        // The card tap comes after the recent-apps start, and the size check shows that it added
        // nothing.
        c.get().findViewById(R.id.container).performClick();
        List<Intent> main = opened(c.get());
        assertEquals(1, main.size());
        assertEquals("phone_speedup", main.get(0).getStringExtra("doaction"));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void batteryMajorShowsLevelThenOpensMainOnCardTap() {
        ActivityController<? extends Activity> c = launch(NewStyleBatteryMajor.class, 15);
        // The expected text ends in a space and carries the level 15 passed as the battery extra.
        assertEquals("当前电量15%，一键优化预计还可以提升 ", text(c, R.id.battery_tip_text));
        assertEquals(1, SpUtils.getInt(Device.app(), today("_battery_major_num"), 0));

        c.get().findViewById(R.id.container).performClick();
        List<Intent> main = opened(c.get());
        assertEquals(1, main.size());
        assertEquals("battery_major", main.get(0).getStringExtra("doaction"));
    }

    /** Level bands (as coded): >=90 none, 50-89 5-9 %, 20-49 10-19 %, 10-19 15-24 %, 0-9 25-29 %. */
    @Test
    public void batteryMajorPercentByLevelBand() {
        // At level 90 the percent text is empty.
        assertEquals("", text(launch(NewStyleBatteryMajor.class, 90), R.id.percent_text));
        // Each row is {level, min, max}; the percent is random, so only its range is checked. For
        // example, level 49 must show between 10% and 19%.
        int[][] bands = {{89, 5, 9}, {50, 5, 9}, {49, 10, 19}, {20, 10, 19}, {19, 15, 24}, {10, 15, 24}, {9, 25, 29}, {0, 25, 29}};
        for (int[] b : bands) {
            String p = text(launch(NewStyleBatteryMajor.class, b[0]), R.id.percent_text);
            // Anything other than a number followed by % makes parseInt throw, which fails the
            // test.
            int v = Integer.parseInt(p.replace("%", ""));
            assertTrue(b[0] + " -> " + p, p.endsWith("%") && v >= b[1] && v <= b[2]);
        }
    }

    /** A random size, today's count, the countdown, then MainAct once; back after it opens nothing more. */
    @Test
    public void uninstallCleanupCountsDownToJunkCleanup() {
        ActivityController<? extends Activity> c = launch(NewStyleUninstallCleanup.class, null);
        // The size is random, so only the MB suffix and the range 124 to 1023 are checked.
        int mb = Integer.parseInt(text(c, R.id.clean_size_text).replace("MB", ""));
        assertTrue(mb >= 124 && mb <= 1023);
        assertEquals(1, SpUtils.getInt(Device.app(), today("_uninstall_speedup"), 0));
        assertTrue(text(c, R.id.clean_button).startsWith("立即清理（"));

        // Idles long enough for the countdown to finish.
        Device.idle(3500);
        c.get().onBackPressed();
        List<Intent> main = opened(c.get());
        assertEquals(1, main.size());
        assertEquals("junk_cleanup", main.get(0).getStringExtra("doaction"));
    }

    /** MainAct opens the run its doaction names (types 1, 2, 3), else the main screen, and finishes. */
    @Test
    public void mainActOpensTheNamedRun() {
        // The first three actions must start CpuJwAnimActivity with type index + 1: phone_speedup
        // 1, battery_major 2, junk_cleanup 3. "unknown" must start MainActivity with no type,
        // which reads as the default -1.
        String[] actions = {"phone_speedup", "battery_major", "junk_cleanup", "unknown"};
        for (int i = 0; i < actions.length; i++) {
            Intent intent = new Intent(Device.app(), MainAct.class).putExtra("doaction", actions[i]);
            // Each action gets a new MainAct, so each started intent is checked on its own.
            MainAct main = Robolectric.buildActivity(MainAct.class, intent).setup().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals((i < 3 ? CpuJwAnimActivity.class : MainActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(i < 3 ? i + 1 : -1, next.getIntExtra("type", -1));
            assertTrue(main.isFinishing());
        }
    }

    /** Started as the system would: an explicit intent in a new task, to an exported activity. */
    private static ActivityController<? extends Activity> launch(Class<? extends Activity> cls, Integer battery) {
        Intent intent = new Intent(Device.app(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (battery != null) intent.putExtra("battery", battery);
        // resolveActivity finds the manifest entry, and the assertion fails if it is missing or
        // not exported.
        ResolveInfo info = Device.app().getPackageManager().resolveActivity(intent, 0);
        assertTrue(info != null && info.activityInfo.exported);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static String today(String suffix) {
        // Uses the same day prefix as the app, so the counts read here are today's.
        return DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + suffix;
    }

    private static String text(ActivityController<? extends Activity> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    private static int receivers() {
        // Counts the receivers whose filters match the close-dialogs intent.
        return shadowOf(Device.app()).getReceiversForIntent(HOME).size();
    }

    /** The MainAct starts so far. */
    private static List<Intent> opened(Activity a) {
        List<Intent> out = new ArrayList<>();
        Intent i;
        // Drains every start recorded so far, and any start that is not MainAct fails the test.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            assertEquals(MainAct.class.getName(), i.getComponent().getClassName());
            out.add(i);
        }
        return out;
    }
}
