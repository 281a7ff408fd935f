package com.ixririo.carclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixririo.carclient.comm.h5.H5Activity;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.home.MaLiCar_CompanyActivity;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.login.ui.ForgetPwdActivity;
import com.ixririo.carclient.login.ui.LoginActivity;
import com.ixririo.carclient.login.ui.Login_CarActivity;
import com.ixririo.carclient.login.ui.RegisterActivity;
import com.ixririo.carclient.profile.money.ui.AccountBalanceActivity;
import com.ixririo.carclient.profile.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Jobs 1-7 and the token refresh (B2): access and session. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    private Context app;

    @Before
    public void setUp() {
        AppDriver.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstLaunchShowsGuideOnceThenLogin() {
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity guide = AppDriver.follow(splash);
        assertTrue(guide instanceof GuideActivity);
        AppDriver.tap(guide.findViewById(R.id.btn_ok));
        assertTrue(AppDriver.follow(AppDriver.follow(guide)) instanceof Login_CarActivity);

        SplashActivtiy second = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        assertTrue(AppDriver.follow(second) instanceof Login_CarActivity);
    }

    @Test
    public void storagePermissionDeniedOffersSettings() {
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.go_to_settings)));
    }

    @Test
    public void agreementAcceptedOnceAndItsLinksOpenPages() throws Exception {
        Login_CarActivity login = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(R.id.tv_custom_dialog_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(message);
        H5Activity page = AppDriver.follow(login);
        final WebView web = (WebView) page.findViewById(R.id.webview_h5_view);
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.getUrl() != null;
            }
        });
        assertTrue(web.getUrl().startsWith(AppDriver.server.baseUrl()));

        AppDriver.clickText(dialog.getWindow().getDecorView(), "同意并继续");
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
        Robolectric.buildActivity(Login_CarActivity.class).setup();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerThenLogInOpensTheHomeOfTheDriverType() {
        PreferenceUtils.saveBoolean(app, "user_agreement", true);
        Login_CarActivity login = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        AppDriver.tap(login.findViewById(R.id.tv_register_a_account));
        RegisterActivity register = AppDriver.follow(login);
        type(register, R.id.et_register_username, "13800000011");
        AppDriver.tap(register.findViewById(R.id.tv_retrieve_code));
        waitForCountdown(register, R.id.tv_retrieve_code);
        type(register, R.id.et_register_verify_code, StubServer.lastSmsCode("13800000011", 1));
        type(register, R.id.et_register_password, "abc12345");
        AppDriver.tap(register.findViewById(R.id.tv_register));
        assertEquals(app.getString(R.string.agree_user_agreement_hint), ShadowToast.getTextOfLatestToast());
        AppDriver.tap(register.findViewById(R.id.cb_agreement_explain));
        AppDriver.tap(register.findViewById(R.id.tv_register));
        assertTrue(AppDriver.follow(register) instanceof MaLiCar_PersonalActivity);
        assertEquals("13800000011", UserPrefsUtils.getCurrentUserPref("mobile"));

        UserPrefsUtils.clearUserData(app);
        Login_CarActivity again = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        type(again, R.id.et_login_username, "13800000011");
        AppDriver.tap(again.findViewById(R.id.tv_login));
        assertEquals(app.getString(R.string.password_not_null), ShadowToast.getTextOfLatestToast());
        logIn(again, "13800000011", "wrong999");
        AppDriver.waitForToast("Wrong mobile number or password");
        assertTrue(logIn(again, "13800000011", "abc12345") instanceof MaLiCar_PersonalActivity);

        AppDriver.signIn("13800000012", "abc12345", 2);
        UserPrefsUtils.clearUserData(app);
        Login_CarActivity company = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        assertTrue(logIn(company, "13800000012", "abc12345") instanceof MaLiCar_CompanyActivity);
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        AppDriver.signIn("13800000021", "old12345", 1);
        UserPrefsUtils.clearUserData(app);
        Login_CarActivity login = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        type(login, R.id.et_login_username, "13800000021");
        AppDriver.tap(login.findViewById(R.id.tv_forget_password));
        ForgetPwdActivity forget = AppDriver.follow(login);
        assertEquals("13800000021", ((EditText) forget.findViewById(R.id.et_forget_username)).getText().toString());
        AppDriver.tap(forget.findViewById(R.id.tv_netx_step));
        waitForCountdown(forget, R.id.tv_reset_retrieve_code);
        type(forget, R.id.et_reset_verify_code, StubServer.lastSmsCode("13800000021", 2));
        type(forget, R.id.et_reset_pwd, "new12345");
        type(forget, R.id.et_reset_pwd_confirm, "new54321");
        AppDriver.tap(forget.findViewById(R.id.tv_reset_pwd_submit));
        assertEquals(app.getString(R.string.forget_password_not_match), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_reset_pwd_confirm, "new12345");
        AppDriver.tap(forget.findViewById(R.id.tv_reset_pwd_submit));
        assertTrue(AppDriver.follow(forget) instanceof MaLiCar_PersonalActivity);

        UserPrefsUtils.clearUserData(app);
        Login_CarActivity next = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        logIn(next, "13800000021", "old12345");
        AppDriver.waitForToast("Wrong mobile number or password");
        assertTrue(logIn(next, "13800000021", "new12345") instanceof MaLiCar_PersonalActivity);
    }

    @Test
    public void logOutClearsTheUserAndOpensTheLoginThatLeadsToShipperHome() {
        AppDriver.signIn("13800000031", "abc12345", 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppDriver.tap(settings.findViewById(R.id.tv_login_out));
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.dialog_ok));
        assertFalse(UserPrefsUtils.isLoggedIn(app));
        LoginActivity login = AppDriver.follow(settings);
        type(login, R.id.et_login_username, "13800000031");
        type(login, R.id.et_login_password, "abc12345");
        AppDriver.tap(login.findViewById(R.id.tv_login));
        assertTrue(AppDriver.follow(login) instanceof MaLiActivity);
        assertTrue(UserPrefsUtils.isLoggedIn(app));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallReplayed() {
        AppDriver.signIn("13800000041", "abc12345", 1);
        String oldToken = UserPrefsUtils.getCurrentUserPref("accessToken");
        StubServer.expireAccessToken("13800000041");
        AccountBalanceActivity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        final TextView withdrawn = (TextView) balance.findViewById(R.id.tv_balance_withdraw_count);
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withdrawn.getText().length() > 0;
            }
        });
        assertNotEquals(oldToken, UserPrefsUtils.getCurrentUserPref("accessToken"));
    }

    @Test
    public void refusedRefreshLogsTheUserOut() {
        AppDriver.signIn("13800000051", "abc12345", 1);
        UserPrefsUtils.saveUserPref(app, "refreshToken", "unknown");
        StubServer.expireAccessToken("13800000051");
        Activity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        assertTrue(AppDriver.follow(balance) instanceof LoginActivity);
        assertFalse(UserPrefsUtils.isLoggedIn(app));
    }

    private Activity logIn(Login_CarActivity login, String mobile, String password) {
        type(login, R.id.et_login_username, mobile);
        type(login, R.id.et_login_password, password);
        AppDriver.tap(login.findViewById(R.id.tv_login));
        if (password.startsWith("wrong") || password.startsWith("old")) {
            return null;
        }
        return AppDriver.follow(login);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The code request is answered once the retrieve button counts down. */
    private static void waitForCountdown(Activity activity, int id) {
        final View button = activity.findViewById(id);
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !button.isEnabled();
            }
        });
    }

}
