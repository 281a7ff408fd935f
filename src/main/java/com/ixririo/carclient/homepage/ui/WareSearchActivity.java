/*
 * Lets the user pick a warehouse for a region and returns it to the caller as an Intent result
 * carrying strg_id, strg_name and strg_address. On creation it asks HomePresenter for page 1 of
 * the region's store list and for the hot and history tags. The presenter answers through
 * updateData, which branches on the response class to fill either the store list adapter or the
 * two tag adapters. The first text change in search mode starts one presenter polling
 * subscription, whose results also arrive as SearchStoreData; cancel, or a tap on the shade, stops
 * polling and reloads page 1. Pull-to-refresh, load-more and updateData share currentPage and
 * isEnd, and updateData rolls currentPage back when a page comes back empty.
 */
package com.ixririo.carclient.homepage.ui;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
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

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.widget.FlowTagLayout;
import com.ixririo.carclient.comm.widget.OnFlowTagClickListener;
import com.ixririo.carclient.homepage.adapter.HotTagAdapter;
import com.ixririo.carclient.homepage.adapter.StoreListAdapter;
import com.ixririo.carclient.homepage.mvp.HomeContract;
import com.ixririo.carclient.homepage.mvp.HomePresenter;
import com.ixririo.carclient.homepage.model.HotAndhistoryData;
import com.ixririo.carclient.homepage.model.SearchStoreData;
import com.ixririo.carclient.homepage.model.StorePagingData;
import com.ixririo.carclient.profile.wh.AddWarehouseActivity;
import com.ixririo.carclient.store.adapter.FastScrollWarehouseAdapter;
import com.ixririo.carclient.store.adapter.StoreItem;
import com.ixririo.carclient.store.model.StoreData;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

public class WareSearchActivity extends ListActivity implements View.OnClickListener, HomeContract.View2 {
    private static final String TAG = "WareSearchActivity";
    HomePresenter presenter;
    /**
     * Chooses FastScrollWarehouseAdapter over StoreListAdapter in setupAdapters; it is only ever
     * read from the saved-state bundle, so on a fresh start it stays false.
     */
    private boolean fastScroll;
    private Unbinder unbinder;
    private boolean unusedFlag = true;
    /**
     * Shade shown over the content while in search mode; a tap on it while it is visible leaves
     * search mode like the cancel button does.
     */
    @BindView(R.id.search_warehouse_shader)
    View mAlphaView;

    @BindView(R.id.ll_search_hot_history)
    LinearLayout hot_history_view;
    @BindView(R.id.ll_search_warehouse_no)
    LinearLayout no_warehouse;

    private int type;

    private int regionId;
    private String city;

    protected boolean isRefreshing = false;
    /**
     * One-based page of the store list; load-more increments it before sending the request, and
     * updateData overwrites it with the page number the response reports.
     */
    private int currentPage = 1;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * True while in search mode; both checkCanDoRefresh and checkCanDoLoadMore refuse while it is
     * set, so paging gestures cannot reload the plain list over search results.
     */
    private boolean searchFocused;
    /**
     * Set on cancel or shade tap before the box is cleared, so the change caused by setText("")
     * does not start a new poll in afterTextChanged; a click on the search box resets it.
     */
    private boolean searchCancelled;
    /**
     * Gson JSON strings of the stores picked from the list, stored in user prefs under
     * "warehouse", joined with ';'.
     */
    private ArrayList<String> historyKeywords = new ArrayList<>();
    private boolean isLoadingMore;
    private ProgressDialog progressDialog;
    /**
     * The single live search polling subscription; afterTextChanged only creates one while this is
     * null.
     */
    private Subscription searchSubscription;

    /**
     * Set once a page returns fewer than 20 rows or none; it disables load-more until a full page
     * arrives.
     */
    private boolean isEnd=false;
    @BindView(R.id.tv_isEnd)
    TextView tv_isEnd;

    private HotTagAdapter hotAdapter;
    private HotTagAdapter historyAdapter;

