package com.ixririo.carclient.login.model;

import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.BaseView;

/**
 * Contract between the login, register and reset-password screens and LoginPresenter.
 */
public interface LoginContract {

    interface View<T> extends BaseView<T> {

        /**
         * Shows the verification-code countdown text.
         */
        void showCountdown(String countdown);
    }

    interface Presenter extends BasePresenter {

        void login(String username, String password);

        void register(String username, String password, String code);

        /**
         * Asks the server to send an SMS code; type 1 = register, 2 = reset password.
         */
        void retrieveCode(String username, int type);
    }
}
