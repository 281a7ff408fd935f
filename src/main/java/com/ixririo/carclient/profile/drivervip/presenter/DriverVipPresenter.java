/*
 * Fetches driver VIP data from the API for a BaseView. Each retrieve method may show progress,
 * then passes an ApiClient request and a new DriverVipSubscriber to ApiClient.execute. The
 * subscriber filters each result by its CommData return code, hands accepted data to the view's
 * initView, and hides progress when the request completes or fails. Every subscriber also receives
 * the calling method's name, parameter types and argument values, which go to the ApiSubscriber
 * base. The presenter and its subscribers share mPresenterView. onDestroy clears the view and the
 * client, so no request should be started after it.
 */
package com.ixririo.carclient.profile.drivervip.presenter;

import android.util.Log;

import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.BaseView;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.ApiSubscriber;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * Describe：司机VIP会员业务逻辑类
 */
public class DriverVipPresenter implements BasePresenter {

    /**
     * Taken from the shared ApiClient.getInstance(); it builds every request and runs it through
     * execute.
     */
    private ApiClient httpInstance;
    /**
     * The view that receives progress, error and data callbacks; it is null after onDestroy.
     */
    private BaseView mPresenterView;

    public DriverVipPresenter(BaseView BaseView) {
        this.mPresenterView = BaseView;
        httpInstance = ApiClient.getInstance();
    }

    /**
     * Does nothing; no request is made until a retrieve method is called.
     */
    public void start() {

    }

    @Override
    public void onDestroy() {
        // The subscribers check this for null in onCompleted, so callbacks that arrive after
        // destroy skip hiding progress.
        mPresenterView = null;
        httpInstance = null;
    }

    /**
     * 获取司机vip基本信息
     *
     * @param bool true显示进度条
     */
    public void retrieveVipData(boolean bool) {
        // Progress is shown only on request, and the subscriber hides it in onCompleted or
        // onError.
        if (bool) {
            mPresenterView.showProgress();
        }
        // The recorded signature matches this method's own. For example, retrieveVipData(true)
        // records parameter types {boolean.class} and values {true}.
        httpInstance.execute(
                httpInstance.getVipData(),
                new DriverVipSubscriber(this, "retrieveVipData", new Class[]{boolean.class}, new Object[]{bool}));
    }

    /**
     * 获取接单量列表
     *
     * @param currentPage 当前页
     * @param bool        true显示进度条
     */
    public void retrievePickingQuantityList(int currentPage, boolean bool) {
        Log.e("DriverVipPresenter", "-----retrievePickingQuantityList---" + "currentPage: " + currentPage + " bool: " + bool);
        if (bool) {
            mPresenterView.showProgress();
        }
        // currentPage is forwarded unchanged to the request; the presenter does no paging of its
        // own.
        httpInstance.execute(
                httpInstance.getDriverRewards(currentPage),
                new DriverVipSubscriber(this, "retrievePickingQuantityList", new Class[]{int.class, boolean.class}, new Object[]{currentPage, bool}));
    }

    /**
     * 获取接单奖励的订单列表
     *
     * @param currentPage 当前页
     * @param bool        true显示进度条
     */
    public void retrieveOrderRewardOrderList(int currentPage, boolean bool) {
        Log.e("DriverVipPresenter", "-----retrieveOrderRewardOrderList---" + "currentPage: " + currentPage + " bool: " + bool);
        if (bool) {
            mPresenterView.showProgress();
        }
        // Uses the same pattern as the other paged methods: the method name and its (int, boolean)
        // signature go to the subscriber with the actual arguments.
        httpInstance.execute(
                httpInstance.getDriverRewardsPage(currentPage),
                new DriverVipSubscriber(this, "retrieveOrderRewardOrderList", new Class[]{int.class, boolean.class}, new Object[]{currentPage, bool}));
    }

    /**
     * 获取接单奖励的月度列表
     *
     * @param currentPage 当前页
     * @param bool        true显示进度条
     */
    public void retrieveOrderRewardMonthList(int currentPage, boolean bool) {
        Log.e("DriverVipPresenter", "-----retrieveOrderRewardMonthList---" + "currentPage: " + currentPage + " bool: " + bool);
        if (bool) {
            mPresenterView.showProgress();
        }
        httpInstance.execute(
                httpInstance.getDriverRewardsByType(currentPage),
                new DriverVipSubscriber(this, "retrieveOrderRewardMonthList", new Class[]{int.class, boolean.class}, new Object[]{currentPage, bool}));
    }

    /**
     * 获取推荐奖励数据
     *
     * @param currentPage 当前页
     * @param bool        true显示进度条
     */
    public void retrieveReferralRewardMonthList(int currentPage, boolean bool) {
        Log.e("DriverVipPresenter", "-----retrieveReferralRewardMonthList---" + "currentPage: " + currentPage + " bool: " + bool);
        if (bool) {
            mPresenterView.showProgress();
        }
        httpInstance.execute(
                httpInstance.getDriverRewardsDetail(currentPage),
                new DriverVipSubscriber(this, "retrieveReferralRewardMonthList", new Class[]{int.class, boolean.class}, new Object[]{currentPage, bool}));
    }

