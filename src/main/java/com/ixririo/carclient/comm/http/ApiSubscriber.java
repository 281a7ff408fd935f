/*
 * Receives API results, and when a CommData or PayData carries code 993 or 992 it starts a token
 * refresh through TokenRefresher. The refresh reports to a RefreshSubscriber that points back at
 * this subscriber. If the refresh returns code 0, the new user data is saved and this subscriber's
 * stored target (class name, method, presenter, parameter types and arguments) is handed to
 * MethodInvoker, then cleared. A refresh returning 997 or 992 clears user data and starts the
 * login screen.
 */
package com.ixririo.carclient.comm.http;

import android.content.Intent;
import android.util.Log;

import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.MethodInvoker;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.pay.model.PayData;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class ApiSubscriber<T> extends Subscriber {

    private String className;
    private String mMethod;
    private Object presenter;
    private Class[] mClazzs;
    private Object[] mObjs;

    public ApiSubscriber() {
    }

    public ApiSubscriber(String className, String method, Object presenter, Class[] clazzs, Object[] objs) {
        this.className = className;
        this.mMethod = method;
        this.presenter = presenter;
        this.mClazzs = clazzs;
        this.mObjs = objs;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Chooses a message by error type: null gives the unknown-error text, SocketTimeoutException
     * the timeout text, and HttpException or anything else the same general text. A non-null error
     * has its stack trace printed first.
     */
    public static void changeErrors(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        String errorMsg = null;
        if (e == null) {
            errorMsg = MaLiApplication.getAppContext().getString(R.string.network_noknow_error);
        } else if (e instanceof SocketTimeoutException) {
            errorMsg = MaLiApplication.getAppContext().getString(R.string.network_timeout);
        } else if (e instanceof HttpException) {
            errorMsg = MaLiApplication.getAppContext().getString(R.string.network_allerror);
        } else {
            errorMsg = MaLiApplication.getAppContext().getString(R.string.network_allerror);
        }
        ViewUtils.showToast(errorMsg);
    }


    /**
     * Only CommData and PayData are inspected, and any other type is only logged. Code 0 means no
     * action; any other code goes to checkToken.
     */
    @Override
    public void onNext(Object obj) {
        Log.i("MLSubscriber", " -------onNext-obj: "+obj);
        if(obj instanceof CommData) {
            CommData data = (CommData) obj;
            int code = data.getCode();
            if(data.getCode() != 0) {
                checkToken(code);
            }
        } else if(obj instanceof PayData) {
            PayData data = (PayData) obj;
            int code = data.getCode();
            if(code != 0) {
                checkToken(code);
            }
        }
    }

    /**
     * synchronized locks only this subscriber, so separate subscribers that receive these codes
     * each start their own refresh.
     */
    private synchronized void checkToken(int code) {
        if (code == 993) {
            TokenRefresher refresher = new TokenRefresher(new RefreshSubscriber(this));
            refresher.refreshToken(UserPrefsUtils.getCurrentUserPref("userId"),
                    UserPrefsUtils.getCurrentUserPref("refreshToken"));
        } else if(code == 992) {
            TokenRefresher refresher = new TokenRefresher(new RefreshSubscriber(this));
            refresher.refreshToken(UserPrefsUtils.getCurrentUserPref("userId"),
                    UserPrefsUtils.getCurrentUserPref("refreshToken"));
        }
    }

    /**
     * After the replay every field is nulled, so the subscriber no longer holds the presenter or
     * its arguments.
     */
    private void invokeMethod() {
        Log.i("MLSubscriber", " -------involeMethod-mObjs: "+mObjs+" --method: "+mMethod);
        MethodInvoker.invoke(className, mMethod, presenter, mClazzs, mObjs);
        className = null;
        mMethod = null;
        presenter = null;
        mClazzs = null;
        mObjs = null;
    }

    /**
     * These setters fill in the replay target for a subscriber built with the no-argument
     * constructor.
     */
    public void setPersenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public void setCallMothod(String method) {
        this.mMethod = method;
    }

    public void setClaZZ(Class[] clazzs) {
        this.mClazzs = clazzs;
    }

    public void setParameters(Object[] objs) {
        this.mObjs = objs;
    }

    /**
     * Handles the refresh call's own result; its onNext override keeps refresh responses from
     * reaching checkToken.
     */
    private static class RefreshSubscriber extends ApiSubscriber {

        private ApiSubscriber parentSubscriber;

        public RefreshSubscriber(ApiSubscriber parentSubscriber) {
            this.parentSubscriber = parentSubscriber;
        }

        @Override
        public void onCompleted() {
            // Dropping the parent lets it, and the presenter it holds, be collected.
            parentSubscriber = null;
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            parentSubscriber = null;
            Log.i("MLSubscriber", " ----RefreshSubscriber---onError-e: "+e);
        }

        @Override
        public void onNext(Object obj) {
            Log.i("RefreshSubscriber", " ----RefreshSubscriber---onNext-obj: "+obj);
            // The cast requires RefreshData to be a CommData subtype. On code 0 the response is
            // saved to user preferences before the replay, so the replayed request's interceptor
            // reads the new token.
            if(obj instanceof CommData || obj instanceof RefreshData) {
                CommData data = (CommData) obj;
                int code = data.getCode();
                if(code == 0) {
                    UserPrefsUtils.saveUserMap(MaLiApplication.getAppContext(), data.convertToMap());
                    if(parentSubscriber != null) {
                        parentSubscriber.invokeMethod();
                    }

                } else if(code == 997) {
                    CommUtils.stopAppServiceWithAlarm(MaLiApplication.getAppContext());
                    UserPrefsUtils.clearUserData(MaLiApplication.getAppContext());
                    ViewUtils.showToast(data.getMsg());
                    Intent intentLogin = new Intent("android.intent.action.MA_LI_CAR_LOGIN");
                    intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MaLiApplication.getAppContext().startActivity(intentLogin);
                } else if(code == 992) {
                    CommUtils.stopAppServiceWithAlarm(MaLiApplication.getAppContext());
                    UserPrefsUtils.clearUserData(MaLiApplication.getAppContext());
                    ViewUtils.showToast(data.getMsg());
                    Intent intentLogin = new Intent("android.intent.action.MA_LI_CAR_LOGIN");
                    intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MaLiApplication.getAppContext().startActivity(intentLogin);
                }
            }
        }
    }
}
