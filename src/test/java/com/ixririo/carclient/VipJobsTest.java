/*
 * Robolectric tests for the driver VIP screens, run against a stub backend. Each test signs in
 * through AppDriver and seeds backend state with stubserver helpers, such as a VIP payment or a
 * completed order. It then opens a screen from the profile tab or launches it by class, and polls
 * until the expected text or view appears. The helpers share no fields. They depend on AppDriver's
 * static state: the signed-in session and the server. layout() forces a fixed 1080 by 5000 measure
 * so that position, visibility and text checks see real bounds.
 */
package com.ixririo.carclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixririo.carclient.comm.h5.H5Activity;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.profile.CertificateActivity;
import com.ixririo.carclient.profile.drivervip.ui.DriverVipActivity;
import com.ixririo.carclient.profile.drivervip.ui.DriverVipBuyActivity;
import com.ixririo.carclient.profile.drivervip.ui.DriverVipPayResultActivity;
import com.ixririo.carclient.profile.drivervip.ui.OrderRewardActivity;
import com.ixririo.carclient.profile.drivervip.ui.PickingQuantityActivity;
import com.ixririo.carclient.profile.drivervip.ui.ReferralFriendsActivity;
import com.ixririo.carclient.profile.drivervip.ui.ReferralRewardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Jobs 41-46: the driver VIP centre, buying VIP (never paid here), and the VIP statistics lists. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    /**
     * The one password every account here uses, so signUp can sign any mobile in again.
     */
    private static final String PASSWORD = "abc12345";

    @Before
    public void setUp() {
        // Runs before each test, so every sign-in and seeded order that follows goes to the
        // backend set up here.
        AppDriver.backend();
    }

    @After
    public void tearDown() {
        // Lets work still queued after the last assertion run out before the next test begins.
        AppDriver.settle(200);
    }

    /** Job 41 (not VIP): profile row 3 opens the offer page; its JS links; "open" leads to job 42. */
    @Test
    public void nonVipDriverSeesOfferPageWithWorkingLinks() {
        AppDriver.signIn("13200000001", PASSWORD, 1);
        final DriverVipActivity vip = openVipCentreFromProfile();
        // The offer layout has an open button and no pick-up row at all; assertNull means the view
        // is absent from the layout, not merely hidden.
        assertTrue(vip.findViewById(R.id.tv_driver_vip_open).isShown());
        assertNull(vip.findViewById(R.id.ll_driver_vip_picking_quantity));
        WebView page = (WebView) vip.findViewById(R.id.webview_driver_vip_h5_view);
        // The non-VIP centre loads the page ending "h5/novip"; the VIP test below expects "h5/vip"
        // instead.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("h5/novip"));

        // Drives the page's goToMsgDetail bridge with a relative path; the app prefixes the
        // server's base URL, as the next assertion checks.
        AppDriver.usePageControl(page, "goToMsgDetail", "h5/news");
        H5Activity h5 = AppDriver.follow(vip);
        assertEquals(AppDriver.server.baseUrl() + "h5/news", h5.getIntent().getStringExtra("h5Url"));

        // The same bridge method, given "goToAuth", opens certification instead of an H5 page.
        AppDriver.usePageControl(page, "goToMsgDetail", "goToAuth");
        assertTrue(AppDriver.follow(vip) instanceof CertificateActivity);

        AppDriver.tap(vip.findViewById(R.id.tv_driver_vip_open));
        final DriverVipBuyActivity buy = AppDriver.follow(vip);
        // The buy content becomes visible only after its data loads, so the price is read only
        // after this wait.
        waitShown(buy, R.id.ll_driver_vip_buy_content);
        assertEquals("待支付：￥199", text(buy, R.id.tv_driver_vip_buy_wait_pay_price));
    }

    /** Job 41 (VIP per userDriver/myInfo): profile row 3 opens the opened centre with the driver's figures. */
    @Test
    public void vipDriverSeesOpenedCentreWithFigures() {
        vipDriverWithCompletedOrder("13200000011", "13200000012", 12.5);
        final DriverVipActivity vip = openVipCentreFromProfile();
        assertNull(vip.findViewById(R.id.tv_driver_vip_open));
        WebView page = (WebView) vip.findViewById(R.id.webview_driver_vip_h5_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("h5/vip"));
        AppDriver.usePageControl(page, "goToMsgDetail", "goToAuth");
        assertTrue(AppDriver.follow(vip) instanceof CertificateActivity);
        // The figure is shown with two decimals: the 12.5 seeded above becomes "12.50".
        waitText(vip, R.id.tv_driver_vip_picking_quantity, "12.50");
        // Once the figures arrive the header stays below the title bar, clear of 返回.
        layout(vip.getWindow().getDecorView());
        View title = vip.findViewById(R.id.rl_comm_title_bar);
        View avatar = vip.findViewById(R.id.img_driver_vip_head);
        // The header is taken to be the avatar's parent, so the check measures the whole header
        // block and not just the avatar.
        View header = (View) avatar.getParent();
        int[] titleAt = new int[2];
        title.getLocationInWindow(titleAt);
        int[] headerAt = new int[2];
        header.getLocationInWindow(headerAt);
        // The header's top must be at or below the title bar's bottom: a bar at y 0 with height
        // 150 needs the header at 150 or lower.
        assertTrue("header at " + headerAt[1] + ", title bar ends at " + (titleAt[1] + title.getHeight()),
                headerAt[1] >= titleAt[1] + title.getHeight());
        View back = vip.findViewById(R.id.tv_go_back);
        android.graphics.Rect backArea = new android.graphics.Rect();
        // Global visible rects are used, so the back button and the avatar are compared in the
        // same coordinates.
        back.getGlobalVisibleRect(backArea);
        android.graphics.Rect avatarArea = new android.graphics.Rect();
        avatar.getGlobalVisibleRect(avatarArea);
        assertFalse(backArea + " under " + avatarArea, android.graphics.Rect.intersects(backArea, avatarArea));
        // Locale.US keeps the year in ASCII digits, matching the "yyyy." form expected in the
        // expiry text.
        String year = new java.text.SimpleDateFormat("yyyy", java.util.Locale.US).format(new java.util.Date());
        assertTrue(text(vip, R.id.tv_driver_vip_opened_expiry).contains(year + "."));
    }

    /** Job 42, Alipay: the order is made, the payment service answers unpaid, the app says so. */
    @Test
    public void buyVipWithAlipayIsReportedUnpaid() {
        AppDriver.signIn("13200000021", PASSWORD, 1);
        final DriverVipBuyActivity buy = openBuyScreen();
        // No method is picked first, so the tap pays with the screen's preselected method, which
        // this test names Alipay.
        AppDriver.tap(buy.findViewById(R.id.tv_driver_vip_buy_pay));
        AppDriver.waitForToast("支付失败");
        // After the unpaid answer no result screen starts and the buy screen stays open for
        // another try.
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(buy.isFinishing());
    }

    /** Job 42, WeChat: with no WeChat app installed no payment starts; the app tells the user. */
    @Test
    public void buyVipWithWechatWithoutWechatInstalled() {
        AppDriver.signIn("13200000031", PASSWORD, 1);
        final DriverVipBuyActivity buy = openBuyScreen();
        // Picks the method row by its visible text; openBuyScreen laid the list out so its rows
        // exist to click.
        AppDriver.clickText(buy.findViewById(R.id.rv_driver_vip_buy_method), "微信支付");
        AppDriver.tap(buy.findViewById(R.id.tv_driver_vip_buy_pay));
        // The missing-WeChat message comes in a dialog rather than a toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains("您还没有安装微信"));
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    /** Job 42's result screen (started by class: no payment succeeds here) leads back to the opened centre. */
    @Test
    public void payResultScreenOpensVipCentreAsOpened() {
        AppDriver.signIn("13200000041", PASSWORD, 1);
        // Launched by class because no payment ever succeeds here to lead to it.
        DriverVipPayResultActivity result = AppDriver.launch(
                new Intent(RuntimeEnvironment.getApplication(), DriverVipPayResultActivity.class));
        AppDriver.tap(result.findViewById(R.id.tv_owner_pay_result_back_to_home_page));
        assertTrue(result.isFinishing());
        DriverVipActivity vip = AppDriver.follow(result);
        // The back button passes is_serviceing as true, so the centre renders its opened layout
        // even though this driver never paid.
        assertTrue(vip.getIntent().getBooleanExtra("is_serviceing", false));
        assertTrue(vip.findViewById(R.id.ll_driver_vip_picking_quantity).isShown());
        // This driver has no completed orders, so the pick-up figure stays at "0.00".
        waitText(vip, R.id.tv_driver_vip_picking_quantity, "0.00");
    }

    /** Job 43: the opened centre's pick-up row lists the driver's completed orders. */
    @Test
    public void pickingQuantityListsCompletedOrders() {
        // The weight 8 appears in the row as "8.0".
        long order = vipDriverWithCompletedOrder("13200000051", "13200000052", 8);
        DriverVipActivity vip = openVipCentreFromProfile();
        AppDriver.tap(vip.findViewById(R.id.ll_driver_vip_picking_quantity));
        PickingQuantityActivity list = AppDriver.follow(vip);
        // waitListText returns the whole visible text once the order number is shown, so the
        // weight is checked in that same snapshot.
        String texts = waitListText(list, "订单号：" + order);
        assertTrue(texts, texts.contains("8.0"));
    }

    /** Job 44: order rewards, by order and by month, for a VIP driver's completed order. */
    @Test
    public void orderRewardsListByOrderAndByMonth() {
        long order = vipDriverWithCompletedOrder("13200000061", "13200000062", 10);
        DriverVipActivity vip = openVipCentreFromProfile();
        AppDriver.tap(vip.findViewById(R.id.ll_driver_vip_order_reward));
        OrderRewardActivity rewards = AppDriver.follow(vip);
        waitListText(rewards, "订单号：" + order);
        ((TabLayout) rewards.findViewById(R.id.tab_order_reward_main)).getTabAt(1).select();
        // The order was completed during this run, so it is grouped under the current year and
        // month.
        String month = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US).format(new java.util.Date());
        waitListText(rewards, "累计奖励");
        assertTrue(AppDriver.visibleTexts(rewards.getWindow().getDecorView()).contains(month));
    }

    /** Job 45: referral rewards list the completed orders of a friend who bought VIP naming this driver. */
    @Test
    public void referralRewardsListReferredFriendsOrders() {
        // Arguments are shipper, friend and driver; the driver signs in last and owns the session.
        ReferralRewardActivity rewards = referralRewards("13200000072", "13200000073", "13200000071", 6);
        String texts = waitListText(rewards, "货主：13200000072");
        // The friend's 6-tonne order is listed as "6.0 吨".
        assertTrue(texts, texts.contains("6.0 吨"));
    }

    /** Job 46: the referral screen's title icon opens the referred friends with what they completed. */
    @Test
    public void referredFriendsListFromReferralRewards() {
        ReferralRewardActivity rewards = referralRewards("13200000082", "13200000083", "13200000081", 2);
        AppDriver.tap(rewards.findViewById(R.id.iv_right_title));
        ReferralFriendsActivity friends = AppDriver.follow(rewards);
        String texts = waitListText(friends, "13200000083");
        // A 2-tonne order totals 240.00, which is 120 per tonne on this route.
        assertTrue(texts, texts.contains("累计完成 240.00 元"));
    }

    /** The VIP row needs a signed-in driver. */
    @Test
    public void vipRowAsksSignedOutUserToLogIn() {
        // No sign-in happens, so the profile tab is reached signed out.
        final MaLiCar_PersonalActivity home = openProfileTab();
        AppDriver.clickText(home.findViewById(R.id.rc_dynamic_menu), "超级司机");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent started;
        // Drains every recorded start and fails if any of them targets the VIP centre; starts with
        // no component pass the null check.
        while ((started = shadowOf(home).getNextStartedActivity()) != null) {
            assertFalse(String.valueOf(started), started.getComponent() != null
                    && started.getComponent().getClassName().equals(DriverVipActivity.class.getName()));
        }
    }

    /** The referrer mobile: checked as a phone number by the app, then as a known other driver by the server. */
    @Test
    public void buyVipRejectsBadReferrers() {
        AppDriver.signIn("13200000091", PASSWORD, 1);
        final DriverVipBuyActivity buy = openBuyScreen();
        final EditText referrer = (EditText) buy.findViewById(R.id.et_driver_vip_buy_referrals_phone);

        // A number that does not begin with 1 is refused by the app with a toast, before anything
        // is sent.
        referrer.setText("23200000091");
        AppDriver.tap(buy.findViewById(R.id.tv_driver_vip_buy_pay));
        assertEquals("手机号必须以1开头", ShadowToast.getTextOfLatestToast());

        // A well-formed number that no signed-up driver has is refused by the server, and the
        // field is emptied.
        referrer.setText("13200000099");
        AppDriver.tap(buy.findViewById(R.id.tv_driver_vip_buy_pay));
        AppDriver.waitForToast("推荐人不是已注册的司机");
        assertEquals("", referrer.getText().toString());

        // The driver's own number is refused the same way and also clears the field.
        referrer.setText("13200000091");
        AppDriver.tap(buy.findViewById(R.id.tv_driver_vip_buy_pay));
        AppDriver.waitForToast("不能填写自己为推荐人");
        assertEquals("", referrer.getText().toString());
        // None of the three rejected attempts starts another screen.
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Users the backend knows; the last one is signed in. */
    private static void signUp(String... mobiles) {
        // Signs in each mobile in turn, so the last one in the list holds the app's session
        // afterwards.
        for (String mobile : mobiles) {
            AppDriver.signIn(mobile, PASSWORD, 1);
        }
    }

    /** A VIP driver (signed in) with one order, from an owner, completed. */
    private static long vipDriverWithCompletedOrder(String driver, String owner, double weight) {
        // Owner first, driver last, so the session left behind is the driver's.
        signUp(owner, driver);
        // A null referrer here; referralRewards passes the driver as the friend's referrer
        // instead.
        stubserver.TestPayments.payVip(driver, null);
        // Returns the new order's id, which the lists show as "订单号：" followed by the id.
        return StubServer.addCompletedOrder(owner, driver, 102, 201, weight);
    }

    private static MaLiCar_PersonalActivity openProfileTab() {
        final MaLiCar_PersonalActivity home = AppDriver.launch(
                new Intent(RuntimeEnvironment.getApplication(), MaLiCar_PersonalActivity.class));
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // The menu fills in later, so each poll lays it out again and checks for the "超级司机" row
        // among its visible text.
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = home.findViewById(R.id.rc_dynamic_menu);
                if (list == null) {
                    return false;
                }
                layout(list);
                return AppDriver.visibleTexts(list).contains("超级司机");
            }
        });
        return home;
    }

    /** PH, profile tab, once the profile (userDriver/myInfo) is in: the VIP row. */
    private static DriverVipActivity openVipCentreFromProfile() {
        final MaLiCar_PersonalActivity home = openProfileTab();
        // Clicks only once a "noVipUrl" user preference is stored, which the doc comment ties to
        // the profile having loaded.
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserPrefsUtils.getUserPref(RuntimeEnvironment.getApplication(), "noVipUrl") != null;
            }
        });
        AppDriver.clickText(home.findViewById(R.id.rc_dynamic_menu), "超级司机");
        return AppDriver.follow(home);
    }

    /** The buy screen, as the offer page's "open" button starts it (that step is in the first test). */
    private static DriverVipBuyActivity openBuyScreen() {
        // Launched by class rather than through the offer page's open button.
        final DriverVipBuyActivity buy = AppDriver.launch(
                new Intent(RuntimeEnvironment.getApplication(), DriverVipBuyActivity.class));
        waitShown(buy, R.id.ll_driver_vip_buy_content);
        // Lays out the payment method list so that clickText can find its rows.
        layout(buy.findViewById(R.id.rv_driver_vip_buy_method));
        return buy;
    }

    /**
     * The referral rewards of a VIP driver signed in here, whose friend bought VIP naming them and
     * completed an order of the weight for the shipper.
     */
    private static ReferralRewardActivity referralRewards(String shipper, String friend, String driver, double weight) {
        signUp(shipper, friend, driver);
        // The driver becomes VIP with no referrer, then the friend pays naming the driver, and the
        // friend completes the order.
        stubserver.TestPayments.payVip(driver, null);
        stubserver.TestPayments.payVip(friend, driver);
        StubServer.addCompletedOrder(shipper, friend, 102, 201, weight);
        DriverVipActivity vip = openVipCentreFromProfile();
        AppDriver.tap(vip.findViewById(R.id.ll_driver_vip_recommend_reward));
        return AppDriver.follow(vip);
    }

    private static String waitListText(final Activity activity, final String expected) {
        // A one-element array lets the anonymous Callable pass its last snapshot back out, since
        // captured locals must be final.
        final String[] texts = new String[1];
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = activity.getWindow().getDecorView();
                // Lays out again on every poll because rows arrive asynchronously after earlier
                // layouts.
                layout(root);
                texts[0] = AppDriver.visibleTexts(root);
                return texts[0].contains(expected);
            }
        });
        return texts[0];
    }

    private static void waitShown(final Activity activity, final int id) {
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view with this id must exist in the layout; only VISIBLE counts, so
                // INVISIBLE and GONE keep waiting.
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    private static void waitText(final Activity activity, final int id, final String expected) {
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses contains, so text around the expected value still matches.
                return text(activity, id).contains(expected);
            }
        });
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layout(View view) {
        // EXACTLY specs impose 1080 by 5000 whatever the layout params say; the tall height lets
        // long lists lay out many rows at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }
}
