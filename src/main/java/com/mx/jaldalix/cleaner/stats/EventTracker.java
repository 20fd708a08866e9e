/*
 * Builds form posts for analytics events and for the startup report, and hands each one to the
 * HttpClient singleton. Every map starts from baseParams (package name, Android id, versionName,
 * channel), and the caller's fields are then added on top. trackEvent and trackAdEvent post
 * through send, whose callback ignores every outcome. reportStartup passes its result to the
 * StartupCallback and writes the first-open preference.
 */
package com.mx.jaldalix.cleaner.stats;

import android.content.Context;
import android.provider.Settings;

import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.net.HttpClient;
import com.mx.jaldalix.cleaner.net.base.BaseResult;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports events and the startup to the app's report endpoint as form posts.
 */
public class EventTracker {
    private static final String EVENT_URL = "https://api.example/event";
    private static final String STARTUP_URL = "https://api.example/startup";

    public interface StartupCallback {
        void success();

        void onFailure();
    }

    /**
     * Event with its params sent as p1..pn; the answer is ignored.
     */
    public static void trackEvent(Context context, String event, String... params) {
        Map<String, String> map = baseParams(context);
        map.put("event", event);
        // Params are numbered from 1 in argument order, so trackEvent(ctx, "scan", "a", null)
        // sends p1="a" and p2="" alongside event="scan".
        for (int i = 0; i < params.length; i++) {
            map.put("p" + (i + 1), nonNull(params[i]));
        }
        send(context, EVENT_URL, map);
    }

    /**
     * Ad show / click event; the answer is ignored.
     */
    public static void trackAdEvent(Context context, String event, String token, String pointLocation,
                                    String unitId, String extra, String adnId, String ritId,
                                    String adStatus, String ecpm) {
        Map<String, String> map = baseParams(context);
        map.put("event", event);
        map.put("token", nonNull(token));
        map.put("point_location", nonNull(pointLocation));
        map.put("unit_id", nonNull(unitId));
        map.put("extra", nonNull(extra));
        map.put("adn_id", nonNull(adnId));
        map.put("rit_id", nonNull(ritId));
        map.put("ad_status", nonNull(adStatus));
        map.put("ecpm", nonNull(ecpm));
        send(context, EVENT_URL, map);
    }

    /**
     * Startup report, type "1" on the first open and "2" later. A "success" answer calls
     * success() and marks the first open as reported; anything else calls onFailure().
     */
    public static void reportStartup(final Context context, String type, final StartupCallback callback) {
        Map<String, String> map = baseParams(context);
        map.put("type", type);
        // Unlike send, this callback passes the outcome back to the caller.
        HttpClient.getInstance().post(STARTUP_URL, map, BaseResult.class, new HttpClient.ResultCallback<BaseResult>(context) {
            @Override
            public void onSuccess(BaseResult result) {
                // Comparing from the literal side means a null status counts as a failure instead
                // of throwing.
                if ("success".equals(result.getStatus())) {
                    callback.success();
                    // success() runs before this write, so code inside it that reads
                    // "sp_first_open_app" still sees the earlier value.
                    SpUtils.put(context, "sp_first_open_app", "2");
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onError() {
                // Network errors and non-success answers both end in onFailure(), so the caller
                // cannot tell them apart.
                callback.onFailure();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Fire-and-forget: all three callbacks are empty, so a failed post is neither retried nor
     * reported.
     */
    private static void send(Context context, String url, Map<String, String> map) {
        HttpClient.getInstance().post(url, map, BaseResult.class, new HttpClient.ResultCallback<BaseResult>(context) {
            @Override
            public void onSuccess(BaseResult result) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private static Map<String, String> baseParams(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("package", context.getPackageName());
        // The Android id can be null on some devices; nonNull sends "" so the form still carries
        // the field.
        map.put("android_id", nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        map.put("version", nonNull(AdPlatformNames.getVersion(context)));
        map.put("channel", nonNull(AdPlatformNames.getChannel(context)));
        return map;
    }

    /**
     * Form fields may not be null.
     */
    private static String nonNull(String value) {
        // nonNull(null) gives "" and nonNull("abc") gives "abc".
        return value == null ? "" : value;
    }
}
