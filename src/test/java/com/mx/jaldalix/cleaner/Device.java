package com.mx.jaldalix.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: the device's storage, the main looper in real time, the texts on screen. */
public final class Device {
    private Device() {
    }

    /** A 64 GB device with 40 % free, as StorageUtils reads it. */
    public static void storage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_000_000, 6_400_000, 6_400_000);
    }

    /** Runs the main looper in real time until the activity starts one of the given class. */
    public static Intent awaitStarted(Activity from, Class<?> wanted, long limitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + limitMs;
        while (System.currentTimeMillis() < end) {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && wanted.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
            idle(100);
            Thread.sleep(30);
        }
        throw new AssertionError(wanted.getSimpleName() + " not started within " + limitMs + " ms");
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Every text shown under the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
