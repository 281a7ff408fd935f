/*
 * Shows the images recorded when goods for an order were loaded or unloaded. onCreate reads the
 * order id and list type from the Intent's bundle. It lays out the screen for type "1" (loading,
 * with a mark-picture section) or for any other type (unloading, with the driver's name, time and
 * signature), then asks OrderPresenter for the record. The presenter answers through onDataLoaded,
 * which fills up to three picture grids through LoadImgAdapter instances that are created once and
 * refilled afterwards. Tapping a picture or the driver signature opens ImageBrowserActivity
 * read-only over the pictures shown.
 */
package com.ixririo.carclient.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.GridSpacingItemDecoration;
import com.ixririo.carclient.order.adapter.LoadImgAdapter;
import com.ixririo.carclient.order.model.LoadListBean;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.order.presenter.OrderView;

import java.util.ArrayList;
import java.util.List;

public class LoadListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener ,OrderView<Object>{

    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    private long orderId;
    @BindView(R.id.linear_date_time)
    LinearLayout linear_date_time;

    @BindView(R.id.rv_img_goods)
    RecyclerView rvImgGoods;
    @BindView(R.id.rv_img_mark)
    RecyclerView rvImgMark;
    @BindView(R.id.rv_img_warehouse)
    RecyclerView rvImgWarehouse;
    @BindView(R.id.linear_mark)
    LinearLayout linearMark;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_driver_time)
    TextView tvDriverTime;
    @BindView(R.id.tv_driver_date)
    TextView tvDriverDate;
    @BindView(R.id.iv_driver_sign)
    ImageView ivDriverSign;
    @BindView(R.id.linear_driver)
    LinearLayout linearDriver;
    @BindView(R.id.tv_enter)
    TextView tvEnter;
    @BindView(R.id.tv_mark)
    TextView tvMark;
    @BindView(R.id.tv_load)
    TextView tvLoad;
    @BindView(R.id.ll_cargo)
    LinearLayout llCargo;
    /**
     * "1" selects the loading layout and data; every other value selects unloading.
     */
    private String listType;
    LoadImgAdapter shipAdapter;
    LoadImgAdapter markAdapter;
    LoadImgAdapter cargoAdapter;
    /**
     * Path of the driver signature, set only when unloading data carries one; the signature click
     * uses it to choose the start page.
     */
    private String currentImagePath = "";
    private OrderPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_goods_list);
        mUnbinder = ButterKnife.bind(this);
        tvGoBack.setText(getString(R.string.back_view_string));
        // The branch for the list type below overwrites this title.
        tvTitleBar.setText(getResources().getText(R.string.str_title_load_list));
        setupRecyclerViews();
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getBundleExtra("bundle");
            // The extras sit inside a nested Bundle under "bundle", and the type key is spelled
            // "listTpye", so a caller must use exactly these keys.
            orderId = bundle.getLong("orderId");
            listType = bundle.getString("listTpye");
        }
        Log.e("listType---", listType);
        // Both branches give llCargo the same 12dp top margin; they differ in which of the mark
        // and driver sections is visible and in the title and labels.
        if(("1").equals(listType)){
            tvTitleBar.setText(getResources().getText(R.string.str_title_load_list));
            linearMark.setVisibility(View.VISIBLE);
            linearDriver.setVisibility(View.GONE);
            tvLoad.setText(getResources().getText(R.string.str_title_load_pic));
            tvEnter.setText(getString(R.string.str_load_delivery));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0,(int)getResources().getDimension(R.dimen.comm_margin_12dp),0,0);
            llCargo.setLayoutParams(param);
        }else {
            tvTitleBar.setText(getResources().getText(R.string.str_title_unload_list));
            linearMark.setVisibility(View.GONE);
            linearDriver.setVisibility(View.VISIBLE);
            tvLoad.setText(getResources().getText(R.string.str_title_unload_pic));
            tvEnter.setText(R.string.str_unload_entry);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0,(int)getResources().getDimension(R.dimen.comm_margin_12dp),0,0);
            llCargo.setLayoutParams(param);
        }
        presenter = new OrderPresenter(this);
        // The result arrives later in onDataLoaded, by which time the layout already matches
        // listType.
        presenter.retrieveDataList(orderId,listType);
    }

    /**
     * Each of the three picture lists gets a layout manager with 3 passed as the span, and spacing
     * built from 12dp and 10dp converted to pixels for this screen's density.
     */
    private void setupRecyclerViews(){
        ViewUtils.initLayoutManager(getBaseContext(), rvImgGoods, 3);
        ViewUtils.initLayoutManager(getBaseContext(), rvImgMark, 3);
        ViewUtils.initLayoutManager(getBaseContext(), rvImgWarehouse, 3);
        int dp = BitmapUtils.dp2px(mContext, 12.0f);
        int bottomdp = BitmapUtils.dp2px(mContext, 10.0f);
        rvImgGoods.addItemDecoration(new GridSpacingItemDecoration(dp, bottomdp, dp, bottomdp));
        rvImgMark.addItemDecoration(new GridSpacingItemDecoration(dp, bottomdp, dp, bottomdp));
        rvImgWarehouse.addItemDecoration(new GridSpacingItemDecoration(dp, bottomdp, dp, bottomdp));

    }



    @OnClick({R.id.tv_go_back,R.id.iv_driver_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.iv_driver_sign:
                // The browser list holds the ship or unload pictures, then the cargo pictures,
                // then the signature last. For example, two ship pictures, one cargo picture and
                // the signature give four images and a start index of 3, unless the signature path
                // also appears earlier, in which case the first match wins.
                List<String> currentPicList = new ArrayList<>();
                if (shipAdapter != null)
                    currentPicList.addAll(shipAdapter.getData());
                if (cargoAdapter != null)
                    currentPicList.addAll(cargoAdapter.getData());
                currentPicList.add(currentImagePath);
                int position = 0;
                for (int i = 0; i < currentPicList.size(); i++) {
                    if (currentImagePath.equals(currentPicList.get(i))) {
                        position = i;
                        break;
                    }
                }
                Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("delete", false);
                intent.putStringArrayListExtra("images", (ArrayList<String>) currentPicList);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataLoaded(Object t) {
        // Results of any other type are ignored, and a null data part leaves the screen unchanged.
        if(t instanceof LoadListBean){
            LoadListBean.DataBean data = ((LoadListBean) t).getData();
            if(data!=null){
                tvDriverName.setText(TextUtils.isEmpty(data.getDriverName())?"":data.getDriverName());
                // The same createTime feeds both views: the date is padded with a space string on
                // each side, and the time of day shows hours and minutes.
                tvDriverDate.setText(getString(R.string.str_space)+CommUtils.timestampToDate(String.valueOf(data.getCreateTime()),"yyyy 年 MM 月 dd 日")+getString(R.string.str_space));
                tvDriverTime.setText(CommUtils.timestampToDate(String.valueOf(data.getCreateTime()),"HH : mm"));
                if(listType.equals("1")){
                    if(data.getShipPics()!=null){
                        List<String> shipPics = data.getShipPics();
                        if(data.getShipPics().size()>2){

                        }
                        // An adapter is built on the first result and bound to its RecyclerView;
                        // later results only swap in new data, so the listener and settings stay
                        // in place.
                        if (shipAdapter == null) {
                            shipAdapter = new LoadImgAdapter(getBaseContext(), R.layout.recycler_item_load_list, data.getShipPics());
                            // shipAdapter is tagged "1" for loading and "2" for unloading;
                            // markAdapter and cargoAdapter get no type.
                            shipAdapter.setType("1");
                            shipAdapter.setShowLabel(false);
                            rvImgGoods.setAdapter(shipAdapter);
                            shipAdapter.setOnItemClickListener(this);
                        } else {
                            shipAdapter.setNewData(data.getShipPics());
                        }
                    }
                    if(data.getMarkPics()!=null){
                        if (markAdapter == null) {

                            markAdapter = new LoadImgAdapter(getBaseContext(), R.layout.recycler_item_load_list, data.getMarkPics());
                            markAdapter.setShowLabel(false);
                            rvImgMark.setAdapter(markAdapter);
                            markAdapter.setOnItemClickListener(this);
                        } else {
                            markAdapter.setNewData(data.getMarkPics());
                        }
                    }
                    if(data.getCargoPics()!=null){
                        if (cargoAdapter == null) {
                            cargoAdapter = new LoadImgAdapter(getBaseContext(), R.layout.recycler_item_load_list, data.getCargoPics());
                            cargoAdapter.setShowLabel(false);
                            rvImgWarehouse.setAdapter(cargoAdapter);
                            cargoAdapter.setOnItemClickListener(this);
                        } else {
                            cargoAdapter.setNewData(data.getCargoPics());
                        }
                    }

                }else {

                    // Unloading reuses rvImgGoods and shipAdapter for the unload pictures and
                    // never creates markAdapter, so in this mode the browser list holds unload
                    // pictures and then cargo pictures.
                    if(data.getUnloadPics()!=null){
                        if (shipAdapter == null) {
                            shipAdapter = new LoadImgAdapter(getBaseContext(), R.layout.recycler_item_load_list, data.getUnloadPics());
                            shipAdapter.setType("2");
                            shipAdapter.setShowLabel(false);
                            rvImgGoods.setAdapter(shipAdapter);
                            shipAdapter.setOnItemClickListener(this);
                        } else {
                            shipAdapter.setNewData(data.getUnloadPics());
                        }
                    }
                    if(data.getCargoPics()!=null){
                        if (cargoAdapter == null) {
                            cargoAdapter = new LoadImgAdapter(getBaseContext(), R.layout.recycler_item_load_list, data.getCargoPics());
                            cargoAdapter.setShowLabel(false);
                            rvImgWarehouse.setAdapter(cargoAdapter);
                            cargoAdapter.setOnItemClickListener(this);
                        } else {
                            cargoAdapter.setNewData(data.getCargoPics());
                        }
                    }
                    // Only the first signature entry is used. It is kept for the signature click
                    // and passed to the presenter with img_order_head_n for display in
                    // ivDriverSign.
                    if(data.getDirverSign()!=null && data.getDirverSign().size()>0){
                        currentImagePath = data.getDirverSign().get(0);
                        presenter.displayImage2(getApplicationContext(), data.getDirverSign().get(0), R.drawable.img_order_head_n, ivDriverSign);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the teardown on to the presenter created in onCreate.
        presenter.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Joins the ship, mark and cargo pictures into one list and opens the browser at the first
        // entry equal to the tapped one. For example, ship [a, b], mark [c] and cargo [d] with d
        // tapped give a start index of 3. A path shown twice opens at its first copy.
        List<String> currentPicList = new ArrayList<>();
        // This local shadows the field of the same name, so the stored signature path is left
        // untouched.
        String currentImagePath = (String)adapter.getItem(position);
        if (shipAdapter != null)
            currentPicList.addAll(shipAdapter.getData());
        if (markAdapter != null)
            currentPicList.addAll(markAdapter.getData());
        if (cargoAdapter != null)
            currentPicList.addAll(cargoAdapter.getData());
        int index = 0;
        for (int i = 0; i < currentPicList.size(); i++) {
            if (currentImagePath.equals(currentPicList.get(i))) {
               index = i;
                break;
            }
        }
        Intent intent = new Intent(mContext, ImageBrowserActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("delete", false);
        // The cast holds because the list was built as an ArrayList above.
        intent.putStringArrayListExtra("images", (ArrayList<String>)currentPicList);
        startActivity(intent);
    }
}
