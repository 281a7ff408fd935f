/*
 * Lets the user pick a bank and returns it to the caller as a RESULT_OK Intent carrying bankId and
 * bank_name extras, then finishes. A paged bank list, a header of hot-bank tags and a search box
 * all draw on one AccountPresenter, which answers through the AccountView callbacks; updateData
 * dispatches on the response type to fill the list, the search results or the tags. Pull-down
 * reloads page 1 and pull-up asks for the page after mCurrentPage, which only moves when a list
 * response arrives. Tapping the search box enters search mode, which blocks both pull gestures;
 * cancelling or tapping the shader leaves it and reloads page 1.
 */
package com.ixririo.carclient.profile.money.ui;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.model.GroupData;
import com.ixririo.carclient.comm.model.GroupItem;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.FlowTagLayout;
import com.ixririo.carclient.comm.widget.LoadingDialog;
import com.ixririo.carclient.comm.widget.OnFlowTagClickListener;
import com.ixririo.carclient.profile.money.adapter.BankSearchAdapter;
import com.ixririo.carclient.profile.money.adapter.BankTagAdapter;
import com.ixririo.carclient.profile.money.model.BankData;
import com.ixririo.carclient.profile.money.model.HotBankData;
import com.ixririo.carclient.profile.money.model.SearchBankData;
import com.ixririo.carclient.profile.money.presenter.AccountPresenter;
import com.ixririo.carclient.profile.money.presenter.AccountView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BankSearchActivity extends ListActivity implements View.OnClickListener, AccountView {

    /**
     * Filled by ButterKnife.bind in onCreate; the header inflated by initHearView holds a view
     * with this id, and that is where the tag click listener is set.
     */
    @BindView(R.id.ft_hot_bank)
    FlowTagLayout mHotBankRv;
    /**
     * Shader shown over the content in search mode while the query is empty; typing hides it and
     * clearing the text shows it again.
     */
    @BindView(R.id.bank_search_shader)
    View mAlphaView;
    @BindView(R.id.ll_bank_search_no)
    LinearLayout no_bank;
    @BindView(R.id.et_bank_search)
    EditText mSearchText;
    @BindView(R.id.ll_bank_search_hot)
    LinearLayout hot_bank_view;

    private Unbinder mUnBinder;
    AccountPresenter mPresenter;
    private BankTagAdapter mHotAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Restored from saved state and read once by initializeAdapter to choose between fast scroll
     * and installing the bank adapter.
     */
    private boolean isFastScroll;
    /**
     * mIsCanceled stops afterTextChanged from starting a new countdown after a cancel; mIsSearch
     * makes both pull checks return false.
     */
    private boolean mIsCanceled, mIsSearch;
    /**
     * Pending countdown from the presenter; while it is non-null, further typing starts no second
     * one.
     */
    private Subscription mSubscription;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Page number taken from the last list response; load-more requests this plus one, so a failed
     * request leaves it unchanged.
     */
    private int mCurrentPage = 1;
    protected boolean mIsRefresh = false;
    private boolean mIsLoadMore;
    /**
     * True when the last page held between 1 and 19 rows, so a later load-more completes at once
     * without a request.
     */
    private boolean isLoadEnd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.activity_bank_search);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.search_bank_list);

        if (savedInstanceState != null) {
            isFastScroll = savedInstanceState.getBoolean("isFastScroll");
        }

        // The presenter must exist before the header, adapter and listeners below, since they all
        // call into it.
        mPresenter = new AccountPresenter(this);
        mPresenter.start();

        // The header is added before initializeAdapter sets the adapter, which older platform
        // versions require.
        initHearView();
        mUnBinder = ButterKnife.bind(this);
        initializeAdapter();
        // Initial load of page 1; the response comes back through updateData as BankData.
        mPresenter.listBank(mCurrentPage, true);
        mPresenter.retrieveHotBank(false);
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(null, "------------onTextChanged------s: " + s);
                // Any keystroke hides the shader, so typed results are not covered.
                if (mAlphaView.getVisibility() == View.VISIBLE) {
                    mAlphaView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(null, "------------beforeTextChanged------s: " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(null, "------------afterTextChanged------s: " + s);
                // Once the box is empty again, the shader returns.
                if (TextUtils.isEmpty(s) && mAlphaView.getVisibility() == View.GONE) {
                    mAlphaView.setVisibility(View.VISIBLE);
                }

                // Example: typing "ab" quickly starts one countdown on "a"; the "b" keystroke
                // finds mSubscription set and starts none.
                if (null == mSubscription && !mIsCanceled) {
                    mSubscription = mPresenter.countdown(mSearchText, true);
                }
            }
        });

        mSearchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is granted on touch; returning false lets the EditText still handle the
                // event, including the click that enters search mode.
                mSearchText.setFocusable(true);
                mSearchText.setFocusableInTouchMode(true);
                v.requestFocus();

                mSearchText.setCursorVisible(true);

                return false;
            }
        });

        ptrFrame = findViewById(R.id.ptr_bank_search);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setEnabledNextPtrAtOnce(true);
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // mIsRefresh and mIsLoadMore record which gesture started the current request.
                mIsRefresh = false;
                mIsLoadMore = true;
                // Example: a last page of 12 rows set isLoadEnd, so pulling up only closes the
                // footer.
                if(isLoadEnd){
                    frame.refreshComplete();
                }else{
                    // mCurrentPage is not advanced here; updateData sets it from the page the
                    // response reports.
                    mPresenter.listBank(mCurrentPage + 1, false);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mIsRefresh = true;
                mIsLoadMore = false;
                // Resetting to page 1 makes the response clear the adapter rather than append to
                // it.
                mCurrentPage = 1;
                mPresenter.listBank(mCurrentPage, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // In search mode the list shows search results, so neither pull gesture may fire.
                if (mIsSearch) {
                    return false;
                } else {
                    ListView listView = getListView();
                    // Refresh is allowed only when the list is scrolled to its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
                }
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                if (mIsSearch) {
                    return false;
                } else {
                    return super.checkCanDoLoadMore(frame, getListView(), footer);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only isFastScroll is kept across recreation; page and search state start over.
        outState.putBoolean("isFastScroll", isFastScroll);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Log.i("BankSearchActivity", "------position: " + position);
        // The ListView's own adapter is used so that positions shifted by the header map to the
        // right item; the header position yields null.
        GroupItem item = (GroupItem) getListView().getAdapter().getItem(position);
        // Only items with empty text are selected; items that carry text are ignored.
        if (item != null && TextUtils.isEmpty(item.text)) {
            // Pending search work is stopped before the activity finishes with the chosen bank.
            mPresenter.stopCountdown();
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            retrieveData((BankData.DataBean.BankBean) item.getData());
        }
    }

    @SuppressLint("NewApi")
    private void initializeAdapter() {
        // When isFastScroll is true no BankSearchAdapter is installed; the list adapter is only
        // created in the else branch.
        getListView().setFastScrollEnabled(isFastScroll);

        if (isFastScroll) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getListView().setFastScrollAlwaysVisible(true);
            }
        } else {
            // Starts empty; updateDataset and updateSearchDataset cast getListAdapter to this type
            // and fill it.
            BankSearchAdapter listAdapter = new BankSearchAdapter(getApplicationContext(), R.layout.layout_bank_search_item,
                    new ArrayList<>());
            setListAdapter(listAdapter);
        }

        // Hot-bank tags start empty and are filled by updateDataset type 1.
        mHotAdapter = new BankTagAdapter(getApplicationContext(), R.layout.flow_tag_item, new ArrayList<HotBankData.DataBean>());
        mHotBankRv.setAdapter(mHotAdapter);
    }

    private void initHearView() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflating against the ListView with attach false gives the header list layout params
        // without adding it twice.
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.layout_bank_search_header, getListView(), false);
        getListView().addHeaderView(header);
        FlowTagLayout flowLayout = header.findViewById(R.id.ft_hot_bank);
        // mTagListener is a field initializer, so it is already set when onCreate reaches this
        // call.
        flowLayout.setOnTagClickListener(mTagListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.search_bank_list));
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops search mode, which re-enables both pull gestures.
        mIsSearch = false;
        ViewUtils.hideSoftInput(mSearchText);
        MobclickAgent.onPageEnd(getString(R.string.search_bank_list));
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTagListener != null) {
            mTagListener = null;
        }
        mHotAdapter.clear();
        // Stops the presenter's countdown and our subscription so no result arrives after the
        // views are unbound below.
        mPresenter.stopCountdown();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mPresenter = null;
        if (null != mUnBinder) {
            mUnBinder.unbind();
        }
    }

    /**
     * 点击热门银行标签，返回所选银行
     */
    private OnFlowTagClickListener mTagListener = new OnFlowTagClickListener() {

        @Override
        public void onItemClick(FlowTagLayout parent, View view, int position) {
            // Tag positions index the tag adapter directly, so no header offset applies here.
            HotBankData.DataBean item = (HotBankData.DataBean) parent.getAdapter().getItem(position);
            retrieveData(item);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("BankSearchActivity", "------onActivityResult: " + requestCode + " --data: " + data + " ---resultCode: " + resultCode);
        // A cancelled child returns early, before super.onActivityResult is called.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            // Request code 2 passes the child's data through as this activity's own result.
            case 2:
                if (data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.et_bank_search, R.id.tv_bank_search_cancel, R.id.bank_search_shader, R.id.tv_go_back})
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.et_bank_search:
                // Tapping the box enters search mode: cancel button instead of title bar, blue
                // background and shader.
                mIsCanceled = false;
                mIsSearch = true;
                setWidgetVisible(true);
                changeWidgetBg(true);
                break;

            case R.id.tv_bank_search_cancel:
                // mIsCanceled is set before setText("") below, so the afterTextChanged that
                // setText triggers starts no countdown.
                mIsCanceled = true;
                mIsSearch = false;
                if (mSubscription != null) {
                    mSubscription.unsubscribe();
                    mSubscription = null;
                }
                mPresenter.stopCountdown();
                // Clearing the text makes afterTextChanged show the shader again, so
                // changeWidgetBg(false) must run after this to hide it.
                mSearchText.setText("");
                mSearchText.setHint(R.string.bank_search);

                // The list is reloaded from page 1, so the response replaces the search results.
                mCurrentPage = 1;
                mPresenter.listBank(mCurrentPage, false);
                setWidgetVisible(false);
                getListView().setVisibility(View.VISIBLE);
                ViewUtils.hideSoftInput(mSearchText);
                changeWidgetBg(false);
                break;

            case R.id.bank_search_shader:
                // Only acts while the shader is visible; otherwise the tap is ignored.
                if (mAlphaView.getVisibility() == View.VISIBLE) {
                    mAlphaView.setVisibility(View.GONE);
                    mIsCanceled = true;
                    mIsSearch = false;
                    if (mSubscription != null) {
                        mSubscription.unsubscribe();
                        mSubscription = null;
                    }
                    mPresenter.stopCountdown();
                    mSearchText.setText("");
                    mSearchText.setHint(R.string.bank_search);
                    mCurrentPage = 1;
                    mPresenter.listBank(mCurrentPage, false);
                    // Unlike the cancel button, this path also hides the no-results view.
                    no_bank.setVisibility(View.GONE);
                    getListView().setVisibility(View.VISIBLE);
                    setWidgetVisible(false);
                    changeWidgetBg(false);
                    ViewUtils.hideSoftInput(mSearchText);
                }
                break;

            case R.id.tv_go_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void changeWidgetBg(boolean needChange) {
        if (needChange) {
            // true gives the blue search-mode background and shows the shader; false restores the
            // grey background and hides it.
            findViewById(R.id.rl_bank_search_view).setBackgroundResource(R.color.color_009ee7);
            mAlphaView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_bank_search_view).setBackgroundResource(R.color.color_bg_f2f2f5);
            mAlphaView.setVisibility(View.GONE);
        }
    }

    private void setWidgetVisible(boolean cancel) {
        // cancel true shows the cancel button and hides the title bar; false does the reverse.
        int titleVisible = View.GONE;
        int cancelVisible = View.VISIBLE;

        if (!cancel) {
            titleVisible = View.VISIBLE;
            cancelVisible = View.GONE;
        }

        findViewById(R.id.include_bank_title_bar).setVisibility(titleVisible);
        findViewById(R.id.tv_bank_search_cancel).setVisibility(cancelVisible);
    }

    @Override
    public void showProgress() {
        // Created lazily: back cancels it, touches outside do not.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The dialog is dropped after each dismiss, so showProgress builds a new one next
            // time.
            loadingDialog = null;
        }
        // Also ends any running pull refresh or load-more, since list responses end in
        // hideProgress too.
        if (ptrFrame != null && ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    @Override
    public void showError(String msg) {
        Log.i(" ", "------error: " + msg);
        // Closes the pull header or footer so a failed request does not leave it spinning.
        ptrFrame.refreshComplete();
    }

    @Override
    public void initView(Object result) {

    }

    @Override
    public void updateData(Object result) {
        CommData data = (CommData) result;
        // A non-zero code only shows its message; list, search and tag views stay as they were.
        if (data.getCode() != 0) {
            ViewUtils.showToast(data.getMsg());
        } else {

            Log.i("BankSearchActivity", "------isempty: " + data.isDataEmpty());
            // An empty search result shows the no-results view and hides the list.
            if (data.isDataEmpty() && data instanceof SearchBankData) {
                findViewById(R.id.ll_bank_search_no).setVisibility(View.VISIBLE);
                getListView().setVisibility(View.GONE);
            } else if (data instanceof SearchBankData) {
                getListView().setVisibility(View.VISIBLE);
                hot_bank_view.setVisibility(View.GONE);
                findViewById(R.id.ll_bank_search_no).setVisibility(View.GONE);
                updateSearchDataset(data);
                Log.e("111", ((SearchBankData) data).getData().size() + "");
                // A search page of 1 to 19 results marks the end; exactly 20 leaves load-more
                // enabled.
                if (((SearchBankData) data).getData().size() < 20 && ((SearchBankData) data).getData().size() > 0) {
                    ptrFrame.setIsLoadEnd(true);
                    isLoadEnd=true;
                } else {
                    ptrFrame.setIsLoadEnd(false);
                    isLoadEnd=false;
                }
            } else if (data instanceof BankData) {
                // Page comes from the response; with no currentPage value it defaults to 1.
                String currentPage = data.retrieveData("currentPage");
                int page = 1;
                if (currentPage != null) {
                    page = Integer.parseInt(currentPage);
                }
                findViewById(R.id.ll_bank_search_no).setVisibility(View.GONE);
                // An empty list response leaves the current list untouched.
                if (!data.isDataEmpty()) {
                    getListView().setVisibility(View.VISIBLE);
                    hot_bank_view.setVisibility(View.VISIBLE);
                    mCurrentPage = page;
                    // Example: page 1 clears and replaces the list; page 3 appends to what is
                    // shown.
                    updateDataset(data, 2, mCurrentPage == 1);
                    if (((BankData) data).getData().getList().size() < 20 && ((BankData) data).getData().getList().size() > 0) {
                        ptrFrame.setIsLoadEnd(true);
                        isLoadEnd=true;
                    } else {
                        ptrFrame.setIsLoadEnd(false);
                        isLoadEnd=false;
                    }
                }
            } else if (data instanceof HotBankData) {
                // Hot tags never clear the bank list; the false flag is unused for type 1.
                updateDataset(data, 1, false);
            }
        }

    }


    private void updateDataset(CommData result, int type, boolean isNewDataset) {
        // type 1 refills the hot tags; any other type feeds the bank list adapter.
        if (type == 1) {
            mHotAdapter.clear();
            HotBankData data = (HotBankData) result;
            List<HotBankData.DataBean> hotBanks = data.getData();
            // With no hot banks the whole hot section is hidden.
            if (null != hotBanks && hotBanks.size() > 0) {
                mHotAdapter.updateDataSetHot(data);
                hot_bank_view.setVisibility(View.VISIBLE);
            } else {
                hot_bank_view.setVisibility(View.GONE);
            }
        } else {
            BankSearchAdapter listAdapter = (BankSearchAdapter) getListAdapter();
            // A new dataset replaces the list and scrolls back to the first row; otherwise rows
            // are appended.
            if (isNewDataset) {
                listAdapter.clear();
                listAdapter.updateDataset((GroupData) result);
                getListView().setSelection(0);
            } else {
                listAdapter.updateDataset((GroupData) result);
            }
        }
    }

    private void updateSearchDataset(CommData result) {
        BankSearchAdapter listAdapter = (BankSearchAdapter) getListAdapter();
        listAdapter.clear();
        // Search results always replace the list content, and the list then scrolls to the top.
        listAdapter.updateSearchDataSet(result);
        getListView().setSelection(0);
    }

    private void retrieveData(BankData.DataBean.BankBean item) {
        Intent intent = new Intent();
        // bankId is sent as a String by concatenating with "", so callers must read it with
        // getStringExtra.
        intent.putExtra("bankId", item.getBankId() + "");
        intent.putExtra("bank_name", item.getBankName());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 热门银行返回数据
     */
    private void retrieveData(HotBankData.DataBean item) {
        Intent intent = new Intent();
        intent.putExtra("bankId", item.getBankId() + "");
        intent.putExtra("bank_name", item.getBankName());
        setResult(RESULT_OK, intent);
        finish();
    }
}
