/*
 * Lets the user ask for a withdrawal from the wallet balance to a bank card. On create it asks
 * AccountPresenter for the withdraw data. That response fills the last used card, the balance and
 * the rule amounts, and redraws the balance line. The card row or the add-card row is shown
 * depending on the bank_card_count extra. Either row opens a picker with request code 1, and the
 * result replaces the card label and mCardId. Apply checks the card text and the amount, then
 * calls applyWithdraw. A success response opens AppliedWithdrawActivity.
 */
package com.ixririo.carclient.profile.money.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.widget.BaseDialog;
import com.ixririo.carclient.profile.money.model.WithDrawData;
import com.ixririo.carclient.profile.money.presenter.AccountPresenter;
import com.ixririo.carclient.profile.money.presenter.AccountView;

/**
 * 提现申请
 */

public class ApplyWithdrawActivity extends BaseActivity implements View.OnClickListener, AccountView {

    /**
     * 可提现金额
     */
    private TextView mWithDrawSum;

    /**
     * 提到的银行卡
     */
    private TextView mCardNO;
    private TextView mAddCardNO;
    /**
     * Id of the card to withdraw to. It comes from the withdraw data's last card or from a picker
     * result, and is -1 if the result has no bankCardId.
     */
    private long mCardId;

    /**
     * 提现金额输入框
     */
    private EditText mAmount;

    private AccountPresenter mPresenter;

    /**
     * 已有银行卡数量
     */
    private int mCardCount;

    /**
     * 可提现金额
     */
    private int mValueAmount;

    /**
     * 每次可提取金额
     */
    private int mPreAmount;

