/*
 * Robolectric tests that drive the driver app's order screens from start to finish against a stub
 * backend: list tabs with refresh and paging, route search, detail, tracking, loading and
 * unloading lists, the insurance page and refused submits. Each test first makes a signed-in,
 * certified, on-duty driver and an owner through AppDriver.call, then creates orders as the owner.
 * It then opens the splash screen, follows it to home and taps into the orders tab or a detail
 * screen. Helpers find ViewPager pages by tag, click RecyclerView rows after forcing layout, fake
 * pulls and answer gallery or camera intents with a generated PNG. The static serial gives each
 * user a fresh mobile number, and driverToken backs the backend checks and the tearDown reset.
 */
package com.ixririo.carclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixririo.carclient.comm.h5.H5Activity;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.widget.CityPopup;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.homepage.adapter.CityAdapter;
import com.ixririo.carclient.homepage.model.CityBean;
import com.ixririo.carclient.homepage.model.OrderListData;
import com.ixririo.carclient.login.model.LoginData;
import com.ixririo.carclient.order.adapter.OrderListAdapter;
import com.ixririo.carclient.order.adapter.UpLoadImgAdapter;
import com.ixririo.carclient.order.ui.ImageBrowserActivity;
import com.ixririo.carclient.order.ui.LoadListActivity;
import com.ixririo.carclient.order.ui.OrderDetailActivity;
import com.ixririo.carclient.order.ui.OrderTrackActivity;
import com.ixririo.carclient.order.ui.OrdersSearchActivity;
import com.ixririo.carclient.order.ui.UnLoadList2Activity;
import com.ixririo.carclient.order.ui.UpLoadList2Activity;
import com.ixririo.carclient.order.ui.UpLoadListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Robolectric simulates activities, dialogs, toasts, broadcasts and the main looper in the JVM, so
 * each step below idles the looper or waits instead of sleeping.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Password for every driver sign-in; owners register with their own fixed password in owner().
     */
    private static final String PWD = "abc12345";
    /**
     * Static, so it keeps counting across every test in the same JVM and mobile() never hands out
     * a number twice; the first call gives 13600000001.
     */
    private static int serial;
    /**
     * Set by certifiedDriver; tearDown uses it to take the driver off duty, and the assertions use
     * it to read orders back as that driver.
     */
    private String driverToken;

    @Before
    public void setUp() {
        // The backend is reached once before any helper talks to it; the return value is not kept,
        // and later code asks AppDriver.backend() again for its base URL.
        AppDriver.backend();
        // a phone's shared storage is mounted (the app keeps its photos there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // The app settles before the backend calls below, so requests still pending from the
        // screens run before the driver's status changes.
        AppDriver.settle(200);
        // The reverse of driverStatus=1 in certifiedDriver, done only when a driver was made.
        if (driverToken != null) {
            AppDriver.call("PUT", "userDriver/updateDriverStatus?driverStatus=0", "", driverToken);
        }
        // Clears the dispatch target so the next test's orders do not go to this test's driver.
        StubServer.setDispatchDriver(null);
    }

    // ---- jobs ----

    @Test
    public void browseOrdersByStatusWithRefreshAndLoadMore() {
        certifiedDriver();
        String owner = owner();
        List<Long> ids = new ArrayList<>();
        // Eleven orders, one more than the first page holds: the wait below expects exactly 10
        // rows, so the 11th can only come from load-more.
        for (int i = 0; i < 11; i++) {
            ids.add(createOrder(owner, 101, 201));
        }
        MaLiCar_PersonalActivity home = openHome();
        final OrdersFragment orders = openOrdersTab(home);
        final OrderListAdapter all = pageAdapter(orders, 0);
        AppDriver.waitFor(() -> all.getData().size() == 10);
        // Newest first: ids.get(10) is the last order created, expected in row 0.
        assertEquals(ids.get(10).longValue(), all.getData().get(0).getOrderId());
        // load more at the end of the list brings the 11th (oldest) order
        RecyclerView list = pageList(orders, 0);
        // The last row of the first page (index 9) must be on screen, and the looper idled so
        // layout runs, before an upward pull counts as load-more.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // A negative dy drags up; see pull().
        pull(pageFrame(orders, 0), -400);
        AppDriver.waitFor(() -> all.getData().size() > 10);
        // The merged list appends the second page, so the oldest order, ids.get(0), lands at index
        // 10.
        assertEquals(ids.get(0).longValue(), all.getData().get(10).getOrderId());
        // pull to refresh goes back to the first page
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(pageFrame(orders, 0), 400);
        // Refresh replaces the data rather than appending, so the size drops back from 11 to
        // exactly 10.
        AppDriver.waitFor(() -> all.getData().size() == 10);
        // "in transit" tab, passing "to load" on the way: none of this driver's orders is loaded yet,
        // and the answer for the tab passed over must not fill it
        tabOrders(orders).getTabAt(1).select();
        tabOrders(orders).getTabAt(2).select();
        // Waits for page 2's iv_status view, then settles 500 and checks again, giving a late
        // answer for tab 1 time to land in the wrong page.
        AppDriver.waitFor(() -> pageView(orders, 2).findViewById(R.id.iv_status).getVisibility() == View.VISIBLE);
        AppDriver.settle(500);
        assertEquals(View.VISIBLE, pageView(orders, 2).findViewById(R.id.iv_status).getVisibility());
        assertTrue(pageAdapter(orders, 2).getData().isEmpty());
    }

    /**
     * Search by departure city: two orders with different routes, and the result list must hold
     * only rows starting in the picked city.
     */
    @Test
    public void searchOrdersByRoute() throws Exception {
        certifiedDriver();
        String owner = owner();
        createOrder(owner, 101, 201);
        // Only this order's id is kept; it must be among the search results.
        long cantonOrder = createOrder(owner, 301, 401);
        MaLiCar_PersonalActivity home = openHome();
        OrdersFragment orders = openOrdersTab(home);
        ImageView searchButton = (ImageView) orders.getView().findViewById(R.id.img_title_right);
        // its own art, apart from the call-service button's
        assertNotSame(home.getDrawable(R.drawable.img_order_service).getConstantState(), searchButton.getDrawable().getConstantState());
        AppDriver.tap(searchButton);
        // follow(home) hands back the activity that home started, here the search screen.
        final OrdersSearchActivity search = AppDriver.follow(home);
        // Reads the screen's private cities list by reflection and waits until it is filled, since
        // the picker needs it before it can open.
        AppDriver.waitFor(() -> !((List<?>) field(search, "cities")).isEmpty());
        // departure: province Guangdong, then its city Guangzhou
        AppDriver.tap(search.findViewById(R.id.tv_departure));
        // The popup is held in a private field, so it is reached by reflection too.
        final CityPopup picker = (CityPopup) field(search, "cityPicker");
        assertTrue(picker.isShowing());
        final RecyclerView grid = (RecyclerView) picker.getContentView().findViewById(R.id.rv_city);
        // Row 2 of the first level is the province; the grid then reloads with that province's
        // cities, and the wait checks that row 0 has become the expected city before tapping it.
        clickRow(grid, 2);
        AppDriver.waitFor(() -> "广州".equals(((CityBean.DataBean) ((CityAdapter) grid.getAdapter()).getItem(0)).getShortName()));
        clickRow(grid, 0);
        assertEquals("广州", ((TextView) search.findViewById(R.id.tv_departure)).getText().toString());
        AppDriver.tap(search.findViewById(R.id.tv_search));
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_orders_search);
        // The adapter can be null until the first search answer arrives, so both are checked.
        AppDriver.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        List<Long> found = new ArrayList<>();
        // Every row must start at the picked province and city; the ids are collected to check for
        // the second order afterwards.
        for (OrderListData.DataBean.PageBean.ListBean row : ((OrderListAdapter) results.getAdapter()).getData()) {
            assertEquals("广东广州", row.getStartName());
            found.add(row.getOrderId());
        }
        assertTrue(found.contains(cantonOrder));
        // Checks that the route text is also drawn in the list, not only present in the adapter
        // data.
        assertTrue(AppDriver.visibleTexts(results).contains("广东广州"));
    }

    /**
     * Detail opened from the list row, then the loading contact called from it.
     */
    @Test
    public void orderDetailFromTheListAndCallTheLoadingContact() {
        certifiedDriver();
        String owner = owner();
        // Created inline rather than through createOrder so it carries a loading contact name and
        // mobile for the call below.
        long id = AppDriver.call("POST", "order/create", "startId=101&arriveId=201&weight=8&startContact=Zhao&startConMobile=13911112222",
                owner).getAsJsonObject("data").get("orderId").getAsLong();
        // openDetail opens row 0, the newest order, which is this one.
        OrderDetailActivity detail = openDetail();
        String texts = AppDriver.visibleTexts(detail.getWindow().getDecorView());
        // The texts are passed as the assertion message, so a failure shows what the screen did
        // show.
        assertTrue(texts, texts.contains("待装货"));
        assertTrue(texts, texts.contains(String.valueOf(id)));
        assertTrue(texts, texts.contains("Zhao"));
        // to load: the insurance policy is open, the loading list not yet
        assertTrue(detail.findViewById(R.id.relative_insurance_bill).isClickable());
        assertTrue(!detail.findViewById(R.id.relative_shipment_list).isClickable());
        // the call needs the permission and a ready SIM
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        AppDriver.tap(detail.findViewById(R.id.iv_start_call));
        // The call is started through the application, so the next started activity is read from
        // its shadow.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911112222", call.getDataString());
    }

    /**
     * Track screen opened from a list row's track button.
     */
    @Test
    public void trackOrderFromTheList() {
        certifiedDriver();
        createOrder(owner(), 101, 201);
        MaLiCar_PersonalActivity home = openHome();
        OrdersFragment orders = openOrdersTab(home);
        final OrderListAdapter all = pageAdapter(orders, 0);
        AppDriver.waitFor(() -> !all.getData().isEmpty());
        RecyclerView list = pageList(orders, 0);
        // Row 0's view holder exists because the list has been laid out after data arrived; the
        // tap goes to the row's track button, not the row itself.
        AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_track_order));
        final OrderTrackActivity track = AppDriver.follow(home);
        // The track steps load after the screen opens, so the first step is awaited before the
        // second is checked.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(track.getWindow().getDecorView()).contains("已派车"));
        assertTrue(AppDriver.visibleTexts(track.getWindow().getDecorView()).contains("已下单"));
    }

    /**
     * Loading list: submit is refused step by step until all photos are in, then the backend holds
     * them and the order moves on.
     */
    @Test
    public void uploadLoadingListFromTheDetail() throws Exception {
        certifiedDriver();
        long id = createOrder(owner(), 101, 201);
        OrderDetailActivity detail = openDetail();
        // In the to-load state the detail's upload button opens the loading-list upload screen.
        AppDriver.tap(detail.findViewById(R.id.tv_order_upload));
        final UpLoadListActivity upload = AppDriver.follow(detail);
        // visibleTexts joins texts with newlines, so the mark section must open with its label
        // line.
        assertTrue(AppDriver.visibleTexts(upload.findViewById(R.id.linear_mark)).startsWith("唛头照片\n"));
        // the first photo from the gallery, the second from the camera; submitting checks the photos in order: both loading-list photos, a mark photo, a cargo photo
        pickFromGallery(upload, R.id.rv_img_goods, 0);
        // One loading-list photo of two: the first refusal asks for both.
        assertSubmitRefused(upload, R.string.str_upload_error_two);
        // The resource text is checked against the literal as well, so a changed string fails
        // here.
        assertEquals("请上传两张装货单照片", ShadowToast.getTextOfLatestToast());
        takeWithCamera(upload, R.id.rv_img_goods, 1);
        assertSubmitRefused(upload, R.string.str_upload_error_mark);
        pickFromGallery(upload, R.id.rv_img_mark, 0);
        assertSubmitRefused(upload, R.string.str_upload_error_cargo);
        pickFromGallery(upload, R.id.rv_img_warehouse, 0);
        // With all four photos in, submit shows a confirm dialog instead of a toast.
        AppDriver.tap(upload.findViewById(R.id.tv_upload_submit));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive));
        AppDriver.waitFor(upload::isFinishing);
        // The screen finishes with result code 999, the code the list screen reacts to.
        assertEquals(999, shadowOf(upload).getResultCode());
        assertEquals(upload.getString(R.string.orders_upload_ok), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent asks home to reload its data.
        assertEquals("com.ixririo.carclient.ACTION_UPDATE_HOME_DATA", sent.get(sent.size() - 1).getAction());
        // Read back as the driver: two ship photos, one mark photo, one cargo photo, and the order
        // status 3.
        JsonObject list = AppDriver.call("GET", "order/loadList/" + id, "", driverToken).getAsJsonObject("data");
        assertEquals(2, list.getAsJsonArray("shipPics").size());
        assertEquals(1, list.getAsJsonArray("markPics").size());
        assertEquals(1, list.getAsJsonArray("cargoPics").size());
        assertEquals(3, orderStatus(id));
    }

    /**
     * Unloading list uploaded from the list's fourth tab, then the list reloads on the result.
     */
    @Test
    public void uploadUnloadingListFromTheList() throws Exception {
        certifiedDriver();
        long id = createOrder(owner(), 101, 201);
        // The order needs its loading list in and the goods arrived before it shows in tab 3.
        loadAndArrive(id);
        MaLiCar_PersonalActivity home = openHome();
        final OrdersFragment orders = openOrdersTab(home);
        tabOrders(orders).getTabAt(3).select();
        // Tab 3 is awaited to hold exactly this one order.
        AppDriver.waitFor(() -> pageAdapter(orders, 3).getItemCount() == 1);
        View row = pageList(orders, 3).findViewHolderForAdapterPosition(0).itemView;
        TextView button = (TextView) row.findViewById(R.id.tv_order_upload);
        // In this tab the row's upload button is labelled as the unloading list.
        assertEquals(home.getString(R.string.str_title_unload_list), button.getText().toString());
        AppDriver.tap(button);
        final UpLoadListActivity upload = AppDriver.follow(home);
        pickFromGallery(upload, R.id.rv_img_goods, 0);
        pickFromGallery(upload, R.id.rv_img_goods, 1);
        // Two goods photos are enough here; the next refusal asks for the cargo photo.
        assertSubmitRefused(upload, R.string.str_download_error_cargo);
        pickFromGallery(upload, R.id.rv_img_warehouse, 0);
        AppDriver.tap(upload.findViewById(R.id.tv_upload_submit));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive));
        AppDriver.waitFor(upload::isFinishing);
        assertEquals(999, shadowOf(upload).getResultCode());
        // After the unloading list the backend reports status 5.
        assertEquals(5, orderStatus(id));
        // back on the list, the result 999 reloads the first tab, where the order is now completed
        shadowOf(home).receiveResult(new Intent(home, UpLoadListActivity.class), 999, null);
        // The fragment's currentStatus reads "null" for the first tab; the wait also needs the
        // first row to have turned to the completed status text.
        AppDriver.waitFor(() -> orders.currentStatus.equals("null") && !pageAdapter(orders, 0).getData().isEmpty()
                && "已完成".equals(pageAdapter(orders, 0).getData().get(0).getStatusText()));
        assertEquals(id, pageAdapter(orders, 0).getData().get(0).getOrderId());
        JsonObject list = AppDriver.call("GET", "order/unLoadList/" + id, "", driverToken).getAsJsonObject("data");
        assertEquals(2, list.getAsJsonArray("unloadPics").size());
        assertEquals(1, list.getAsJsonArray("cargoPics").size());
    }

    /**
     * Viewing both saved lists, browsing a photo, saving it to shared storage, and seeing the
     * signing driver.
     */
    @Test
    public void viewLoadingAndUnloadingListsAndSaveAPhoto() {
        certifiedDriver();
        long id = createOrder(owner(), 101, 201);
        loadAndArrive(id);
        // The same picture URL is used for two unloading photos and one cargo photo.
        String pic = AppDriver.backend().baseUrl() + "img/unload.png";
        // Saved straight through the backend, so the unloading list exists without going through
        // the screen.
        AppDriver.call("POST", "order/saveUnLoadList/" + id + "?unloadPics=" + pic + "," + pic + "&cargoPics=" + pic, "", driverToken);
        OrderDetailActivity detail = openDetail();
        // Once the loading list exists, its row in the detail responds to taps.
        assertTrue(detail.findViewById(R.id.relative_shipment_list).isClickable());
        AppDriver.tap(detail.findViewById(R.id.relative_shipment_list));
        final LoadListActivity loading = AppDriver.follow(detail);
        assertTrue(AppDriver.visibleTexts(loading.findViewById(R.id.linear_mark)).startsWith("唛头照片\n"));
        final RecyclerView ship = (RecyclerView) loading.findViewById(R.id.rv_img_goods);
        // The ship list fills after the screen's request; two rows come from ship1 and ship2 in
        // loadAndArrive.
        AppDriver.waitFor(() -> ship.getAdapter() != null && ship.getAdapter().getItemCount() == 2);
        assertEquals(1, ((RecyclerView) loading.findViewById(R.id.rv_img_mark)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) loading.findViewById(R.id.rv_img_warehouse)).getAdapter().getItemCount());
        // a photo opens the browser at its place among all four; it offers download, not delete
        clickRow(ship, 1);
        final ImageBrowserActivity browser = AppDriver.follow(loading);
        assertEquals("2/4", ((TextView) browser.findViewById(R.id.tv_title_bar)).getText().toString());
        assertEquals(View.GONE, browser.findViewById(R.id.tv_delete).getVisibility());
        AppDriver.tap(browser.findViewById(R.id.iv_download));
        AppDriver.waitFor(() -> browser.getString(R.string.save_ok).equals(ShadowToast.getTextOfLatestToast()));
        // The saved file keeps the URL's name: row 1 was ship2.png from loadAndArrive.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "mali_pic/ship2.png").isFile());
        // The last broadcast asks the media scanner to index the new file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                        shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
        // the unloading list
        AppDriver.tap(detail.findViewById(R.id.relative_unload_list));
        final LoadListActivity unloading = AppDriver.follow(detail);
        final RecyclerView unloaded = (RecyclerView) unloading.findViewById(R.id.rv_img_goods);
        // Two rows: the two unloading photos saved above.
        AppDriver.waitFor(() -> unloaded.getAdapter() != null && unloaded.getAdapter().getItemCount() == 2);
        // The same LoadListActivity serves both lists; the title tells which one is shown.
        assertEquals(unloading.getString(R.string.str_title_unload_list),
                ((TextView) unloading.findViewById(R.id.tv_title_bar)).getText().toString());
        // the unloading list shows the driver who signed it
        assertTrue(unloading.findViewById(R.id.linear_driver).isShown());
        assertFalse(((TextView) unloading.findViewById(R.id.tv_driver_name)).getText().toString().isEmpty());
    }

    /**
     * Insurance policy H5 page and the clause page it opens through the page bridge.
     */
    @Test
    public void insurancePolicyPageAndItsClauses() throws Exception {
        certifiedDriver();
        createOrder(owner(), 101, 201);
        OrderDetailActivity detail = openDetail();
        AppDriver.tap(detail.findViewById(R.id.relative_insurance_bill));
        final H5Activity policy = AppDriver.follow(detail);
        final WebView web = (WebView) policy.findViewById(R.id.webview_h5_view);
        // The WebView loads after the activity starts, so the URL is awaited before it is
        // compared.
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(AppDriver.backend().baseUrl() + "h5/1", shadowOf(web).getLastLoadedUrl());
        // Calls the page bridge's getPageTitle with an empty argument; the title bar then shows
        // the insurance_bill string.
        AppDriver.usePageControl(web, "getPageTitle", "");
        assertEquals(detail.getString(R.string.insurance_bill), ((TextView) policy.findViewById(R.id.tv_title_bar)).getText().toString());
        // the page's link asks for the clauses through the bridge (goToPolicyClause)
        AppDriver.usePageControl(web, "goToPolicyClause", "");
        // The bridge call starts a second H5Activity from the policy page.
        final H5Activity clausePage = AppDriver.follow(policy);
        WebView clauseWeb = (WebView) clausePage.findViewById(R.id.webview_h5_view);
        assertEquals(AppDriver.backend().baseUrl() + "h5/clause", shadowOf(clauseWeb).getLastLoadedUrl());
    }

    /**
     * Second loading screen: photos upload and are kept per order, but submit is refused,
     * including across a screen recreation.
     */
    @Test
    public void alternativeLoadingScreenUploadsPhotosButSubmitsNothing() throws Exception {
        certifiedDriver();
        long id = createOrder(owner(), 101, 201);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpLoadList2Activity.class).putExtra("orderId", id);
        // Built through a controller rather than AppDriver.launch so the same screen can be
        // recreated below.
        ActivityController<UpLoadList2Activity> controller = Robolectric.buildActivity(UpLoadList2Activity.class, start).setup();
        UpLoadList2Activity screen = controller.get();
        assertTrue(AppDriver.visibleTexts(screen.findViewById(R.id.linear_mark)).startsWith("唛头照片\n"));
        AppDriver.tap(screen.findViewById(R.id.iv_pic_one));
        // Option 1 of the photo dialog is the gallery.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1));
        answerGalleryPick(screen);
        // Preferences file named after the order id; UpOne and UpTwo hold the uploaded photo
        // addresses.
        final SharedPreferences prefs = screen.getSharedPreferences(String.valueOf(id), Context.MODE_PRIVATE);
        AppDriver.waitFor(() -> prefs.getString("UpOne", "").startsWith("http"));
        // the second photo is still missing
        AppDriver.tap(screen.findViewById(R.id.tv_upload));
        // The same toast is checked against the resource and the literal.
        assertEquals(screen.getString(R.string.str_upload_error_two), ShadowToast.getTextOfLatestToast());
        assertEquals("请上传两张装货单照片", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the order at status 1.
        assertEquals(1, orderStatus(id));

        // the second photo from the camera, while the system recreates the screen
        shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        AppDriver.tap(screen.findViewById(R.id.iv_pic_two));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_2));
        // The camera intent is taken before recreation; its EXTRA_OUTPUT path is where the photo
        // must be written.
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        photo(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The result goes to the recreated instance, so the screen must still know where the photo
        // was asked to go.
        screen = controller.recreate().get();
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The prefs object read from the first instance still sees the file the new instance
        // writes.
        AppDriver.waitFor(() -> prefs.getString("UpTwo", "").startsWith("http"));
    }

    /**
     * Second unloading screen: a drawn signature is uploaded and kept, but submit still wants
     * photos.
     */
    @Test
    public void alternativeUnloadingScreenUploadsTheSignature() {
        certifiedDriver();
        long id = createOrder(owner(), 101, 201);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UnLoadList2Activity.class).putExtra("orderId", id);
        UnLoadList2Activity screen = AppDriver.launch(start);
        AppDriver.tap(screen.findViewById(R.id.iv_sign));
        final Dialog sign = ShadowDialog.getLatestDialog();
        View pad = sign.findViewById(R.id.signView);
        // One stroke on the pad, down at (10,10), a move to (60,40), then up, each 10 ms apart.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        // The check button uploads the drawn signature.
        AppDriver.tap(sign.findViewById(R.id.tv_check));
        // the pad closes once the signature is uploaded; its address is kept for the order
        AppDriver.waitFor(() -> !sign.isShowing());
        SharedPreferences prefs = screen.getSharedPreferences(String.valueOf(id), Context.MODE_PRIVATE);
        assertTrue(prefs.getString("UnSign", "").startsWith("http"));
        // With a signature and no photos, submit asks for the first unloading photo.
        AppDriver.tap(screen.findViewById(R.id.tv_upload));
        assertEquals(screen.getString(R.string.str_download_error_one), ShadowToast.getTextOfLatestToast());
    }

    /**
     * What the backend says reaches the driver in Chinese, as the app's own texts
     * do: a refused login, an order row (status, regions, goods, vehicle type) and its track, and
     * banks and warehouses listed under the pinyin initial of their names.
     */
    @Test
    public void backendTextsAreChinese() {
        certifiedDriver();
        String mobile = UserPrefsUtils.getCurrentUserPref("mobile");
        // A different arrival region, whose Chinese names appear in the row and track below.
        createOrder(owner(), 101, 502);
        Context app = RuntimeEnvironment.getApplication();

        // A fresh login screen with the driver's own mobile and a wrong password, so the backend
        // refuses it.
        com.ixririo.carclient.login.ui.Login_CarActivity login =
                Robolectric.buildActivity(com.ixririo.carclient.login.ui.Login_CarActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_login_username)).setText(mobile);
        ((TextView) login.findViewById(R.id.et_login_password)).setText("wrong999");
        AppDriver.tap(login.findViewById(R.id.tv_login));
        // The refusal text from the backend is shown as a toast.
        AppDriver.waitForToast("手机号或密码错误");

        MaLiCar_PersonalActivity home = openHome();
        final OrdersFragment orders = openOrdersTab(home);
        AppDriver.waitFor(() -> !pageAdapter(orders, 0).getData().isEmpty());
        View row = pageList(orders, 0).findViewHolderForAdapterPosition(0).itemView;
        // Status, start, end, goods and vehicle texts of the first row, read in the order of ids.
        String[] shown = new String[5];
        int[] ids = {R.id.tv_status, R.id.tv_start_city, R.id.tv_end_city, R.id.tv_goods, R.id.tv_car};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        assertEquals(java.util.Arrays.asList("待装货", "北京东城", "河北保定", "普通货物", "9.6 米冷藏车"), java.util.Arrays.asList(shown));
        AppDriver.tap(row.findViewById(R.id.tv_track_order));
        final OrderTrackActivity track = AppDriver.follow(home);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(track.getWindow().getDecorView()).contains("已派车"));
        String steps = AppDriver.visibleTexts(track.getWindow().getDecorView());
        // The track step joins the start and end region names.
        assertTrue(steps, steps.contains("已下单") && steps.contains("北京东城发往河北保定"));

        // The bank search screen is a ListActivity, so its ListView feeds grouped().
        final android.widget.ListView banks = ((android.app.ListActivity) AppDriver.launch(
                new Intent(app, com.ixririo.carclient.profile.money.ui.BankSearchActivity.class))).getListView();
        // Header letters precede their banks, and two banks share the Y group.
        AppDriver.waitFor(() -> grouped(banks).equals(
                "C:城市储蓄银行 G:港湾银行 H:海湾商业银行 N:农信银行 S:商联银行 Y:沿海银行 邮政储蓄银行 Z:至诚银行 "));

        // The warehouse search needs a region id, a city name and a type to know which stores to
        // list.
        final android.widget.ListView stores = ((android.app.ListActivity) AppDriver.launch(
                new Intent(app, com.ixririo.carclient.homepage.ui.WareSearchActivity.class)
                        .putExtra("regionId", 1).putExtra("city", "北京").putExtra("type", 0))).getListView();
        AppDriver.waitFor(() -> grouped(stores).equals("D:东城冷库 H:海淀冷库 "));
    }

    /** A sectioned list as "letter:name name letter:name ", from its bank or warehouse rows. */
    private static String grouped(android.widget.ListView list) {
        // Polled from waitFor, so it must return the text so far while data is loading.
        StringBuilder out = new StringBuilder();
        // The null check runs on every pass; with no adapter yet the result is empty and the wait
        // keeps polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Bank rows: type 1 is a letter header written as "text:", any other type is a bank
            // written as its name and a space.
            if (item instanceof com.ixririo.carclient.comm.model.GroupItem) {
                com.ixririo.carclient.comm.model.GroupItem<?> bank = (com.ixririo.carclient.comm.model.GroupItem<?>) item;
                out.append(bank.type == 1 ? bank.text + ":"
                        : ((com.ixririo.carclient.profile.money.model.BankData.DataBean.BankBean) bank.getData()).getBankName() + " ");
            } else if (item instanceof com.ixririo.carclient.store.adapter.StoreItem) {
                com.ixririo.carclient.store.adapter.StoreItem store = (com.ixririo.carclient.store.adapter.StoreItem) item;
                out.append(store.getStore() == null ? store.label + ":" : store.getStore().getName() + " ");
            }
        }
        // Items of other types add nothing.
        return out.toString();
    }

    // ---- rules and error paths ----

    @Test
    public void loadingListRefusedOnceTheOwnerCancelled() {
        certifiedDriver();
        String owner = owner();
        long id = createOrder(owner, 101, 201);
        // photos uploaded on an earlier visit are kept on the phone
        String pic = AppDriver.backend().baseUrl() + "img/kept.png";
        Context app = RuntimeEnvironment.getApplication();
        OrderDetailActivity detail = openDetail();
        // The keys are "<id>,shipPics,1", "<id>,shipPics,2", "<id>,markPics" and "<id>,cargoPics";
        // saved before the upload screen opens so it starts with all four photos.
        UserPrefsUtils.saveUserPref(app, id + ",shipPics,1", pic);
        UserPrefsUtils.saveUserPref(app, id + ",shipPics,2", pic);
        UserPrefsUtils.saveUserPref(app, id + ",markPics", pic);
        UserPrefsUtils.saveUserPref(app, id + ",cargoPics", pic);
        AppDriver.tap(detail.findViewById(R.id.tv_order_upload));
        final UpLoadListActivity upload = AppDriver.follow(detail);
        // The owner deletes the order after the screen has opened, so the local checks pass and
        // only the backend refuses.
        AppDriver.call("DELETE", "order/myOrder/" + id, "", owner);
        AppDriver.tap(upload.findViewById(R.id.tv_upload_submit));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive));
        AppDriver.waitFor(() -> "该订单不在待装货状态".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submit leaves the screen open, and the order reads status 6.
        assertTrue(!upload.isFinishing());
        assertEquals(6, orderStatus(id));
    }

    /**
     * Deleting the only uploaded photo from the browser leaves its tile empty, and submit then
     * asks for the first photo.
     */
    @Test
    public void deletingAnUploadedPhotoEmptiesItsTile() {
        certifiedDriver();
        long id = createOrder(owner(), 101, 201);
        String pic = AppDriver.backend().baseUrl() + "img/first.png";
        OrderDetailActivity detail = openDetail();
        // Only the first loading-list photo is stored, so tile 0 has a picture and opens the
        // browser instead of the option dialog.
        UserPrefsUtils.saveUserPref(RuntimeEnvironment.getApplication(), id + ",shipPics,1", pic);
        AppDriver.tap(detail.findViewById(R.id.tv_order_upload));
        UpLoadListActivity upload = AppDriver.follow(detail);
        RecyclerView ship = (RecyclerView) upload.findViewById(R.id.rv_img_goods);
        clickRow(ship, 0);
        // The browser intent is captured and launched separately, since Robolectric does not start
        // it on its own.
        ShadowActivity.IntentForResult open = shadowOf(upload).getNextStartedActivityForResult();
        ImageBrowserActivity browser = AppDriver.launch(open.intent);
        // One stored photo, so the browser shows 1/1.
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tv_title_bar)).getText().toString());
        AppDriver.tap(browser.findViewById(R.id.tv_delete));
        assertTrue(browser.isFinishing());
        // The browser's own result code is sent back to the upload screen, which clears the tile.
        shadowOf(upload).receiveResult(open.intent, shadowOf(browser).getResultCode(), null);
        // An empty tile holds the string "null", not a null reference.
        assertEquals("null", ((UpLoadImgAdapter) ship.getAdapter()).getData().get(0));
        AppDriver.tap(upload.findViewById(R.id.tv_upload_submit));
        assertEquals(upload.getString(R.string.str_upload_error_one), ShadowToast.getTextOfLatestToast());
    }

    /** The alternative unloading screen asks for two photos while only the first is uploaded. */
    @Test
    public void alternativeUnloadingScreenAsksForTwoPhotos() throws Exception {
        // The second unloading screen with only its first photo uploaded.
        certifiedDriver();
        long id = createOrder(owner(), 101, 201);
        UnLoadList2Activity unloading = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), UnLoadList2Activity.class).putExtra("orderId", id));
        AppDriver.tap(unloading.findViewById(R.id.iv_pic_one));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1));
        answerGalleryPick(unloading);
        final SharedPreferences unloadPrefs = unloading.getSharedPreferences(String.valueOf(id), Context.MODE_PRIVATE);
        // UnOne is the key under which this screen keeps its first photo's address.
        AppDriver.waitFor(() -> unloadPrefs.getString("UnOne", "").startsWith("http"));
        AppDriver.tap(unloading.findViewById(R.id.tv_upload));
        // The refusal names two unloading-list photos.
        assertEquals("请上传两张卸货单照片", ShadowToast.getTextOfLatestToast());
    }

    // ---- setup through the backend ----

    private static String mobile() {
        // Incremented before formatting, so numbers start at serial 1.
        serial++;
        // Four zero-padded digits after the prefix: serial 12 gives 13600000012.
        return String.format("1360000%04d", serial);
    }

    /** A driver signed in on this device, certified and taking orders; new orders go to them. */
    private void certifiedDriver() {
        String mobile = mobile();
        // The third argument of signIn is 1 here; the token from the login answer backs all driver
        // calls.
        LoginData data = AppDriver.signIn(mobile, PWD, 1);
        driverToken = data.getData().getAccessToken();
        // Real-name check first, then the vehicle check; both use the driver's token.
        AppDriver.call("POST", "userDriver/driverAuth", "realName=Li%20Ming&idCardNo=110101199001011234", driverToken);
        // substring(7) takes the last four digits, so 13600000001 gets plate TEST0001, different
        // for each driver.
        AppDriver.call("POST", "vehicle/vehicleAuth", "plateNo=TEST" + mobile.substring(7) + "&length=9.6&vehicleType=1", driverToken);
        // Orders created after this go to this mobile, so the new driver sees them in the list.
        StubServer.setDispatchDriver(mobile);
        // Puts the driver on duty; tearDown puts them off again.
        AppDriver.call("PUT", "userDriver/updateDriverStatus?driverStatus=1", "", driverToken);
    }

    /** An owner (another user of the backend); returns their access token. */
    private String owner() {
        String mobile = mobile();
        // Asks for an SMS code first; the stub server keeps it and lastSmsCode reads it back for
        // the registration.
        AppDriver.call("POST", "sms/validCode", "mobile=" + mobile + "&type=1", null);
        JsonObject data = AppDriver.call("POST", "user/register", "mobile=" + mobile + "&password=x&smsCode="
                + StubServer.lastSmsCode(mobile, 1) + "&driverType=1", null).getAsJsonObject("data");
        // The owner's token comes from the registration answer, with no separate sign-in.
        return data.get("accessToken").getAsString();
    }

    /**
     * Every order here weighs 12 with cargo category 1; only the route varies. Returns the new
     * order's id.
     */
    private long createOrder(String ownerToken, int startId, int arriveId) {
        return AppDriver.call("POST", "order/create", "startId=" + startId + "&arriveId=" + arriveId
                + "&weight=12&cargoCtgryId=1", ownerToken).getAsJsonObject("data").get("orderId").getAsLong();
    }

    /** Home, orders tab, the newest order's row: its detail screen, loaded. */
    private OrderDetailActivity openDetail() {
        MaLiCar_PersonalActivity home = openHome();
        OrdersFragment orders = openOrdersTab(home);
        final OrderListAdapter all = pageAdapter(orders, 0);
        AppDriver.waitFor(() -> !all.getData().isEmpty());
        // Row 0 is the newest order, so after createOrder it is the one just made.
        clickRow(pageList(orders, 0), 0);
        final OrderDetailActivity detail = AppDriver.follow(home);
        // Waits until this view exists, a sign that the detail layout has been built.
        AppDriver.waitFor(() -> detail.findViewById(R.id.tv_order_service_callback) != null);
        return detail;
    }

    private static void assertSubmitRefused(Activity upload, int message) {
        AppDriver.tap(upload.findViewById(R.id.tv_upload_submit));
        // Compares with the latest toast, so any other toast shown after the tap fails this check.
        assertEquals(upload.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static void answerGalleryPick(Activity activity) throws Exception {
        // Takes the intent the screen started for a result; it must be a gallery pick.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // nanoTime keeps each picked file distinct, so a second pick does not overwrite the first.
        File file = photo(new File(activity.getCacheDir(), "gallery" + System.nanoTime() + ".png"));
        // Answers as the gallery would, with RESULT_OK and the file's Uri as data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The driver's loading list goes in through the backend and the goods arrive at once. */
    private void loadAndArrive(long id) {
        String pic = AppDriver.backend().baseUrl() + "img/";
        // A transit time of 0 lets the order arrive as soon as the loading list is saved.
        StubServer.setTransitSeconds(0);
        try {
            // Two ship photos, one mark and one cargo, named ship1, ship2, mark and cargo under
            // the stub's img/ path.
            AppDriver.call("POST", "order/saveLoadList/" + id + "?shipPics=" + pic + "ship1.png," + pic + "ship2.png&markPics="
                    + pic + "mark.png&cargoPics=" + pic + "cargo.png", "", driverToken);
        } finally {
            // Restored to 60 in finally, so a failing call does not leave later tests with instant
            // arrival.
            StubServer.setTransitSeconds(60);
        }
    }

    private int orderStatus(long id) {
        // Read as the driver from data.orderInfo.status.
        return AppDriver.call("GET", "order/myOrderDetail/" + id, "", driverToken).getAsJsonObject("data")
                .getAsJsonObject("orderInfo").get("status").getAsInt();
    }

    /** A small PNG in the app's files, as a gallery or camera would leave it. */
    private static File photo(File file) throws Exception {
        // A 16 by 16 RGB image, with one pixel set, written as PNG.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xff8800);
        // Creates the parent folders, since the camera's output path may not exist yet.
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    private static Dialog optionDialog(Activity activity, int listId, int position) {
        // Tapping a photo tile opens the option dialog, which must be the latest dialog and
        // showing.
        clickRow((RecyclerView) activity.findViewById(listId), position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps a photo tile, chooses the gallery and answers the pick with a file Uri, as the system would. */
    private static void pickFromGallery(Activity activity, int listId, final int position) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Option 1 is the gallery.
        AppDriver.tap(optionDialog(activity, listId, position).findViewById(R.id.tv_option_1));
        answerGalleryPick(activity);
        // Waits until the tile's address starts with http, which means the upload answer has
        // replaced it.
        AppDriver.waitFor(() -> ((UpLoadImgAdapter) list.getAdapter()).getData().get(position).startsWith("http"));
    }

    /** Taps a photo tile, chooses the camera (permission granted) and writes the photo where it asked. */
    private static void takeWithCamera(Activity activity, int listId, final int position) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // The camera option needs both the feature and the CAMERA permission.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.tap(optionDialog(activity, listId, position).findViewById(R.id.tv_option_2));
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // The screen must start an image-capture intent with an output Uri.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo where the screen asked, as a camera app would.
        photo(new File(output.getPath()));
        // No data intent: the screen reads the photo from its own output path.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppDriver.waitFor(() -> ((UpLoadImgAdapter) list.getAdapter()).getData().get(position).startsWith("http"));
    }

    // ---- screens ----

    private MaLiCar_PersonalActivity openHome() {
        // Storage write permission is granted before the splash screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        // Moves on from the splash screen at once instead of waiting for it.
        splash.navigateNext();
        return AppDriver.follow(splash);
    }

    /** Taps the orders item of the bottom bar. */
    private OrdersFragment openOrdersTab(MaLiCar_PersonalActivity home) {
        // The bottom bar's item views sit in this container from the bottom navigation library.
        ViewGroup items = (ViewGroup) home.findViewById(R.id.bottom_navigation_bar)
                .findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        // Child 1 is the orders item.
        items.getChildAt(1).performClick();
        // Idling lets the fragment transaction commit so the fragment is found below.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first OrdersFragment in the support fragment manager; fails the test when
        // there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrdersFragment) {
                return (OrdersFragment) f;
            }
        }
        throw new AssertionError("no orders fragment");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds fields of the object's own class only, not of its superclasses.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        // The fields read here are private.
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Taps a row of a list, laying the list out first if it has not been yet. */
    private static void clickRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // With no holder at that position the list has not been laid out in the test, so it is
        // measured and laid out at 1080 by 1920 first.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // Clicks the row's item view as a tap would.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idles again so work posted by the click runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TabLayout tabOrders(OrdersFragment f) {
        return (TabLayout) f.getView().findViewById(R.id.tab_orders);
    }

    private static View pageView(OrdersFragment f, int position) {
        // Each page of the ViewPager is tagged "Order" plus its index, e.g. "Order2" for the third
        // tab.
        return f.getView().findViewById(R.id.viewpager).findViewWithTag("Order" + position);
    }

    private static PtrFrameLayout pageFrame(OrdersFragment f, int position) {
        // The page's root view is the pull-to-refresh frame.
        return (PtrFrameLayout) pageView(f, position);
    }

    private static RecyclerView pageList(OrdersFragment f, int position) {
        // The order list inside a page.
        return (RecyclerView) pageView(f, position).findViewById(R.id.lv_orderds);
    }

    private static OrderListAdapter pageAdapter(OrdersFragment f, int position) {
        // Each page has its own adapter, so the pages' data can be checked apart.
        return (OrderListAdapter) pageList(f, position).getAdapter();
    }

    /** A finger drag over the frame: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    private static void pull(View frame, int dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the frame's center.
        float x = frame.getWidth() / 2f;
        float y = frame.getHeight() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A first 20 px step in dy's direction, then the full distance: for dy = -400 the finger
        // goes to y-20, then y-400.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + Integer.signum(dy) * 20, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        // The finger lifts at the final position, which releases the refresh or load-more.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        // the app starts the request after a 500 ms delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
