/*
 * Runs the settings screen: it opens account and web pages, signs the user out, and checks for a
 * newer app version and downloads it. onCreate binds the views, shows the installed version and an
 * update badge from the stored "updateName" preference, then creates the presenter. Tapping the
 * update row asks the presenter for version info, which comes back through updateData. updateData
 * records the new version name and opens a dialog whose confirm button enqueues an APK download
 * through DownloadManager. The download id and a completion receiver, registered when first
 * needed, are kept in fields so repeated confirms reuse a running or finished download; onDestroy
 * unregisters the receiver.
 */
package com.ixririo.carclient.profile.settings;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.DownLoadCompleteReceiver;
import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.BaseDialog;
import com.ixririo.carclient.homepage.mvp.HomeContract;
import com.ixririo.carclient.homepage.mvp.HomePresenter;
import com.ixririo.carclient.homepage.model.VersionData;

import java.io.File;

/**
 * Describe:个人中心-设置
 */

public class SettingsActivity extends BaseActivity implements View.OnClickListener, HomeContract.View2 {

    @BindView(R.id.tv_modify_phone) //修改手机号
            TextView tv_phone;
    @BindView(R.id.tv_modify_password) // 修改密码
            TextView tv_password;
    @BindView(R.id.tv_version_code) // 版本号
            TextView tv_version_code;
    @BindView(R.id.tv_version_update) //是否有更新
            TextView tv_version_update;
    @BindView(R.id.iv_badge)//更新小红点
            ImageView iv_badge;
    @BindView(R.id.iv_skip) //更新跳转
            ImageView iv_skip;
    @BindView(R.id.tv_about_us)// 关于我们
            TextView tvAboutUs;
    /**
     * Registered on the first download request and unregistered in onDestroy; null means nothing
     * is registered.
     */
    private DownLoadCompleteReceiver versionReceiver;
    /**
     * Set together with downApkId when a download is enqueued, so it is non-null whenever
     * downApkId is not zero.
     */
    private DownloadManager downManager;
    /**
     * Id of the last enqueued APK download; zero means none is tracked, and the next confirm click
     * enqueues a fresh one.
     */
    private long downApkId;
    /**
     * Created at the end of onCreate; the update row click relies on it.
     */
    HomePresenter mHomePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView so the annotated fields find their views, and those
        // fields are used right away by updateVersionUI.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.personal_center_settings);
        tv_version_code.setText(UserPrefsUtils.getVersionName("com.ixririo.carclient"));
        // Reads the stored name, so the badge reflects the last version check saved by updateData,
        // not a fresh request.
        updateVersionUI();
        mHomePresenter = new HomePresenter(this);

    }

    /**
     * 检查更新-UI
     */
    private void updateVersionUI() {
        // An empty or missing stored name means no pending update. Otherwise the name sits between
        // two string resources: name "2.3" gives start text + "2.3" + end text, and the badge and
        // skip arrow appear. In the empty branch iv_skip keeps its layout visibility.
        String newVersionName = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateName");
        if (TextUtils.isEmpty(newVersionName)) {
            iv_badge.setVisibility(View.GONE);
            tv_version_update.setText(getString(R.string.about_update_not));
        } else {
            iv_badge.setVisibility(View.VISIBLE);
            iv_skip.setVisibility(View.VISIBLE);
            tv_version_update.setText(getString(R.string.about_update_hasStart) + newVersionName + getString(R.string.about_update_hasEnd));
        }

    }

    @OnClick({R.id.tv_login_out, R.id.tv_modify_phone, R.id.tv_modify_password, R.id.tv_about_us, R.id.tv_go_back, R.id.tv_user_aggreement, R.id.ll_update, R.id.tv_privacy_policy})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_login_out:
                // The sign-out intent clears the task, so once the dialog confirms, the login
                // screen starts with no activities left below it.
                final Intent intent = new Intent("android.intent.action.MA_LI_CAR_LOGIN");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ViewUtils.showLoginDialog(this, intent, "", getString(R.string.confirm_login_out));
                break;
            // Privacy, agreement and about pages all open through the shared H5 action with a page
            // constant; only the about page passes this activity instead of the application
            // context.
            case R.id.tv_privacy_policy:
                CommUtils.startH5Activity(getApplicationContext(), "android.intent.action.MA_LI_CAR_START_H5", null, Constants.H5Page.H5_PRIVACY_POLICY);
                break;
            case R.id.tv_modify_phone:
                // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                // added; SINGLE_TOP reuses the activity if it is already on top.
                CommUtils.startActivityWithFlags(getApplicationContext(), UpdatePhoneActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.tv_modify_password:
                CommUtils.startActivityWithFlags(getApplicationContext(), UpdatePwdActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.tv_about_us:
                CommUtils.startH5Activity(this, "android.intent.action.MA_LI_CAR_START_H5", null, Constants.H5Page.ABOUT_US);
                break;
            case R.id.tv_user_aggreement:
                CommUtils.startH5Activity(getApplicationContext(), "android.intent.action.MA_LI_CAR_START_H5", null, Constants.H5Page.H5_REGISTER);
                break;
            case R.id.ll_update:
                // Sends the installed version code; the reply arrives later in updateData.
                mHomePresenter.loadVersion(1, 1, UserPrefsUtils.getVersionCode(this, "com.ixririo.carclient"));
                break;
            default:
                break;
        }
    }

    @Override
    public void updateData(Object data) {
        // Only a VersionData with code 0 is acted on; any other object or code is dropped without
        // feedback.
        if (data instanceof VersionData) {
            final VersionData version = (VersionData) data;
            if (version.getCode() == 0) {
                // With no update reported, the app-level preference store is cleared before the
                // toast; it is the same store that holds "updateName" and "updateShow".
                if (!version.getData().isIsUpdate()) {
                    UserPrefsUtils.clearAppPrefs(MaLiApplication.getAppContext());
                    ViewUtils.showToast(getString(R.string.down_version_not));
                } else {
                    VersionData.DataBean.VersionBean versionBean = version.getData().getVersion();
                    // 新版本号与已保存的不同时清除旧的更新记录
                    String savedVersionName = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateName");
                    // The server version is made a string with "" + so it can be compared with the
                    // stored one. For stored "2.2" and server 2.3 the old records are cleared; a
                    // null or equal stored value keeps them.
                    if (savedVersionName != null && !savedVersionName.equals("" + versionBean.getVersion())) {
                        UserPrefsUtils.clearAppPrefs(MaLiApplication.getAppContext());
                    }
                    // Saved after the optional clear so the new name survives it.
                    UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateName", versionBean.getVersion());
                    // An isForce of 1 gives a dialog that cannot be cancelled and uses the other
                    // icon; every other value gives a cancellable one.
                    if (version.getData().getVersion().getIsForce() == 1) {
                        showVersionDialog(version.getData().getVersion(), R.drawable.conimg_home_upgrade_icon_s, false);
                    } else {
                        showVersionDialog(version.getData().getVersion(), R.drawable.conimg_home_upgrade_icon_n, true);
                    }
                }
            }
        }
    }

    /**
     * 显示版本更新Dialog
     */
    private void showVersionDialog(final VersionData.DataBean.VersionBean data, int res, final boolean cancelIsShow) {
        // Stores the display time in milliseconds, as a string under "updateShow", each time the
        // dialog is built.
        UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateShow", System.currentTimeMillis() + "");
        BaseDialog.Builder dialogBuild = new BaseDialog.Builder(this);
        dialogBuild.setBackgroundRes(res);
        // 设置自定义显示view
        TextView tv = new TextView(this);
        tv.setText(data.getContent());
        // Line spacing multiplier of 1.4 with no extra pixels added.
        tv.setLineSpacing(0, 1.4f);
        dialogBuild.setMessageView(tv);
        // 设置按钮一点击事件，并点击后是否关闭窗口
        dialogBuild.setPositiveButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A forced dialog stays open after confirm so the user cannot leave it; a
                // cancellable one closes first.
                if (cancelIsShow)
                    dialog.dismiss();
                DownloadManager.Request request = null;
                try {
                    request = new DownloadManager.Request(Uri.parse(data.getUrl()));
                } catch (IllegalArgumentException e) {
                    // DownloadManager.Request throws IllegalArgumentException for URIs that are
                    // not HTTP or HTTPS. Only that message shows the URL error toast; with any
                    // other message request stays null and the click does nothing.
                    if (e.getMessage().contains("Can only download HTTP")) {
                        ViewUtils.showToast(getString(R.string.about_update_urlError));
                        return;
                    }
                }

                if (request != null) {
                    // Allows Wi-Fi or mobile data; roaming is turned off further down.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    // 在通知栏显示
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    // 设置通知的标题和描述
                    request.setTitle(getString(R.string.down_title) + data.getVersion());
                    request.setDescription(getString(R.string.down_message));

                    // Roaming is excluded, and the MIME type marks the file as an Android package.
                    request.setAllowedOverRoaming(false);
                    //设置文件类型
                    request.setMimeType("application/vnd.android.package-archive");

                    // 设置存放目录
                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    file.mkdir();
                    // The file goes to the Downloads folder inside this app's external files
                    // directory, under the name from down_apk_name, not to the public directory
                    // created just above.
                    request.setDestinationInExternalFilesDir(SettingsActivity.this, Environment.DIRECTORY_DOWNLOADS, getString(R.string.down_apk_name));

                    // Registered only once per activity instance, so repeated confirms do not
                    // register duplicate receivers.
                    if (versionReceiver == null) {
                        versionReceiver = new DownLoadCompleteReceiver();
                        registerReceiver(versionReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                    // 启动下载，并获取当前下载的ID
                    if (downApkId != 0) {
                        // A tracked id is checked first. A failed or vanished download resets the
                        // id so a new one is enqueued below, and a successful one is handed to the
                        // receiver. A pending, running or paused one keeps its id, so nothing new
                        // is enqueued.
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downApkId);
                        Cursor cursor = downManager.query(query);
                        if (cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_FAILED) {
                                downApkId = 0;
                            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                Intent completeIntent = new Intent();
                                completeIntent.setAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                                completeIntent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downApkId);
                                // Calls onReceive directly instead of broadcasting, so only this
                                // receiver handles the finished download again without a new
                                // transfer.
                                versionReceiver.onReceive(SettingsActivity.this, completeIntent);
                            }
                        } else {
                            downApkId = 0;
                        }
                        // Closed on both paths once the status has been read.
                        cursor.close();
                    }
                    if (downApkId == 0) {
                        //-----文件开始下载------//
                        downManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        // downManager is assigned only here, right before its first use, which
                        // keeps it paired with a nonzero downApkId.
                        downApkId = downManager.enqueue(request);
                        // The id is also kept as a string under "updateDownId" in the user
                        // preferences, where it outlives this activity.
                        UserPrefsUtils.saveUserPref(getApplicationContext(), "updateDownId", downApkId + "");
                        ViewUtils.showToast(getString(R.string.down_start_str));
                    }
                }
            }
        });
        // Only cancellable dialogs get a dismiss button; a forced update offers confirm alone.
        if (cancelIsShow) {
            dialogBuild.setNegativeButton("", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        BaseDialog customDialog = dialogBuild.create();
        // Back presses and outside touches close the dialog only when it is cancellable.
        customDialog.setCancelable(cancelIsShow);
        customDialog.setCanceledOnTouchOutside(cancelIsShow);
        customDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the receiver exists only if a download was started from this screen.
        if (versionReceiver != null)
            unregisterReceiver(versionReceiver);
    }

}
