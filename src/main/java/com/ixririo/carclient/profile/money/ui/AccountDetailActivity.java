/*
 * Lists bankroll entries page by page: the full account detail for type 0, which is the default,
 * or the withdrawal detail for any other type passed in the launching Intent. onCreate sets up a
 * frame that supports pull-down refresh and pull-up load more, then requests page 1 through
 * AccountPresenter. Responses return through updateData and errors through showError. The
 * mIsRefresh and mIsLoadMore flags, set by the frame callbacks, tell updateData whether to replace
 * or append, and currentPage tracks the last page that actually delivered rows.
 */
package com.ixririo.carclient.profile.money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.profile.money.adapter.BankrollDetailAdapter;
import com.ixririo.carclient.profile.money.model.AccountDetailData;
import com.ixririo.carclient.profile.money.presenter.AccountPresenter;
import com.ixririo.carclient.profile.money.presenter.AccountView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.List;

public class AccountDetailActivity extends BaseActivity implements View.OnClickListener, AccountView {

    /**
     * 0 selects the account detail title and any other value the withdrawal title; it is also
     * passed as the first argument of every presenter request.
     */
    private int mType = 0;
    private RecyclerView mRecyclerView;
    private BankrollDetailAdapter mDetailAdapter;
    private AccountPresenter mPresenter;

    //下拉刷新加载
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Changes only when a response carries a non-empty list. With currentPage at 2 and an empty
     * page 3, it stays 2, so the next load more asks for page 3 again.
     */
    private int currentPage = 1;
    /**
     * Both are false on the first load, which updateData treats as a replace. mIsRefresh stays
     * true after a refresh until a load more or an error clears it.
     */
    private boolean mIsRefresh = false, mIsLoadMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        findViewById(R.id.tv_go_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.account_detailed);
        mRecyclerView = findViewById(R.id.rv_account_detail);
        ViewUtils.initLayoutManager(getApplicationContext(), mRecyclerView, LinearLayoutManager.VERTICAL);
        mPtrFrame = findViewById(R.id.ptr_account_detail);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        // PtrDefaultHandler2 adds the load-more callbacks to the plain refresh handler.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mIsRefresh = true;
                mIsLoadMore = false;
                // A refresh asks for page 1; currentPage follows the response in updateData.
                retrieveDetail(1);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                Log.i("AccountDetailActivity", "---onLoadMoreBegin-mIsRefresh: " + mIsRefresh + " --currentPage: " + currentPage);
                mIsRefresh = false;
                mIsLoadMore = true;
                // Requests the page after the last one that returned rows, so 3 when currentPage
                // is 2.
                retrieveDetail(currentPage + 1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the RecyclerView rather than the frame's content argument, so a refresh
                // only starts when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Also checks the RecyclerView, so load more only starts when the list is at its
                // bottom.
                return super.checkCanDoLoadMore(frame, mRecyclerView, footer);
            }
        });
        mPresenter = new AccountPresenter(this);
        Intent intent = getIntent();
        // When the extra is missing, mType keeps 0.
        if(intent != null)
            mType = intent.getIntExtra("type", mType);
        // The first request passes true as the last argument, while refresh and load more pass
        // false through retrieveDetail. The title set next overrides the one set earlier in
        // onCreate.
        mPresenter.retrieveBankrollDetail(mType, currentPage, true);
        ((TextView)findViewById(R.id.tv_title_bar)).setText(mType == 0 ? R.string.account_detailed : R.string.withdraw_detail);
    }

    /**
     * The parameter shadows the currentPage field; callers pass the page to fetch explicitly.
     */
    public void retrieveDetail(int currentPage){
        mPresenter.retrieveBankrollDetail(mType, currentPage, false);
    }

    @Override
    public void initView(Object obj) {

    }

    @Override
    public void updateData(Object obj) {
        CommData data = (CommData) obj;
        Object resObj = data.retrieveDataBean("bankroll_detail");
        if(resObj == null){
            // Every exit path of updateData calls refreshComplete() on the frame.
            mPtrFrame.refreshComplete();
            return;
        }
        AccountDetailData.DataBean bean = (AccountDetailData.DataBean) resObj;
        List<AccountDetailData.DataBean.ListBean> list = bean.getList();
        int cPage = bean.getCurrentPage();
        // An empty page switches to the empty-state image only when it is page 1; on a later page
        // the rows already shown stay.
        if (list == null || list.size() == 0) {
            if(cPage == 1){
                findViewById(R.id.rv_account_detail).setVisibility(View.GONE);
                findViewById(R.id.img_account_detail_status).setVisibility(View.VISIBLE);
            }
            mIsLoadMore = false;
            mPtrFrame.refreshComplete();
            return;
        }
        // Rows arrived, so any empty-state image left from an earlier empty page 1 is hidden
        // again.
        findViewById(R.id.rv_account_detail).setVisibility(View.VISIBLE);
        findViewById(R.id.img_account_detail_status).setVisibility(View.GONE);
        currentPage = cPage;
        // Created on the first non-empty page with null data, then filled by the branches below.
        if (mDetailAdapter == null) {
            mDetailAdapter = new BankrollDetailAdapter(getApplicationContext(), R.layout.layout_bankroll_detail_item, null);
            mRecyclerView.setAdapter(mDetailAdapter);
        }
        // A refresh replaces the whole list with page 1's rows.
        if (mIsRefresh) {
            mDetailAdapter.clearData();
            mDetailAdapter.setNewData(list);
        } else if (mDetailAdapter != null) {
            // The initial load, with both flags false, also clears before adding. A load more
            // appends and clears its own flag.
            if(!mIsLoadMore)
                mDetailAdapter.clearData();
            else
                mIsLoadMore = false;
            mDetailAdapter.addData(list);
        }
        mPtrFrame.refreshComplete();
    }

    @Override
    public void showError(String errMsg) {
        // Resets both flags, so the next response is handled like the initial load, and ends the
        // pull that is in progress.
        mIsLoadMore = false;
        mIsRefresh = false;
        mPtrFrame.refreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_go_back:
                finish();
                break;
        }
    }
}
