/*
 * Binds account fund-detail entries into a RecyclerView through BaseQuickAdapter. convert fills
 * the title, amount, formatted time and explanation of each row. onBindViewHolder adds spacing
 * after every row except the last. clearData empties the backing list without notifying the
 * RecyclerView.
 */
package com.ixririo.carclient.profile.money.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.profile.money.model.AccountDetailData;

import java.util.List;

public class BankrollDetailAdapter extends BaseQuickAdapter<AccountDetailData.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public BankrollDetailAdapter(Context context, int layoutResId, List<AccountDetailData.DataBean.ListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Example: with 4 items, positions 0 to 2 get a 10 dp bottom margin and position 3 gets 0,
        // so no gap follows the final entry.
        if (positions == getItemCount() - 1) {
            lp.bottomMargin = 0;
            holder.itemView.setLayoutParams(lp);
        } else {
            lp.bottomMargin = BitmapUtils.dp2px(mContext, 10.0F);
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AccountDetailData.DataBean.ListBean item) {
        baseViewHolder.setText(R.id.tv_bankroll_detail_result, item.getTitle());
        TextView moneyView = baseViewHolder.getView(R.id.tv_bankroll_detail_money);
        // The first bind of a view stores its original text colors in a tag keyed by the money
        // view's id. A recycled view that last showed a type-1 amount can then be put back to its
        // default color.
        if (moneyView.getTag(R.id.tv_bankroll_detail_money) == null) {
            moneyView.setTag(R.id.tv_bankroll_detail_money, moneyView.getTextColors());
        }
        // amountType 1 shows the amount in the color_font_fa8532 resource; any other value
        // restores the cached colors.
        if (item.getAmountType() == 1) {
            baseViewHolder.setTextColor(R.id.tv_bankroll_detail_money, mContext.getResources().getColor(R.color.color_font_fa8532));
        } else {
            moneyView.setTextColor((ColorStateList) moneyView.getTag(R.id.tv_bankroll_detail_money));
        }
        baseViewHolder.setText(R.id.tv_bankroll_detail_money, item.getAmount());
        // createTime is turned into a string and formatted by CommUtils with the pattern
        // yyyy-MM-dd HH:mm.
        baseViewHolder.setText(R.id.tv_bankroll_detail_time, CommUtils.timestampToDate(String.valueOf(item.getCreateTime()), "yyyy-MM-dd HH:mm"));
        baseViewHolder.setText(R.id.tv_bankroll_detail_explain, item.getContent());
    }

    public void clearData() {
        Log.i("OrderFragment", " BankrollDetailAdapter" + "---clearData; ---");
        getData().clear();
    }
}
