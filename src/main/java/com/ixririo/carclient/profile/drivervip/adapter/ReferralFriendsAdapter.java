/*
 * Shows the list of referred friends, one row each with a round head image, real name and
 * formatted finished amount. Every row except the last gets a 12dp bottom margin, so the rows are
 * spaced apart and there is no gap after the final one.
 */
package com.ixririo.carclient.profile.drivervip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.profile.drivervip.model.ReferralFriendData;

import java.util.List;

public class ReferralFriendsAdapter extends BaseQuickAdapter<ReferralFriendData.ListBean, BaseViewHolder> {

    private Context mContext;
    public ReferralFriendsAdapter(Context context, int layoutResId, List<ReferralFriendData.ListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReferralFriendData.ListBean item) {
        ImageView headIconView = helper.itemView.findViewById(R.id.iv_referral_friend_headicon);
        TextView nameView = helper.itemView.findViewById(R.id.tv_referral_friend_name);
        TextView amountView = helper.itemView.findViewById(R.id.tv_referral_friend_amount);
        // Loads the friend's head image URL into the view, passing img_friend_head as the drawable
        // resource to the shared loader instance.
        GlideImageLoader.getInstance().displayCircleImage(mContext, item.getHeadImg(), R.drawable.img_friend_head, headIconView);
        nameView.setText(item.getRealName());
        // sumFinishAmount is the single argument of the referral_friend_amount format string.
        amountView.setText(String.format(mContext.getString(R.string.referral_friend_amount), item.getSumFinishAmount()));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Both branches assign bottomMargin, so a recycled view that becomes the last row drops
        // the 12dp gap it had before.
        if (position == getItemCount()-1) {
            layoutParams.bottomMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }else {
            layoutParams.bottomMargin = BitmapUtils.dp2px(mContext, 12);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Clears the backing list in place and logs the call; no refresh is triggered here.
     */
    public void clearData(){
         Log.i("ReferralFriendsAdapter"," ReferralFriendsAdapter---clearData; ---");
         getData().clear();
    }
}