    @BindView(R.id.ft_hot_warehouse)
    FlowTagLayout mHotWarehouseRv;

    @BindView(R.id.ft_history_warehouse)
    FlowTagLayout mHistoryWarehouseRv;

    @BindView(R.id.et_search_warehouse)
    EditText mSearchText;



    /**
     * Shared by the hot and history tag layouts; a tapped tag returns its store at once and,
     * unlike a list pick, writes no history.
     */
    private OnFlowTagClickListener tagClickListener = new OnFlowTagClickListener() {
        @Override
        public void onItemClick(FlowTagLayout parent, View view, int position) {
            HotAndhistoryData.DataBean.HotStorageBean info = (HotAndhistoryData.DataBean.HotStorageBean) parent.getAdapter()
                    .getItem(position);
            returnHotStore(info);
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WareSearchActivity.this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_warehouse_search);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.search_warehouse_list);

        if (savedInstanceState != null) {
            fastScroll = savedInstanceState.getBoolean("isFastScroll");
        }

        presenter = new HomePresenter(this);
        presenter.start();
        // The header goes onto the list before ButterKnife.bind, so the tag layouts inside it can
        // be found by id when the fields are bound.
        addListHeader();

        unbinder = ButterKnife.bind(this);


        Intent intent = getIntent();
        if (intent != null) {
            // A missing regionId becomes 0. type only feeds loadHotAndHistoryStore, and city is only
            // forwarded to AddWarehouseActivity.
            regionId = intent.getIntExtra("regionId", 0);
            city = intent.getExtras().getString("city");
            type = intent.getExtras().getInt("type");
        }
        // Picks of earlier visits, so saveHistory adds to them instead of replacing them.
        String savedHistory = UserPrefsUtils.getUserPref(getApplicationContext(), "warehouse");
        if (savedHistory != null) {
            historyKeywords.addAll(Arrays.asList(savedHistory.split(";")));
        }
        // Needs the bound tag layouts, so it must follow ButterKnife.bind.
        setupAdapters();

