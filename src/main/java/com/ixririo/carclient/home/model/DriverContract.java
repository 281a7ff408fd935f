/*
 * Declares the view and presenter pair for loading a driver: the presenter fetches by mobile
 * number and the view shows progress, errors and the returned DriverData.
 */
package com.ixririo.carclient.home.model;

import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.BaseView;

public interface DriverContract {

    interface View<T> extends BaseView {
        @Override
        void showProgress();

        @Override
        void showError(String error);

        @Override
        void hideProgress();

        void updateUI(DriverData motorDetail);

    }

    interface Presenter extends BasePresenter {

        void getDriverUser(String mobile);

        @Override
        void onDestroy();

    }

}
