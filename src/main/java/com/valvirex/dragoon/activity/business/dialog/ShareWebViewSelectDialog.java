/*
 * A DialogFragment that offers three share targets. Tapping one passes its ShareType to the
 * callback and closes the dialog. newInstance replaces any dialog under the same tag, puts the
 * transaction on the back stack and keeps the callback only in a field. onResume closes and
 * removes the fragment when needDestroy is set.
 */
package com.valvirex.dragoon.activity.business.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import android.app.AlertDialog;

import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;
import com.valvirex.dragoon.R;

public class ShareWebViewSelectDialog extends DialogFragment {

    public static final String FLAG = "ShareSelectDialog";

    private InputCallback callback;

    /**
     * volatile so a write from another thread is seen by onResume on the main thread.
     */
    private volatile boolean needDestroy = false;

    public static DialogFragment newInstance(FragmentManager fragmentManager, InputCallback callback) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(FLAG);

        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }

        // Back pops the transaction, which removes this dialog and restores any dialog removed
        // above.
        fragmentTransaction.addToBackStack(null);
        ShareWebViewSelectDialog newFragment = new ShareWebViewSelectDialog();
        // The callback is set only here, in a field, so it is null after re-creation.
        newFragment.callback = callback;

        newFragment.show(fragmentTransaction, FLAG);
        return newFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needDestroy) {
            // Checked when the fragment resumes, so a pending close takes effect once the fragment
            // is visible again.
            close();
        }
    }

    private void close() {
        // dismiss alone can leave the fragment attached, so a separate transaction removes it.
        // commit throws IllegalStateException if the activity has already saved its state.
        dismiss();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    /**
     * With a null callback, as after re-creation, the tap just closes the dialog.
     */
    public void sendResult(ShareType type) {
        
        if (callback != null) {
            callback.onCallback(type);
        }
        // Dismissing after the callback lets the callback read the dialog's state first.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View content = factory.inflate(R.layout.share_webview_select_dialog, null);
        
        // Each button maps to exactly one ShareType, and the dialog itself has no other buttons.
        View button = content.findViewById(R.id.button_share_webchat_friend);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                sendResult(ShareType.WEIXIN_FRIEND);
            }
        });
        
        button = content.findViewById(R.id.button_share_webchat_circle);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                sendResult(ShareType.WEIXIN_CIRCLE);
            }
        });
        
        button = content.findViewById(R.id.button_share_weibo);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                sendResult(ShareType.SINA_WEIBO);
            }
        });

        // Built only from the custom view and its own style, with no AlertDialog title or buttons.
        AlertDialog.Builder mDialog = new ThemedAlertDialogBuilder(getActivity(), R.style.NemoDialogStyle)
                .setView(content);
        
        return mDialog.create();
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the superclass, and needDestroy is not reset here.
        super.onDestroy();
    }

    /**
     * Receives the chosen share target.
     */
    public interface InputCallback {
        public void onCallback(ShareType result);
    }

    /**
     * 分享类型
     */
    public static enum ShareType {
        /**
         * The three targets, one for each button in onCreateDialog.
         */
        WEIXIN_FRIEND, WEIXIN_CIRCLE, SINA_WEIBO,
    }
}
