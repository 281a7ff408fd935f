/*
 * Receives WeChat Pay results and forwards them inside the app. onCreate creates the API with an
 * appId read from preferences and passes the launching intent to handleIntent, and onNewIntent
 * does the same for later intents. onResp copies the response into a broadcast and then finishes
 * the activity.
 */
package com.ixririo.carclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.ixririo.carclient.comm.utils.PreferenceUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
    private IWXAPI wxApi;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, PreferenceUtils.getString2(getApplicationContext(), "appId"), true);
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates getIntent so that later reads see the newest intent rather than the launching
		// one.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		Bundle wxPayBundle = new Bundle();
		resp.toBundle(wxPayBundle);

		Intent wxPayIntent = new Intent("com.ixririo.carclient.ACTION_WECHAT_PAY_RESULT");
		// Restricting the broadcast to this package means only this app's receivers get the
		// result.
		wxPayIntent.setPackage(getPackageName());
		wxPayIntent.putExtra("wx_pay_result", wxPayBundle);
		wxPayIntent.putExtra("wechat_pay_code", resp.errCode);


		sendBroadcast(wxPayIntent);


		finish();
    }

}
