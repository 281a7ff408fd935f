/*
 * Robolectric tests that drive the driver's home screens against a stub backend and check what the
 * user sees and what the app starts. Each test signs in a new driver through `driver()` and, where
 * it needs to, moves that driver's state on the backend with `AppDriver.call`. It then opens the
 * home through the splash screen, acts on views, dialogs or broadcasts, and waits for the
 * dashboard or stored preferences to change. The helpers at the end find fragments, drain started
 * intents, answer permission requests and force reloads. `tearDown` puts the stub server's shared
 * settings back to their defaults, so each test starts from the same backend setup.
 */
package com.ixririo.carclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ixririo.carclient.comm.h5.H5Activity;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.home.MaLiCar_CompanyActivity;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.profile.drivervip.ui.DriverVipActivity;
import com.ixririo.carclient.profile.ui.UploadDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubserver.StubServer;

/** Jobs 8-13 (driver home, PH tab 0) and background jobs B3 (APK download) and B4 (home reload). */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeJobsTest {

    /**
     * The broadcast action the dashboard listens for; sending it makes the home fetch its data
     * again, as the upload screens do.
     */
    private static final String ACTION_UPDATE_HOME_DATA = "com.ixririo.carclient.ACTION_UPDATE_HOME_DATA";
    /**
     * Static, so the count survives JUnit's new test instance per test and each test signs in a
     * driver with a mobile number no earlier test used.
     */
    private static int serial;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Access token of the driver that `driver()` last signed in; the backend calls in `certify()`
     * and `homeData()` act as that driver.
     */
    private String token;

    @Before
    public void setUp() {
        // The return value is not used; the call is made only for its effect, before any test
        // signs in.
        AppDriver.backend();
    }

    @After
    public void tearDown() {
        // Called first, so the defaults below are restored only after it returns.
        AppDriver.settle(200);
        // Restores every stub server setting a test may change: no dispatch target, automatic
        // approval, no newer version (version code 0) and hours of 8:00 to 20:00, which the
        // reconnect test waits for at its start.
        StubServer.setDispatchDriver(null);
        StubServer.setAutoApprove(true);
        StubServer.setLatestVersion(0, null, 0, null, null);
        StubServer.setServiceHours("8:00", "20:00");
    }

    // ---- jobs ----

    /** Job 8: counts, certification row, taking-orders row, banner and orders badge; a count opens its orders tab. */
    @Test
    public void dashboardShowsTheDriversDayAndOpensOrdersFromACount() {
        String mobile = driver();
        certify();
        // Names this driver as the one the stub dispatches new orders to, so the owner's order
        // created below is counted on this driver's dashboard.
        StubServer.setDispatchDriver(mobile);
        // Status 1 is the taking-orders state: the start/stop test reads 1 after starting and 0
        // after stopping.
        AppDriver.call("PUT", "userDriver/updateDriverStatus?driverStatus=1", "", token);
        AppDriver.call("POST", "order/create", "startId=101&arriveId=201&weight=12&cargoCtgryId=1", owner());

        final MaLiCar_PersonalActivity home = openHome();
        final HomeCarFragment dashboard = dashboard(home);
        // The expected count comes from the backend itself, not the UI, so the wait below checks
        // that the dashboard shows what the server holds.
        final String toLoad = String.valueOf(homeData().get("countOrdersDLS").getAsInt());
        AppDriver.waitFor(() -> text(dashboard, R.id.tv_take_num).equals(toLoad));
        // A count of 0 could match a dashboard that never loaded, so the test needs a non-zero
        // figure to prove anything.
        assertFalse("0".equals(toLoad));
        String shown = AppDriver.visibleTexts(dashboard.getView());
        assertTrue(shown, shown.contains("资料已提交") && shown.contains("接单中") && shown.contains("停止接单"));
        assertFalse(home.getBadgeItem().isHidden());

        AppDriver.tap(dashboard.getView().findViewById(R.id.ll_take));
        OrdersFragment orders = fragment(home, OrdersFragment.class);
        assertTrue(orders.isVisible() && dashboard.isHidden());
        // Tapping the count must switch the visible fragment to the orders tab and select its
        // second tab, at index 1.
        assertEquals(1, ((android.support.design.widget.TabLayout) orders.getView().findViewById(R.id.tab_orders))
                .getSelectedTabPosition());
    }

    /** Job 8: a recreated home, as after turning the phone, keeps a single dashboard. */
    @Test
    public void recreatedHomeKeepsOneDashboard() {
        driver();
        org.robolectric.android.controller.ActivityController<MaLiCar_PersonalActivity> screen =
                Robolectric.buildActivity(MaLiCar_PersonalActivity.class).setup();
        // Recreating restores the fragments the manager saved, so a home that adds a new dashboard
        // each time would end up with two.
        screen.recreate();
        int dashboards = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            dashboards += f instanceof HomeCarFragment ? 1 : 0;
        }
        assertEquals(1, dashboards);
    }

    /** Job 9: the news banner opens its page; the VIP banner loads the profile and opens the VIP centre. */
    @Test
    public void bannersOpenTheNewsPageAndTheVipCentre() {
        driver();
        MaLiCar_PersonalActivity home = openHome();
        final HomeCarFragment dashboard = dashboard(home);
        final ViewGroup banner = (ViewGroup) dashboard.getView().findViewById(R.id.banner);
        // The banner fills in only after the home data arrives; one child means its single page is
        // in place.
        AppDriver.waitFor(() -> banner.getChildCount() == 1);

        banner.getChildAt(0).performClick();
        Intent page = started(home);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppDriver.backend().baseUrl() + "h5/news", page.getStringExtra("h5Url"));
        assertEquals(Constants.H5Page.H5_HOME_MSG, page.getSerializableExtra("h5_id"));
        H5Activity news = AppDriver.launch(page);
        assertEquals(AppDriver.backend().baseUrl() + "h5/news",
                shadowOf((android.webkit.WebView) news.findViewById(R.id.webview_h5_view)).getLastLoadedUrl());

        // Moving the main looper clock on three seconds is what makes the same first child lead to
        // the VIP centre on the second click rather than to the news page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        banner.getChildAt(0).performClick();
        DriverVipActivity vip = AppDriver.follow(home);
        // The default of true means this passes only if the extra was set, and set to false.
        assertFalse(vip.getIntent().getBooleanExtra("is_serviceing", true));
        // The profile loaded on the way to the VIP centre leaves its non-VIP page address in the
        // user preferences.
        assertEquals(AppDriver.backend().baseUrl() + "h5/novip", UserPrefsUtils.getUserPref(app, "noVipUrl"));
    }

    /** Job 10: a certified driver starts taking orders (and gets the waiting one), then stops. */
    @Test
    public void certifiedDriverStartsAndStopsTakingOrders() {
        String mobile = driver();
        certify();
        StubServer.setDispatchDriver(mobile);
        MaLiCar_PersonalActivity home = openHome();
        final HomeCarFragment dashboard = dashboard(home);
        // Waiting for the submitted-data state first means the dashboard already treats this
        // driver as certified before the owner's order exists.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(dashboard.getView()).contains("资料已提交"));
        AppDriver.call("POST", "order/create", "startId=101&arriveId=201&weight=12&cargoCtgryId=1", owner());

        AppDriver.tap(dashboard.getView().findViewById(R.id.tv_switch_check));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(confirm.getWindow().getDecorView()).contains("开启接单后才能接收新的订单"));
        // The confirmation dialogs do not all use one layout: the start dialog's button is
        // `btn_custom_dialog_positive`, the stop dialog's is `tv_custom_dialog_positive`.
        confirm.findViewById(R.id.btn_custom_dialog_positive).performClick();
        AppDriver.waitFor(() -> text(dashboard, R.id.tv_switch_check).equals("停止接单"));
        // Checks the backend, not just the label: starting must have reached the server as status
        // 1.
        assertEquals(1, homeData().get("driverStatus").getAsInt());
        assertTrue(text(dashboard, R.id.tv_switch_title).equals("接单中") && !text(dashboard, R.id.tv_take_num).equals("0"));

        AppDriver.tap(dashboard.getView().findViewById(R.id.tv_switch_check));
        Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(stop.getWindow().getDecorView()).contains("停止接单后将不再收到新订单"));
        stop.findViewById(R.id.tv_custom_dialog_positive).performClick();
        AppDriver.waitFor(() -> text(dashboard, R.id.tv_switch_check).equals("开启接单"));
        assertEquals(0, homeData().get("driverStatus").getAsInt());
    }

    /** Job 11: with location services off the home asks once a day and leads to the location settings. */
    @Test
    public void locationOffPromptsOnceADayAndOpensLocationSettings() {
        driver();
        locationService(false);
        // `setup()` runs create, start and resume, so the location prompt is already open when it
        // returns.
        org.robolectric.android.controller.ActivityController<MaLiCar_PersonalActivity> screen =
                Robolectric.buildActivity(MaLiCar_PersonalActivity.class).setup();
        MaLiCar_PersonalActivity home = screen.get();
        HomeCarFragment dashboard = dashboard(home);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(prompt.getWindow().getDecorView()).contains("定位服务未开启"));
        prompt.findViewById(R.id.tv_custom_dialog_positive).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(home).getAction());
        assertEquals("开启定位", text(dashboard, R.id.tv_location_title));

        // Back from settings with location still off: no second prompt today.
        screen.pause().stop().restart().start().resume();
        // The same dialog object still being the latest means going through the lifecycle again
        // opened no second prompt.
        assertTrue(ShadowDialog.getLatestDialog() == prompt);

        // The row offers the settings again.
        AppDriver.tap(dashboard.getView().findViewById(R.id.ll_home_location));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(home).getAction());
        // Back with the service on: the home asks for the location permission; once granted the row is ready.
        locationService(true);
        // Coming back with the service on does not yet change the row; the home must first ask for
        // and get the location permission.
        screen.pause().stop().restart().start().resume();
        assertEquals("开启定位", text(dashboard, R.id.tv_location_title));
        // The coarse location permission must be the first name in the request the home opened.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, answerPermissions(home, true)[0]);
        // Going through pause and resume again makes the home read the now-granted permission and
        // update the row.
        screen.pause().resume();
        assertEquals("定位已开启", text(dashboard, R.id.tv_location_title));
    }

    /** Job 12 and B3: a newer version is offered, downloaded through the DownloadManager, then installed. */
    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() {
        driver();
        String apkUrl = AppDriver.backend().baseUrl() + "files/carclient-1.1.apk";
        // Arguments, as the tests use them: version code 2 and name 1.1, 0 for an optional update
        // (the forced test passes 1), the notes the dialog shows, and the APK address.
        StubServer.setLatestVersion(2, "1.1", 0, "Faster order list", apkUrl);
        MaLiCar_PersonalActivity home = openHome();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Faster order list"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
        assertEquals("已开始下载，请稍候", ShadowToast.getTextOfLatestToast());

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The app stores the id the DownloadManager returned under this user preference, which is
        // how the test finds its request.
        long id = Long.parseLong(UserPrefsUtils.getUserPref(app, "updateDownId"));
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(apkUrl, shadowOf(request).getUri().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());

        // The system finishes the download and announces it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The app's completion receiver matches the finished download by this id, so the id must
        // be the stored one.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The receiver runs only when the main looper is drained; only then has the install intent
        // been started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = started(app);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data is an address for the download that ends in its id, so id 5 would give
        // an address ending in /5.
        assertTrue(install.getData().toString().endsWith("/" + id));
    }

    /** Job 13: inside service hours the hotline asks for CALL_PHONE and calls the number the home gave. */
    @Test
    public void hotlineCallsCustomerServiceWithinServiceHours() {
        driver();
        // A window from 0:00 to 23:59 keeps the call inside service hours at any time the test
        // runs except the last minute of the day.
        StubServer.setServiceHours("0:00", "23:59");
        MaLiCar_PersonalActivity home = openHome();
        // The home stores the hours from its answer in preferences; the hotline reads them, so the
        // click must wait for them.
        AppDriver.waitFor(() -> "0:00".equals(PreferenceUtils.getString2(app, "startServerTime")));
        // Denies the request the home opened at start, so the next request found is the one the
        // hotline click opens.
        answerPermissions(home, false);
        View hotline = openProfile(home);

        hotline.performClick();
        // Granting here also records the permission on the application, so the hotline sees it
        // granted once the result arrives.
        assertEquals(Manifest.permission.CALL_PHONE, answerPermissions(home, true)[0]);
        Intent call = started(app);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }

    /** B4: the upload screens' broadcast makes the dashboard reload what the backend now holds. */
    @Test
    public void homeDataBroadcastReloadsTheDashboard() {
        driver();
        MaLiCar_PersonalActivity home = openHome();
        final HomeCarFragment dashboard = dashboard(home);
        AppDriver.waitFor(() -> text(dashboard, R.id.tv_data_title).equals("完善资料"));
        certify();
        app.sendBroadcast(new Intent(ACTION_UPDATE_HOME_DATA));
        AppDriver.waitFor(() -> text(dashboard, R.id.tv_data_title).equals("资料已提交"));
    }

    // ---- rules ----

    /** authStep gate of job 10 and the data row: 0-2 lead to the missing upload, 3 only informs, a stale step 4 gets the server's refusal. */
    @Test
    public void takingOrdersIsGatedByTheCertificationStep() {
        driver();
        MaLiCar_PersonalActivity home = openHome();
        final HomeCarFragment dashboard = dashboard(home);
        AppDriver.waitFor(() -> text(dashboard, R.id.tv_data_title).equals("完善资料"));
        // With no identity and no vehicle, both the switch and the data row open the upload screen
        // for every item.
        assertEquals("uploadTypeAll", switchLeadsToUpload(home, dashboard));
        AppDriver.tap(dashboard.getView().findViewById(R.id.ll_data));
        assertEquals("uploadTypeAll", started(home).getStringExtra("uploadType"));

        AppDriver.call("POST", "userDriver/driverAuth", "realName=Wang%20Fang&idCardNo=110101199001011234", token);
        reload(dashboard);
        // With identity sent but no vehicle, only the vehicle upload is asked for.
        assertEquals("uploadTypeCar", switchLeadsToUpload(home, dashboard));

        // Without automatic approval the vehicle stays under review, the state in which the
        // dashboard only informs.
        StubServer.setAutoApprove(false);
        AppDriver.call("POST", "vehicle/vehicleAuth", "plateNo=HOME" + serial + "&length=9.6&vehicleType=1", token);
        reload(dashboard);
        // Under review the data row is disabled, so it cannot open the upload screen.
        assertFalse(dashboard.getView().findViewById(R.id.ll_data).isEnabled());
        AppDriver.tap(dashboard.getView().findViewById(R.id.tv_switch_check));
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(review.getWindow().getDecorView()).contains("您的资料正在审核中"));
        review.findViewById(R.id.btn_custom_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent after = started(home);
        // Null is allowed: the review dialog may start nothing at all; it just must not open the
        // upload screen.
        assertTrue(after == null || !UploadDataActivity.class.getName().equals(after.getComponent().getClassName()));
        assertEquals(0, homeData().get("driverStatus").getAsInt());

        // Approved, then the vehicle is removed elsewhere while the screen still shows step 4.
        StubServer.approveDriver(mobileOf(serial));
        // After approval the dashboard reloads into the certified state, which the deletion below
        // then makes stale.
        reload(dashboard);
        long vehicleId = AppDriver.call("GET", "vehicle/vehicleInfo", "", token).getAsJsonObject("data").get("vehicleId").getAsLong();
        // Deleting the vehicle on the backend leaves the screen showing the certified state; only
        // the server knows the driver is no longer certified.
        AppDriver.call("DELETE", "vehicle/delete/" + vehicleId + "?plateNo=HOME" + serial, "", token);
        AppDriver.tap(dashboard.getView().findViewById(R.id.tv_switch_check));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
        // The server's refusal shows as this toast, and the title below must stay unchanged.
        AppDriver.waitFor(() -> "请先完成认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未开启接单", text(dashboard, R.id.tv_switch_title));
    }

    /** Job 12's rules: an optional update is offered once a day; a forced one every time and cannot be dismissed. */
    @Test
    public void optionalUpdateOnceADayForcedUpdateAlways() {
        driver();
        StubServer.setLatestVersion(2, "1.1", 0, "Optional fixes", "http://127.0.0.1/none.apk");
        openHome();
        AppDriver.waitFor(() -> updateDialogShowing("Optional fixes"));
        Dialog optional = ShadowDialog.getLatestDialog();
        optional.findViewById(R.id.iv_custom_dialog_negative).performClick();
        assertFalse(optional.isShowing());

        // Opened again the same day: the version answer arrives (the home logs it) but no dialog shows.
        final int answers = ShadowLog.getLogsForTag("MaliAct---").size();
        Robolectric.buildActivity(MaLiCar_PersonalActivity.class).setup();
        AppDriver.waitFor(() -> ShadowLog.getLogsForTag("MaliAct---").size() > answers);
        // Either no new dialog opened, or any newer one is already closed; the optional update
        // must not show twice on one day.
        assertTrue(ShadowDialog.getLatestDialog() == optional || !ShadowDialog.getLatestDialog().isShowing());

        StubServer.setLatestVersion(3, "2.0", 1, "Required update", "http://127.0.0.1/none.apk");
        // Version code 3 with a forced flag of 1 must show even though an optional update was
        // dismissed earlier today.
        Robolectric.buildActivity(MaLiCar_PersonalActivity.class).setup().get();
        AppDriver.waitFor(() -> updateDialogShowing("Required update"));
        Dialog forced = ShadowDialog.getLatestDialog();
        // Neither back nor the close icon may dismiss a forced update.
        forced.onBackPressed();
        forced.findViewById(R.id.iv_custom_dialog_negative).performClick();
        assertTrue(forced.isShowing());

        // The personal home's download takes the shadow's first number, 0, which the screens read as none.
        forced.findViewById(R.id.btn_custom_dialog_positive).performClick();
        // On the company home, a forced update whose download was removed starts it again.
        Robolectric.buildActivity(MaLiCar_CompanyActivity.class).setup();
        // The company home opens its own dialog, so the wait must skip the personal home's dialog,
        // which may still be showing.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != forced && updateDialogShowing("Required update"));
        Dialog company = ShadowDialog.getLatestDialog();
        company.findViewById(R.id.btn_custom_dialog_positive).performClick();
        // The id stored by the first press is read before the download is removed behind the app's
        // back.
        long removed = Long.parseLong(UserPrefsUtils.getUserPref(app, "updateDownId"));
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).remove(removed);
        company.findViewById(R.id.btn_custom_dialog_positive).performClick();
        // A second press on a forced update whose download is gone must enqueue a new one, which
        // stores a different id.
        assertNotEquals(removed, Long.parseLong(UserPrefsUtils.getUserPref(app, "updateDownId")));
    }

    /** Job 13's rules: outside service hours only the hours are shown; without a ready SIM no call is placed. */
    @Test
    public void hotlineRespectsServiceHoursAndPhoneState() {
        driver();
        // Half an hour on the other side of the clock from now.
        boolean morning = Integer.parseInt(new SimpleDateFormat("H").format(new Date())) < 12;
        // The window is half an hour on the far side of the day from now: at 9:00 it is 23:00 to
        // 23:30; at 15:00 it is 0:00 to 0:30.
        String start = morning ? "23:00" : "0:00";
        String end = morning ? "23:30" : "0:30";
        StubServer.setServiceHours(start, end);
        MaLiCar_PersonalActivity home = openHome();
        HomeCarFragment dashboard = dashboard(home);
        AppDriver.waitFor(() -> start.equals(PreferenceUtils.getString2(app, "startServerTime")));
        View hotline = openProfile(home);
        hotline.performClick();
        // Outside the hours the click only shows this message with the stored start and end.
        assertEquals("客服工作时间为 " + start + " - " + end + "，请在工作时间内联系", ShadowToast.getTextOfLatestToast());
        assertFalse(java.util.Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));

        StubServer.setServiceHours("0:00", "23:59");
        reload(dashboard);
        // With the permission already granted no request dialog comes up, so the SIM state alone
        // decides whether a call is placed.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        hotline.performClick();
        assertEquals("无法拨打电话，请检查设备的通话功能", ShadowToast.getTextOfLatestToast());
        Intent after = started(app);
        // Null is allowed: nothing may have started at all; the rule is only that no call intent
        // was started.
        assertTrue(after == null || !Intent.ACTION_CALL.equals(after.getAction()));
    }

    /** When the connection comes back the home reloads its answer, and the hotline keeps to the hours it now gives. */
    @Test
    public void reconnectGivesTheHotlineTheNewServiceHours() {
        driver();
        MaLiCar_PersonalActivity home = openHome();
        AppDriver.waitFor(() -> "8:00".equals(PreferenceUtils.getString2(app, "startServerTime")));
        // Half an hour on the other side of the clock from now.
        boolean morning = Integer.parseInt(new SimpleDateFormat("H").format(new Date())) < 12;
        // Same half-hour window away from the current hour as in the hours test.
        String start = morning ? "23:00" : "0:00";
        String end = morning ? "23:30" : "0:30";
        StubServer.setServiceHours(start, end);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Dropping the active network and then restoring it, each followed by the connectivity
        // broadcast, makes the home see the connection come back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // The drop must be handled before the network is restored; otherwise the receiver could
        // see only the restored state.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // The start time changing from 8:00 shows that the home fetched its data again after
        // reconnecting.
        AppDriver.waitFor(() -> start.equals(PreferenceUtils.getString2(app, "startServerTime")));
        assertEquals(end, PreferenceUtils.getString2(app, "endServerTime"));
        View hotline = openProfile(home);
        hotline.performClick();
        assertEquals("客服工作时间为 " + start + " - " + end + "，请在工作时间内联系", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static String mobileOf(int n) {
        // Pads n to four digits after a fixed prefix: n = 7 gives prefix plus 0007; n of 10000 or
        // more gives a longer number.
        return String.format("1370000%04d", n);
    }

    /** A new personal driver signed in on this device. */
    private String driver() {
        // The first call seeds from the clock, into 1 to 4000; later calls count up from there, so
        // drivers in one run get different numbers.
        serial = serial == 0 ? (int) (System.nanoTime() / 1000 % 4000) + 1 : serial + 1;
        // Signs in with a fixed password; the last argument is passed as is to `AppDriver.signIn`.
        token = AppDriver.signIn(mobileOf(serial), "abc12345", 1).getData().getAccessToken();
        return mobileOf(serial);
    }

    /** The signed-in driver sends identity and vehicle; the backend approves them. */
    private void certify() {
        AppDriver.call("POST", "userDriver/driverAuth", "realName=Wang%20Fang&idCardNo=110101199001011234", token);
        AppDriver.call("POST", "vehicle/vehicleAuth", "plateNo=HOME" + serial + "&length=9.6&vehicleType=1", token);
    }

    /** Another user of the backend who places orders; returns their access token. */
    private String owner() {
        // Adding 5000 puts owners at 5001 or more, above every driver serial while the count stays
        // under 5001, so an owner never reuses a driver's number.
        String mobile = mobileOf(serial + 5000);
        AppDriver.call("POST", "sms/validCode", "mobile=" + mobile + "&type=1", null);
        // Registration uses the SMS code the stub recorded for the request just above, so the code
        // request must come first.
        return AppDriver.call("POST", "user/register", "mobile=" + mobile + "&password=x&smsCode="
                + StubServer.lastSmsCode(mobile, 1) + "&driverType=2", null)
                .getAsJsonObject("data").get("accessToken").getAsString();
    }

    private JsonObject homeData() {
        // Reads the backend's view of the driver's home directly, as a check independent of what
        // the UI shows.
        return AppDriver.call("GET", "home/driverHomeInfo", "", token).getAsJsonObject("data");
    }

    private MaLiCar_PersonalActivity openHome() {
        // Granted before the splash starts, so the app already holds it when it checks.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        // Moves the splash on by hand; `AppDriver.follow` then starts the activity the splash
        // launched and returns it.
        splash.navigateNext();
        return AppDriver.follow(splash);
    }

    private static HomeCarFragment dashboard(MaLiCar_PersonalActivity home) {
        return fragment(home, HomeCarFragment.class);
    }

    private static <T extends Fragment> T fragment(MaLiCar_PersonalActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // Returns the first fragment of the type in manager order; a test that adds two
                // copies would see only the first.
                return type.cast(f);
            }
        }
        // Thrown as an assertion so a missing fragment fails the test with the type's name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps "my profile" in the bottom bar and returns the hotline row once the tab shows. */
    private static View openProfile(MaLiCar_PersonalActivity home) {
        ViewGroup items = (ViewGroup) home.findViewById(R.id.bottom_navigation_bar)
                .findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        // Index 2 of the bottom bar's item container is the profile tab.
        items.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment profile = fragment(home, ProfilesFragmentDynamic.class);
        final android.support.v7.widget.RecyclerView menu =
                (android.support.v7.widget.RecyclerView) profile.getView().findViewById(R.id.rc_dynamic_menu);
        // The hotline is the menu's footer: scroll down to it.
        AppDriver.waitFor(() -> {
            // The scroll and the idle are redone on each try, because the footer row exists only
            // once the list has laid out its last item.
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            View hotline = menu.findViewById(R.id.tv_service_hotline);
            return hotline != null && hotline.isShown();
        });
        // Looked up again after the wait, since the lambda cannot hand the view it found back to
        // the caller.
        return menu.findViewById(R.id.tv_service_hotline);
    }

    /** The next activity the app started, past the system's permission requests (answered by the tests). */
    private static Intent started(Context from) {
        Intent next;
        do {
            // An application and an activity each keep their own record of started intents, so the
            // caller must pass the context that started it.
            next = from instanceof Application ? shadowOf((Application) from).getNextStartedActivity()
                    : shadowOf((android.app.Activity) from).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** The user answers the system's permission dialog that the app opened last; returns what was asked. */
    private String[] answerPermissions(android.app.Activity home, boolean grant) {
        Intent request;
        do {
            request = shadowOf(home).getNextStartedActivity();
            // Fails at once when no request is pending, rather than looping on null.
            assertTrue("no permission request", request != null);
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every requested name gets the same answer; a mixed grant is not modeled.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting on the application as well makes later permission checks by the app see the
            // grant, not just the result callback.
            shadowOf(app).grantPermissions(names);
        }
        // The answer is delivered as the result of the request intent, with the names and results
        // in the platform's extra keys.
        shadowOf(home).receiveResult(request, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // The app handles the result on the main looper; draining it lets that handling run before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    private static String text(HomeCarFragment dashboard, int id) {
        // The id must name a `TextView` in the dashboard, or the cast fails.
        return ((android.widget.TextView) dashboard.getView().findViewById(id)).getText().toString();
    }

    /** Taps the switch, answers the certify dialog and returns the upload type the opened screen gets. */
    private static String switchLeadsToUpload(MaLiCar_PersonalActivity home, HomeCarFragment dashboard) {
        AppDriver.tap(dashboard.getView().findViewById(R.id.tv_switch_check));
        Dialog remind = ShadowDialog.getLatestDialog();
        // This reminder shows only while certification is incomplete; the rules test uses it at
        // steps 0 to 2.
        assertTrue(AppDriver.visibleTexts(remind.getWindow().getDecorView()).contains("请先完善您的司机资料"));
        remind.findViewById(R.id.btn_custom_dialog_positive).performClick();
        Intent upload = started(home);
        assertEquals(UploadDataActivity.class.getName(), upload.getComponent().getClassName());
        return upload.getStringExtra("uploadType");
    }

    /** Sends the home-data broadcast (as the upload screens do) and waits for the dashboard to show the new answer. */
    private void reload(final HomeCarFragment dashboard) {
        final android.widget.TextView count = (android.widget.TextView) dashboard.getView().findViewById(R.id.tv_take_num);
        // Clearing the count first means the wait ends only when the reload writes a value, even
        // if the new count equals the old one.
        count.setText("");
        app.sendBroadcast(new Intent(ACTION_UPDATE_HOME_DATA));
        AppDriver.waitFor(() -> count.getText().length() > 0);
    }

    private static boolean updateDialogShowing(String content) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null-safe because no dialog may have shown yet while a wait is polling.
        return d != null && d.isShowing() && AppDriver.visibleTexts(d.getWindow().getDecorView()).contains(content);
    }

    private void locationService(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Sets only the location-enabled state the app checks; the location permission is granted
        // separately.
        shadowOf(lm).setLocationEnabled(on);
    }
}
