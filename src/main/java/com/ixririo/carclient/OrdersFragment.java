/*
 * Shows a user's orders as a tabbed pager in which each tab filters by a status code. Requests go
 * through OrderPresenter, and results come back through the OrderView callbacks, mainly
 * onDataLoaded. onCreateView binds the views, inflates one page per tab title, links the tabs to
 * the pager and requests the first page for the tab at mPosition. Paging state is shared by the
 * pull handlers, page selection, activity results and visibility changes. Each of these sets
 * currentPage, mIsRefresh and mLoadingMore before calling the presenter, so onDataLoaded can tell
 * whether to replace or append rows. Responses are rendered into the page at mPosition.
 */
package com.ixririo.carclient;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.home.DriverActivity;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.homepage.model.OrderListData;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.order.presenter.OrderView;
import com.ixririo.carclient.order.adapter.OrderListAdapter;
import com.ixririo.carclient.order.ui.OrderDetailActivity;
import com.ixririo.carclient.order.ui.OrderTrackActivity;
import com.ixririo.carclient.order.ui.OrdersSearchActivity;
import com.ixririo.carclient.order.ui.UpLoadListActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 订单界面
 */
public class OrdersFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener
        , BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener , OrderView<CommData>{

  /**
   * Handle returned by ButterKnife.bind in onCreateView; onDestroyView unbinds it, which nulls the
   * bound view fields.
   */
  Unbinder binder;
  @BindView(R.id.tv_title_bar)
  TextView tvTitleBar;
  @BindView(R.id.tv_go_back)
  TextView goBack;

  @BindView(R.id.tab_orders)
  TabLayout tabOrders;
  @BindView(R.id.viewpager)
  ViewPager viewPager;
  @BindView(R.id.iv_order_list_status)
  ImageView ivOrderStatus;
  @BindView(R.id.img_title_right)
  ImageView imgTitleRight;
  /**
   * Page name passed to MobclickAgent.onPageStart in onResume and to onPageEnd in onPause.
   */
  private final String title = "订单";

  /**
   * One inflated page per tab title, so each index equals a tab and pager position; setupViewPager
   * fills it, while the pager adapter and onDataLoaded read it.
   */
  private ArrayList<View> pageViews = new ArrayList<>();
  /**
   * One-based page number sent to the presenter: refresh, page change, visibility and activity
   * result reset it to 1, and load-more increments it.
   */
  public int currentPage = 1;
  /**
   * Status filter for each pager position, sent to the presenter; index 0 is the four-character
   * string "null", not a Java null. Positions index into this array, so the tab title array can
   * have at most five entries.
   */
  private String[] statusCodes = new String[]{"null", "1", "3", "4", "5"};
  /**
   * Status used by pull-to-refresh and load-more; onPageSelected and onActivityResult set it, and
   * its initial value matches statusCodes[0].
   */
  public String currentStatus = "null";
  /**
   * Every page adapter is constructed over this reference. onDataLoaded replaces it with each response
   * and onPageSelected empties it.
   */
  private List<OrderListData.DataBean.PageBean.ListBean> orderList = new ArrayList<>();
  protected boolean mIsRefresh = false; //当前是下拉刷新数据 还是 加载更多数据
  private boolean pendingReset = false; //如果是true，在新建单成功后，需要刷新订单列表
  OrderListAdapter mAdapter; //订单适配器
 private boolean mLoadingMore; //正在加载更多数据，不需要清空列表
  private int mPosition; //当前ViewPager显示的页面
  private OrderPresenter mOrderPresenter;
  /**
   * Adapter of the page that onDataLoaded last rendered into, taken from that page's RecyclerView;
   * onPageSelected clears it before loading the new tab.
   */
  OrderListAdapter mCurrentAdapter;

  /**
   * onCreateView reads getArguments().getBoolean("showLeft") without a null check, so the fragment
   * relies on arguments being set as done here; "agrs1" is stored but not read in this class.
   */
  public static OrdersFragment newInstance(String param1, boolean showLeft) {
    OrdersFragment fragment = new OrdersFragment();
    Bundle args = new Bundle();
    args.putString("agrs1", param1);
    args.putBoolean("showLeft", showLeft);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // attachToRoot is false because the fragment manager attaches the returned view itself.
    View view = inflater.inflate(R.layout.fragment_orders, container, false);
    binder = ButterKnife.bind(this, view);

    tvTitleBar.setText(getResources().getText(R.string.orders));
    //初始化顶部标签
    String[] tabTitles = getResources().getStringArray(R.array.orderTabTitle);
    for (String tabTitle : tabTitles) {
      tabOrders.addTab(tabOrders.newTab().setText(tabTitle));
    }

    //初始化空状态图片
    ivOrderStatus.setVisibility(View.GONE);
    viewPager.setVisibility(View.VISIBLE);
   //初始化ViewPager相关
    setupViewPager();
    //需要在ViewPager初始化后再调用Link
    tabOrders.setupWithViewPager(viewPager);
    //初始化Presenter
    mOrderPresenter = new OrderPresenter(this);
    // mPosition is 0 on first creation and the remembered tab after a view rebuild. currentPage
    // restarts at 1 for the rebuilt list.
    currentPage = 1;
    // Requests page 1 for the remembered tab; with both flags false, onDataLoaded clears that
    // page's adapter and then adds the rows.
    loadOrders(statusCodes[mPosition]);
    imgTitleRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), OrdersSearchActivity.class);
        // Request code 3; onActivityResult acts only on resultCode 999, whatever the request code.
        startActivityForResult(intent, 3);
      }
    });
    goBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommUtils
            .startActivityWithFlags(getActivity(), DriverActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
      }
    });

    //根据参数决定是否显示左上角返回按钮
    goBack.setVisibility(getArguments().getBoolean("showLeft") ? View.VISIBLE : View.GONE);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(title);
    Log.e("OrderListFragment", "-----onResume---mPosition: " + mPosition);
    // Applies any position stored by selectTab while the view was not showing; if it differs from
    // the current item, onPageSelected fires and reloads.
    viewPager.setCurrentItem(mPosition);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(title);
  }

  /**
   * A differing position goes through setCurrentItem, whose onPageSelected does the load; an equal
   * position fires no page change, so it loads directly. With no view yet, only mPosition is
   * stored, for onCreateView and onResume to use.
   */
  public void selectTab(int position) {
    mPosition = position;
    if (viewPager != null && position != viewPager.getCurrentItem()) {
      //当前不在对应的标签位置，通过ViewPager.切换到对应的页面
      viewPager.setCurrentItem(mPosition);
    } else if (viewPager != null && position == viewPager.getCurrentItem()) {
      //正好在对应的标签位置，直接加载数据
      loadOrders(statusCodes[position]);
    }
  }


  /**
   * @Description: 通过订单的状态，加载对应的订单数据
   */
  public void loadOrders(
      String status) {
    Log.e("OrderListFragment", "-----retrieveOrderList---status: " + status + "user:" + UserPrefsUtils
        .getCurrentUserPref("userId")+"currentPage:"+currentPage);
    // Flags are left untouched, so callers set currentPage and the refresh flags first.
    // mOrderPresenter exists only after onCreateView has run.
    mOrderPresenter.retrieveOrderList(status, UserPrefsUtils
        .getCurrentUserPref("userId"), currentPage);
  }

  /**
   * @Description: 设置ViewPager
   */
  private void setupViewPager() {
    // Cleared so that a rebuilt view does not keep pages inflated for the old one.
    pageViews.clear();
    String[] tabTitles = getResources().getStringArray(R.array.orderTabTitle);
    //根据标签的个数，创建对应个数的界面
    for (int i = 0; i < tabTitles.length; i++) {
      // The parent is null because instantiateItem adds the page to the pager container itself.
      View view = LayoutInflater.from(getContext())
          .inflate(R.layout.layout_viewpager_orderlist, null);
      pageViews.add(view);
    }

    //添加Tab切换和页面切换的监听
    tabOrders.addOnTabSelectedListener(this);
    // The page listener drives all loading, while the tab callbacks only log. ViewPager raises an
    // offscreen limit below 1 to 1, so neighbouring pages are still instantiated.
    viewPager.addOnPageChangeListener(this);
    //设置ViewPager最大缓存的页面个数
    viewPager.setOffscreenPageLimit(0);
    //设置ViewPager适配器
    viewPager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return pageViews.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {

        // Pages are reused from pageViews, so each re-instantiation runs setupPageView again,
        // giving the page a fresh adapter and fresh pull handlers.
        View view = pageViews.get(position);
        Log.e("OrderListFragment", " ---instantiateItem---- " + container +
            " ----position: " + position + " --view: " + view);
        view.setTag("Order" + position);
        setupPageView(view, position);
        container.addView(view);
        return view;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        Log.e("OrderListFragment", " ---instantiateItem---- " + container +
            " ----position: " + position + "--object: " + object);
        Log.e("OrderListFragment", " ---destroyItem---- " + container +
            " ----position: " + position + " --object: " + object);
        // The view stays in pageViews, so onDataLoaded can still look it up by position after it
        // leaves the pager.
        container.removeView((View) object);
      }

      @Override
      public CharSequence getPageTitle(int position) {
        // setupWithViewPager builds the tab labels from these titles.
        return tabTitles[position];
      }
    });

  }


  /**
   * @param view 传入的界面
   * @param position viewPager显示的位置
   */
  private void setupPageView(View view, int position) {

    RecyclerView listView = view.findViewById(R.id.lv_orderds);
    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ViewUtils
        .initLayoutManager(getContext().getApplicationContext(), listView, LinearLayoutManager.VERTICAL);
    // onDataLoaded later casts each page root to PtrClassicFrameLayout, so the page layout's root
    // must be this frame type.
    final PtrClassicFrameLayout frame = (PtrClassicFrameLayout) view
        .findViewById(R.id.fragment_rotate_header_with_text_view_frame);

    // 设置将最后更新的时间保存到和其他View相关的地方，每个ID对应唯一的数据
    frame.setLastUpdateTimeRelateObject(this);
    //一次滑动即可,默认是两次为了解决水平和垂直滑动冲突
    frame.setEnabledNextPtrAtOnce(true);

    //回调接口,实现下拉刷新和上拉加载
    frame.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler2() {

      // Runs after a 500 ms delay. It moves currentPage forward, for example 1 to 2, and calls
      // refreshComplete right after sending the request rather than when the data arrives.
      @Override
      public void onLoadMoreBegin(final PtrFrameLayout layout) {
        // Flags are set before the request so onDataLoaded appends the next page instead of clearing.
        layout.postDelayed(new Runnable() {
          @Override
          public void run() {
            Log.i("OrderListFragment", "---onLoadMoreBegin-mIsRefresh: " + mIsRefresh +
                " --currentPage: " + currentPage);
            mIsRefresh = false;
            mLoadingMore = true;
            currentPage++;
            refreshData(currentStatus, currentPage);
            Log.i("OrderListFragment", "---onLoadMoreBegin-mIsRefresh: " + mIsRefresh +
                " --111--currentPage: " + currentPage);
            frame.refreshComplete();
          }
        }, 500);
      }

      // Restarts the current status at page 1; the result replaces the rows instead of appending
      // to them.
      @Override
      public void onRefreshBegin(final PtrFrameLayout layout) {
        layout.postDelayed(new Runnable() {
          @Override
          public void run() {
            // With mIsRefresh set, onDataLoaded clears the adapter and sets the new data.
            mIsRefresh = true;
            mLoadingMore = false;
            currentPage = 1;
            refreshData(currentStatus, currentPage);

            frame.refreshComplete();
          }
        }, 500);
      }
      //支持上下刷新加载的！

      @Override
      public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                       final View content, final View header) {
        // The inner list is checked instead of the content argument because the scrollable
        // RecyclerView sits inside the frame's content.
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
      }

      @Override
      public boolean checkCanDoLoadMore(final PtrFrameLayout frame,
                                        final View content, final View footer) {
        // The load-more check likewise tests the inner list rather than the content argument.
        return super.checkCanDoLoadMore(frame, listView, footer);
      }
    });

    // 这里创建的Adapter实例属于局部变量实例，则每个Page都不同，如果要在Fragment中保持所有的Page共用一个Adapter实例，则需要单独创建实例
    // 这样就不会出现类似找不到Adapter导致数据源发生变化不会同步
    Log.e("OrderListFragment", " " + mAdapter);
    // A new adapter is created each time a page is instantiated; onDataLoaded finds it later
    // through the page's RecyclerView, not through mAdapter.
    OrderListAdapter adapter =
        new OrderListAdapter(getContext().getApplicationContext(), R.layout.order_item_layout,
            orderList);
    listView.setAdapter(adapter);


    // Row taps open the detail screen; child-view taps are routed to onItemChildClick().
    adapter.setOnItemClickListener(this);
    adapter.setOnItemChildClickListener(this);

    Log.i("OrderListFragment", "-----getItemView--status: " + statusCodes[position]);

  }

  /**
   * @param status
   * @Description: 加载数据并更新数据源
   */
  private void refreshData(final String status, final int currentPage) {
    // The explicit page parameter shadows the field; otherwise the request is the same as in
    // loadOrders.
    Log.e("OrderListFragment", "-----refreshData---status: " + status + "---user:" +
        UserPrefsUtils.getCurrentUserPref("userId") +
        " --currentPage: " + currentPage);
    mOrderPresenter.retrieveOrderList(status, UserPrefsUtils.getCurrentUserPref("userId"),
        currentPage);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The tab listener is detached before unbind nulls tabOrders.
    tabOrders.removeOnTabSelectedListener(this);
    binder.unbind();
    MaLiApplication.getRefWatcher(getContext()).watch(this);
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // Tab callbacks only log; setupWithViewPager turns tab taps into page changes, and those
    // trigger onPageSelected.
    Log.e("OrderListFragment", "-----onTabSelected---getPosition: " + tab.getPosition());
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    Log.e("OrderListFragment", "-----onTabUnselected---getPosition: " + tab.getPosition());
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    Log.e("OrderListFragment", "-----onTabReselected---getPosition: " + tab.getPosition());
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // The order id goes to the detail screen as a long extra, under request code 0.
    long id = ((OrderListAdapter) adapter).getItem(position).getOrderId();
    Intent intent = new Intent(getContext(), OrderDetailActivity.class);
    intent.putExtra("orderId", id);
    startActivityForResult(intent, 0);
  }

  @Override
  public void showProgress() {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  public void showError(String error) {
    // Clearing both flags makes the next response a plain load, which clears and then adds.
    // currentPage keeps any increment made by a failed load-more.
    mLoadingMore = false;
    mIsRefresh = false;
  }

  @Override
  public void initView(Object object) {

  }

  @Override
  public void onDataLoaded(CommData commData) {

    Log.i("OrderListFragment", "--updateData---commData: " + commData);
    // Code 0 counts as success; any other code shows the response message as a toast and leaves
    // the lists untouched.
    if (commData.getCode() == 0) {
      //当数据返回的时候，先判断是否是在新建单成功的情况下，返回的数据，如果是，则应该切换到全部项，且忽略掉其他请求的数据
      if (pendingReset) {
        // This response is dropped and page currentPage of statusCodes[0] is requested instead.
        pendingReset = false;
        loadOrders(statusCodes[0]);
      } else {

          // A null bean leaves the badge and every page unchanged.
          OrderListData.DataBean bean = (OrderListData.DataBean) commData
              .retrieveDataBean("detail_bean");
          if(bean != null){
            FragmentActivity activity;
            // The badge is updated only when the host activity is MaLiCar_PersonalActivity.
            if ((activity = getActivity()) instanceof MaLiCar_PersonalActivity){
              if (bean.isShowRedPoint()){
                ((MaLiCar_PersonalActivity)activity).getBadgeItem().show(false);
              }else{
                ((MaLiCar_PersonalActivity)activity).getBadgeItem().hide(false);
              }
            }
              // The field now points at the response list.
              orderList = bean.getPage().getList();
              // An empty first page shows the empty image. An empty later page leaves the shown
              // rows in place and only ends load-more; for example, when page 3 comes back empty,
              // pages 1 and 2 stay and currentPage stays 3.
              if (CommUtils.isListEmpty(orderList)) {
                //当第一页数据为空的时候，应该显示为空页面
                if (
                    bean.getPage().getCurrentPage() == 1) {
                  // Results go to the page at mPosition. The presenter drops an earlier list
                  // request when a new one starts, so that is the page that asked.
                  pageViews.get(mPosition).findViewById(R.id.lv_orderds).
                      setVisibility(View.GONE);
                  pageViews.get(mPosition).findViewById(R.id.iv_status)
                      .setVisibility(View.VISIBLE);
                }
                mLoadingMore = false;
              } else {
                // The list is shown and the empty image hidden, undoing an earlier empty result on
                // this page.
                pageViews.get(mPosition).findViewById(R.id.lv_orderds).
                    setVisibility(View.VISIBLE);
                pageViews.get(mPosition).findViewById(R.id.iv_status)
                    .setVisibility(View.GONE);
                // The cast assumes the page root is a PtrClassicFrameLayout.
                RecyclerView rv = (RecyclerView) ((PtrClassicFrameLayout) pageViews
                    .get(mPosition))
                    .findViewById(R.id.lv_orderds);
                Log.i("OrderListFragment", "--updateData---rv: " + rv);
                if (rv != null) {
                  mCurrentAdapter = (OrderListAdapter) rv.getAdapter();
                  // A refresh clears and sets new data. A load-more appends and then resets
                  // mLoadingMore. Any other load clears and then adds.
                  if (mIsRefresh) {
                    //当下拉刷新的时候，更新数据源
                    mCurrentAdapter.clearData();
                    mCurrentAdapter.setNewData(orderList);

                  } else {
                    //上啦加载的时候，直接添加数据更新Adapter即可
                    Log.i("OrderListFragment",
                        "--updateData---currentAdapter: " + mCurrentAdapter);
                    if (mCurrentAdapter != null) {
                      //不是加载更多的时候，清空列表
                      if (!mLoadingMore) {
                        mCurrentAdapter.clearData();
                      } else {
                        //当加载更多的时候，清除loadingMore标记
                        mLoadingMore = false;
                      }
                      mCurrentAdapter.addData(orderList);

                    }
                  }
                }
              }

          }

      }

    } else {
      ViewUtils.showToast(commData.getMsg());
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    Log.e("OrderListFragment",
        "-----onPageScrolled---position: " + position + " ---positionOffset: " + positionOffset);
  }

  @Override
  public void onPageSelected(int position) {
    Log.e("OrderListFragment", "-----onPageSelected---position: " + position);
    // Maps the position to its filter; for example, position 2 gives "3".
    currentStatus = statusCodes[position];
    mPosition = position;
    // Clears the previously rendered page so its rows are not shown while the new tab loads.
    if (mCurrentAdapter != null) {
      mCurrentAdapter.clearData();
    }
    currentPage = 1;
    mLoadingMore = false;
    mIsRefresh = false;
    Log.e("status状态", currentStatus);
    // Empties, in place, the list most recently assigned from a response, or the initial list if
    // none has arrived.
    if (orderList != null) {
      orderList.clear();
    }
    loadOrders(currentStatus);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }


  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // The order id is read before the switch and used by both branches.
    long orderId = ((OrderListAdapter) adapter).getItem(position).getOrderId();
    switch (view.getId()) {
        case R.id.tv_order_upload:
          //上传验车单或者收车单 根据状态判断
          Intent intent = new Intent(getActivity(), UpLoadListActivity.class);
          Bundle bundle = new Bundle();
          bundle.putLong("orderId", orderId);
          // Status 1 opens the upload list with listTpye "1" under request code 1, and status 4
          // uses "2" under code 2; other statuses start nothing.
          if (((OrderListAdapter) adapter).getItem(position).getStatus() == 1) {
            bundle.putString("listTpye", "1");
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 1);
          } else if (((OrderListAdapter) adapter).getItem(position).getStatus() == 4) {
            bundle.putString("listTpye", "2");
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 2);
          }
        break;
      case R.id.tv_track_order:
        //跳转到订单追踪
        Intent trackIntent = new Intent(getContext(), OrderTrackActivity.class);
        // With NO_HISTORY, the tracking screen is not kept in the back stack once the user leaves
        // it.
        trackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_HISTORY);
        trackIntent.putExtra("orderId", orderId);
        startActivity(trackIntent);
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Any request code is accepted here; only resultCode 999 triggers the reset to the first tab.
    if (resultCode == 999) {
      //新建单成功后，刷新订单列表
      mPosition = 0;
      currentStatus = statusCodes[mPosition];
      // If the pager was on another page, onPageSelected fires and loads as well, so refreshData
      // below sends a second request.
      viewPager.setCurrentItem(mPosition);
      mIsRefresh = true;
      mLoadingMore = false;
      currentPage = 1;
      refreshData(currentStatus, currentPage);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Each time the fragment becomes visible, page 1 of currentStatus is reloaded as a refresh,
    // which replaces the rows.
    if (isVisibleToUser) {
      //fragment 可见时更新数据
      mIsRefresh = true;
      mLoadingMore = false;
      currentPage = 1;
      refreshData(currentStatus, currentPage);
    }
  }


}
