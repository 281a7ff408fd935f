/*
 * Renders driver VIP reward rows, with one of five DriverVipRewardType values fixed per adapter
 * instance. convert picks the strings for the reason, headline and detail line from that type. The
 * amount is shown with a large integer part that follows the currency symbol. onBindViewHolder
 * then gives every row except the first a 12dp top gap. The type is chosen in the constructor and
 * cannot change afterwards, so a list showing a different reward kind needs its own adapter.
 */
package com.ixririo.carclient.profile.drivervip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.profile.drivervip.model.DriverVipRewardData;

import java.util.List;

public class DriverVipOrderRewardAdapter extends BaseQuickAdapter<DriverVipRewardData.ListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Selects which switch branch convert uses for every item, so all rows in one adapter share
     * one layout of texts.
     */
    private DriverVipRewardType rewardType;

    public DriverVipOrderRewardAdapter(Context context, int layoutResId, DriverVipRewardType type, List<DriverVipRewardData.ListBean> data) {
        super(layoutResId, data);
        mContext = context;
        rewardType = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, DriverVipRewardData.ListBean item) {
        View itemView = holder.getConvertView();
        itemView.findViewById(R.id.ll_order_reward_item_root);
        TextView symbolView = itemView.findViewById(R.id.tv_order_reward_item_symbol);
        TextView rewardReasonView = itemView.findViewById(R.id.tv_order_reward_item_reason);
        TextView rewardView = itemView.findViewById(R.id.tv_order_reward_item_weight);
        TextView dateView = itemView.findViewById(R.id.tv_order_reward_item_date);
        TextView orderNoView = itemView.findViewById(R.id.tv_order_reward_item_no);
        ImageView flagView = itemView.findViewById(R.id.img_order_reward_item_money);
        // Defaults used when no case matches; amount starts as "0.00" so handlerText still finds a
        // decimal point.
        String reward = "", rewardReason = "", flag = "", amount="0.00";
        boolean isShowImgFlag = false;
        switch (rewardType) {
            case ORDER_REWARD_ORDER:
                // The localized format string takes the item's weight as its single argument,
                // giving the headline for a per-order reward.
                reward = String.format(mContext.getString(R.string.order_reward_weight), item.getWeight());
                // createTime is turned into text and then formatted with the pattern "yyyy-MM-dd
                // HH : mm" before being inserted into the date template.
                dateView.setText(String.format(mContext.getString(R.string.order_reward_date), CommUtils.timestampToDate(String.valueOf(item.getCreateTime()), "yyyy-MM-dd HH : mm")));
                rewardReason = mContext.getString(R.string.buy_vip_order_reward_title);
                flag = String.format(mContext.getString(R.string.order_reward_no), item.getOrderId());
                isShowImgFlag = true;
                // Sets the ¥ currency sign; handlerText later appends the amount after it.
                symbolView.setText("\u00A5");
                amount = item.getAmount();
                break;
            case ORDER_REWARD_MONTH:
                reward = item.getCreateTimeMonth();
                rewardReason = mContext.getString(R.string.buy_vip_order_reward_title);
                flag = String.format(mContext.getString(R.string.order_sum_reward_amount), item.getWeight());
                isShowImgFlag = true;
                // Monthly summaries have no per-row date, so the date line is hidden, and the
                // month string takes the headline slot instead.
                dateView.setVisibility(View.GONE);
                symbolView.setText("\u00A5");
                amount = item.getAmount();
                break;
            case REFERRAL_REWARD_ORDER:
                reward = String.format(mContext.getString(R.string.order_reward_weight), item.getWeight());
                dateView.setText(String.format(mContext.getString(R.string.order_reward_date), CommUtils.timestampToDate(String.valueOf(item.getCreateTime()), "yyyy-MM-dd HH : mm")));
                rewardReason = mContext.getString(R.string.buy_vip_referral_reward_title);
                // Referral rows show the referred owner's name in the detail line instead of an
                // order number, and they hide the money icon.
                flag = String.format(mContext.getString(R.string.order_driver_name), item.getOwnerName());
                isShowImgFlag = false;
                symbolView.setText("\u00A5");
                amount = item.getAmount();
                break;
            case REFERRAL_REWARD_MONTH:
                reward = item.getCreateTimeMonth();
                rewardReason = mContext.getString(R.string.buy_vip_referral_reward_title);
                flag = String.format(mContext.getString(R.string.order_friend_reward_amount), item.getWeight());
                isShowImgFlag = false;
                dateView.setVisibility(View.GONE);
                symbolView.setText("\u00A5");
                amount = item.getAmount();
                break;
            case PICKING_QUANTITY:
                reward = mContext.getString(R.string.driver_vip_picking_quantiy_title);
                dateView.setText(String.format(mContext.getString(R.string.order_reward_date), CommUtils.timestampToDate(String.valueOf(item.getEndDate()), "yyyy-MM-dd HH : mm")));
                rewardReason = mContext.getString(R.string.driver_vip_picking_quantiy_reason);
                flag = String.format(mContext.getString(R.string.order_reward_no), item.getOrderId());
                isShowImgFlag = false;
                // Picking-quantity rows show a weight rather than money, so the symbol is blanked
                // and the weight string is passed as the amount.
                symbolView.setText("");
                amount = item.getWeight();
                break;
        }
        flagView.setVisibility(isShowImgFlag ? View.VISIBLE : View.GONE);
        rewardReasonView.setText(rewardReason);
        // Must run after symbolView.setText in the switch, because handlerText appends to whatever
        // text the view already holds.
        handlerText(symbolView, amount);
        rewardView.setText(reward);
        orderNoView.setText(flag);
    }

    /**
     * Splits at the first '.': for "128.50", "128" is appended at 23dp and ".50" at the view's own
     * size. amount must be non-null and contain a '.'; otherwise indexOf returns -1 and substring
     * throws.
     */
    private void handlerText(TextView textView, String amount){
        int position = amount.indexOf(".");
        String bigText = amount.substring(0, position);
        String smallText = amount.substring(position);
        // dp2px converts 23dp to pixels, because the AbsoluteSizeSpan(int) constructor takes
        // pixels.
        handlerText(textView, bigText, BitmapUtils.dp2px(mContext, 23));
        textView.append(smallText);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Both branches assign the margin, so a recycled view that moves to position 0 loses its
        // old 12dp gap.
        if (position == 0) {
            layoutParams.topMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.topMargin = BitmapUtils.dp2px(mContext, 12);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Appends text with a span covering its full length at the given pixel size; empty or null
     * text is skipped, so nothing is appended for it.
     */
    private void handlerText(TextView textView, String text, int textSize){
        if (!TextUtils.isEmpty(text)){
            Spannable styleSpan = new SpannableString(text);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
            styleSpan.setSpan(sizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(styleSpan);
        }
    }

    public void clearData(){
        getData().clear();
    }

    /**
     * Each constant maps to one case in convert; a value with no case leaves the defaults set
     * above.
     */
    public enum DriverVipRewardType{
        PICKING_QUANTITY, ORDER_REWARD_ORDER, ORDER_REWARD_MONTH, REFERRAL_REWARD_ORDER, REFERRAL_REWARD_MONTH
    }
}
