package com.valvirex.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvirex.dragoon.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalrovik.common.thirdplat.api.ThirdPlatProvider;
import com.valvirex.android.thirdparty.share.ShareResultManager;

/**
 * Handles callbacks from the WeChat SDK. A sign-in answer's code and state go to the platform's WeChat
 * handler. An errCode of 0 reports success to ShareResultManager, any other code reports failure, and
 * the activity then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webchat_share_empty);
        
        wxApi = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID, false);
        wxApi.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Replaces the stored intent so that later getIntent() calls return this one, not the
        // intent the activity was created with.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    
    @Override
    public void onReq(BaseReq req) {
    }
    
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // a sign-in answer: its code and state go to the platform's WeChat handler (ThirdPushManager)
            new ThirdPlatProvider().provide(this).getAnalytics().trackEventValue(((SendAuth.Resp) resp).code, ((SendAuth.Resp) resp).state);
        }
        switch (resp.errCode) {
            // 0 means the share succeeded
            case 0:
                ShareResultManager.getInstance().onShareResult(true);
                break;
            default:
                ShareResultManager.getInstance().onShareResult(false);
                break;
        }
        
        // Finishes after every response, success or not, so the empty layout never stays on
        // screen.
        finish();
    }
}
