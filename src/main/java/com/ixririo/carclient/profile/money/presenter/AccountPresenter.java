/*
 * Drives the account and withdrawal screens by issuing HTTP requests through ApiClient and passing
 * results back to an AccountView. Every request method optionally shows progress, builds the
 * request observable and runs it with an AccountSubscriber that records the method name, parameter
 * types and arguments of that call. The subscriber hides progress when done, filters responses by
 * their CommData code and forwards the rest to updateData. countdown polls a text field once a
 * second and turns text changes into searchBank or listBank calls, sharing oldStr and mRunning as
 * state; onDestroy detaches the view so late responses are dropped.
 */
package com.ixririo.carclient.profile.money.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.ApiSubscriber;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.ViewUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountPresenter implements BasePresenter {
    private ApiClient httpInstance;
    private AccountView mPresenterView;
    /**
     * Text seen on the last countdown tick that triggered a request; null means nothing has been
     * searched yet, so the next running tick sends a request.
     */
    private String oldStr;
    /**
     * Read on every countdown tick; while false, ticks do nothing but the interval keeps running.
     */
    private boolean mRunning;

    public AccountPresenter(AccountView view) {
        this.mPresenterView = view;
        httpInstance = ApiClient.getInstance();
    }


    public void start() {

    }

    @Override
    public void onDestroy() {
        // With the view nulled, AccountSubscriber callbacks that arrive later skip all UI work.
        mPresenterView = null;
        httpInstance = null;
    }

    public void stopCountdown() {
        // Clearing oldStr makes the next running tick treat the field as changed and search again
        // even if its text is the same.
        oldStr = null;
        mRunning = false;
    }

    public void retrieveAccountBalance(boolean showLoading) {
        if (showLoading) {
            mPresenterView.showProgress();
        }
        // The subscriber's name, types and arguments mirror this method's own signature and the
        // values it received, in the same order.
        httpInstance.execute(httpInstance.getBalance(),
                new AccountSubscriber("retrieveAccountBalance",
                        AccountPresenter.this,
                        new Class[]{boolean.class},
                        new Object[]{showLoading}));
    }

    public void retrieveBankrollDetail(int type, int currentPage, boolean showLoading) {

        Log.e("AccountPresneter", "-----retrieveOrderList---currentPage: " + currentPage + " bool: " + showLoading);
        if (showLoading) {
            mPresenterView.showProgress();
        }
        httpInstance.execute(httpInstance.getAccountDetails(type, currentPage),
                new AccountSubscriber("retrieveBankrollDetail",
                        AccountPresenter.this,
                        new Class[]{int.class, int.class, boolean.class},
                        new Object[]{type, currentPage, showLoading}));
    }

    public void applyWithdraw(long cardId, int amount, boolean showLoading) {
        if (showLoading) {
            mPresenterView.showProgress();
        }
        StringBuilder builder = new StringBuilder();
        // Builds a form-style body; cardId 12 and amount 100 give "bankCardId=12&amount=100".
        builder
                .append("bankCardId").append("=").append(cardId).append("&")
                .append("amount").append("=").append(amount);
        httpInstance.execute(httpInstance.applyWithdraw(builder.toString()),
                new AccountSubscriber("applyWithdraw",
                        AccountPresenter.this,
                        new Class[]{long.class, int.class, boolean.class},
                        new Object[]{cardId, amount, showLoading}));
    }

    public void retrieveHotBank(boolean showLoading) {
        if (showLoading) {
            mPresenterView.showProgress();
        }
        httpInstance.execute(httpInstance.getHotBanks(),
                new AccountSubscriber("retrieveHotBank",
                        AccountPresenter.this,
                        new Class[]{boolean.class},
                        new Object[]{showLoading}));
    }


    public void searchBank(String bankName, boolean showLoading) {
        if (showLoading) {
            mPresenterView.showProgress();
        }
        Log.i("AccountPresenter", "----searchStore--bankStr: " + bankName);
        httpInstance.execute(httpInstance.searchBank(bankName),
                new AccountSubscriber("searchBank",
                        AccountPresenter.this,
                        new Class[]{String.class, boolean.class},
                        new Object[]{bankName, showLoading}));
    }

    /**
     * 定时搜索名字
     *
     * @param tvKey
     */
    public Subscription countdown(final TextView tvKey, boolean running) {
        mRunning = running;
        // Ticks fire on an io thread, but observeOn moves each one to the main thread, which
        // onNext needs because it reads the TextView and may start requests that touch the view.
        // The returned Subscription is the only way to stop the interval; clearing mRunning just
        // leaves ticks idle.
        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d("AccountPresenter", "onNext: " + aLong + " --mRunning: " + mRunning);

                        if (mRunning) {
                            String newStr = tvKey.getText().toString();
                            Log.i("AccountPresenter", "-----newStr: " + newStr + " ----oldStr: " + oldStr + " --newStr.equals(oldStr): " + newStr.equals(oldStr));
                            // Requests fire only on the first tick or when the text differs from
                            // the last handled text. Example: oldStr "ab" and new text "" calls
                            // listBank(1, false) to reload the full list, while oldStr null with
                            // empty text searches for "". Both branches store newStr first, so the
                            // same text is not requested again on the next tick.
                            if (oldStr == null || !newStr.equals(oldStr)) {
                                if (oldStr != null && TextUtils.isEmpty(newStr)) {
                                    oldStr = newStr;
                                    listBank(1, false);
                                } else {
                                    oldStr = newStr;
                                    searchBank(newStr, false);
                                }

                            }
                        }
                    }
                });
    }

    public void listBank(int catId, boolean showLoading) {
        if (showLoading) {
            mPresenterView.showProgress();
        }
        httpInstance.execute(httpInstance.getBankList(catId),
                new AccountSubscriber("listBank",
                        AccountPresenter.this,
                        new Class[]{int.class, boolean.class},
                        new Object[]{catId, showLoading}));
    }

    public void retrieveCard(boolean showLoading) {
        if (showLoading) {
            mPresenterView.showProgress();
        }
        httpInstance.execute(httpInstance.getCards(),
                new AccountSubscriber("retrieveCard",
                        AccountPresenter.this,
                        new Class[]{boolean.class},
                        new Object[]{showLoading}));
    }

    public void retrieveWithdrawData(boolean showLoading) {
        if (showLoading) {
            mPresenterView.showProgress();
        }
        httpInstance.execute(httpInstance.getWithdrawInfo(),
                new AccountSubscriber("retrieveWithdrawData",
                        AccountPresenter.this,
                        new Class[]{boolean.class},
                        new Object[]{showLoading}));
    }


    public void addReceiveCard(String bankcard, String bankid, String cardNo, String regionId, boolean showLoading) {
        if (showLoading) {
            mPresenterView.showProgress();
        }
        StringBuilder builder = new StringBuilder();
        // The first parameter is sent as userName, giving a body of the form
        // userName=...&bankId=...&cardNo=...&regionId=....
        builder
                .append("userName").append("=").append(bankcard).append("&")
                .append("bankId").append("=").append(bankid).append("&")
                .append("cardNo").append("=").append(cardNo).append("&")
                .append("regionId").append("=").append(regionId);
        httpInstance.execute(httpInstance.addReceiveCard(builder.toString()),
                new AccountSubscriber("addReceiveCard",
                        AccountPresenter.this,
                        new Class[]{String.class, String.class, String.class, String.class, boolean.class},
                        new Object[]{bankcard, bankid, cardNo, regionId, showLoading}));
    }

    public void deleteCards(String cardIds, boolean showLoading) {
        if (showLoading) {
            mPresenterView.showProgress();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("cardIds").append("=").append(cardIds);
        httpInstance.execute(httpInstance.deleteCards(builder.toString()),
                new AccountSubscriber("deleteCards",
                        AccountPresenter.this,
                        new Class[]{String.class, boolean.class},
                        new Object[]{cardIds, showLoading}));
    }

    /**
     * Shares the method name "deleteCards" with the String overload; the types array {boolean,
     * long[]} is what tells the two apart, and the varargs ids arrive as one long[] argument.
     */
    public void deleteCards(boolean showLoading, long... ids) {
        if (showLoading) {
            mPresenterView.showProgress();
        }
        httpInstance.execute(httpInstance.deleteCardsById(ids),
                new AccountSubscriber("deleteCards",
                        AccountPresenter.this,
                        new Class[]{boolean.class, long[].class},
                        new Object[]{showLoading, ids}));
    }

    /**
     * Inner class so its callbacks can read mPresenterView directly; each request creates its own
     * instance.
     */
    private class AccountSubscriber<T> extends ApiSubscriber {

        public AccountSubscriber() {
            super();
        }

        public AccountSubscriber(String method, BasePresenter target, Class[] types, Object[] args) {
            // Fills in this presenter's class name as the origin of the recorded call.
            this(AccountPresenter.class.getName(), method, target, types, args);
        }

        public AccountSubscriber(String fromClass, String method, Object target, Class[] types, Object[] args) {
            super(fromClass, method, target, types, args);
        }

        @Override
        public void onCompleted() {
            // The null check covers responses that complete after onDestroy.
            if (mPresenterView != null) {
                mPresenterView.hideProgress();
            }
            // Unsubscribing after completion releases this subscriber from the request.
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            // When the view is gone nothing happens, not even changeErrors. An exception thrown
            // while reporting the error is printed and swallowed so it does not escape the
            // callback.
            if (mPresenterView != null) {
                mPresenterView.hideProgress();
                try {
                    e.printStackTrace();
                    changeErrors(e);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        @Override
        public void onNext(Object o) {
            // The inherited onNext runs first, for every response, including those dropped below.
            super.onNext(o);
            Log.i("AccountPresenter", "------o: " + o);
            if (mPresenterView != null && o != null) {
                if (o != null && o instanceof CommData) {
                    // Code 0 goes on to updateData; 993 is dropped silently; any other code shows
                    // the response's msg as a toast and stops there. Objects that are not CommData
                    // skip this check and reach updateData whenever the view is present.
                    int code = ((CommData) o).getCode();
                    if (code == 993) {
                        return;
                    } else if (code != 0) {
                        ViewUtils.showToast(((CommData) o).getMsg());
                        return;
                    }
                }

                mPresenterView.updateData(o);
            }
        }
    }


}