    /**
     * 获取推荐奖励的订单列表
     *
     * @param currentPage 当前页
     * @param bool        true显示进度条
     */
    public void retrieveReferralRewardOrderList(int currentPage, boolean bool) {
        Log.e("DriverVipPresenter", "-----retrieveReferralRewardOrderList---" + "currentPage: " + currentPage + " bool: " + bool);
        if (bool) {
            mPresenterView.showProgress();
        }
        httpInstance.execute(
                httpInstance.getDriverRewardsExtra(currentPage),
                new DriverVipSubscriber(this, "retrieveReferralRewardOrderList", new Class[]{int.class, boolean.class}, new Object[]{currentPage, bool}));
    }

    /**
     * 获取4个推荐好友
     */
    public void retrieveFourReferralFriendsList() {
        Log.e("DriverVipPresenter", "-----retrieveFourReferralFriendsList");
        // No progress is shown here, yet onCompleted still calls hideProgress on the view.
        httpInstance.execute(
                httpInstance.getReferralFriends(),
                new DriverVipSubscriber(this, "retrieveFourReferralFriendsList", new Class[]{}, new Object[]{}));
    }

    /**
     * 获取推荐好友列表
     *
     * @param currentPage 当前页
     * @param bool        true显示进度条
     */
    public void retrieveReferralFriendsList(int currentPage, boolean bool) {
        Log.e("DriverVipPresenter", "-----retrieveReferralFriendsList---" + "currentPage: " + currentPage + " bool: " + bool);
        if (bool) {
            mPresenterView.showProgress();
        }
        httpInstance.execute(
                httpInstance.getReferralFriendsPage(currentPage),
                new DriverVipSubscriber(this, "retrieveReferralFriendsList", new Class[]{int.class, boolean.class}, new Object[]{currentPage, bool}));
    }

    /**
     * 获取购买vip的基础数据
     */
    public void retrieveBuyVipBaseData() {
        Log.e("DriverVipPresenter", "-----retrieveBuyVipBaseData");
        // Unlike the paged methods, this always shows progress, because there is no flag to turn
        // it off.
        mPresenterView.showProgress();
        httpInstance.execute(
                httpInstance.getBuyServices(),
                new DriverVipSubscriber(this, "retrieveBuyVipBaseData", new Class[]{}, new Object[]{}));
    }

    /**
     * Bridges one API call back to the presenter's view and records which presenter method started
     * it.
     */
    private class DriverVipSubscriber<T> extends ApiSubscriber {

        /**
         * Held weakly, so get() can return null; each callback checks for that before touching the
         * view.
         */
        WeakReference<DriverVipPresenter> presenter;

        public DriverVipSubscriber() {
        }

        public DriverVipSubscriber(DriverVipPresenter driverVipPresenter, String methodName, Class[] parameterTypes, Object[] params) {
            // Fills in the outer class's fully qualified name as the class name given to the base.
            this(DriverVipPresenter.class.getName(), methodName, driverVipPresenter, parameterTypes, params);
        }

        public DriverVipSubscriber(String className, String methodName, DriverVipPresenter driverVipPresenter, Class[] parameterTypes, Object[] params) {
            super(className, methodName, driverVipPresenter, parameterTypes, params);
            presenter = new WeakReference<>(driverVipPresenter);
        }

        @Override
        public void onCompleted() {
            // Progress is hidden only while both the presenter and its view still exist.
            DriverVipPresenter mPresenter = presenter.get();
            if (null != mPresenter && null != mPresenter.mPresenterView) {
                mPresenter.mPresenterView.hideProgress();
            }
            unsubscribe();
        }

        @Override
        public void onError(Throwable throwable) {
            // Catches any exception raised while notifying the view or in changeErrors and prints
            // it, so it is not rethrown from the callback.
            try {
                DriverVipPresenter mPresenter = presenter.get();
                if (null != mPresenter) {
                    mPresenter.mPresenterView.hideProgress();
                    mPresenter.mPresenterView.showError(throwable.getMessage());
                }
                // Runs whether or not the presenter is still reachable.
                changeErrors(throwable);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onNext(Object obj) {
            // The base handler sees every value first, including ones the code check below
            // rejects.
            super.onNext(obj);
            Log.i(getClass().getSimpleName(), "------onNext: " + obj);
            if (null != obj) {
                //非0返回码不再继续；993以外的返回码提示服务端消息
                if (null != obj && obj instanceof CommData) {
                    int code = ((CommData) obj).getCode();
                    if (code == 993) {
                        return;
                    } else if (code != 0) {
                        ViewUtils.showToast(((CommData) obj).getMsg());
                        return;
                    }
                }
                DriverVipPresenter mPresenter = presenter.get();
                if (null != mPresenter) {
                    // The view receives the raw response object and must cast it to the type it
                    // expects.
                    mPresenter.mPresenterView.initView(obj);
                }
            }
        }

    }
}
