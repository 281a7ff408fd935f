/*
 * Shows the VIP screen for a driver who already has VIP: a scrollable header with three reward
 * amounts, the validity period and a head image, above a bridged web page loaded from the "h5Url"
 * argument. onCreateView wires the views and calls init, which configures the web view and sends
 * the user's stored id and token to the page through callHander; it then loads the URL and creates
 * the presenter. Each onResume asks the presenter for VIP data. initView, the BaseView callback,
 * fills the header only when the payload is a VIPData. The host activity must be a
 * DriverVipActivity, because init casts getActivity() to it.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseView;
import com.ixririo.carclient.comm.h5.params.H5Params;
import com.ixririo.carclient.comm.listener.ScrollListener;
import com.ixririo.carclient.comm.listener.H5ResultListener;
import com.ixririo.carclient.comm.model.Data;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.web.BridgeCallback;
import com.ixririo.carclient.comm.web.BridgeWebView;
import com.ixririo.carclient.comm.web.DefaultBridgeHandler;
import com.ixririo.carclient.comm.widget.CustomeScrollView;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.profile.drivervip.model.VIPData;
import com.ixririo.carclient.profile.drivervip.presenter.DriverVipPresenter;

/**
 * @Description VIP司机已开通UI
 */

public class DriverVipOpenedFragment extends Fragment implements View.OnClickListener, BaseView {
    /**
     * Amount label filled by setText from the matching VIPData value; the row that encloses it
     * opens its own detail screen through onClick.
     */
    private TextView mPickingQuantity;
    private TextView mOrderReward;
    private TextView mRecommendReward;
    private TextView mExpiryView;

    /**
     * Content view that initView hides once a VIPData payload arrives.
     */
    private View mView;
    private float mDownY;
    /**
     * System touch slop in pixels, scaled for the device; the scroll listener treats any scrollY
     * at or below it as being back at the top.
     */
    private int mTouchSlop;
    /**
     * Title strip whose background the scroll listener switches between a solid color and none.
     */
    private LinearLayout mTitleView;
    private ImageView mHeadImage;
    private DriverVipPresenter mPresenter;
    /**
     * Read from the arguments bundle, so each instance keeps its own URL across recreation.
     */
    private String mH5Url;
    /**
     * Bridged web view, assigned in onCreateView and destroyed and nulled in onDestroy.
     */
    private BridgeWebView webView;
    CustomeScrollView sc;

