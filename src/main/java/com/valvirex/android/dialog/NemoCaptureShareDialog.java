/*
 * Shows a captured bitmap in a preview dialog and can send it as an image to WeChat, either a chat
 * or the timeline, or to Weibo. The three buttons built in onCreateDialog get click listeners that
 * hold this instance. shareToWeChat and shareToWeibo each register their SDK, check the client,
 * set a result listener on ShareResultManager and send the image titled with share_title. If the
 * client check fails, they show a centered short toast instead. The dialog owns the bitmap and
 * recycles it in onDestroy unless setKeepBitmap(true) was called.
 */
package com.valvirex.android.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvirex.android.thirdparty.share.ShareResultManager;
import com.valvirex.android.thirdparty.webchat.WebChatThumbnailUtil;
import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;
import com.valvirex.dragoon.R;
import com.growingio.android.sdk.agent.VdsAgent;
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

public class NemoCaptureShareDialog extends DialogFragment {
    public static final String TAG = "NemoCaptureShareDialog";
    private Bitmap bitmap;

    /**
     * Read in onResume: once onCreateDialog has set it because the bitmap is missing, the dialog
     * removes itself when it resumes.
     */
    volatile boolean pendingDismiss = false;
    /**
     * False by default, which makes onDestroy recycle the bitmap; setKeepBitmap(true) leaves the
     * bitmap to the caller.
     */
    private boolean keepBitmap;

    /**
     * The bitmap is handed to the new instance's field directly, with no arguments, so it is never
     * written into saved state. Any earlier instance under TAG is removed in the same transaction.
     */
    public static NemoCaptureShareDialog showCaptureShare(FragmentManager fragmentManager, Bitmap source) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        NemoCaptureShareDialog newFragment = new NemoCaptureShareDialog();
        newFragment.bitmap = source;
        newFragment.show(ft, TAG);

        return newFragment;
    }

    /**
     * Sharing needs the client to be both installed and at an API level it supports; if either
     * check is false, the toast is shown instead.
     */
    private static boolean isWeChatAvailable(IWXAPI api) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    private static boolean isWeiboAvailable(IWeiboShareAPI api) {
        return api.isWeiboAppInstalled() && api.isWeiboAppSupportAPI();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingDismiss) {
            dismissSelf();
        }
    }

    final void dismissSelf() {
        dismiss();
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * toTimeline picks the scene: true posts to WXSceneTimeline, and false sends to a chat through
     * WXSceneSession. The result listener is set before sendReq, so it is in place when a result
     * comes back.
     */
    final void shareToWeChat(boolean toTimeline) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID");

        api.registerApp("WECHAT_APP_ID");
        if (isWeChatAvailable(api)) {
            ShareResultManager.getInstance().setListener(new WeChatShareListener(this));
            WXImageObject imgObj = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.title = getString(R.string.share_title);

            // The thumbnail is a separate scaled copy at a fixed 260 by 146 with filtering,
            // whatever the source's aspect ratio. For example, a 1920 by 1080 capture shrinks by
            // about 7.4 on each side.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 260, 146, true);
            msg.thumbData = WebChatThumbnailUtil.toByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is img plus the current time in milliseconds, so two requests sent
            // in the same millisecond get the same tag.
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        } else {
            Toast toast = Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            VdsAgent.showToast(toast);
        }
    }

    /**
     * Builds one multi message that carries the share_title text and the full bitmap. Unlike the
     * WeChat path, no thumbnail is made, and the transaction is the bare millisecond timestamp.
     */
    final void shareToWeibo() {
        IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(getActivity(), "WEIBO_APP_KEY");
        weiboShareAPI.registerApp();

        if (isWeiboAvailable(weiboShareAPI)) {
            ShareResultManager.getInstance().setListener(new WeiboShareListener(this));

            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = getString(R.string.share_title);
            weiboMessage.textObject = textObject;

            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            weiboMessage.imageObject = imageObject;

            SendMultiMessageToWeiboRequest multiMsgRequest = new SendMultiMessageToWeiboRequest();
            multiMsgRequest.transaction = String.valueOf(System.currentTimeMillis());
            multiMsgRequest.multiMessage = weiboMessage;

            weiboShareAPI.sendRequest(getActivity(), multiMsgRequest);
        } else {
            Toast toast = Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.vod_share_no_weibo), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (bitmap == null) {
            // A recreated instance has no bitmap to preview or share, so it removes itself.
            pendingDismiss = true;
        }
        // The view is built even without a bitmap; setImageBitmap(null) then leaves the preview
        // empty until onResume removes the dialog.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.captureshare_layout, null);
        dialogView.findViewById(R.id.button_share_webchat_friend).setOnClickListener(new WeChatFriendClickListener(this));
        dialogView.findViewById(R.id.button_share_webchat_circle).setOnClickListener(new WeChatCircleClickListener(this));
        dialogView.findViewById(R.id.button_share_weibo).setOnClickListener(new WeiboClickListener(this));
        ((ImageView) dialogView.findViewById(R.id.preview_capture)).setImageBitmap(bitmap);

        return new ThemedAlertDialogBuilder(getActivity(), R.style.NemoDialogStyle)
                .setView(dialogView)
                .create();
    }

    @Override
    public void onDestroy() {
        // The field is cleared either way. recycle frees the pixels, so any holder of the same
        // Bitmap must not draw it afterwards unless keepBitmap was set.
        if (bitmap != null) {
            if (!keepBitmap) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Takes effect only if it is called before onDestroy runs, on the instance that
     * showCaptureShare returned.
     */
    public void setKeepBitmap(boolean flag) {
        keepBitmap = flag;
    }

    public interface ShareCallback {
        public void onResult(String code);
    }
}
