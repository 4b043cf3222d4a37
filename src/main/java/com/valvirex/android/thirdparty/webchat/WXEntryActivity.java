/*
 * Activity that the WeChat SDK opens to deliver callbacks: each intent, on create or reuse, goes
 * to IWXAPI.handleIntent, which calls onReq or onResp on this handler. onResp reports the share
 * outcome to ShareResultManager and closes the activity.
 */
package com.valvirex.android.thirdparty.webchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvirex.dragoon.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvirex.android.thirdparty.share.ShareResultManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webchat_share_empty);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent current when the activity is reused instead of
		// recreated.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		boolean result = false;
		// Only errCode 0 counts as success; every other code reports false.
		switch (resp.errCode) {
		case 0:
			result = true;
			break;
		default:
			break;
		}
		ShareResultManager.getInstance().onShareResult(result);
		finish();
		
	}
	
}
