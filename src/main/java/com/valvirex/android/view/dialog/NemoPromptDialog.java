/*
 * Shows a modal prompt with a title, content text and one or two buttons whose labels are string
 * resource ids. newInstance stores the texts and label ids in the arguments, and setArguments
 * copies them into fields that onCreateDialog reads. The back key and outside touches cannot close
 * the prompt; it goes away only through a button, which dismisses it and then runs the matching
 * callback if one is set.
 */
package com.valvirex.android.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvirex.android.R;

public class NemoPromptDialog extends DialogFragment {

    /**
     * Tag under which newInstance adds the prompt and looks up an earlier one to remove.
     */
    public static final String FLAG = "dialog_prompt";

    public interface DialogCallback {
        void onButtonClicked();
    }

    private TextView contentText;

    private String title;
    private String content;
    /**
     * String resource ids. A cancelButtonText of 0 or less gives a single-button dialog.
     */
    private int okButtonText;
    private int cancelButtonText;
    private DialogCallback okCallback;
    private DialogCallback cancelCallback;

    public void setOkCallback(DialogCallback okCallback) {
        this.okCallback = okCallback;
    }

    public void setCancelCallback(DialogCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * Callbacks are held only in fields, not in the bundle; onCreate closes a restored prompt that
     * had one. With okButtonText 0 the dialog is returned without being added, and the caller must
     * show it.
     */
    public static DialogFragment newInstance(FragmentManager fm, DialogCallback okCallback, DialogCallback cancelCallback, String title, String content, int okButtonText, int cancelButtonText) {

        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(FLAG);
        if (prev != null) {
            ft.remove(prev);
        }

        NemoPromptDialog nameDialog = new NemoPromptDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putInt("okButtonText", okButtonText);
        bundle.putInt("cancelButtonText", cancelButtonText);
        // Saved so onCreate can tell, after a restore, that callbacks existed and were lost.
        bundle.putBoolean("hasCallback", okCallback != null || cancelCallback != null);
        nameDialog.setArguments(bundle);
        nameDialog.setOkCallback(okCallback);
        nameDialog.setCancelCallback(cancelCallback);
        // Even in this branch the commit still removes any earlier prompt with the same tag.
        if (okButtonText == 0) {
			/*
			 * no ok button: returned without being added to the
			 * fragment transaction
			 */
            ft.commitAllowingStateLoss();
            return nameDialog;
        }
        // commitAllowingStateLoss avoids an exception when called after the activity saved its
        // state, but the add may then be lost on restore.
        ft.add(nameDialog, FLAG);
        ft.commitAllowingStateLoss();

        return nameDialog;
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
     * A prompt with a callback that the system restores closes itself, as its callbacks are lost.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null savedInstanceState means the fragment was recreated by the system, not built
        // by newInstance.
        if (savedInstanceState != null && getArguments().getBoolean("hasCallback")) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View mView = inflater.inflate(R.layout.dialog_prompt, null);
        TextView titleText = (TextView) mView.findViewById(R.id.title_text);
        titleText.setText(title);
        contentText = (TextView) mView.findViewById(R.id.input_dialog_prompt_content);
        contentText.setText(content);

        Dialog dialog;
        // A positive cancel id adds a negative button, for example cancelButtonText 0 yields only
        // the positive button.
        if (cancelButtonText > 0) {
            dialog = new NemoDialogBuilder(getActivity()).setView(mView).setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the callback runs, so a callback that opens
                    // another prompt finds this one already closing.
                    dialog.dismiss();
                    if (okCallback != null) {
                        okCallback.onButtonClicked();
                    }

                }
            }).setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cancelCallback != null) {
                        cancelCallback.onButtonClicked();
                    }

                }
            }).create();
        } else {
            dialog = new NemoDialogBuilder(getActivity()).setView(mView).setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (okCallback != null) {
                        okCallback.onButtonClicked();
                    }

                }
            }).create();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Returning true for KEYCODE_BACK consumes the key, so back never reaches the dialog;
        // other keys return false and pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
