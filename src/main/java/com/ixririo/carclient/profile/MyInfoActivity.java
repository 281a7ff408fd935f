/*
 * Shows a profile screen and, on creation, requests the current user's info through the shared
 * ApiClient while a cancellable progress dialog is shown. The subscriber is kept in a field so
 * that cancelling the dialog or destroying the activity can unsubscribe it. Each end path
 * dismisses the dialog and nulls it so later paths skip it.
 */
package com.ixririo.carclient.profile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.ApiClient;

import rx.Subscriber;

public class MyInfoActivity extends BaseActivity {
    private ProgressDialog pd;
    private ApiClient httpInstance;
    private TextView mPhoneNOView;
    private Subscriber<UserData> mSubscriber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_my_profiles);

        // The phone number argument is only logged; the request itself takes no parameter.
        loadInfo("13800000000");
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the activity goes away so the callbacks stop running, then dismisses
        // any dialog still showing.
        if (null != mSubscriber) {
            mSubscriber.unsubscribe();
        }
        if (null != pd) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }

    private void loadInfo(String phoneNo) {
        Log.i("MyInfoActivity", "------phoneNo: " + phoneNo);
        pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != mSubscriber) {
                    mSubscriber.unsubscribe();
                }
            }
        });

        if (!pd.isShowing()) {
            pd.show();
        }

        httpInstance = ApiClient.getInstance();

        // mSubscriber is assigned while the argument is evaluated, so it is set before execute
        // runs and the cancel listener can reach it.
        httpInstance.execute(httpInstance.getUserInfo(), mSubscriber = new Subscriber<UserData>() {
            @Override
            public void onCompleted() {
                if (null != pd) {
                    pd.dismiss();
                    pd = null;
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("MyInfoActivity", String.valueOf(e.getMessage()));
                e.printStackTrace();
                if (null != pd) {
                    pd.dismiss();
                    pd = null;
                }
            }

            @Override
            public void onNext(UserData profileInfo) {
                // Results are only logged; nothing is written into the views.
                Log.i("MyInfoActivity", profileInfo.toString());
            }
        });
    }
}
