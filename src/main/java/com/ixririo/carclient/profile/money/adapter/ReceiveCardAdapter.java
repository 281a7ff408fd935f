/*
 * Lists receiving bank cards, each wrapped in a CardItem that pairs the card data with a select
 * flag. Two flags steer convert. In edit mode every row shows its radio button. In select-card
 * mode the card whose id was last given to setSelectItem is marked selected. With both modes off
 * every selection is cleared. setDataSet wraps new card data as unselected items, upDateItem(int)
 * makes one index the only selection, and upDateItem(List) removes the given items; both
 * upDateItem variants then refresh the whole list. The flags are read at bind time, so setters
 * take effect on the next rebind.
 */
package com.ixririo.carclient.profile.money.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.profile.money.model.CardData;

import java.util.ArrayList;
import java.util.List;

public class ReceiveCardAdapter extends BaseQuickAdapter<ReceiveCardAdapter.CardItem, BaseViewHolder> {

    private Context mContext;
    private boolean mIsEdit = false; // 是否显示为编辑模式
    private boolean mIsSelectCard; //选择收款方试卡片
    private long mLastSelectCardId; // 最近一次选择卡的id
    public ReceiveCardAdapter(Context context, int layoutResId, List<CardItem> datas) {
        super(layoutResId, datas);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The last card gets no bottom margin; every other card gets 12 dp below it.
        if (positions == getItemCount() - 1) {
            lp.bottomMargin = 0;
            holder.itemView.setLayoutParams(lp);
        } else {
            lp.bottomMargin = BitmapUtils.dp2px(mContext, 12.0F);
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, CardItem item) {

        TextView tvReceiveCardName = helper.getView(R.id.tv_receive_card_name);
        TextView tvReceiveCardNo = helper.getView(R.id.tv_receive_card_no);

        tvReceiveCardName.setText(item.data.getBankName());
        tvReceiveCardNo.setText(item.data.getCardNo());
        GlideImageLoader.getInstance().displayImage(mContext, item.data.getBankIcon(), R.drawable.img_me_bank,
                (ImageView) helper.getView(R.id.img_receive_bank));
        Log.i("ReceiveCardAdapter", "-----convert---itemselect: " + item.select + " ---mIsEdit: " + mIsEdit + " ---mIsSelectCard: " + mIsSelectCard);

        // With neither mode on, the right side evaluates to false, so any leftover selection is
        // cleared on bind.
        if(!mIsSelectCard && !mIsEdit){
            item.select = !mIsSelectCard && mIsEdit;
        }

        if (mIsSelectCard) {
            // Ids are only matched once a positive id has been set, and 0, the field's default,
            // matches nothing. A match sets select to true, while a non-match leaves the item's
            // current flag unchanged.
            if(mLastSelectCardId > 0) {
                if (item.data.getCardId() == mLastSelectCardId) {
                    item.select = true;
                }
            }
        }

        boolean showRb = !mIsSelectCard && mIsEdit;
        // The radio button shows for a selected card, or for every card in edit mode outside
        // select-card mode, and its selected state mirrors item.select.
        if (item.select | (showRb)) {
            helper.getView(R.id.rbtn_receive_card).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.rbtn_receive_card).setVisibility(View.GONE);
        }
        helper.getView(R.id.rbtn_receive_card).setSelected(item.select);
    }

    public void setDataSet(List<CardData.DataBean> datas) {
        // Null or empty input returns early and keeps the current cards on screen.
        if (datas == null || datas.size() == 0) {
            return;
        }
        getData().clear();

        List<CardItem> lists = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            lists.add(new CardItem(datas.get(i), false));
        }

        setNewData(lists);
    }

    /**
     * 选中指定的项
     */
    public void upDateItem(int index) {

        List<CardItem> datas = getData();
        for (int i = 0; i < datas.size(); i++) {
            CardItem item = datas.get(i);
            // Example: with 3 cards and index 1, cards 0 and 2 become unselected and card 1
            // selected; an index outside 0..2 leaves none selected.
            if (i == index) {
                item.select = true;
            } else {
                item.select = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 删除指定的项
     */
    public void upDateItem(List<CardItem> cardItems) {
        List<CardItem> lists = getData();
        if (mData != null && mData.size() > 0) {
            // removeAll matches by equals, which CardItem does not override, so only the same
            // instances taken from getData() are removed.
            mData.removeAll(cardItems);
        }
        notifyDataSetChanged();
    }

    public void setIsSelectCard(boolean b) {
        mIsSelectCard = b;
    }

    public void setEdit(boolean edit) {
        this.mIsEdit = edit;
    }

    public java.util.List<?> getSelectedItem() {
        return null;
    }

    public void setSelectItem(long cardId) {
        mLastSelectCardId = cardId;
    }

    public static class CardItem {
        public CardData.DataBean data;
        public boolean select;

        public CardItem(CardData.DataBean data, boolean isSelect) {
            this.data = data;
            this.select = isSelect;
        }
    }
}
