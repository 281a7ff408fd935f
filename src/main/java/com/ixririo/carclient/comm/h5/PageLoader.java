/*
 * Observable.OnSubscribe that loads url into webView when subscribed; both fields must be set
 * first, and the subscriber receives no items or completion.
 */
package com.ixririo.carclient.comm.h5;

import android.util.Log;
import android.webkit.WebView;

import rx.Observable;
import rx.Subscriber;

/**
 * 网页加载
 */
class PageLoader implements Observable.OnSubscribe{

    WebView webView;
    String  url;

    @Override
    public void call(Object subscriber) {
        loadPage((Subscriber) subscriber );
    }


    public void loadPage(Subscriber<? super WebView> subscriber){
        webView.loadUrl(url);

        Log.i("H5Presenter", " ----loadH5: ");
    }


}
