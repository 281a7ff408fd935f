/*
 * Fetches a driver record for a mobile number and passes it to the view. getDriverUser shows
 * progress and starts the request; the inner subscriber then hides progress, reports errors or
 * hands the DriverData to updateUI. onDestroy clears the view and client fields, and the
 * subscriber reads the view field afterwards.
 */
package com.ixririo.carclient.home.model;

import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.ApiSubscriber;

/**
 * Loads one driver by mobile number. Each presenter holds its own view, which its subscribers
 * reach.
 */
public class DriverPresenter implements DriverContract.Presenter{

    private DriverContract.View driverView;
    private ApiClient httpInstance;

    public DriverPresenter(DriverContract.View view){
        driverView = view;
    }

    public void start() {

    }

    @Override
    public void getDriverUser(String mobile) {
        driverView.showProgress();
        // A client is looked up on every call and kept only so onDestroy can clear it.
        httpInstance = ApiClient.getInstance();
        // The method name, parameter types and argument given to the subscriber mirror this
        // method's own signature, (String mobile), so keep them in step if it changes.
        httpInstance.execute(httpInstance.getDriverByMobile(mobile), new DriverSubscriber(DriverPresenter.this, "getDriverUser", new Class[]{String.class}, new Object[]{mobile}));
    }

    @Override
    public void onDestroy() {
        if (driverView != null)
            driverView = null;
        if (httpInstance != null)
            httpInstance = null;
    }

    /**
     * Inner, so it reaches the view of the presenter that made it.
     */
    private class DriverSubscriber extends ApiSubscriber<DriverData> {

        public DriverSubscriber() {
        }

        public DriverSubscriber(Object presenterObject, String methodName, Class[] parameterTypes, Object[] objParams) {

            // Fills in this presenter's class name and forwards the rest unchanged.
            this(DriverPresenter.class.getName(), methodName, presenterObject, parameterTypes, objParams);

        }

        public DriverSubscriber(String className, String methodName, Object presenterObject, Class[] parameterTypes, Object[] objParams) {

            super(className, methodName, presenterObject, parameterTypes, objParams);

        }
        @Override
        public void onCompleted() {
            // The view is null once onDestroy has run, so progress is hidden only while it is
            // still attached.
            if (driverView != null)
                driverView.hideProgress();
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            try {
                driverView.hideProgress();
                // Any exception from hiding progress or from changeErrors is caught and printed
                // here, so it does not leave this callback.
                ApiSubscriber.changeErrors(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onNext(Object o) {
            super.onNext(o);
            // Runs after the base class has seen the result; the cast assumes the request emits
            // DriverData.
            driverView.updateUI((DriverData) o);
        }

    }
}