    /**
     * 最小提取金额
     */
    private int mMinAmount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_apply);

        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        findViewById(R.id.tv_go_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.balance_withdraw_apply);

        mCardNO = findViewById(R.id.tv_withdraw_bank_card);
        mCardNO.setOnClickListener(this);
        mAddCardNO = findViewById(R.id.tv_withdraw_bank_card_add);
        mAddCardNO.setOnClickListener(this);
        findViewById(R.id.tv_withdraw_apply).setOnClickListener(this);
        findViewById(R.id.tv_withdraw_all).setOnClickListener(this);

        mAmount = findViewById(R.id.et_withdraw_sum);
        mAmount.setOnTouchListener(this);

        mPresenter = new AccountPresenter(this);

        // The response arrives in updateData as WithDrawData.
        mPresenter.retrieveWithdrawData(true);

        // The card count defaults to 0 when the extra is absent, which shows the add-card row.
        Intent intent = getIntent();
        if (intent != null) {
            mCardCount = intent.getIntExtra("bank_card_count", 0);
        }

        if (mCardCount == 0) {
            mCardNO.setVisibility(View.GONE);
            mAddCardNO.setVisibility(View.VISIBLE);
        } else {
            mCardNO.setVisibility(View.VISIBLE);
            mAddCardNO.setVisibility(View.GONE);
        }

        // Draws the balance line once with a balance of 0. updateData draws it again after the
        // data loads.
        setTextColorAndClick();

    }

    private void setTextColorAndClick() {
        mWithDrawSum = findViewById(R.id.tv_withdraw_can_retrieve);
        String str = getString(R.string.withdraw_explain);
        SpannableString spannable = new SpannableString(str);
        ClickableSpan clickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_font_light_blue));
                ds.bgColor = Color.WHITE;

            }

            @Override
            public void onClick(View widget) {
                showExplainDialog();
            }

        };
        // Makes the whole explain text clickable; it opens the rule dialog.
        spannable.setSpan(clickSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText replaces the old line before the appends, so calling this again does not stack
        // copies of the explain text.
        mWithDrawSum.setText(getString(R.string.can_withdraw_sum, mValueAmount));
        mWithDrawSum.append(" ");
        mWithDrawSum.append(spannable);
        // Without LinkMovementMethod the span would not receive clicks.
        mWithDrawSum.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void showExplainDialog() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setBackgroundRes(R.drawable.img_me_rule_remind);

        TextView view = new TextView(getApplicationContext());
        view.setTextColor(getResources().getColor(R.color.color_808080));
        view.setTextSize(14f);
        view.setLineSpacing(0, 1.4f);
        // Picks the rule text by whether a per-withdraw amount was supplied.
        if (mPreAmount == 0) {
            view.setText(getString(R.string.withdraw_rule_explain_0, mMinAmount));
        } else {
            view.setText(getString(R.string.withdraw_rule_explain, mPreAmount, mMinAmount));
        }
        builder.setMessageView(view);
        // Both buttons have empty labels and only close the dialog.
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        BaseDialog mDialog = builder.create();
        mDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_withdraw_bank_card:
                // Passes the current card id so the picker knows which card is in use. Its result
                // comes back with request code 1.
                Intent bindIntent = new Intent(getApplicationContext(), ReceiveCardActivity.class);
                bindIntent.putExtra("bank_card_count", mCardCount);
                bindIntent.putExtra("select_card", true);
                bindIntent.putExtra("bankCardId", mCardId);
                startActivityForResult(bindIntent, 1);
                break;
            case R.id.tv_withdraw_bank_card_add:
                Intent bindCardIntent = new Intent(getApplicationContext(), AddCardActivity.class);
                startActivityForResult(bindCardIntent, 1);
                break;
            case R.id.tv_withdraw_all:
                // Fills in the whole balance, for example 350 becomes "350".
                mAmount.setText(String.valueOf(mValueAmount));
                break;
            case R.id.tv_withdraw_apply:
                String str = null;
                // Reads the row that is visible for the current card count; empty text means no
                // card has been chosen.
                if (mCardCount == 0) {
                    str = mAddCardNO.getText().toString();
                } else {
                    str = mCardNO.getText().toString();
                }
                if (TextUtils.isEmpty(str)) {
                    showTextToast(getString(R.string.please_fill_card_no));
                    return;
                }
                Editable amount = mAmount.getText();
                if (TextUtils.isEmpty(amount)) {
                    showTextToast(getString(R.string.please_fill_amount_of_money));
                    return;
                }

                // Text that is not a whole number in int range is refused as more than the balance.
                int amountInt;
                try {
                    amountInt = Integer.parseInt(amount.toString());
                } catch (NumberFormatException e) {
                    showTextToast(getString(R.string.beyond_value_amount));
                    return;
                }
                if (amountInt < 100) {
                    showTextToast(getString(R.string.value_amount_less_than_100));
                    return;
                }
                if (amountInt > mValueAmount) {
                    showTextToast(getString(R.string.beyond_value_amount));
                    return;
                }
                if (mPresenter == null) {
                    mPresenter = new AccountPresenter(this);
                }
                // Parses the same text that passed the checks above, so the amount sent is the
                // validated one.
                mPresenter.applyWithdraw(mCardId, Integer.parseInt(mAmount.getText().toString()), true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Both pickers return bankCardId, cardNo (last four digits) and bank_name.
                        mCardId = data.getLongExtra("bankCardId", -1);
                        StringBuilder builder = new StringBuilder();
                        builder.append(getString(R.string.card_tail_number)).append(data.getStringExtra("cardNo")).append(" ")
                                .append(data.getStringExtra("bank_name"));

                        if (mCardNO.getVisibility() == View.VISIBLE) {
                            mCardNO.setText(builder.toString());
                        } else {
                            mCardCount = 1;
                            mAddCardNO.setVisibility(View.GONE);
                            mCardNO.setVisibility(View.VISIBLE);

                            mCardNO.setText(builder.toString());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void updateData(Object object) {
        // The withdraw data is tested first, so that response is handled here even if it is also a
        // CommData.
        if (object instanceof WithDrawData) {
            WithDrawData data = (WithDrawData) object;
            if (data.getCode() != 0) {
                showTextToast(data.getMsg());
            }else{
                WithDrawData.DataBean dataBean=data.getData();
                if(dataBean!=null){
                    mCardNO.setText(dataBean.getLastCardName());
                    mCardId=dataBean.getLastCardId();
                    mValueAmount=dataBean.getUseAmount();
                    mPreAmount=dataBean.getPreAmount();
                    mMinAmount=dataBean.getMinAmount();

                    // Redraws the balance line with the loaded amount.
                    setTextColorAndClick();
                }
            }

        } else if (object instanceof CommData) {
            // This is the applyWithdraw response. Code 0 means success; anything else shows the
            // server message.
            CommData data = (CommData) object;
            if (data.getCode() == 0) {
                // NEW_TASK is passed because the start uses the application context rather than
                // this activity.
                CommUtils.startActivityWithFlags(getApplicationContext(), AppliedWithdrawActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                showTextToast(data.getMsg());
            }
        }
    }
}
