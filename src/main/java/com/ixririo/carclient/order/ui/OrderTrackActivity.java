/*
 * Shows the tracking timeline of one order. onCreate binds the views, gives the list a vertical
 * layout manager, reads orderId from the intent (0 if absent) and asks OrderPresenter for the
 * track. The reply reaches onDataLoaded: on code 0 it takes the detail bean and fills the list
 * through OrderTrackAdapter, and otherwise it shows the server message in a dialog. The bindings
 * are released in onDestroy.
 */
package com.ixririo.carclient.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.order.presenter.OrderView;
import com.ixririo.carclient.order.adapter.OrderTrackAdapter;
import com.ixririo.carclient.order.model.OrderTrackData;

public class OrderTrackActivity extends BaseActivity implements OrderView<CommData> {
    long orderId;
    /**
     * Kept so onDestroy can release the bindings.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.rv_track)
    RecyclerView rvTrack;
    OrderTrackAdapter adapter;
    private OrderPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_order_track);
        unbinder = ButterKnife.bind(this);
        tvGoBack.setText(getString(R.string.back_view_string));
        tvTitleBar.setText(getResources().getText(R.string.str_order_track));

        // The list needs a layout manager before the adapter arrives, or it lays out no rows.
        ViewUtils.initLayoutManager(getBaseContext(), rvTrack, RecyclerView.VERTICAL);

        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getLongExtra("orderId", 0l);
        }

        Log.e("订单id",orderId+"");

        presenter = new OrderPresenter(this);
        presenter.retrieveOrderTrack(orderId);
    }


    @OnClick(R.id.tv_go_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onDataLoaded(CommData commData) {
        Log.e("订单跟踪----",commData.toString());

        if (commData.getCode() == 0) {
            // The bean is read under the key detail_bean; a null bean leaves the list as it was.
            OrderTrackData.DataBean bean = (OrderTrackData.DataBean)commData.retrieveDataBean("detail_bean");
            if (bean != null) {
                adapter = new OrderTrackAdapter(getBaseContext(), R.layout.recycler_item_order_track,
                        bean.getOrderTrack());
                rvTrack.setAdapter(adapter);
                // The current step is set after the adapter is attached, and notifyDataSetChanged
                // redraws the rows so they reflect that step.
                adapter.setCurrentStep(bean.getStep());
                adapter.notifyDataSetChanged();
            }
        } else {
            ViewUtils.showMessageDialog(this, "", commData.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields and the back click listener.
        unbinder.unbind();

    }
}
