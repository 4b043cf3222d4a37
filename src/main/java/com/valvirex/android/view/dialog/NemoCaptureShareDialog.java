/*
 * Shows a dialog that previews an image decoded from a file path and shares that bitmap to WeChat
 * chat, WeChat moments or Weibo. newInstance replaces any earlier dialog with the same tag.
 * setArguments decodes the file into previewImage, which both the preview view and the share
 * methods read. Each share registers a ShareResultManager listener that closes the dialog on a
 * result. If the dialog is not resumed when that result arrives, needDestroy defers the close to
 * onResume. onDestroy recycles the bitmap unless setNoRecycle(true) was called.
 */
package com.valvirex.android.view.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvirex.android.R;
import com.jalrovik.base.xyapp.utils.ImageUtil;
import com.valvirex.android.thirdparty.share.ShareResultManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.jalrovik.common.widget.toast.ToastUtil;

public class NemoCaptureShareDialog extends DialogFragment {

    /**
     * Tag used by newInstance both to find and remove an earlier dialog and to show the new one,
     * so a second call replaces the first instead of stacking it.
     */
    public static final String FLAG = "NemoCaptureShareDialog";

    /**
     * Null when decodeFile cannot read the path; the share methods then return without doing
     * anything and the preview stays empty.
     */
    private Bitmap previewImage;

    private boolean noRecycle;

    /**
     * Written by the share result callback and read in onResume; volatile makes the write visible
     * even if the callback runs on another thread.
     */
    private volatile boolean needDestroy = false;

    public interface InputCallback {
        void onCallback(String content);
    }

    /**
     * The removal, the back stack entry and the add all go into one transaction, which show(ft,
     * FLAG) commits, so pressing back pops the dialog.
     */
    public static NemoCaptureShareDialog newInstance(FragmentManager fm, String previewImagePath) {

        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        NemoCaptureShareDialog nameDialog = new NemoCaptureShareDialog();
        Bundle bundle = new Bundle();
        // The key must match the one setArguments reads to decode the bitmap.
        bundle.putString("previewImage", previewImagePath);
        nameDialog.setArguments(bundle);

        nameDialog.show(ft, FLAG);

        return nameDialog;
    }

    /**
     * The app must be installed and must also support the API; either check failing leads the
     * caller to show the "no WeChat" toast.
     */
    private static boolean isWXAppInstalled(IWXAPI wxSharedAPI) {
        return wxSharedAPI.isWXAppInstalled() && wxSharedAPI.isWXAppSupportAPI();

    }

    private static boolean isWeiboAppInstalled(IWeiboShareAPI iWeiboShareAPI) {
        return iWeiboShareAPI.isWeiboAppInstalled() && iWeiboShareAPI.isWeiboAppSupportAPI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A share result arrived while the dialog was paused, for example while the other app was
        // in front, so the close was deferred to this point.
        if (needDestroy) {
            close();
        }
    }

    /**
     * Dismisses the dialog and also removes the fragment in a separate transaction.
     */
    private void close(){
        dismiss();
        getFragmentManager().beginTransaction().remove(NemoCaptureShareDialog.this).commit();
    }

    private void sendImageToWebchat(boolean friendsCircle) {
        if (previewImage == null) {
            return;
        }
        // The same key is passed to createWXAPI and registerApp.
        IWXAPI wxSharedAPI = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxSharedAPI.registerApp("YOUR_WECHAT_APP_ID");
        if (!NemoCaptureShareDialog.isWXAppInstalled(wxSharedAPI)) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
            return;
        }

        // Closing right away is only done while resumed; otherwise the flag hands the close to
        // onResume.
        ShareResultManager.getInstance().setListener(new ShareResultManager.ShareResultListener() {
            @Override
            public void onResult(boolean status) {
                if(isResumed()){
                    close();
                }else{
                    needDestroy = true;
                }
            }
        });
        WXImageObject imgObj = new WXImageObject(previewImage);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = getString(R.string.share_title);

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(previewImage, 260, 146, true);
        msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" plus the current milliseconds, so two requests in the same
        // millisecond get the same id.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // true posts to the moments timeline, and false sends to a chat session.
        req.scene = friendsCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxSharedAPI.sendReq(req);
    }

    private void sendImageToWeibo() {
        if (previewImage == null) {
            return;
        }

        // The same app key is used here as in the other share path.
        IWeiboShareAPI iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
        iWeiboShareAPI.registerApp();
        if (!NemoCaptureShareDialog.isWeiboAppInstalled(iWeiboShareAPI)) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.vod_share_no_weibo), Toast.LENGTH_SHORT);
            return;
        }
        ShareResultManager.getInstance().setListener(new ShareResultManager.ShareResultListener() {
            @Override
            public void onResult(boolean status) {
                if(isResumed()){
                    close();
                }else{
                    needDestroy = true;
                }
            }
        });
        // The Weibo message carries both the share_title text and the full-size bitmap, with no
        // thumbnail.
        WeiboMultiMessage message = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = getString(R.string.share_title);
        message.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(previewImage);
        message.imageObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        iWeiboShareAPI.sendRequest(getActivity(), request);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Decoding happens as soon as arguments are set, so the bitmap exists before
        // onCreateDialog. args must be non-null or this line throws.
        this.previewImage = BitmapFactory.decodeFile(args.getString("previewImage"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View mView = inflater.inflate(R.layout.captureshare_layout, null);
        LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.share_ll_layout);
        View firstBtn = mView.findViewById(R.id.button_share_webchat_friend);
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImageToWebchat(false);
            }
        });

        View secondBtn = mView.findViewById(R.id.button_share_webchat_circle);
        secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImageToWebchat(true);
            }
        });

        View threeBtn = mView.findViewById(R.id.button_share_weibo);
        threeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImageToWeibo();
            }
        });

        ImageView previewCaptureView = (ImageView) mView.findViewById(R.id.preview_capture);
        // A null bitmap leaves the preview view empty.
        previewCaptureView.setImageBitmap(previewImage);
        return new NemoDialogBuilder(getActivity(), R.style.NemoDialogStyle)
                .setView(mView)
                .create();
    }

    @Override
    public void onDestroy() {
        // Without setNoRecycle(true), the bitmap is recycled here, so it must not be used
        // elsewhere after the dialog is destroyed.
        if (previewImage != null) {
            if (!noRecycle) {
                previewImage.recycle();
            }
            previewImage = null;

        }
        super.onDestroy();
    }

    /**
     * Takes effect only if called before onDestroy runs.
     */
    public void setNoRecycle(boolean noRecycle) {
        this.noRecycle = noRecycle;
    }
}
