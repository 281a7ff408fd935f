/*
 * Drives payments for a PayView: it asks the backend for an order, hands it to the Alipay or
 * WeChat SDK, then checks the result with the server. Server results reach the view through
 * view.inform. Network calls go through the shared PayApiClient, so its init must have run before
 * any request, and each is watched by a PayObserver that also hides the progress indicator. Result
 * checks can first wait a countdown of seconds before querying once. onDestroy detaches the view,
 * and later responses are dropped.
 */
package com.ixririo.carclient.pay.presenter;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.http.ApiSubscriber;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.pay.api.PayApiClient;
import com.ixririo.carclient.pay.model.PayData;
import com.ixririo.carclient.pay.model.WechatPayData;
import com.ixririo.carclient.pay.view.PayView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayPresenter implements BasePresenter {
    /**
     * Each presenter holds its own view. Its PayObservers read it, and onDestroy clears it for
     * this presenter only.
     */
    private PayView view;
    /**
     * A singleton shared by every presenter; onDestroy clears only this reference.
     */
    private PayApiClient payClient;

    public PayPresenter(PayView view) {
        this.view = view;
        payClient = PayApiClient.getInstance();
    }

    /**
     * Builds or rebuilds the shared client's Retrofit, which affects every presenter using it.
     */
    public void initApi(Map<String, String> header) {
        payClient.init();
    }

    public void requestAliPay(final String content) {
        Log.i("PayPresenter", "---requestAliPay--content: " + content);
        // The progress shown here is hidden by the PayObserver on completion or error.
        view.showProgress();
        // Restores the client after onDestroy has cleared it.
        if (payClient == null) {
            payClient = PayApiClient.getInstance();
        }
        // The presenter, method name, parameter types and arguments are handed to ApiSubscriber
        // along with the response.
        payClient.execute(payClient.createAliOrder(content),
                new PayObserver(this, "requestAliPay", new Class[]{String.class}, new Object[]{content}));
    }

    public void requestWechatPay(final String content) {
        Log.i("PayPresenter", "---requestWechatPay--content: " + content);
        view.showProgress();
        if (payClient == null) {
            payClient = PayApiClient.getInstance();
        }
        // Progress stays up after the order arrives; only an error hides it.
        payClient.execute(payClient.createWechatOrder(content),
                new PayObserver(this, "requestWechatPay", new Class[]{String.class}, new Object[]{content})
                        .setHideProgressOnComplete(false));
    }

    /**
     * With bool true this only waits count seconds and then calls itself with bool false. The
     * false branch sends the one server query.
     */
    public void reportAliResult(final String content, final int count, final boolean bool) {
        if (bool) {
            view.showProgress();
            //0,1,2s; map Function to convert tick to a decreased number(input time)
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(count+1)
                    .map(new Func1<Long, Long>() {
                        @Override
                        public Long call(Long aLong) {
                            return count-aLong;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            Log.d("PayPresenter", "onNext: " + aLong.longValue());
                        }

                        @Override
                        public void onCompleted() {
                            Log.d("PayPresenter", "---------onCompleted: ");
                            // countdown finished, query the result once
                            reportAliResult(content, 0, false);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else {
            // The query branch shows no progress itself.
            if (payClient == null) {
                payClient = PayApiClient.getInstance();
            }
            payClient.execute(payClient.reportAliResult(content),
                    new PayObserver(this, "reportAliResult", new Class[]{String.class, int.class, boolean.class},
                            new Object[]{content, count, bool}));

        }
    }

    /**
     * The showLoading flag also goes to payV2. The presenter shows its own progress only when the
     * Alipay SDK is not asked to.
     */
    public void payByAlipay(final Activity activity, final String orderInfo, final boolean showLoading) {
        Log.i("PayPresenter", "----payByAlipay----orderInfo: " + orderInfo);
        if (!showLoading) {
            view.showProgress();
        }
        // forwardNext false skips ApiSubscriber.onNext, so the result map goes only to
        // view.inform, and completion leaves the progress shown.
        PayObserver callBack = new PayObserver(false).setHideProgressOnComplete(false);

        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {

            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                // payV2 blocks until the payment ends, which is why this runs on the IO scheduler.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, showLoading);
                Log.i("PayPresener", " ----payByAliPay: " + result.toString());
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Stores the order's appId under the key "appId" before starting WeChat, then shows progress
     * unless showLoading is set.
     */
    public void payByWechatpay(final Activity activity, final WechatPayData payData, final boolean showLoading) {
        Log.i("PayPresenter", "----payByWechatpay----orderInfo: " + payData);
        PreferenceUtils.saveString(activity.getApplicationContext(), "appId", payData.getAppId());
        if (!showLoading) {
            view.showProgress();
        }
        PayObserver callBack = new PayObserver(false).setHideProgressOnComplete(false);

        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {

            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                // sendReq only hands the request to WeChat. This OnSubscribe never calls onNext or
                // onCompleted, so callBack gets no events from this path.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, payData.getAppId(), true);
                PayReq request = new PayReq();
                request.appId = payData.getAppId();
                request.partnerId = payData.getPartnerId();
                request.prepayId = payData.getPrePayId();
                request.nonceStr = payData.getNonceStr();
                request.timeStamp = payData.getTimestamp();
                request.packageValue = payData.getPackAge();
                request.sign = payData.getSign();
                api.sendReq(request);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Same countdown-then-query flow as reportAliResult, but the query asks for WeChat payment
     * status.
     */
    public void reportWxResult(final String content, final int count, final boolean bool) {
        Log.i("PayPresenter", "----reportWXPayResult--count: " + count +" ---bool: " + bool);
        if (bool) {
            view.showProgress();
            //0,1,2s; map Function to convert tick to a decreased number(input time)
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(count+1)
                    .map(new Func1<Long, Long>() {
                        @Override
                        public Long call(Long aLong) {
                            return count-aLong;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            Log.d("PayPresenter", "onNext: " + aLong.longValue());
                        }

                        @Override
                        public void onCompleted() {
                            Log.d("PayPresenter", "---------onCompleted: ");
                            // countdown finished, query the result once
                            reportWxResult(content, 0, false);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else {
            if (payClient == null) {
                payClient = PayApiClient.getInstance();
            }
            payClient.execute(payClient.queryWxPayStatus(content),
                    new PayObserver(this, "reportWxResult", new Class[]{String.class, int.class, boolean.class},
                            new Object[]{content, count, bool}));
        }
    }

    /**
     * Subscriber for pay calls. It reports to its presenter's view, so once onDestroy has cleared the
     * view, results are dropped.
     */
    private class PayObserver<T> extends ApiSubscriber<T> {
        /**
         * When true, onNext also passes the value to ApiSubscriber.onNext before informing the
         * view.
         */
        private boolean forwardNext = true;
        /**
         * When false, completion leaves the progress indicator shown; errors still hide it.
         */
        private boolean hideProgressOnComplete = true;

        /**
         * Describes the call with PayPresenter's class name plus the given target, method, types
         * and arguments.
         */
        public PayObserver(Object object, String method, Class[] cls, Object[] objects) {
            this(PayPresenter.class.getName(), method, object, cls, objects);
            this.forwardNext = true;
        }

        /**
         * Carries no call description; used for the SDK results, which have no request to
         * describe.
         */
        public PayObserver(boolean b) {
            this.forwardNext = b;
        }

        public PayObserver(String className, String method, Object object, Class[] cls, Object[] objects) {
            super(className, method, object, cls, objects);
        }

        @Override
        public void onCompleted() {
            // Unsubscribes first, then hides progress only if allowed and the view is still
            // attached.
            unsubscribe();
            if (view != null && hideProgressOnComplete) {
                view.hideProgress();
            }
        }

        @Override
        public void onError(Throwable e) {
            // After onDestroy errors are ignored. Otherwise progress is hidden and the error goes
            // to ApiSubscriber.changeErrors, and an exception from it is only printed.
            if (view != null) {
                view.hideProgress();
                try {
                    e.printStackTrace();
                    ApiSubscriber.changeErrors(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void onNext(Object t) {
            Log.i("PayPresenter", "----onNext--obj: " + t);
            if (forwardNext) {
                super.onNext(t);
            }
            // Values that are not PayData, such as the Alipay result map, go to the view without a
            // code check.
            if (t instanceof PayData) {
                int code = ((PayData) t).getCode();
                // results with code 993 are not passed on to the view
                if(code != 993){
                    if (view != null) {
                        view.inform(t);

                    }
                }
            }else{
                if (view != null) {
                    view.inform(t);
                }
            }

        }

        /**
         * Returns this so it can be chained onto the constructor.
         */
        public PayObserver setHideProgressOnComplete(boolean bool) {
            this.hideProgressOnComplete = bool;
            return this;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the view silences this presenter's pending PayObservers. The next request method
        // fetches payClient again.
        this.view = null;
        this.payClient = null;
    }
}
