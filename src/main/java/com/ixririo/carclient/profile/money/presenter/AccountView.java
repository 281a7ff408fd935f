/*
 * View contract for the account presenter; updateData receives each accepted response.
 */
package com.ixririo.carclient.profile.money.presenter;

import com.ixririo.carclient.comm.BaseView;

public interface AccountView<T> extends BaseView {

    void updateData(T o);


}
