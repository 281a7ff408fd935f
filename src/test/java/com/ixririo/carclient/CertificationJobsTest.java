/*
 * Drives the app's driver and vehicle certification screens under Robolectric against the stub
 * backend: each test signs in, opens the profile tab or an upload, edit or removal screen, and
 * works it through the same popups, keypads and pickers a user would. It then checks both the
 * screen and what the backend holds. No gallery or crop activity ever runs; pickPhoto reads the
 * intents the screen starts and answers them itself. It writes a PNG that the Gallery provider
 * serves by row number and, for crops, the file the crop intent names. Backend state is seeded and
 * read back through the app's own ApiClient, or over plain HTTP for fields the models lack.
 * Gallery's path list is static and only grows, so row numbers stay distinct across every test in
 * one run.
 */
package com.ixririo.carclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonParser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.profile.model.CarDataBean;
import com.ixririo.carclient.profile.model.DeriverDataBean;
import com.ixririo.carclient.profile.ui.DeleteCarActivity;
import com.ixririo.carclient.profile.ui.UpdateCarActivity;
import com.ixririo.carclient.profile.ui.UploadDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Jobs 23–28: driver identity and vehicle certification from the profile tab, viewing them,
 * changing the driver photo, editing and removing the vehicle. Pictures come from the system
 * gallery (a MediaStore content URI) and, for avatars, the system crop (it writes the file the app
 * names); both are answered here as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {

    @Before
    public void setUp() {
        // Every screen opened later needs this in place first: the stub backend with auto-approve
        // on, the fake provider under the "media" authority that gallery URIs use, and external
        // storage reported as mounted.
        AppDriver.backend();
        StubServer.setAutoApprove(true);
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, before the next test's setUp.
        AppDriver.settle(200);
    }

    /** Job 23: nothing certified yet, so the upload button opens the combined form; the car page follows. */
    @Test
    public void driverIdentityFromProfileLeadsOnToTheVehicle() throws Exception {
        AppDriver.signIn("13500000001", "abc12345", 1);
        MaLiCar_PersonalActivity home = openProfileTab();
        AppDriver.tap(home.findViewById(R.id.tv_profile_upload));
        UploadDataActivity upload = AppDriver.follow(home);
        // With nothing on file the combined form must open: its title is the upload-all string,
        // and its button reads next step instead of submit.
        assertEquals(string(R.string.upload_data_upAll), text(upload, R.id.tv_title_bar));
        assertEquals(string(R.string.next_step), text(upload, R.id.tv_upload_commit));

        // The avatar goes through the crop step and the licence does not. After each, awaitUpload
        // waits for the form to store the uploaded URL under request code 11 or 12 before the next
        // field is touched.
        byte[] avatar = pickPhoto(upload, R.id.iv_avatar, true);
        awaitUpload("11");
        byte[] licence = pickPhoto(upload, R.id.rl_upload_driver_license, false);
        awaitUpload("12");
        setText(upload, R.id.edit_nickname, "张伟");
        setText(upload, R.id.edit_IDcard, "110101199003071234");
        AppDriver.tap(upload.findViewById(R.id.tv_upload_commit));

        // Submitting the driver half turns the same activity into the vehicle form, recognised by
        // its tv_carNum plate field and the tab bar being shown.
        AppDriver.waitFor(() -> upload.findViewById(R.id.tv_carNum) != null);
        assertTrue(upload.findViewById(R.id.ll_tabbar).isShown());
        // The backend must hold the typed name and ID and the exact picked bytes. For the avatar
        // that is the cropped red PNG, not the blue gallery one. The licence URL is read raw
        // because the driver model has no field for it.
        DeriverDataBean.DataBean filed = driverOnFile().getData();
        assertEquals("张伟", filed.getRealName());
        assertEquals("110101199003071234", filed.getIdCard());
        assertArrayEquals(avatar, download(filed.getHeadImg()));
        assertArrayEquals(licence, download(fieldOnFile("userDriver/driverInfo", "licnImg")));
    }

    /** Job 24: identity on file, so the upload button opens the vehicle form; plate, keypad, pickers, goods, photos. */
    @Test
    public void vehicleFromProfileIsCertified() throws Exception {
        AppDriver.signIn("13500000002", "abc12345", 1);
        // Seeding the identity makes the upload button open the vehicle-only form instead of the
        // combined one.
        identityOnFile();
        MaLiCar_PersonalActivity home = openProfileTab();
        AppDriver.tap(home.findViewById(R.id.tv_profile_upload));
        UploadDataActivity upload = AppDriver.follow(home);
        assertEquals(string(R.string.upload_data_upcar), text(upload, R.id.tv_title_bar));

        byte[][] photos = fillVehicleForm(upload);
        AppDriver.tap(upload.findViewById(R.id.tv_upload_commit));

        // Success switches the activity to the vehicle data view. A non-empty tv_carNumber marks
        // that view, as opposed to the form's tv_carNum.
        AppDriver.waitFor(() -> upload.findViewById(R.id.tv_carNumber) != null
                && text(upload, R.id.tv_carNumber).length() > 0);
        assertEquals(string(R.string.upload_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.profiles_car_data), text(upload, R.id.tv_title_bar));
        assertEquals("沪A12345", text(upload, R.id.tv_carNumber));
        assertEquals(string(R.string.upload_deriver_status1), text(upload, R.id.tv_status));
        // 999 is the result the screen must report after a successful upload; the edit test
        // expects the same code from UpdateCarActivity.
        assertEquals(999, shadowOf(upload).getResultCode());
        CarDataBean.DataBean car = vehicleOnFile().getData();
        assertEquals(9.6, car.getLength(), 0);
        assertEquals(20, car.getWeight(), 0);
        assertEquals(-18, car.getMinTmprtu(), 0);
        assertEquals(2, car.getVehicleType());
        // The form's choices come back as stored codes: 保温车 as vehicleType 2, and 生鲜果蔬 plus 乳制品 as
        // category ids "2" and "4".
        assertEquals(Arrays.asList("2", "4"), car.getCargoCtgryId());
        assertArrayEquals(photos[0], download(fieldOnFile("vehicle/vehicleInfo", "licnImg")));
        assertArrayEquals(photos[1], download(car.getVehicleImg()));
    }

    /** Job 25: profile row 1 shows the driver data; a new photo goes through crop and upload to the backend. */
    @Test
    public void driverDataShownAndPhotoChanged() throws Exception {
        AppDriver.signIn("13500000003", "abc12345", 1);
        identityOnFile();
        vehicleOnFile("粤B54321");
        MaLiCar_PersonalActivity home = openProfileTab();
        // With identity on file, row 1 must open the data view, which the uploadTypeDeriverOK
        // extra shows. The seeded name 李四王 and status1 come from identityOnFile.
        tapMenuRow(home, 1);
        UploadDataActivity data = AppDriver.follow(home);
        assertEquals("uploadTypeDeriverOK", data.getIntent().getStringExtra("uploadType"));
        AppDriver.waitFor(() -> text(data, R.id.tv_nickName).length() > 0);
        assertEquals("李四王", text(data, R.id.tv_nickName));
        assertEquals("110101199003071234", text(data, R.id.tv_idCard));
        assertEquals(string(R.string.upload_deriver_status1), text(data, R.id.tv_status));

        // The current head image URL is kept so the wait ends only once the backend holds a
        // different one. The downloaded bytes must then equal the red cropped picture.
        String before = driverOnFile().getData().getHeadImg();
        // On the driver data view, tv_forget_user is the view that opens the photo dialog, and
        // this photo goes through crop.
        byte[] photo = pickPhoto(data, R.id.tv_forget_user, true);
        AppDriver.waitFor(() -> !before.equals(driverOnFile().getData().getHeadImg()));
        assertArrayEquals(photo, download(driverOnFile().getData().getHeadImg()));
    }

    /** Job 26: profile row 2 shows the vehicle the backend holds. */
    @Test
    public void vehicleDataShownFromProfile() {
        AppDriver.signIn("13500000004", "abc12345", 1);
        identityOnFile();
        vehicleOnFile("京C11223");
        MaLiCar_PersonalActivity home = openProfileTab();
        tapMenuRow(home, 2);
        UploadDataActivity data = AppDriver.follow(home);
        assertEquals("uploadTypeCarOK", data.getIntent().getStringExtra("uploadType"));
        AppDriver.waitFor(() -> text(data, R.id.tv_carNumber).length() > 0);
        assertEquals(string(R.string.profiles_car_data), text(data, R.id.tv_title_bar));
        assertEquals("京C11223", text(data, R.id.tv_carNumber));
        // The data view puts units straight after the number, with no space, unlike the form's
        // "9.6 " text. The seeded vehicleType 1 shows as orders_car_type_one, and category ids 1
        // and 3 show as the two goods names.
        assertEquals("9.6" + string(R.string.length_unit), text(data, R.id.tv_carLength));
        assertEquals("20" + string(R.string.goods_weight_ton), text(data, R.id.tv_carWeight));
        assertEquals("-18" + string(R.string.temperature_unit), text(data, R.id.tv_carDegree));
        assertEquals(string(R.string.orders_car_type_one), text(data, R.id.tv_carType));
        assertEquals("普通货物 冷冻食品", text(data, R.id.tv_goodsType).trim());
        assertTrue(data.findViewById(R.id.tv_forget_car).isShown());
    }

    /** Job 27: the vehicle page opens the edit form; new weight and goods are saved and shown. */
    @Test
    public void vehicleEdited() {
        AppDriver.signIn("13500000005", "abc12345", 1);
        identityOnFile();
        vehicleOnFile("津D33445");
        UploadDataActivity data = openUploadActivity("uploadTypeCarOK");
        AppDriver.waitFor(() -> text(data, R.id.tv_carNumber).length() > 0);
        AppDriver.tap(data.findViewById(R.id.tv_update_car));
        // The intent is kept before follow so its result can be handed back to the data view
        // later. Robolectric does not deliver activity results between these screens by itself.
        Intent editIntent = shadowOf(data).peekNextStartedActivityForResult().intent;
        UpdateCarActivity edit = AppDriver.follow(data);
        assertEquals("津D33445", text(edit, R.id.tv_carNum));
        assertEquals("普通货物 冷冻食品", text(edit, R.id.tv_goodsType));

        // typeNumber first deletes the 20 the edit form loaded, so the field ends as 25, not 2025.
        typeNumber(edit, R.id.tv_car_weight, "25");
        AppDriver.tap(edit.findViewById(R.id.ll_goodsType));
        View goods = window(R.id.btn_ok);
        // Tapping 乳制品 adds it to the two categories already selected, so the saved ids become 1, 3
        // and 4.
        tapRow((RecyclerView) goods.findViewById(R.id.rv_item), "乳制品");
        AppDriver.tap(goods.findViewById(R.id.btn_ok));
        AppDriver.tap(edit.findViewById(R.id.tv_upload_commit));

        AppDriver.waitFor(edit::isFinishing);
        assertEquals(string(R.string.save_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(999, shadowOf(edit).getResultCode());
        // Handing back the 999 result must make the data view reload. The wait on the weight text
        // proves the new values arrived.
        shadowOf(data).receiveResult(editIntent, 999, null);
        AppDriver.waitFor(() -> text(data, R.id.tv_carWeight).startsWith("25"));
        assertEquals("普通货物 冷冻食品 乳制品", text(data, R.id.tv_goodsType).trim());
        CarDataBean.DataBean car = vehicleOnFile().getData();
        assertEquals(25, car.getWeight(), 0);
        assertEquals(Arrays.asList("1", "3", "4"), car.getCargoCtgryId());
    }

    /** Job 28: the vehicle page removes the vehicle after a confirm, then "upload car" brings back the form. */
    @Test
    public void vehicleRemovedThenFormOffered() {
        AppDriver.signIn("13500000006", "abc12345", 1);
        identityOnFile();
        vehicleOnFile("苏E55667");
        UploadDataActivity data = openUploadActivity("uploadTypeCarOK");
        AppDriver.waitFor(() -> text(data, R.id.tv_carNumber).length() > 0);
        AppDriver.tap(data.findViewById(R.id.tv_forget_car));
        // Kept for the same reason as editIntent: the removal screen's result is fed to the data
        // view by hand further down.
        Intent removeIntent = shadowOf(data).peekNextStartedActivityForResult().intent;
        DeleteCarActivity remove = AppDriver.follow(data);
        assertTrue(text(remove, R.id.tv_delete_title).contains("苏E55667"));

        AppDriver.tap(remove.findViewById(R.id.tv_delete_car));
        // The confirm dialog is its own window, found by its positive-button id; its OK is then
        // picked by the dialog_ok text.
        AppDriver.tap(find(window(R.id.tv_custom_dialog_positive), TextView.class, string(R.string.dialog_ok)));
        // After removal the done panel shows and the back link hides. The vehicle lookup then
        // answers code 1, the same code the driver lookup gives before any identity exists.
        AppDriver.waitFor(() -> remove.findViewById(R.id.ll_deleteOK).isShown());
        assertFalse(remove.findViewById(R.id.tv_go_back).isShown());
        assertEquals(1, vehicleOnFile().getCode());

        // Choosing upload car finishes the removal screen. Whatever result code it set is passed
        // on, and the data view must switch to the vehicle form.
        AppDriver.tap(remove.findViewById(R.id.tv_upload_car));
        assertTrue(remove.isFinishing());
        shadowOf(data).receiveResult(removeIntent, shadowOf(remove).getResultCode(), null);
        AppDriver.waitFor(() -> data.findViewById(R.id.tv_carNum) != null);
        assertEquals(string(R.string.upload_data_upcar), text(data, R.id.tv_title_bar));
    }

    /**
     * Removal names the vehicle by id and plate. A removal screen left open while
     * the vehicle was replaced elsewhere, or one given another plate, is refused with a message and
     * the vehicle on file stays.
     */
    @Test
    public void vehicleRemovalRefusedForAnotherVehicleOrPlate() {
        AppDriver.signIn("13500000031", "abc12345", 1);
        identityOnFile();
        vehicleOnFile("苏E11111");
        UploadDataActivity data = openUploadActivity("uploadTypeCarOK");
        AppDriver.waitFor(() -> text(data, R.id.tv_carNumber).length() > 0);
        AppDriver.tap(data.findViewById(R.id.tv_forget_car));
        DeleteCarActivity stale = AppDriver.follow(data);
        // first is the id the stale screen was opened for; the vehicle is then deleted through the
        // raw API and added again with the same plate.
        long first = vehicleOnFile().getData().getVehicleId();
        String token = UserPrefsUtils.getCurrentUserPref("accessToken");
        // The access token comes from the signed-in user's prefs, and the plate is URL-encoded as
        // UTF-8 because it holds a Chinese character.
        AppDriver.call("DELETE", "vehicle/delete/" + first + "?plateNo="
                + java.net.URLEncoder.encode("苏E11111", StandardCharsets.UTF_8), "", token);
        vehicleOnFile("苏E11111");
        long second = vehicleOnFile().getData().getVehicleId();

        // This screen names the vehicle now on file but a different plate, so only the plate
        // disagrees.
        DeleteCarActivity otherPlate = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), DeleteCarActivity.class)
                .putExtra("vehicleId", String.valueOf(second)).putExtra("plateNo", "苏E22222"));
        // Both screens must get the same refusal toast, keep the done panel hidden and leave
        // vehicle second on file. The toast record is reset each round so the second round cannot
        // pass on the first round's toast.
        for (DeleteCarActivity remove : new DeleteCarActivity[]{stale, otherPlate}) {
            ShadowToast.reset();
            AppDriver.tap(remove.findViewById(R.id.tv_delete_car));
            AppDriver.tap(find(window(R.id.tv_custom_dialog_positive), TextView.class, string(R.string.dialog_ok)));
            AppDriver.waitForToast("车辆信息不符，无法删除");
            assertFalse(remove.findViewById(R.id.ll_deleteOK).isShown());
            assertEquals(second, vehicleOnFile().getData().getVehicleId());
        }
    }

    /**
     * Job 23's driver-only form checks its fields in screen order, one message per tap, and sends
     * nothing until all pass; then it shows the driver data, under review.
     */
    @Test
    public void driverFormRefusesIncompleteIdentity() throws Exception {
        AppDriver.signIn("13500000007", "abc12345", 1);
        UploadDataActivity upload = openUploadActivity("uploadTypeDeriver");
        assertEquals(string(R.string.certificate_submit), text(upload, R.id.tv_upload_commit));
        // Each submit tap must show the message for the first failing field, in this order:
        // avatar, empty name, name below minimum length, name not all Chinese, ID number length,
        // licence photo.
        assertSubmitSays(upload, R.string.upload_data_userPic_notNull);
        pickPhoto(upload, R.id.iv_avatar, true);
        awaitUpload("11");
        assertSubmitSays(upload, R.string.upload_data_nickname_notNull);
        setText(upload, R.id.edit_nickname, "张");
        assertSubmitSays(upload, R.string.upload_data_nickname_length_min4);
        setText(upload, R.id.edit_nickname, "张伟3");
        assertSubmitSays(upload, R.string.upload_data_nickname_notChinese);
        setText(upload, R.id.edit_nickname, "张伟");
        setText(upload, R.id.edit_IDcard, "11010119900307");
        assertSubmitSays(upload, R.string.id_card_number_length);
        setText(upload, R.id.edit_IDcard, "110101199003071234");
        assertSubmitSays(upload, R.string.upload_data_drivePic_notNull);
        // Code 1 from the driver lookup shows that nothing was sent while any check failed.
        assertEquals(1, driverOnFile().getCode());

        pickPhoto(upload, R.id.rl_upload_driver_license, false);
        awaitUpload("12");
        AppDriver.tap(upload.findViewById(R.id.tv_upload_commit));
        // Unlike the combined form, this form shows the driver data afterwards, with status0. A
        // seeded identity shows status1 instead.
        AppDriver.waitFor(() -> upload.findViewById(R.id.tv_nickName) != null && text(upload, R.id.tv_nickName).length() > 0);
        assertEquals(string(R.string.profiles_driver_data), text(upload, R.id.tv_title_bar));
        assertEquals("张伟", text(upload, R.id.tv_nickName));
        assertEquals(string(R.string.upload_deriver_status0), text(upload, R.id.tv_status));
    }

    /**
     * Job 24's form: plate first, the keypad refuses out-of-range sizes, type and photos are
     * required; a complete form the backend refuses (a vehicle is already on file) shows its message
     * and stays.
     */
    @Test
    public void vehicleFormRefusesIncompleteOrRefusedVehicle() throws Exception {
        AppDriver.signIn("13500000008", "abc12345", 1);
        identityOnFile();
        // A vehicle is already on file, so the last submit is complete and still refused by the
        // backend.
        vehicleOnFile("浙F77889");
        UploadDataActivity upload = openUploadActivity("uploadTypeCar");
        assertSubmitSays(upload, R.string.upload_data_carNum_notNull);
        enterPlate(upload, "浙", "F", "1", "2", "3", "4", "5");
        assertSubmitSays(upload, R.string.upload_data_carLength_notNull);

        // Typing 1, 0, 0 gives a length of 100. That length must be refused with the max-100
        // toast, with the pad left open and the field still empty; cancel then closes the pad
        // before typeNumber reopens it.
        AppDriver.tap(upload.findViewById(R.id.tv_car_length));
        View pad = window(R.id.rv_number_popwindow);
        for (String key : new String[]{"1", "0", "0"}) {
            tapKey((RecyclerView) pad.findViewById(R.id.rv_number_popwindow), key);
        }
        AppDriver.tap(pad.findViewById(R.id.tv_number_popwindow_ok));
        assertEquals(string(R.string.upload_data_carLength_max100), ShadowToast.getTextOfLatestToast());
        assertTrue(pad.isShown());
        assertEquals("", text(upload, R.id.tv_car_length));
        AppDriver.tap(pad.findViewById(R.id.tv_number_popwindow_cancel));

        typeNumber(upload, R.id.tv_car_length, "9.6");
        typeNumber(upload, R.id.tv_car_weight, "20");
        AppDriver.tap(upload.findViewById(R.id.tv_car_degree));
        pickOption("-18");
        // Length, weight and temperature are filled, so the next missing field is the vehicle
        // type.
        assertSubmitSays(upload, R.string.upload_data_carType_notNull);
        AppDriver.tap(upload.findViewById(R.id.ll_carType));
        pickOption("冷藏车");
        AppDriver.tap(upload.findViewById(R.id.ll_goodsType));
        View goods = window(R.id.btn_ok);
        tapRow((RecyclerView) goods.findViewById(R.id.rv_item), "药品");
        AppDriver.tap(goods.findViewById(R.id.btn_ok));
        // The licence photo (request code 14) is required before the vehicle photo (request code
        // 13).
        assertSubmitSays(upload, R.string.upload_data_travelPic_notNull);
        pickPhoto(upload, R.id.rl_upload_car_driving_license, false);
        awaitUpload("14");
        assertSubmitSays(upload, R.string.upload_data_carPic_notNull);
        pickPhoto(upload, R.id.rl_upload_car_photo, false);
        awaitUpload("13");

        AppDriver.tap(upload.findViewById(R.id.tv_upload_commit));
        // The backend's own refusal text is shown as a toast. The form keeps the typed plate, and
        // the stored vehicle keeps its plate.
        AppDriver.waitFor(() -> "已登记车辆，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("浙F12345", text(upload, R.id.tv_carNum));
        assertEquals("浙F77889", vehicleOnFile().getData().getPlateNo());
    }

    /** The profile's upload button and rows open the step the backend's authStep calls for. */
    @Test
    public void profileOpensTheStepTheAuthStepCallsFor() {
        AppDriver.signIn("13500000009", "abc12345", 1);
        MaLiCar_PersonalActivity home = openProfileTab();
        // Nothing on file: the button opens the combined form, row 1 the driver form and row 2 the
        // vehicle form.
        assertEquals("uploadTypeAll", uploadTypeOpenedBy(home, -1));
        assertEquals("uploadTypeDeriver", uploadTypeOpenedBy(home, 1));
        assertEquals("uploadTypeCar", uploadTypeOpenedBy(home, 2));

        identityOnFile();
        // After each seeding the profile is reloaded, and the test waits for the new name or plate
        // so the taps read the updated state. A vehicle on file hides the upload button.
        showProfileAgain(home);
        AppDriver.waitFor(() -> "李四王".equals(text(home, R.id.tv_profile_nickName)));
        assertEquals("uploadTypeCar", uploadTypeOpenedBy(home, -1));
        assertEquals("uploadTypeDeriverOK", uploadTypeOpenedBy(home, 1));

        vehicleOnFile("皖G99001");
        showProfileAgain(home);
        AppDriver.waitFor(() -> "皖G99001".equals(text(home, R.id.tv_profile_carNumber)));
        assertFalse(home.findViewById(R.id.tv_profile_upload).isShown());
        assertEquals("uploadTypeCarOK", uploadTypeOpenedBy(home, 2));
    }

    // ---- the app's screens ----

    private static MaLiCar_PersonalActivity openProfileTab() {
        // Tab 2 is the profile. The wait also needs more than two menu rows, so tapMenuRow can
        // find both the driver and vehicle rows.
        MaLiCar_PersonalActivity home = AppDriver.launch(
                new Intent(RuntimeEnvironment.getApplication(), MaLiCar_PersonalActivity.class));
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // Once myInfo is in, exactly one of the upload button and the plate is shown (both are at first).
        AppDriver.waitFor(() -> home.findViewById(R.id.tv_profile_upload) != null && menu(home).getAdapter().getItemCount() > 2
                && home.findViewById(R.id.tv_profile_upload).isShown() != home.findViewById(R.id.tv_profile_carNumber).isShown());
        return home;
    }

    /** Leaves the profile tab and comes back, which reloads the profile. */
    private static void showProfileAgain(MaLiCar_PersonalActivity home) {
        // Switching to tab 0 and back to tab 2 triggers the reload. Idling the main looper then
        // runs the work that switch posted.
        BottomNavigationBar bar = (BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar);
        bar.selectTab(0);
        bar.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the upload button (row -1) or a menu row and returns the uploadType the screen it opens gets. */
    private static String uploadTypeOpenedBy(MaLiCar_PersonalActivity home, int row) {
        if (row == -1) {
            AppDriver.tap(home.findViewById(R.id.tv_profile_upload));
        } else {
            tapMenuRow(home, row);
        }
        // getNextStartedActivity removes the intent it returns, so each call sees the screen
        // started by this tap, not an earlier one.
        return shadowOf(home).getNextStartedActivity().getStringExtra("uploadType");
    }

    private static RecyclerView menu(Activity home) {
        return (RecyclerView) home.findViewById(R.id.rc_dynamic_menu);
    }

    /** Taps the profile menu row with the server's row id (1 driver, 2 vehicle...). */
    private static void tapMenuRow(Activity home, int id) {
        // Only ids 1 and 2 are used; every id other than 1 maps to the vehicle row's label.
        String name = id == 1 ? "司机资料" : "车辆资料";
        tapRow(menu(home), name);
    }

    /** UploadDataActivity started by class with the uploadType the profile and dashboard send. */
    private static UploadDataActivity openUploadActivity(String uploadType) {
        // The intent carries only the uploadType extra, so the screen picks its form or data view
        // from that value alone.
        return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), UploadDataActivity.class)
                .putExtra("uploadType", uploadType));
    }

    /** Fills the whole vehicle form as job 24 does; returns the licence and vehicle photo bytes. */
    private static byte[][] fillVehicleForm(Activity upload) throws IOException {
        // The plate 沪A12345 is entered key by key on the app's keypad; the seventh key closes it.
        enterPlate(upload, "沪", "A", "1", "2", "3", "4", "5");
        typeNumber(upload, R.id.tv_car_length, "9.6");
        typeNumber(upload, R.id.tv_car_weight, "20");
        AppDriver.tap(upload.findViewById(R.id.tv_car_degree));
        pickOption("-18");
        AppDriver.tap(upload.findViewById(R.id.ll_carType));
        pickOption("保温车");
        AppDriver.tap(upload.findViewById(R.id.ll_goodsType));
        View goods = window(R.id.btn_ok);
        tapRow((RecyclerView) goods.findViewById(R.id.rv_item), "生鲜果蔬");
        tapRow((RecyclerView) goods.findViewById(R.id.rv_item), "乳制品");
        AppDriver.tap(goods.findViewById(R.id.btn_ok));
        // The driving licence picture uploads under request code 14 and the vehicle photo under
        // 13; neither goes through crop.
        byte[] licence = pickPhoto(upload, R.id.rl_upload_car_driving_license, false);
        awaitUpload("14");
        byte[] vehicle = pickPhoto(upload, R.id.rl_upload_car_photo, false);
        awaitUpload("13");
        // The form shows sizes with a space before the unit and the chosen goods joined by a
        // space.
        assertEquals("沪A12345", text(upload, R.id.tv_carNum));
        assertEquals("9.6 " + string(R.string.length_unit), text(upload, R.id.tv_car_length));
        assertEquals("20 " + string(R.string.goods_weight_ton), text(upload, R.id.tv_car_weight));
        assertEquals("生鲜果蔬 乳制品", text(upload, R.id.tv_goodsType));
        return new byte[][]{licence, vehicle};
    }

    /** Taps the plate field and the keys of the app's plate keypad; the seventh closes it. */
    private static void enterPlate(Activity host, String... keys) {
        // The keypad window is the one holding edit_carNumber, and each key is a row whose text is
        // the key's label.
        AppDriver.tap(host.findViewById(R.id.ll_carNum));
        View keypad = window(R.id.edit_carNumber);
        for (String key : keys) {
            tapRow((RecyclerView) keypad.findViewById(R.id.rv_item), key);
        }
    }

    /** Taps a number field and types the value on the app's number keypad (clearing it first), then OK. */
    private static void typeNumber(Activity host, int field, String value) {
        AppDriver.tap(host.findViewById(field));
        View pad = window(R.id.rv_number_popwindow);
        RecyclerView keys = (RecyclerView) pad.findViewById(R.id.rv_number_popwindow);
        // The pad opens with the field's current text. Tapping del once per shown character
        // empties it; for "20" that is two taps, so typing "25" replaces it instead of appending.
        int shown = ((TextView) pad.findViewById(R.id.et_number_popwindow_num)).length();
        for (int i = 0; i < shown; i++) {
            tapKey(keys, "del");
        }
        for (char c : value.toCharArray()) {
            tapKey(keys, String.valueOf(c));
        }
        AppDriver.tap(pad.findViewById(R.id.tv_number_popwindow_ok));
    }

    private static void tapKey(RecyclerView keys, String key) {
        // Rows exist only after layout. The key's adapter position is its index in the adapter
        // data, so a label not in that data gives position -1, for which no holder is found.
        layOut(keys);
        List<?> data = ((BaseQuickAdapter<?, ?>) keys.getAdapter()).getData();
        AppDriver.tap(keys.findViewHolderForAdapterPosition(data.indexOf(key)).itemView);
    }

    /** Chooses the row with the label in the picker the app shows, then its OK. */
    private static void pickOption(String label) {
        View picker = window(WheelView.class);
        WheelView wheel = (WheelView) find(picker, WheelView.class, null);
        // Every row whose label equals the given one is clicked; the picker's OK button is found
        // by the platform's ok string.
        for (int i = 0; i < wheel.getCount(); i++) {
            if (label.equals(wheel.getItemAtPosition(i))) {
                wheel.performItemClick(null, i, i);
            }
        }
        AppDriver.tap(find(picker, TextView.class, string(android.R.string.ok)));
    }

    private static void assertSubmitSays(Activity host, int message) {
        // Only the latest toast is compared, so each tap must produce a new toast, or the previous
        // message is read again.
        AppDriver.tap(host.findViewById(R.id.tv_upload_commit));
        assertEquals(string(message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the view that opens the picture dialog, chooses the gallery, and answers as the system
     * gallery and, when the app asks for it, the system crop (which writes the file the app names).
     * Returns the bytes of the picture the app should upload.
     */
    private static byte[] pickPhoto(Activity host, int trigger, boolean crop) throws IOException {
        // tv_option_1 in the picture dialog is the gallery choice; the started intent must be
        // ACTION_PICK.
        AppDriver.tap(host.findViewById(trigger));
        AppDriver.tap(window(R.id.tv_option_1).findViewById(R.id.tv_option_1));
        ShadowActivity shadow = shadowOf(host);
        // getNextStartedActivityForResult removes what it returns, so the crop intent read below
        // is the one started after the gallery answer.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // nanoTime keeps file names from clashing when one test picks several pictures.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + System.nanoTime() + ".png");
        // The gallery picture is blue and the crop output red, so the returned bytes show whether
        // the app uploaded the cropped file or the original.
        byte[] bytes = png(picture, Color.BLUE);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.add(picture)));
        if (crop) {
            Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
            Uri output = cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The crop answer carries no data. The app must read the file named in EXTRA_OUTPUT,
            // which is written at that path before the answer is delivered.
            bytes = png(new File(output.getPath()), Color.RED);
            shadow.receiveResult(cropIntent, Activity.RESULT_OK, new Intent());
        }
        return bytes;
    }

    /** Waits until the form has its upload answer (the forms keep each uploaded URL under userId + request code). */
    private static void awaitUpload(String requestCode) {
        // The key is the user id string followed by the request code, so user 42 waiting on "11"
        // polls key "4211" until it holds a value.
        String key = UserPrefsUtils.getCurrentUserPref("userId") + requestCode;
        AppDriver.waitFor(() -> UserPrefsUtils.getCurrentUserPref(key) != null);
    }

    // ---- views ----

    /** Lays out a list as a screen would and taps the row showing the label. */
    private static void tapRow(RecyclerView list, String label) {
        // Only attached children are searched, and a row matches when all its texts joined and
        // trimmed equal the label. Otherwise the error lists every text in the list.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).trim().equals(label)) {
                AppDriver.tap(row);
                return;
            }
        }
        throw new AssertionError("no row " + label + " in " + texts(list));
    }

    private static void layOut(View view) {
        // Measures and lays out at 1080 by 4000 pixels, so rows within that height become children
        // that tapRow and tapKey can reach.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static String texts(View view) {
        // Depth-first: each TextView adds its text and a newline, and other views add only what
        // their children add.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static View find(View view, Class<?> type, String text) {
        // Returns the first view in depth-first order that is an instance of type and, when text
        // is given, shows exactly that text. A non-null text is only valid for TextView types
        // because of the cast.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The newest window on screen (dialog or popup) that holds a view with the id. */
    private static View window(int id) {
        // Idling first lets dialogs and popups posted by the last tap attach. Windows are scanned
        // from the end of the list, and hidden ones are skipped so a dismissed popup is not
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).isShown() && windows.get(i).findViewById(id) != null) {
                return windows.get(i);
            }
        }
        throw new AssertionError("no window shows " + RuntimeEnvironment.getApplication().getResources().getResourceName(id));
    }

    /** The newest window on screen (dialog or popup) that holds a view of the type. */
    private static View window(Class<?> type) {
        // Same newest-first scan as window(int), but it matches any descendant of the type, as the
        // wheel picker has no id used here.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).isShown() && find(windows.get(i), type, null) != null) {
                return windows.get(i);
            }
        }
        throw new AssertionError("no window shows a " + type.getSimpleName());
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView; the text is copied to a String so callers can compare it or
        // check its length.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setText(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---- backend ----

    private static long userId() {
        // The id comes from the signed-in user's prefs; with no user signed in, parsing fails with
        // NumberFormatException.
        return Long.parseLong(UserPrefsUtils.getCurrentUserPref("userId"));
    }

    /** Identity as job 23 leaves it, sent with the app's own client for the signed-in user. */
    private static void identityOnFile() {
        // Both image URLs point at the stub server. The call blocks for the first answer, and code
        // 0 means the backend accepted it.
        String base = AppDriver.server.baseUrl();
        CommData answer = ApiClient.getInstance().updateCarInfo(userId(), base + "img/head.png", "李四王",
                "110101199003071234", base + "img/licence.png").toBlocking().first();
        assertEquals(0, answer.getCode());
    }

    /** Vehicle as job 24 leaves it (refrigerated, general cargo and frozen food), sent with the app's own client. */
    private static void vehicleOnFile(String plate) {
        String base = AppDriver.server.baseUrl();
        // The body is one form-style string. vehicleType 1 and categories [1,3] are the values the
        // data-view and edit tests expect to see shown.
        CommData answer = ApiClient.getInstance().addCarInfo("plateNo=" + plate + "&length=9.6&weight=20&minTmprtu=-18"
                + "&vehicleType=1&cargoCtgryId=[1,3]&licnImg=" + base + "img/l.png&vehicleImg=" + base + "img/v.png")
                .toBlocking().first();
        assertEquals(0, answer.getCode());
    }

    private static DeriverDataBean driverOnFile() {
        // Blocking read of the driver data the backend holds for the signed-in user; code 1 is
        // what the tests expect before anything is on file.
        return ApiClient.getInstance().getDriverInfo(userId()).toBlocking().first();
    }

    private static CarDataBean vehicleOnFile() {
        // Blocking read of the vehicle; the tests take code 1 to mean no vehicle, as after a
        // removal.
        return ApiClient.getInstance().getCarInfo(userId()).toBlocking().first();
    }

    /** A field of the backend's answer the app's models do not read (the licence pictures). */
    private static String fieldOnFile(String path, String field) throws IOException {
        // The path is appended to the base URL, for example "vehicle/vehicleInfo", and the access
        // token goes as a header. The field is read from the answer's data object as a string.
        URLConnection connection = new URL(AppDriver.server.baseUrl() + path).openConnection();
        connection.setRequestProperty("accessToken", UserPrefsUtils.getCurrentUserPref("accessToken"));
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data").get(field).getAsString();
        }
    }

    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies until read returns -1 at end of stream, so the result is the whole body of
            // the URL.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static byte[] png(File file, int color) throws IOException {
        // A 40 by 40 bitmap filled with one colour. mkdirs covers the crop's output folder, and
        // the bytes are read back from disk so callers compare exactly what was written.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Files.readAllBytes(file.toPath());
    }

    /** The system MediaStore as a gallery answers it: content://media/... rows with a _data path. */
    public static final class Gallery extends ContentProvider {
        /**
         * Row n of the provider is PATHS entry n minus 1, because URIs carry 1-based row numbers.
         */
        static final List<String> PATHS = new ArrayList<>();

        static Uri add(File file) {
            PATHS.add(file.getAbsolutePath());
            // The third picture added gets EXTERNAL_CONTENT_URI followed by "/3".
            return Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + PATHS.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Answers one row with the _data column whatever projection or selection is asked for.
            // A last segment that is not a row number throws.
            cursor.addRow(new Object[]{PATHS.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image, matching what png writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert returns null, and delete and update below return 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
