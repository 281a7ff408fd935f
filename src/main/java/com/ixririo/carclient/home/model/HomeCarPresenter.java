/*
 * Requests the car home screen data, or a change to it by tab index, and routes the reply to the
 * view. Both request methods can show progress, reuse one ApiClient and attach a static subscriber
 * that holds the presenter only weakly. The subscriber hides progress on completion, hides it and
 * shows the message on error, and passes each result to the view's initView.
 */
package com.ixririo.carclient.home.model;

import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.ApiSubscriber;

import java.lang.ref.WeakReference;

public class HomeCarPresenter implements BasePresenter {

    private HomeCarContract.View mView;
    private ApiClient httpInstance;

    public HomeCarPresenter(HomeCarContract.View view) {
        mView = view;
    }

    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    public void getHomeData(boolean loading) {
        if (loading) {
            mView.showProgress();
        }
        // Fetched lazily once and kept; onDestroy leaves it in place.
        if (httpInstance == null) {
            httpInstance = ApiClient.getInstance();
        }
        // The name, types and argument given here mirror getHomeData(boolean); changeHomeData
        // below does the same for (int, boolean), with the primitives boxed into the Object array.
        httpInstance.execute(httpInstance.getHomeCarData(), new HomeCarSubscriber(HomeCarPresenter.this, "getHomeData", new Class[]{boolean.class}, new Object[]{loading}));
    }

    public void changeHomeData(int tabIndex, boolean loading) {
        if (loading) {
            mView.showProgress();
        }
        if (httpInstance == null) {
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.deleteHomePageInfo(tabIndex), new HomeCarSubscriber(HomeCarPresenter.this, "changeHomeData", new Class[]{int.class, boolean.class}, new Object[]{tabIndex, loading}));
    }

    /**
     * Static, with a WeakReference, so a pending request does not by itself keep the presenter and
     * its view reachable; once the presenter is collected, every callback skips the view.
     */
    private static class HomeCarSubscriber<T> extends ApiSubscriber {

        WeakReference<HomeCarPresenter> presenter;

        public HomeCarSubscriber() {
        }

        public HomeCarSubscriber(HomeCarPresenter presenterObject, String methodName, Class[] parameterTypes, Object[] objParams) {
            this(HomeCarPresenter.class.getName(), methodName, presenterObject, parameterTypes, objParams);
        }

        public HomeCarSubscriber(String className, String methodName, HomeCarPresenter presenterObject, Class[] parameterTypes, Object[] objParams) {
            super(className, methodName, presenterObject, parameterTypes, objParams);
            presenter = new WeakReference<>(presenterObject);
        }

        @Override
        public void onCompleted() {
            HomeCarPresenter mPresenter = this.presenter.get();
            if (null != mPresenter) {
                mPresenter.mView.hideProgress();
            }
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            try {
                HomeCarPresenter mPresenter = presenter.get();
                if (null != mPresenter) {
                    mPresenter.mView.hideProgress();
                    mPresenter.mView.showError(e.getMessage());
                }
                // Runs whether or not the presenter is still alive; anything it or the view calls
                // throw is caught below.
                ApiSubscriber.changeErrors(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onNext(Object o) {
            super.onNext(o);
            HomeCarPresenter mPresenter = presenter.get();
            if (null != mPresenter) {
                mPresenter.mView.initView(o);
            }

        }

    }
}
