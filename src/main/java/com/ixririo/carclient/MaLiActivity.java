/*
 * Hosts a three-tab screen (home, orders, profiles) whose fragments are shown and hidden in one
 * container as bottom bar tabs change. A HomePresenter loads either banners or notices, picked by
 * whether a userId preference is set, on every resume and whenever connectivity comes back.
 * Results return through updateData, which toggles the orders badge, stores contact and
 * service-hour preferences and hands a link to the home fragment. A connectivity receiver is
 * registered in onCreate and unregistered in onDestroy, and onNewIntent lets other screens switch
 * tabs or reset the cached fragments.
 */
package com.ixririo.carclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ashokvarma.bottomnavigation.BadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.homepage.mvp.HomeContract;
import com.ixririo.carclient.homepage.mvp.HomePresenter;
import com.ixririo.carclient.homepage.model.HomeInfoData;

public class MaLiActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener, HomeContract.View2 {

    BottomNavigationBar bottomNavigationBar;
    public BadgeItem badge;

    private HomeFragment homeFragment;

    private OrdersFragment ordersFragment;
    private Fragment profilesFragment;

    private HomePresenter homePresenter;
    /**
     * Last known connectivity state; the receiver reloads only on a change from not connected to
     * connected, so repeated broadcasts while online do not trigger extra loads.
     */
    boolean networkConnected;
    /**
     * Read only when the profiles tab is first built, so it fixes which profiles fragment class
     * that tab uses.
     */
    private boolean useDynamicProfiles = true;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // 主要获取当前网络状态，判断有网，还是没网
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no active network, which counts
                // as disconnected here.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (!networkConnected) {
                        networkConnected = true;
                        // Same choice as onResume: an empty or missing userId loads banners,
                        // otherwise notices are loaded.
                        if (TextUtils.isEmpty(UserPrefsUtils.getCurrentUserPref("userId"))) {
                            homePresenter.loadBanners();
                        } else {
                            homePresenter.loadNotices();
                        }
                        String name = networkInfo.getTypeName();
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                                || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        }
                    }
                } else {
                    // Clearing the flag lets the next available-network broadcast trigger a reload
                    // again.
                    networkConnected = false;
                    homeFragment.showNetworkError();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_ma_li);
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        badge = new BadgeItem()
            .setBackgroundColor(getResources().getColor(R.color.color_font_fa8532));
        bottomNavigationBar.setMode(1);
        bottomNavigationBar.setBackgroundStyle(1);
        bottomNavigationBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.comm_bottom_bar_bg));
        // Item order sets the positions used by onTabSelected, onTabUnselected and onNewIntent: 0
        // home, 1 orders (carrying the badge), 2 profiles.
        bottomNavigationBar
            .addItem(new BottomNavigationItem(R.drawable.img_comm_home_n, R.string.homepage).setInActiveColorResource(
                R.color.color_font_1a1a1a).setActiveColorResource(R.color.color_009ee7))
            .addItem(new BottomNavigationItem(R.drawable.img_comm_order_n, R.string.orders).setInActiveColorResource(
                R.color.color_font_1a1a1a).setActiveColorResource(R.color.color_009ee7).setBadgeItem(badge))
            .addItem(new BottomNavigationItem(R.drawable.img_comm_centre_n, R.string.my_profiles).setInActiveColorResource(
                R.color.color_font_1a1a1a).setActiveColorResource(R.color.color_009ee7)).initialise();
        bottomNavigationBar.setTabSelectedListener(this);
        // The home fragment is added directly here instead of through onTabSelected, so tab 0 has
        // content from the start.
        initHomeFragment();

        // Must exist before registerReceiver below, because the receiver calls homePresenter as
        // soon as a connectivity broadcast arrives.
        homePresenter = new HomePresenter(this);
        MobclickAgent.openActivityDurationTrack(false);

        // The badge starts hidden when offline or logged out; updateData later shows or hides it
        // from server data.
        if (!CommUtils.isNetworkAvailable(this) || !UserPrefsUtils.isLoggedIn(getApplicationContext())) {
            badge.hide();
        }

        // Seeding the flag from the current state stops the first connected broadcast from
        // repeating the load already started by onResume.
        if (CommUtils.isNetworkAvailable(this)) {
            networkConnected = true;
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, mFilter);
    }

    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (TextUtils.isEmpty(UserPrefsUtils.getCurrentUserPref("userId"))) {
            homePresenter.loadBanners();
        } else {
            homePresenter.loadNotices();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initHomeFragment() {
        // After recreation the fragment manager may already hold the tagged home fragment; showing
        // it avoids adding a second copy.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        if (homeFragment != null) {
            getSupportFragmentManager().beginTransaction().show(homeFragment).commit();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        homeFragment = HomeFragment.newInstance(getString(R.string.homepage));
        transaction.add(R.id.tabs, homeFragment, "home");
        transaction.commit();
    }

    /**
     * The first selection of a tab creates its fragment and adds it without a tag; later
     * selections show the kept instance and set its visible hint to true. Hiding the old tab
     * happens in onTabUnselected, each in its own committed transaction.
     */
    @Override public void onTabSelected(int position) {
        Log.d("MaLiActivity", "onTabSelected() called with: position = [" + position + "]");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance(getString(R.string.homepage));
                    transaction.add(R.id.tabs, homeFragment);
                } else {
                    homeFragment.setUserVisibleHint(true);
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (ordersFragment == null) {
                    ordersFragment = OrdersFragment.newInstance(getString(R.string.orders), false);
                    transaction.add(R.id.tabs, ordersFragment);
                } else {
                    ordersFragment.setUserVisibleHint(true);
                    transaction.show(ordersFragment);
                }
                break;
            case 2:
                if (profilesFragment == null) {
                    // Either class is stored in the same Fragment field, so later show and hide
                    // calls do not depend on which one was built.
                    profilesFragment = useDynamicProfiles ?
                        ProfilesFragmentDynamic.newInstance(getString(R.string.my_profiles))
                        : ProfilesFragmentStatic.newInstance(getString(R.string.my_profiles));
                    transaction.add(R.id.tabs, profilesFragment);
                } else {
                    profilesFragment.setUserVisibleHint(true);
                    transaction.show(profilesFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    @Override public void onTabUnselected(int position) {
        Log.d("MaLiActivity", "onTabUnselected() called with: position = [" + position + "]");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                transaction.hide(homeFragment);
                break;
            case 1:
                transaction.hide(ordersFragment);
                break;
            case 2:
                transaction.hide(profilesFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    @Override public void onTabReselected(int position) {

    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden when ViewUtils decides the touch falls
        // outside the focused view; the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (ViewUtils.shouldHideInput(view, ev)) {
                ViewUtils.hideSoftInput(view);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override public void showProgress() {

    }

    @Override public void hideProgress() {

    }

    /**
     * On a presenter error, stores the same fallback contact number and service hours that
     * updateData uses for empty fields, so readers of these preferences always find values.
     */
    @Override public void showError(String errorMsg) {
        PreferenceUtils.saveString(getApplicationContext(), "customerTel", "400-000-0000");
        PreferenceUtils.saveString(getApplicationContext(), "startServerTime", "7:00");
        PreferenceUtils.saveString(getApplicationContext(), "endServerTime", "21:00");
    }

    /**
     * Only a HomeInfoData with non-null data is acted on; anything else is logged and ignored.
     * Each empty string field falls back to a default, for example an empty customerTel is saved
     * as the fallback number and a start time of "8:00" is saved as given.
     */
    @Override public void updateData(Object obj) {
        Log.i("MaliAct---", "obj-----" + obj.toString());
        if (obj instanceof HomeInfoData) {
            HomeInfoData homeInfoData = (HomeInfoData) obj;
            if (homeInfoData.getData() != null) {
                if (homeInfoData.getData().isShowRedPoint()) {
                    badge.show();
                } else {
                    badge.hide();
                }
                String tel = homeInfoData.getData().getCustomerTel();
                tel = TextUtils.isEmpty(tel) == true ? "400-000-0000" : tel;
                PreferenceUtils.saveString(getApplicationContext(), "customerTel", tel);
                String start = homeInfoData.getData().getStartServerTime();
                start = TextUtils.isEmpty(start) == true ? "7:00" : start;
                PreferenceUtils.saveString(getApplicationContext(), "startServerTime", start);
                String end = homeInfoData.getData().getEndServerTime();
                end = TextUtils.isEmpty(end) == true ? "21:00" : end;
                PreferenceUtils.saveString(getApplicationContext(), "endServerTime", end);
                // homeFragment is checked because a result may arrive when the field has not been
                // set.
                if (homeFragment != null) {
                    homeFragment.showH5Page(homeInfoData.getData().getHomeLinkHtmlUrl());
                }
            }
        }
    }

    @Override public void initView(Object obj) {

    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both branches read the target tab from the "position" extra; getInt returns 0 when the
        // key is absent, which selects the home tab.
        if (intent.getExtras() != null) {
            // Orders and profiles fragments, other than the one of the selected tab, are removed
            // and nulled so their tabs build new instances the next time they are selected.
            if (intent.getBooleanExtra("lanuch_home", false)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                int position = intent.getExtras().getInt("position");
                // Example: position 0 selects home, removes any added orders and profiles
                // fragments and nulls both fields; position 1 keeps orders and drops only
                // profiles.
                bottomNavigationBar.selectTab(position);
                if (ordersFragment != null && ordersFragment.isAdded() && position != 1) {
                    transaction.remove(ordersFragment);
                }
                if (profilesFragment != null && profilesFragment.isAdded() && position != 2) {
                    transaction.remove(profilesFragment);
                }
                transaction.commit();
                // Fields are nulled after the commit, even when the fragment was never added, so
                // the next selection of that tab builds a fresh instance.
                if (position != 1) ordersFragment = null;
                if (position != 2) profilesFragment = null;
            } else {
                // In this branch home is hidden explicitly before the tab switch, and an added
                // orders fragment is reset to its first page and reloaded with its current status
                // filter.
                if (homeFragment != null && homeFragment.isAdded()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.hide(homeFragment);
                    transaction.commit();
                }
                bottomNavigationBar.selectTab(intent.getExtras().getInt("position"));
                if (ordersFragment != null && ordersFragment.isAdded()) {
                    ordersFragment.currentPage = 1;
                    ordersFragment.loadOrders(ordersFragment.currentStatus);
                }
            }
        }
    }

    protected void selectTab(int position, int index) {
        // Hides home before switching tabs, mirroring the non-home branch of onNewIntent.
        if (homeFragment != null && homeFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(homeFragment);
            transaction.commit();
        }
        bottomNavigationBar.selectTab(position);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }
}
