/*
 * Declares the home page view, which takes updates as a plain Object and controls progress, and a
 * presenter adding nothing to BasePresenter.
 */
package com.ixririo.carclient.homepage.mvp;

import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.BaseView;

public interface HomeContract {

    interface View2<T> extends BaseView {
        void updateData(Object commData);

        @Override
        void showProgress();

        @Override
        void hideProgress();
    }

    interface Presenter extends BasePresenter {

    }
}
