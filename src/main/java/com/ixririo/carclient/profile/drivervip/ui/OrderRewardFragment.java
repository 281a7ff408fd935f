/*
 * Shows one paged list of driver VIP reward records, or an empty-state image, inside a view tree
 * it inflates itself; it is a plain object rather than an Android fragment, and its host adds
 * getRootView() to a layout. initData creates the presenter, fetches page 1 and wires
 * pull-to-refresh and load-more; the presenter answers through initView, which reads the
 * mIsRefresh and mIsLoadMore flags to replace or append adapter data. The reward type given at
 * construction picks both the empty image and the request sent. finish releases the presenter and
 * dialog.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseView;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.model.Data;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.LoadingDialog;
import com.ixririo.carclient.profile.drivervip.adapter.DriverVipOrderRewardAdapter;
import com.ixririo.carclient.profile.drivervip.model.DriverVipRewardData;
import com.ixririo.carclient.profile.drivervip.presenter.DriverVipPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.List;

public class OrderRewardFragment implements BaseView<CommData> {
    private DriverVipPresenter driverVipPresenter;
    private Context mContext;
    private LayoutInflater inflater;
    private View rootView;
    private RecyclerView rvRewardsList;
    private ImageView ivStatus;
    private DriverVipOrderRewardAdapter rewardAdapter;
    /**
     * Set while a load-more request is pending, so initView appends the next page instead of
     * replacing the list; cleared once a response or error is handled.
     */
    private boolean mIsLoadMore;
    /**
     * Set by pull-to-refresh so initView replaces the adapter contents with the returned page.
     */
    private boolean mIsRefresh;
    private PtrClassicFrameLayout ptrLayout;
    private DriverVipOrderRewardAdapter.DriverVipRewardType ownerVipRewardType;
    private LoadingDialog loadingDialog;
    /*是否首次拉取数据*/
    private boolean isDataInited;

    /**
     * Item count of the last successful response; load-more is offered only when it is at least
     * 20, so it stays off until a full page has arrived.
     */
    private int curPageResultSize = 0;
    /**
     * Last page number confirmed by a response; load-more asks for currentPage + 1.
     */
    private int currentPage = 1;


    public OrderRewardFragment(Context context, DriverVipOrderRewardAdapter.DriverVipRewardType driverVipRewardType) {
        this.mIsRefresh = false;
        this.mContext = context;
        this.ownerVipRewardType = driverVipRewardType;
        inflater = LayoutInflater.from(mContext);
        // Views exist from here on, but the presenter stays null and nothing is requested until
        // initData runs.
        rootView = initBaseView();
        initBackGroundResource();
    }

    private View initBaseView() {
        View baseView = inflater.inflate(R.layout.layout_viewpager_orderlist, null);
        ivStatus = baseView.findViewById(R.id.iv_status);
        rvRewardsList = baseView.findViewById(R.id.lv_orderds);
        ptrLayout = baseView.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
        return baseView;
    }

    /**
     * The four reward types share one empty-state picture and picking quantity uses another; a
     * type not matched keeps the layout's own image.
     */
    private void initBackGroundResource() {
        switch (ownerVipRewardType) {
            case ORDER_REWARD_ORDER:
            case ORDER_REWARD_MONTH:
            case REFERRAL_REWARD_ORDER:
            case REFERRAL_REWARD_MONTH:
                ivStatus.setImageResource(R.drawable.img_privilege_empty);
                break;
            case PICKING_QUANTITY:
                ivStatus.setImageResource(R.drawable.img_chauffeur_allocation);
                break;
        }
    }

    /**
     * Must run before any paging: it creates the presenter that retrieveRewardList calls and marks
     * the instance so restoreAndGetDataFromNet will reload.
     */
    public void initData() {
        isDataInited = true;
        driverVipPresenter = new DriverVipPresenter(OrderRewardFragment.this);
        // Only this first load passes showDialog true; later refreshes and load-mores show the
        // pull header instead.
        retrieveRewardList(currentPage, true);
        ViewUtils.initLayoutManager(mContext, rvRewardsList, LinearLayoutManager.VERTICAL);
        // Ties the header's last-update time to this object.
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setEnabledNextPtrAtOnce(true);
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                Log.i("OrderRewardFragment", "---onLoadMoreBegin-mIsLoadMore: " + mIsLoadMore + " --currentPage: " + currentPage);
                mIsRefresh = false;
                mIsLoadMore = true;
                retrieveRewardList(currentPage + 1, false);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                Log.i("OrderRewardFragment", "---onRefreshBegin-mIsRefresh: " + mIsRefresh + " --currentPage: " + currentPage);
                mIsRefresh = true;
                mIsLoadMore = false;
                currentPage = 1;
                retrieveRewardList(currentPage, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the recycler view rather than the content argument, so refresh starts only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvRewardsList, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Example: a page of 13 items means no further page, so pulling up at the bottom
                // does nothing; with 20 items the library's usual bottom-of-list check decides.
                if (curPageResultSize < 20) {
                    return false;
                } else {
                    return super.checkCanDoLoadMore(frame, rvRewardsList, header);
                }
            }

        });
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Reloads page 1 without a dialog and replaces the list, since both flags false makes initView
     * clear before adding; does nothing until initData has run.
     */
    public void restoreAndGetDataFromNet() {
        if (isDataInited) {
            currentPage = 1;
            mIsLoadMore = false;
            mIsRefresh = false;
            retrieveRewardList(currentPage, false);
        }
    }

    @Override
    public void initView(CommData commData) {
        // Handles only a successful Data response whose payload is DriverVipRewardData; other
        // successful payloads are ignored, and a nonzero code shows the server message.
        if (commData.getCode() == 0 && commData instanceof Data) {
            Object object1 = ((Data) commData).getData();
            if (object1 instanceof DriverVipRewardData) {
                DriverVipRewardData rewardData = (DriverVipRewardData) object1;
                if (rewardData == null) {
                    ptrLayout.refreshComplete();
                    return;
                }
                List<DriverVipRewardData.ListBean> driverVipRewardDataList = rewardData.getList();
                // The page number comes from the response, not the request, and becomes
                // currentPage only when items were returned.
                int pageTempNumber = rewardData.getCurrentPage();
                curPageResultSize = driverVipRewardDataList == null ? 0 : driverVipRewardDataList.size();
                if (driverVipRewardDataList == null || driverVipRewardDataList.size() == 0) {
                    // An empty first page swaps the list for the empty image; an empty later page
                    // just ends loading and keeps the items already shown.
                    if (pageTempNumber == 1) {
                        rvRewardsList.setVisibility(View.GONE);
                        ivStatus.setVisibility(View.VISIBLE);
                    }
                    mIsLoadMore = false;
                    ptrLayout.refreshComplete();
                    return;
                }
                rvRewardsList.setVisibility(View.VISIBLE);
                ivStatus.setVisibility(View.GONE);
                currentPage = pageTempNumber;
                // Created on the first non-empty page and reused for every later one.
                if (rewardAdapter == null) {
                    rewardAdapter = new DriverVipOrderRewardAdapter(mContext, R.layout.layout_order_reward_item, ownerVipRewardType, null);
                    rvRewardsList.setAdapter(rewardAdapter);
                }
                if (mIsRefresh) {
                    rewardAdapter.clearData();
                    rewardAdapter.setNewData(driverVipRewardDataList);
                } else {
                    if (rewardAdapter != null) {
                        // Neither flag set means an initial or restore load, so old items are
                        // cleared first; with mIsLoadMore set the page is appended, e.g. 20 rows
                        // from page 1 plus 20 from page 2 gives 40.
                        if (!mIsLoadMore) {
                            rewardAdapter.clearData();
                        } else {
                            mIsLoadMore = false;
                        }
                        rewardAdapter.addData(driverVipRewardDataList);
                    }
                }
                ptrLayout.refreshComplete();
            }
        } else if (commData.getCode() != 0) {
            // On a server error both flags are cleared and the pull header is closed so a new pull
            // can start; the list is left as it was.
            ViewUtils.showToast(commData.getMsg());
            mIsLoadMore = false;
            mIsRefresh = false;
            ptrLayout.refreshComplete();
        }
    }

    /**
     * Maps the reward type to its presenter request; a type not matched sends nothing. Needs
     * initData first, since the presenter is created there.
     */
    private void retrieveRewardList(int page, boolean showDialog) {
        switch (ownerVipRewardType) {
            case ORDER_REWARD_ORDER:
                driverVipPresenter.retrieveOrderRewardOrderList(page, showDialog);
                break;
            case ORDER_REWARD_MONTH:
                driverVipPresenter.retrieveOrderRewardMonthList(page, showDialog);
                break;
            case REFERRAL_REWARD_ORDER:
                driverVipPresenter.retrieveReferralRewardOrderList(page, showDialog);
                break;
            case REFERRAL_REWARD_MONTH:
                driverVipPresenter.retrieveReferralRewardMonthList(page, showDialog);
                break;
            case PICKING_QUANTITY:
                driverVipPresenter.retrievePickingQuantityList(page, showDialog);
                break;
        }
    }

    @Override
    public void showProgress() {
        // Built lazily because dismissLoading drops the dialog, so each progress cycle gets a new
        // one.
        if (loadingDialog == null) {
            initDialog();
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public void showError(String s) {
        Log.i(" ", "----showError--error: " + s);
    }

    /**
     * Besides closing the dialog, clears both paging flags and ends any pull animation;
     * hideProgress comes here, so every time the presenter hides progress the flags reset too.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        mIsRefresh = false;
        mIsLoadMore = false;
        ptrLayout.refreshComplete();

    }

    public void initDialog() {
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setCancelable(true);//设置是否能返回键取消
        loadingDialog.setCanceledOnTouchOutside(false);//设置点击对话框外部区域，对话框是否消失
    }

    /**
     * Call from the host's onDestroy; it stops the presenter and closes any dialog, and no further
     * requests can be made afterwards.
     */
    public void finish() {
        if (driverVipPresenter != null) {
            driverVipPresenter.onDestroy();
            driverVipPresenter = null;
        }
        dismissLoading();

    }


}
