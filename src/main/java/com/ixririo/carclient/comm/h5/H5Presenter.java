/*
 * Requests the H5 page URL for a page code through ApiClient and passes the result to the view's
 * initView. onDestroy clears the view and the client, so late callbacks are ignored and loadH5Url
 * must not be called after it.
 */
package com.ixririo.carclient.comm.h5;

import android.util.Log;

import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.BaseView;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.ApiSubscriber;

public class H5Presenter implements BasePresenter {
    private BaseView view;

    private ApiClient apiClient;

    public H5Presenter(BaseView view) {
        this.view = view;
        this.apiClient = ApiClient.getInstance();
    }

    @Override
    public void onDestroy() {
        apiClient = null;
        view = null;
    }

    /**
     * Takes the numeric pageCode from H5Activity, not the H5Page enum.
     */
    public void loadH5Url(int pageType){
        Log.i("H5Presenter", "-----retrieveH5Url---type: "+pageType);
        apiClient.execute(apiClient.getH5Url(pageType),new ResultSubscriber());
    }

    /**
     * onNext forwards data to the view only while one is attached; completion and error both hide
     * progress and unsubscribe, and any exception thrown by changeErrors is printed.
     */
    private class ResultSubscriber<T> extends ApiSubscriber {
        @Override
        public void onCompleted() {
            if (view != null) {
                view.hideProgress();
            }
           unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            if (view != null) {
                view.hideProgress();
            }
            try {
                ApiSubscriber.changeErrors(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            unsubscribe();
        }

        @Override
        public void onNext(Object data) {
            if (view != null) {
                view.initView(data);
            }
        }

    }


}
