/*
 * Hosts three tab fragments (home, orders, profile) in one container under a bottom navigation
 * bar, switching between them with show and hide transactions so each keeps its state once
 * created. A connectivity receiver and the presenter share this activity. When the network comes
 * back, the presenter reloads banners or notices. On resume, the presenter is asked for version
 * information, and its results come back through updateData and showError. A version result can
 * open an update dialog that queues an APK download through DownloadManager. The downloadId,
 * downloadManager and downloadCompleteReceiver fields persist between dialog clicks, so a second
 * click can resume, replay or re-queue the same download.
 */
package com.ixririo.carclient.home;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.BadgeItem;
import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.DownLoadCompleteReceiver;
import com.ixririo.carclient.HomeCarFragment;
import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.OrdersFragment;
import com.ixririo.carclient.ProfilesFragmentDynamic;
import com.ixririo.carclient.ProfilesFragmentStatic;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.PermissionsActivity;
import com.ixririo.carclient.comm.utils.CommUtils;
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

/**
 * Implements the tab listener for fragment switching and HomeContract.View2 so the presenter
 * created in onCreate can call back into updateData and showError.
 */
public class MaLiCar_PersonalActivity extends PermissionsActivity implements BottomNavigationBar.OnTabSelectedListener, HomeContract.View2 {

    BottomNavigationBar bottomNavigationBar;
    /**
     * Attached to the orders tab item, so it is the badge other code reaches through getBadgeItem;
     * it is hidden at start when offline or logged out.
     */
    public BadgeItem badgeItem;

    private HomeCarFragment homeFragment;
    private OrdersFragment ordersFragment;
    /**
     * Declared as a plain Fragment because either the dynamic or the static profile fragment is
     * created here, depending on useDynamicProfile.
     */
    private Fragment profileFragment;
    private HomePresenter homePresenter;
    /**
     * Tracks the last known connectivity so the receiver reacts only to the change from
     * disconnected to connected, not to every broadcast.
     */
    boolean networkConnected;
    BaseDialog.Builder dialogBuilder;
    /**
     * Zero means nothing has been queued by this instance; together with downloadManager it
     * decides whether a click queries an existing download or queues a new one.
     */
    private long downloadId;
    private DownLoadCompleteReceiver downloadCompleteReceiver;
    private DownloadManager downloadManager;
    /**
     * Set by selectTab so that the next time the existing orders fragment is shown it gets a false
     * visible hint once; onTabSelected clears it again.
     */
    private boolean ordersHidden;
    /**
     * Never reassigned in this class, so the dynamic profile fragment is the one created.
     */
    private boolean useDynamicProfile = true;

