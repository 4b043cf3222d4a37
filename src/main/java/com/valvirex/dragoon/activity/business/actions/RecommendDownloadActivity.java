/*
 * Shows a QR code for the app download address and three buttons that share that address, to a
 * chat friend, to a chat circle, or by text message. The code image is drawn only after the view
 * and service are ready, at a size scaled to the screen density.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.utils.QRCodeUtil;
import android.view.View;
import android.widget.ImageView;

import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.thirdparty.ShareHelper;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.links.ApiUris;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.zxing.WriterException;
import api.IServiceAidl;

public class RecommendDownloadActivity extends BaseMobileActivity {




    private ImageView mProfileQRCodePicture;
    private UserProfile loginUser;
    /**
     * Encoder that turns the download URI into a bitmap sized by dimension.
     */
    private QRCodeUtil qrcodeUtil = new QRCodeUtil();
    /**
     * Base size, multiplied once by the display density in onCreate.
     */
    private int dimension = 230;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_download);
        mProfileQRCodePicture = (ImageView) findViewById(R.id.user_profile_qrcode);
        // At 2.0 the code is 460 px, at 1.5 it is 345 px, and at 2.75 it is about 633 px.
        dimension = Math.round(dimension*getResources().getDisplayMetrics().density);

        findViewById(R.id.share_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The friend share passes false and gives the title before the friend description;
                // the circle share below passes true, with the circle description first and the
                // title second.
                ShareHelper.shareToWeixin(RecommendDownloadActivity.this, R.drawable.ic_weixin_share,false, ApiUris.getAppDownloadUri().toString(),
                        getString(R.string.app_share_title),getString(R.string.app_share_to_friend_desc));
            }
        });

        findViewById(R.id.share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ShareHelper.shareToWeixin(RecommendDownloadActivity.this, R.drawable.ic_weixin_share,true, ApiUris.getAppDownloadUri().toString(),
                        getString(R.string.app_share_to_circle_desc),getString(R.string.app_share_title));
            }
        });

        findViewById(R.id.share_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The text body is the share prompt string followed directly by the download URI,
                // with no separator added.
                String appShareUrl =  getResources().getString(R.string.app_share_to_msg) + ApiUris.getAppDownloadUri().toString();
                try {
                    // If no app can take the message, the exception is printed and the tap does
                    // nothing visible.
                    ShareHelper.shareByMessage(RecommendDownloadActivity.this, "" , appShareUrl);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    
    @Override
    protected void onViewAndServiceReady(IServiceAidl aidlService) {
        // A RemoteException leaves loginUser null; the QR code does not depend on it and is drawn
        // either way.
        try {
            loginUser = aidlService.getLoginUser();
        } catch (RemoteException e) {
            // ingore this exception
        }

        loadAppDownloadQrCode();
    }

    private void loadAppDownloadQrCode() {
        try {
            // dimension was already scaled by density in onCreate, which runs before this. A
            // WriterException leaves the image view without a bitmap.
            Bitmap qrcode = qrcodeUtil.encodeString(ApiUris.getAppDownloadUri().toString(), dimension);
            mProfileQRCodePicture.setImageBitmap(qrcode);
        } catch (WriterException e) {
        }

    }

}
