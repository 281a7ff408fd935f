package com.ixririo.carclient.comm;

/**
 * Base of every view a presenter reports to.
 *
 * @param <T> the type of result handed to initView
 */
public interface BaseView<T> {

    void showProgress();

    void hideProgress();

    void showError(String message);

    void initView(T data);
}
