/*
 * Shows order rewards as two tabbed pages, each an OrderRewardFragment built with this activity
 * and one reward type, ORDER_REWARD_ORDER or ORDER_REWARD_MONTH. The pager adapter does not go
 * through a fragment manager. It adds each page's root view to the pager and calls that page's
 * initData whenever the page is instantiated. Selecting a page calls its restoreAndGetDataFromNet.
 * Tab titles come from the rewardTabTitle array, tab margins are computed after layout, and
 * onDestroy calls finish on every page before the activity is torn down.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.profile.drivervip.adapter.DriverVipOrderRewardAdapter;

import java.util.ArrayList;

/**
 * 订单奖励界面
 */

public class OrderRewardActivity extends BaseActivity {

    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.tab_order_reward_main)
    TabLayout tabMain;
    @BindView(R.id.vp_order_reward_main)
    ViewPager vpMain;

    private String[] mTitle;
    /**
     * Filled once in initViewPager and never replaced; the adapter reuses these page objects each
     * time their views are recreated.
     */
    private ArrayList<OrderRewardFragment> pageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_reward);
        mUnbinder = ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initViewPager();
        initBaseViewData();
    }

    private void initBaseViewData() {
        tvGoBack.setText(R.string.back_view_string);
        tvTitleBar.setText(R.string.buy_vip_order_reward_title);
    }

    @OnClick({R.id.tv_go_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void initViewPager() {
        // mTitle needs at least as many entries as pageList, because getPageTitle indexes it by
        // page position; the count comes from pageList, so any extra titles are ignored.
        mTitle = getResources().getStringArray(R.array.rewardTabTitle);
        // The capacity is only a hint; the list holds exactly the two pages added below.
        pageList = new ArrayList<>(mTitle.length);
        pageList.add(new OrderRewardFragment(this, DriverVipOrderRewardAdapter.DriverVipRewardType.ORDER_REWARD_ORDER));
        pageList.add(new OrderRewardFragment(this, DriverVipOrderRewardAdapter.DriverVipRewardType.ORDER_REWARD_MONTH));
        // The tab listener only logs, and the page change listener is what triggers loading.
        tabMain.addOnTabSelectedListener(new OnTabSelectedListener());
        vpMain.addOnPageChangeListener(new OnPageChangeListener());
        vpMain.setOffscreenPageLimit(0);
        vpMain.setAdapter(new MainPagerAdapter());
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to follow
        // setAdapter.
        tabMain.setupWithViewPager(vpMain);
        // Posted so it runs after the tab layout is attached. Each side gets a quarter of the
        // width left after 200 dp of tabs: at density 3 and 1080 px, tabWidth is 600 and margin is
        // (1080 - 600) / 4 = 120 px.
        tabMain.post(new Runnable() {
            @Override
            public void run() {
                float scale = getResources().getDisplayMetrics().density;
                float screenWidth = getResources().getDisplayMetrics().widthPixels;
                float tabWidth = 200 * scale;
                float margin = (screenWidth - tabWidth) / 4;
                ViewUtils.setTabMargin(tabMain, (int) margin, (int) margin);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // No fragment manager handles the pages, so the activity ends each one itself before
        // super.onDestroy.
        for (OrderRewardFragment fragment : pageList) {
            fragment.finish();
        }
        super.onDestroy();
    }

    private class MainPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object the adapter returns is the page view itself, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page objects outlive their views, so initData runs again every time the pager
            // recreates a page, not just the first time.
            OrderRewardFragment orderRewardFragment = pageList.get(position);
            View view = orderRewardFragment.getRootView();
            orderRewardFragment.initData();
            Log.e("OrderRewardActivity", " ---instantiateItem---- "
                    + container + " ----position: " + position + " --view: " + view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.e("OrderRewardActivity", " ---instantiateItem---- "
                    + container + " ----position: " + position + "--object: " + object);
            // Only the view is removed; the OrderRewardFragment stays in pageList and is used
            // again later.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up by page position in the resource array.
            return mTitle[position];
        }
    }

    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // The bounds check keeps a position past the end of pageList from throwing.
            if (null != pageList && pageList.size() > position) {
                OrderRewardFragment fragment = pageList.get(position);
                // Runs on every selection, including a return to a page shown before.
                fragment.restoreAndGetDataFromNet();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class OnTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tab callbacks only log the tab position.
            Log.e("OrderRewardActivity", "-----onTabSelected---getPosition: " + tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            Log.e("OrderRewardActivity", "-----onTabUnselected---getPosition: " + tab.getPosition());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            Log.e("OrderRewardActivity", "-----onTabReselected---getPosition: " + tab.getPosition());
        }
    }
}
