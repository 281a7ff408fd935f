/*
 * Pairs a profile view, which toggles progress, shows errors and receives typed results in
 * updateData, with a presenter that only redeclares onDestroy.
 */
package com.ixririo.carclient.profile.presenter;

import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.BaseView;

public interface ProfileContract {
    public interface View<T> extends BaseView {
        @Override
        void hideProgress();

        @Override
        void showError(String message);

        @Override
        void showProgress();

        void updateData(T t);
    }

    interface Presenter extends BasePresenter {
        @Override
        void onDestroy();
    }
}
