/*
 * Hosts the orders screen and, on startup, asks HomePresenter for home information and for the
 * latest app version. updateData receives both results. Home information is stored as the customer
 * phone number and service hours that DriverActivity reads, and a version offer opens an update
 * dialog. That dialog is throttled through app preferences and starts an APK download through
 * DownloadManager. It tracks one download id and one completion receiver, which the negative
 * button and onDestroy unregister.
 */
package com.ixririo.carclient.home;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixririo.carclient.DownLoadCompleteReceiver;
import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.OrdersFragment;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.BaseDialog;
import com.ixririo.carclient.homepage.mvp.HomeContract;
import com.ixririo.carclient.homepage.mvp.HomePresenter;
import com.ixririo.carclient.homepage.model.HomeInfoData;
import com.ixririo.carclient.homepage.model.VersionData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MaLiCarActivity extends AppCompatActivity implements HomeContract.View2{

    /**
     * Added to frame_tabs in onCreate when null.
     */
    OrdersFragment ordersFragment;
    HomePresenter presenter;

    /**
     * Rebuilt on every showUpdateDialog call.
     */
    BaseDialog.Builder dialogBuilder;
    /**
     * Zero means nothing has been enqueued during this activity's life. Together with
     * downloadManager, it decides between a fresh enqueue and a status check.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    /**
     * Registered at the first download tap and unregistered by the negative button or onDestroy.
     * The null checks prevent a second registration or unregistration.
     */
    private DownLoadCompleteReceiver downloadReceiver;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All window features are requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_mali_car);
        ButterKnife.bind(this);
        UserPrefsUtils.getUserPref(getApplicationContext(), "");
        // The field starts out null on each new instance, so a new OrdersFragment is added to
        // frame_tabs here.
        if (ordersFragment == null) {
            ordersFragment = OrdersFragment.newInstance("订单", true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_tabs, ordersFragment)
                    .commit();
        }

        presenter = new HomePresenter(this);
        presenter.loadBanners();

        // Passes the installed versionCode of this package along with the two fixed arguments.
        presenter.loadVersion(2, 1, UserPrefsUtils.getVersionCode(this, "com.ixririo.carclient"));
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void initView(Object objects) {

    }

    @Override
    public void updateData(Object object) {
        // Branches on the runtime type of the result: HomeInfoData and VersionData are handled,
        // and anything else is only logged.
        Log.e("MaliAct---", "obj-----" + object.toString());
        if (object instanceof HomeInfoData) {
            HomeInfoData infoData = (HomeInfoData) object;
            if (infoData.getData() != null){
                // Each of the three values falls back to a default when empty, so once this branch
                // has run, DriverActivity reads non-empty customerTel, startServerTime and
                // endServerTime values.
                String cTel = infoData.getData().getCustomerTel();
                if (TextUtils.isEmpty(cTel)){
                    cTel = "400-555-0100";
                }
                PreferenceUtils.saveString(this.getApplicationContext(), "customerTel", cTel);

                String sTime = infoData.getData().getStartServerTime();
                if (TextUtils.isEmpty(sTime)){
                    sTime = "7:00";
                }
                PreferenceUtils.saveString(this.getApplicationContext(), "startServerTime", sTime);
                String eTime = infoData.getData().getEndServerTime();
                if (TextUtils.isEmpty(eTime)){
                    eTime = "21:00";
                }
                PreferenceUtils.saveString(this.getApplicationContext(), "endServerTime", eTime);
            }

        }else if(object instanceof VersionData){
            VersionData verData = (VersionData) object;
            // Only a successful reply that carries data is acted on. A reply saying no update is
            // needed clears the app preferences, which is where showUpdateDialog keeps its
            // throttle values.
            if (verData.getCode() == 0 && verData.getData() != null) {
                if (!verData.getData().isIsUpdate()) {
                    UserPrefsUtils.clearAppPrefs(MaLiApplication.getAppContext());
                } else {
                    VersionData.DataBean.VersionBean versionBean = ((VersionData) object).getData().getVersion();
                    String updateName = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateName");
                    // If the offered version differs from the one saved under updateName, the app
                    // preferences are cleared before the new name is saved. For the same version
                    // nothing is cleared, so updateShow and updateNumber carry over.
                    if (updateName != null && !updateName.equals("" + versionBean.getVersion())) {
                        UserPrefsUtils.clearAppPrefs(MaLiApplication.getAppContext());
                    }
                    UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateName", versionBean.getVersion());
                    // An isForce of 1 gives a dialog that cannot be closed by the back key, an
                    // outside touch or a negative button; any other value gives an optional one.
                    if (versionBean.getIsForce() == 1) {//强制升级
                        showUpdateDialog(versionBean, R.drawable.conimg_home_upgrade_icon_s, false);
                    } else {
                        showUpdateDialog(versionBean, R.drawable.conimg_home_upgrade_icon_n, true);
                    }
                }
            }
        }
    }


    /**
     * Throttling applies only to optional dialogs. One is skipped if it was already shown on
     * today's calendar date, or if it has been shown five or more times. For example, a stored
     * updateNumber of 4 on a new day passes and is saved as 5, and the next day's check then stops
     * it. Forced dialogs skip these checks but still update both values.
     */
    private void showUpdateDialog(final VersionData.DataBean.VersionBean verBean, int imgResId, final boolean cancel) {
        String updateShow = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateShow");
        String updateNum = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateNumber");
        // A missing or empty count is read as zero.
        int updateNumber = Integer.parseInt(updateNum == null || updateNum.equals("") ? "0" : updateNum);

        if (cancel && !TextUtils.isEmpty(updateShow)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date();
            // updateShow holds epoch milliseconds, which are formatted as yyyy-MM-dd in the
            // default time zone for the comparison.
            if (formatter.format(Long.parseLong(updateShow)).equals(formatter.format(curDate))) {// 今日已经提示过了
                return;
            } else if (updateNumber >= 5) {
                return;
            }
        }
        UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateShow", "" + System.currentTimeMillis());
        UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateNumber", "" + (++updateNumber));

        // The message is a plain TextView with 1.4 line spacing, placed in the builder's message
        // slot.
        dialogBuilder = new BaseDialog.Builder(this);
        dialogBuilder.setBackgroundRes(imgResId);
        TextView textView = new TextView(this);
        textView.setText(verBean.getContent());
        textView.setLineSpacing(0, 1.4f);
        dialogBuilder.setMessageView(textView);
        dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The optional dialog closes when the download starts, while the forced one stays
                // on screen.
                if (cancel) {
                    dialog.dismiss();
                }

                DownloadManager.Request request = null;
                try {
                    // If DownloadManager.Request rejects the URL, for example one that is not http
                    // or https, it raises IllegalArgumentException and only a toast is shown.
                    request = new DownloadManager.Request(Uri.parse(verBean.getUrl()));
                    if (request == null) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    ViewUtils.showToast(getString(R.string.about_update_urlError));
                    return;
                }
                // The download runs over mobile data or Wi-Fi but not while roaming, with a
                // visible notification and the APK MIME type, and is titled with the offered
                // version.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setTitle(getString(R.string.down_title) + verBean.getVersion());
                request.setDescription(getString(R.string.down_message));
                request.setAllowedOverRoaming(false);
                request.setMimeType("application/vnd.android.package-archive");
                File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                fileDir.mkdir();
                // The file goes to the app's own external-files Downloads folder, under
                // down_apk_name.
                request.setDestinationInExternalFilesDir(MaLiCarActivity.this,
                        Environment.DIRECTORY_DOWNLOADS, getString(R.string.down_apk_name));

                if (downloadReceiver == null) {
                    downloadReceiver = new DownLoadCompleteReceiver();
                    registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }

                // On a repeat tap while a download id exists, that download's status decides what
                // happens. A finished download is handed to the receiver as a synthetic completion
                // intent carrying the id. A failed one is enqueued again. A pending, running or
                // paused one is left alone, with no toast.
                if (downloadId != 0 && downloadManager != null) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    // A download that is no longer listed, as after its removal, is queued again like a failed one.
                    int status = c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Intent intent = new Intent();
                        intent.setAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                        intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId);
                        downloadReceiver.onReceive(MaLiCarActivity.this, intent);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        downloadId = downloadManager.enqueue(request);
                        UserPrefsUtils.saveUserPref(MaLiApplication.getAppContext(), "updateDownId", "" + downloadId);
                        Toast.makeText(MaLiApplication.getAppContext(), getString(R.string.down_start_str), Toast.LENGTH_SHORT).show();
                    }
                    c.close();
                } else {
                    // On the first tap, the service is fetched and the request is enqueued; the id
                    // is also saved under updateDownId in user preferences.
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadId = downloadManager.enqueue(request);
                    UserPrefsUtils.saveUserPref(MaLiApplication.getAppContext(), "updateDownId", "" + downloadId);
                    Toast.makeText(MaLiApplication.getAppContext(), getString(R.string.down_start_str), Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (cancel) {
            dialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 不升级
                    if (downloadReceiver != null) {
                        // unregisterReceiver throws IllegalArgumentException for a receiver that
                        // is not registered. Nulling the field here lets onDestroy skip the
                        // receiver, so the null checks must stay.
                        unregisterReceiver(downloadReceiver);
                    }
                    downloadReceiver = null;
                    dialog.dismiss();
                }
            });
        }
        BaseDialog dialog = dialogBuilder.create();
        // The back key and outside touches close only the optional dialog.
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver if a download tap registered it and the negative button has not
        // already done so.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }
}
