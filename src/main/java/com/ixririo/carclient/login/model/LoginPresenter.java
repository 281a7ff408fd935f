/*
 * Sends the login screens' network requests and runs the resend-code countdown for a
 * LoginContract.View. Login, register and resetPwd show the view's progress indicator; every
 * request runs through ApiClient.execute with a LoginSubscriber. That subscriber hides progress,
 * passes a successful result to the view's initView and sends errors to
 * ApiSubscriber.changeErrors. Registration starts from a delayed timer kept in mSubscription,
 * which LoginSubscriber cancels when the request ends. The countdown keeps its own Subscription,
 * and onDestroy cancels both.
 */
package com.ixririo.carclient.login.model;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.ApiSubscriber;
import com.ixririo.carclient.comm.utils.CommUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginPresenter implements LoginContract.Presenter {

    /**
     * View that every LoginSubscriber callback reports progress and results to; it is set once in
     * the constructor.
     */
    private LoginContract.View loginView;
    private ProgressDialog progressDialog;
    /**
     * Holds only the register timer. It stays null until register is first called, and
     * LoginSubscriber and onDestroy unsubscribe it.
     */
    private Subscription mSubscription;
    /**
     * Replaced on each countdown call, so onDestroy cancels only the most recent countdown.
     */
    private Subscription mCountdownSubscription;

    public LoginPresenter(LoginContract.View loginView) {
        this.loginView = loginView;
    }

    /**
     * login, register and retrieveCode fetch this again on every call, while resetPwd fetches it
     * only when it is still null.
     */
    private ApiClient httpInstance;

    @Override
    public void login(String username, String passwd) {
        loginView.showProgress();
        httpInstance = ApiClient.getInstance();
        // The password goes through CommUtils.md5Hex before it is sent; the reply reaches
        // loginView.initView through LoginSubscriber.onNext.
        httpInstance.execute(httpInstance.login(username, CommUtils.md5Hex(passwd)),
                new LoginSubscriber<Object>());
    }

    @Override
    public void register(final String username, final String password, final String code) {
        loginView.showProgress();
        httpInstance = ApiClient.getInstance();
        // 500ms 后发起一次注册请求，请求结束时由 LoginSubscriber 取消订阅
        mSubscription = Observable.timer(500, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        Log.d("LoginPresenter", "---------onCompleted: ");
                        // The timer emits one tick and then completes, so this releases the timer
                        // once the request has been started in onNext.
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long tick) {
                        // Runs on the main thread because of observeOn above; the register result
                        // returns through a new LoginSubscriber, like the other requests.
                        httpInstance.execute(httpInstance.register(username, CommUtils.md5Hex(password), code),
                                new LoginSubscriber<Object>());
                    }
                });
    }

    @Override
    public void retrieveCode(String username, int type) {
        httpInstance = ApiClient.getInstance();
        // Asks the server for a verification code for username, passing type through unchanged
        // (the forgot-password screen uses 2). No progress is shown here, but LoginSubscriber
        // still calls hideProgress when the request ends.
        httpInstance.execute(httpInstance.validateSmsCode(username, type),
                new LoginSubscriber<Object>());
    }


    public void resetPwd(String username, String passwd, String code) {
        // Fetches the client lazily, since this path can run without a prior call having set
        // httpInstance.
        if(httpInstance == null) {
            httpInstance = ApiClient.getInstance();
        }
        loginView.showProgress();
        httpInstance.execute(httpInstance.resetPassword(username, CommUtils.md5Hex(passwd), code),
                new LoginSubscriber<Object>());
    }

    public void countdown(final TextView btn, final int count) {
        // Worked example: with count 60, ticks 0 to 60 map to 60 down to 0, so the button shows 61
        // values over about 60 seconds before onCompleted restores it.
        mCountdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take(count + 1)//设置循环次数为count+1次
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long increaseTime) {
                        return count - increaseTime;
                    }
                }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // Disables the button as soon as the subscription starts, so no further code
                // request is possible until onCompleted re-enables it.
                btn.setEnabled(false);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {
                Log.d("LoginPresenter", "---------onCompleted: ");
                btn.setText(R.string.retrieve_verify_code);
                btn.setTextColor(btn.getResources().getColor(R.color.color_009ee7));
                btn.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Long currentTime) {
                Log.d("LoginPresenter", "onNext: " + currentTime);
                String toBeFormatedString = btn.getContext().getString(R.string.after_scends);
                // after_scends is a format string that takes the remaining seconds, for example
                // 42.
                btn.setText(String.format(toBeFormatedString, currentTime));
                btn.setTextColor(btn.getResources().getColor(R.color.color_font_808080));
            }
        });
    }

    public void start() {

    }

    @Override
    public void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mCountdownSubscription != null) {
            mCountdownSubscription.unsubscribe();
        }
        Log.i("LoginPresenter", "-->loginPresenter  onDestroy");
    }

    /**
     * Shared callback for every request. Both terminal paths hide progress and cancel the register
     * timer if it exists; unsubscribing an already finished subscription has no further effect.
     */
    private class LoginSubscriber<T> extends Subscriber {
        @Override
        public void onCompleted() {
            loginView.hideProgress();
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
        }

        @Override
        public void onError(Throwable e) {
            loginView.hideProgress();
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            // The error is handed on only after the progress UI and the timer have been cleaned
            // up.
            ApiSubscriber.changeErrors(e);
        }

        @Override
        public void onNext(Object t) {
            Log.e("login", t.toString());
            // The raw reply object is passed as is; each view decides by type or cast what it
            // received.
            loginView.initView(t);
        }
    }

}
