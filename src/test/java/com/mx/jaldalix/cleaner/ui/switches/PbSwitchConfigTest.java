/*
 * Checks how PbSwitchConfig.applyConfig turns a model16 object into the pb_key, startpb_key and
 * endpb_key preferences. Each case wraps a JSON fragment through apply, parses it with Gson and
 * reads the three values back through assertPb. The cases cover the hc flag, range values 1 to 4,
 * and range 3 depending on the CHANNEL meta-data and versionName, both set through the shadow
 * package manager. They also cover defaults when model16 is absent, and the cache_key count after
 * which further configs change nothing.
 */
package com.mx.jaldalix.cleaner.ui.switches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cytalia.uicommon.netearn.entity.CommonConfig;
import com.cytalia.uicommon.prefs.SpUtils;
import com.google.gson.Gson;
import com.mx.jaldalix.cleaner.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules by which applyConfig turns model16 into pb_key / startpb_key / endpb_key. */
@RunWith(RobolectricTestRunner.class)
public class PbSwitchConfigTest {
    private final Context ctx = Device.app();

    @Test
    public void hcAndRangesOneTwoAndOther() {
        // With hc true, the given htime and sday give way to 1500000 and 8 and the switch is on.
        // With hc false, range 1 keeps the given values but stays off, range 2 turns on, and range
        // 4 falls back to the defaults and off.
        apply("\"hc\":true,\"zhanshifanwei\":\"1\",\"htime\":\"2000000\",\"sday\":\"5\"");
        assertPb(true, 1500000L, 8);
        apply("\"hc\":false,\"zhanshifanwei\":\"1\",\"htime\":\"2000000\",\"sday\":\"5\"");
        assertPb(false, 2000000L, 5);
        apply("\"hc\":false,\"zhanshifanwei\":\"2\",\"htime\":\"3000000\",\"sday\":\"6\"");
        assertPb(true, 3000000L, 6);
        apply("\"hc\":false,\"zhanshifanwei\":\"4\",\"htime\":\"3000000\",\"sday\":\"6\"");
        assertPb(false, 1500000L, 8);
    }

    @Test
    public void rangeThreeIsOnOnlyWithoutChannelAndForVersionsOtherThanOne() {
        String model16 = "\"hc\":false,\"zhanshifanwei\":\"3\",\"htime\":\"2000000\",\"sday\":\"5\"";
        apply(model16);
        assertPb(false, 2000000L, 5);   // the manifest's channel "default"

        PackageInfo info = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName());
        // An empty CHANNEL with versionName "1.0.0" turns range 3 on; versionName "1" turns it off
        // again.
        info.applicationInfo.metaData.putString("CHANNEL", "");
        apply(model16);
        assertPb(true, 2000000L, 5);    // versionName "1.0.0"

        info.versionName = "1";
        apply(model16);
        assertPb(false, 2000000L, 5);
    }

    @Test
    public void defaultsWithoutModel16AndNoChangesAfterThirtyOneApplied() {
        SpUtils.put(ctx, "pb_key", true);
        // Without model16, the keys fall back to the defaults even though pb_key was true, and
        // cache_key stays 0.
        PbSwitchConfig.applyConfig(ctx, new Gson().fromJson("{\"data\":{\"switchs\":{\"ad\":true}}}", CommonConfig.class));
        assertPb(false, 1500000L, 8);
        assertEquals(0, (int) SpUtils.get(ctx, "cache_key", 0));

        // Thirty configs plus this one make 31 applied, so the next config leaves the keys as they
        // are.
        for (int i = 0; i < 30; i++) apply("\"hc\":false,\"zhanshifanwei\":\"1\",\"htime\":\"2000000\",\"sday\":\"5\"");
        apply("\"hc\":true");
        assertPb(true, 1500000L, 8);    // the 31st still applies
        apply("\"hc\":false,\"zhanshifanwei\":\"1\",\"htime\":\"2000000\",\"sday\":\"5\"");
        assertPb(true, 1500000L, 8);
        assertEquals(31, (int) SpUtils.get(ctx, "cache_key", 0));
    }

    private void apply(String model16) {
        // Nests the fragment as data.switchs.model16 inside a CommonConfig.
        PbSwitchConfig.applyConfig(ctx, new Gson().fromJson("{\"data\":{\"switchs\":{\"model16\":{" + model16 + "}}}}", CommonConfig.class));
    }

    private void assertPb(boolean on, long start, int days) {
        // The default is the opposite of the expected value, so a missing key fails in either
        // case.
        assertEquals(on, SpUtils.get(ctx, "pb_key", !on));
        assertEquals(start, (long) SpUtils.get(ctx, "startpb_key", 0L));
        assertEquals(days, (int) SpUtils.get(ctx, "endpb_key", 0));
    }
}
