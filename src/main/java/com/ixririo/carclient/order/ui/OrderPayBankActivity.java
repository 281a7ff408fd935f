/*
 * Shows the bank-transfer payment page for one order and submits the remittance the user records.
 * On creation it reads orderId and couponId from the launching intent and asks OrderPresenter for
 * transfer details. OrderPresenter answers through onDataLoaded, which fills the bank, amount and
 * contact fields, stores the pay amount as the money view's tag and keeps tradeAmount. Submit
 * validates the chosen date, remitter name and mobile, then calls submitRemittance; a later
 * successful reply that is not transfer data opens the success page. A layout listener keeps a
 * spacer view as tall as the soft keyboard, and the date popup writes the picked day into the date
 * view.
 */
package com.ixririo.carclient.order.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.DateTimePopup;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.order.presenter.OrderView;
import com.ixririo.carclient.order.model.OrderTransferData;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as both the date popup's listener and the presenter's view, so picker events and network
 * replies both call back into this instance.
 */
public class OrderPayBankActivity extends BaseActivity implements DateTimePopup.DateTimeListener, OrderView<CommData> {
    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.tv_open_bank)
    TextView tvOpenBank;
    @BindView(R.id.tv_bank_account)
    TextView tvBankAccount;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_money)
    TextView tvBankMoney;
    @BindView(R.id.tv_bank_date)
    TextView tvBankDate;
    @BindView(R.id.et_bank_remitter)
    EditText etBankRemitter;
    @BindView(R.id.et_bank_idcardno)
    EditText etBankIdcardno;
    @BindView(R.id.et_bank_mobile)
    EditText etBankMobile;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    /**
     * Order and coupon ids from the launching intent's bundle; both stay 0 when the intent is null
     * or a key is missing.
     */
    private long orderId;
    private long couponId;
    private OrderPresenter presenter;
    /**
     * Trade amount from the transfer reply, sent along with submitRemittance; it is 0 until that
     * reply arrives.
     */
    private double tradeAmount;
    /**
     * Result handed back on the back tap; it is null until the transfer reply builds it, so going
     * back earlier returns RESULT_OK with no extras.
     */
    private Intent resultIntent;

    DateTimePopup datePopup;
    /**
     * Last picked date, used to reopen the popup on the same day.
     */
    Date selectedDate;
    /**
     * Keyboard height last applied to the spacer. It starts at 0, which matches a hidden keyboard,
     * and the spacer is rebuilt only when the measured height differs from it.
     */
    private int softInputHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 软盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The translucent status bar flag exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >=19)getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  //透明状态栏

        setContentView(R.layout.activity_payment_bank);
        // Binding must follow setContentView because it looks up views in the inflated layout; the
        // returned unbinder is kept in mUnbinder.
        mUnbinder = ButterKnife.bind(this);
        tvTitleBar.setText(getResources().getText(R.string.order_pay));
        tvGoBack.setText(R.string.back_view_string);
        // This call replaces the whole soft-input mode set above, so from here the keyboard starts
        // hidden and the pan adjustment is no longer requested.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        if (intent != null) {
            // Precondition: the intent carries a bundle extra named "bundle"; long keys missing
            // from it read as 0.
            orderId = intent.getBundleExtra("bundle").getLong("orderId");
            couponId = intent.getBundleExtra("bundle").getLong("couponId");
        }

        presenter = new OrderPresenter(this);
        // The reply arrives in onDataLoaded as OrderTransferData, and it enables submit by setting
        // the money view's tag.
        presenter.bankTransfer(orderId,couponId);

        final LinearLayout linearRoot = findViewById(R.id.linear_root);
        linearRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass. The spacer is touched only when the height changes,
                // so the layout caused by the re-add below does not trigger another re-add.
                int intputHeight = ViewUtils.getKeyboardHeight(linearRoot);
                Log.e("OrderPayBank","------------Keyboard"+
                        " mSoftIntputHeight: "+softInputHeight+", softIntputHeight: "+intputHeight);
                if (softInputHeight != intputHeight){
                    softInputHeight = intputHeight;
                    LinearLayout container = linearRoot.findViewById(R.id.linear_container);
                    View softInputView = container.findViewById(R.id.softintput_view);
                    // Removing and re-adding with new params resizes the spacer and leaves it as
                    // the container's last child. Example: the keyboard opens at 700 px and the
                    // spacer becomes 700 px tall so fields can scroll above it; when the keyboard
                    // closes, or the height is zero or negative, the spacer goes back to 0.
                    container.removeView(softInputView);
                    container.addView(softInputView, (softInputHeight>0?
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, softInputHeight):
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)));
                }
            }
        });

    }


    @OnClick({R.id.tv_go_back, R.id.tv_bank_date, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Dispatches by view id; the binding passes the clicked view for all three ids.
        switch (view.getId()) {
            case R.id.tv_go_back:
                // Hands couponId and couponMoney back to the caller.
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.tv_bank_date:
                // The keyboard is hidden first so it does not cover the popup. A new popup opens
                // only when none is showing, so repeat taps are ignored.
                ViewUtils.hideSoftInput(etBankRemitter);
                ViewUtils.hideSoftInput(etBankMobile);
                if (datePopup==null || !datePopup.isShowing()){
                    showDatePicker();
                }
                break;

            case R.id.btn_submit:

                // The checks run in order, and each failure shows a toast and stops: date present,
                // date not in the future, remitter name, mobile present and of valid length.
                if(TextUtils.isEmpty(tvBankDate.getText().toString())){
                    ViewUtils.showToast(getString(R.string.pay_bank_input_date));
                    return;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // The text has no time part, so it parses to midnight of that day. Example:
                    // today's midnight is not later than now and passes; tomorrow's midnight is
                    // later and differs from today's text, so it is refused.
                    long futureTime = sdf.parse(tvBankDate.getText().toString()).getTime();
                    if(futureTime > System.currentTimeMillis()){
                        if(!tvBankDate.getText().toString().equals(sdf.format(new Date()))){
                            ViewUtils.showToast(getString(R.string.pay_bank_input_date_after));
                            return;
                        }

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Three message strings handed to checkNameLimit for its failure cases.
                String keydNames[] = new String[3];
                keydNames[0] = getString(R.string.pay_bank_input_remitter);
                keydNames[1] = getString(R.string.pay_bank_input_length);
                keydNames[2] = getString(R.string.pay_bank_input_matches);
                if (CommUtils.checkNameLimit(etBankRemitter,keydNames)) {
                    if (!TextUtils.isEmpty(etBankMobile.getText().toString())) {
                        // The same limit message fills both slots of the message array. A null
                        // money tag means the transfer reply has not arrived yet, and submit then
                        // does nothing.
                        if (CommUtils.checkPhoneLength(etBankMobile,
                                new String[]{getString(R.string.pay_bank_mobile_limit),
                                        getString(R.string.pay_bank_mobile_limit)}) && tvBankMoney.getTag() != null) {
                            // The tag holds a boxed Double set in onDataLoaded, so this cast
                            // unboxes the pay amount.
                            presenter.submitRemittance(orderId, (double) tvBankMoney.getTag(), tradeAmount,
                                    tvBankDate.getText().toString(), etBankRemitter.getText().toString(), etBankMobile.getText().toString());
                        }
                    }else{
                        ViewUtils.showToast(getString(R.string.pay_bank_input_mobile));
                    }
                }
                break;
        }
    }

    /**
     * Builds a fresh popup on each open. When a date was picked before, it preselects that date
     * and points the calendar at it.
     */
    private void showDatePicker() {
        datePopup = new DateTimePopup(this,
                ViewUtils.inflateView(this, R.layout.layout_pop_date),
                0, 290, true, "");
        if (selectedDate != null) {
            datePopup.getCalendarView().setSelectedDate(selectedDate);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(selectedDate);
            datePopup.getCalendarView().setCalendar(calendar);
        }
        // Registering this activity routes the picked date to onDateChanged.
        datePopup.setDateTimeListener(this);
        datePopup.show(this);
    }

    /**
     * Time and confirm events are not used; the date is taken in onDateChanged.
     */
    @Override
    public void onTimeChanged(String s) {

    }

    @Override
    public void onConfirm(String s, String s1, boolean b, boolean b1) {

    }

    @Override
    public void onDateChanged(Date date) {
        // Written as yyyy-MM-dd, the same pattern the submit check parses, so the two must stay in
        // step.
        tvBankDate.setText(StringUtils.dateToTimestamp("yyyy-MM-dd",date));
        selectedDate = date;
        datePopup.getCalendarView().setSelectedDate(date);
        // Closes the popup once a day is picked, so a single tap both sets the date and dismisses
        // the popup.
        if (datePopup != null && datePopup.isShowing()) {
            datePopup.dismiss();
        }

    }

    @Override
    public void onDataLoaded(CommData commData) {
        if(commData!=null){
            if (commData.getCode() != 0) {
                showTextToast(commData.getMsg());
            } else {
                // The reply type tells the two requests apart: transfer details fill the form, and
                // any other successful reply counts as a submitted remittance.
                if(commData instanceof OrderTransferData){
                    OrderTransferData.DataBean dataBean = ((OrderTransferData) commData).getData();
                    tvOpenBank.setText(dataBean.getBankName());
                    tvBankAccount.setText(dataBean.getBankCardNo());
                    tvBankName.setText(dataBean.getBankUserName());
                    double d = dataBean.getPayAmount();
                    // 格式化
                    String s = NumberFormat.getCurrencyInstance().format(d);
                    // 消除货币字符前后的空格
                    s = s.replaceAll("\uffe5\u00a0", "");
                    s = CommUtils.trimTrailingZeros(s);
                    // With a coupon, the text uses the should-pay string with the coupon amount as
                    // its second argument; otherwise only the amount is shown.
                    if(dataBean.getCouponMoney()>0){
                        tvBankMoney.setText(getString(R.string.should_pay_amount,s,dataBean.getCouponMoney()));
                    }else {
                        tvBankMoney.setText(getString(R.string.order_pay_amount,s));
                    }
                    // The raw pay amount is kept in the tag, so submit does not have to read back
                    // the formatted text.
                    tvBankMoney.setTag(Double.parseDouble(String.valueOf(dataBean.getPayAmount())));
                    tradeAmount = Double.parseDouble(String.valueOf(dataBean.getTradeAmount()));
                    tvOrderNum.setText(String.valueOf(dataBean.getOrderId()));
                    // Prefills the remitter and mobile fields with the latest contact.
                    etBankRemitter.setText(dataBean.getLatelyContact());
                    etBankMobile.setText(dataBean.getLatelyContactMobile());

                    resultIntent = new Intent();
                    resultIntent.putExtra("couponId", couponId);
                    // couponMoney is cast to long, which drops any fraction; for example 12.5
                    // becomes 12.
                    resultIntent.putExtra("couponMoney", (long) dataBean.getCouponMoney());
                }else {
                    // 进入成功页面
                    Intent intent = new Intent(getApplicationContext(), OrderPaySumbitSuccessActivity.class);
                    // The intent is built with the application context and NEW_TASK is set. This
                    // activity is not finished and stays underneath.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            }
        }
    }

}
