package com.ixririo.carclient.comm;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.widget.BasePopupWindow;

/**
 * Bottom sheet for picking goods categories. The content view (layout_pop_goods) holds the
 * category grid (R.id.rv_item) and the OK button (R.id.btn_ok); callers fill the grid and handle
 * OK themselves.
 */
public class GoodsSelectDialog extends BasePopupWindow {

    private final RecyclerView goodsList;
    private final View okButton;

    public GoodsSelectDialog(Context activity, View content, int topDp, int bottomDp) {
        super(activity, content, topDp, bottomDp);
        goodsList = content.findViewById(R.id.rv_item);
        okButton = content.findViewById(R.id.btn_ok);
    }

    public RecyclerView getGoodsList() {
        return goodsList;
    }

    public View getOkButton() {
        return okButton;
    }

    public void showPopWindow(Activity activity) {
        show(activity);
    }
}
