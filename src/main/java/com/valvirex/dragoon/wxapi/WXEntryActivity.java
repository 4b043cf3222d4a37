/*
 * Entry activity for WeChat SDK traffic in this package. onCreate builds a third-party helper and
 * an IWXAPI, then hands the launching intent to handleIntent, which calls back onReq or onResp.
 * onNewIntent repeats this for each later intent. Auth responses pass their code and state to the
 * WeChat handler, every response then passes its errCode, and show-message requests pass
 * messageExt. Both of those paths end by finishing the activity.
 */
package com.valvirex.dragoon.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalrovik.common.thirdplat.api.ThirdPlatApi;
import com.jalrovik.common.thirdplat.api.ThirdPlatProvider;

import java.util.logging.Logger;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private final String tag = "WXEntryActivity";
    private final Logger logger = Logger.getLogger(tag);
    private IWXAPI wxApi;
    private ThirdPlatApi thirdPlatHelper;


    /**
     * Checks the type again before the cast, so only SendAuth responses are cast. A null code or
     * state is forwarded unchanged.
     */
    private void handleAuthResp(BaseResp baseResp) {
        int authType = baseResp.getType();

        if (authType == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String code = resp.code;
            String state = resp.state;

            thirdPlatHelper.getWeChatHandler().onAuthResp(code, state);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Has to be assigned before handleIntent, since the callbacks that handleIntent triggers
        // read thirdPlatHelper.
        thirdPlatHelper = new ThirdPlatProvider().create(this);
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent reflects it from now on instead of the original
        // launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        logger.info("onReq req.getType=" + req.getType());
        // Show-message requests are the only handled type. Any other request is logged only, and
        // the activity stays open.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMsgReq((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        logger.info("onResp req.getType=" + baseResp.getType());
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handleAuthResp(baseResp);
                break;
            default:
                break;
        }

        // Reached for every response type after the switch, so an auth response delivers its code
        // first and its error code second.
        thirdPlatHelper.getWeChatHandler().onResp(baseResp.errCode);
        // Ends the activity once the response has been handed over.
        finish();
    }


    private void handleShowMsgReq(ShowMessageFromWX.Req showReq) {
        // Remains null if the request or its message is missing, and onShowMessage still receives
        // that null.
        String uri = null;
        if (showReq != null) {
            logger.info("goToShowMsg showReq not Null");
            WXMediaMessage wxMsg = showReq.message;
            if (wxMsg != null) {
                logger.info("goToShowMsg wxMsg not Null");
                uri = wxMsg.messageExt;
                logger.info("goToShowMsg wxMsg=" + wxMsg + ",uri=" + uri);

            }
        }

        thirdPlatHelper.getWeChatHandler().onShowMessage(this, uri);
        finish();
    }
}
