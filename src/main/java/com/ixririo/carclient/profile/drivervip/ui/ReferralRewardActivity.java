/*
 * Shows the referral reward screen: a title bar with a back action and a right-hand icon, and a
 * tabbed pager with two reward pages, one for per-order referral rewards and one for monthly ones.
 * onCreate sets the layout and binds the views, then builds the pager and fills in the title bar.
 * MainPagerAdapter serves each page's root view from pageList and each title from mTitle. The
 * page-change listener asks the selected page to reload from the network, and onDestroy finishes
 * every page in pageList. The tab listener only logs.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.profile.drivervip.adapter.DriverVipOrderRewardAdapter;

import java.util.ArrayList;

public class ReferralRewardActivity extends BaseActivity {

    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.tab_order_reward_main)
    TabLayout tabMain;
    @BindView(R.id.vp_order_reward_main)
    ViewPager vpMain;
    @BindView(R.id.iv_right_title)
    ImageView ivRightTitle;

    /**
     * Pages in tab order, built once in initViewPager and shared by the adapter, the page-change
     * listener and onDestroy.
     */
    private ArrayList<OrderRewardFragment> pageList;
    /**
     * Tab titles from the rewardTabTitle array. getPageTitle indexes it by page position, so it
     * needs at least as many entries as pageList has pages.
     */
    private String[] mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_reward);
        // Binding needs the content view already in place. The returned Unbinder is kept in the
        // inherited mUnbinder field.
        mUnbinder = ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initViewPager();
        initBaseViewData();
    }

    private void initBaseViewData() {
        tvGoBack.setText(R.string.back_view_string);
        tvTitleBar.setText(R.string.buy_vip_referral_reward_title);
        ivRightTitle.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_go_back, R.id.iv_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.iv_right_title:
                // The application context is not an activity, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK.
                CommUtils.startActivityWithFlags(getApplicationContext(), ReferralFriendsActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            default:
                break;
        }
    }

    private void initViewPager() {
        mTitle = getResources().getStringArray(R.array.rewardTabTitle);
        // The capacity is only a sizing hint; the list holds exactly the two pages added below.
        pageList = new ArrayList<>(mTitle.length);
        pageList.add(new OrderRewardFragment(this, DriverVipOrderRewardAdapter.DriverVipRewardType.REFERRAL_REWARD_ORDER));
        pageList.add(new OrderRewardFragment(this, DriverVipOrderRewardAdapter.DriverVipRewardType.REFERRAL_REWARD_MONTH));
        tabMain.addOnTabSelectedListener(new OnTabSelectedListener());
        vpMain.addOnPageChangeListener(new OnPageChangeListener());
        vpMain.setOffscreenPageLimit(0);
        vpMain.setAdapter(new MainPagerAdapter());
        // Called after the adapter is set, so the tab count and labels come from the adapter's
        // getCount and getPageTitle.
        tabMain.setupWithViewPager(vpMain);
        // Posted so the margin is worked out after onCreate returns and the TabLayout is attached.
        tabMain.post(new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                // Splits the width left over after a 200dp block into four. For example, a screen
                // 1080px wide at density 3 gives (1080 - 600) / 4 = 120px for each margin.
                int margin = (int) ((getResources().getDisplayMetrics().widthPixels - density * 200.0F) / 4.0F);
                ViewUtils.setTabMargin(tabMain, margin, margin);
            }
        });
    }

    private class MainPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            OrderRewardFragment orderRewardFragment = pageList.get(position);
            View view = orderRewardFragment.getRootView();
            orderRewardFragment.initData();
            Log.e("ReferralRewardActivity", " ---instantiateItem---- " + container + " ----position: " + position + " --view: " + view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.e("ReferralRewardActivity", " ---instantiateItem---- " + container + " ----position: " + position + "--object: " + object);
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }

    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Skips positions past the end of pageList before asking the page to reload.
            if (pageList != null && pageList.size() > position) {
                pageList.get(position).restoreAndGetDataFromNet();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class OnTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Log.e("ReferralRewardActivity", "-----onTabSelected---getPosition: " + tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            Log.e("ReferralRewardActivity", "-----onTabUnselected---getPosition: " + tab.getPosition());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            Log.e("ReferralRewardActivity", "-----onTabReselected---getPosition: " + tab.getPosition());
        }
    }

    @Override
    protected void onDestroy() {
        // pageList is set in onCreate, so it is non-null here. Each page is finished before the
        // base class teardown runs.
        for (OrderRewardFragment fragment : pageList) {
            fragment.finish();
        }
        super.onDestroy();
    }
}
