/*
 * Collects the data for a new bank card and returns the saved card to the caller. The bank comes
 * back as a result from BankSearchActivity, and the city is picked in a CityPopup fed by
 * ProfilePresenter.getCity. The card number is typed into a formatted field. Each chosen value is
 * shown as the view's text and its id is kept in the view's tag. Save checks the three texts and
 * sends the tags and the space-free card number to AccountPresenter.addReceiveCard. A successful
 * response is turned into result extras (card id, last four digits, bank name) before the activity
 * finishes.
 */
package com.ixririo.carclient.profile.money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.EditTextFormatter;
import com.ixririo.carclient.comm.widget.CityPopup;
import com.ixririo.carclient.homepage.model.CityBean;
import com.ixririo.carclient.profile.money.model.AddCardData;
import com.ixririo.carclient.profile.money.model.CardData;
import com.ixririo.carclient.profile.money.presenter.AccountPresenter;
import com.ixririo.carclient.profile.money.presenter.AccountView;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加新银行卡
 */

public class AddCardActivity extends BaseActivity implements View.OnClickListener, AccountView, ProfileContract.View {

    private TextView mAccountName;

    private EditText mCardNoEdit;

    /** 是选择提现到银行卡 还是 添加绑定银行卡到我的钱包 */
    private boolean mSelectCard = false;

    private boolean mIsEditDel;

    /**
     * Also assigned to the base class field of the same name in onCreate. That field is hidden by
     * this one.
     */
    private AccountPresenter mPresenter;

    /**
     * The text is the bank name shown to the user; the tag is the bank id sent on save. Both are
     * set together in onActivityResult.
     */
    private TextView mBankView;
    /**
     * The text is the city's short name; the tag is the city id sent on save. Both are set
     * together by the popup listener.
     */
    private TextView mBankCity;

