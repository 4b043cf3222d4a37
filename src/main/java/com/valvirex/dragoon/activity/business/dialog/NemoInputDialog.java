/*
 * A DialogFragment that asks for one line of text. newInstance and newInstanceWithPrompt remove
 * any dialog already shown under the same tag, pack the title, content, initial text, hint and
 * input type into arguments, show the new fragment and attach the callback. onCreateDialog builds
 * the views from those fields. Only the positive button passes the text to InputCallback, and the
 * negative button just closes. The callback lives only in a field, so it is not restored when the
 * fragment is re-created.
 */
package com.valvirex.dragoon.activity.business.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;

import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;
import com.valvirex.dragoon.R;

public class NemoInputDialog extends DialogFragment {
    /**
     * The fragment tag used to find and replace a previous instance, so at most one of these
     * dialogs is present under it.
     */
    public static final String FLAG = "dialog_input";

    private int titleResource;
    private int contentResource;
    private String initText;
    private String promptText;
    private int inputType;

    EditText messageText;
    private TextView contentText;
    InputCallback callback;

    /**
     * Same as newInstanceWithPrompt with a null prompt, so the field shows no hint.
     */
    public static DialogFragment newInstance(FragmentManager fragmentManager,
            InputCallback callback, String initText, int titleResource, int contentResource,
            int inputType) {
        return newInstanceWithPrompt(fragmentManager, callback, initText, null, titleResource, contentResource, inputType);
    }
    public static DialogFragment newInstanceWithPrompt(FragmentManager fragmentManager,
            InputCallback callback, String initText, String promptText, int titleResource, int contentResource,
            int inputType) {
        // One transaction both removes the old dialog and adds the new one, so the user never sees
        // the two together.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(FLAG);
        if (fragment != null) {
            // 为了不重复显示dialog,在显示对话框之前移除正在显示的对话框
            fragmentTransaction.remove(fragment);
        }

        // Putting it on the back stack lets Back pop this transaction, which removes the dialog
        // and restores the one removed above.
        fragmentTransaction.addToBackStack(null);
        DialogFragment newFragment = new NemoInputDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("titleResource", titleResource);
        bundle.putInt("contentResource", contentResource);
        bundle.putString("initText", initText);
        bundle.putString("promptText", promptText);
        bundle.putInt("inputType", inputType);
        newFragment.setArguments(bundle);


        // show commits the transaction, and the views are built later, so setting the callback
        // after this line still comes before the user can press a button.
        newFragment.show(fragmentTransaction, FLAG);

        ((NemoInputDialog) newFragment).setCallback(callback);

        return newFragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        titleResource = args.getInt("titleResource");
        contentResource = args.getInt("contentResource");
        initText = args.getString("initText");
        inputType = args.getInt("inputType");
        promptText = args.getString("promptText");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater factory = LayoutInflater.from(getActivity());
        View input = factory.inflate(R.layout.dialog_input, null);

        TextView contentTitleText = (TextView) input
                .findViewById(R.id.title_text);
        // titleResource goes through getString, so a 0 or invalid id throws
        // Resources.NotFoundException here.
        contentTitleText.setText(getResources().getString(titleResource));

        messageText = (EditText) input.findViewById(R.id.input_dialog_text);
        contentText = (TextView) input
                .findViewById(R.id.input_dialog_prompt_content);
        // contentResource is used as a string resource id, not as text.
        contentText.setText(contentResource);
        // The input type is set before the text, so the initial text is shown under the chosen
        // keyboard and format.
        messageText.setInputType(inputType);
        messageText.setText(initText);
        messageText.setHint(promptText);

        AlertDialog.Builder mDialog = new ThemedAlertDialogBuilder(getActivity())
                .setView(input)
                .setPositiveButton(R.string.sure,new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no callback set, OK just closes. Otherwise the callback gets the
                        // current text, which may be empty.
                        if (callback != null) {
                            callback.onCallback(messageText.getText().toString());
                        }
                   }
                })
                .setNegativeButton(
                        R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                //do nothing
                            }
                        });

        Dialog dialog = mDialog.create();
        // The title bar is removed because the layout carries its own title_text view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window only exists once the dialog is created, so the keyboard is asked for here and
        // opens as soon as the dialog is shown.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    
    /**
     * Not kept in the arguments, so a re-created fragment has a null callback until this is called
     * again.
     */
    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }
    /**
     * Receives the edited text when the user confirms.
     */
    public interface InputCallback {
        public void onCallback(String result);
    }

}
