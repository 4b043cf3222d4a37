/*
 * Lays out four buttons and reports the matching ShareType to a caller's callback, then closes.
 * showShareSelect replaces any instance under TAG in a back-stacked transaction and stores the
 * callback on the new instance. onCreateDialog binds a click listener that holds this instance to
 * each button, and onShareTypeSelected forwards the chosen value.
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
 * 分享选择对话框
 */
public class ShareSelectDialog extends DialogFragment {
    private ShareSelectCallback callback;

    /**
     * Read only by onResume, where true makes the dialog remove itself as soon as it resumes.
     */
    private volatile boolean pendingDismiss = false;

    public static final String TAG = "ShareSelectDialog";

    public static enum ShareType {
        FAVORITY_ONLY, WEIXIN_FRIEND, WEIXIN_CIRCLE, SINA_WEIBO
    }

    /**
     * Removing the old instance and showing the new one happen in one transaction, so Back pops
     * the dialog off the back stack.
     */
    public static DialogFragment showShareSelect(FragmentManager fragmentManager, ShareSelectCallback callback) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ShareSelectDialog newFragment = new ShareSelectDialog();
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

    public void onShareTypeSelected(ShareType type) {
        // The callback runs first and the dialog then closes, so every choice closes it. callback
        // is set only when the dialog is created through showShareSelect, and is null after re-creation.
        if (callback != null) {
            callback.onCallback(type);
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each of the four buttons gets its own listener that holds this instance.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.share_select_layout, null);
        dialogView.findViewById(R.id.button_set_favority_only).setOnClickListener(new FavoriteClickListener(this));
        dialogView.findViewById(R.id.button_share_webchat_friend).setOnClickListener(new WeChatFriendSelectListener(this));
        dialogView.findViewById(R.id.button_share_webchat_circle).setOnClickListener(new WeChatCircleSelectListener(this));
        dialogView.findViewById(R.id.button_share_weibo).setOnClickListener(new WeiboSelectListener(this));

        return new ThemedAlertDialogBuilder(getActivity(), R.style.NemoDialogStyle)
                .setView(dialogView)
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface ShareSelectCallback {
        public void onCallback(ShareType type);
    }
}
