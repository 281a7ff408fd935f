/*
 * Home screen where the user picks a start city, a destination city, a delivery time and a cargo
 * weight, asks HomePresenter for a freight unit price, and then either opens the order form or
 * shows a first-order, certification or balance dialog. Presenter results all come back through
 * updateData, which branches on the result's type: city lists, unit price data or version data.
 * Each chosen city is kept as its short name in a TextView's text and its region id in that view's
 * tag, and the submit and order paths read both back. The same screen hosts a bridged WebView that
 * receives the user id and access token as JSON and sends page messages on to other screens. A
 * version check can show an update dialog, limited through app prefs, that downloads an APK with
 * DownloadManager and a completion receiver.
 */
package com.ixririo.carclient;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.comm.h5.H5Activity;
import com.ixririo.carclient.comm.h5.H5Data;
import com.ixririo.carclient.comm.listener.H5ResultListener;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.web.BridgeCallback;
import com.ixririo.carclient.comm.web.BridgeWebView;
import com.ixririo.carclient.comm.web.DefaultBridgeHandler;
import com.ixririo.carclient.comm.widget.BaseDialog;
import com.ixririo.carclient.comm.widget.CityPopup;
import com.ixririo.carclient.comm.widget.DateTimePopup;
import com.ixririo.carclient.homepage.model.CityBean;
import com.ixririo.carclient.homepage.model.FindUnitPriceData;
import com.ixririo.carclient.homepage.model.VersionData;
import com.ixririo.carclient.homepage.mvp.HomeContract;
import com.ixririo.carclient.homepage.mvp.HomePresenter;
import com.ixririo.carclient.homepage.ui.CreateOrderActivity;
import com.ixririo.carclient.profile.CertificateActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements HomeContract.View2 so HomePresenter can call back into this fragment, and also acts
 * as the click listener for the city, time, submit and popup close views.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, HomeContract.View2 {
    private final String pageTitle = "首页";
    private TextView startCityView;
    private TextView deliveryTimeView;
    private TextView terminalCityView;
    private HomePresenter homePresenter;
    /**
     * Top-level list (provinces and municipalities) from queryByKeyword(""); the province and
     * municipality callbacks in showCityPicker index into it.
     */
    private List<CityBean.DataBean> startCityList = new ArrayList<CityBean.DataBean>();
    /**
     * Cities of the province picked most recently, filled by updateData only while the city popup
     * is visible; onCityChanged indexes into it.
     */
    private List<CityBean.DataBean> cityListCache = new ArrayList<CityBean.DataBean>();
    /**
     * The TextView that the open city popup writes into; onClick sets it to the start or
     * destination view before calling showCityPicker.
     */
    private TextView currentCityView;
    DateTimePopup dateTimePopup;
    CityPopup cityPopup;
    /**
     * Date last touched in the calendar; it becomes confirmedDate only when the user confirms a
     * changed date.
     */
    Date pickedDate;
    /**
     * Last confirmed date, used to preselect the calendar and to rebuild the date part when only
     * the time is changed.
     */
    Date confirmedDate;

    BaseDialog.Builder dialogBuilder;
    /**
     * routeId through cargoCategoryNames are filled from FindUnitPriceData and passed on unchanged
     * by openCreateOrder.
     */
    private int routeId;
    private int unitPrice;
    private String startContact = "";
    private String startContactTel = "";
    private String cargoCategoryIds = "";
    private String cargoCategoryNames = "";
    /**
     * Shared builder for the delivery time text; it is emptied after each confirm so later picks
     * don't append to older text.
     */
    StringBuffer dateBuffer = new StringBuffer();

    /**
     * Time part ("HH : mm") of the current delivery text, handed to DateTimePopup to preset its
     * time.
     */
    private String deliveryTime = "";
    private EditText weightInput;
    private String pendingText = "";
    private ProgressBar progressBar;
    private BridgeWebView webView;
    private ImageView loadingIcon, noNetworkIcon;

    /**
     * Created and registered on the first download click; set back to null whenever it is
     * unregistered.
     */
    private DownLoadCompleteReceiver downloadReceiver;
    /**
     * Zero means nothing has been queued yet, so the first click takes the enqueue path without
     * querying.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private boolean webPageLoaded;   //初次加载的时候加载网页，再次加载的时候判断网页加载状态，如果加载过了就不再加载了

    /**
     * The argument is stored under the key "agrs1".
     */
    public static HomeFragment newInstance(String args) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agrs1", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        startCityView = view.findViewById(R.id.tv_start);
        startCityView.setOnClickListener(this);
        terminalCityView = view.findViewById(R.id.tv_terminal);
        terminalCityView.setOnClickListener(this);
        deliveryTimeView = view.findViewById(R.id.tv_delivery_time);
        deliveryTimeView.setOnClickListener(this);
        loadingIcon = view.findViewById(R.id.iv_startLoad);
        // 网络连接不可用的时候显示
        noNetworkIcon = view.findViewById(R.id.iv_notNetWork);
        // Connectivity is checked only here; the WebView's onStart and onFinished hide this icon
        // later, and showNetworkError shows it again.
        if (!CommUtils.isNetworkAvailable(getContext())) {
            noNetworkIcon.setVisibility(View.VISIBLE);
        }
        weightInput = view.findViewById(R.id.et_weight);
        weightInput.setOnClickListener(this);
        // 触摸时让EditText获取焦点
        weightInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 设置EditText的显示方式为可编辑的
                weightInput.setFocusable(true);
                weightInput.setFocusableInTouchMode(true);
                v.requestFocus();
                weightInput.setCursorVisible(true);
                return false;
            }
        });

        Button mHomeFindCarSubmit = view.findViewById(R.id.btn_home_find_car_submit);
        mHomeFindCarSubmit.setOnClickListener(this);

        List<String> strings = Arrays.asList(getResources().getStringArray(R.array.url));
        List<String> list = new ArrayList<>(strings);
        progressBar = view.findViewById(R.id.pb_home_message_progress);

        // The presenter must exist before setupWebView, which calls loadVersion.
        // queryByKeyword("") asks for the top-level list, which reaches updateData while cityPopup
        // is still null and so fills startCityList.
        homePresenter = new HomePresenter(this);
        homePresenter.queryByKeyword("");

        webView = view.findViewById(R.id.webview_home_h5_view);
        setupWebView();

        return view;
    }

    // WebView 配置
    private void setupWebView() {
        // Switches between the loading icon and the no-network icon as the page loads.
        webView.setOnLoadingListener(new BridgeWebView.LoadingListener() {
            @Override
            public void onStart() {
                // 发起网络请求时设置图标不可见，显示加载的图标iv_startLoad
                noNetworkIcon.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                // INVISIBLE hides the page but keeps its layout space, unlike GONE in
                // showNetworkError.
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinished() {
                noNetworkIcon.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.GONE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page counts as loaded, so showH5Page resends user info from then on
                // instead of reloading the URL.
                if (newProgress == 100) {
                    webPageLoaded = true;
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("webview","webViewTitle:"+title);
                if (!TextUtils.isEmpty(title) && !title.toLowerCase().contains("error") && title.contains("404 Not Found")) {
                }
                super.onReceivedTitle(view, title);
            }
        });

        // 100 keeps page text at its own size whatever the system font scale is.
        webView.getSettings().setTextZoom(100);
        // Page calls with no registered name go to DefaultBridgeHandler.
        webView.setDefaultHandler(new DefaultBridgeHandler());

        // The page calls "goToMsgDetail" with a map; cityPickListener reads its "linkStr" entry to
        // decide where to go.
        webView.registerHandler("goToMsgDetail", new H5ResultListener(cityPickListener));   // 注册处理消息的code

        // 向web 发送携带用户信息的Json串
        sendUserInfoToWeb();
        // APP版本更新检测
        homePresenter.loadVersion(1, 1, UserPrefsUtils.getVersionCode(getActivity(), "com.ixririo.carclient"));
    }

    // 向web 发送携带用户信息的Json串
    private void sendUserInfoToWeb() {
        // Builds the JSON by hand: with userId 42 and token abc the result is
        // {"userId":"42","accessToken":"abc"}, and each value is put between quotes as it is read
        // from prefs.
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("\"").append("userId").append("\"").append(":").append("\"")
                .append(UserPrefsUtils.getUserPref(getContext(), "userId")).append("\"")
                .append(",")
                .append("\"").append("accessToken").append("\"").append(":").append("\"")
                .append(UserPrefsUtils.getUserPref(getContext(), "accessToken"))
                .append("\"")
                .append("}");
        // The page's reply is only logged.
        webView.callHandler("getHomeUserId", sb.toString(), new BridgeCallback() {
            @Override
            public void onCallBack(String data) {
                Log.i("HomeFragment", "reponse data from js " + data);
            }
        });
    }

    // 注销广播
    @Override
    public void onDestroy() {
        // The WebView is destroyed and the fields are nulled here; the receiver is unregistered
        // only if it is still registered, since the update dialog's negative button may have done
        // it already.
        super.onDestroy();
        progressBar =null;
        webView.destroy();
        webView=null;

        cityPickListener = null;
        webPageLoaded = false;
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        // Hands the destroyed fragment to the application's ref watcher.
        MaLiApplication.getRefWatcher(getContext()).watch(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delivery_time:     // 送达时间
                ViewUtils.hideSoftInput(deliveryTimeView);
                // Builds a new date popup only when none is showing, so repeated taps don't stack
                // popups.
                if (dateTimePopup == null || !dateTimePopup.isShowing()) {

                    showDateTimePicker();
                }
                break;

            case R.id.tv_start:     // 出发城市
                currentCityView = startCityView;
                ViewUtils.hideSoftInput(startCityView);
                // No city popup opens while either popup shows. Delivery time is disabled until a
                // city is picked or the popup's close button is pressed.
                if ((cityPopup == null || !cityPopup.isShowing()) && (dateTimePopup == null || !dateTimePopup.isShowing())) {
                    deliveryTimeView.setEnabled(false);
                    showCityPicker("homeStartHistory");
                }
                break;

            case R.id.tv_terminal:      //终点
                currentCityView = terminalCityView;
                ViewUtils.hideSoftInput(terminalCityView);
                if ((cityPopup == null || !cityPopup.isShowing()) && (dateTimePopup == null || !dateTimePopup.isShowing())) {
                    deliveryTimeView.setEnabled(false);
                    showCityPicker("homeArriveHistory");
                }
                break;

            case R.id.btn_home_find_car_submit:         //填写完毕提交
                // Without a login, the login screen opens through an implicit action and the form
                // is not checked.
                if(!UserPrefsUtils.isLoggedIn(getContext())) {
                    final Intent intent = new Intent("android.intent.action.MA_LI_CAR_LOGIN");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                    return;
                }
                // && stops at the first check that fails, so later fields are not checked until
                // earlier ones pass. The tags cast at the next line are region ids, set together
                // with the text by the picker callbacks.
                if (CommUtils.checkNotEmpty(startCityView, new int[]{R.string.depart_city_not_null})
                        && CommUtils.checkNotEmpty(terminalCityView, new int[]{R.string.arrival_city_not_null})
                        && CommUtils.checkNotEmpty(deliveryTimeView, new int[]{R.string.delivery_time_not_null})
                        && CommUtils.validateFutureTime(deliveryTimeView, getString(R.string.delivery_time_not_min))
                        && CommUtils.validatePositiveNumber(weightInput, new int[]{R.string.goods_weight_not_null,R.string.goods_weight_decimal_limit,R.string.goods_weight_not0,R.string.goods_weight_limit})
                        ) {
                    homePresenter.loadUnitPrice((int) startCityView.getTag(), (int) terminalCityView.getTag());
                }
                break;

            // iv_close is the city popup's close button, wired to this listener in showCityPicker.
            case R.id.iv_close:
                deliveryTimeView.setEnabled(true);
                cityPopup.dismiss();
                break;
        }
    }

    private void showDateTimePicker() {

        // Parses the shown text and formats only its time back, so a text whose time part is "14 :
        // 30" gives deliveryTime "14 : 30".
        if (!TextUtils.isEmpty(deliveryTimeView.getText().toString())) {
            // 时间格式日期
            deliveryTime = CommUtils.timestampToDate(CommUtils.dateToTimestamp(deliveryTimeView.getText().toString(), "yyyy-MM-dd HH : mm"), "HH : mm");
        }

        // A new popup is made on each open, preset with the time saved just above.
        dateTimePopup = new DateTimePopup(getContext(), ViewUtils.inflateView(getContext(), R.layout.layout_pop_date_time), 0, 150, false, deliveryTime);

        // The last confirmed date is set both as a Date and as a Calendar, so the calendar opens
        // on it.
        if (confirmedDate != null) {
            dateTimePopup.getCalendarView().setDate(confirmedDate);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(confirmedDate);
            dateTimePopup.getCalendarView().setDate(calendar);
        }

        dateTimePopup.setDateTimeListener(new DateTimePopup.DateTimeListener() {
            @Override
            public void onDateChanged(Date date) {
                // The pick is only kept here; it becomes confirmedDate in onConfirm.
                pickedDate = date;
                dateTimePopup.getCalendarView().setDate(date);
                dateTimePopup.updateTimeViews();
            }

            @Override
            public void onTimeChanged(String time) {
            }

            @Override
            public void onConfirm(String picked_date, String picked_time, boolean dateChanged, boolean timeChanged) {
                // A changed date commits pickedDate; a changed time alone reuses confirmedDate
                // formatted as yyyy-MM-dd; if nothing changed, the text stays as it was.
                if (dateChanged) {
                    confirmedDate = pickedDate;
                } else if (timeChanged) {
                    picked_date = StringUtils.formatDate("yyyy-MM-dd", confirmedDate);
                } else {
                    return;
                }

                // Date and time are joined with one space, which matches the "yyyy-MM-dd HH : mm"
                // pattern parsed later when picked_time has the "HH : mm" form.
                dateBuffer.append(picked_date).append(" ").append(picked_time);
                deliveryTimeView.setText(dateBuffer.toString());
                dateBuffer.delete(0, dateBuffer.length());
            }
        });
        dateTimePopup.show(getActivity());
    }

    // 上次选中的省份下标
    int startCityIndex = -1;
    /**
     * Last picked index for each picker, -1 before any pick; it is restored when that picker opens
     * again.
     */
    int terminalCityIndex = -1;

    private void showCityPicker(String historyType) {
        // A new popup is made on each open, and historyType picks which history list and which
        // remembered index it uses.
        cityPopup = new CityPopup(getContext(),
                ViewUtils.inflateView(getContext(), R.layout.layout_pop_city),
                0x1E, 150, historyType);

        cityPopup.show(getActivity());

        // Restores the index remembered for this picker type, so start and destination each keep
        // their own position.
        switch (historyType){
            case "homeStartHistory":
                cityPopup.setSelectedPosition(startCityIndex);
                break;
            case "homeArriveHistory":
                cityPopup.setSelectedPosition(terminalCityIndex);
                break;
        }
        cityPopup.setTriggerView(deliveryTimeView);
        // Uses startCityList, which is still empty if the first queryByKeyword("") has not
        // returned.
        cityPopup.setProvinceData(startCityList, historyType);

        // The close button goes to onClick's iv_close case, which re-enables delivery time.
        cityPopup.getCloseButton().setOnClickListener(this);

        cityPopup.setOnCityChangedListener(new CityPopup.CityPickerListener() {

            @Override
            public void onCityChanged(int pos, boolean isHistory) {
                deliveryTimeView.setEnabled(true);
                if (isHistory) {
                    currentCityView.setTag(cityPopup.getHistoryList().get(pos).getId());
                    currentCityView.setText(cityPopup.getHistoryList().get(pos).getShortName());
                } else {
                    currentCityView.setTag(cityListCache.get(pos).getId());
                    currentCityView.setText(cityListCache.get(pos).getShortName());
                }
            }

            @Override
            public void onProvinceChanged(int pos) {
                switch (historyType) {
                    case "homeStartHistory":            //首页出发地历史
                        startCityIndex = pos;               //出发地点击保存
                        break;
                    case "homeArriveHistory":           //首页终点历史
                        terminalCityIndex = pos;          //终点点击保存
                        break;
                    default:
                        break;
                }
                cityPopup.getSelectCityView().setText("已选中：" + startCityList.get(pos).getShortName());
                // The province id is sent as the keyword, unlike the empty keyword that loads the
                // top-level list.
                homePresenter.queryByKeyword(String.valueOf(startCityList.get(pos).getId()));
            }

            @Override
            public void onMunicipalityChanged(int pos, boolean isHistory) {
                deliveryTimeView.setEnabled(true);
                switch (historyType) {
                    case "homeStartHistory":            //首页出发地历史
                        startCityIndex = pos;
                        break;
                    case "homeArriveHistory":           //首页终点历史
                        terminalCityIndex = pos;
                        break;
                    default:
                        break;
                }
                if (isHistory) {
                    currentCityView.setTag(cityPopup.getHistoryList().get(pos).getId());
                    currentCityView.setText(cityPopup.getHistoryList().get(pos).getShortName());
                } else {
                    currentCityView.setTag(startCityList.get(pos).getId());
                    currentCityView.setText(startCityList.get(pos).getShortName());
                }
            }
        });
    }

    /**
     * Progress, error and initView callbacks from the presenter do nothing on this screen.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void initView(Object obj) {
    }

    @Override
    public void updateData(Object obj) {
        // Routes each presenter result by its runtime type; types not listed below are ignored.
        Log.i("HomeFragment", "------updateData---obj: " + obj);
        if (obj instanceof CityBean) {
            // cityPopup is null only before the first picker opens, so only that first result
            // fills startCityList. Later results are used only while the popup's back view is
            // visible and are dropped otherwise.
            if (cityPopup != null) {
                if (cityPopup.getBackView().getVisibility() == View.VISIBLE) {   //只有在城市弹窗显示的时候才执行
                    cityListCache = ((CityBean) obj).getData();
                    cityPopup.setCityData(cityListCache);
                }
            } else {
                startCityList = ((CityBean) obj).getData();
            }
        } else if (obj instanceof H5Data) {
            // H5 数据无需处理
        } else if (obj instanceof FindUnitPriceData) {
            FindUnitPriceData.DataBean dataBean = ((FindUnitPriceData) obj).getData();
            // A null data object leaves the screen unchanged and opens nothing.
            if (dataBean != null) {
                routeId = dataBean.getRouteId();
                unitPrice = dataBean.getUnitPrice();
                startContact= dataBean.getStartContact();
                startContactTel= dataBean.getStartContactTel();
                // Lists become comma-joined strings, e.g. ids [3, 7] give "3,7"; a null list keeps
                // the value from the previous query.
                if(dataBean.getCargoCtgryId()!=null) {
                    cargoCategoryIds=StringUtils.join(dataBean.getCargoCtgryId(),",");
                }
                if(dataBean.getCargoCtgryName()!=null) {
                    cargoCategoryNames = StringUtils.join(dataBean.getCargoCtgryName(), ",");
                }
                Log.e("货物品类----",cargoCategoryIds+cargoCategoryNames);
                // A first order shows the free-order dialog whatever the auth or balance state;
                // after that, missing auth comes before low balance, and only an authenticated
                // user with enough balance goes straight to the order form.
                if (dataBean.isIsFirstOrder()) {
                    showCertificateDialog(R.drawable.img_home_authentication_icon_s);
                } else {
                    if (!dataBean.isIsAuth()) {
                        showCertificateDialog(R.drawable.img_home_authentication_icon_n);
                    } else if (!dataBean.isBalanceIsEnough()) {
                        showCertificateDialog(R.drawable.img_home_credit);
                    } else {
                        openCreateOrder();
                    }
                }
            }
        }else if (obj instanceof VersionData) {
            VersionData versionData = (VersionData) obj;
            // Only code 0 is acted on. With no update, app prefs are cleared, which resets the
            // update dialog's counters.
            if (versionData.getCode()==0) {
                if (!versionData.getData().isIsUpdate()){
                    UserPrefsUtils.clearAppPrefs(getContext());
                }else {
                    final VersionData.DataBean.VersionBean version = ((VersionData) obj).getData().getVersion();

                    String updateName=UserPrefsUtils.getAppPref(getContext(),"updateName");
                    // A new version number clears the stored day and count, so the dialog limit
                    // starts over for it.
                    if (updateName!=null&&!updateName.equals(version.getVersion()+""))
                        UserPrefsUtils.clearAppPrefs(getContext());
                    UserPrefsUtils.saveAppPref(getContext(),"updateName",version.getVersion());

                    // isForce 1 makes the dialog impossible to dismiss and skips the daily and
                    // count limits.
                    if (version.getIsForce()==1)
                        showUpdateDialog(version, R.drawable.conimg_home_upgrade_icon_s, false);
                    else {
                        showUpdateDialog(version, R.drawable.conimg_home_upgrade_icon_n, true);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same title.
        MobclickAgent.onPageStart(pageTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageTitle);
        // The weight field loses focusability while paused; the touch listener turns it back on.
        ViewUtils.hideSoftInput(weightInput);
        weightInput.setFocusable(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The version check runs again each time the fragment becomes visible to the user.
        if (isVisibleToUser){
            homePresenter.loadVersion(1, 1, UserPrefsUtils.getVersionCode(getActivity(), "com.ixririo.carclient"));
        }
    }

    /**
     * 查找或更新运价后，到订单确认页
     */
    void openCreateOrder() {
        // The text is parsed with the same pattern it was written with in onConfirm.
        String time_stamp = CommUtils.dateToTimestamp(deliveryTimeView.getText().toString(), "yyyy-MM-dd HH : mm");
        Log.i("HomeFragment", "------time: " + time_stamp);

        Intent intent = new Intent(getContext(), CreateOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 城市名
        intent.putExtra("city", new String[]{startCityView.getText().toString(), terminalCityView.getText().toString()});
        // 城市区域 id
        intent.putExtra("regionId", new int[]{(int) startCityView.getTag(), (int) terminalCityView.getTag()});

        intent.putExtra("deliver_time", time_stamp);        // 送货时间
        intent.putExtra("weight", weightInput.getText().toString());        // 货物重量
        intent.putExtra("unitPrice", unitPrice);                // 运价单价
        intent.putExtra("startContact", startContact);
        intent.putExtra("startConMobile", startContactTel);
        intent.putExtra("cargoCtgryId", cargoCategoryIds);
        intent.putExtra("cargoCtgryName", cargoCategoryNames);
        intent.putExtra("routeId", routeId);              // 运价路线 ID


        startActivity(intent);
    }

    /**
     * "updateShow" holds the time in ms of the last showing and "updateNumber" how many times it
     * has been shown. A cancelable dialog is skipped if it was shown today or five times already:
     * stored "4" shows it and saves "5", and the next call is skipped. Forced dialogs still raise
     * the count.
     */
    private void showUpdateDialog(final VersionData.DataBean.VersionBean version, int iconId, final boolean cancelable) {

        String um=UserPrefsUtils.getAppPref(getContext(),"updateShow");
        String un=UserPrefsUtils.getAppPref(getContext(),"updateNumber");
        int unInt =Integer.parseInt((un==null||un.equals(""))?"0":un);

        if (cancelable&&!TextUtils.isEmpty(um)) {
            SimpleDateFormat simfrom = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            // Compares calendar days by formatting both times as yyyy-MM-dd.
            if (simfrom.format(Long.parseLong(um)).equals(simfrom.format(date)) || unInt >= 5) {
                return;
            }
        }
        UserPrefsUtils.saveAppPref(getContext(),"updateShow",System.currentTimeMillis()+"");
        UserPrefsUtils.saveAppPref(getContext(),"updateNumber",++unInt+"");

        dialogBuilder = new BaseDialog.Builder(getContext());
        dialogBuilder.setBackgroundRes(iconId);

        TextView messageView = new TextView(getActivity());
        messageView.setText(version.getContent());
        messageView.setLineSpacing(0, 1.4f);
        dialogBuilder.setMessageView(messageView);

        dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A forced dialog stays open after the download click, so the user can't leave it.
                if (cancelable)
                    dialogInterface.dismiss();
                DownloadManager.Request request=null;
                try {
                    // A malformed URL throws IllegalArgumentException, which shows a toast and
                    // queues nothing.
                    request = new DownloadManager.Request(Uri.parse(version.getUrl()));
                    if(request==null)
                        return;
                } catch (IllegalArgumentException e) {
                    ViewUtils.showToast(getString(R.string.about_update_urlError));
                    return;
                }
                // Wi-Fi or mobile data may be used, and the download shows in the notification
                // bar.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                //通知栏标题
                request.setTitle(getString(R.string.down_title) + version.getVersion());
                //通知栏描述信息
                request.setDescription(getString(R.string.down_message));
                //漫游时不下载
                request.setAllowedOverRoaming(false);
                //指定文件的MIME类型
                request.setMimeType("application/vnd.android.package-archive");
                //创建下载路径
                File hiddenNoMedia = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                hiddenNoMedia.mkdir();
                //创建文件路径Download/xxx.apk
                request.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, getString(R.string.down_apk_name));
                // The receiver is registered only once, however many times the button is pressed.
                if (downloadReceiver == null) {
                    downloadReceiver = new DownLoadCompleteReceiver();
                    getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
                // A download from this fragment is checked before queuing again: a finished one is
                // handed straight to the receiver, a failed or missing one is queued again, and
                // one still pending, running or paused is left alone so no duplicate starts.
                if (downloadId != 0 && downloadManager != null) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    // A download that is no longer listed, as after its removal, is queued again like a failed one.
                    int status = c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // Download has finished, trigger the action manually.
                        Intent intent = new Intent();
                        intent.setAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                        intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId);
                        downloadReceiver.onReceive(getActivity(), intent);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        downloadId = downloadManager.enqueue(request);
                        UserPrefsUtils.saveUserPref(getContext(),"updateDownId",downloadId+"");
                        Toast.makeText(getContext(),getString(R.string.down_start_str),Toast.LENGTH_SHORT).show();
                    }
                    c.close();
                } else {
                    // First download: get the system DownloadManager, queue the request and save
                    // its id under "updateDownId".
                    downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadId = downloadManager.enqueue(request);
                    UserPrefsUtils.saveUserPref(getContext(),"updateDownId",downloadId+"");
                    Toast.makeText(getContext(),getString(R.string.down_start_str),Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (cancelable) {
            // Only a cancelable dialog gets a negative button, which also unregisters the receiver
            // so onDestroy finds it null.
            dialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (downloadReceiver != null) {
                        getActivity().unregisterReceiver(downloadReceiver);
                        downloadReceiver = null;
                    }
                    dialogInterface.dismiss();
                }
            });
        }

        BaseDialog dialog = dialogBuilder.create();
        // The same flag controls both the back key and taps outside the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * The icon id picks both the message and the positive action: missing auth opens
     * CertificateActivity, a first order goes on to openCreateOrder, and low balance just closes.
     */
    private void showCertificateDialog(final int iconId) {
        BaseDialog.Builder builder = new BaseDialog.Builder(getContext());
        builder.setBackgroundRes(iconId);
        TextView messageView = new TextView(getActivity());
        messageView.setTextColor(getResources().getColor(R.color.color_808080));
        // 8.5 dp is converted to pixels because the size is given in PX units.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.dp2px(getContext(), 8.5f));
        messageView.setLineSpacing(0, 1.4f);
        switch (iconId) {
            case R.drawable.img_home_authentication_icon_s:
                messageView.setText(getString(R.string.dialog_free_order));
                break;
            case R.drawable.img_home_authentication_icon_n:     //认证提醒
                messageView.setText(getString(R.string.dialog_certificate));
                break;
            case R.drawable.img_home_credit:                    //账户余额不足
                messageView.setText(getString(R.string.dialog_amount));
                break;
        }
        builder.setMessageView(messageView);
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                switch (iconId) {
                    case R.drawable.img_home_authentication_icon_n:
                        CommUtils.startActivityWithFlags(getContext(), CertificateActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case R.drawable.img_home_authentication_icon_s:
                        openCreateOrder();
                        break;
                    case R.drawable.img_home_credit:
                        dialogInterface.dismiss();
                        break;
                }
            }
        });
        BaseDialog dialog = builder.create();
        dialog.show();
    }


    // 处理 H5 页面消息的跳转
    private H5ResultListener.DataListener cityPickListener = new H5ResultListener.DataListener() {
        @Override
        public void noifyData(Map<String, String> map) {
            String url = map.get("linkStr");
            if (!TextUtils.isEmpty(url)) {
                // The "http" prefix also matches https links.
                if (url.startsWith("http")) {
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("h5Url", url);
                    intent.putExtra("h5_id", Constants.H5Page.H5_HOME_MSG);
                    getContext().startActivity(intent);
                } else if ("toBeDecidedOrder".equals(url)) {    //待定运单
                    // Requires the host activity to be MaLiActivity, or the cast throws
                    // ClassCastException.
                    MaLiActivity activity = (MaLiActivity) getActivity();
                    activity.selectTab(1,1);
                } else if ("goToAuth".equals(url)) {   //认证
                    final Intent intent = new Intent("android.intent.action.MA_LI_CRETIFICATE");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        }
    };

    // 显示 Web 页面
    public void showH5Page(String url) {

        // Shows the WebView. The URL is loaded only until a load reaches 100 percent; after that,
        // only the user info JSON is sent again.
        noNetworkIcon.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        if(webPageLoaded) {                    //初次加载的时候加载网页，再次加载的时候判断网页加载状态，如果加载过了就不再加载了
            sendUserInfoToWeb();
        }else {
            webView.loadUrl(url);
        }
    }

    // 网络连接失败的提示页面
    public void showNetworkError() {
        // Hides the WebView entirely (GONE) and shows the no-network icon in its place.
        noNetworkIcon.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }
}
