package com.ixririo.carclient.comm;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.LoadingDialog;

import butterknife.Unbinder;

/**
 * Base of the app's screens. Subclasses set their own content view, bind their views (keeping
 * the Unbinder in mUnbinder) and create their presenter in mPresenter; onDestroy releases both.
 * It also holds the shared loading dialog and a few soft-keyboard helpers.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity
        implements View.OnTouchListener, BaseView {

    /**
     * Characters a password may hold (see CommUtils.validatePassword).
     */
    private static final String PASSWORD_CHARS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    protected Context mContext = this;
    protected Unbinder mUnbinder;
    protected P mPresenter;

    private LoadingDialog loadingDialog;
    /**
     * When true (the default) onPause closes the loading dialog. A screen turns it off before
     * handing over to another app (WeChat pay) whose result arrives after it resumes.
     */
    private boolean dismissLoadingOnPause = true;

    @Override
    protected void onPause() {
        super.onPause();
        if (dismissLoadingOnPause) {
            dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        loadingDialog = null;
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    public void showTextToast(String message) {
        ViewUtils.showToast(message);
    }

    @Override
    public void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    /**
     * Closes the loading dialog if it shows, and puts the close-on-pause rule back to its default.
     */
    public void dismissLoading() {
        dismissLoadingOnPause = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoadingDialogOnPause(boolean dismiss) {
        dismissLoadingOnPause = dismiss;
    }

    @Override
    public void showError(String message) {
        dismissLoading();
        ViewUtils.showToast(message);
    }

    @Override
    public void initView(Object data) {
    }

    /**
     * Limits a password field to letters and digits while keeping its input type (so the text
     * stays masked).
     */
    public void setKeyListener(EditText editText) {
        final int inputType = editText.getInputType();
        editText.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return PASSWORD_CHARS.toCharArray();
            }

            @Override
            public int getInputType() {
                return inputType;
            }
        });
    }

    /**
     * Makes the field focusable, focuses it with the cursor at the end and opens the soft
     * keyboard.
     */
    public void setWidgetFocusable(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Set on input fields: a touch makes the field focusable so it takes focus and opens the
     * keyboard. The touch is not consumed, so the field still places the cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && v instanceof EditText) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
        }
        return false;
    }
}
