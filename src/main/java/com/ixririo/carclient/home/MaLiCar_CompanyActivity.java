/*
 * Runs the company home screen: it hosts an orders fragment, asks a HomePresenter for home data
 * and version info, and receives both through updateData. Home data fills preference keys for the
 * customer phone and service hours, using fixed fallbacks. Version data may open an update dialog,
 * which on the first tap enqueues an APK download with the system DownloadManager. On later taps
 * it checks that download's status instead. The downloadId, downloadManager and downloadReceiver
 * fields carry that state between taps, and the receiver is unregistered on destroy or on the
 * negative button.
 */
package com.ixririo.carclient.home;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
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

import com.umeng.analytics.MobclickAgent;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class MaLiCar_CompanyActivity extends AppCompatActivity implements HomeContract.View2 {
    HomePresenter presenter;
    OrdersFragment ordersFragment;

    /**
     * Rebuilt on each showUpdateDialog call; the field holds the builder of the most recent
     * dialog.
     */
    BaseDialog.Builder dialog;
    private DownLoadCompleteReceiver downloadReceiver;
    /**
     * Obtained only when the first download is enqueued, so it is null until then.
     */
    private DownloadManager downloadManager;
    /**
     * Zero means no download has been enqueued by this activity yet. Together with a non-null
     * downloadManager, a non-zero value makes the positive button query the existing download
     * instead of starting a new one.
     */
    private long downloadId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY); // 操作栏覆盖在内容之上
        // Translucent status is used from API 19 on. Older versions instead let the layout extend
        // past the screen bounds.
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            // 布局不受屏幕边界限制
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_mali_car);


        MobclickAgent.openActivityDurationTrack(false);// 禁止默认统计
        ButterKnife.bind(this);


        UserPrefsUtils.getUserPref(getApplicationContext(), "");

        // 初始化Fragment
        if (ordersFragment == null) {// 订单
            ordersFragment = OrdersFragment.newInstance("订单", true);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_tabs, ordersFragment).commit();
        }
        // 首页数据
        presenter = new HomePresenter(this);
        // Results of both presenter calls come back through updateData, which tells them apart by
        // their runtime type.
        presenter.loadHomeData();
        // 版本更新
        presenter.loadVersion(2, 1, UserPrefsUtils.getVersionCode(this, "com.ixririo.carclient"));

        // 已登录时检查
        if (UserPrefsUtils.isLoggedIn(getApplicationContext())) {
            // 是否同意用户协议
            if (!PreferenceUtils.getBoolean2(getApplicationContext(), "user_agreement")) {
                ViewUtils.showUserAgreementDialog(this, this.getString(R.string.user_agreement_title), "");
            }
        }

    }


    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver may already be null if it was never registered or the negative button
        // unregistered it. The check avoids unregistering it twice.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void initView(Object o) {

    }


    /**
     * Handles both presenter results. HomeInfoData writes three preference values, and VersionData
     * may lead to showUpdateDialog.
     */
    @Override
    public void updateData(Object o) {
        Log.e("MaliAct---", "obj-----" + o.toString());
        if (o instanceof HomeInfoData) {
            HomeInfoData data = (HomeInfoData) o;
            if (data.getData() != null) {
                String customerTel = data.getData().getCustomerTel();
                // An empty or null phone is replaced, so the "customerTel" preference is never
                // stored empty from here.
                if (TextUtils.isEmpty(customerTel)) {
                    customerTel = "400-000-0000";
                }
                PreferenceUtils.saveString(getApplicationContext(), "customerTel", customerTel);

                // 服务开始时间
                String startServerTime = data.getData().getStartServerTime();
                // Service hours fall back to 7:00 to 21:00 when the server sends them empty.
                if (TextUtils.isEmpty(startServerTime)) {
                    startServerTime = "7:00";
                }
                PreferenceUtils.saveString(getApplicationContext(), "startServerTime", startServerTime);
                // 服务结束时间
                String endServerTime = data.getData().getEndServerTime();
                if (TextUtils.isEmpty(endServerTime)) {
                    endServerTime = "21:00";
                }
                PreferenceUtils.saveString(getApplicationContext(), "endServerTime", endServerTime);
            }

        } else if (o instanceof VersionData) {
            VersionData data = (VersionData) o;
            int code = data.getCode();
            // Only a zero result code with a data body is acted on; anything else is ignored.
            if (code == 0 && data.getData() != null) {
                // 判断是否进行更新
                if (!data.getData().isIsUpdate()) {// 无需更新
                    UserPrefsUtils.clearAppPrefs(MaLiApplication.getAppContext());
                    return;
                }

                VersionData.DataBean.VersionBean versionBean = ((VersionData) o).getData().getVersion();

                // 版本更新提示框
                String updateName = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateName");
                // clearAppPrefs runs only when a version name was stored earlier and differs from
                // the one just received. On a first run (null) or a repeat of the same version,
                // the stored prompt date and count stay as they are.
                if (updateName != null && !updateName.equals("" + versionBean.getVersion())) {
                    UserPrefsUtils.clearAppPrefs(MaLiApplication.getAppContext());
                }
                UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateName", versionBean.getVersion());

                // isForce 1 gives a non-cancellable dialog with its own background and no negative
                // button. Any other value gives a cancellable one.
                if (versionBean.getIsForce() == 1) {// 是否强制更新
                    showUpdateDialog(versionBean, R.drawable.conimg_home_upgrade_icon_s, false);
                } else {
                    showUpdateDialog(versionBean, R.drawable.conimg_home_upgrade_icon_n, true);
                }
            }
        }
    }

    /**
     * Limits how often the cancellable prompt appears, using the stored last-shown time
     * ("updateShow") and show count ("updateNumber"). It then builds the dialog whose positive
     * button drives the download.
     */
    private void showUpdateDialog(VersionData.DataBean.VersionBean versionBean, int backgroundResId, boolean isCanCancle) {
        String updateShow = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateShow");
        String updateNumber = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateNumber");

        // A missing count counts as zero shows.
        if (updateNumber == null || updateNumber.equals("")) {
            updateNumber = "0";
        }
        int number = Integer.parseInt(updateNumber);

        // Throttling applies only to cancellable dialogs that have been shown before. A forced
        // dialog skips it and is shown on every call, though its count still goes up.
        if (isCanCancle && !TextUtils.isEmpty(updateShow)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date();
            // updateShow holds epoch milliseconds as text, written below, and is reduced to a
            // yyyy-MM-dd day for comparison. Example: last shown yesterday with count 2, so the
            // dialog shows and the count becomes 3. Last shown earlier today, or count already 5,
            // so the method returns.
            String updateDate = simpleDateFormat.format(Long.parseLong(updateShow));
            String curDateStr = simpleDateFormat.format(curDate);
            if (!updateDate.equals(curDateStr) && number < 5) {
            } else {
                return;
            }
        }

        // Time and count are saved before the dialog is built, so a show counts even if the user
        // dismisses it at once.
        UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateShow", System.currentTimeMillis() + "");
        number = number + 1;
        UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateNumber", number + "");

        dialog = new BaseDialog.Builder(this);
        dialog.setBackgroundRes(backgroundResId);

        TextView messageTxt = new TextView(this);
        messageTxt.setText(versionBean.getContent());
        messageTxt.setLineSpacing(0, 1.4f);
        dialog.setMessageView(messageTxt);
        dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A forced dialog stays open after the tap. A second tap then takes the
                // status-query branch below instead of enqueuing again.
                if (isCanCancle) {
                    dialog.dismiss();
                }
                DownloadManager.Request request;
                try {
                    request = new DownloadManager.Request(Uri.parse(versionBean.getUrl()));
                    if (request == null) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    ViewUtils.showToast(MaLiCar_CompanyActivity.this.getString(R.string.about_update_urlError));
                    return;
                }
                // 允许在移动网络和WiFi下下载
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                // 在通知栏中显示
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setTitle(MaLiCar_CompanyActivity.this.getString(R.string.down_title) + versionBean.getVersion());
                request.setDescription(MaLiCar_CompanyActivity.this.getString(R.string.down_message));
                // 漫游时不下载
                request.setAllowedOverRoaming(false);
                //设置文件类型
                request.setMimeType("application/vnd.android.package-archive");
                // 设置下载文件保存的路径和文件名
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
                // The APK goes into this app's external files Downloads directory under the name
                // from down_apk_name.
                request.setDestinationInExternalFilesDir(MaLiCar_CompanyActivity.this,
                        Environment.DIRECTORY_DOWNLOADS, getString(R.string.down_apk_name));

                // 注册广播接收者，监听下载状态
                if (downloadReceiver == null) {
                    downloadReceiver = new DownLoadCompleteReceiver();
                    registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
                // A download exists from an earlier tap. Its current status decides whether to
                // deliver completion, enqueue again, or do nothing while it is still pending,
                // running or paused.
                if (downloadId != 0 && downloadManager != null) {
                    // 查询下载状态
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // A download that is no longer listed, as after its removal, is queued again like a failed one.
                    int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                    // 下载完成
                    if(status == DownloadManager.STATUS_SUCCESSFUL){
                        // The receiver is called directly with the same action and id that the
                        // system completion broadcast carries, so an already finished APK is
                        // handled without waiting for a new broadcast.
                        Intent intent = new Intent();
                        intent.setAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                        intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId);
                        // 通知下载已完成
                        downloadReceiver.onReceive(MaLiCar_CompanyActivity.this, intent);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // The new id replaces the failed one, both in the field and in the
                        // "updateDownId" user preference.
                        downloadId = downloadManager.enqueue(request);
                        UserPrefsUtils.saveUserPref(MaLiApplication.getAppContext(), "updateDownId", downloadId + "");
                        Toast.makeText(MaLiApplication.getAppContext(), getString(R.string.down_start_str), Toast.LENGTH_SHORT).show();
                    }
                    cursor.close();

                } else {// 开始下载
                    // 将下载请求加入下载队列
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadId = downloadManager.enqueue(request);
                    UserPrefsUtils.saveUserPref(MaLiApplication.getAppContext(), "updateDownId", downloadId + "");
                    Toast.makeText(MaLiApplication.getAppContext(), getString(R.string.down_start_str), Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (isCanCancle) {
            // Cancelling stops listening for completion and clears the receiver, so the next
            // positive tap registers a fresh one.
            dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (downloadReceiver != null) {
                        unregisterReceiver(downloadReceiver);
                    }
                    downloadReceiver = null;
                    dialog.dismiss();
                }
            });
        }

        BaseDialog msgDialog = dialog.create();
        // Back-press and outside-touch cancelling follow the same flag, so a forced update dialog
        // can only be left through its positive button.
        msgDialog.setCancelable(isCanCancle);
        msgDialog.setCanceledOnTouchOutside(isCanCancle);
        msgDialog.show();
    }
}
