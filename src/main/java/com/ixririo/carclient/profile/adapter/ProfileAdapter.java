/*
 * Binds profile menu rows into a RecyclerView through BaseQuickAdapter. convert fills each row's
 * icon, label and badge from a ProfileListDataItem, and picks a full-border or bottom-border
 * background from its top-margin flag. onBindViewHolder runs the base binding first and then sets
 * the row's top margin. A row gets a 12dp gap only when the item before it has the flag.
 */
package com.ixririo.carclient.profile.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.profile.model.ProfileListDataItem;

import java.util.List;

public class ProfileAdapter extends BaseQuickAdapter<ProfileListDataItem, BaseViewHolder> {


    public ProfileAdapter(int layoutResId, List<ProfileListDataItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfileListDataItem item) {
        ImageView drawableLeftView = helper.itemView.findViewById(R.id.img_profile_item_drawable);
        TextView nameView = helper.itemView.findViewById(R.id.tv_profile_item_name);
        ImageView redPointView = helper.itemView.findViewById(R.id.iv_profile_item_badge);
        drawableLeftView.setImageResource(item.getDrawableLeft());
        nameView.setText(item.getName());
        redPointView.setVisibility(item.isShowRedPoint() ? View.VISIBLE : View.GONE);
        if (item.isShowTopMargin()){
            helper.itemView.setBackgroundResource(R.drawable.shape_e5e5e5border_white_bg);
        }else {
            helper.itemView.setBackgroundResource(R.drawable.shape_e5_bot_border_white_bg);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        /**
         * 处理显示item 之间的margin
         */
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The margin is reset to 0 on every bind because recycled item views keep the layout
        // params from their last binding, so without this a gap would stay on a row that no longer
        // needs it.
        layoutParams.topMargin = BitmapUtils.dp2px(mContext, 0);
        holder.itemView.setLayoutParams(layoutParams);
        // The first and last positions never get the gap; for example, position 3 gets 12dp only
        // if item 2 has isShowTopMargin set.
        if (position > 0 && position < getItemCount()-1){
            ProfileListDataItem item = getItem(position - 1);
            if (item.isShowTopMargin()){
                Log.i("ProfileAdapter","------drawableMargin------"+position);
                layoutParams.topMargin = BitmapUtils.dp2px(mContext, 12);
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Empties the list returned by getData in place; no refresh is triggered here.
     */
    public void clearData(){
         Log.i("ProfileAdapter"," ProfileAdapter---clearData; ---");
         getData().clear();
    }
}
