/*
 * Adds onDataLoaded to BaseView; OrderPresenter sends each non-993 result there.
 */
package com.ixririo.carclient.order.presenter;

import com.ixririo.carclient.comm.BaseView;

/**
 * 订单model中回调给到UI的接口
 * @param <T>
 */
public interface OrderView<T> extends BaseView {

    void onDataLoaded(T data);

}
