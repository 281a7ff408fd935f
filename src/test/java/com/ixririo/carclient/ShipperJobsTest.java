/*
 * Drives the shipper side of the app end to end under Robolectric against a stub backend: most
 * tests sign a user in through AppDriver, open screens by their intents, tap views and wait for
 * asynchronous replies, then check screen text, started intents, toasts, logs and the data the
 * backend stored. A screen started by another does not come up by itself: nextStarted takes the
 * started intent, AppDriver.launch brings the target up, and results are handed back with
 * receiveResult. The private helpers at the bottom (click, waitFor, topWindow, byText and the
 * pickers) are shared across the tests. Tests that change the stub server's dispatch driver or
 * transit time put them back in a finally block.
 */
package com.ixririo.carclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.service.MLAppService;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.homepage.ui.CreateOrderActivity;
import com.ixririo.carclient.homepage.ui.WareSearchActivity;
import com.ixririo.carclient.login.model.LoginData;
import com.ixririo.carclient.order.model.OrderDetailData;
import com.ixririo.carclient.order.ui.OrderDetailActivity;
import com.ixririo.carclient.order.ui.OrderPayActivity;
import com.ixririo.carclient.order.ui.OrderPayBankActivity;
import com.ixririo.carclient.order.ui.OrderPaySumbitSuccessActivity;
import com.ixririo.carclient.profile.CertificateActivity;
import com.ixririo.carclient.profile.MyInfoActivity;
import com.ixririo.carclient.profile.VouchersActivity;
import com.ixririo.carclient.profile.cert.CertificateData;
import com.ixririo.carclient.profile.ui.ExamCertActivity;
import com.ixririo.carclient.profile.wh.AddWarehouseActivity;
import com.ixririo.carclient.profile.wh.WarehEditActivity;
import com.ixririo.carclient.profile.wh.WarehouseActivity;
import com.ixririo.carclient.store.adapter.StoreItem;
import com.ixririo.carclient.store.model.StoreData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shipper side (MaLiActivity): freight quote, orders, warehouses, certification, payment; location service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShipperJobsTest {

    /**
     * Runs before each test and prepares the backend through AppDriver; the tests then read
     * AppDriver.server.baseUrl() and call StubServer directly.
     */
    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /**
     * Runs after each test, after its assertions and after any finally block has reset the stub
     * server, calling AppDriver.settle with 200.
     */
    @After
    public void tearDown() {
        AppDriver.settle(200);
    }

    // ---- job 47: freight quote ----

    @Test
    public void freightQuoteOpensOrderFormWithRouteAndPrice() {
        // signIn takes the mobile, the shared PASSWORD and 1; each test signs in with its own
        // mobile, so orders, vouchers and warehouses made by one test do not turn up in another
        // test's checks.
        AppDriver.signIn("13100000001", PASSWORD, 1);
        MaLiActivity home = openHome();
        // the home page's web part shows the page the home info names
        final WebView page = home.findViewById(R.id.webview_home_h5_view);
        // The page loads asynchronously, so the test polls the web view's last loaded URL until it
        // equals the base URL plus "h5/home" before filling the quote.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (AppDriver.server.baseUrl() + "h5/home").equals(shadowOf(page).getLastLoadedUrl());
            }
        });
        // fillQuote waits for the city lists, picks the route and date through popups and types
        // the weight, so "12.5" has to reappear on the order form.
        fillQuote(home, "12.5");
        click(home.findViewById(R.id.btn_home_find_car_submit));
        // a new shipper's first order: the free-order dialog leads on to the form
        assertTrue(AppDriver.visibleTexts(waitDialog()).contains(home.getString(R.string.dialog_free_order)));
        // topWindow is the dialog just shown, so its positive button is the one that continues to
        // the order form.
        click(topWindow().findViewById(R.id.btn_custom_dialog_positive));
        // The positive button only records a started intent; nextStarted takes it and
        // AppDriver.launch brings the form up.
        CreateOrderActivity form = AppDriver.launch(nextStarted(home));
        // The shown texts of the whole form window are joined into one string, which is also
        // printed as the message when one of the following checks fails.
        String shown = AppDriver.visibleTexts(form.getWindow().getDecorView());
        assertTrue(shown, shown.contains("北京"));
        assertTrue(shown, shown.contains("广州"));
        assertTrue(shown, shown.contains("12.5"));
        // Beijing (1) to Guangdong (3): 80 + 40 * 2 per ton
        assertTrue(shown, shown.contains("160"));
        // the shipper's mobile is offered as the loading contact's phone
        assertEquals("13100000001", text(form, R.id.et_shipper_phone_no));
    }

    /** Job 47: the home page's links open the news page, the orders to be decided and the certification. */
    @Test
    public void homePageLinksOpenNewsOrdersAndCertification() {
        // A mobile not used elsewhere gives the home page a fresh shipper.
        AppDriver.signIn("13100000030", PASSWORD, 1);
        MaLiActivity home = openHome();
        final WebView page = home.findViewById(R.id.webview_home_h5_view);
        // Waits only for some URL to be loaded, since this test is about the page's controls and
        // not about which page it is.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // usePageControl calls the named page control with an argument as the page's script would;
        // "h5/news" has to open an H5Activity whose h5Url extra is that path on the stub server.
        AppDriver.usePageControl(page, "goToMsgDetail", "h5/news");
        Intent news = nextStarted(home);
        assertEquals(com.ixririo.carclient.comm.h5.H5Activity.class.getName(), news.getComponent().getClassName());
        assertEquals(AppDriver.server.baseUrl() + "h5/news", news.getStringExtra("h5Url"));
        // The argument "toBeDecidedOrder" starts no screen; the home switches its bottom bar to
        // position 1 instead.
        AppDriver.usePageControl(page, "goToMsgDetail", "toBeDecidedOrder");
        assertEquals(1, ((com.ashokvarma.bottomnavigation.BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar))
                .getCurrentSelectedPosition());
        // "goToAuth" has to start the certification screen; the activity that AppDriver.follow
        // returns for the home must be a CertificateActivity.
        AppDriver.usePageControl(page, "goToMsgDetail", "goToAuth");
        assertTrue(AppDriver.follow(home) instanceof CertificateActivity);
    }

    /** Job 47's rules: sign-in first, required fields, and the certification gate after the first order. */
    @Test
    public void freightQuoteNeedsSignInFieldsAndCertification() {
        // The home is opened before anyone signs in, so the first submit has to lead to the login
        // action before any check of the empty fields.
        MaLiActivity home = openHome();
        click(home.findViewById(R.id.btn_home_find_car_submit));
        assertEquals("android.intent.action.MA_LI_CAR_LOGIN", nextStarted(home).getAction());

        // Signing in after the home is open is enough: the same home's next submit runs the field
        // checks, and with nothing filled the departure city is the first one reported.
        AppDriver.signIn("13100000011", PASSWORD, 1);
        click(home.findViewById(R.id.btn_home_find_car_submit));
        assertEquals(home.getString(R.string.depart_city_not_null), ShadowToast.getTextOfLatestToast());
        // fillQuote with an empty weight fills everything else, so the weight is the only missing
        // field left.
        fillQuote(home, "");
        click(home.findViewById(R.id.btn_home_find_car_submit));
        assertEquals(home.getString(R.string.goods_weight_not_null), ShadowToast.getTextOfLatestToast());

        // with one order placed and no owner certification, the quote asks for certification
        placeOrder();
        ((EditText) home.findViewById(R.id.et_weight)).setText("5");
        // Route, date and weight are now set and one order already exists, so this submit reaches
        // the certification dialog instead of the free-order dialog.
        click(home.findViewById(R.id.btn_home_find_car_submit));
        assertTrue(AppDriver.visibleTexts(waitDialog()).contains(home.getString(R.string.dialog_certificate)));
        click(topWindow().findViewById(R.id.btn_custom_dialog_positive));
        // The dialog's positive button leads to CertificateActivity, checked by its class name.
        assertEquals(CertificateActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    // ---- job 48: create order ----

    @Test
    public void createOrderSubmitsAndOpensPayment() {
        // quote runs the home's freight quote for 10 t and returns the launched order form; 10 t
        // at 160 per ton is why 1600 is expected on the payment screen.
        AppDriver.signIn("13100000002", PASSWORD, 1);
        CreateOrderActivity form = quote("10");
        // Clears earlier toasts so each latest-toast check reads only what the following submit
        // produced.
        ShadowToast.reset();
        click(form.findViewById(R.id.tv_create_order_submit));
        // With nothing picked the first complaint is the missing goods category, and after picking
        // it the next is the missing start warehouse, which pins the order of the form's checks.
        assertEquals(form.getString(R.string.category_name_not_null), ShadowToast.getTextOfLatestToast());
        pickGoods(form, "冷冻食品");
        click(form.findViewById(R.id.tv_create_order_submit));
        assertEquals(form.getString(R.string.ware_start_name_not_null), ShadowToast.getTextOfLatestToast());
        // Each pick goes through the warehouse search screen and hands its result back to the
        // form.
        pickWarehouse(form, R.id.tv_shipper_warehouse, "东城冷库");
        pickWarehouse(form, R.id.tv_consignees_warehouse, "广州冷库");
        // the saved warehouse history keeps both picks, the latest first
        String history = UserPrefsUtils.getCurrentUserPref("warehouse");
        // The later pick has to come first in the saved history; an indexOf of -1 for it fails the
        // first condition.
        assertTrue(history.indexOf("广州冷库") >= 0 && history.indexOf("东城冷库") > history.indexOf("广州冷库"));
        ((EditText) form.findViewById(R.id.et_shipper_contacts)).setText("HanMei");
        ((EditText) form.findViewById(R.id.et_consignees_contacts)).setText("LiLei");
        ((EditText) form.findViewById(R.id.et_consignees_phone_no)).setText("13100000099");
        // With the contacts filled and the shipper's phone already offered, the submit passes and
        // starts the order action carrying the new order's id.
        click(form.findViewById(R.id.tv_create_order_submit));
        Intent next = nextStarted(form);
        assertEquals("android.intent.action.MA_LI_ORDER", next.getAction());
        long orderId = next.getLongExtra("orderId", 0);
        OrderPayActivity pay = AppDriver.launch(next);
        // waitText drops thousands separators, so a shown "1,600" still matches "1600".
        waitText(pay, R.id.tv_price_wait_for_pay, "1600");

        // Reads the stored order back through ApiClient, blocking on the first reply, to check
        // that the server kept what the form sent.
        OrderDetailData.DataBean.OrderInfoBean order = ApiClient.getInstance().getOrderDetail(orderId)
                .toBlocking().first().getData().getOrderInfo();
        assertEquals(Arrays.asList("冷冻食品"), order.getCargoCtgryName());
        assertEquals("东城冷库", order.getStartStrgName());
        assertEquals("HanMei", order.getStartContact());
        assertEquals("LiLei", order.getArriveContact());
        // The weight is a double, so it is compared within 0.001.
        assertEquals(10.0, order.getWeight(), 0.001);
    }

    // ---- job 49: choose or add warehouse ----

    @Test
    public void warehouseSearchPicksOneAndAddsNew() {
        AppDriver.signIn("13100000003", PASSWORD, 1);
        CreateOrderActivity form = quote("3");
        // The start warehouse is picked first so the test can check later that adding a
        // destination warehouse leaves it untouched.
        pickWarehouse(form, R.id.tv_shipper_warehouse, "东城冷库");

        click(form.findViewById(R.id.tv_consignees_warehouse));
        Intent searchIntent = nextStarted(form);
        WareSearchActivity search = AppDriver.launch(searchIntent);
        // Adds a new warehouse from the search screen instead of picking one; the add screen opens
        // with the destination city already filled in.
        click(search.findViewById(R.id.tv_search_add_warehouse));
        Intent addIntent = nextStarted(search);
        AddWarehouseActivity add = AppDriver.launch(addIntent);
        assertEquals("广州", text(add, R.id.tv_update_ware_city));
        ((EditText) add.findViewById(R.id.et_update_ware_name)).setText("HarbourFresh");
        ((EditText) add.findViewById(R.id.et_update_ware_addr)).setText("No8PierRoad");
        click(add.findViewById(R.id.tv_update_warehouse));
        // Waits until the add screen is finishing, and only then are its result code and intent
        // read.
        waitFinished(add);
        // Results travel back one screen at a time, from add to search and then from search to
        // form, and the search screen has to finish on receiving the add result.
        shadowOf(search).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(search.isFinishing());
        shadowOf(form).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        assertEquals("东城冷库", text(form, R.id.tv_shipper_warehouse));
        // The new warehouse becomes the destination field's value, while the start field keeps its
        // earlier pick.
        assertEquals("HarbourFresh", text(form, R.id.tv_consignees_warehouse));
        List<StoreData.StoreBean> mine = myWarehouses();
        assertEquals(1, mine.size());
        assertEquals("No8PierRoad", mine.get(0).getAddress());
        // Region "301" is the same id placeOrder sends as arriveId.
        assertEquals("301", mine.get(0).getRegionId());
    }

    // ---- job 50: manage warehouses (WarehouseActivity: nothing starts it) ----

    @Test
    public void manageWarehousesAddEditDelete() {
        AppDriver.signIn("13100000004", PASSWORD, 1);
        // WarehouseActivity is launched from an explicit intent, since nothing in the app starts
        // it.
        WarehouseActivity list = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), WarehouseActivity.class));
        // The empty-list view has to show first, as this user has no warehouses yet.
        waitShown(list, R.id.ll_warehouse_no);

        click(list.findViewById(R.id.tv_add_warehouse));
        Intent addIntent = nextStarted(list);
        final AddWarehouseActivity add = AppDriver.launch(addIntent);
        // The province list is filled by a server reply; opening the city popup before it holds
        // items would leave nothing to tap.
        waitLoaded(add, "provinceList");
        click(add.findViewById(R.id.tv_update_ware_city));
        // The city popup is the top window, and one tap on the city sets the field straight away,
        // with no confirm button.
        tapItem((RecyclerView) topWindow().findViewById(R.id.rv_city), "北京");
        assertEquals("北京", text(add, R.id.tv_update_ware_city));
        ((EditText) add.findViewById(R.id.et_update_ware_name)).setText("NorthDepot");
        ((EditText) add.findViewById(R.id.et_update_ware_addr)).setText("No1NorthRoad");
        // Cleared so the success toast checked after saving comes from this save.
        ShadowToast.reset();
        click(add.findViewById(R.id.tv_update_warehouse));
        waitFinished(add);
        assertEquals(add.getString(R.string.add_store_success), ShadowToast.getTextOfLatestToast());
        // Passes the add screen's result back to the list, before openWarehouse waits for the new
        // warehouse to be listed.
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        // openWarehouse matches by name prefix, so this finds the new warehouse and opens its edit
        // screen.
        WarehEditActivity edit = openWarehouse(list, "NorthDepot");
        assertEquals("No1NorthRoad", text(edit, R.id.et_update_ware_addr));
        ((EditText) edit.findViewById(R.id.et_update_ware_name)).setText("NorthDepotTwo");
        click(edit.findViewById(R.id.tv_update_warehouse));
        waitFinished(edit);
        assertEquals(edit.getString(R.string.edit_store_success), ShadowToast.getTextOfLatestToast());
        // After the rename the first warehouse on the server carries the new name, and its region
        // is still "1", the id placeOrder sends as startId.
        assertEquals("NorthDepotTwo", myWarehouses().get(0).getName());
        assertEquals("1", myWarehouses().get(0).getRegionId());

        // The prefix "NorthDepot" still matches the renamed "NorthDepotTwo", so the same warehouse
        // is opened again, this time to delete it.
        WarehEditActivity delete = openWarehouse(list, "NorthDepot");
        click(delete.findViewById(R.id.tv_update_del_ware));
        // Deleting asks for confirmation in a dialog whose positive view is
        // tv_custom_dialog_positive, not the btn_ variant used by the quote dialogs.
        click(waitDialog().findViewById(R.id.tv_custom_dialog_positive));
        waitFinished(delete);
        assertEquals(delete.getString(R.string.delete_store_success), ShadowToast.getTextOfLatestToast());
        // An empty list from the server shows the delete took effect.
        assertTrue(myWarehouses().isEmpty());
    }

    // ---- job 51: owner certification ----

    @Test
    public void ownerCertificationUploadsPhotoAndShowsReview() throws Exception {
        AppDriver.signIn("13100000005", PASSWORD, 1);
        // a phone with its shared storage mounted, where the app keeps its compressed photos
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The screen is opened through its implicit action.
        CertificateActivity cert = AppDriver.launch(new Intent("android.intent.action.MA_LI_CRETIFICATE"));
        // 个人货主 / 企业货主 show once, as the tabs the code fills.
        String texts = AppDriver.visibleTexts(cert.getWindow().getDecorView());
        // split with limit -1 keeps trailing empty parts, so a length of 2 means the label
        // followed by a newline occurs exactly once; a label shown twice would give 3.
        assertEquals(texts, 2, texts.split("个人货主\n", -1).length);
        assertEquals(texts, 2, texts.split("企业货主\n", -1).length);
        click(cert.findViewById(R.id.tv_cert_see_sample));
        // The sample screen has to show the samples for the identity card and the business
        // licence, and none for a driving or vehicle licence.
        ExamCertActivity sample = AppDriver.launch(nextStarted(cert));
        String shown = AppDriver.visibleTexts(sample.getWindow().getDecorView());
        assertTrue(shown, shown.contains("身份证") && shown.contains("营业执照"));
        assertFalse(shown, shown.contains("驾驶证") || shown.contains("行驶证"));

        ((EditText) cert.findViewById(R.id.et_real_name)).setText("HanMei");
        ((EditText) cert.findViewById(R.id.et_id_card_no)).setText("11010119900307451X");
        // A name and ID number are not enough: without a photo the submit toasts the missing
        // photo.
        click(cert.findViewById(R.id.tv_certificate_submit));
        assertEquals(cert.getString(R.string.individual_cert_photo_not_null), ShadowToast.getTextOfLatestToast());

        // Tapping the image opens an options dialog, and its first option starts a gallery pick
        // with ACTION_PICK.
        click(cert.findViewById(R.id.img_certificate));
        click(waitDialog().findViewById(R.id.tv_option_1));
        Intent pick = nextStarted(cert);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Robolectric returns nothing from a pick by itself, so the test hands back RESULT_OK with
        // a file Uri of the JPEG that photo() writes.
        shadowOf(cert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        click(cert.findViewById(R.id.tv_certificate_submit));
        // The under-review text showing anywhere in the window marks the upload and submit as
        // done.
        waitTextShown(cert, cert.getString(R.string.data_under_review));

        // Reads the certificate back from the server; the photo has to be stored as a URL under
        // the stub server's files/ path.
        CertificateData saved = ApiClient.getInstance().getCertificate(1).toBlocking().first();
        assertEquals("HanMei", saved.retrieveData("realName"));
        assertEquals("11010119900307451X", saved.retrieveData("idCard"));
        assertTrue(saved.retrieveData("personalImg").startsWith(AppDriver.server.baseUrl() + "files/"));
    }

    // ---- job 52: pay for order (OrderPayActivity, as CreateOrderActivity's MA_LI_ORDER opens it) ----

    @Test
    public void payForOrderByAlipayAndWechatStaysUnpaid() {
        AppDriver.signIn("13100000006", PASSWORD, 1);
        // openPayment launches the payment screen for an order made on the backend and returns
        // once 1600 shows.
        OrderPayActivity pay = openPayment(placeOrder());
        ShadowToast.reset();
        // The pay way selected when the screen opens is tried first; it ends in the pay_failed
        // toast and the screen stays open.
        click(pay.findViewById(R.id.tv_goto_pay_order));
        AppDriver.waitForToast(pay.getString(R.string.pay_failed));
        assertFalse(pay.isFinishing());

        // Another pay way is chosen by its label; submitting it stores the app id from the
        // server's payment reply in preferences.
        tapItem((RecyclerView) pay.findViewById(R.id.rv_order_pay_method), "微信支付");
        click(pay.findViewById(R.id.tv_goto_pay_order));
        // the order's WeChat payment is created; with no WeChat app nothing pays it
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls getString2 for "appId" until it holds the stub's value, showing the
                // payment request reached the server.
                return "stubapp0001".equals(PreferenceUtils.getString2(RuntimeEnvironment.getApplication(), "appId"));
            }
        });
        assertFalse(pay.isFinishing());
        // No activity was started, so the order stays on this screen, unpaid.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    // ---- job 53: bank-transfer remittance ----

    @Test
    public void bankTransferRemittanceIsSubmitted() throws Exception {
        AppDriver.signIn("13100000007", PASSWORD, 1);
        // A home is built and left running before the order is made, so there is an existing home
        // for the Back step to reach at the end.
        ActivityController<MaLiActivity> running = Robolectric.buildActivity(MaLiActivity.class).setup();
        long orderId = placeOrder();
        OrderPayActivity pay = openPayment(orderId);
        // Picks the bank transfer, which opens the remittance form rather than paying on the spot.
        tapItem((RecyclerView) pay.findViewById(R.id.rv_order_pay_method), "银行转账");
        click(pay.findViewById(R.id.tv_goto_pay_order));
        OrderPayBankActivity bank = AppDriver.launch(nextStarted(pay));
        // Waits for the bank details to load; the form also has to show the order id and the
        // signed-in mobile as the remitter's phone.
        waitText(bank, R.id.tv_open_bank, "港湾银行");
        assertEquals(String.valueOf(orderId), text(bank, R.id.tv_order_num));
        assertEquals("13100000007", text(bank, R.id.et_bank_mobile));

        // Submitting without a date toasts the date prompt first.
        click(bank.findViewById(R.id.btn_submit));
        assertEquals(bank.getString(R.string.pay_bank_input_date), ShadowToast.getTextOfLatestToast());
        click(bank.findViewById(R.id.tv_bank_date));
        // The date picker is the top window; tapping today's day-of-month number picks today,
        // which the field then shows as yyyy-MM-dd.
        click(byText(topWindow(), String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(bank, R.id.tv_bank_date));
        ((EditText) bank.findViewById(R.id.et_bank_remitter)).setText("HanMei");
        click(bank.findViewById(R.id.btn_submit));
        // With the date and the remitter filled in, the submit opens the success screen.
        OrderPaySumbitSuccessActivity done = AppDriver.launch(nextStarted(bank));

        // transferOrder with the order id and 0 returns the order's transfer record, whose latest
        // contact has to be the remitter just entered.
        assertEquals("HanMei", ApiClient.getInstance().transferOrder(orderId, 0).toBlocking().first().getData().getLatelyContact());
        click(done.findViewById(R.id.btn_look_order));
        // The look-order button opens the detail screen with the same orderId extra.
        Intent detail = nextStarted(done);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getLongExtra("orderId", 0));
        done.onBackPressed();
        // Back brings the running home up on its orders tab.
        Intent back = nextStarted(done);
        assertEquals(MaLiActivity.class.getName(), back.getComponent().getClassName());
        // The system hands the intent to the running home when the manifest lets it (singleTask
        // or singleInstance); otherwise, with the success screen on top, it starts a new home.
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode;
        MaLiActivity home;
        if (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            // newIntent hands the Back intent to the home built at the start of the test instead
            // of making a new one.
            running.newIntent(back);
            home = running.get();
        } else {
            home = AppDriver.launch(back);
        }
        // An always-true wait, used as a settling step so the home has handled the intent before
        // its tabs are read.
        AppDriver.waitFor(() -> true);
        assertEquals(1, ((com.ashokvarma.bottomnavigation.BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar))
                .getCurrentSelectedPosition());
        boolean ordersShown = false;
        // Walks the home's fragments: the home tab has to be hidden and the orders tab visible.
        for (android.support.v4.app.Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment) {
                assertFalse(tab.isVisible());
            } else if (tab instanceof OrdersFragment) {
                ordersShown = tab.isVisible();
            }
        }
        assertTrue(ordersShown);
    }

    // ---- job 54: vouchers (nothing starts it) ----

    @Test
    public void vouchersPageLoadsForUser() throws Exception {
        // signIn returns the login data, whose user id has to appear as the userId query parameter
        // of the page URL.
        LoginData user = AppDriver.signIn("13100000008", PASSWORD, 1);
        VouchersActivity vouchers = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), VouchersActivity.class));
        String url = shadowOf((WebView) vouchers.findViewById(R.id.webview_vouchers)).getLastLoadedUrl();
        assertEquals(AppDriver.server.baseUrl() + "html/coupon/index.html?userId=" + user.getData().getUserId(), url);
        // Opens a real connection to the loaded URL; a 200 shows the stub server serves the page.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
    }

    // ---- vouchers the back office grants: listed, chosen and spent (jobs 54, 52, 53) ----

    @Test
    public void grantedVouchersAreListedChosenAndTakenOffThePayment() throws Exception {
        // Another user's voucher is granted first, so the page can be checked to list only the
        // signed-in user's own.
        AppDriver.signIn("13100000024", PASSWORD, 1);
        long othersVoucher = StubServer.grantVoucher("13100000024", 30);
        AppDriver.signIn("13100000023", PASSWORD, 1);
        // This user gets two vouchers, 50 and 20, which is why the payment screen counts 2.
        long fifty = StubServer.grantVoucher("13100000023", 50);
        long twenty = StubServer.grantVoucher("13100000023", 20);

        // my vouchers: the user's own, each with a button that hands it to the app
        VouchersActivity vouchers = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), VouchersActivity.class));
        WebView myPage = (WebView) vouchers.findViewById(R.id.webview_vouchers);
        String myUrl = shadowOf(myPage).getLastLoadedUrl();
        // fetch returns the page's source; pageControl looks for the page's submitFromWeb control
        // carrying a given voucher's data, and a null result is taken to mean the page has no such
        // control.
        String mine = AppDriver.fetch(myUrl);
        assertNotNull(mine, AppDriver.pageControl(mine, "submitFromWeb", voucher(twenty)));
        assertNull(mine, AppDriver.pageControl(mine, "submitFromWeb", voucher(othersVoucher)));
        String chosen = AppDriver.pageControl(mine, "submitFromWeb", voucher(fifty));
        assertNotNull(mine, chosen);
        // pageSends passes the chosen control's data to the app as the page would, and the app
        // logs it under the VouchersActivity tag.
        AppDriver.pageSends(myPage, "submitFromWeb", chosen);
        assertTrue(logged("VouchersActivity", chosen));

        // the payment screen counts them; its voucher row opens the usable ones to choose from
        long orderId = placeOrder();
        OrderPayActivity pay = openPayment(orderId);
        // pay_voucher_count is formatted with "2", this user's two vouchers.
        assertEquals(pay.getString(R.string.pay_voucher_count, "2"), text(pay, R.id.tv_order_pay_voucher_count));
        chooseVoucher(pay, fifty);
        // Choosing the 50 voucher takes it off the 1600 freight: 1600 - 50 = 1550.
        waitText(pay, R.id.tv_price_wait_for_pay, "1550");

        // Alipay is asked for the freight less the voucher, which is now spent on this order
        ShadowToast.reset();
        // The toasts were cleared first, so the failure toast waited for comes from this submit.
        click(pay.findViewById(R.id.tv_goto_pay_order));
        AppDriver.waitForToast(pay.getString(R.string.pay_failed));
        // The payment request logged by PayPresenter carries the discounted sum with two decimals,
        // 1550.00.
        assertTrue(logged("PayPresenter", "total_amount=1550.00"));
        // Opening the same order's payment again shows the voucher bound: still 1550, and a count
        // text ending in the binding suffix.
        OrderPayActivity again = AppDriver.launch(new Intent("android.intent.action.MA_LI_ORDER").putExtra("orderId", orderId));
        waitText(again, R.id.tv_price_wait_for_pay, "1550");
        assertTrue(text(again, R.id.tv_order_pay_voucher_count).endsWith(again.getString(R.string.order_pay_voucher_binding)));
        String after = AppDriver.fetch(myUrl);
        // The spent voucher is gone from the user's page, while the unused 20 voucher stays.
        assertNull(after, AppDriver.pageControl(after, "submitFromWeb", voucher(fifty)));
        assertNotNull(after, AppDriver.pageControl(after, "submitFromWeb", voucher(twenty)));
    }

    /** Job 53 with a voucher, then 查看订单 on the order, which no driver has taken yet. */
    @Test
    public void bankTransferWithVoucherThenTheWaitingOrderDetail() throws Exception {
        AppDriver.signIn("13100000025", PASSWORD, 1);
        // A 100 voucher is granted, so the order's 1600 becomes 1500.
        long voucher = StubServer.grantVoucher("13100000025", 100);
        // orders go only to a driver nobody is, so the new order waits
        StubServer.setDispatchDriver("13100000029");
        // The try/finally puts the dispatch driver back to null even when an assertion fails, so
        // later tests see the default dispatch.
        try {
            long orderId = placeOrder();
            OrderPayActivity pay = openPayment(orderId);
            chooseVoucher(pay, voucher);
            waitText(pay, R.id.tv_price_wait_for_pay, "1500");
            // payWay(pay, 2) finds the bank transfer's label by its code, not by a fixed text.
            tapItem((RecyclerView) pay.findViewById(R.id.rv_order_pay_method), payWay(pay, 2));
            click(pay.findViewById(R.id.tv_goto_pay_order));
            // one voucher per order, for good: the app asks before the transfer binds it
            click(waitDialog().findViewById(R.id.btn_custom_dialog_positive));
            OrderPayBankActivity bank = AppDriver.launch(nextStarted(pay));
            // The remittance form shows 1500 and also names the 100.0 discount, written as
            // String.valueOf(100.0) gives it.
            waitText(bank, R.id.tv_bank_money, "1500");
            assertTrue(text(bank, R.id.tv_bank_money), text(bank, R.id.tv_bank_money).contains(String.valueOf(100.0)));
            click(bank.findViewById(R.id.tv_bank_date));
            click(byText(topWindow(), String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))));
            ((EditText) bank.findViewById(R.id.et_bank_remitter)).setText("HanMei");
            click(bank.findViewById(R.id.btn_submit));
            OrderPaySumbitSuccessActivity done = AppDriver.launch(nextStarted(bank));

            click(done.findViewById(R.id.btn_look_order));
            final OrderDetailActivity detail = AppDriver.launch(nextStarted(done));
            // The detail screen fills in after its server reply; the callback view appearing marks
            // it as ready.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return detail.findViewById(R.id.tv_order_service_callback) != null;
                }
            });
            assertEquals(String.valueOf(orderId), text(detail, R.id.tv_id));
            // no vehicle yet: the length and type are left blank
            assertEquals(" " + detail.getString(R.string.orders_detail_rice), text(detail, R.id.tv_car));
        } finally {
            StubServer.setDispatchDriver(null);
        }
    }

    // ---- job 47: the low-balance warning ----

    @Test
    public void freightQuoteWarnsWhileAnEarlierOrderIsUnpaid() {
        // The company certification is posted straight to the API with the user's access token, so
        // the quote does not stop at the certification dialog.
        LoginData user = AppDriver.signIn("13100000026", PASSWORD, 1);
        AppDriver.call("POST", "userOwner/auth", "authType=2&companyName=ColdChainCo&companyImg="
                + AppDriver.server.baseUrl() + "img/licence.png", user.getData().getAccessToken());
        // The order is left unpaid, which brings up the amount warning on the next quote.
        long orderId = placeOrder();
        MaLiActivity home = openHome();
        fillQuote(home, "5");
        click(home.findViewById(R.id.btn_home_find_car_submit));
        assertTrue(AppDriver.visibleTexts(waitDialog()).contains(home.getString(R.string.dialog_amount)));
        // Confirming the warning starts nothing, so the quote stays on the home.
        click(topWindow().findViewById(R.id.btn_custom_dialog_positive));
        assertNull(shadowOf(home).getNextStartedActivity());
        // once the order's bank transfer is reported, the quote goes on to the order form
        ApiClient.getInstance().payOrder(orderId, 1600, 1600, "2024-01-01", "HanMei", "13100000026").toBlocking().first();
        click(home.findViewById(R.id.btn_home_find_car_submit));
        assertEquals(CreateOrderActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    // ---- the shipper's orders tab (MaLiActivity tab 1) and an order's detail ----

    @Test
    public void ordersTabListsTheShippersOrdersWithVehicleTypeAndDueDate() {
        // The driver is made a certified driver with a 7.6 vehicle of type 1 through direct API
        // calls, so a taken order has a vehicle to show.
        String driver = "13100000021";
        final String driverToken = AppDriver.signIn(driver, PASSWORD, 1).getData().getAccessToken();
        AppDriver.call("POST", "userDriver/driverAuth", "realName=LiMing&idCardNo=110101199001011234", driverToken);
        AppDriver.call("POST", "vehicle/vehicleAuth", "plateNo=TEST0021&length=7.6&vehicleType=1", driverToken);
        // Looks up the display name of type 1 in the vehicle type list; if several entries have
        // type 1 the last one wins, and it stays null if none does.
        String typeName = null;
        for (com.google.gson.JsonElement type : AppDriver.call("GET", "vehicle/vehicleType", "", driverToken).getAsJsonArray("data")) {
            if (type.getAsJsonObject().get("type").getAsInt() == 1) {
                typeName = type.getAsJsonObject().get("name").getAsString();
            }
        }
        // Signing in as the shipper makes the following ApiClient orders this shipper's, while the
        // driver's calls keep using the saved token.
        AppDriver.signIn("13100000022", PASSWORD, 1);
        Calendar delivery = Calendar.getInstance();
        // Delivery is set at 20:00 so the due date with a 36 h transit can be worked out below.
        delivery.set(2030, Calendar.MAY, 1, 20, 0, 0);
        // Dispatch goes to this driver, and the transit is 36 h given in seconds, 129600.
        StubServer.setDispatchDriver(driver);
        StubServer.setTransitSeconds(36 * 3600);
        try {
            // the driver takes the first order; the second, placed while they are off, waits
            AppDriver.call("PUT", "userDriver/updateDriverStatus?driverStatus=1", "", driverToken);
            // The taken order carries the delivery time in milliseconds as startDate; the second
            // order, made while the driver is off, carries none.
            long taken = Long.parseLong(ApiClient.getInstance().createOrder("startId=1&arriveId=301&weight=10&cargoCtgryId=[3]&startDate="
                    + delivery.getTimeInMillis()).toBlocking().first().retrieveData("orderId"));
            AppDriver.call("PUT", "userDriver/updateDriverStatus?driverStatus=0", "", driverToken);
            long waiting = placeOrder();

            // Selecting tab 1 brings up the orders fragment, whose first page is found by the tag
            // "Order0" inside the view pager.
            final MaLiActivity home = openHome();
            ((com.ashokvarma.bottomnavigation.BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
            // A one-element array lets the anonymous callable hand the found list back to the
            // test.
            final RecyclerView[] list = new RecyclerView[1];
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                        if (f instanceof OrdersFragment && f.getView() != null) {
                            list[0] = (RecyclerView) f.getView().findViewById(R.id.viewpager).findViewWithTag("Order0")
                                    .findViewById(R.id.lv_orderds);
                        }
                    }
                    // Waits until the adapter holds both orders; the later order comes first, so
                    // the waiting order is row 0 and the taken one row 1.
                    return list[0] != null && list[0].getAdapter() != null
                            && ((com.ixririo.carclient.order.adapter.OrderListAdapter) list[0].getAdapter()).getData().size() == 2;
                }
            });
            List<com.ixririo.carclient.homepage.model.OrderListData.DataBean.PageBean.ListBean> rows =
                    ((com.ixririo.carclient.order.adapter.OrderListAdapter) list[0].getAdapter()).getData();
            assertEquals(waiting, rows.get(0).getOrderId());
            assertEquals(taken, rows.get(1).getOrderId());
            // The list is measured and laid out at 1080×1920 by hand so its view holders exist;
            // without a layout findViewHolderForAdapterPosition returns null.
            list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list[0].layout(0, 0, 1080, 1920);
            View row = list[0].findViewHolderForAdapterPosition(1).itemView;
            // The taken order's row shows the length, a space, the unit string and the type name,
            // all joined with no further spaces.
            String car = "7.6 " + home.getString(R.string.orders_detail_rice) + typeName;
            assertEquals(car, ((TextView) row.findViewById(R.id.tv_car)).getText().toString());

            // Tapping the row opens that order's detail, which has to show the same vehicle text.
            click(row);
            final OrderDetailActivity detail = AppDriver.launch(nextStarted(home));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return detail.findViewById(R.id.tv_order_service_callback) != null;
                }
            });
            assertEquals(car, text(detail, R.id.tv_car));
            // due: the delivery time (1 May, 20:00) and the 36 h transit
            assertEquals("2030-05-03", text(detail, R.id.tv_end_time));
        } finally {
            // Puts the transit back to 60, clears the dispatch driver and sets the driver off
            // again, so later tests start from these settings.
            StubServer.setTransitSeconds(60);
            StubServer.setDispatchDriver(null);
            AppDriver.call("PUT", "userDriver/updateDriverStatus?driverStatus=0", "", driverToken);
        }
    }

    /** Opens the usable vouchers from the payment screen and taps the voucher's button as the page's script would. */
    private static void chooseVoucher(OrderPayActivity pay, long voucherId) throws Exception {
        // The voucher count row opens the usable vouchers page; a copy of its intent is launched
        // as an H5Activity.
        click(pay.findViewById(R.id.tv_order_pay_voucher_count));
        Intent choose = nextStarted(pay);
        com.ixririo.carclient.comm.h5.H5Activity usable = AppDriver.launch(new Intent(choose));
        WebView web = (WebView) usable.findViewById(R.id.webview_h5_view);
        // couponClick with the voucher's data finishes the page, and its result is passed back to
        // the payment screen.
        AppDriver.usePageControl(web, "couponClick", voucher(voucherId));
        assertTrue(usable.isFinishing());
        shadowOf(pay).receiveResult(choose, shadowOf(usable).getResultCode(), shadowOf(usable).getResultIntent());
    }

    /** The voucher's data in a page's control. */
    private static String voucher(long voucherId) {
        // For id 7 this gives "couponId":"7", with the id quoted as a string.
        return "\"couponId\":\"" + voucherId + "\"";
    }

    /**
     * True if any log line under the tag contains the text; it is a substring match over the logs
     * recorded so far.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The label of the payment screen's pay way with the code (1 Alipay, 2 bank transfer, 3 WeChat). */
    private static String payWay(OrderPayActivity pay, int code) {
        // Looks the pay way up by code in the adapter's data; a code not found fails the test with
        // an AssertionError.
        RecyclerView list = (RecyclerView) pay.findViewById(R.id.rv_order_pay_method);
        for (com.ixririo.carclient.pay.adapter.PayMethodAdapter.PayMethodItem item
                : ((com.ixririo.carclient.pay.adapter.PayMethodAdapter) list.getAdapter()).getData()) {
            if (item.payWay.getCode() == code) {
                return item.payWay.getValue();
            }
        }
        throw new AssertionError("no pay way " + code);
    }

    // ---- job 55: my info (nothing starts it) ----

    @Test
    public void myInfoLoadsSignedInUser() {
        AppDriver.signIn("13100000009", PASSWORD, 1);
        AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class));
        // The info screen logs the user's data under its tag; the wait ends once a log line holds
        // the signed-in mobile as a JSON field.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyInfoActivity")) {
                    if (item.msg.contains("\"mobile\":\"13100000009\"")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    // ---- background jobs ----

    /** B1: after boot the location service uploads the last known position and keeps a restart alarm. */
    @Test
    public void bootStartsLocationServiceThatSavesPosition() {
        // The location setup grants the fine-location permission, enables GPS and sets a last
        // known fix before the boot broadcast.
        AppDriver.signIn("13100000010", PASSWORD, 1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        // The fix is stamped with the current time.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // The boot broadcast has to start MLAppService; the always-true wait is a settling step
        // before the started service is read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MLAppService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // same intent and taken through create and startCommand.
        ServiceController<MLAppService> service = Robolectric.buildService(MLAppService.class, start).create().startCommand(0, 1);
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // StubServer.location gives the latitude and then the longitude saved for the
                    // mobile, and both have to equal the fix exactly.
                    double[] saved = StubServer.location("13100000010");
                    return saved[0] == 31.2304 && saved[1] == 121.4737;
                }
            });
        } finally {
            // Destroyed in finally so the service does not outlive the test when the wait fails.
            service.destroy();
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The restart alarm repeats every 60000 ms, one minute, and its pending intent carries the
        // restart action.
        assertEquals(60000, alarm.getIntervalMs());
        assertEquals("com.ixririo.carclient.ACTION_RESTART_SERVICE", shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    /** B6: the app's Application (LeakCanary watcher used by the home fragment) lets the shipper home close. */
    @Test
    public void shipperHomeClosesWithApplicationWatcher() {
        // The home goes through setup and then pause, stop and destroy, and has to end up
        // destroyed with no exception on the way.
        ActivityController<MaLiActivity> home = Robolectric.buildActivity(MaLiActivity.class).setup();
        // getRefWatcher has to return a watcher for the home's context.
        assertNotNull(MaLiApplication.getRefWatcher(home.get()));
        home.pause().stop().destroy();
        assertTrue(home.get().isDestroyed());
    }

    // ---- issue 8: the home's tab, the certification screens ----

    // ---- helpers ----

    private static final String PASSWORD = "abc12345";

    /**
     * Builds a new shipper home through its full setup on each call and returns it.
     */
    private static MaLiActivity openHome() {
        return Robolectric.buildActivity(MaLiActivity.class).setup().get();
    }

    /** Fills the quote on the shipper home: Beijing to Guangzhou, the 1st of next month, the weight. */
    private void fillQuote(MaLiActivity home, String weight) {
        // The first fragment held by the manager is taken as the home fragment.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        View root = fragment.getView();
        // The start field needs only a province, while the terminal needs a province and then a
        // city.
        pickCity(fragment, R.id.tv_start, "北京", null);
        pickCity(fragment, R.id.tv_terminal, "广东", "广州");
        // The delivery date popup is the top window; the test taps the control labelled by the
        // escaped character, then the day "1", then OK.
        click(root.findViewById(R.id.tv_delivery_time));
        View popup = topWindow();
        click(byText(popup, "\u203A"));
        click(byText(popup, "1"));
        click(popup.findViewById(R.id.btn_ok));
        ((EditText) root.findViewById(R.id.et_weight)).setText(weight);
    }

    /** Runs a new shipper's freight quote and follows the free-order dialog to the order form. */
    private CreateOrderActivity quote(String weight) {
        // Meant for a new shipper: if the free-order dialog does not appear, waitDialog fails the
        // test.
        MaLiActivity home = openHome();
        fillQuote(home, weight);
        click(home.findViewById(R.id.btn_home_find_car_submit));
        waitDialog();
        click(topWindow().findViewById(R.id.btn_custom_dialog_positive));
        return AppDriver.launch(nextStarted(home));
    }

    /** An order of the signed-in shipper (Beijing to Guangzhou, 10 t at 160), made on the backend. */
    private static long placeOrder() {
        // The form body names start region 1, arrive region 301, 10 t and category 3; the reply's
        // orderId is parsed as a long.
        return Long.parseLong(ApiClient.getInstance().createOrder("startId=1&arriveId=301&weight=10&cargoCtgryId=[3]")
                .toBlocking().first().retrieveData("orderId"));
    }

    /** The payment screen as CreateOrderActivity opens it, once it shows the amount. */
    private static OrderPayActivity openPayment(long orderId) {
        // to_order_list is passed as true, and the method returns only once 1600 shows.
        OrderPayActivity pay = AppDriver.launch(new Intent("android.intent.action.MA_LI_ORDER")
                .putExtra("orderId", orderId).putExtra("to_order_list", true));
        waitText(pay, R.id.tv_price_wait_for_pay, "1600");
        return pay;
    }

    private static List<StoreData.StoreBean> myWarehouses() {
        // The user id saved in preferences is parsed as a long and used to list that user's
        // warehouses from the server.
        return ApiClient.getInstance().getStore(Long.parseLong(UserPrefsUtils.getCurrentUserPref("userId")))
                .toBlocking().first().getData();
    }

    /** Taps the warehouse whose name starts with the text in the list and opens the edit screen it starts. */
    private static WarehEditActivity openWarehouse(WarehouseActivity list, String name) {
        tapStore(list.getListView(), name);
        return AppDriver.launch(nextStarted(list));
    }

    /** Waits for the warehouse whose name starts with the text to be listed and taps its row. */
    private static void tapStore(final ListView rows, final String name) {
        // position is an array so the callable can set it; it stays -1 only if the wait fails.
        final int[] position = {-1};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    Object item = rows.getAdapter().getItem(i);
                    // Rows that are not a StoreItem, or have no store, are skipped and never
                    // matched.
                    if (item instanceof StoreItem && ((StoreItem) item).getStore() != null
                            && ((StoreItem) item).getStore().getName().startsWith(name)) {
                        position[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        // performItemClick needs a row view, so a fresh one is built from the adapter for the
        // found position, with id 0.
        rows.performItemClick(rows.getAdapter().getView(position[0], null, rows), position[0], 0);
    }

    /** A small JPEG in the app's cache, as a gallery pick returns it. */
    private static File photo() throws Exception {
        // The same file is overwritten on each call with a 120×80 bitmap compressed as JPEG at
        // quality 90.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-card.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void pickCity(final HomeFragment fragment, int fieldId, String province, final String city) {
        // The fragment's start city list has to hold items before the popup is opened, or it would
        // have nothing to tap.
        waitLoaded(fragment, "startCityList");
        click(fragment.getView().findViewById(fieldId));
        final View popup = topWindow();
        tapItem((RecyclerView) popup.findViewById(R.id.rv_city), province);
        if (city != null) {
            tapItem((RecyclerView) popup.findViewById(R.id.rv_city), city);
        }
    }

    private void pickGoods(final CreateOrderActivity form, final String name) {
        // The goods list has to be loaded first; tapping the name only marks it, and OK confirms
        // the choice.
        waitLoaded(form, "goodsList");
        click(form.findViewById(R.id.tv_shipper_goods_category));
        View popup = topWindow();
        tapItem((RecyclerView) popup.findViewById(R.id.rv_item), name);
        click(popup.findViewById(R.id.btn_ok));
    }

    private static void waitLoaded(final Object screen, final String listField) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded(screen, listField);
            }
        });
    }

    /** True once the screen's list field (filled by a server reply, not shown until a popup opens) holds items. */
    private static boolean loaded(Object screen, String listField) {
        try {
            // getDeclaredField looks only at the screen's own class, not its superclasses; a
            // missing field or failed access fails the test.
            java.lang.reflect.Field field = screen.getClass().getDeclaredField(listField);
            field.setAccessible(true);
            List<?> list = (List<?>) field.get(screen);
            // A null or empty list counts as not loaded yet.
            return list != null && !list.isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the warehouse search from the form field and picks a listed warehouse by name. */
    private void pickWarehouse(CreateOrderActivity form, int fieldId, String name) {
        click(form.findViewById(fieldId));
        Intent searchIntent = nextStarted(form);
        final WareSearchActivity search = AppDriver.launch(searchIntent);
        tapStore(search.getListView(), name);
        assertTrue(search.isFinishing());
        shadowOf(form).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        // The view is cast to TextView, so the id has to name a TextView or a subclass of it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // A missing view fails here with a clear assertion instead of a NullPointerException.
        assertNotNull(view);
        view.performClick();
        // lets ButterKnife's click debouncing re-arm
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next started
     * screen and no intent is seen twice.
     */
    private static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static void waitFinished(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** AppDriver.waitFor, naming the last toast when the condition does not come. */
    private static void waitFor(Callable<Boolean> condition) {
        // The last toast is added to the failure message, since toasts are where the screens
        // report rejected input.
        try {
            AppDriver.waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("condition not met; last toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Waits until the view's text, without thousands separators, contains the text. */
    private static void waitText(final Activity activity, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // For example "1,550.00" becomes "1550.00", which contains "1550".
                return text(activity, id).replace(",", "").contains(text);
            }
        });
    }

    private static void waitShown(final Activity activity, final int id) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isShown is true only when the view and all its ancestors are visible.
                return activity.findViewById(id).isShown();
            }
        });
    }

    private static void waitTextShown(final Activity activity, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // byText gives null while the text is absent or hidden.
                return byText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** Waits for a dialog window above the screen and returns its view. */
    private static View waitDialog() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest dialog is checked; an older dialog still showing does not count.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        // Returns the dialog's decor view so callers can find its buttons by id or read its texts.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The window added last (a popup or dialog above the activity). */
    private static View topWindow() {
        // Windows are appended as popups and dialogs are added, so the last one is the newest.
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    /** Waits until the list shows an item with the text, then taps it. */
    private static void tapItem(final RecyclerView list, final String label) {
        // Only the list's attached children are searched, so the item has to be laid out on
        // screen; otherwise the wait fails.
        final View[] item = new View[1];
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (byText(list.getChildAt(i), label) != null) {
                        item[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        click(item[0]);
    }

    /** The first shown text view whose text is exactly the given text, or null. */
    private static View byText(View view, String text) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) {
            return null;
        }
        // The match is exact on the whole text, so "1" does not match "12".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first, returning the first match in child order.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
