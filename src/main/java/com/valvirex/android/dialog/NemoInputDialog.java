/*
 * Collects one line of text in a dialog with a title, an optional prompt line, an input type,
 * initial text, a hint and an optional length cap. The three shorter show methods delegate to
 * showInputDialogFull, passing null prompt text or -1 as the cap. showInputDialogFull packs every
 * setting into an argument Bundle, and the overridden setArguments copies it into fields for
 * onCreateDialog to apply. The OK and Cancel buttons get listeners that hold this instance.
 */
package com.valvirex.android.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;
import com.valvirex.dragoon.R;

/**
 * Dialog asking the user for a line of text.
 */
public class NemoInputDialog extends DialogFragment {
    private int titleRes;
    private int contentRes;
    private String promptText;
    private String initText;
    private int inputType;
    EditText inputField;
    InputCallback callback;
    private int maxLength;
    private TextView promptView;

    public static final String TAG = "dialog_input";

    /**
     * Passes null prompt text and -1 as the cap, which onCreateDialog treats as no length limit.
     */
    public static DialogFragment showInputDialog(FragmentManager fragmentManager, InputCallback successCallback, String initText, int titleRes, int contentRes, int inputType) {
        return showInputDialogFull(fragmentManager, successCallback, initText, null, titleRes, contentRes, inputType, -1);
    }

    public static DialogFragment showInputDialogWithMax(FragmentManager fragmentManager, InputCallback successCallback, String initText, int titleRes, int contentRes, int inputType, int maxLength) {
        return showInputDialogFull(fragmentManager, successCallback, initText, null, titleRes, contentRes, inputType, maxLength);
    }

    public static DialogFragment showInputDialogWithPrompt(FragmentManager fragmentManager, InputCallback successCallback, String initText, String promptText, int titleRes, int contentRes, int inputType) {
        return showInputDialogFull(fragmentManager, successCallback, initText, promptText, titleRes, contentRes, inputType, -1);
    }

    /**
     * Every setting travels in the argument Bundle under fixed keys that setArguments reads back.
     * The callback is set on the instance after show and is not in the Bundle, so a re-created
     * instance has none.
     */
    public static DialogFragment showInputDialogFull(FragmentManager fragmentManager, InputCallback successCallback, String initText, String promptText, int titleRes, int contentRes, int inputType, int maxLength) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment newFragment = new NemoInputDialog();
        Bundle args = new Bundle();
        args.putInt("titleResource", titleRes);
        args.putInt("contentResource", contentRes);
        args.putString("initText", initText);
        args.putString("promptText", promptText);
        args.putInt("inputType", inputType);
        args.putInt("inputTextMaxLength", maxLength);
        newFragment.setArguments(args);
        newFragment.show(ft, TAG);
        ((NemoInputDialog) newFragment).setCallback(successCallback);
        return newFragment;
    }

    /**
     * Copies the Bundle into fields as soon as the arguments are set. An absent int key reads as
     * 0, which hides the prompt line and leaves the input uncapped.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        titleRes = args.getInt("titleResource");
        contentRes = args.getInt("contentResource");
        initText = args.getString("initText");
        inputType = args.getInt("inputType");
        promptText = args.getString("promptText");
        maxLength = args.getInt("inputTextMaxLength");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // titleRes must name a string resource, because getString throws
        // Resources.NotFoundException for 0 or an unknown id.
        View promptDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input, null);
        ((TextView) promptDialog.findViewById(R.id.title_text)).setText(getResources().getString(titleRes));
        inputField = (EditText) promptDialog.findViewById(R.id.input_dialog_text);
        promptView = (TextView) promptDialog.findViewById(R.id.input_dialog_prompt_content);
        // Only a positive content resource shows the prompt line; 0 hides it with GONE, so it
        // takes no space.
        if (contentRes > 0) {
            promptView.setText(contentRes);
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }
        inputField.setInputType(inputType);
        inputField.setText(initText);
        inputField.setHint(promptText);
        // Puts the cursor after the initial text, for example at index 3 for abc. Null or empty
        // text leaves the selection alone.
        if (initText != null && initText.length() > 0) {
            inputField.setSelection(initText.length());
        }

        // With a cap of 20, LengthFilter cuts typed or pasted text to 20 characters, while -1 or 0
        // skip the filter. setFilters replaces any filters the layout set.
        if (maxLength > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            inputField.setFilters(filters);
        }

        Dialog dialog = new ThemedAlertDialogBuilder(getActivity())
                .setView(promptDialog)
                .setPositiveButton(R.string.sure, new InputPositiveListener(this))
                .setNegativeButton(R.string.cancel, new InputNegativeListener(this))
                .create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and a touch outside the dialog both cancel it, unlike NemoPromptDialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // This runs after onCreateDialog has built the dialog, so getDialog is not null here, and
        // the keyboard is asked to show along with it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public interface InputCallback {
        public void onCallback(String currentText);
    }
}
