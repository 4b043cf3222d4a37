/*
 * Shows a modal prompt with a title, content text and one or two buttons, built through
 * ThemedAlertDialogBuilder. show() replaces any prompt under DIALOG_TAG, passes the texts and
 * button resources through the argument Bundle, and keeps the click listeners in plain fields.
 * setArguments copies the Bundle into fields that onCreateDialog reads. onCreate reads the
 * "hasListener" flag to close a restored prompt. The dialog ignores back presses, outside touches
 * and cancellation, so the user closes it only through its buttons.
 */
package com.jalrovik.base.xyapp.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.xyapp.R;

public class PromptDialogFragment extends DialogFragment {
    public static final String DIALOG_TAG = "dialog_prompt";
    private String title;
    private ButtonClickListener okListener;
    private ButtonClickListener cancelListener;
    /**
     * String resource id passed to setPositiveButton. show() treats 0 as a request not to display
     * the prompt.
     */
    private int okButtonText;
    /**
     * String resource id for the negative button. Only a value above 0 adds that button.
     */
    private int cancelButtonText;
    private String content;

    private TextView contentView;


    public interface ButtonClickListener {
        void onButtonClicked();
    }

    /**
     * The listeners are not saved, so a prompt that had one and is restored by the system closes
     * itself rather than show buttons whose action is lost.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments set by show() are kept by the fragment across a restore, so the flag
        // written there is read back here.
        if (savedInstanceState != null && getArguments().getBoolean("hasListener")) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        // Inflated with a null parent, because the AlertDialog hosts the view rather than a
        // container.
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_prompt,null);

        ((TextView)v.findViewById(R.id.title_text)).setText(title);
        contentView = (TextView) v.findViewById(R.id.input_dialog_prompt_content);
        contentView.setText(content);

        // Example: a cancelButtonText of 0 takes the else branch and builds a dialog with only the
        // positive button.
        if(cancelButtonText > 0) {
            dialog = new ThemedAlertDialogBuilder(getActivity())
                    .setView(v)
                    .setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses first, then calls the listener. The listener may be null,
                            // since show() accepts a null one.
                            dialog.dismiss();
                            if (okListener != null) {
                                okListener.onButtonClicked();
                            }
                        }
                    })
                    .setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (cancelListener != null) {
                                cancelListener.onButtonClicked();
                            }
                        }
                    })
                    .create();
        } else {
            dialog = new ThemedAlertDialogBuilder(getActivity())
                    .setView(v)
                    .setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (okListener != null) {
                                okListener.onButtonClicked();
                            }
                        }
                    })
                    .create();
        }

        // These calls come after ThemedAlertDialogBuilder.create(), which made the dialog
        // cancelable, so they override it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {//添加按键按下监听
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps it from closing the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false; //默认返回 false
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null, because a null Bundle throws at this read. Missing int keys read
        // as 0, which means no button.
        title = args.getString("title");
        content = args.getString("content");
        okButtonText = args.getInt("okButtonText");
        cancelButtonText = args.getInt("cancelButtonText");
    }

    public static DialogFragment show(FragmentManager manager, ButtonClickListener okListener
            , ButtonClickListener cancelListener, String title, String content
            , int okButtonText, int cancelButtonText
    ) {
        FragmentTransaction ft = manager.beginTransaction();
        // The removal takes effect only if this transaction is committed below.
        Fragment prev = manager.findFragmentByTag(DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }

        PromptDialogFragment df = new PromptDialogFragment();


        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("content",content);
        bundle.putInt("okButtonText",okButtonText);
        bundle.putInt("cancelButtonText",cancelButtonText);
        // Recorded so that onCreate can tell whether a restored prompt has lost its actions.
        bundle.putBoolean("hasListener", okListener != null || cancelListener != null);
        df.setArguments(bundle);

        // Listeners are kept in fields, not in the Bundle; onCreate closes a restored prompt that had one.
        df.setOkListener(okListener);
        df.setCancelListener(cancelListener);

        // An okButtonText of 0 returns the fragment unshown. The pending removal of the earlier
        // prompt is not committed either.
        if(okButtonText == 0) {
            return df;
        } else {
            ft.add(df, DIALOG_TAG);
            // The state-loss commit lets show() run after the activity has saved its state. The
            // cost is that the prompt may be lost on a restore.
            ft.commitAllowingStateLoss();
        }

        return df;
    }

    public void setOkListener(ButtonClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(ButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
