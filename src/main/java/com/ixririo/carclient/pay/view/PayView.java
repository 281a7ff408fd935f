/*
 * Callbacks a payment screen implements: progress on, progress off, delivered results.
 */
package com.ixririo.carclient.pay.view;

public interface PayView<T> {

    void showProgress();

    void hideProgress();

    void inform(T info);
}
