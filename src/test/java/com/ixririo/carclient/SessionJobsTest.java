/*
 * Robolectric tests for getting into the app and staying in: splash and guide on first launch, the
 * storage permission, the agreement dialog, registration, login, password reset, logout, and the
 * refresh of an expired access token with the refused call made again. Screens are built with
 * Robolectric.buildActivity or reached by tapping and AppDriver.follow. backend, signIn and
 * AppDriver.call reach the stub backend directly to set up users or read back what an action
 * changed. The token tests expire a user's token in StubServer, then expect either a new token or
 * a return to login. For presenters, screen builds one proxy that records answers into the shared
 * answers list, which replayed clears and polls for each call.
 */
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixririo.carclient.comm.h5.H5Activity;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.home.MaLiCar_CompanyActivity;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.home.model.HomeCarContract;
import com.ixririo.carclient.home.model.HomeCarPresenter;
import com.ixririo.carclient.homepage.mvp.HomeContract;
import com.ixririo.carclient.homepage.mvp.HomePresenter;
import com.ixririo.carclient.login.ui.ForgetPwdActivity;
import com.ixririo.carclient.login.ui.LoginActivity;
import com.ixririo.carclient.login.ui.Login_CarActivity;
import com.ixririo.carclient.login.ui.RegisterActivity;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.order.presenter.OrderView;
import com.ixririo.carclient.pay.model.PayData;
import com.ixririo.carclient.pay.presenter.PayPresenter;
import com.ixririo.carclient.pay.view.PayView;
import com.ixririo.carclient.profile.money.presenter.AccountPresenter;
import com.ixririo.carclient.profile.money.presenter.AccountView;
import com.ixririo.carclient.profile.money.ui.AccountBalanceActivity;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.ixririo.carclient.profile.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Jobs 1-7 and the token refresh (B2): access and session. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    private Context app;
    /**
     * Answers handed to the proxy screen; a CopyOnWriteArrayList, so answers can be added while a
     * waitFor check streams over the list.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        AppDriver.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppDriver.settle(200);
    }

    @Test
    public void firstLaunchShowsGuideOnceThenLogin() {
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        // The splash must ask for storage permission first.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Granting in the shadow application and then calling the result callback by hand plays
        // the system's part, since Robolectric shows no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity guide = AppDriver.follow(splash);
        assertTrue(guide instanceof GuideActivity);
        String texts = AppDriver.visibleTexts(guide.findViewById(android.R.id.content));
        // visibleTexts joins texts with newlines, so the guide's first visible text must be
        // exactly this line.
        assertTrue(texts, texts.startsWith("马力车主\n"));
        AppDriver.tap(guide.findViewById(R.id.btn_ok));
        // The guide's confirm passes through one more screen before login, hence two follows.
        assertTrue(AppDriver.follow(AppDriver.follow(guide)) instanceof Login_CarActivity);

        // A second splash goes straight to login, so what the first run recorded about the guide
        // must still hold.
        SplashActivtiy second = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        assertTrue(AppDriver.follow(second) instanceof Login_CarActivity);
    }

    @Test
    public void storagePermissionDeniedOffersSettings() {
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The only activity started is the permission request itself, recorded by the shadow; the
        // null after it shows the denial started no screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Instead a dialog offers to go to the system settings.
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.go_to_settings)));
    }

    @Test
    public void agreementAcceptedOnceAndItsLinksOpenPages() throws Exception {
        Login_CarActivity login = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        // With no stored agreement, building the login screen shows the agreement dialog at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(R.id.tv_custom_dialog_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message carries two clickable links; the second one is tapped to open its page.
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
        // The linked page is served by the stub backend.
        assertTrue(web.getUrl().startsWith(AppDriver.server.baseUrl()));

        // Accepting closes the dialog but keeps the login screen open.
        AppDriver.clickText(dialog.getWindow().getDecorView(), "同意并继续");
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
        // A second login screen opens no new dialog, since the latest dialog is still the first
        // one, so the acceptance was stored.
        Robolectric.buildActivity(Login_CarActivity.class).setup();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerThenLogInOpensTheHomeOfTheDriverType() {
        // Marks the agreement accepted in advance so the login screen opens without its dialog.
        PreferenceUtils.saveBoolean(app, "user_agreement", true);
        Login_CarActivity login = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        AppDriver.tap(login.findViewById(R.id.tv_register_a_account));
        RegisterActivity register = AppDriver.follow(login);
        type(register, R.id.et_register_username, "13800000011");
        AppDriver.tap(register.findViewById(R.id.tv_retrieve_code));
        // Returns once the retrieve button disables, which shows the code request was answered and
        // the stub holds a code.
        waitForCountdown(register, R.id.tv_retrieve_code);
        type(register, R.id.et_register_verify_code, StubServer.lastSmsCode("13800000011", 1));
        type(register, R.id.et_register_password, "abc12345");
        // Registering before ticking the agreement box is refused with a hint toast, read right
        // after the tap.
        AppDriver.tap(register.findViewById(R.id.tv_register));
        assertEquals(app.getString(R.string.agree_user_agreement_hint), ShadowToast.getTextOfLatestToast());
        AppDriver.tap(register.findViewById(R.id.cb_agreement_explain));
        AppDriver.tap(register.findViewById(R.id.tv_register));
        // Registration signs the user in, and the stored password is the MD5 hex of the typed one,
        // not the plain text.
        assertTrue(AppDriver.follow(register) instanceof MaLiCar_PersonalActivity);
        assertEquals("13800000011", UserPrefsUtils.getCurrentUserPref("mobile"));
        assertEquals(CommUtils.md5Hex("abc12345"), UserPrefsUtils.getCurrentUserPref("password"));

        // Clearing user data logs out locally, so the next login screen starts from nothing.
        UserPrefsUtils.clearUserData(app);
        Login_CarActivity again = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        type(again, R.id.et_login_username, "13800000011");
        AppDriver.tap(again.findViewById(R.id.tv_login));
        // With only a username, the form reports the empty password before any login is sent.
        assertEquals(app.getString(R.string.password_not_null), ShadowToast.getTextOfLatestToast());
        // logIn returns null here because a wrong password starts no screen; the refusal is waited
        // for as a toast.
        logIn(again, "13800000011", "wrong999");
        AppDriver.waitForToast("手机号或密码错误");
        assertTrue(logIn(again, "13800000011", "abc12345") instanceof MaLiCar_PersonalActivity);

        // A second user of driver type 2 logs in to the company home, so the home chosen depends
        // on the account's driver type.
        AppDriver.signIn("13800000012", "abc12345", 2);
        UserPrefsUtils.clearUserData(app);
        Login_CarActivity company = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        assertTrue(logIn(company, "13800000012", "abc12345") instanceof MaLiCar_CompanyActivity);
    }

    /** A backend that still reports no driver type after the login that follows registration is asked once. */
    @Test
    public void registrationWithoutADriverTypeLogsInOnce() {
        String hash = CommUtils.md5Hex("abc12345");
        // Gets a registration code and registers directly with driverType 0, so the account has no
        // driver type; the token from that registration is kept.
        AppDriver.call("POST", "sms/validCode", "mobile=13800000013&type=1", null);
        String code = StubServer.lastSmsCode("13800000013", 1);
        final String registered = AppDriver.call("POST", "user/register", "mobile=13800000013&password=" + hash
                + "&smsCode=" + code + "&driverType=0", null).getAsJsonObject("data").get("accessToken").getAsString();
        // The screen then registers the same number with the same code and password.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_register_username, "13800000013");
        type(register, R.id.et_register_verify_code, code);
        type(register, R.id.et_register_password, "abc12345");
        AppDriver.tap(register.findViewById(R.id.cb_agreement_explain));
        AppDriver.tap(register.findViewById(R.id.tv_register));
        // the app's login replaces the registration's token; a token issued after it stays valid
        AppDriver.waitFor(() -> !tokenValid(registered));
        // A login made after the app's own login gets a token that stays valid through a
        // one-second settle, so the app did not keep logging in and replacing tokens.
        String later = ApiClient.getInstance().login("13800000013", hash).toBlocking().first().getData().getAccessToken();
        AppDriver.settle(1000);
        assertTrue(tokenValid(later));
    }

    /**
     * Probes a token with an authenticated call; AppDriver.call reports a refusal by failing an
     * assertion, which is turned into false.
     */
    private static boolean tokenValid(String token) {
        try {
            AppDriver.call("GET", "user/myInfo", "", token);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        AppDriver.signIn("13800000021", "old12345", 1);
        UserPrefsUtils.clearUserData(app);
        Login_CarActivity login = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        type(login, R.id.et_login_username, "13800000021");
        // The forgot-password screen takes the number typed on login.
        AppDriver.tap(login.findViewById(R.id.tv_forget_password));
        ForgetPwdActivity forget = AppDriver.follow(login);
        assertEquals("13800000021", ((EditText) forget.findViewById(R.id.et_forget_username)).getText().toString());
        // The next step requests the reset code, which lastSmsCode finds under type argument 2.
        AppDriver.tap(forget.findViewById(R.id.tv_netx_step));
        waitForCountdown(forget, R.id.tv_reset_retrieve_code);
        type(forget, R.id.et_reset_verify_code, StubServer.lastSmsCode("13800000021", 2));
        type(forget, R.id.et_reset_pwd, "new12345");
        // A confirmation that differs from the new password is refused with a toast right after
        // the tap.
        type(forget, R.id.et_reset_pwd_confirm, "new54321");
        AppDriver.tap(forget.findViewById(R.id.tv_reset_pwd_submit));
        assertEquals(app.getString(R.string.forget_password_not_match), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_reset_pwd_confirm, "new12345");
        AppDriver.tap(forget.findViewById(R.id.tv_reset_pwd_submit));
        // A successful reset signs the user in and opens the personal home.
        assertTrue(AppDriver.follow(forget) instanceof MaLiCar_PersonalActivity);

        UserPrefsUtils.clearUserData(app);
        Login_CarActivity next = Robolectric.buildActivity(Login_CarActivity.class).setup().get();
        // The old password no longer works, while the new one logs in.
        logIn(next, "13800000021", "old12345");
        AppDriver.waitForToast("手机号或密码错误");
        assertTrue(logIn(next, "13800000021", "new12345") instanceof MaLiCar_PersonalActivity);
    }

    @Test
    public void logOutClearsTheUserAndOpensTheLoginThatLeadsToShipperHome() {
        AppDriver.signIn("13800000031", "abc12345", 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppDriver.tap(settings.findViewById(R.id.tv_login_out));
        // Confirms the logout dialog through its OK button.
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.dialog_ok));
        assertFalse(UserPrefsUtils.isLoggedIn(app));
        // Logout leads to LoginActivity, not Login_CarActivity, and logging in there opens
        // MaLiActivity.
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
        // Expires the token on the stub only; the app still holds oldToken.
        StubServer.expireAccessToken("13800000041");
        AccountBalanceActivity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        final TextView withdrawn = (TextView) balance.findViewById(R.id.tv_balance_withdraw_count);
        // The withdrawn count fills only once the balance call succeeds, which after the expiry
        // needs a refresh and the call made again.
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withdrawn.getText().length() > 0;
            }
        });
        // A different stored token shows the refresh happened.
        assertNotEquals(oldToken, UserPrefsUtils.getCurrentUserPref("accessToken"));
    }

    @Test
    public void refusedRefreshLogsTheUserOut() {
        AppDriver.signIn("13800000051", "abc12345", 1);
        // A refresh token the stub does not know makes the refresh fail.
        UserPrefsUtils.saveUserPref(app, "refreshToken", "unknown");
        StubServer.expireAccessToken("13800000051");
        Activity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        // A failed refresh sends the user to LoginActivity and clears the login.
        assertTrue(AppDriver.follow(balance) instanceof LoginActivity);
        assertFalse(UserPrefsUtils.isLoggedIn(app));
    }

    /**
     * B2 for each presenter that records its calls: a call refused for the expired token is made
     * again, as it was made, once the token is refreshed; its answer reaches the screen and its
     * action takes effect.
     */
    @Test
    public void refusedCallsAreMadeAgainAfterTheRefresh() {
        String owner = "13800000061";
        String driver = "13800000062";
        AppDriver.signIn(owner, "abc12345", 2);
        // Creates a warehouse for deleteWarehouse to remove; its id comes from the create answer.
        final long store = backend("POST", "storage/myStrg", "name=North&address=1 Dock Rd&regionId=101")
                .getAsJsonObject("data").get("id").getAsLong();
        // One proxy serves as the view for every presenter below.
        Object screen = screen();
        final HomePresenter home = new HomePresenter((HomeContract.View2) screen);
        final ProfilePresenter profile = new ProfilePresenter((ProfileContract.View) screen);
        final Map<String, String> order = new HashMap<>();
        order.put("startId", "101");
        order.put("arriveId", "201");
        order.put("weight", "5");
        // Each replayed expires the owner's token first, so every call starts refused and has to
        // be made again after the refresh.
        replayed(owner, "submitOrder", () -> home.submitOrder(order));
        replayed(owner, "loadHotAndHistoryStore", () -> home.loadHotAndHistoryStore(101, 1));
        replayed(owner, "loadStoreList", () -> home.loadStoreList(101, 1));
        replayed(owner, "loadUnitPrice", () -> home.loadUnitPrice(101, 201));
        replayed(owner, "certificate", () -> profile.certificate(2, "http://127.0.0.1/licence.jpg", "Acme Freight"));
        replayed(owner, "deleteWarehouse", () -> profile.deleteWarehouse(store));
        // Exactly one order exists, so submitOrder took effect once and was not doubled by the
        // replay.
        assertEquals(1, backend("GET", "order/myOrder", "").getAsJsonObject("data")
                .getAsJsonObject("page").get("totalResult").getAsInt());
        assertEquals("Acme Freight", backend("GET", "userOwner/auth?authType=2", "").getAsJsonObject("data")
                .get("companyName").getAsString());
        // The one warehouse is gone, so deleteWarehouse took effect.
        assertEquals(0, backend("GET", "storage/myStrgs", "").getAsJsonArray("data").size());

        // Signing the driver in switches the current user prefs, so backend calls below run as the
        // driver.
        final String userId = AppDriver.signIn(driver, "abc12345", 1).getData().getUserId();
        // A completed order from 101 to 201 of weight 5 between owner and driver gives the order
        // calls something to act on.
        final long orderId = StubServer.addCompletedOrder(owner, driver, 101, 201, 5);
        // Two cards: the first is the withdraw target and the second is the one deleteCards
        // removes.
        final long card = backend("POST", "bank/createCard", "bankId=5&cardNo=6222000011117777&userName=Wang Lei&regionId=301")
                .getAsJsonObject("data").get("cardId").getAsLong();
        final long other = backend("POST", "bank/createCard", "bankId=2&cardNo=6222000044448888&userName=Wang Lei&regionId=301")
                .getAsJsonObject("data").get("cardId").getAsLong();
        final HomeCarPresenter dashboard = new HomeCarPresenter((HomeCarContract.View) screen);
        final OrderPresenter orders = new OrderPresenter((OrderView) screen);
        final AccountPresenter account = new AccountPresenter((AccountView) screen);
        final PayPresenter pay = new PayPresenter((PayView) screen);
        pay.initApi(null);
        replayed(driver, "getHomeData", () -> dashboard.getHomeData(false));
        replayed(driver, "searchOrders", () -> orders.searchOrders(userId, "101", "201", 1));
        replayed(driver, "retrieveDataList (loading)", () -> orders.retrieveDataList(orderId, "1"));
        replayed(driver, "retrieveDataList (unloading)", () -> orders.retrieveDataList(orderId, "2"));
        replayed(driver, "retrieveLoadList", () -> orders.retrieveLoadList(orderId, "[\"a.jpg\"]", "[]", "[]", Long.parseLong(userId)));
        replayed(driver, "retrieveUnLoadList", () -> orders.retrieveUnLoadList(orderId, "[\"b.jpg\"]", "[]", Long.parseLong(userId)));
        replayed(driver, "updateCarData", () -> profile.updateCarData(Collections.singletonMap("plateNo", "A12345")));
        replayed(driver, "applyWithdraw", () -> account.applyWithdraw(card, 100, false));
        replayed(driver, "deleteCards", () -> account.deleteCards(true, other));
        replayed(driver, "reportAliResult", () -> pay.reportAliResult("outTradeNo=none", 0, false));
        replayed(driver, "reportWxResult", () -> pay.reportWxResult("orderPayId=0", 0, false));
        // The balance must read 500.00 after one withdraw of 100; a duplicated withdraw would have
        // lowered it further.
        assertEquals("500.00", backend("GET", "balance/info", "").getAsJsonObject("data").get("amount").getAsString());
        // Only the withdraw card remains, so deleteCards removed the other one.
        JsonArray cards = backend("GET", "bank/myBankCard", "").getAsJsonArray("data");
        assertEquals(1, cards.size());
        assertEquals(card, cards.get(0).getAsJsonObject().get("cardId").getAsLong());
    }

    /** The screen side of the presenters' contracts; it keeps every answer handed to it. */
    private Object screen() {
        // The proxy implements six view interfaces, so any of the six presenters can take it as
        // its view.
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{HomeCarContract.View.class,
                HomeContract.View2.class, OrderView.class, ProfileContract.View.class, AccountView.class, PayView.class},
                (proxy, method, args) -> {
                    // equals, hashCode and toString go to the test instance, so the proxy acts as
                    // an ordinary object when presenters compare or print it.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // Only single-argument view calls count as answers, and showError is left out,
                    // so an error report alone does not end the wait in replayed.
                    if (args != null && args.length == 1 && !"showError".equals(method.getName())) {
                        answers.add(args[0]);
                    }
                    return null;
                });
    }

    /** Expires the user's token, makes the call and waits for an answer other than the refusal. */
    private void replayed(String mobile, String call, Runnable makeCall) {
        // Clearing first keeps answers from the previous call from satisfying this wait.
        answers.clear();
        StubServer.expireAccessToken(mobile);
        makeCall.run();
        try {
            // PayData's code is read through its own getter, and every other answer is read as
            // CommData. The wait ends on the first answer whose code is not 993: a PayData with
            // code 0 ends it, while a CommData with 993 is skipped.
            AppDriver.waitFor(() -> answers.stream().anyMatch(a ->
                    (a instanceof PayData ? ((PayData) a).getCode() : ((CommData) a).getCode()) != 993));
        } catch (AssertionError e) {
            // Wraps the timeout with the call's name so a failure says which presenter call was
            // not made again.
            throw new AssertionError(call + " was not made again after the token refresh", e);
        }
    }

    /** One backend call as the signed-in user, with the token the app holds now. */
    private static JsonObject backend(String method, String path, String form) {
        return AppDriver.call(method, path, form, UserPrefsUtils.getCurrentUserPref("accessToken"));
    }

    /**
     * Returns null, without following, for passwords starting with wrong or old, the refused
     * logins these tests use, since no screen starts for them; any other password must lead to a
     * screen.
     */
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
        // Only the button disabling is checked, not the countdown text.
        final View button = activity.findViewById(id);
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !button.isEnabled();
            }
        });
    }

}
