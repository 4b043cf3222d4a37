/*
 * Asks the user for text in a DialogFragment and passes the entered string to an InputCallback
 * when the sure button is pressed. The static factories remove any fragment tagged FLAG, put
 * title, content, initial text, hint, input type and maximum length into arguments, show the
 * dialog in a back-stacked transaction, and then attach the callback. setArguments copies the
 * arguments into fields, onCreateDialog builds the view from them, and onActivityCreated asks for
 * the soft keyboard to appear.
 */
package com.valvirex.android.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;
import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;

public class NemoInputDialog extends DialogFragment {
    public static final String FLAG = "dialog_input";

    /**
     * String resource ids. titleResource must be valid because onCreateDialog loads it with
     * getString, while a contentResource of 0 or below hides the content view.
     */
    private int titleResource;
    private int contentResource;
    private String initText;
    private String promptText;
    private int inputType;
    /**
     * Not stored in the arguments, so it exists only on the instance the factory built.
     */
    private InputCallback callback;
    private EditText messageText;
    private TextView contentText;
    private int messageTextMaxLength;//文本最大输入长度 <=0时,不设置

    public static DialogFragment newInstance(FragmentManager fragmentManager, InputCallback callback,
                                             String initText, int title, int content, int inputType) {
        // A maximum length of -1 means no length filter is installed.
        return newInstanceWithPrompt(fragmentManager, callback, initText, null, title, content, inputType, -1);
    }

    public static DialogFragment newInstanceWithPrompt(FragmentManager fragmentManager, InputCallback callback,
                                                       String initText, String promptText, int title, int content, int inputType) {
        return newInstanceWithPrompt(fragmentManager, callback, initText, promptText, title, content, inputType, -1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the keyboard to open when the dialog window gets focus, so typing can start at
        // once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View nickNameDialogView = layoutInflater.inflate(R.layout.dialog_input, null);

        TextView tittleText = (TextView)nickNameDialogView.findViewById(R.id.title_text);
        // getString throws Resources.NotFoundException when titleResource is 0 or unknown.
        tittleText.setText(getResources().getString(titleResource));

        messageText = (EditText)nickNameDialogView.findViewById(R.id.input_dialog_text);
        contentText = (TextView)nickNameDialogView.findViewById(R.id.input_dialog_prompt_content);

        if (contentResource > 0) {
            contentText.setText(contentResource);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        messageText.setInputType(inputType);
        messageText.setText(initText);
        messageText.setHint(promptText);
        // Puts the cursor after the initial text; for example, initText "abc" places it at
        // position 3.
        if (initText != null && initText.length() > 0) {
            messageText.setSelection(initText.length());
        }
       // A LengthFilter truncates input that would exceed the limit; for example, a limit of 20
       // stops the text at 20 characters.
       if(messageTextMaxLength > 0) {
		   InputFilter[] InputFilters = {new InputFilter.LengthFilter(messageTextMaxLength)};
		   messageText.setFilters(InputFilters);
	   }
        final Dialog alertDialog =  new ThemedAlertDialogBuilder(getActivity())
                .setView(nickNameDialogView).setPositiveButton(R.string.sure, (dialogInterface,i)->{
                    if (callback != null) {
                        callback.onCallback(messageText.getText().toString());
                    }
                }).setNegativeButton(R.string.cancel,(dialogInterface,i)->{}).create();

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        return alertDialog;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Missing keys give 0 or null; the key inputTextMaxLength feeds messageTextMaxLength.
        this.titleResource = args.getInt("titleResource");
        this.contentResource = args.getInt("contentResource");
        this.initText = args.getString("initText");
        this.inputType = args.getInt("inputType");
        this.promptText = args.getString("promptText");
		this.messageTextMaxLength =args.getInt("inputTextMaxLength");
    }

    public interface InputCallback{
        public void onCallback(String input);
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

	public static DialogFragment newInstance(FragmentManager fragmentManager, InputCallback callback,
											 String initText, int title, int content, int inputType ,int inputTextMaxLength) {
		return newInstanceWithPrompt(fragmentManager, callback, initText, null, title, content, inputType, inputTextMaxLength);
	}

	public static DialogFragment newInstanceWithPrompt(FragmentManager fragmentManager, InputCallback callback,
													   String initText, String promptText, int title, int content, int inputType,int inputTextMaxLength) {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment prev = fragmentManager.findFragmentByTag(FLAG);
		if (prev != null) {
			ft.remove(prev);
		}
		// show(ft, FLAG) below commits this transaction, so the removal, the back-stack entry and
		// the new dialog are applied together.
		ft.addToBackStack(null);
		NemoInputDialog nameDialog = new NemoInputDialog();
		Bundle args = new Bundle();
		args.putInt("titleResource", title);
		args.putInt("contentResource", content);
		args.putString("initText", initText);
		args.putString("promptText", promptText);
		args.putInt("inputType", inputType);
		args.putInt("inputTextMaxLength", inputTextMaxLength);
		nameDialog.setArguments(args);
		nameDialog.show(ft, FLAG);
		// Setting the callback after show still works, because it is read only when the sure
		// button is clicked.
		nameDialog.setCallback(callback);
		return nameDialog;
	}


}
