/*
 * Robolectric tests that drive the profile tab, the settings screens and their web pages against a
 * stub backend, checking both what the screens show and what the backend accepts afterwards. Each
 * test signs in its own mobile number through AppDriver, and most then certify it with
 * signInCertified (driver details plus one vehicle). They open the profile tab with openProfileTab
 * and move between screens with AppDriver.tap and AppDriver.follow. Text is found with
 * waitForText, which forces a layout before each look. Rows are pressed with click, which climbs
 * from the matching text to a clickable ancestor.
 */
package com.ixririo.carclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixririo.carclient.comm.h5.H5Activity;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.home.DriverActivity;
import com.ixririo.carclient.home.MaLiCar_CompanyActivity;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.homepage.ui.AgreementActivity;
import com.ixririo.carclient.homepage.ui.TermsActivity;
import com.ixririo.carclient.login.model.LoginData;
import com.ixririo.carclient.profile.settings.AboutActivity;
import com.ixririo.carclient.profile.settings.SettingsActivity;
import com.ixririo.carclient.profile.settings.UpdatePhoneActivity;
import com.ixririo.carclient.profile.settings.UpdatePwdActivity;
import com.ixririo.carclient.profile.ui.RedPackActivity;
import com.ixririo.carclient.profile.ui.UploadDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Stub backend returned by AppDriver.backend() before each test; its baseUrl() is the prefix
     * of the expected page and image URLs asserted below.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.backend();
    }

    @After
    public void tearDown() {
        // Gives background work a 200 ms settle after each test, so calls a test started can
        // finish before the next test begins.
        AppDriver.settle(200);
    }

    // ---- jobs ----

    /** Job 29: the profile tab shows the certified driver and the rows the server's menu names. */
    @Test
    public void profileTabShowsDriverAndServerMenu() {
        // Driver type 1 leads to the personal home; companyDriverOpensDriverCard passes 2 and uses
        // the company screen instead.
        signInCertified("13400000001", 1, "Li Wei", "京A12345");
        MaLiCar_PersonalActivity home = openProfileTab();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rc_dynamic_menu);
        // The name appearing means the profile answer has been bound into the list; the menu rows
        // need a second wait.
        waitForText(list, "Li Wei");
        // the menu comes in its own request
        waitForText(list, "设置");
        String texts = AppDriver.visibleTexts(list);
        assertTrue(texts.contains("京A12345"));
        // visibleTexts joins texts with newlines, so this one contains-check proves both which
        // menu rows appear and their order.
        assertTrue(texts.contains("司机资料\n车辆资料\n超级司机\n我的红包\n设置\n"));
        // With driver data and a vehicle sent, the upload prompt stays hidden;
        // profileGatesFollowCertificationStep covers the case where it shows.
        assertFalse(home.findViewById(R.id.tv_profile_upload).isShown());
        // The VIP page address from the profile answer is kept in user prefs under vipH5Url.
        assertEquals(server.baseUrl() + "h5/vip", UserPrefsUtils.getUserPref(home, "vipH5Url"));
        // Tapping the avatar opens a popup window on the application rather than starting an
        // activity.
        AppDriver.tap(home.findViewById(R.id.iv_profile_avatar));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Job 31: the red-packet row opens the server's red-packet page; its button shows the tip dialog. */
    @Test
    public void redPacketRowOpensRedPacketPage() {
        signInCertified("13400000002", 1, "Wang Fang", "京B23456");
        MaLiCar_PersonalActivity home = openProfileTab();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rc_dynamic_menu);
        waitForText(list, "我的红包");
        // The row acts once the profile (with its red-packet page) has loaded.
        waitForText(home.findViewById(android.R.id.content), "Wang Fang");
        click(list, "我的红包");
        // follow returns the activity the tap started, here the shared H5 page activity.
        H5Activity page = AppDriver.follow(home);
        WebView web = (WebView) page.findViewById(R.id.webview_h5_view);
        // The stub serves the red-packet page named in the profile answer as h5/10.
        assertEquals(server.baseUrl() + "h5/10", shadowOf(web).getLastLoadedUrl());
        // Calls the page control getPageTitle on the web view, as the loaded page would, so the
        // title bar text can then be compared.
        AppDriver.usePageControl(web, "getPageTitle", "");
        assertEquals(page.getString(R.string.profiles_red_packet_title), title(page));
        // Reset first, so getLatestDialog can only return a dialog opened by the following control
        // call and not one left from earlier.
        ShadowDialog.reset();
        AppDriver.usePageControl(web, "redPacketClick", "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // RedPackActivity is launched directly with the same url extra, to check that its own web
        // view answers the same control with the tip dialog.
        RedPackActivity alternative = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), RedPackActivity.class)
                .putExtra("url", server.baseUrl() + "h5/10"));
        web = (WebView) alternative.findViewById(R.id.webview_redpack_h5_view);
        assertEquals(server.baseUrl() + "h5/10", shadowOf(web).getLastLoadedUrl());
        ShadowDialog.reset();
        AppDriver.usePageControl(web, "redPacketClick", "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 32: a company driver's orders screen leads back to the driver card. */
    @Test
    public void companyDriverOpensDriverCard() {
        // Driver type 2 signs in as a company driver, whose home is MaLiCar_CompanyActivity.
        signInCertified("13400000003", 2, "Zhao Lei", "京C34567");
        MaLiCar_CompanyActivity company = AppDriver.launch(
                new Intent(RuntimeEnvironment.getApplication(), MaLiCar_CompanyActivity.class));
        AppDriver.waitFor(() -> company.findViewById(R.id.tv_go_back) != null);
        AppDriver.tap(company.findViewById(R.id.tv_go_back));
        // The card reached through the go-back view must load the same name and plate that
        // signInCertified sent.
        DriverActivity card = AppDriver.follow(company);
        View root = card.findViewById(android.R.id.content);
        waitForText(root, "Zhao Lei");
        assertTrue(AppDriver.visibleTexts(root).contains("京C34567"));
    }

    /** Job 33: settings → change phone with the SMS code sent to the new number. */
    @Test
    public void changePhoneWithSmsCode() {
        signInCertified("13400000004", 1, "Sun Mei", "京D45678");
        SettingsActivity settings = openSettings();
        AppDriver.tap(settings.findViewById(R.id.tv_modify_phone));
        UpdatePhoneActivity phone = AppDriver.follow(settings);
        ((EditText) phone.findViewById(R.id.et_new_phone_no)).setText("13400000014");
        // Asks for a code for the new number; lastSmsCode is then queried with the type argument 3
        // that this screen's request is recorded under.
        AppDriver.tap(phone.findViewById(R.id.tv_update_retrieve_code));
        // Polls until the stub holds a code, which can only happen after the app's request reaches
        // it.
        AppDriver.waitFor(() -> StubServer.lastSmsCode("13400000014", 3) != null);
        ((EditText) phone.findViewById(R.id.et_update_verify_code)).setText(StubServer.lastSmsCode("13400000014", 3));
        AppDriver.tap(phone.findViewById(R.id.tv_update_phone_no));
        // The screen finishing is the sign of success; the toast and stored mobile are checked
        // only after it.
        AppDriver.waitFor(phone::isFinishing);
        assertEquals(phone.getString(R.string.update_phone_no_success), ShadowToast.getTextOfLatestToast());
        assertEquals("13400000014", UserPrefsUtils.getUserPref(phone, "mobile"));
        // The new number logs in with the unchanged password and gets code 0, as every successful
        // call in these tests does.
        assertEquals(0, login("13400000014", "abc12345").getCode());
    }

    /** Job 34: settings → change password: the new one logs in, the old one no longer does. */
    @Test
    public void changePassword() {
        signInCertified("13400000005", 1, "Zhou Jie", "京E56789");
        SettingsActivity settings = openSettings();
        AppDriver.tap(settings.findViewById(R.id.tv_modify_password));
        UpdatePwdActivity pwd = AppDriver.follow(settings);
        ((EditText) pwd.findViewById(R.id.et_update_old_pwd)).setText("abc12345");
        ((EditText) pwd.findViewById(R.id.et_update_new_pwd)).setText("xyz67890");
        ((EditText) pwd.findViewById(R.id.et_update_confirm_new_pwd)).setText("xyz67890");
        AppDriver.tap(pwd.findViewById(R.id.tv_update_pwd));
        AppDriver.waitFor(pwd::isFinishing);
        // The new password logs in with code 0, and the old one gets some non-zero code.
        assertEquals(0, login("13400000005", "xyz67890").getCode());
        assertTrue(login("13400000005", "abc12345").getCode() != 0);
    }

    /** Job 35: settings' legal and info rows load the pages sys/getH5Url names, titled as the row. */
    @Test
    public void settingsOpenLegalPages() throws Exception {
        signInCertified("13400000006", 1, "Wu Hao", "京F67890");
        SettingsActivity settings = openSettings();
        // Each pair holds a settings row view id and the h5 page number the stub serves for it;
        // for the first pair, tapping the privacy row must load baseUrl + "h5/15".
        int[][] rows = {{R.id.tv_privacy_policy, 15}, {R.id.tv_about_us, 2}, {R.id.tv_user_aggreement, 3}};
        for (int[] row : rows) {
            AppDriver.tap(settings.findViewById(row[0]));
            H5Activity page = AppDriver.follow(settings);
            final WebView web = (WebView) page.findViewById(R.id.webview_h5_view);
            // The web view loads asynchronously, so the wait lasts until it reports any URL before
            // the exact one is compared.
            AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertEquals(server.baseUrl() + "h5/" + row[1], shadowOf(web).getLastLoadedUrl());
            AppDriver.usePageControl(web, "getPageTitle", "");
            String link = ((TextView) settings.findViewById(row[0])).getText().toString();
            // The title must be non-empty and appear inside the row's text, so a row label with
            // extra characters around the page title still matches.
            assertTrue(link + " opened " + title(page), !title(page).isEmpty() && link.contains(title(page)));
        }
        // Pages nothing starts, as the system would start them.
        AboutActivity about = AppDriver.launch(new Intent(settings, AboutActivity.class));
        // AboutActivity loads a fixed html path instead of a page looked up through sys/getH5Url.
        assertEquals(server.baseUrl() + "html/seting/about.html",
                shadowOf((WebView) about.findViewById(R.id.webview_vouchers)).getLastLoadedUrl());
        // It answers the about-us page that sys/getH5Url names (type 2).
        assertEquals(AppDriver.fetch(server.baseUrl() + "h5/2"), AppDriver.fetch(server.baseUrl() + "html/seting/about.html"));
        // AgreementActivity takes its page from the h5_id extra; with H5_AGREEMENT the stub serves
        // h5/5.
        final AgreementActivity agreement = AppDriver.launch(new Intent(settings, AgreementActivity.class)
                .putExtra("h5_id", Constants.H5Page.H5_AGREEMENT));
        final WebView web = (WebView) agreement.findViewById(R.id.webview_h5_view);
        AppDriver.waitFor(() -> (server.baseUrl() + "h5/5").equals(shadowOf(web).getLastLoadedUrl()));
        // the page that the 《三方协议》 links open is titled so
        AppDriver.usePageControl(web, "getPageTitle", "");
        // The resource string wraps the title in 《 and 》, so the page title is wrapped the same
        // way before comparing.
        assertEquals(agreement.getString(R.string.tripartite_agreement), "《" + title(agreement) + "》");
        // TermsActivity only has to launch; nothing on it is checked.
        assertNotNull(AppDriver.launch(new Intent(settings, TermsActivity.class)));
    }

    // ---- rules the jobs rest on ----

    /** authStep and authStatus decide what the profile's button and rows open. */
    @Test
    public void profileGatesFollowCertificationStep() {
        // Signs in without signInCertified: only name and id number are sent below, with null
        // images and no vehicle, leaving certification part-way.
        AppDriver.signIn("13400000007", "abc12345", 1);
        long userId = Long.parseLong(UserPrefsUtils.getUserPref(RuntimeEnvironment.getApplication(), "userId"));
        assertEquals(0, ApiClient.getInstance().updateCarInfo(userId, null, "Qian Yu", "110101199001011234", null)
                .toBlocking().first().getCode());
        MaLiCar_PersonalActivity home = openProfileTab();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rc_dynamic_menu);
        waitForText(list, "Qian Yu");
        // the menu comes in its own request
        waitForText(list, "设置");
        View upload = home.findViewById(R.id.tv_profile_upload);
        // With no vehicle yet, the upload prompt shows and leads to the car upload step.
        assertTrue(upload.isShown());
        AppDriver.tap(upload);
        assertEquals("uploadTypeCar", uploadTypeStarted(home));
        click(list, "司机资料");
        // The driver row opens the step for finished driver data, since name and id number were
        // sent, while the vehicle row still asks for the car step.
        assertEquals("uploadTypeDeriverOK", uploadTypeStarted(home));
        click(list, "车辆资料");
        assertEquals("uploadTypeCar", uploadTypeStarted(home));
        ShadowDialog.reset();
        // For this part-certified driver the account row shows a dialog; the null next-started
        // activity proves no screen was launched.
        AppDriver.tap(home.findViewById(R.id.rl_profile_account));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Change password: the form's checks, and a wrong old password the server refuses. */
    @Test
    public void changePasswordChecksAndRefusals() {
        AppDriver.signIn("13400000008", "abc12345", 1);
        // Launched directly rather than through settings, since only the form's behaviour is
        // checked.
        final UpdatePwdActivity pwd = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class));
        // submitPassword reads the toast right after the tap, so these four checks must all answer
        // at once: empty old password, too-short new one, new equal to old, and mismatched
        // confirmation.
        assertEquals(pwd.getString(R.string.oldpassword_not_null), submitPassword(pwd, "", "xyz67890", "xyz67890"));
        assertEquals(pwd.getString(R.string.password_minLength_not6), submitPassword(pwd, "abc12345", "xyz6", "xyz6"));
        assertEquals(pwd.getString(R.string.old_new_password_not_equals), submitPassword(pwd, "abc12345", "abc12345", "abc12345"));
        assertEquals(pwd.getString(R.string.two_password_not_match), submitPassword(pwd, "abc12345", "xyz67890", "xyz67891"));
        // A well-formed change with the wrong old password goes to the backend; its refusal
        // arrives later, so the toast is waited for instead of read at once.
        submitPassword(pwd, "wrong123", "xyz67890", "xyz67890");
        AppDriver.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        // The original password still logs in, showing the refused change left it untouched.
        assertEquals(0, login("13400000008", "abc12345").getCode());
    }

    /** Change phone: the number check, a number already in use, and a wrong SMS code. */
    @Test
    public void changePhoneRefusals() {
        AppDriver.signIn("13400000009", "abc12345", 1);
        final UpdatePhoneActivity phone = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), UpdatePhoneActivity.class));
        // The current number is shown masked: 13400000009 appears as 134****0009.
        assertTrue(AppDriver.visibleTexts(phone.findViewById(android.R.id.content)).contains("134****0009"));
        final TextView getCode = (TextView) phone.findViewById(R.id.tv_update_retrieve_code);
        EditText number = (EditText) phone.findViewById(R.id.et_new_phone_no);
        // A seven-digit number fails the number rule, and its toast is there right after the tap.
        number.setText("1340000");
        AppDriver.tap(getCode);
        assertEquals(phone.getString(R.string.username_not_match_rules), ShadowToast.getTextOfLatestToast());
        // The signed-in user's own number is already registered, so the backend refuses it and the
        // code button stays enabled for another try.
        number.setText("13400000009");
        AppDriver.tap(getCode);
        AppDriver.waitFor(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.isEnabled());
        number.setText("13400000019");
        AppDriver.tap(getCode);
        // A free number gets a code, and the button disabling for the countdown shows the request
        // was answered.
        AppDriver.waitFor(() -> !getCode.isEnabled());
        // The code typed next is sure to differ from the one sent: 1111 if the stub sent 0000,
        // otherwise 0000.
        String sent = StubServer.lastSmsCode("13400000019", 3);
        ((EditText) phone.findViewById(R.id.et_update_verify_code)).setText("0000".equals(sent) ? "1111" : "0000");
        AppDriver.tap(phone.findViewById(R.id.tv_update_phone_no));
        AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());
        // The old number still logs in, so the refused change left the account as it was.
        assertEquals(0, login("13400000009", "abc12345").getCode());
    }

    /** The password-rule messages name the length the checks take, 6 to 20 (change password, register). */
    @Test
    public void passwordRuleMessagesNameSixToTwenty() {
        AppDriver.signIn("13400000811", "abc12345", 1);
        // The hyphen in xyz-6789 is neither letter nor digit, so the new-password rule rejects it.
        // Twenty characters is the top of the allowed range, so that length passes and the
        // confirmation, one character shorter, is what fails.
        UpdatePwdActivity pwd = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class));
        // text put into a field as a whole is not held to its letters-and-digits keys
        assertEquals("新密码须为6到20位字母和数字", submitPassword(pwd, "abc12345", "xyz-6789", "xyz-6789"));
        // twenty letters and digits pass the rule: the confirmation is checked next
        assertEquals(pwd.getString(R.string.two_password_not_match),
                submitPassword(pwd, "abc12345", "abcdefghij0123456789", "abcdefghij012345678"));

        // Registration has its own password message, which must name the same 6 to 20 range.
        com.ixririo.carclient.login.ui.RegisterActivity register = AppDriver.launch(
                new Intent(RuntimeEnvironment.getApplication(), com.ixririo.carclient.login.ui.RegisterActivity.class));
        ((EditText) register.findViewById(R.id.et_register_username)).setText("13400000812");
        ((EditText) register.findViewById(R.id.et_register_verify_code)).setText("1234");
        ((EditText) register.findViewById(R.id.et_register_password)).setText("xyz-6789");
        // The agreement box is left unticked, yet the password toast appears, so the password rule
        // is checked first.
        AppDriver.tap(register.findViewById(R.id.tv_register));
        assertEquals("密码须为6到20位字母和数字", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static String uploadTypeStarted(Activity from) {
        // Takes the next started intent off the queue, so each call consumes one start;
        // openProfileTab clears the queue first so only starts made by taps are seen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UploadDataActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("uploadType");
    }

    /**
     * Fills all three fields, taps submit and returns whatever toast is latest at that moment; a
     * backend refusal comes later, so callers wait for it separately.
     */
    private static String submitPassword(UpdatePwdActivity pwd, String old, String fresh, String confirm) {
        ((EditText) pwd.findViewById(R.id.et_update_old_pwd)).setText(old);
        ((EditText) pwd.findViewById(R.id.et_update_new_pwd)).setText(fresh);
        ((EditText) pwd.findViewById(R.id.et_update_confirm_new_pwd)).setText(confirm);
        AppDriver.tap(pwd.findViewById(R.id.tv_update_pwd));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Signs in with the shared test password, then sends driver details and one vehicle through
     * ApiClient, blocking on each call and asserting code 0, so screens opened afterwards load a
     * certified driver.
     */
    private void signInCertified(String mobile, int driverType, String name, String plate) {
        AppDriver.signIn(mobile, "abc12345", driverType);
        ApiClient api = ApiClient.getInstance();
        long userId = Long.parseLong(UserPrefsUtils.getUserPref(RuntimeEnvironment.getApplication(), "userId"));
        assertEquals(0, api.updateCarInfo(userId, server.baseUrl() + "img/head.png", name, "110101199001011234",
                server.baseUrl() + "img/licence.png").toBlocking().first().getCode());
        // addCarInfo takes a form-encoded body; only the user id and plate vary between tests, and
        // the other vehicle fields are fixed.
        assertEquals(0, api.addCarInfo("userId=" + userId + "&plateNo=" + plate
                + "&vehicleType=1&length=9.6&weight=10&minTmprtu=-18&cargoCtgryId=1").toBlocking().first().getCode());
    }

    private static String title(android.app.Activity page) {
        return ((TextView) page.findViewById(R.id.tv_title_bar)).getText().toString();
    }

    /**
     * Logs in straight through ApiClient with the MD5 hex of the password, the form the app
     * stores, and blocks for the first answer; callers check only its code.
     */
    private static LoginData login(String mobile, String password) {
        return ApiClient.getInstance().login(mobile, CommUtils.md5Hex(password)).toBlocking().first();
    }

    /**
     * Launches the personal home, forgets activities started during launch, selects tab index 2
     * and waits until the dynamic menu list exists.
     */
    private MaLiCar_PersonalActivity openProfileTab() {
        final MaLiCar_PersonalActivity home = AppDriver.launch(
                new Intent(RuntimeEnvironment.getApplication(), MaLiCar_PersonalActivity.class));
        // Without clearing, uploadTypeStarted and the null check in
        // profileGatesFollowCertificationStep could see activities started by the launch itself.
        shadowOf(home).clearNextStartedActivities();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        AppDriver.waitFor(() -> home.findViewById(R.id.rc_dynamic_menu) != null);
        return home;
    }

    /**
     * Reaches settings as a user would: profile tab, wait for the menu row, then click it.
     */
    private SettingsActivity openSettings() {
        MaLiCar_PersonalActivity home = openProfileTab();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rc_dynamic_menu);
        waitForText(list, "设置");
        click(list, "设置");
        return AppDriver.follow(home);
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 4000 pixels so a RecyclerView
     * creates its row views; with no layout it has no children and visibleTexts would find no row
     * text.
     */
    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /**
     * Lays out again on every poll because rows bound from newly arrived data enter the view tree
     * only at the next layout.
     */
    private static void waitForText(final View view, final String text) {
        AppDriver.waitFor(() -> {
            layout(view);
            return AppDriver.visibleTexts(view).contains(text);
        });
    }

    /** Clicks the list row (or view) that shows the text. */
    private static void click(View view, String text) {
        View hit = AppDriver.findText(view, text);
        assertNotNull("no view shows " + text, hit);
        // Climbs from the text view to the first ancestor with a click listener, stopping below
        // the RecyclerView so the tap lands on a row and not on the list; a menu row's text has no
        // listener, but its row view does.
        while (hit.getParent() instanceof View && !(hit.getParent() instanceof RecyclerView) && !hit.hasOnClickListeners()) {
            hit = (View) hit.getParent();
        }
        AppDriver.tap(hit);
    }
}
