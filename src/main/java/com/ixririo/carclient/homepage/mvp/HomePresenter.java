/*
 * Runs the home page requests, covering city search, goods, version check, orders, stores, unit
 * price and home info, and polls a search box to reload stores as its text changes. Every request
 * goes through one ApiClient and an inner subscriber that hides progress on completion or error
 * and passes each result to the view unless its code is 993. The polling state, lastSearchText and
 * mRunning, lives on the presenter, so all pollers started from it share it, and stopPolling
 * pauses them without ending the interval.
 */
package com.ixririo.carclient.homepage.mvp;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.ApiSubscriber;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter implements HomeContract.Presenter {

    private final HomeContract.View2 view;

    /**
     * Null until the first poll tick; that null is what makes the first tick always search.
     */
    private String lastSearchText;

    /**
     * Set by pollSearchText and cleared by stopPolling; ticks keep arriving while it is false but
     * do nothing.
     */
    private boolean mRunning;

    private ApiClient httpInstance;

    public HomePresenter(HomeContract.View2 view) {
        this.view = view;
        // Set at construction; nothing in this class clears it.
        httpInstance = ApiClient.getInstance();
    }

    public void start() {
    }

    @Override
    public void onDestroy() {
    }

    public void queryByKeyword(String query) {
        if (httpInstance == null) {
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getCities(query), new HomeSubscriber());
    }

    public void loadHomeData() {
        if (httpInstance == null) {
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getGoods(), new HomeSubscriber());
    }

    public void loadVersion(int ct, int cv, long time) {
        if (httpInstance == null) {
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getVersion(ct, cv, time), new HomeSubscriber("loadVersion", new Class[]{int.class, int.class, long.class}, new Object[]{ct, cv, time}));
    }

    public void submitOrder(Map<String, String> parameters) {
        // The whole map is flattened into one query string by CommUtils before being sent.
        String param = CommUtils.buildQueryString(parameters);

        // The map itself, not the built string, is recorded as the argument, matching
        // submitOrder(Map).
        httpInstance.execute(httpInstance.createOrder(param), new HomeSubscriber("submitOrder", new Class[]{Map.class}, new Object[]{parameters}));
    }

    public void loadHotAndHistoryStore(int regionId, int type) {
        httpInstance.execute(httpInstance.getHotAndHistory(regionId, type), new HomeSubscriber("loadHotAndHistoryStore", new Class[]{int.class, int.class}, new Object[]{regionId, type}));
    }

    public void searchStore(String param, int regionId) {
        // Progress is shown only for store searches here; the subscriber hides it when the request
        // completes or fails.
        view.showProgress();
        Log.i("HomePresenter", "----searchStore--strgName: " + param);

        httpInstance.execute(httpInstance.searchStore(param, regionId), new HomeSubscriber("searchStore", new Class[]{String.class, int.class}, new Object[]{param, regionId}));
    }

    // Checks the text view every second and reloads the stores when its text has changed.
    public Subscription pollSearchText(final TextView textView, final int regionId, boolean running) {
        mRunning = running;
        // Ticks come from the io scheduler and are moved to the main thread, so the text view is
        // read there; the interval never ends on its own, so the caller must unsubscribe the
        // returned Subscription to stop it.
        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        Log.d("HomePresenter", "---------onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(Long num) {
                        Log.d("HomePresenter", "onNext: " + num + " --mRunning: " + mRunning);

                        if (mRunning) {
                            String newStr = textView.getText().toString();
                            Log.i("HomePresenter", "-----newStr: " + newStr + " ----oldStr: " + lastSearchText + " --newStr.equals(oldStr): " + newStr.equals(lastSearchText));
                            // Acts when the text differs from the last seen value, or when nothing
                            // has been seen yet. Example: a first tick with an empty box runs
                            // searchStore(""); typing "ab" runs searchStore("ab"); clearing it
                            // again runs loadStoreList(regionId, 1).
                            if (!(lastSearchText != null && newStr.equals(lastSearchText))) {
                                // Only a change to empty after a previous value reloads the first
                                // page of the full list; the first tick always takes the search
                                // branch.
                                if (lastSearchText != null && TextUtils.isEmpty(newStr)) {
                                    lastSearchText = newStr;
                                    loadStoreList(regionId, 1);
                                } else {
                                    lastSearchText = newStr;
                                    searchStore(newStr, regionId);
                                }

                            }
                        }
                    }
                });
    }

    public void loadStoreList(int regionId, int page) {
        httpInstance.execute(httpInstance.getStorePaging(regionId, page), new HomeSubscriber("loadStoreList", new Class[]{int.class, int.class}, new Object[]{regionId, page}));
    }

    public void loadUnitPrice(int startRegionId, int arriveRegionId) {
        httpInstance.execute(httpInstance.getUnitPrice(startRegionId, arriveRegionId), new HomeSubscriber("loadUnitPrice", new Class[]{int.class, int.class}, new Object[]{startRegionId, arriveRegionId}));
    }

    public void loadBanners() {
        httpInstance.execute(httpInstance.getHomeInfoCached(), new HomeSubscriber());
    }

    public void loadNotices() {
        httpInstance.execute(httpInstance.getHomeInfo(), new HomeSubscriber());
    }

    public void stopPolling() {
        mRunning = false;
    }



    /**
     * Inner, so callbacks reach this presenter's final view directly; the no-argument constructor
     * passes no method details to ApiSubscriber.
     */
    private class HomeSubscriber<T> extends ApiSubscriber {

        public HomeSubscriber() {
        }

        public HomeSubscriber(String methodName, Class[] parameterTypes, Object[] objParams) {
            this(HomePresenter.class.getName(), methodName, HomePresenter.this, parameterTypes, objParams);
        }

        public HomeSubscriber(String className, String methodName, Object presenterObject, Class[] parameterTypes, Object[] objParams) {

            super(className, methodName, presenterObject, parameterTypes, objParams);
        }

        @Override
        public void onCompleted() {
            Log.i("homePresenter", "onCompleted");
            view.hideProgress();
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            // Progress is hidden before the error is printed and handed to changeErrors, whose
            // exceptions are caught and printed.
            view.hideProgress();
            try {
                e.printStackTrace();

                ApiSubscriber.changeErrors(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onNext(Object o) {
            super.onNext(o);
            // Every result must be a CommData, or this cast throws; results with code 993 reach
            // the base class but not the view.
            if (((CommData) o).getCode() != 993) {
                view.updateData(o);
            }
        }

    }

}