        // Both answers come back through updateData, as StorePagingData and HotAndhistoryData.
        presenter.loadStoreList(regionId, currentPage);
        presenter.loadHotAndHistoryStore(regionId, type);

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(null, "------------beforeTextChanged------s: " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(null, "------------onTextChanged------s: " + s);
                // Any edit hides the shade so results can be seen; afterTextChanged shows it again
                // once the box is empty.
                if (mAlphaView.getVisibility() == View.VISIBLE) {
                    mAlphaView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(null, "------------afterTextChanged------s: " + s);
                if (TextUtils.isEmpty(s) && mAlphaView.getVisibility() == View.GONE) {
                    mAlphaView.setVisibility(View.VISIBLE);
                }
                // Only the first edit creates a subscription, and later edits reuse it;
                // pollSearchText receives the EditText itself rather than its current text.
                if (searchSubscription == null && !searchCancelled) {
                    searchSubscription = presenter.pollSearchText(mSearchText, regionId, true);

                }
            }

        });

        mSearchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Restores focusability and the cursor on every touch; returning false lets the
                // EditText still handle the touch and its click.
                mSearchText.setFocusable(true);
                mSearchText.setFocusableInTouchMode(true);
                v.requestFocus();
                mSearchText.setCursorVisible(true);
                return false;
            }
        });
        ptrFrame = findViewById(R.id.ptr_warehouse_search);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setEnabledNextPtrAtOnce(true);
        // PtrDefaultHandler2 adds load-more (pull up) to the usual pull-down refresh.
        ptrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // Runs after 500 ms; the presenter check skips the request if onDestroy has
                // already cleared it.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter == null) {
                            return;
                        }
                        Log.i(TAG, "---onLoadMoreBegin-mIsRefresh: " + isRefreshing + " --currentPage: " + currentPage);
                        WareSearchActivity.this.isRefreshing = false;
                        WareSearchActivity.this.isLoadingMore = true;
                        // Example: while on page 2, a pull-up requests page 3; if page 3 comes
                        // back empty, updateData sets currentPage back to 2.
                        WareSearchActivity.this.currentPage++;
                        presenter.loadStoreList(regionId, currentPage);
                        Log.i(TAG, "---onLoadMoreBegin-mIsRefresh: " + isRefreshing + " --111--currentPage: " + currentPage);
                    }
                }, 500L);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter == null) {
                            return;
                        }
                        WareSearchActivity.this.isRefreshing = true;
                        WareSearchActivity.this.isLoadingMore = false;
                        // Page 1 makes updateData clear the adapter before adding rows, so a
                        // refresh replaces the list instead of appending.
                        currentPage = 1;
                        presenter.loadStoreList(regionId, currentPage);
                    }
                }, 500L);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (searchFocused) {
                    return false;
                }
                // The pull check is made against the R.id.scrollview view, not the content view
                // the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, findViewById(R.id.scrollview), header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                if (searchFocused || isEnd) {
                    return false;
                }
                return super.checkCanDoLoadMore(frame, findViewById(R.id.scrollview), header);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a recreated activity picks the same adapter type.
        outState.putBoolean("isFastScroll", fastScroll);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Log.i(TAG, "------position: " + position);
        // Positions count the header row; the list view's own adapter wraps the header, and for
        // the header row getItem gives null, which the check below skips.
        StoreItem item = (StoreItem) getListView().getAdapter().getItem(position);
        // Only rows with an empty label carry a store; labelled rows do nothing when tapped.
        if (item != null && TextUtils.isEmpty(item.label)) {
            // Polling is stopped before the activity finishes, so no search result arrives after
            // the pick.
            presenter.stopPolling();
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
            }
            saveHistory(item.getStore());
            returnStore(item.getStore());
        }
    }


    @SuppressLint("NewApi")
    private void setupAdapters() {
        getListView().setFastScrollEnabled(fastScroll);
        if (fastScroll) {
            // setFastScrollAlwaysVisible exists from API 11 on.
            if (Build.VERSION.SDK_INT >= 11)
                getListView().setFastScrollAlwaysVisible(true);
            setListAdapter(new FastScrollWarehouseAdapter(getApplicationContext(), R.layout.search_warehouse_item,
                    new ArrayList<StoreItem>()));
        } else {
            setListAdapter(new StoreListAdapter(getApplicationContext(),
                    R.layout.search_warehouse_item, new ArrayList<StoreItem>()));
        }
        // Two separate adapters start empty; updateAdapters refills both from each
        // HotAndhistoryData response.
        hotAdapter = new HotTagAdapter(getApplicationContext(), R.layout.flow_tag_item,
                new ArrayList<HotAndhistoryData.DataBean.HotStorageBean>());
        historyAdapter = new HotTagAdapter(getApplicationContext(), R.layout.flow_tag_item,
                new ArrayList<HotAndhistoryData.DataBean.HotStorageBean>());
        mHotWarehouseRv.setAdapter(hotAdapter);
        mHistoryWarehouseRv.setAdapter(historyAdapter);

    }

    private void addListHeader() {
        // Inflated against the list with attachToRoot false, so the header gets list layout params
        // but is added only through addHeaderView.
        LinearLayout header = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.layout_wareh_search_header, getListView(), false);
        getListView().addHeaderView(header);
        ((FlowTagLayout) header.findViewById(R.id.ft_hot_warehouse)).setOnTagClickListener(tagClickListener);
        ((FlowTagLayout) header.findViewById(R.id.ft_history_warehouse)).setOnTagClickListener(tagClickListener);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.search_warehouse_list));
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.search_warehouse_list));
        MobclickAgent.onPause(this);
        // Leaving the screen drops search focus, which re-enables both pull gestures, and hides
        // the keyboard.
        searchFocused = false;
        ViewUtils.hideSoftInput(mSearchText);
    }

    public void onDestroy() {
        super.onDestroy();
        if (historyKeywords != null) {
            historyKeywords.clear();
        }
        if (tagClickListener != null) {
            tagClickListener = null;
        }
        historyAdapter.clear();
        hotAdapter.clear();
        // Polling and the subscription end before presenter is nulled; the delayed paging
        // runnables check that null.
        presenter.stopPolling();
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }

        presenter = null;
        if (unbinder != null) {
            // Unbinding last clears the bound view fields and their click listeners.
            unbinder.unbind();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "------onActivityResult: " + requestCode + " --data: " + data + " ---resultCode: " + resultCode);
        // A cancelled child result is ignored and this screen stays open.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // returned from AddWarehouseActivity
            case 2:
                // The Intent from AddWarehouseActivity is passed through unchanged as this
                // screen's own result.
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

    /**
     * The binding class routes clicks on these six ids here through debouncing listeners.
     */
    @OnClick({R.id.tv_go_back, R.id.tv_search_add_warehouse, R.id.et_search_warehouse, R.id.tv_search_warehouse_cancel, R.id.tv_not_search_add_warehouse, R.id.search_warehouse_shader})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_go_back:
                finish();
                break;

            case R.id.tv_search_add_warehouse:
                addWarehouse();
                break;

            case R.id.et_search_warehouse:
                searchCancelled = false;
                searchFocused = true;
                setTitleBarVisible(true);
                setSearchMode(true);
                break;

            case R.id.tv_search_warehouse_cancel:
                // Must precede setText("") below, so the resulting text change does not start
                // polling again.
                searchCancelled = true;
                searchFocused = false;
                if (searchSubscription != null) {
                    searchSubscription.unsubscribe();
                    searchSubscription = null;
                }
                presenter.stopPolling();
                mSearchText.setText("");
                mSearchText.setHint(R.string.search_warehouse);

                // Reloads page 1 so the plain store list replaces any search results.
                currentPage = 1;
                presenter.loadStoreList(regionId, currentPage);

                setTitleBarVisible(false);
                getListView().setVisibility(View.VISIBLE);
                no_warehouse.setVisibility(View.GONE);
                if (hot_history_view.getVisibility() == View.GONE) {
                    hot_history_view.setVisibility(View.VISIBLE);
                }
                ViewUtils.hideSoftInput(mSearchText);
                setSearchMode(false);
                break;

            case R.id.tv_not_search_add_warehouse:
                addWarehouse();
                break;

            case R.id.search_warehouse_shader:
                // The shade only acts while shown, and then does the same as the cancel button.
                if (mAlphaView.getVisibility() == View.VISIBLE) {
                    mAlphaView.setVisibility(View.GONE);
                    searchCancelled = true;
                    searchFocused = false;
                    if (searchSubscription != null) {
                        searchSubscription.unsubscribe();
                        searchSubscription = null;
                    }
                    presenter.stopPolling();
                    mSearchText.setText("");
                    mSearchText.setHint(R.string.search_warehouse);
                    currentPage = 1;
                    presenter.loadStoreList(regionId, currentPage);
                    getListView().setVisibility(View.VISIBLE);
                    no_warehouse.setVisibility(View.GONE);
                    hot_history_view.setVisibility(View.VISIBLE);
                    setTitleBarVisible(false);
                    setSearchMode(false);
                    ViewUtils.hideSoftInput(mSearchText);
                }
                break;

        }
    }

    void addWarehouse() {
        Intent intent = new Intent(WareSearchActivity.this, AddWarehouseActivity.class);
        intent.putExtra("regionId", regionId);
        intent.putExtra("city", city);
        // Request code 2 is the one onActivityResult passes back to the caller.
        startActivityForResult(intent, 2);
    }

    private void setSearchMode(boolean mode) {
        if (mode) {
            findViewById(R.id.rl_search_warehouse_view).setBackgroundResource(R.color.color_009ee7);
            mAlphaView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_search_warehouse_view).setBackgroundResource(R.color.color_bg_f2f2f5);
            mAlphaView.setVisibility(View.GONE);
        }
    }

    private void setTitleBarVisible(boolean search) {
        // The title bar and the cancel button are never shown together.
        int titleW = search ? View.GONE : View.VISIBLE;
        int searchW = search ? View.VISIBLE : View.GONE;
        findViewById(R.id.rl_warehouse_title_bar).setVisibility(titleW);
        findViewById(R.id.tv_search_warehouse_cancel).setVisibility(searchW);
    }

    @Override
    public void showProgress() {
        // Built lazily; hideProgress nulls it, so the next showProgress after a hide builds a
        // fresh dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void showError(String message) {
        Log.i(" ", "------error: " + message);
        // Ends any running pull spinner before the error dialog is shown.
        ptrFrame.refreshComplete();
        ViewUtils.showMessageDialog(WareSearchActivity.this, "", message);
    }

    @Override
    public void initView(Object vs) {

    }

    @Override
    public void updateData(Object obj) {
        Log.i(TAG, "----updateData--obj: " + obj);
        CommData data = (CommData) obj;
        // A non-zero code shows the server message and leaves the list and tags unchanged.
        if (data.getCode() != 0) {
            ViewUtils.showMessageDialog(WareSearchActivity.this, "", data.getMsg());
        } else {
            Log.i(TAG, "------isempty: "+data.isDataEmpty());
            // An empty search shows the "no warehouse" panel in place of the list.
            if (data.isDataEmpty() && data instanceof SearchStoreData) {
                findViewById(R.id.ll_search_warehouse_no).setVisibility(View.VISIBLE);
                getListView().setVisibility(View.GONE);
            } else if (data instanceof SearchStoreData) {
                getListView().setVisibility(View.VISIBLE);
                hot_history_view.setVisibility(View.GONE);
                findViewById(R.id.ll_search_warehouse_no).setVisibility(View.GONE);
                // Search results replace the whole list (updateList clears it first) and hide the
                // hot and history block.
                updateList(data);
                Log.e("111", "" + ((SearchStoreData) data).getData().size());
                // Twenty rows is taken as a full page: for example, 13 results show the end label
                // and set isEnd, while exactly 20 clears both.
                if (((SearchStoreData) data).getData().size() < 20) {
                    tv_isEnd.setVisibility(View.VISIBLE);
                    this.isEnd=true;
                }

                else{
                    tv_isEnd.setVisibility(View.GONE);
                    this.isEnd=false;
                }





            } else if (data instanceof StorePagingData) {
                ptrFrame.refreshComplete();
                // The response reports its page number under "currentPage"; if it is absent, page
                // 1 is assumed.
                int tmpCurrentPage = 1;
                String currentPage = data.retrieveData("currentPage");
                if (currentPage != null)
                    tmpCurrentPage = Integer.parseInt(currentPage);

                // Example: an empty page 4 sets currentPage to 3 and shows the end label, while an
                // empty page 1 shows the "no warehouse" view; both cases set isEnd.
                if (data.isDataEmpty()) {  
                    if (tmpCurrentPage == 1) {
                        findViewById(R.id.ll_warehouse_no).setVisibility(View.VISIBLE);
                    } else {
                        this.currentPage = tmpCurrentPage - 1;
                        tv_isEnd.setVisibility(View.VISIBLE);
                    }
                    this.isEnd = true;
                } else {
                    findViewById(R.id.ll_warehouse_no).setVisibility(View.GONE);
                    getListView().setVisibility(View.VISIBLE);
                    hot_history_view.setVisibility(View.VISIBLE);
                    // Adopts the reported page; page 1 clears the adapter first, and later pages
                    // are appended.
                    this.currentPage = tmpCurrentPage;
                    // 2: store list page
                    updateAdapters(data, 2, this.currentPage == 1);
                    Log.e("222", "" + ((StorePagingData) data).getData().getList().size());
                    // Example: 20 rows keep load-more enabled, while 7 rows show the end label and
                    // stop it.
                    if (((StorePagingData) data).getData().getList().size() < 20) {
                        tv_isEnd.setVisibility(View.VISIBLE);
                        this.isEnd=true;
                    }
                    else{
                        tv_isEnd.setVisibility(View.GONE);
                        this.isEnd=false;
                    }


                }
            } else if (data instanceof HotAndhistoryData) {
                // 1: hot and history tags
                updateAdapters(data, 1, false);
            }
        }
    }

    /**
     * Type 1 refills both tag adapters from a HotAndhistoryData response; any other type adds a
     * store page to the list, clearing it first when isRefresh is true.
     */
    private void updateAdapters(CommData data, int type, boolean isRefresh) {
        if (type == 1) {
            hotAdapter.clear();
            HotAndhistoryData dt = (HotAndhistoryData) data;
            List<HotAndhistoryData.DataBean.HotStorageBean> hot_list = dt.getData().getHotStorage();
            List<HotAndhistoryData.DataBean.HotStorageBean> history_list = dt.getData().getHistoryStorage();
            if (hot_list != null && hot_list.size() > 0) {
                // The adapter receives the whole response and reads its hot entries from it.
                hotAdapter.addHotItems(dt);
                findViewById(R.id.ll_search_hot_store).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_search_hot_store).setVisibility(View.GONE);
            }
            historyAdapter.clear();
            if (history_list != null && history_list.size() > 0) {
                if (findViewById(R.id.ll_search_hot_store).getVisibility() == View.VISIBLE) {
                    // The history block gets 20 dp of bottom padding only when the hot block above
                    // it is visible.
                    findViewById(R.id.ll_search_history_store).setPadding(0, 0, 0, BitmapUtils.dp2px(getApplicationContext(), 20.0F));
                }
                findViewById(R.id.ll_search_history_store).setVisibility(View.VISIBLE);
                historyAdapter.addHistoryItems((HotAndhistoryData) data);
            } else {
                findViewById(R.id.ll_search_history_store).setVisibility(View.GONE);
            }
        } else {
            // The cast assumes setupAdapters installed a StoreListAdapter, which is the case when
            // fastScroll is false.
            StoreListAdapter adapter = (StoreListAdapter) getListAdapter();
            if (isRefresh) {
                adapter.clear();
            }
            adapter.updateFromData(data);
        }
    }

    private void updateList(CommData adData) {
        StoreListAdapter adapter = (StoreListAdapter) getListAdapter();
        // Clears first, so each search response replaces the list rather than adding to it.
        adapter.clear();
        adapter.appendList(adData);
    }

    private void saveHistory(StoreData.StoreBean storeBean) {
        // The store is serialized with Gson and passed with the current list to
        // StringUtils.appendToList; the returned list replaces historyKeywords and is saved joined
        // with ';'.
        historyKeywords = StringUtils.appendToList(new Gson().toJson(storeBean), historyKeywords);
        UserPrefsUtils.saveUserPref(getApplicationContext(), "warehouse",
                StringUtils.join(historyKeywords, ";"));
    }

    private void returnStore(StoreData.StoreBean storeBean) {
        Intent data = new Intent();
        // The id is sent as a string; the address is the region name and street address joined
        // with no separator.
        data.putExtra("strg_id", storeBean.getId() + "");
        data.putExtra("strg_name", storeBean.getName());
        data.putExtra("strg_address", storeBean.getRegionName() + storeBean.getAddress());
        setResult(RESULT_OK, data);
        finish();
    }

    private void returnHotStore(HotAndhistoryData.DataBean.HotStorageBean storeBean) {
        Intent data = new Intent();
        data.putExtra("strg_id", storeBean.getId() + "");
        data.putExtra("strg_name", storeBean.getName());
        // A hot-tag pick sends the address alone, without the region name that returnStore
        // prepends.
        data.putExtra("strg_address", storeBean.getAddress());
        setResult(RESULT_OK, data);
        finish();
    }

}