    /**
     * On each connectivity broadcast, it checks the active network. When the network becomes
     * available again, logged-out users (empty userId) get banners reloaded and logged-in users
     * get notices reloaded.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    // Only the first available event after a loss triggers a reload; repeated
                    // broadcasts while still connected fall through without calling the presenter.
                    if(!networkConnected){
                        networkConnected = true;
                        if(TextUtils.isEmpty(UserPrefsUtils.getCurrentUserPref("userId"))){
                            homePresenter.loadBanners();
                        }else{
                            homePresenter.loadNotices();
                        }

                        String name = activeNetInfo.getTypeName();
                        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        }
                    }
                } else {
                    // Reset on loss so that the next available network counts as a reconnection
                    // and reloads data.
                    networkConnected = false;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this block
        // precedes it. On KitKat and later the status bar is made translucent by OR-ing the flag
        // into the existing attributes; older versions get FLAG_LAYOUT_NO_LIMITS instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_ma_li);

        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        badgeItem = new BadgeItem()
                .setBackgroundColor(getResources().getColor(R.color.color_font_fa8532));
        bottomNavigationBar.setMode(1);
        bottomNavigationBar.setBackgroundStyle(1);
        bottomNavigationBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.comm_bottom_bar_bg));
        BottomNavigationItem bottomNavigationItem0 = new BottomNavigationItem(R.drawable.selector_bottom_navigation_home, R.string.homepage)
                .setInActiveColorResource(R.color.color_font_1a1a1a)
                .setActiveColorResource(R.color.color_009ee7);
        BottomNavigationItem bottomNavigationItem = new BottomNavigationItem(R.drawable.selector_bottom_navigation_order, R.string.orders)
                .setInActiveColorResource(R.color.color_font_1a1a1a)
                .setActiveColorResource(R.color.color_009ee7).setBadgeItem(badgeItem);
        BottomNavigationItem bottomNavigationItem2 = new BottomNavigationItem(R.drawable.selector_bottom_navigation_profile, R.string.my_profiles)
                .setInActiveColorResource(R.color.color_font_1a1a1a)
                .setActiveColorResource(R.color.color_009ee7);
        // Items are added in the order home, orders, profile, which fixes the positions 0, 1 and 2
        // used by the switch statements in onTabSelected, onTabUnselected and onNewIntent.
        bottomNavigationBar.addItem(bottomNavigationItem0).addItem(bottomNavigationItem).addItem(bottomNavigationItem2).initialise();
        // 负责跳转界面
        bottomNavigationBar.setTabSelectedListener(this);
        // 设置初始化的界面 , first element
        badgeItem.hide(false);
        // The listener is attached only after initialise, so the first tab is not delivered
        // through onTabSelected; the home fragment is therefore shown directly.
        showHomeFragment();

        // Must be created before the connectivity receiver is registered, because the receiver
        // calls the presenter as soon as a broadcast signals a reconnection.
        homePresenter = new HomePresenter(this);
        MobclickAgent.openActivityDurationTrack(false);

        // The badge stays hidden if there is no network or no logged-in user, since there is
        // nothing to count for either case.
        if (!CommUtils.isNetworkAvailable(this) || !UserPrefsUtils.isLoggedIn(MaLiApplication.getAppContext())) {
            badgeItem.hide();
        }
        // Set before registering the receiver, so that a first broadcast reporting an already
        // available network is not treated as a reconnection and does not trigger a duplicate
        // load.
        if(CommUtils.isNetworkAvailable(this)){
            networkConnected = true;
        }
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, mIntentFilter);
        setPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});

        // The agreement dialog appears only for logged-in users whose "user_agreement" flag is not
        // yet set.
        if(UserPrefsUtils.isLoggedIn(getApplicationContext()) && !PreferenceUtils.getBoolean2(getApplicationContext(), "user_agreement")){
            ViewUtils.showUserAgreementDialog(this, getString(R.string.user_agreement_title), "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        // Today's date as "yyyy-MM-dd". A version check is requested when the stored "updateShow"
        // value is empty or differs from this string, passing the installed version code of this
        // package.
        String showStr = CommUtils.timestampToDate("" + System.currentTimeMillis(), "yyyy-MM-dd");
        String time = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateShow");
        if (TextUtils.isEmpty(time) || !showStr.equals(time)) {
            homePresenter.loadVersion(2, 1, UserPrefsUtils.getVersionCode(getApplicationContext(), "com.ixririo.carclient"));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Reuses a fragment already registered under the "home" tag, for example one the fragment
     * manager restored, and only shows it. Otherwise it adds a new one with that tag, so the
     * lookup finds it next time.
     */
    private void showHomeFragment() {
        homeFragment = (HomeCarFragment) this.getSupportFragmentManager().findFragmentByTag("home");
        if (homeFragment != null) {
            this.getSupportFragmentManager().beginTransaction().show(homeFragment).commit();
            return;
        }
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        homeFragment = HomeCarFragment.newInstance(getString(R.string.homepage));
        ft.add(R.id.tabs, homeFragment, "home");
        ft.commit();
    }

