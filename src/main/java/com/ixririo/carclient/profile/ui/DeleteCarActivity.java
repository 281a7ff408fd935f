/*
 * Confirms and performs removal of one vehicle. onCreate reads the vehicleId and plateNo extras,
 * fills the plate into the title's format text and shows the delete panel. Tapping delete opens a
 * confirm dialog whose onCheck calls deleteCarData, and initView switches to the success panel and
 * hides the back text when the reply code is 0. From that state the upload button or the back key
 * return result code 999, which the calling fragment treats as a deletion. The back text simply
 * finishes with no result set.
 */
package com.ixririo.carclient.profile.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;

/**
 * Description 删除车辆资料 {@link DeleteCarActivity}
 */

public class DeleteCarActivity extends BaseActivity<ProfilePresenter> implements ProfileContract.View {

    @BindView(R.id.tv_title_bar)
    TextView mTvTitleBar;
    @BindView(R.id.tv_go_back)
    TextView mTvGoBack;
    @BindView(R.id.ll_delete)
    LinearLayout mLlDelete;
    @BindView(R.id.ll_deleteOK)
    LinearLayout mLlDeleteOK;
    @BindView(R.id.tv_delete_title)
    TextView mTvDeleteTitle;

    String vehicleId;
    String plateNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager
                .LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_delete_car);
        ButterKnife.bind(this);
        mTvGoBack.setText(getString(R.string.back_view_string));
        mTvTitleBar.setText(getString(R.string.forget_car_title));
        // Assigns the presenter field declared by BaseActivity's type parameter; the dialog
        // callback and initView depend on it.
        mPresenter = new ProfilePresenter(this);
        vehicleId = getIntent().getStringExtra("vehicleId");
        plateNo = getIntent().getStringExtra("plateNo");
        mLlDelete.setVisibility(View.VISIBLE);
        mLlDeleteOK.setVisibility(View.GONE);
        mTvGoBack.setVisibility(View.VISIBLE);
        // The layout's title text is used as a format string with the plate as its argument; if
        // the text has no placeholder, it is left as it is.
        mTvDeleteTitle.setText(String.format(mTvDeleteTitle.getText().toString(), plateNo));
    }

    @OnClick({R.id.tv_go_back, R.id.tv_delete_car, R.id.tv_upload_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_delete_car:
                // Nothing is sent until the user confirms; the title argument is an empty string.
                ViewUtils.showConfirmDialog(this, "", getString(R.string.delete_cardata_dialog), new ViewUtils.DialogCallback() {
                    @Override
                    public void onCheck() {
                        mPresenter.deleteCarData(vehicleId, UserPrefsUtils.getCurrentUserPref("userId"), plateNo);
                    }

                    // Cancelling leaves the screen in its delete state.
                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.tv_upload_car:
                // 999 is the result code the calling fragment checks for in its delete branch.
                setResult(999);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The visibility of the back text marks the state: while it is visible, no deletion has
        // succeeded and back behaves as usual. Once initView has hidden it, back returns 999 and
        // finishes, just like the upload button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTvGoBack.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else {
                //自己处理事件
                setResult(999);
                finish();
                flag = false;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void updateData(Object data) {

    }

    @Override
    public void initView(Object data) {
        // The base class handles the reply first; this method then reacts only to CommData.
        super.initView(data);
        if (data instanceof CommData) {
            if (((CommData) data).getCode() == 0) {
                // On success the delete panel and back text are hidden, and onKeyDown relies on
                // that to treat back as a completed deletion.
                mLlDelete.setVisibility(View.GONE);
                mLlDeleteOK.setVisibility(View.VISIBLE);
                mTvGoBack.setVisibility(View.GONE);
            } else
                ViewUtils.showToast(((CommData) data).getMsg());
        }

    }
}
