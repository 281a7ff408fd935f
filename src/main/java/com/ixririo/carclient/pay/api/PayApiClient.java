/*
 * Shared HTTP client for the payment endpoints. init builds an OkHttp client whose interceptor
 * adds user and device headers, then a Retrofit instance with Gson and RxJava adapters, and
 * creates the PayApi from it. Each request method wraps a form-encoded string in a body and
 * returns the call's Observable. Each returns null until init has run. execute runs a call on the
 * IO scheduler and delivers results on the main thread.
 */
package com.ixririo.carclient.pay.api;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.os.Build;
import android.util.Log;

import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.pay.model.AliPayData;
import com.ixririo.carclient.pay.model.AliPayResultData;
import com.ixririo.carclient.pay.model.PayData;
import com.ixririo.carclient.pay.model.WXPayResultData;
import com.ixririo.carclient.pay.model.WechatPayData;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayApiClient {

    private PayApi api;
    private Retrofit retrofit;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final PayApiClient instance = new PayApiClient();
    }

    public static PayApiClient getInstance() {
        return SingletonHolder.instance;
    }

    private PayApiClient() {
    }

    /**
     * Each call builds a new Retrofit and replaces api. The header values are read inside intercept(...)
     * each time it runs, not once when init runs.
     */
    public void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set; read and write use OkHttp's defaults.
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // addHeader appends, so a header the request already carries under one of these
                // names is sent twice.
                Request original = chain.request();
                // copy the request and attach the client headers
                Request request = original.newBuilder().addHeader("accessToken", UserPrefsUtils.getCurrentUserPref("accessToken"))
                        .addHeader("userId", UserPrefsUtils.getCurrentUserPref("userId"))
                        .addHeader("deviceOs", String.valueOf(1))
                        .addHeader("deviceId", UserPrefsUtils.getDeviceId())
                        .addHeader("deviceType", Build.BRAND)
                        .addHeader("from", String.valueOf(2))
                        .addHeader("version", UserPrefsUtils.getVersionName(MaLiApplication.getAppContext().getPackageName()))//版本
                        .method(original.method(), original.body())
                        .build();
                // Method and body were copied unchanged above, so only the headers differ from the
                // original.
                return chain.proceed(request);
            }
        });

        // Logs the default address even when the system property below overrides it.
        Log.i("PayPresenter", "--------MLConstants.BASE_URL: https://api.payment.example/");
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("carclient.pay.url", "https://api.payment.example/"))
                .build();
        // api is assigned last, so the request methods keep returning null until this line runs.
        api = this.retrofit.create(PayApi.class);
    }

    public Observable<PayData<AliPayData>> createAliOrder(String content) {
        if (api == null) {
            return null;
        }
        // content must already be form-encoded, for example "a=1&b=2"; it is sent as is, in UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), content);
        return api.createAliOrder(body);
    }

    public Observable<PayData<WechatPayData>> createWechatOrder(String content) {
        if (api == null) {
            return null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), content);
        return api.createWechatOrder(body);
    }

    public Observable<AliPayResultData> reportAliResult(String content) {
        Log.i("PayPresenter", "----reportResult--content: "+content);
        if (api == null) {
            return null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), content);
        // Unlike the other calls, this one's response is not wrapped in PayData.
        return api.notifyAliPayResult(body);
    }

    public Observable<PayData<WXPayResultData>> queryWxPayStatus(String content) {
        Log.i("PayPresenter", "----reportResult--content: "+content);
        if (api == null) {
            return null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), content);
        return api.queryWxPayStatus(body);
    }

    /**
     * Network work and unsubscription run on an IO thread, and the subscriber's callbacks run on
     * the main thread, so it may touch views.
     */
    public <T> void execute(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
