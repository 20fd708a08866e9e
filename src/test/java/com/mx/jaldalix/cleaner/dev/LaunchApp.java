/*
 * Drives the app's launcher activity through Robolectric as one JUnit test and prints each
 * screen's view tree to standard output. launch() grants permissions, registers storage figures,
 * resolves the manifest's launcher intent and builds that activity. It then taps the agree button
 * in the "ensure" dialog and loops on the real clock, idling the main looper and polling for
 * started activities, until MainActivity is started or the limit passes. print and dump walk the
 * views depth-first and gather their non-empty texts, and find locates the first ProgressBar. The
 * last check looks for the two tab labels among MainActivity's texts.
 */
package com.mx.jaldalix.cleaner.dev;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test (the name keeps surefire off it): launches the manifest's LAUNCHER activity (SplashPage),
 * agrees in the agreement dialog, lets the splash progress run to MainActivity and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /**
     * Wall-clock budget for the splash to start MainActivity; it sets both the loop deadline and
     * the failure message, where dividing by 1000 prints 30 s.
     */
    private static final long SPLASH_LIMIT_MS = 30_000;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions the splash asks for (through HiPermission)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The device's storage, as the junk page reads it (64 GB, 40 % free)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_000_000, 6_400_000, 6_400_000);
        // getLaunchIntentForPackage returns null when no activity carries MAIN/LAUNCHER, so the
        // run stops here before building anything.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no LAUNCHER activity in the manifest");
        System.out.println("Application: " + app.getClass().getName() + " package " + app.getPackageName());
        // Both values print as null when no proxy properties are set, for example when this class
        // runs without StartApp.
        System.out.println("HTTP proxy: " + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
        System.out.println("Launching: " + launch.getComponent().flattenToShortString());
        // The class comes from the resolved component name, so the run follows whatever the
        // manifest names; asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
        // The looper is paused under Robolectric, so work posted during setup, such as the dialog
        // fragment's commit, runs only once it is idled here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        print("== " + cls.getSimpleName() + " ==", splash.getWindow().getDecorView());

        // First run: the agreement dialog, a DialogFragment shown under the tag "ensure"
        Fragment f = ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("ensure");
        // Fails when the fragment is absent, is not a DialogFragment, or has not created its
        // Dialog yet.
        if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) {
            throw new AssertionError("the agreement dialog is not shown");
        }
        View dialog = ((DialogFragment) f).getDialog().getWindow().getDecorView();
        print("== " + f.getClass().getSimpleName() + " ==", dialog);
        // Tapping ft_ok is the agree action that lets the splash go on to its progress.
        dialog.findViewById(R.id.ft_ok).performClick();
        System.out.println("(agree tapped)");

        // The progress runs on a thread that sleeps in real time and posts to the main looper
        ProgressBar bar = find(splash.getWindow().getDecorView(), ProgressBar.class);
        // next stays null until a MainActivity start is seen; shown starts at -1 so that the first
        // reading, even 0, is printed.
        Intent next = null;
        int shown = -1;
        System.out.print("progress:");
        long end = System.currentTimeMillis() + SPLASH_LIMIT_MS;
        // Each round advances looper time by 100 ms and then sleeps 50 ms of real time, so the
        // progress thread, which sleeps on the real clock, gets time to post its next step.
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // Only changed readings print: readings 0, 0, 5 give " 0 5". With no ProgressBar
            // found, nothing prints and shown stays -1.
            if (bar != null && bar.getProgress() != shown) {
                shown = bar.getProgress();
                System.out.print(" " + shown);
            }
            // getNextStartedActivity removes the head of the queue; any other started activity is
            // printed and dropped, and only MainActivity ends the loop.
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null) {
                System.out.print("\nstarted: " + started.getComponent().flattenToShortString());
                if (MainActivity.class.getName().equals(started.getComponent().getClassName())) next = started;
            }
        }
        System.out.println();
        // The message carries the last progress shown, which is -1 if none was read.
        if (next == null) throw new AssertionError(cls.getSimpleName() + " did not start MainActivity within "
                + SPLASH_LIMIT_MS / 1000 + " s (progress " + shown + ")");
        // Printed for information only; nothing is asserted on it.
        System.out.println(cls.getSimpleName() + " finishing: " + splash.isFinishing());

        // Robolectric does not follow activity starts, so MainActivity is built from the captured
        // intent and gets the extras the splash set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A second of looper time lets the posted fragment and tab work run before the dump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = print("== MainActivity ==", main.getWindow().getDecorView());
        // The texts come from dump, which keeps only non-empty TextView texts and skips GONE
        // subtrees.
        if (!texts.contains("首页") || !texts.contains("免费上网")) {
            throw new AssertionError("MainActivity does not show the tabs 首页 and 免费上网");
        }
    }

    /** Prints the heading and the view tree (class, id, size, text); returns the texts shown. */
    private static List<String> print(String heading, View root) {
        System.out.println(heading);
        List<String> texts = new ArrayList<>();
        // The root's Resources are handed down so every level can turn ids into entry names.
        dump(root, 0, root.getResources(), texts);
        return texts;
    }

    private static void dump(View v, int depth, Resources res, List<String> texts) {
        // A GONE view and all of its children are left out; INVISIBLE views are still printed and
        // marked.
        if (v.getVisibility() == View.GONE) return;
        StringBuilder sb = new StringBuilder();
        // Two spaces of indentation for each level of depth.
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids that are not in the resources, such as generated ones, throw NotFoundException;
            // the id is then left off the line.
            try { sb.append(" #").append(res.getResourceEntryName(v.getId())); } catch (Resources.NotFoundException ignored) { }
        }
        // Sizes are the laid-out pixels; a view that has had no layout pass shows 0x0.
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() == View.INVISIBLE) sb.append(" invisible");
        if (v instanceof ProgressBar) sb.append(" progress=").append(((ProgressBar) v).getProgress());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String text = ((TextView) v).getText().toString();
            texts.add(text);
            // Newlines are escaped so each view stays on one output line.
            sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, res, texts);
        }
    }

    /**
     * Depth-first, pre-order search in which the root itself counts; it returns the first match,
     * or null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
