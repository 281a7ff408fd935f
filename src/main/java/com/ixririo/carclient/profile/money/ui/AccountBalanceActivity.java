/*
 * Shows the user's account balance, the amount already withdrawn, the number of bank cards and,
 * when there are any, the count of pending withdrawals, and sends taps on the balance screen to
 * the detail, card and withdrawal screens. onCreate binds views through ButterKnife, creates the
 * presenter and paints zero placeholders. Every onResume asks the presenter for fresh figures,
 * which come back through updateData as a CommData turned into a string map. The card count from
 * that map is kept in mCardCount so onClick can pass it on as an Intent extra.
 */
package com.ixririo.carclient.profile.money.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.profile.money.presenter.AccountPresenter;
import com.ixririo.carclient.profile.money.presenter.AccountView;

import java.util.Map;

public class AccountBalanceActivity extends BaseActivity implements View.OnClickListener, AccountView {

    @BindView(R.id.tv_account_balance)
    TextView mAccountBalance;
    @BindView(R.id.tv_balance_withdraw_count)
    TextView mWithDrawCount;
    @BindView(R.id.tv_balance_bank_count)
    TextView mBankCount;
    @BindView(R.id.tv_balance_withdraw_apply_count)
    TextView mWithDraws;


    private AccountPresenter mPresenter;

    /**
     * Raw bankCardNum value from the last updateData; null until the first response arrives, and
     * read again by onClick.
     */
    private String mCardCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.account_balance);
        findViewById(R.id.rl_comm_title_bar).setBackgroundDrawable(null);
        mUnbinder = ButterKnife.bind(this);
        // Stored in both the base-class field and this class's own field; onResume calls through
        // the own field.
        super.mPresenter = mPresenter = new AccountPresenter(this);
        handlerText(mAccountBalance, "0", getString(R.string.account_balance_with_unit), BitmapUtils.dp2px(getApplicationContext(), 28), Color.WHITE);
        handlerText(mBankCount, "0", "张", BitmapUtils.dp2px(getApplicationContext(), 18), Color.WHITE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the figures are fetched again after the user returns from any
        // screen launched here.
        mPresenter.retrieveAccountBalance(false);
    }

    @Override
    public void initView(Object obj) {

    }

    @Override
    public void updateData(Object obj) {
        CommData data = (CommData) obj;
        // Map.get returns null for absent keys, so amount and bankCardNum fall back to "0" below
        // and the span code never receives a null string.
        Map<String, String> map = data.convertToMap();
        mCardCount = map.get("bankCardNum");
        String amount = map.get("amount");
        handlerText(mAccountBalance, TextUtils.isEmpty(amount) ? "0" : amount, getString(R.string.account_balance_with_unit), BitmapUtils.dp2px(getApplicationContext(), 28), Color.WHITE);
        handlerText(mBankCount, TextUtils.isEmpty(mCardCount) ? "0" : mCardCount, "张", BitmapUtils.dp2px(getApplicationContext(), 18), Color.WHITE);
        mWithDrawCount.setText(map.get("withdrawAmount"));
        String withDrawing = map.get("withdrawing");
        // Hidden when the key is absent or empty and when it is exactly "0"; a value such as "2"
        // shows the label built from the balance_withdraw_count format string.
        if (TextUtils.isEmpty(withDrawing) || withDrawing.equals("0")) {
            mWithDraws.setVisibility(View.GONE);
        } else {
            mWithDraws.setVisibility(View.VISIBLE);
            mWithDraws.setText(getString(R.string.balance_withdraw_count, withDrawing));
        }
    }

    /**
     * Builds the number as a span sized to textSize, then appends unit as plain text. Because the
     * spans are exclusive at both ends, the unit keeps the TextView's own size and color; ("350",
     * "张", 18dp in px, WHITE) gives a large white "350" followed by a normal "张".
     */
    private void handlerText(TextView textView, String countStr, String unit, int textSize, int color) {
        Spannable spannable = new SpannableString(countStr);
        spannable.setSpan(new AbsoluteSizeSpan(textSize), 0, countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only negative ints get a foreground span; an ARGB int is negative when its alpha byte is
        // 0x80 or more, so Color.WHITE (0xFFFFFFFF, which is -1) passes.
        if (color < 0)
            spannable.setSpan(new ForegroundColorSpan(color), 0, countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        if(!TextUtils.isEmpty(unit))
            textView.append(unit);
    }

    @OnClick({
            R.id.tv_go_back,
            R.id.ll_balance_withdraw_count,
            R.id.ll_balance_bank_count,
            R.id.tv_account_balance_detail,
            R.id.tv_balance_withdraw_apply_count,
            R.id.tv_balance_withdraw_apply
    })
    @Override
    public void onClick(View view) {
        // cls stays null for the back button, so no Intent is built. type and cardCount keep their
        // -1 and 0 sentinels unless a case sets them.
        Class cls = null;
        int cardCount = 0;
        int type = -1;
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            // The card row and the withdrawal-apply button forward the parsed card count and leave
            // type at -1.
            case R.id.ll_balance_bank_count:
                if (!TextUtils.isEmpty(mCardCount))
                    cardCount = Integer.parseInt(mCardCount);
                cls = ReceiveCardActivity.class;
                break;
            case R.id.tv_account_balance_detail:
                type = 0;
                cls = AccountDetailActivity.class;
                break;
            // The withdrawn-total row and the pending-count label open the same detail list with
            // type 1; AccountDetailActivity reads this extra and shows the withdrawal title for
            // any value other than 0.
            case R.id.ll_balance_withdraw_count:
            case R.id.tv_balance_withdraw_apply_count:
                type = 1;
                cls = AccountDetailActivity.class;
                break;
            case R.id.tv_balance_withdraw_apply:
                if (!TextUtils.isEmpty(mCardCount))
                    cardCount = Integer.parseInt(mCardCount);
                cls = ApplyWithdrawActivity.class;
                break;
        }
        if (cls != null) {
            Intent intent = new Intent(getApplicationContext(), cls);
            // type takes precedence over the card count, so an Intent carries at most one of the
            // two extras, and bank_card_count is added only when the count is above zero.
            if (type != -1)
                intent.putExtra("type", type);
            else if (cardCount > 0)
                intent.putExtra("bank_card_count", cardCount);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