    /**
     * The URL is saved in the bundle under the key "h5Url", and agrs1 under the key "agrs1".
     */
    public static DriverVipOpenedFragment newInstance(String agrs1,String h5Url) {
        DriverVipOpenedFragment fragment = new DriverVipOpenedFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", agrs1);
        args.putString("h5Url", h5Url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_driver_vip_opened, container, false);
        view.findViewById(R.id.tv_go_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_go_back)).setText(getString(R.string.back_view_string));
        TextView bar = view.findViewById(R.id.tv_title_bar);
        bar.setText(R.string.driver_vip_text_title);
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices take the deprecated
        // setBackgroundDrawable; both branches clear the title bar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bar.setBackground(null);
        } else {
            bar.setBackgroundDrawable(null);
        }
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mTitleView = view.findViewById(R.id.ll_driver_vip_title);
        mPickingQuantity = view.findViewById(R.id.tv_driver_vip_picking_quantity);
        mOrderReward = view.findViewById(R.id.tv_driver_vip_order_reward);
        mRecommendReward = view.findViewById(R.id.tv_driver_vip_recommend_reward);
        mExpiryView = view.findViewById(R.id.tv_driver_vip_opened_expiry);
        mHeadImage = view.findViewById(R.id.img_driver_vip_head);
        mView = view.findViewById(R.id.view_driver_vip_content);

        // All three reward rows route to onClick, which opens the matching detail activity.
        view.findViewById(R.id.ll_driver_vip_picking_quantity).setOnClickListener(this);
        view.findViewById(R.id.ll_driver_vip_order_reward).setOnClickListener(this);
        view.findViewById(R.id.ll_driver_vip_recommend_reward).setOnClickListener(this);
        // With the inner title bar cleared, mTitleView's own background is the one that shows, and
        // the scroll listener controls that.
        ViewUtils.setBackgroundCompat(mTitleView.findViewById(R.id.rl_comm_title_bar), null);
        sc = view.findViewById(R.id.sc_driverr_vip_opened);
        sc.setScrollListener(new ScrollListener() {
            @Override
            public void scrollOrientation(int orientation) {
                // The value 1 paints the title solid. The value 16 clears it only when the content
                // is within the touch slop of the top: with a slop of 24 px, a scrollY of 30 keeps
                // the color and 20 clears it. Any other value changes nothing.
                if (orientation == 1) {
                    mTitleView.setBackgroundColor(getResources().getColor(R.color.color_009ee7));
                } else if (orientation == 16 && sc.getScrollY() <= mTouchSlop) {
                    ViewUtils.setBackgroundCompat(mTitleView, null);
                }
            }
        });
        webView = view.findViewById(R.id.webview_driver_vip_h5_view);
        // Posted so it runs after the view is attached. It asks the ancestors not to intercept
        // touches, so gestures inside the page reach the web view instead of the outer scroll
        // view. The touch listener repeats the request at the start of every gesture.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent resets its disallow flag when a new gesture begins, so the request
                // has to be made again on each ACTION_DOWN.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the web view still scrolls and
                // handles taps itself.
                return false;
            }
        });
        webView.setBridgeEnabled(true);
        // init runs before loadUrl so the loading listener, chrome client and bridge handlers are
        // already in place when the page starts loading.
        init();
        // Missing arguments or an empty URL leave the web view with nothing loaded.
        mH5Url = getArguments() != null ? getArguments().getString("h5Url") : null;
        if (!TextUtils.isEmpty(mH5Url)) {
            webView.loadUrl(mH5Url);
        }
        // The presenter is created here, and onResume, which follows onCreateView, uses it to
        // request data.
        mPresenter = new DriverVipPresenter(this);
        return view;
    }

    /**
     * Expects webView to be assigned already. Pinning text zoom at 100 stops the system font-size
     * setting from scaling the page.
     */
    private void init() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextZoom(100);
        webView.setOnLoadingListener(new BridgeWebView.LoadingListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError() {
                // A failed load hides the page but keeps its space in the layout, since INVISIBLE
                // still takes up room where GONE would not.
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinished() {

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("webview", "webViewTitle:" + title);
                if (!TextUtils.isEmpty(title) && !title.toLowerCase().contains("error")) {
                    if (title.contains("404 Not Found")) {
                    }
                }
                super.onReceivedTitle(view, title);
            }
        });
        // Page messages without a registered name go to DefaultBridgeHandler. "goToMsgDetail" goes
        // to an H5ResultListener that wraps the host activity's mOnResult, and the cast throws
        // ClassCastException under any other host.
        webView.setDefaultHandler(new DefaultBridgeHandler());
        webView.registerHandler("goToMsgDetail", new H5ResultListener(((DriverVipActivity) getActivity()).mOnResult));

        callHander();
    }

    /**
     * Builds H5Params from user preferences, using the numeric userId as id and the stored access
     * token as name. It passes params.toString() to the page's "getUserId" handler, and the reply
     * is only logged.
     */
    private void callHander() {
        H5Params params = new H5Params();
        String userId = UserPrefsUtils.getUserPref(getContext().getApplicationContext(), "userId");
        // A missing or empty userId gives a null id, so parseLong is never called on it.
        params.setId(TextUtils.isEmpty(userId)?null:Long.parseLong(userId));
        params.setName(UserPrefsUtils.getUserPref(getContext().getApplicationContext(), "accessToken"));
        webView.callHandler("getUserId", params.toString(), new BridgeCallback() {

            @Override
            public void onCallBack(String data) {
                Log.i("HomeFragment", "reponse data from js " + data);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header is refreshed each time the fragment returns to the
        // foreground; the presenter decides what false means.
        mPresenter.retrieveVipData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.ll_driver_vip_picking_quantity:
                // Each reward row opens its own activity, with FLAG_ACTIVITY_NEW_TASK passed to
                // CommUtils along with the class.
                CommUtils.startActivityWithFlags(getContext(), PickingQuantityActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.ll_driver_vip_order_reward:
                CommUtils.startActivityWithFlags(getContext(), OrderRewardActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.ll_driver_vip_recommend_reward:
                CommUtils.startActivityWithFlags(getContext(), ReferralRewardActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and dropped before the web view is destroyed.
        if (null != mPresenter) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        webView.destroy();
        webView = null;
    }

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
    public void initView(Object object) {
        // Assumes the argument is a Data, otherwise the cast throws. Only a VIPData payload
        // updates the screen, and anything else, null included, leaves it unchanged.
        Data data = (Data) object;
        Object data1 = data.getData();
        if (null != data1 && data1 instanceof VIPData) {
            mView.setVisibility(View.GONE);
            VIPData vipData = (VIPData) data1;
            setText(mPickingQuantity, vipData.getWeight());
            setText(mOrderReward, vipData.getTransportAward());
            setText(mRecommendReward, vipData.getRecommendAward());

            // The start and expiry timestamps are turned into strings, formatted as yyyy.MM.dd and
            // placed into the driver_vip_expiry_date template.
            mExpiryView.setText(getString(R.string.driver_vip_expiry_date,
                    CommUtils.timestampToDate(vipData.getStartDate() + "", "yyyy.MM.dd"),
                    CommUtils.timestampToDate(vipData.getExpiredDate() + "", "yyyy.MM.dd")));
            String headImg = vipData.getHeadImg();
            // Without a head image URL, the layout's own image stays.
            if (!TextUtils.isEmpty(headImg)) {
                GlideImageLoader.getInstance().displayCircleImage(getContext(), headImg, 0, mHeadImage);
            }
        }
    }



    /**
     * Shows an amount as two spans with the same color and size: the text before the first "." and
     * then the rest, dot included. For a formatted "1280.50", integer is "1280" and point is
     * ".50".
     */
    private void setText(TextView view, double value) {
        final int color = getResources().getColor(R.color.color_home_label);
        int fontSize = (int) getResources().getDimension(R.dimen.text_font_12sp);
        String money = CommUtils.formatCurrency(CommUtils.roundDouble(value, false));
        int pointIndex = money.indexOf(".");
        String integer = money.substring(0, pointIndex);
        String point = money.substring(pointIndex);
        // setSpanText with an empty prefix replaces the view's text with the integer part, and
        // append adds the decimal span, so repeated calls don't pile up text.
        ViewUtils.setSpanText(view, "", integer, fontSize, color);
        view.append(ViewUtils.buildSpannable(point, fontSize, color));
    }
}
