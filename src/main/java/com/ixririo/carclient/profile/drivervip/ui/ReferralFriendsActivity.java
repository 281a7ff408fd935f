/*
 * Screen listing referred friends page by page with pull-to-refresh and load-more, or an
 * empty-state image when there are none. initData creates the presenter, requests page 1 with a
 * dialog and wires the pull handler; the presenter replies through initView, which uses mIsRefresh
 * and mIsLoadMore to replace or append the adapter's items and sets currentPage from each
 * non-empty response. The back button finishes the activity, and onDestroy releases the presenter.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.BaseView;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.model.Data;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.profile.drivervip.adapter.ReferralFriendsAdapter;
import com.ixririo.carclient.profile.drivervip.model.ReferralFriendData;
import com.ixririo.carclient.profile.drivervip.presenter.DriverVipPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.List;

public class ReferralFriendsActivity extends BaseActivity implements BaseView {

    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.ptr_referral_friends_list)
    PtrClassicFrameLayout ptrList;
    @BindView(R.id.rv_referral_friends_list)
    RecyclerView rvList;
    private ReferralFriendsAdapter friendsAdapter;
    private DriverVipPresenter mPresenter;
    /**
     * Set while a load-more request is pending, so initView appends rather than replaces; cleared
     * once a response or error is handled.
     */
    private boolean mIsLoadMore;
    /**
     * Set by pull-to-refresh so initView swaps in the returned page.
     */
    private boolean mIsRefresh;


    /**
     * Item count of the last successful response; load-more is allowed only when it is at least
     * 20, so it stays off until a full page arrives.
     */
    private int curPageResultSize = 0;
    /**
     * Last page number reported by a response; load-more requests currentPage + 1.
     */
    private int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_referral_friends);
        mUnbinder = ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mIsRefresh = false;
        ViewUtils.initLayoutManager(getApplicationContext(), rvList, LinearLayoutManager.VERTICAL);
        mPresenter = new DriverVipPresenter(this);
        // Only this first request shows a dialog; later ones go through
        // retrieveReferralFriendsList with it off.
        mPresenter.retrieveReferralFriendsList(currentPage, true);
        ptrList.setLastUpdateTimeRelateObject(this);
        ptrList.setEnabledNextPtrAtOnce(true);
        ptrList.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                Log.i(ReferralFriendsActivity.class.getSimpleName(), "---onLoadMoreBegin-mIsLoadMore: " + mIsLoadMore + " --currentPage: " + currentPage);
                mIsRefresh = false;
                mIsLoadMore = true;
                // Example: after a full page 1, currentPage is 1 and this asks for page 2.
                retrieveReferralFriendsList(currentPage + 1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                Log.i(ReferralFriendsActivity.class.getSimpleName(), "---onLoadMoreBegin-mIsRefresh: " + mIsRefresh + " --currentPage: " + currentPage);
                mIsRefresh = true;
                mIsLoadMore = false;
                // Asks for page 1 directly; currentPage changes only when the response arrives.
                retrieveReferralFriendsList(1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the recycler view rather than the content argument, so refresh starts only
                // when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvList, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // A page of fewer than 20 items is treated as the last one, e.g. 7 items means
                // pulling up does nothing.
                if (curPageResultSize < 20) {
                    return false;
                } else {
                    return super.checkCanDoLoadMore(frame, rvList, header);
                }
            }
        });
        initBaseViewData();

    }

    private void initBaseViewData() {
        tvGoBack.setText(R.string.back_view_string);
        tvTitleBar.setText(R.string.buy_vip_referral_friend_title);
    }

    private void retrieveReferralFriendsList(int pageNumber) {
        mPresenter.retrieveReferralFriendsList(pageNumber, false);
    }


    @Override
    public void initView(Object object) {
        super.initView(object);
        // Cast without a check, so the presenter must pass a CommData here.
        CommData commData = (CommData) object;
        // Handles only a successful Data response carrying ReferralFriendData; other successful
        // payloads are ignored, and a nonzero code shows the server message.
        if (commData.getCode() == 0 && commData instanceof Data) {
            Object object1 = ((Data) commData).getData();
            if (object1 instanceof ReferralFriendData) {
                ReferralFriendData rewardData = (ReferralFriendData) object1;
                if (rewardData == null) {
                    ptrList.refreshComplete();
                    return;
                }
                List<ReferralFriendData.ListBean> driverVipRewardDataList = rewardData.getList();
                int pageTempNumber = rewardData.getCurrentPage();
                curPageResultSize = driverVipRewardDataList == null ? 0 : driverVipRewardDataList.size();
                if (driverVipRewardDataList == null || driverVipRewardDataList.size() == 0) {
                    // An empty first page swaps the list for the empty image; an empty later page
                    // just ends loading and keeps the items already shown.
                    if (pageTempNumber == 1) {
                        rvList.setVisibility(View.GONE);
                        ivStatus.setVisibility(View.VISIBLE);
                    }
                    mIsLoadMore = false;
                    ptrList.refreshComplete();
                    return;
                }
                rvList.setVisibility(View.VISIBLE);
                ivStatus.setVisibility(View.GONE);
                // Taken from the response, so load-more always continues from the last page
                // actually received.
                currentPage = pageTempNumber;
                // Created on the first non-empty page and reused for every later one.
                if (friendsAdapter == null) {
                    friendsAdapter = new ReferralFriendsAdapter(getApplicationContext(), R.layout.layout_referral_friend_item, null);
                    rvList.setAdapter(friendsAdapter);
                }
                if (mIsRefresh) {
                    friendsAdapter.clearData();
                    friendsAdapter.setNewData(driverVipRewardDataList);
                } else {
                    if (friendsAdapter != null) {
                        // Neither flag set means the initial load, which clears before adding;
                        // with mIsLoadMore set the page is appended to the items already shown.
                        if (!mIsLoadMore) {
                            friendsAdapter.clearData();
                        } else {
                            mIsLoadMore = false;
                        }
                        friendsAdapter.addData(driverVipRewardDataList);
                    }
                }
                ptrList.refreshComplete();
            }
        } else if (commData.getCode() != 0) {
            // On a server error both flags are cleared and the pull header closed so a new pull
            // can start; the list is kept.
            ViewUtils.showToast(commData.getMsg());
            mIsLoadMore = false;
            mIsRefresh = false;
            ptrList.refreshComplete();
        }
    }

    @OnClick(R.id.tv_go_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter and drops it before the base class tears the activity down.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
