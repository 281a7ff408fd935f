/*
 * Collects the fields of a transport order and submits them. Route, date, weight, price, shipper
 * contact and any preselected cargo categories arrive as intent extras; onCreate copies them into
 * orderBean and the views. HomePresenter then loads the goods list and answers through updateData,
 * which also receives the submit result. Warehouses are chosen in WareSearchActivity, and
 * warehouseType records whether the start (1) or arrival (2) one is being picked, so
 * onActivityResult knows where to store the reply. Cargo categories are toggled in a popup grid
 * that edits the selection lists, and the submit click validates the form, fills orderBean and
 * sends it as a map.
 */
package com.ixririo.carclient.homepage.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.GoodsSelectDialog;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.ActivityLinkSpan;
import com.ixririo.carclient.comm.widget.GridSpacingItemDecoration;
import com.ixririo.carclient.homepage.adapter.GoodsAdapter;
import com.ixririo.carclient.homepage.model.GoodsBean;
import com.ixririo.carclient.homepage.model.SubmitOrderBean;
import com.ixririo.carclient.homepage.mvp.HomeContract;
import com.ixririo.carclient.homepage.mvp.HomePresenter;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener, HomeContract.View2 {

    @BindView(R.id.ll_create_order_view)
    LinearLayout mLayout;
    @BindView(R.id.tv_order_start_place)
    TextView start_place;
    @BindView(R.id.tv_order_terminal_place)
    TextView ter_place;
    @BindView(R.id.tv_order_deliver_time)
    TextView deliver_time;
    @BindView(R.id.et_shipper_contacts)
    EditText et_shipper_contacts;
    @BindView(R.id.et_shipper_phone_no)
    EditText et_phoneNo;
    @BindView(R.id.et_consignees_contacts)
    EditText et_con_contacts;
    @BindView(R.id.et_consignees_phone_no)
    EditText et_con_phoneNo;
    @BindView(R.id.tv_consignees_warehouse)
    TextView tv_warehouse;
    @BindView(R.id.tv_shipper_warehouse)
    TextView tv_shipperwarehouse;
    @BindView(R.id.tv_shipper_goods_category)
    TextView tv_category;
    @BindView(R.id.et_create_order_comment)
    EditText et_comment;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.tv_order_weight)
    TextView weightView;

    /**
     * Last keyboard height seen by the global layout listener. The spacer view is rebuilt only
     * when the measured height differs from this value.
     */
    private int keyboardHeight;

    /**
     * Order being built. Route, date and weight are set in onCreate, and the remaining fields are
     * set on submit.
     */
    private SubmitOrderBean orderBean;

    private String startStorageId;
    private String startAddress;
    private String arriveStorageId;
    private String arriveAddress;
    /**
     * Index 0 is the start region and index 1 the arrival region, and cityNames uses the same
     * layout. openWarehouseSearch indexes both arrays with warehouseType - 1.
     */
    private int[] regionIds;
    private String[] cityNames;
    private String deliverTime;
    GoodsSelectDialog goodsPopup;
    /**
     * Zero means no route was passed, and then no routeId is put on the order.
     */
    private int routeId;
    //保存服务器返回字段
    private List<GoodsBean.DataBean> goodsList = new ArrayList<>();
    //保存选中字段
    private String categoryNames = "";
    /**
     * Kept in step with selectedGoodsIds by the popup and by the intent prefill; categoryNames is
     * their comma join.
     */
    private List<String> selectedGoodsNames = new ArrayList<>();
    /**
     * Ids are kept as strings so they can be matched against String.valueOf(getId()) and joined
     * into the submitted list.
     */
    private List<String> selectedGoodsIds;
    private HomePresenter orderPresenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since a window feature cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_create_order);
        TextView pageTxView = findViewById(R.id.tv_go_back);
        pageTxView.setText(R.string.back_view_string);
        TextView pageTitle = findViewById(R.id.tv_title_bar);
        pageTitle.setText(R.string.create_order);
        // Uses findViewById, so it needs only the content view, not the ButterKnife bindings.
        setupAgreementText();
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because it registers on mLayout, which is null until
        // binding.
        setupKeyboardListener();
        orderPresenter = new HomePresenter(this);
        orderPresenter.loadHomeData();
        orderBean = new SubmitOrderBean();
        selectedGoodsIds = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            cityNames = intent.getStringArrayExtra("city");
            if (cityNames != null) {
                // Index 0 is the start city and index 1 the arrival city. Both entries are read
                // whenever the array exists.
                start_place.setText(cityNames[0]);
                orderBean.setStartName(cityNames[0]);
                ter_place.setText(cityNames[1]);
                orderBean.setArriveName(cityNames[1]);
            }
            regionIds = intent.getIntArrayExtra("regionId");
            if (regionIds != null) {
                orderBean.setStartId(regionIds[0]);
                orderBean.setArriveId(regionIds[1]);
            }
            deliverTime = intent.getStringExtra("deliver_time");
            if (!TextUtils.isEmpty(deliverTime)) {
                // deliver_time is a timestamp string. The order keeps it raw, and only the label
                // is formatted as month, day and hour.
                orderBean.setStartDate(deliverTime);
                deliver_time.setText(getString(R.string.delivery_time_format,
                        CommUtils.timestampToDate(deliverTime, "MM月dd日HH点")));
            }
            String weight = intent.getStringExtra("weight");
            if (!TextUtils.isEmpty(weight)) {
                orderBean.setWeight(weight);
                weightView.setText(getString(R.string.order_product_weight, weight));
            }
            // A price of 0 counts as not set and shows the undetermined text. It is still
            // submitted as "0".
            unitPrice = intent.getIntExtra("unitPrice", 0);
            if (unitPrice != 0) {
                String priceFormat = getString(R.string.price_one_ton);
                TextView priceView = findViewById(R.id.tv_order_create_price_one_ton);
                priceView.setText(String.format(priceFormat, unitPrice));
            } else {
                TextView priceView = findViewById(R.id.tv_order_create_price_one_ton);
                priceView.setText(R.string.price_undetermined);
            }
            String startContactName = intent.getStringExtra("startContact");
            if (!TextUtils.isEmpty(startContactName)) {
                et_shipper_contacts.setText(startContactName.trim());
            }
            String startMobile = intent.getStringExtra("startConMobile");
            if (!TextUtils.isEmpty(startMobile)) {
                et_phoneNo.setText(startMobile.trim());
            }
            // Comma-separated category ids. updateData uses them to preselect goods once the goods
            // list arrives.
            cargoCategoryIds = getIntent().getExtras().getString("cargoCtgryId");
            routeId = intent.getIntExtra("routeId", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bound layout reference and empties both selection lists when the activity is
        // destroyed.
        mLayout = null;
        selectedGoodsNames.clear();
        selectedGoodsIds.clear();
    }

    /**
     * Builds the prompt text followed by two clickable titles, terms of service and tripartite
     * agreement, joined by the "and" string. Each span carries an intent for the custom H5 action,
     * with h5_id set to H5_TERMS or H5_AGREEMENT; this is the key AgreementActivity reads.
     * FLAG_ACTIVITY_NEW_TASK is set because the spans get the application context, and Android
     * requires a new task to start an activity from a non-activity context.
     */
    private void setupAgreementText() {
        TextView agrePromptView = findViewById(R.id.tv_create_order_agreement);
        String serviceAgree = getString(R.string.terms_of_service);
        String tripartAgree = getString(R.string.tripartite_agreement);
        SpannableString termSpannableString = new SpannableString(serviceAgree);
        SpannableString tripartSpannableString = new SpannableString(tripartAgree);
        ActivityLinkSpan termLinkSpan = new ActivityLinkSpan(getApplicationContext(), serviceAgree);
        termLinkSpan.setTextColor(getResources().getColor(R.color.color_font_light_blue));
        Intent intent = new Intent("android.intent.action.MA_LI_CAR_START_H5");
        intent.putExtra("h5_id", Constants.H5Page.H5_TERMS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        termLinkSpan.setIntent(intent);

        ActivityLinkSpan tripartLinkSpan = new ActivityLinkSpan(getApplicationContext(), tripartAgree);
        tripartLinkSpan.setTextColor(getResources().getColor(R.color.color_font_light_blue));
        Intent intenta = new Intent("android.intent.action.MA_LI_CAR_START_H5");
        intenta.putExtra("h5_id", Constants.H5Page.H5_AGREEMENT);
        intenta.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tripartLinkSpan.setIntent(intenta);
        termSpannableString.setSpan(termLinkSpan, 0, serviceAgree.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tripartSpannableString.setSpan(tripartLinkSpan, 0, tripartAgree.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agrePromptView.setText(R.string.submit_order_with_argement);
        agrePromptView.append(termSpannableString);
        agrePromptView.append(getString(R.string.string_and));
        agrePromptView.append(tripartSpannableString);
        // Without LinkMovementMethod the TextView would not route touches to the spans, and the
        // links would not react.
        agrePromptView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The listener runs on every layout pass of mLayout and measures the keyboard with
     * ViewUtils.getKeyboardHeight. When the height changes, the spacer view is removed and
     * re-added at half that height, or at 0 when the keyboard is gone. For example, 800 px gives a
     * 400 px spacer.
     */
    private void setupKeyboardListener() {
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int softIntputHeight = ViewUtils.getKeyboardHeight(mLayout);
                Log.e("RegisterActivity", "------------Keyboard mSoftIntputHeight: " + keyboardHeight + ", softIntputHeight: " + softIntputHeight);

                // Re-adding the view triggers another layout pass. Comparing with the stored
                // height stops that pass from rebuilding the spacer again.
                if (keyboardHeight != softIntputHeight) {
                    keyboardHeight = softIntputHeight;
                    LinearLayout bodyView = mLayout.findViewById(R.id.ll_create_order_body);
                    View softInputView = bodyView.findViewById(R.id.create_order_softintput_view);
                    bodyView.removeView(softInputView);
                    bodyView.addView(softInputView, keyboardHeight > 0 ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight / 2) :
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }
        });
    }

    @OnClick({2131624234, 2131624162, 2131624649, 2131624648, 2131624650, 2131624651, 2131624598, 2131624599,
            2131624597
    })
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_create_order_submit://提交按钮
                // Checks run left to right and stop at the first failure: category, start
                // warehouse, shipper name, shipper phone, end warehouse, consignee name, consignee
                // phone, then comment length. Any failure returns before orderBean is touched.
                if (!CommUtils.validateCategoryName(tv_category) ||
                        !CommUtils.validateWareName(tv_shipperwarehouse, getString(R.string.ware_start_name_not_null)) ||
                        !CommUtils.validateLoginName(et_shipper_contacts, new String[]{getString(R.string.contacts_start_name_not_null),
                                getString(R.string.contacts_start_name_length_limit)}) ||
                        !CommUtils.checkPhoneLength(et_phoneNo, new String[]{getString(R.string.startphone_not_null),
                                getString(R.string.startphone_not_limit)}) ||
                        !CommUtils.validateWareName(tv_warehouse, getString(R.string.ware_end_name_not_null)) ||
                        !CommUtils.validateLoginName(et_con_contacts, new String[]{getString(R.string.contacts_end_name_not_null),
                                getString(R.string.contacts_end_name_length_limit)}) ||
                        !CommUtils.checkPhoneLength(et_con_phoneNo, new String[]{getString(R.string.endphone_not_null),
                                getString(R.string.endphone_not_limit)}) ||
                        !CommUtils.validateCommentLength(et_comment)) {
                    return;
                }
                // Ids and names are wrapped in brackets. For example, ids 3 and 7 with names A and
                // B become "[3,7]" and "[A,B]".
                orderBean.setCargoCtgryId("["+StringUtils.join(selectedGoodsIds, ",")+"]");
                orderBean.setCargoCtgryName("["+ categoryNames+"]");
                orderBean.setStartContact(et_shipper_contacts.getText().toString());
                orderBean.setStartConMobile(et_phoneNo.getText().toString());
                orderBean.setArriveContact(et_con_contacts.getText().toString());
                orderBean.setArriveConMobile(et_con_phoneNo.getText().toString());
                // Storage ids and addresses stay null until onActivityResult stores a chosen
                // warehouse. The warehouse names are read from the labels.
                orderBean.setStartStrgId(startStorageId);
                orderBean.setStartStrgName(tv_shipperwarehouse.getText().toString());
                orderBean.setStartAddress(startAddress);
                orderBean.setArriveStrgId(arriveStorageId);
                orderBean.setArriveStrgName(tv_warehouse.getText().toString());
                orderBean.setArriveAddress(arriveAddress);
                orderBean.setUnitPrice(unitPrice + "");
                if (routeId != 0) {
                    orderBean.setRouteId(routeId + "");
                }
                Editable comment = et_comment.getText();
                if (!TextUtils.isEmpty(comment)) {
                    orderBean.setOwnerMsg(comment.toString());
                }
                orderPresenter.submitOrder(orderBean.convertToMap());
                break;

            case R.id.tv_consignees_warehouse:
                // 2 selects the arrival warehouse and 1 the start one. The value is kept so that
                // onActivityResult knows which fields the result fills.
                warehouseType = 2;
                openWarehouseSearch();
                break;

            case R.id.tv_shipper_goods_category:
                // Taps are ignored while the popup is showing, so a second dialog is not stacked
                // on top.
                if (goodsPopup != null && goodsPopup.isShowing()) {
                    break;
                }
                showGoodsPopup();
                break;

            case R.id.tv_shipper_warehouse:
                warehouseType = 1;
                openWarehouseSearch();
                break;
        }
    }

    private void openWarehouseSearch() {
        Intent intent = new Intent(this, WareSearchActivity.class);
        // warehouseType 1 sends regionIds[0] and cityNames[0], and 2 sends index 1, so both intent
        // arrays must have been present. Request code 1 is the one onActivityResult handles.
        intent.putExtra("regionId", regionIds[warehouseType-1]);
        intent.putExtra("city", cityNames[warehouseType-1]);
        intent.putExtra("type", warehouseType);
        startActivityForResult(intent, 1);
    }

    String cargoCategoryIds;
    private int warehouseType = 1;
    private int unitPrice = 0;

    @Override
    public void updateData(Object data) {
        Log.i("CreateOrderActivity", "----updateData-------obj: " + data);
        // Two kinds of result arrive here: the GoodsBean list, and otherwise a CommData handled as
        // the submit response.
        if (data instanceof GoodsBean) {
            GoodsBean goodsBean = (GoodsBean) data;
            goodsList = goodsBean.getData();
            if (getIntent() != null) {
                String cargoCategoryNames = getIntent().getExtras().getString("cargoCtgryName");
                // Prefill runs only if the intent carried both category ids and names. Each goods
                // item is flagged selected when its id text occurs in the id string; for example,
                // "3,7" flags ids 3 and 7.
                if (!TextUtils.isEmpty(cargoCategoryIds) && !TextUtils.isEmpty(cargoCategoryNames)) {
                    tv_category.setText(cargoCategoryNames.replaceAll(",", " "));
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (cargoCategoryIds.contains(String.valueOf(goodsList.get(i).getId()))) {
                            goodsList.get(i).setSelected(true);
                        } else {
                            goodsList.get(i).setSelected(false);
                        }
                    }
                    // The id and name strings are split on commas into the selection lists, so
                    // later popup taps start from this state. categoryNames ends as the names
                    // rejoined with commas.
                    String[] ids = cargoCategoryIds.split(",");
                    for (int i = 0; i < ids.length; i++) {
                        selectedGoodsIds.add(ids[i]);
                    }
                    String[] names = cargoCategoryNames.split(",");
                    for (int j = 0; j < names.length; j++) {
                        selectedGoodsNames.add(names[j]);
                        categoryNames = StringUtils.join(selectedGoodsNames, ",");
                    }
                }
            }
        } else {
            CommData commData = (CommData) data;
            if (commData.getCode() == 0) {
                String orderId = commData.retrieveData("orderId");
                Intent intent = new Intent("android.intent.action.MA_LI_ORDER");
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Long.parseLong needs numeric text in orderId. SINGLE_TOP with CLEAR_TOP reuses
                // an existing instance of the target screen in the task and clears activities
                // above it.
                intent.putExtra("orderId", Long.parseLong(orderId));//订单id
                intent.putExtra("to_order_list", true);
                startActivity(intent);
            } else {
                showTextToast(commData.getMsg());
            }
        }
    }

    //货物种类弹窗
    private void showGoodsPopup() {
        // A new dialog is built on every opening and gets the goods list as it stands then.
        goodsPopup = new GoodsSelectDialog(this, ViewUtils.inflateView(this,
                R.layout.layout_pop_goods), 60, 208);

        final RecyclerView recyclerView = goodsPopup.getGoodsList();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(36));
        // Each item's selected flag is resynced from selectedGoodsIds, so the grid shows the
        // current choice after a prefill or an earlier popup.
        for (int i = 0; i < goodsList.size(); i++) {
            if (selectedGoodsIds.contains(String.valueOf(goodsList.get(i).getId()))) {
                goodsList.get(i).setSelected(true);
            } else {
                goodsList.get(i).setSelected(false);
            }
        }
        final GoodsAdapter goodsAdapter = new GoodsAdapter(R.layout.recycler_item_goods, goodsList);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap toggles the item. The cell's selected state, text colour and check icon
                // are changed directly on the visible views, and the model flag is updated. The
                // item is then refreshed, and its id and name are removed from or added to the
                // selection lists.
                if (goodsAdapter.getViewByPosition(recyclerView, position, R.id.linear_goods).isSelected()) {
                    goodsAdapter.getViewByPosition(recyclerView, position, R.id.linear_goods).setSelected(false);
                    ((TextView) goodsAdapter.getViewByPosition(recyclerView, position, R.id.tv_item_goods)).setTextColor(getResources().getColor(R.color.color_home_label));
                    goodsAdapter.getViewByPosition(recyclerView, position, R.id.iv_item_select).setVisibility(View.GONE);
                    goodsList.get(position).setSelected(false);
                    goodsAdapter.notifyItemChanged(goodsAdapter.getParentPosition(goodsList.get(position)));
                    selectedGoodsIds.remove(String.valueOf(goodsAdapter.getItem(position).getId()));
                    selectedGoodsNames.remove(goodsAdapter.getItem(position).getName());
                } else {
                    goodsAdapter.getViewByPosition(recyclerView, position, R.id.linear_goods).setSelected(true);
                    ((TextView) goodsAdapter.getViewByPosition(recyclerView, position, R.id.tv_item_goods)).setTextColor(getResources().getColor(R.color.color_font_fa8532));
                    goodsAdapter.getViewByPosition(recyclerView, position, R.id.iv_item_select).setVisibility(View.VISIBLE);
                    goodsList.get(position).setSelected(true);
                    goodsAdapter.notifyItemChanged(goodsAdapter.getParentPosition(goodsList.get(position)));
                    // Removing the name before adding it keeps one copy of each name in
                    // selectedGoodsNames.
                    selectedGoodsNames.remove(goodsAdapter.getItem(position).getName());
                    selectedGoodsNames.add(goodsAdapter.getItem(position).getName());
                    selectedGoodsIds.add(String.valueOf(goodsAdapter.getItem(position).getId()));

                }
                // Recomputed after every tap, so the lists already hold the choice before OK is
                // pressed. OK only closes the dialog and shows the names separated by spaces; for
                // example, "A,B" becomes "A B".
                categoryNames = StringUtils.join(selectedGoodsNames, ",");
            }
        });
        recyclerView.setAdapter(goodsAdapter);
        // With no goods loaded, the OK button is hidden.
        if (goodsList.size() == 0) {
            goodsPopup.getOkButton().setVisibility(View.GONE);
        } else {
            goodsPopup.getOkButton().setVisibility(View.VISIBLE);
        }
        goodsPopup.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsPopup.dismiss();
                tv_category.setText(categoryNames.toString().replaceAll(",", " "));

            }
        });
        goodsPopup.show(this);
    }

    @Override
    public void initView(Object data) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused.
        ViewUtils.hideSoftInput(et_shipper_contacts);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("CreateOrderActivity", "-------requestCode: " + requestCode + " --resultCode: " + resultCode + " data: " + (data != null ? data.getStringExtra("strg_id") : null) + " warehouse: " + warehouseType);
        // Only request code 1 from openWarehouseSearch is handled. resultCode is logged but not
        // tested: any non-null data fills the warehouse that warehouseType selects, storing its
        // name, id and address.
        switch (requestCode) {
            case 1:
                if (data != null && warehouseType == 1) {
                    tv_shipperwarehouse.setText(data.getStringExtra("strg_name"));
                    startStorageId = data.getStringExtra("strg_id");
                    startAddress = data.getStringExtra("strg_address");
                } else if (data != null && warehouseType == 2) {
                    tv_warehouse.setText(data.getStringExtra("strg_name"));
                    arriveStorageId = data.getStringExtra("strg_id");
                    arriveAddress = data.getStringExtra("strg_address");
                }
                break;
        }

    }
}
