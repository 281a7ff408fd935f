/*
 * Drives a fresh install from the splash screen to the login screen under Robolectric and records
 * what the login screen shows. The splash activity is set up, its permission request is granted
 * and answered, then AppDriver.follow moves from screen to screen, with the guide's OK button
 * clicked in between. The login window's texts, and those of any showing dialog, are printed, and
 * both are drawn into one PNG. A failed assertion or an exception fails the run, which StartApp
 * turns into exit code 1.
 */
package com.ixririo.carclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixririo.carclient.login.ui.Login_CarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A fresh install started as the system does; run by StartApp, not by the test suite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppRun {

    @Test
    public void startFreshInstall() throws Exception {
        System.out.println("Backend stand-in at " + AppDriver.backend().baseUrl());
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        // The system's permission dialog, answered "allow" as a user would.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The permission is granted in the shadow application before the result callback runs, so
        // permission checks made from the callback agree with the result passed to it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity guide = AppDriver.follow(splash);
        System.out.println("== " + guide.getClass().getSimpleName() + " ==\n" + AppDriver.visibleTexts(guide.getWindow().getDecorView()));
        guide.findViewById(R.id.btn_ok).performClick();
        // Two follows are needed after the click; if they don't end on Login_CarActivity, the
        // assertion below fails the run.
        Activity login = AppDriver.follow(AppDriver.follow(guide));
        assertTrue(login instanceof Login_CarActivity);

        View screen = login.getWindow().getDecorView();
        System.out.println("== " + login.getClass().getSimpleName() + " ==\n" + AppDriver.visibleTexts(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can be null when no dialog was shown, or can return one already
        // dismissed, so both cases are checked.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==\n" + AppDriver.visibleTexts(dialog.getWindow().getDecorView()));
        }
        // The path is resolved against the working directory; if target does not exist, opening
        // the stream below throws.
        File file = new File("target/start-screen.png").getAbsoluteFile();
        // With w360dp-h640dp-xhdpi and a density of 2, this is a 720x1280 bitmap if the decor view
        // fills the screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            // Centers the dialog over the screen: a 600px-wide dialog on a 720px screen gets an x
            // offset of (720 - 600) / 2 = 60.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            canvas.drawARGB(0, 0, 0, 0);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
