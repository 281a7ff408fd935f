package com.ixririo.carclient;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: starts the backend stand-in and launches the app under Robolectric
 * (StartAppRun). Exits 0 once the login screen is up.
 */
public final class StartApp {
    private StartApp() {
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartAppRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves non-daemon threads behind, so the JVM is ended here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
