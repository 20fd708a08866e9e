package com.mx.jaldalix.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cytalia.uicommon.netearn.entity.CommonConfig;
import com.cytalia.uicommon.prefs.SpUtils;
import com.google.gson.Gson;
import com.mx.jaldalix.cleaner.App;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CpuJwAnimActivityTest {

    @Before
    public void setUp() {
        // What App holds after SplashPage's config fetch with ads switched on.
        App.commonConfig = new Gson().fromJson("{\"data\":{\"switchs\":{\"ad\":true}}}", CommonConfig.class);
        ShadowChoreographer.setPaused(true);
    }

    /** After a run, the interstitial, then the native dialog, then the guide to the next function. */
    @Test
    public void runEndsInGuideToNextFunction() throws Exception {
        CpuJwAnimActivity act = start(1);
        DialogFragment nativeDialog = awaitTag(act, "cpNativeDialog");
        Dialog interstitial = ShadowDialog.getShownDialogs().get(0);
        assertTrue(Device.texts(interstitial.getWindow().getDecorView()).contains("广告"));
        assertFalse(interstitial.isShowing());
        assertTrue(Device.texts(nativeDialog.requireView()).contains("广告"));
        assertTrue(Device.texts(act.getWindow().getDecorView()).contains("手机加速成功"));

        // Type 1 was used today, type 0 not yet: the guide offers CPU cooling.
        View guide = closeNative(act, nativeDialog).requireView();
        assertTrue(Device.texts(guide).contains("温度过高！"));
        guide.findViewById(R.id.tv_speedup).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CpuJwAnimActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        assertTrue(act.isFinishing());

        // The next run's guide (2 is next) closes with its close icon.
        CpuJwAnimActivity second = Robolectric.buildActivity(CpuJwAnimActivity.class, next).setup().get();
        DialogFragment guide2 = closeNative(second, awaitTag(second, "cpNativeDialog"));
        assertTrue(Device.texts(guide2.requireView()).contains("耗电过高！"));
        guide2.requireView().findViewById(R.id.iv_close).performClick();
        Device.idle(100);
        assertNull(second.getSupportFragmentManager().findFragmentByTag("func_guide_dialog"));
        assertFalse(second.isFinishing());
    }

    /** The guide offers the first function (0..6) without today's key (5 shows as 1); none when all are used. */
    @Test
    public void guideChoosesFirstFunctionNotUsedToday() throws Exception {
        String today = DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY);
        for (int i : new int[] {0, 1}) SpUtils.put(Device.app(), today + "func_guide_index" + i, true);
        SpUtils.put(Device.app(), "20000101func_guide_index2", true);  // another day's use does not count
        Intent intent = new Intent(Device.app(), CpuJwAnimActivity.class).putExtra("type", 3);
        ActivityController<CpuJwAnimActivity> rotated = Robolectric.buildActivity(CpuJwAnimActivity.class, intent).setup();
        assertEquals("耗电过高！", guideTitle(rotated.get()));
        Bundle state = new Bundle();  // rotation: the guide comes back with its own type
        rotated.saveInstanceState(state).pause().stop().destroy();
        CpuJwAnimActivity restoredAct = Robolectric.buildActivity(CpuJwAnimActivity.class, intent).setup(state).get();
        DialogFragment restored = (DialogFragment) restoredAct.getSupportFragmentManager().findFragmentByTag("func_guide_dialog");
        assertEquals("耗电过高！", ((TextView) restored.requireView().findViewById(R.id.tv_wifi_hint)).getText().toString());

        for (int i : new int[] {2, 4}) SpUtils.put(Device.app(), today + "func_guide_index" + i, true);
        assertEquals("内存不足！", guideTitle(start(6)));  // 5 is next: the memory guide

        SpUtils.put(Device.app(), today + "func_guide_index5", true);
        CpuJwAnimActivity all = start(2);
        DialogFragment nativeDialog = awaitTag(all, "cpNativeDialog");
        nativeDialog.requireView().findViewById(R.id.iv_close).performClick();
        Device.idle(600);
        assertNull(all.getSupportFragmentManager().findFragmentByTag("func_guide_dialog"));
    }

    private static CpuJwAnimActivity start(int type) {
        Intent intent = new Intent(Device.app(), CpuJwAnimActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(CpuJwAnimActivity.class, intent).setup().get();
    }

    private static String guideTitle(CpuJwAnimActivity act) throws Exception {
        View guide = closeNative(act, awaitTag(act, "cpNativeDialog")).requireView();
        return ((TextView) guide.findViewById(R.id.tv_wifi_hint)).getText().toString();
    }

    /** Taps the native dialog's close icon; the guide shows next. */
    private static DialogFragment closeNative(CpuJwAnimActivity act, DialogFragment nativeDialog) throws Exception {
        nativeDialog.requireView().findViewById(R.id.iv_close).performClick();
        return awaitTag(act, "func_guide_dialog");
    }

    /** Runs the looper in real time (Lottie parses on a thread; the ads post delays) until a dialog with the tag shows. */
    private static DialogFragment awaitTag(CpuJwAnimActivity act, String tag) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            DialogFragment f = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null && f.getDialog() != null && f.getDialog().isShowing()) return f;
            Device.idle(50);
            Thread.sleep(10);
        }
        throw new AssertionError(tag + " not shown");
    }
}
