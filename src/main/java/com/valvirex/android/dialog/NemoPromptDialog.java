/*
 * Shows a message dialog with a title, body text, an OK button and, when a cancel label is given,
 * a cancel button. showPromptDialog stores the texts and label resource ids in arguments and sets
 * the two listeners directly on the instance. The overridden setArguments copies the arguments
 * into fields, and onCreateDialog builds a one-button or two-button dialog from them. Button
 * clicks and key events go to listener objects that hold this instance, and the listeners the
 * caller passed stay in okListener and cancelListener.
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
import android.view.Window;
import android.widget.TextView;

import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;
import com.valvirex.dragoon.R;

/**
 * Prompt dialog with an OK button and an optional cancel button.
 */
public class NemoPromptDialog extends DialogFragment {
    private String title;
    private String content;
    private int okButtonText;
    private int cancelButtonText;
    private TextView contentView;
    ButtonClickListener okListener;
    ButtonClickListener cancelListener;

    public static final String TAG = "dialog_prompt";

    public static DialogFragment showPromptDialog(FragmentManager fragmentManager, ButtonClickListener okListener,
                                                  ButtonClickListener cancelListener, String title,
                                                  String content, int okButtonText, int cancelButtonText) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        // Unlike the other dialogs here, no back-stack entry is made.
        NemoPromptDialog newFragment = new NemoPromptDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putInt("okButtonText", okButtonText);
        args.putInt("cancelButtonText", cancelButtonText);
        // onCreate reads this flag after a restore; it is true when either listener is non-null.
        args.putBoolean("hasListener", okListener != null || cancelListener != null);
        newFragment.setArguments(args);
        newFragment.setOkListener(okListener);
        newFragment.setCancelListener(cancelListener);
        // The fragment is added only when an OK label is given; with okButtonText 0 the instance
        // is returned but never shown. commitAllowingStateLoss lets the add go ahead even after
        // the activity state has been saved.
        if (okButtonText != 0) {
            ft.add(newFragment, TAG);
            ft.commitAllowingStateLoss();
        }
        return newFragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        title = args.getString("title");
        content = args.getString("content");
        okButtonText = args.getInt("okButtonText");
        cancelButtonText = args.getInt("cancelButtonText");
    }

    /**
     * The listeners are not saved, so a prompt with one that the system restores closes itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only for a restored fragment, so a freshly shown prompt
        // never takes this branch.
        if (savedInstanceState != null && getArguments().getBoolean("hasListener")) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View promptDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_prompt, null);
        ((TextView) promptDialog.findViewById(R.id.title_text)).setText(title);

        contentView = (TextView) promptDialog.findViewById(R.id.input_dialog_prompt_content);
        contentView.setText(content);
        Dialog dialog = null;
        // A positive cancel label gives two buttons; 0 gives an OK-only dialog with its own
        // positive listener.
        if (cancelButtonText > 0) {
            dialog = new ThemedAlertDialogBuilder(getActivity())
                    .setView(promptDialog)
                    .setPositiveButton(okButtonText, new PromptPositiveListener(this))
                    .setNegativeButton(cancelButtonText, new PromptNegativeListener(this))
                    .create();
        } else {
            dialog = new ThemedAlertDialogBuilder(getActivity())
                    .setView(promptDialog)
                    .setPositiveButton(okButtonText, new PromptPositiveOnlyListener(this))
                    .create();
        }
        // Neither Back nor a touch outside cancels the dialog by itself, and key presses reach
        // PromptKeyListener, which holds this instance.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new PromptKeyListener(this));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setOkListener(ButtonClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(ButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface ButtonClickListener {
        public void onButtonClicked();
    }
}
