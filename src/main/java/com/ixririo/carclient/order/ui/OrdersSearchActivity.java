/*
 * Lets the user choose a departure city and a destination city, then shows a paged,
 * pull-to-refresh list of the orders that match. The screen has two modes. The search form is
 * shown while tvSearch is visible, and the result list while ptrOrdersList is visible. Back
 * actions return from the list to the form, or close the screen from the form. OrderPresenter
 * answers every request through onDataLoaded, which routes each reply by its type: CityBean for
 * city lists fetched with retrieveOrder, and OrderListData for searches made with searchOrders.
 * The shared pageNo, refreshing and loadingMore fields decide whether incoming orders replace the
 * list or are appended to it.
 */
package com.ixririo.carclient.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.widget.CityPopup;
import com.ixririo.carclient.homepage.model.CityBean;
import com.ixririo.carclient.homepage.model.OrderListData;
import com.ixririo.carclient.order.adapter.OrderListAdapter;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.order.presenter.OrderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索订单界面
 */

public class OrdersSearchActivity extends BaseActivity implements BaseQuickAdapter
        .OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,OrderView<Object> {

    /**
     * ButterKnife.bind in onCreate fills these view fields, so they are null before that call and
     * again after unbind.
     */
    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.iv_orders_back)
    ImageView ivOrdersBack; //返回按钮
    @BindView(R.id.rv_orders_search)
    RecyclerView rvOrdersSearch;
    /**
     * Its visibility also serves as the mode flag: visible means the search form, gone means the
     * result list. The go-back button and onBackPressed both read it.
     */
    @BindView(R.id.tv_search) //表单搜索界面
            TextView tvSearch;
    /**
     * The tag holds the chosen city id, which is what the search sends, while the text shows the
     * short name. Both are set by the picker callbacks.
     */
    @BindView(R.id.tv_departure)
    TextView tvDeparture;
    @BindView(R.id.tv_terminal)
    TextView tvTerminal;
    @BindView(R.id.linear_search_container)
    LinearLayout linearSearchContainer;
    @BindView(R.id.ptr_orders_list)
    PtrClassicFrameLayout ptrOrdersList;
    //城市选择器
    CityPopup cityPicker;
    /*搜索列表适配器*/
    OrderListAdapter orderAdapter;
    //presenter层
    OrderPresenter presenter;



    /**
     * cities holds the top-level list of provinces and municipalities. filteredCities holds the
     * cities of the province last opened in the picker and is cleared on every province change.
     */
    private List<CityBean.DataBean> cities, filteredCities;
    /**
     * A 1-based page index: load-more adds one, refresh sets it to 1, and so does returning to the
     * form.
     */
    private int pageNo = 1;
    /**
     * Together with refreshing, this tells onDataLoaded to append or to replace. When both are
     * false the reply is treated as a fresh search from the form.
     */
    private boolean loadingMore ;
    protected boolean refreshing = false;
    /**
     * When true and a CommData reply arrives, onDataLoaded repeats the current search once and
     * clears the flag.
     */
    private boolean resubmitSearch = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_orders_search);
        mUnbinder = ButterKnife.bind(this);
        // The screen opens in form mode, so the list's back icon starts hidden.
        this.ivOrdersBack.setVisibility(View.INVISIBLE);
        this.tvGoBack.setText(getString(R.string.back_view_string));
        this.tvTitleBar.setText(getResources().getText(R.string.orders_search_title));
        presenter = new OrderPresenter(this);
        // Asks for the top-level city list with an empty id. Because cities is still empty, the
        // reply takes onDataLoaded's first-load branch and fills it.
        presenter.retrieveOrder("");
        cities = new ArrayList<>();
        filteredCities = new ArrayList<>();

        ptrOrdersList.setLastUpdateTimeRelateObject(this);
        ptrOrdersList.setEnabledNextPtrAtOnce(true);
        ptrOrdersList.setPtrHandler(new PtrDefaultHandler2() {

            // Load-more switches to append mode, moves to the next page and resends the same two
            // city tags.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                refreshing = false;
                loadingMore = true;
                pageNo++;
                presenter.searchOrders(
                        UserPrefsUtils.getUserPref(OrdersSearchActivity.this,"userId"),
                        String.valueOf(tvDeparture.getTag()),
                        String.valueOf(tvTerminal.getTag()), pageNo);
            }

            // Refresh switches to replace mode and asks for page 1 again with the current tags.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshing = true;
                loadingMore = false;
                pageNo = 1;
                presenter.searchOrders(
                        UserPrefsUtils.getUserPref(OrdersSearchActivity.this,"userId"),
                        String.valueOf(tvDeparture.getTag()),
                        String.valueOf(tvTerminal.getTag()), pageNo);
            }

            /**
             * 控制下拉刷新
             */
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes rvOrdersSearch rather than the frame's content, so a pull only starts a
                // refresh when the list itself is scrolled to the top.
                return checkContentCanBePulledDown(frame, rvOrdersSearch, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Uses the same substitution for the bottom edge, so load-more starts when the
                // list cannot scroll further down.
                return super.checkCanDoLoadMore(frame, rvOrdersSearch, header);
            }
        });
    }

    //省选择的下标
    int departureProvince = -1;
    //终点选择的下标
    int terminalProvince = -1;

    @OnClick({R.id.tv_go_back, R.id.tv_departure, R
            .id.tv_terminal, R.id.tv_search, R.id.iv_orders_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                // From the form this closes the screen. From the list it restores the form and
                // resets pageNo, but unlike onBackPressed it leaves the title text unchanged.
                if (tvSearch.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    this.ivOrdersBack.setVisibility(View.INVISIBLE);
                    this.tvSearch.setVisibility(View.VISIBLE);
                    linearSearchContainer.setVisibility(View.VISIBLE);
                    ptrOrdersList.setVisibility(View.GONE);
                    pageNo = 1;
                }
                break;
            case R.id.iv_orders_back:
                finish();
                break;
            case R.id.tv_departure:
                // A tap while the popup is already showing is ignored, so a second picker is never
                // stacked on top.
                if (cityPicker != null && cityPicker.isShowing()) {
                    return;
                }
                showCityPicker(R.id.tv_departure, "");
                break;
            case R.id.tv_terminal:
                if (cityPicker != null && cityPicker.isShowing()) {
                    return;
                }
                showCityPicker(R.id.tv_terminal, "");
                break;
            case R.id.tv_search:
                // The search is refused only when both texts are empty, so one city is enough. A
                // field with no pick has a null tag, which String.valueOf sends as the text
                // "null".
                if (TextUtils.isEmpty(tvDeparture.getText().toString()) &&
                        TextUtils.isEmpty
                                (tvTerminal.getText().toString())) {
                    ViewUtils.showToast(getString(R.string
                            .depart_arrival_city_not_null));
                    return;
                }
                ivOrdersBack.setVisibility(View.VISIBLE);
                tvSearch.setVisibility(View.GONE);
                linearSearchContainer.setVisibility(View.GONE);
                ptrOrdersList.setVisibility(View.VISIBLE);
                // The layout manager is reapplied on every search, even though the list view is
                // reused.
                ViewUtils.initLayoutManager(getBaseContext(), rvOrdersSearch,
                        LinearLayoutManager.VERTICAL);
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) rvOrdersSearch
                        .getLayoutParams();
                // A negative top margin pulls the list up under the view above it.
                layoutParams.setMargins(0, BitmapUtils.dp2px(this, -12.0F), 0,
                        0);
                rvOrdersSearch.setLayoutParams(layoutParams);
                Log.e("tvDeparture.getTag()",tvDeparture.getTag()+"<<<>>>"+"tvTerminal.getTag()"+tvTerminal.getTag());
                // onDataLoaded chooses its branch from refreshing and loadingMore as the last pull
                // left them. For example, after a pull-to-refresh, refreshing is still true, so a
                // new search from the form replaces the data through the refresh path.
                presenter.searchOrders(UserPrefsUtils.getUserPref(this,"userId"),String.valueOf(tvDeparture.getTag()),
                        String.valueOf(tvTerminal.getTag()),pageNo);
                break;
        }
    }


    /**
     * 显示城市选择的popwindow
     *
     * @param viewId 被选择的View的Id
     */
    private void showCityPicker(final int viewId, String address) {
        // A new popup is built on every opening, so the listener below always refers to the
        // current instance.
        cityPicker = new CityPopup(
                this, ViewUtils.inflateView(this, R.layout
                .layout_pop_city), 40, 200, address);
        cityPicker.show(this);

        // Restores the province last chosen for this field, or -1 if none has been chosen yet.
        int selectedIndex = viewId == R.id.tv_departure ? departureProvince
                : terminalProvince;
        cityPicker.setSelectedPosition(selectedIndex);
        // cities is empty if the first reply has not arrived yet. In that case onDataLoaded pushes
        // the list to the open picker once it comes.
        cityPicker.setProvinceData(cities, address);
        cityPicker.setOnCityChangedListener(new CityPopup
                .CityPickerListener() {

            /**
             * 选择城市
             *
             * @param cityIndex 城市下标
             * @param isMuni 为true时从历史选择列表中取城市
             */
            @Override
            public void onCityChanged(int cityIndex, boolean isMuni) {
                // Both branches write the city id into the tag and the short name into the text of
                // whichever field opened the picker.
                if (isMuni) {
                    switch (viewId) {
                        case R.id.tv_departure:
                            tvDeparture.setTag(cityPicker.getHistoryList().get
                                    (cityIndex).getId());
                            tvDeparture.setText(cityPicker.getHistoryList()
                                    .get
                                            (cityIndex).getShortName());
                            break;
                        case R.id.tv_terminal:
                            tvTerminal.setTag(cityPicker.getHistoryList().get
                                    (cityIndex).getId());
                            tvTerminal.setText(cityPicker.getHistoryList()
                                    .get
                                            (cityIndex).getShortName());
                            break;
                    }
                } else {
                    switch (viewId) {
                        case R.id.tv_departure:
                            // filteredCities is empty from a province change until that province's
                            // reply arrives, so a city tap in that gap changes nothing.
                            if (filteredCities.size() > 0) {
                                //筛选出城市
                                tvDeparture.setTag(filteredCities.get
                                        (cityIndex).getId());
                                tvDeparture.setText(filteredCities
                                        .get(cityIndex).getShortName());
                            }
                            break;
                        case R.id.tv_terminal:
                            if (filteredCities.size() > 0) {
                                tvTerminal.setTag(filteredCities.get
                                        (cityIndex).getId());
                                tvTerminal.setText(filteredCities
                                        .get(cityIndex).getShortName());
                            }
                            break;
                    }
                }
            }

            /**
             * 当切换省，获取省下面的所有城市
             *
             * @param provinceIndex 省下标
             */
            @Override
            public void onProvinceChanged(int provinceIndex) {
                //记录省选择的位置
                if (viewId == R.id.tv_departure)
                    departureProvince = provinceIndex;
                else
                    terminalProvince = provinceIndex;
                //如果新切换了省，将（筛选的城市数据）清空
                filteredCities.clear();
                // Province indexes point into cities. After this label update, the new province's
                // cities are fetched, and the reply is routed to the picker's city page by
                // onDataLoaded.
                cityPicker.getSelectCityView().setText("已选中：" + cities.get
                                (provinceIndex)
                        .getShortName());
                //重新查询省下面的城市
                presenter.retrieveOrder(String.valueOf(cities.get
                        (provinceIndex).getId()));
            }

            /**
             * 选择直辖市
             * @param cityIndex 下标
             * @param isMuni 为true时从历史选择列表中取城市
             */
            @Override
            public void onMunicipalityChanged(int cityIndex, boolean isMuni) {
                //记录省选择的位置
                if (!isMuni && viewId == R.id.tv_departure)
                    departureProvince = cityIndex;
                else if (!isMuni)
                    terminalProvince = cityIndex;

                // A municipality is taken straight from cities or from the history list with no
                // second fetch. The province index is recorded only for the non-history case.
                if (isMuni) {
                    switch (viewId) {
                        case R.id.tv_departure:
                            tvDeparture.setTag(cityPicker.getHistoryList().get
                                    (cityIndex).getId());
                            tvDeparture.setText(cityPicker.getHistoryList()
                                    .get
                                            (cityIndex).getShortName());
                            break;
                        case R.id.tv_terminal:
                            tvTerminal.setTag(cityPicker.getHistoryList().get
                                    (cityIndex).getId());
                            tvTerminal.setText(cityPicker.getHistoryList()
                                    .get
                                            (cityIndex).getShortName());
                            break;
                    }
                } else {
                    switch (viewId) {
                        case R.id.tv_departure:
                            tvDeparture.setTag(cities.get(cityIndex).getId());
                            tvDeparture.setText(cities.get(cityIndex)
                                    .getShortName());
                            break;
                        case R.id.tv_terminal:
                            tvTerminal.setTag(cities.get(cityIndex).getId());
                            tvTerminal.setText(cities.get(cityIndex)
                                    .getShortName());
                            break;
                    }
                }
            }
        });
    }



    @Override
    public void onDataLoaded(Object data) {
        // Called for every reply, city lists included, so the pull indicator always stops.
        ptrOrdersList.refreshComplete();
        if (data instanceof CommData && resubmitSearch) {
            resubmitSearch =false;
            presenter.searchOrders(UserPrefsUtils.getUserPref(this,"userId"),String.valueOf(tvDeparture.getTag()),
                    String.valueOf(tvTerminal.getTag()),pageNo);
        }else if (data instanceof CityBean) {
            // City replies are routed by picker state. With no picker or no top-level list yet,
            // the reply is the top-level list. With the picker open on its city page (back view
            // visible), it is a province's cities. Otherwise the reply is dropped.
            if(cityPicker!=null && !CommUtils.isListEmpty(cities)) { //获取筛选过的的城市选择数据
                if(cityPicker.getBackView().getVisibility() ==View.VISIBLE){
                    // The reply's list replaces filteredCities outright, and onCityChanged later
                    // indexes into this same list.
                    filteredCities = ((CityBean) data).getData();
                    cityPicker.setCityData(filteredCities);//返回的是省下面的城市数据
                }
            }else{//首次加载数据打开
                // This branch also runs when the picker is closed but cities is still empty, for
                // example when the first request's reply is the first to arrive.
                cities = ((CityBean) data).getData();//最顶层的数据
                if (cityPicker != null) {
                    cityPicker.setProvinceData(cities, "");
                }
            }
        }else if(data instanceof OrderListData){
            Log.e("搜索列表",data.toString());
            // A reply without data or without a page is ignored, which leaves the list as it was.
            if(((OrderListData) data).getData()!=null&&((OrderListData) data).getData().getPage()!=null){
                List<OrderListData
                        .DataBean.PageBean.ListBean> list = ((OrderListData)
                        data).getData()
                        .getPage().getList();
                // The empty-state image replaces the list only for an empty first page. For
                // example, 0 items at pageNo 1 shows the image, while 0 items at pageNo 3 is
                // handled by the load-more branch.
                if(CommUtils.isListEmpty(list) && pageNo ==1){
                    findViewById(R.id.rv_orders_search).setVisibility(View.GONE);
                    findViewById(R.id.iv_search_list_status).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.rv_orders_search).setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_search_list_status).setVisibility(View.GONE);
                }
                // refreshing is not cleared here and is reset only when a load-more begins.
                if (refreshing) {
                    orderAdapter.getData().clear();
                    orderAdapter.setNewData(list);
                } else if (loadingMore) {
                    // Cleared at once, so a later search from the form is not treated as another
                    // append.
                    loadingMore = false;
                    if (!CommUtils.isListEmpty(list)) {
                        orderAdapter.addData(list);
                    } else {
                        if(CommUtils.isListEmpty(orderAdapter.getData())){
                            findViewById(R.id.rv_orders_search).setVisibility(View.GONE);
                            findViewById(R.id.iv_search_list_status).setVisibility(View.VISIBLE);
                        }else{
                            findViewById(R.id.rv_orders_search).setVisibility(View.VISIBLE);
                            findViewById(R.id.iv_search_list_status).setVisibility(View.GONE);
                        }
                    }
                } else {
                    // 默认第一次进来或者重新搜索进来
                    if (orderAdapter == null) {
                        // The adapter is created on the first result that reaches this branch and
                        // is reused afterwards with setNewData.
                        orderAdapter = new OrderListAdapter
                                (mContext, R.layout.order_item_layout, list);
                        rvOrdersSearch.setAdapter(orderAdapter);
                        orderAdapter.setOnItemClickListener(this);
                        orderAdapter.setOnItemChildClickListener(this);
                    } else {
                        orderAdapter.setNewData(list);
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen ending with 999 passes that code up and closes this screen too.
        if (resultCode == 999) {
            setResult(999);
            finish();
        }
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the order detail screen, passing the order id as a long extra.
        long orderId = ((OrderListAdapter) adapter).getItem(position).getOrderId();
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderId",orderId);
        startActivityForResult(intent,0);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        long orderId = ((OrderListAdapter) adapter).getItem(position).getOrderId();
        switch (view.getId()){
            case R.id.tv_order_upload:
                Intent intent = new Intent(this, UpLoadListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("orderId",orderId);
                // Only status 1 or status 4 opens the upload list, with listTpye "1" and request
                // code 1 or listTpye "2" and request code 2. Any other status does nothing.
                if(((OrderListAdapter) adapter).getItem(position).getStatus() == 1){
                    bundle.putString("listTpye", "1");
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent,1);
                }else if(((OrderListAdapter) adapter).getItem(position).getStatus() == 4){
                    bundle.putString("listTpye", "2");
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent,2);
                }
                break;
            case R.id.tv_track_order:
                Intent intent2 = new Intent(this, OrderTrackActivity.class);
                // Starts the tracking screen with FLAG_ACTIVITY_NEW_TASK and does not wait for a
                // result.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("orderId",orderId);
                startActivity(intent2);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Behaves like the go-back button, but also resets the title to the search-condition text.
        if (tvSearch.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            this.tvTitleBar.setText(getResources().getText(R.string
                    .str_order_search_condition));
            this.ivOrdersBack.setVisibility(View.INVISIBLE);
            this.tvSearch.setVisibility(View.VISIBLE);
            linearSearchContainer.setVisibility(View.VISIBLE);
            ptrOrdersList.setVisibility(View.GONE);
            pageNo = 1;
        }
    }
}