    /**
     * Rebuilt on each open, so the province list and the last selection are passed in again each
     * time.
     */
    private CityPopup cityPopWindow;
    private ProfilePresenter profilePresenter;
    /**
     * Stays empty until the first city response arrives; initView uses that emptiness to tell a
     * province response from a city response.
     */
    private List<CityBean.DataBean> provinceList = new ArrayList<>();
    private List<CityBean.DataBean> cityList = new ArrayList<>();
    /**
     * Index into provinceList of the province that was picked last; -1 means nothing has been
     * picked yet. It is handed to each new popup.
     */
    private int selectBankCityPos = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);

        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        findViewById(R.id.tv_go_back).setOnClickListener(this);

        mBankView = findViewById(R.id.tv_add_card_select_bank);
        mBankView.setOnClickListener(this);

        mAccountName = findViewById(R.id.tv_add_card_account_name);
        mAccountName.setText(UserPrefsUtils.getUserPref(getApplicationContext(), "userName"));


        mBankCity = findViewById(R.id.tv_add_card_select_city);
        mBankCity.setOnClickListener(this);

        mCardNoEdit = findViewById(R.id.et_add_card_no);
        mCardNoEdit.setOnTouchListener(this);
        mCardNoEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mIsEditDel = true;
                } else {
                    mIsEditDel = false;
                }
                return false;
            }
        });
        // The save step strips spaces from this field, so the formatter's grouping is never sent
        // to the presenter.
        EditTextFormatter textFormatter = new EditTextFormatter(mCardNoEdit, 37);
        textFormatter.setFormatType(EditTextFormatter.FormatType.bankCardNumberType);

        findViewById(R.id.tv_add_card_save).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.add_new_card);

        mPresenter = new AccountPresenter(this);
        // Stored in the base class field as well, because the local field hides the inherited one.
        super.mPresenter = mPresenter;

        profilePresenter = new ProfilePresenter(this);
        // The first city response arrives while the province list is empty, so initView stores it
        // as the province list.
        profilePresenter.start();

        //获取城市列表
        profilePresenter.getCity("");

        // The select_card flag defaults to false when the extra is absent.
        Intent intent = getIntent();
        if (intent != null) {
            mSelectCard = intent.getBooleanExtra("select_card", false);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_add_card_save:
                // Each check reads the visible text, but the save call reads the tags. Those tags
                // are set only where the texts are set.
                if (TextUtils.isEmpty(mBankView.getText())) {
                    showTextToast(getString(R.string.pelese_select_bank));
                    return;
                }
                if (TextUtils.isEmpty(mBankCity.getText())) {
                    showTextToast(getString(R.string.please_select_bank_of_city));
                    return;
                }
                if (TextUtils.isEmpty(mCardNoEdit.getText())) {
                    showTextToast(getString(R.string.please_fill_card_no));
                    return;
                }
                // The card number is sent with all spaces removed, for example "6222 0000 1234"
                // becomes "622200001234".
                mPresenter.addReceiveCard(mAccountName.getText().toString(), mBankView.getTag().toString(), mCardNoEdit.getText().toString()
                        .replaceAll(" ", ""), mBankCity.getTag().toString(), true);
                break;
            case R.id.tv_add_card_select_bank:
                Intent intent = new Intent(getApplicationContext(), BankSearchActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_add_card_select_city:
                // A new popup is built only when none is on screen, so tapping again while it is
                // open does nothing.
                if (cityPopWindow == null || !cityPopWindow.isShowing()) {
                    showPopupWindow();
                }
                break;
            case R.id.iv_close:
                // This close button belongs to the popup, and showPopupWindow points it at this
                // listener.
                cityPopWindow.dismiss();
                break;
        }
    }

    private void showPopupWindow() {
        cityPopWindow = new CityPopup(this, ViewUtils.inflateView(this, R.layout.layout_pop_city), 60, 130, "");
        cityPopWindow.show(this);
        // Restores the province highlight from the previous pick, or -1 if there was none.
        cityPopWindow.setSelectedPosition(selectBankCityPos);
        cityPopWindow.setProvinceData(provinceList, "");
        cityPopWindow.getCloseButton().setOnClickListener(this);
        cityPopWindow.setOnCityChangedListener(new CityPopup.CityPickerListener() {
            @Override
            public void onProvinceChanged(int position) {
                // Clears the city column first, then asks for that province's cities. initView
                // fills the column when the response comes back.
                cityPopWindow.getSelectCityView().setText("已选中：" + provinceList.get(position).getShortName());
                cityPopWindow.setCityData((List<CityBean.DataBean>) null);
                profilePresenter.getCity(String.valueOf(provinceList.get(position).getId()));
            }

            @Override
            public void onMunicipalityChanged(int position, boolean isBach) {
                selectBankCityPos = position;
                if (isBach) {
                    mBankCity.setTag(cityPopWindow.getHistoryList().get(position).getId());
                    mBankCity.setText(cityPopWindow.getHistoryList().get(position).getShortName());
                } else {
                    mBankCity.setTag(provinceList.get(position).getId());
                    mBankCity.setText(provinceList.get(position).getShortName());
                }
            }

            @Override
            public void onCityChanged(int position, boolean isBack) {
                if (isBack) {
                    for (int i = 0; i < provinceList.size(); i++) {
                        if (cityPopWindow.getHistoryList().get(position).getParentId() == provinceList.get(i).getId()) {
                            selectBankCityPos = i;
                        } else if (cityPopWindow.getHistoryList().get(position).getParentId() == provinceList.get(i).getParentId()) {
                            selectBankCityPos = i;
                        }
                    }
                    mBankCity.setTag(cityPopWindow.getHistoryList().get(position).getId());
                    mBankCity.setText(cityPopWindow.getHistoryList().get(position).getShortName());

                } else {
                    // The picked city's parentId is matched against province ids to record which
                    // province it came from.
                    int parentId = cityList.get(position).getParentId();
                    for (int i = 0; i < provinceList.size(); i++) {
                        if (parentId == provinceList.get(i).getId()) {
                            selectBankCityPos = i;
                        }
                    }
                    mBankCity.setTag(cityList.get(position).getId());
                    mBankCity.setText(cityList.get(position).getShortName());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 1 is the bank search started from the select-bank click.
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        mBankView.setText(data.getStringExtra("bank_name"));
                        mBankView.setTag(data.getStringExtra("bankId"));
                    }
                }
                break;
        }
    }

    @Override
    public void initView(Object object) {
        // While the province list is empty, a city response is the province list. After that, a
        // response fills the city column only while the popup's back view is visible; otherwise it
        // is dropped.
        if (object instanceof CityBean) {
            // The first response, from getCity(""), becomes the province list. If the popup is
            // already open, it is refreshed with the list.
            if (provinceList.isEmpty()) {
                provinceList = ((CityBean) object).getData();
                if (cityPopWindow != null) {
                    cityPopWindow.setProvinceData(provinceList, "");
                }
            } else if (cityPopWindow != null) {
                // A city response is ignored unless the popup's back view is visible, and ignored
                // entirely while no popup exists.
                if (cityPopWindow.getBackView().getVisibility() == View.VISIBLE) {
                    cityList = ((CityBean) object).getData();
                    cityPopWindow.setCityData(cityList);
                }
            }
        }
    }

    @Override
    public void updateData(Object object) {
        if (object instanceof CommData) {
            // Any CommData is cast to AddCardData here, so this callback expects only the add-card
            // response.
            AddCardData data = (AddCardData) object;
            Intent intent = new Intent();
            String cardNo = data.getData().getCardNo();
            // Only the last four characters are returned, so cardNo must have at least four. For
            // example, "622200001234" gives "1234".
            String cardNoLastFour = cardNo.substring(cardNo.length() - 4);
            intent.putExtra("bankCardId", data.getData().getCardId());
            intent.putExtra("cardNo", cardNoLastFour);
            intent.putExtra("bank_name", data.getData().getBankName());
            // These extras are what ApplyWithdrawActivity reads in its onActivityResult.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed only if it is showing. Both presenters are released before
        // super.onDestroy.
        if (cityPopWindow != null && cityPopWindow.isShowing()) {
            cityPopWindow.dismiss();
            cityPopWindow = null;
        }
        if (profilePresenter != null) {
            profilePresenter.onDestroy();
            profilePresenter = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();

    }
}
