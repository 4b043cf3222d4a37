/*
 * Receives the result of a Weibo share. onCreate registers with the Weibo share API and hands the
 * launching intent to handleWeiboResponse, which calls back into onResponse; onNewIntent does the
 * same for intents delivered to an existing instance. onResponse shows a toast for the result code
 * and closes the activity.
 */
package com.valvirex.android.thirdparty.sina;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.valvirex.android.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.jalrovik.common.widget.toast.ToastUtil;

public class WBShareRespActivity extends AppCompatActivity implements IWeiboHandler.Response {

    private IWeiboShareAPI shareApi = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webchat_share_empty);
        shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        shareApi.registerApp();
        Intent intent = getIntent();
        shareApi.handleWeiboResponse(intent, this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override public void onResponse(BaseResponse baseResponse) {
        // Codes 0, 1 and 2 get their own messages; any other code keeps the unknown-error text.
        int message = R.string.errcode_unknown;

        switch (baseResponse.errCode) {
            case 0:
                message = R.string.errcode_success;
                break;
            case 1:
                message = R.string.errcode_cancel;
                break;
            case 2:
                message = R.string.errcode_deny;
                break;
        }

        ToastUtil.show(this, message);
        // The activity closes as soon as one response has been shown.
        finish();
    }


}
