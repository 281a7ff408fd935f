/*
 * Checks under Robolectric that the application the manifest creates is the same object as the
 * static context MaLiApplication.getAppContext hands out.
 */
package com.ixririo.carclient;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromTheManifest() {
        MaLiApplication app = (MaLiApplication) RuntimeEnvironment.getApplication();
        assertSame(app.getApplicationContext(), MaLiApplication.getAppContext());
    }
}
