/*
 * A DialogFragment that shows a title and message with one or two buttons and can be closed only
 * through them. newInstance removes any dialog under the same tag, stores the texts and button
 * resource ids in arguments, attaches the OK and cancel callbacks, and adds the fragment with
 * commitAllowingStateLoss. onCreateDialog picks one or two buttons from cancelButtonText, turns
 * off cancel by touch and swallows the Back key. Each button dismisses the dialog before it calls
 * its callback.
 */
package com.valvirex.dragoon.activity.business.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import android.app.AlertDialog;

import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;
import com.valvirex.dragoon.R;

public class NemoPromptDialog extends DialogFragment {
    /**
     * The tag used to find and replace a previous prompt.
     */
    public static final String FLAG = "dialog_prompt";

    private String title;
    private String content;
    private int okButtonText;
    private int cancelButtonText;

    private TextView contentText;
    DialogCallback okCallback;
    DialogCallback cancelCallback;

    /**
     * It adds the fragment directly and not through show or the back stack, so Back does not pop
     * it.
     */
    public static DialogFragment newInstance(FragmentManager fragmentManager,
            DialogCallback okCallback, DialogCallback cancelCallback, String title, String content, int okButtonText, int cancelButtonText) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(FLAG);
        if (fragment != null) {
            // 为了不重复显示dialog,在显示对话框之前移除正在显示的对话框
            fragmentTransaction.remove(fragment);
        }

        DialogFragment newFragment = new NemoPromptDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putInt("okButtonText", okButtonText);
        bundle.putInt("cancelButtonText", cancelButtonText);
        newFragment.setArguments(bundle);

        ((NemoPromptDialog) newFragment).setOkCallback(okCallback);
        ((NemoPromptDialog) newFragment).setCancelCallback(cancelCallback);

        // With okButtonText 0 nothing is committed: the returned fragment is never shown, and the
        // old dialog is not removed either.
        if (okButtonText != 0) {
            fragmentTransaction.add(newFragment, FLAG);
            // commitAllowingStateLoss also works after the activity has saved its state, where
            // commit would throw. The transaction is then lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater factory = LayoutInflater.from(getActivity());
        View input = factory.inflate(R.layout.dialog_prompt, null);

        TextView contentTitleText = (TextView) input.findViewById(R.id.title_text);
        contentTitleText.setText(title);
        contentText = (TextView) input.findViewById(R.id.input_dialog_prompt_content);
        contentText.setText(content);

        Dialog dialog;
        // A positive cancelButtonText gives two buttons. For example, cancelButtonText 0 takes the
        // else branch and shows OK only.
        if (cancelButtonText > 0) {
            AlertDialog.Builder builder = new ThemedAlertDialogBuilder(getActivity())
            .setView(input)
            .setPositiveButton(okButtonText,
                    new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissing before the callback means the callback can open another dialog
                    // without this one still on screen.
                    dialog.dismiss();
                    if (okCallback != null) {
                        okCallback.onButtonClicked();

                    }
                }
            })
            .setNegativeButton(
                    cancelButtonText,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                            // cancelCallback may be null, and then the button only dismisses.
                            if (cancelCallback != null) {
                                cancelCallback.onButtonClicked();
    
                            }
                        }
                    });
            dialog = builder.create();
        } else {
            AlertDialog.Builder builder = new ThemedAlertDialogBuilder(getActivity())
            .setView(input)
            .setPositiveButton(okButtonText,
                    new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same OK behaviour as in the two-button branch.
                    dialog.dismiss();
                    if (okCallback != null) {
                        okCallback.onButtonClicked();

                    }
                }
            });
            dialog = builder.create();
        }
        // Together with the key listener below, these leave the buttons as the only way to close
        // the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back, so the dialog stays open. Every other key returns
                // false and is handled as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        // The title bar is removed because the layout shows the title in its own view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    
    /**
     * Lives only in a field, so it is not kept when the fragment is re-created.
     */
    public void setOkCallback(DialogCallback callback) {
        this.okCallback = callback;
    }
    
    public void setCancelCallback(DialogCallback callback) {
        this.cancelCallback = callback;
    }
    /**
     * Called with no arguments after the matching button has dismissed the dialog.
     */
    public interface DialogCallback {
        public void onButtonClicked();
    }

}