    @Override
    public void onTabSelected(int position) {
        Log.d("MaLiActivity", "onTabSelected() called with: position = [" + position + "]");
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeCarFragment.newInstance(getString(R.string.homepage));
                    ft.add(R.id.tabs, homeFragment);
                } else {
                    homeFragment.setUserVisibleHint(true);
                    ft.show(homeFragment);
                }
                break;
            case 1:
                if (ordersFragment == null) {
                    ordersFragment = OrdersFragment.newInstance(getString(R.string.orders), false);
                    ft.add(R.id.tabs, ordersFragment);
                } else {
                    // After selectTab the hint is false for this one showing, then the flag is
                    // cleared. Example: selectTab(1, 2) sets ordersHidden, the bar reports
                    // position 1, the existing fragment gets setUserVisibleHint(false), and
                    // ordersHidden becomes false again.
                    ordersFragment.setUserVisibleHint(ordersHidden ? false : true);
                    ordersHidden = false;
                    ft.show(ordersFragment);
                }
                break;
            case 2:
                if (profileFragment == null) {
                    // useDynamicProfile picks which profile implementation is instantiated; either
                    // one is stored in the same Fragment field.
                    profileFragment = useDynamicProfile ? ProfilesFragmentDynamic.newInstance(getString(R.string.my_profiles)) :
                            ProfilesFragmentStatic.newInstance(getString(R.string.my_profiles));
                    ft.add(R.id.tabs, profileFragment);
                } else {
                    profileFragment.setUserVisibleHint(true);
                    ft.show(profileFragment);
                }
                break;
        }
        ft.commit();
    }

    @Override
    public void onTabUnselected(int position) {
        Log.d("MaLiActivity", "onTabUnselected() called with: position = [" + position + "]");
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                ft.hide(homeFragment);
                break;
            case 1:
                ft.hide(ordersFragment);
                break;
            case 2:
                ft.hide(profileFragment);
                break;
        }
        ft.commit();
    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ViewUtils.shouldHideInput(v, ev)) {
                ViewUtils.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public BadgeItem getBadgeItem() {
        return badgeItem;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void initView(Object data) {

    }

    @Override
    public void showError(String errorMsg) {
        PreferenceUtils.saveString(getApplicationContext(), "customerTel", "400-000-0000");
        PreferenceUtils.saveString(getApplicationContext(), "startServerTime", "7:00");
        PreferenceUtils.saveString(getApplicationContext(), "endServerTime", "21:00");
    }

    @Override
    public void updateData(Object obj) {
        Log.i("MaliAct---", "obj-----" + obj.toString());
        if (obj instanceof HomeInfoData) {
            // A response without a data body leaves the previously stored contact settings
            // unchanged.
            if (((HomeInfoData) obj).getData() == null) {
                return;
            }
            // Empty server values fall back to the same defaults that showError stores.
            String tel = ((HomeInfoData) obj).getData().getCustomerTel();
            tel = TextUtils.isEmpty(tel) ? "400-000-0000" : tel;
            PreferenceUtils.saveString(getApplicationContext(), "customerTel", tel);
            String start = ((HomeInfoData) obj).getData().getStartServerTime();
            start = TextUtils.isEmpty(start) ? "7:00" : start;
            PreferenceUtils.saveString(getApplicationContext(), "startServerTime", start);
            String end = ((HomeInfoData) obj).getData().getEndServerTime();
            end = TextUtils.isEmpty(end) ? "21:00" : end;
            PreferenceUtils.saveString(getApplicationContext(), "endServerTime", end);
        }

        if (obj instanceof VersionData) {
            VersionData versionData = (VersionData) obj;
            // Only a zero code with a data body is acted on. When no update is flagged,
            // clearAppPrefs is called and no dialog is shown.
            if (versionData.getCode() == 0 && versionData.getData() != null) {
                if(!(versionData.getData().isIsUpdate())){
                    UserPrefsUtils.clearAppPrefs(MaLiApplication.getAppContext());
                    return;
                }else{
                    final VersionData.DataBean.VersionBean version = ((VersionData) obj).getData().getVersion();

                    String dbName = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateName");
                    // When the stored version name differs from the offered one, clearAppPrefs is
                    // called before the new name is saved. A null stored name, as on the first
                    // offer, skips the clearing.
                    if(dbName != null && !dbName.equals("" + version.getVersion())){
                        UserPrefsUtils.clearAppPrefs(MaLiApplication.getAppContext());
                    }
                    UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateName", version.getVersion());

                    // An isForce value of 1 produces a dialog that cannot be dismissed. Any other
                    // value produces a cancelable one, and each case uses a different background
                    // image.
                    if(version.getIsForce() == 1){
                        showUpdateDialog(version, R.drawable.conimg_home_upgrade_icon_s, false);
                    }else{
                        showUpdateDialog(version, R.drawable.conimg_home_upgrade_icon_n,true);
                    }
                }
            }
        }
    }

    /**
     * Throttles optional update dialogs, records the showing time and count, and then builds the
     * dialog. Its positive button queues, resumes or replays the APK download, and a negative
     * button is offered only when cancelable.
     */
    private void showUpdateDialog(final VersionData.DataBean.VersionBean version, int drawable, final boolean cancelable){
        String showStr = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateShow");
        String updateNumberStr = UserPrefsUtils.getAppPref(MaLiApplication.getAppContext(), "updateNumber");
        // A missing or empty counter reads as 0; any other non-numeric value would make parseInt
        // throw.
        int updateNumber = Integer.parseInt(updateNumberStr == null || updateNumberStr.equals("") ? "0" : updateNumberStr);

        // Optional updates are shown at most once a day and at most five times
        if (cancelable &&(!TextUtils.isEmpty(showStr))) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            // showStr holds the millisecond timestamp saved below, formatted here to a date.
            // Example: if it was saved earlier today, or the counter is already 5, the optional
            // dialog is skipped. Forced dialogs never reach this check.
            if(sdf.format(Long.parseLong(showStr)).equals(sdf.format(date)) || updateNumber >= 5){
                return;
            }
        }

        UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateShow", "" + System.currentTimeMillis());
        // Pre-increment stores the count including this showing. Example: a counter of 4 saves 5,
        // so the next optional check sees 5 >= 5 and returns.
        UserPrefsUtils.saveAppPref(MaLiApplication.getAppContext(), "updateNumber", "" + (++updateNumber));

        dialogBuilder = new BaseDialog.Builder(this);

        dialogBuilder.setBackgroundRes(drawable);

        TextView messageView = new TextView(this);
        messageView.setText(version.getContent());
        messageView.setLineSpacing(0, 1.4f);
        dialogBuilder.setMessageView(messageView);

        // Only a cancelable dialog is dismissed on click, so a forced update dialog stays on
        // screen while the download runs.
        dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelable ) {
                    dialog.dismiss();
                }
                DownloadManager.Request request;
                try {
                    // The DownloadManager.Request constructor rejects URIs whose scheme is not
                    // http or https with IllegalArgumentException, which is reported with a toast
                    // instead of starting a download.
                    request = new DownloadManager.Request(Uri.parse(version.getUrl()));
                    if (request == null) return;
                } catch (IllegalArgumentException e) {
                    ViewUtils.showToast(getString(R.string.about_update_urlError));
                    return;
                }
                // The download may run on mobile data or Wi-Fi but not while roaming, shows a
                // notification, and is tagged as an Android package.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setTitle(getString(R.string.down_title) + version.getVersion());
                request.setDescription(getString(R.string.down_message));
                request.setAllowedOverRoaming(false);
                request.setMimeType("application/vnd.android.package-archive");
                //文件保存路径 存放在sd中
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
                // The file goes to the Downloads folder inside the app's external files directory,
                // under the name from down_apk_name.
                request.setDestinationInExternalFilesDir(MaLiCar_PersonalActivity.this, Environment.DIRECTORY_DOWNLOADS,
                        getString(R.string.down_apk_name));

                // The completion receiver is registered once, on the first click, and stays
                // registered until the negative button or onDestroy unregisters it.
                if(downloadCompleteReceiver == null){
                    downloadCompleteReceiver = new DownLoadCompleteReceiver();
                    registerReceiver(downloadCompleteReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }

                //添加进下载队列
                if(downloadId != 0 && downloadManager != null) {
                    //判断恢复下载状态
                    DownloadManager.Query query = new DownloadManager.Query();
                    // A download this instance already queued is looked up by its id before
                    // anything new is queued, so repeated clicks do not start parallel downloads.
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // A download that is no longer listed, as after its removal, is queued again like a failed one.
                    int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                    // A finished download is not fetched again. Instead a synthetic
                    // ACTION_DOWNLOAD_COMPLETE intent carrying the id is handed straight to the
                    // receiver.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {// 下载完成
                        Intent intent = new Intent();
                        intent.setAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                        intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId);
                        downloadCompleteReceiver.onReceive(MaLiCar_PersonalActivity.this, intent);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // Failed or no-longer-listed downloads are removed and queued again, and
                        // the new id replaces the stored one. Pending, running or paused downloads
                        // fall through, so the click then does nothing.
                        downloadManager.remove(downloadId);
                        downloadId = downloadManager.enqueue(request);
                        UserPrefsUtils.saveUserPref(MaLiApplication.getAppContext(), "updateDownId", downloadId+"");
                        Toast.makeText(MaLiApplication.getAppContext(), getString(R.string.down_start_str), Toast.LENGTH_SHORT).show();
                    }
                    // The cursor is closed whichever status branch ran.
                    cursor.close();
                }else{
                    // The first download fetches the system DownloadManager and keeps it, with the
                    // returned id, for later clicks. The id is also saved under "updateDownId".
                    downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    downloadId = downloadManager.enqueue(request);
                    UserPrefsUtils.saveUserPref(MaLiApplication.getAppContext(), "updateDownId", downloadId+"");
                    Toast.makeText(MaLiApplication.getAppContext(), getString(R.string.down_start_str), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Only optional updates get a negative button. It unregisters the completion receiver and
        // nulls the field, so a later positive click registers a fresh one.
        if (cancelable){
            dialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (downloadCompleteReceiver != null) {
                        unregisterReceiver(downloadCompleteReceiver);
                    }
                    downloadCompleteReceiver = null;
                    dialog.dismiss();
                }
            });
        }

        BaseDialog dialog = dialogBuilder.create();
        // The same flag blocks the back key and outside touches for forced updates, leaving the
        // positive button as the only way to interact.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.getExtras() == null){
            return;
        }
        if(intent.getBooleanExtra("lanuch_home", false)){
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            int position = intent.getExtras().getInt("position");
            bottomNavigationBar.selectTab(position);
            if(ordersFragment != null && ordersFragment.isAdded() && position != 1){
                ft.remove(ordersFragment);
            }
            if(profileFragment != null && profileFragment.isAdded() && position != 2) {
                ft.remove(profileFragment);
            }
            ft.commit();
            // References are cleared after the removal commit, so the next onTabSelected for those
            // positions creates fresh instances instead of showing detached ones.
            if(position != 1) ordersFragment = null;
            if(position != 2) profileFragment = null;
        }else{
            if(homeFragment != null && homeFragment.isAdded()){
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                ft.hide(homeFragment);
                ft.commit();
            }
            bottomNavigationBar.selectTab(intent.getExtras().getInt("position"));
            if(ordersFragment != null && ordersFragment.isAdded()){
                // The page is reset to 1 before loadOrders so the list reloads from its first page
                // with the fragment's current status filter.
                ordersFragment.currentPage = 1;
                ordersFragment.loadOrders(ordersFragment.currentStatus);
            }
        }
    }

    /**
     * Entry point for switching tabs from code. It sets ordersHidden, hides home explicitly,
     * selects the bottom tab, and for the orders tab forwards a non-negative tabPosition to the
     * fragment's own sub-tab selection; a negative tabPosition leaves the sub-tab unchanged.
     */
    public void selectTab(int position, int tabPosition){
        ordersHidden = true;
        if(homeFragment != null && homeFragment.isAdded()){
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.hide(homeFragment);
            ft.commit();
        }
        bottomNavigationBar.selectTab(position);
        if(position == 1 && tabPosition >= 0){
            ordersFragment.selectTab(tabPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);
            downloadCompleteReceiver = null;
        }
    }

}
