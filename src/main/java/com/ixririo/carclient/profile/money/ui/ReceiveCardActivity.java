/*
 * Shows the user's receiving bank cards in a list loaded through AccountPresenter, and runs in one
 * of two modes chosen by the "select_card" intent extra. In select mode, tapping a card ends the
 * activity and returns that card's id, last four digits and bank name. In normal mode, an edit
 * toggle lets the user mark cards and delete them in one request. Presenter results arrive in
 * updateData, which tells a card list (CardData) apart from a delete confirmation (other CommData
 * with code 0). Adding a card starts AddCardActivity with request code 1, and onActivityResult
 * either forwards its result to the caller in select mode or reloads the list.
 */
package com.ixririo.carclient.profile.money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.profile.money.adapter.ReceiveCardAdapter;
import com.ixririo.carclient.profile.money.model.CardData;
import com.ixririo.carclient.profile.money.presenter.AccountPresenter;
import com.ixririo.carclient.profile.money.presenter.AccountView;

import java.util.ArrayList;
import java.util.List;

public class ReceiveCardActivity extends BaseActivity implements View.OnClickListener, AccountView {
    private static final String TAG = "ReceiveCardActivity";
    private RecyclerView mRecyclerView;
    private TextView mAddCardView;
    private TextView mEditView;
    private ReceiveCardAdapter mReceiveCardAdapter;
    private boolean mIsEdit = false;
    private boolean mSelectCard = false;
    private AccountPresenter mPresenter;
    /**
     * Ids of the cards marked for deletion, kept in step with mCardItems: the item click handler
     * always adds to or removes from both, so the ids sent to deleteCards match the items later
     * removed from the adapter.
     */
    private List<Long> mCardIds = new ArrayList<>();
    private List<ReceiveCardAdapter.CardItem> mCardItems = new ArrayList<>();
    /**
     * Values from the caller's intent: how many cards it reports, and the id of its current card
     * (-1 when absent), which is used to preselect a row.
     */
    private int mCardCount;
    private long mCardId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_card);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        findViewById(R.id.tv_go_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.receive_card);

        mAddCardView = findViewById(R.id.tv_receive_card_add);
        mAddCardView.setOnClickListener(this);
        findViewById(R.id.tv_receive_card_del).setOnClickListener(this);
        mEditView = findViewById(R.id.tv_receive_card_edit);
        findViewById(R.id.tv_receive_card_edit).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.rv_receive_card);
        ViewUtils.initLayoutManager(getApplicationContext(), mRecyclerView, 1);
        mPresenter = new AccountPresenter(this);
        super.mPresenter = mPresenter;
        // updateData reads mSelectCard and mCardId when this result arrives, and both are set just
        // below from the intent.
        mPresenter.retrieveCard(true);

        // select card operation.
        Intent intent = getIntent();
        if (intent != null) {
            mSelectCard = intent.getBooleanExtra("select_card", false);
            mCardCount = intent.getIntExtra("bank_card_count", 0);
            mCardId = intent.getLongExtra("bankCardId", -1);
        }

        // in select mode, show add card only when there is no card, and hide delete.
        if(mSelectCard) {
            // For example, bank_card_count 0 shows the add button and explanation; a count of 2
            // hides both, so the edit button, relabelled as add, is the only way to add a card.
            int select = mCardCount == 0 ? View.VISIBLE : View.GONE;
            mEditView.setText(R.string.add_text);
            mEditView.setVisibility(View.VISIBLE);
            mAddCardView.setVisibility(select);
            findViewById(R.id.tv_receive_card_explain).setVisibility(select);
            findViewById(R.id.tv_receive_card_del).setVisibility(View.GONE);
        } else {
            mEditView.setText(R.string.edit_text);
            // The edit button starts hidden outside select mode; updateData shows it once a
            // non-empty list has loaded.
            mEditView.setVisibility(View.GONE);
            setWidgetVisibility(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_receive_card_add:
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(new Intent(getApplicationContext(), AddCardActivity.class), 1);
                break;
            case R.id.tv_receive_card_edit:
                Log.i(TAG, "----onClick----mIsEdit: " + mIsEdit);
                // In select mode the edit button carries the add label, so it opens
                // AddCardActivity instead of toggling edit mode.
                if(mSelectCard) {
                    Intent intent = new Intent(getApplicationContext(), AddCardActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    mIsEdit = !mIsEdit;
                    Log.i(TAG, "----onClick: mIsEdit: " + mIsEdit);
                    if (mIsEdit) {
                        mEditView.setText(R.string.option_cancel);
                        setWidgetVisibility(false);
                    } else {
                        mEditView.setText(R.string.edit_text);
                        setWidgetVisibility(true);
                    }
                    // The adapter is null until the first non-empty card list arrives, so toggling
                    // before then changes only the buttons.
                    if (mReceiveCardAdapter != null) {
                        mReceiveCardAdapter.setEdit(mIsEdit);
                        mReceiveCardAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_receive_card_del:
                if (mCardIds == null || mCardIds.size() == 0) {
                    showTextToast(getString(R.string.pelease_select_del_card));
                    break;
                }
                // Unboxes the marked ids into a long[]; for example, marks on ids 7 and 9 give {7,
                // 9}. The marks stay in place until updateData sees the delete confirmation.
                long[] ids = new long[mCardIds.size()];
                int index = 0;
                for (Long id : mCardIds) {
                    ids[index++] = id;
                }
                mPresenter.deleteCards(true, ids);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "----onActivityResult----requestCode: " + requestCode + " ---resultCode: " + resultCode + " ---data: " + data);
        // Only an OK result that carries data counts; a cancelled add leaves the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // In select mode the new card's intent is passed unchanged to this activity's caller,
            // so the caller gets whatever extras AddCardActivity set.
            if(data != null && mSelectCard) {
                setResult(RESULT_OK, data);
                finish();
            } else if(data != null && !mSelectCard){
                mPresenter.retrieveCard(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateData(Object o) {
        // The cast runs before the type checks, so every object passed here must be a CommData or
        // this line throws ClassCastException.
        CommData commData = (CommData) o;
        if (o instanceof CardData) {
            if (commData.isDataEmpty()) {
                // With no cards, the add button moves to a top margin of 0.
                setWidgetTopMargins(mAddCardView, 0);
            } else {
                List datas = (List) commData.retrieveDataBean("bank_data");
                if(mReceiveCardAdapter == null) {
                    // The adapter is created once with no data and reused by later loads, so the
                    // listener is attached only once; it reads mSelectCard and mIsEdit at click
                    // time.
                    mReceiveCardAdapter = new ReceiveCardAdapter(getApplicationContext(), R.layout.layout_receive_card_item, null);
                    mReceiveCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                            if (!mSelectCard) {
                                if (mIsEdit) {
                                    RelativeLayout relativeLayout = (RelativeLayout) view;
                                    // Flips the item's select flag and sets the radio view
                                    // directly, without rebinding the row.
                                    boolean select = !((ReceiveCardAdapter.CardItem)baseQuickAdapter.getItem(i)).select;
                                    view.findViewById(R.id.rbtn_receive_card).setSelected(select);
                                    ((ReceiveCardAdapter.CardItem)baseQuickAdapter.getItem(i)).select = select;
                                    ReceiveCardAdapter.CardItem cardItem = (ReceiveCardAdapter.CardItem)baseQuickAdapter.getItem(i);
                                    if (select) {
                                        mCardItems.add(cardItem);
                                        mCardIds.add(cardItem.data.getCardId());
                                    } else {
                                        mCardItems.remove(cardItem);
                                        // Long.valueOf makes this call List.remove(Object) rather
                                        // than remove(int index), so the card id is removed and
                                        // not an element at that position.
                                        mCardIds.remove(Long.valueOf(cardItem.data.getCardId()));
                                    }
                                }
                            } else {
                                ReceiveCardAdapter.CardItem cardItem = (ReceiveCardAdapter.CardItem)baseQuickAdapter.getItem(i);
                                // In select mode a tap ends the activity with this card as the
                                // result.
                                retrieveCardData(cardItem.data.getCardId(), cardItem.data.getCardNo(), cardItem.data.getBankName());
                            }
                        }
                    });
                }
                mReceiveCardAdapter.setIsSelectCard(mSelectCard);
                mRecyclerView.setAdapter(mReceiveCardAdapter);

                // Select mode marks the row whose id came in as bankCardId; normal mode with cards
                // adds a 12dp top margin to the add button and reveals the edit button.
                if (mSelectCard) {
                    // set selected item.
                    mReceiveCardAdapter.setSelectItem(mCardId);
                } else if (datas != null && datas.size() > 0) {
                    setWidgetTopMargins(mAddCardView, BitmapUtils.dp2px(getApplicationContext(), 12.0F));
                    mEditView.setVisibility(View.VISIBLE);
                }
                mReceiveCardAdapter.setDataSet(datas);
            }
        } else if (o instanceof CommData && commData.getCode() == 0) {
            showTextToast(getString(R.string.delete_successed));
            int size = 0;
            if(mReceiveCardAdapter != null) {
                // removeAll drops the marked CardItems by equals, then edit mode is switched off
                // on both the activity and the adapter.
                mReceiveCardAdapter.getData().removeAll(mCardItems);
                mIsEdit = false;
                mReceiveCardAdapter.setEdit(mIsEdit);
                mReceiveCardAdapter.notifyDataSetChanged();
                size = mReceiveCardAdapter.getData().size();
            }
            mCardItems.clear();
            mCardIds.clear();

            mEditView.setText(R.string.edit_text);
            // If the list is now empty, the buttons return to the empty-load layout: edit hidden
            // and add at the top.
            if (size == 0) {
                mEditView.setVisibility(View.GONE);
                setWidgetTopMargins(mAddCardView, 0);
            }
            setWidgetVisibility(true);
        }
    }

    /**
     * When show is true, delete is hidden and add plus explanation are visible; when false (edit
     * mode), it is the reverse.
     */
    private void setWidgetVisibility(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        findViewById(R.id.tv_receive_card_del).setVisibility(show ? View.GONE : View.VISIBLE);
        mAddCardView.setVisibility(visibility);
        findViewById(R.id.tv_receive_card_explain).setVisibility(visibility);
    }

    private void setWidgetTopMargins(View view, int margins) {
        // The cast requires the view's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(0, margins, 0, 0);
        view.setLayoutParams(lp);
    }

    private void retrieveCardData(long cardId, String cardNo, String bankName) {
        Intent data = new Intent();
        data.putExtra("bankCardId", cardId);
        // Keeps only the last four characters; for example, "6222000012345678" gives "5678". The
        // number needs at least four characters for substring to succeed.
        data.putExtra("cardNo", cardNo.substring(cardNo.length() - 4));
        data.putExtra("bank_name", bankName);
        // The key bankCardId is the same one onCreate reads, so a caller can pass the returned id
        // back in to preselect the card.
        setResult(RESULT_OK, data);
        finish();
    }
}
