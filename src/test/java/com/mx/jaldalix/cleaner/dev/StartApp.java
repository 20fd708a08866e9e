package com.mx.jaldalix.cleaner.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.server.StandInServer;

/**
 * Starts the app outside the test suite, with Robolectric as the host and the stand-in server as
 * the app's remote servers:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.mx.jaldalix.cleaner.dev.StartApp
 * Options go in as system properties (-Dexec.args would also replace the aapt exec's arguments),
 * e.g. -Dstandin.config=/path/config.json for another remote config.
 */
public final class StartApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // Binds 127.0.0.1 and sets the http(s) proxy settings and the trust store of its TLS key
        // (target/standin-tls.p12, made by the build): the app's URLs stay as they are.
        StandInServer server = StandInServer.start();
        System.out.println("Stand-in server (the app's remote servers) on 127.0.0.1:" + server.port());
        Result r = new JUnitCore().run(LaunchApp.class);
        server.stop();
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "App started and shown." : "App failed to start.");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
