/*
 * Follows the same flow as ShareSelectDialog but with only two choices. newInstance replaces any
 * fragment tagged FLAG, pushes the transaction onto the back stack and shows the dialog. A button
 * tap passes its ShareType to the callback and then dismisses.
 */
package com.valvirex.android.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;
import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;

public class ShareWebViewSelectDialog extends DialogFragment {

    /**
     * Same string as ShareSelectDialog.FLAG, so showing either dialog removes the other one if it
     * is present.
     */
    public static final String FLAG = "ShareSelectDialog";
    private InputCallback callback;
    private volatile boolean needDestroy = false;

    public interface InputCallback {
        void onCallback(ShareType shareType);
    }

    public enum ShareType {
        WEIXIN_FRIEND,
        WEIXIN_CIRCLE
    }

    /**
     * Plain commit here throws if the host's state has already been saved.
     */
    private void close() {
        dismiss();
        getFragmentManager().beginTransaction()
                .remove(this)
                .commit();
    }

    public static DialogFragment newInstance(FragmentManager fragmentManager, InputCallback callback) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(FLAG);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        ShareWebViewSelectDialog fragment = new ShareWebViewSelectDialog();
        // Set on the field rather than in the arguments, so a recreated instance has no callback
        // and its taps only dismiss.
        fragment.callback = callback;
        fragment.show(transaction, FLAG);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getActivity()).inflate(
                R.layout.share_webview_select_dialog, null);
        // Each button maps to one ShareType; sendResult delivers it and then dismisses.
        layout.findViewById(R.id.button_share_webchat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult(ShareType.WEIXIN_FRIEND);
            }
        });
        layout.findViewById(R.id.button_share_webchat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult(ShareType.WEIXIN_CIRCLE);
            }
        });
        return new ThemedAlertDialogBuilder(getActivity(), R.style.NemoDialogStyle)
                .setView(layout)
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needDestroy) {
            close();
        }
    }

    /**
     * The result is delivered before the dialog is dismissed. callback is null after re-creation.
     */
    public void sendResult(ShareType resultMark) {
        if (callback != null) {
            callback.onCallback(resultMark);
        }
        dismiss();
    }
}
