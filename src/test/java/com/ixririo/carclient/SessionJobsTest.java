package com.ixririo.carclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.login.model.LoginData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    @Test
    public void signedInDriverOpensPersonalHomeFromSplash() {
        LoginData data = AppDriver.signIn("13900000001", "abc12345", 1);
        assertEquals(1, data.getData().getDriverType());
        assertTrue(UserPrefsUtils.isLoggedIn(org.robolectric.RuntimeEnvironment.getApplication()));
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.navigateNext();
        assertTrue(AppDriver.follow(splash) instanceof MaLiCar_PersonalActivity);
    }
}
