/*
 * Lays out three buttons and reports the matching WebViewShareType to a caller's callback, then
 * closes. showShareWebViewSelect replaces any instance under TAG in a back-stacked transaction and
 * stores the callback on the new instance. onCreateDialog binds a click listener that holds this
 * instance to each button, and onShareTypeSelected forwards the chosen value.
 */
package com.valvirex.android.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;
import com.valvirex.dragoon.R;

/**
 * webview 分享选择对话框
 */
public class ShareWebViewSelectDialog extends DialogFragment {
    private ShareWebViewSelectCallback callback;

    /**
     * Read only by onResume, where true makes the dialog remove itself as soon as it resumes.
     */
    private volatile boolean pendingDismiss = false;

    /**
     * This is the same tag string as ShareSelectDialog uses, so on one FragmentManager, showing
     * either dialog removes the other if it is found under that tag.
     */
    public static final String TAG = "ShareSelectDialog";

    public static enum WebViewShareType {
        WEIXIN_FRIEND, WEIXIN_CIRCLE, SINA_WEIBO;
    }

    public static DialogFragment showShareWebViewSelect(FragmentManager fragmentManager, ShareWebViewSelectCallback callback) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ShareWebViewSelectDialog newFragment = new ShareWebViewSelectDialog();
        newFragment.callback = callback;
        newFragment.show(ft, TAG);

        return newFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingDismiss) {
            dismissSelf();
        }
    }

    private void dismissSelf() {
        dismiss();
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    public void onShareTypeSelected(WebViewShareType type) {
        // The callback runs before dismiss, and every choice closes the dialog. callback is set
        // only when the dialog is created through showShareWebViewSelect, and is null after re-creation.
        if (callback != null) {
            callback.onCallback(type);
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The WeChat friend, WeChat circle and Weibo buttons each get a listener that holds this
        // instance.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.share_webview_select_dialog, null);
        dialogView.findViewById(R.id.button_share_webchat_friend).setOnClickListener(new WebViewWeChatFriendListener(this));
        dialogView.findViewById(R.id.button_share_webchat_circle).setOnClickListener(new WebViewWeChatCircleListener(this));
        dialogView.findViewById(R.id.button_share_weibo).setOnClickListener(new WebViewWeiboListener(this));

        return new ThemedAlertDialogBuilder(getActivity(), R.style.NemoDialogStyle)
                .setView(dialogView)
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface ShareWebViewSelectCallback {
        public void onCallback(WebViewShareType type);
    }
}
