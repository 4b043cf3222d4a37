/*
 * Shows a dialog with a title, a message, one text field and two buttons, driven by an
 * InputDialogBuilder object instead of a Bundle. build() hands the builder itself to the new
 * dialog. onViewCreated reads the builder's fields to fill the views, and onStart reads its
 * screenshot flag and sets the window width. The primary button passes the trimmed input to the
 * InputDialogListener and closes the dialog only when that text is non-empty, while the second
 * button always closes it. Because the builder and listener live only in fields, a recreated
 * instance has neither and closes itself.
 */
package com.jalrovik.base.uikit.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

public class DoubleInputDialog extends DialogFragment {

    private Button primaryButton;

    private Button secondButton;

    private EditText input;

    /**
     * Set by build() before the fragment is added. onStart, onViewCreated and show() all
     * dereference it, so a dialog made with new instead of build() needs setBuilder first.
     */
    private InputDialogBuilder builder;

    public InputDialogBuilder getBuilder() {
        return builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the builder and listener are gone, so the restored dialog is closed.
        if (builder == null) {
            // An empty builder is put in place so the remaining lifecycle methods read defaults
            // instead of a null reference.
            builder = new InputDialogBuilder();
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.uikit_fragment_double_input_dialog, container, true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {

            // Read from the builder on every start, so the flag must be set before the dialog is
            // shown.
            if (builder.isForbidScreenshot()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);

            WindowManager.LayoutParams params = window.getAttributes();
            // The width is fixed at 288 passed to DensityUtils.dp, with no model-specific cases.
            params.width = DensityUtils.dp(getContext(), 288.0F);

            window.setAttributes(params);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleView = view.findViewById(R.id.dialog_title_tv);
        TextView contentView = view.findViewById(R.id.dialog_content_tv);
        primaryButton = view.findViewById(R.id.dialog_primary_button);
        secondButton = view.findViewById(R.id.dialog_second_button);
        input = view.findViewById(R.id.et_input_user_name);


        // These are null checks only, so an empty string is applied and blanks the label.
        if (builder.getPrimaryButtonText() != null) {
            primaryButton.setText(builder.primaryButtonText);
        }
        if (builder.getSecondButtonText() != null) {
            secondButton.setText(builder.secondButtonText);
        }

        if (builder.title != null) {
            titleView.setText(builder.title);
        }
        if (builder.content != null) {
            contentView.setText(builder.content);
        }
        // Prefills the field with the value given to setInitialInput.
        if (builder.inputText != null) {
            input.setText(builder.inputText);
        }
        // Defaults to CENTER_HORIZONTAL when setGravity was never called.
        contentView.setGravity(builder.gravity);
        primaryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set, the primary tap does nothing: the text is not read and the
                // dialog stays open.
                if (buttonListener != null) {
                    // Example: "  abc " becomes "abc", the dialog closes and the listener gets
                    // "abc"; "   " becomes "", the dialog stays open and the listener gets "".
                    inputText = input.getText().toString().trim();

                    if (!TextUtils.isEmpty(inputText)) {
                        dismissAllowingStateLoss();
                    }

                    // Called even for empty input, so the listener can report the problem while
                    // the dialog is still visible.
                    buttonListener.onPrimaryButtonClicked(primaryButton, inputText);
                }
            }
        });
        secondButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The second button always closes the dialog, whether or not a listener is set.
                dismissAllowingStateLoss();

                if (buttonListener != null) {
                    buttonListener.onSecondButtonClicked(secondButton);
                }
            }
        });
        // A background of 0 means unset, so the layout's background stays.
        if (builder.primaryButtonBg != 0) {
            primaryButton.setBackgroundResource(builder.primaryButtonBg);
        }
        if (builder.secondButtonBg != 0) {
            secondButton.setBackgroundResource(builder.secondButtonBg);
        }
    }

    /**
     * Adds under builder.tag, which only setTag fills. Unlike the static helpers it removes
     * nothing, and commit() throws once the activity has saved its state.
     */
    public void show(FragmentActivity fragmentActivity) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        transaction.add(this, builder.tag);
        transaction.commit();
    }

    /**
     * Holds the last trimmed value read on a primary tap; builder.inputText only seeds the field.
     */
    private String inputText;

    /**
     * name receives the trimmed input, which may be empty.
     */
    public interface InputDialogListener {

        void onPrimaryButtonClicked(Button button, String name);

        void onSecondButtonClicked(Button button);
    }

    private InputDialogListener buttonListener;

    public void setButtonListener(InputDialogListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setBuilder(InputDialogBuilder builder) {
        this.builder = builder;
    }

    public static void showDialog(FragmentManager fragmentManager, String title, String content,
                                  String primaryButton, String secondButton,
                                  InputDialogListener buttonListener,
                                  String tag) {

        // The existing fragment under this tag is removed in the same transaction, so the new
        // dialog replaces it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
        }

        DoubleInputDialog buttonDialog =
                new InputDialogBuilder()
                        .setTitle(title)
                        .setContent(content)
                        .setPrimaryButtonText(primaryButton)
                        .setSecondButtonText(secondButton)
                        .build();
        buttonDialog.setButtonListener(buttonListener);
        // With setCancelable(false), back presses and outside touches do not close the dialog.
        buttonDialog.setCancelable(false);
        transaction.add(buttonDialog, tag).commit();
    }


    public static void showDialogWithGravity(FragmentManager fragmentManager, String title, String content,
                                             int gravity,
                                             String primaryButton, String secondButton,
                                             InputDialogListener buttonListener,
                                             String tag) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
        }

        // Same flow as showDialog, plus the content gravity.
        DoubleInputDialog buttonDialog =
                new InputDialogBuilder()
                        .setTitle(title)
                        .setContent(content)
                        .setGravity(gravity)
                        .setPrimaryButtonText(primaryButton)
                        .setSecondButtonText(secondButton)
                        .build();
        buttonDialog.setButtonListener(buttonListener);
        buttonDialog.setCancelable(false);
        transaction.add(buttonDialog, tag).commit();
    }

    /**
     * A plain object passed to the dialog by reference, so nothing in it survives recreation.
     * Setter calls made on the same builder before the view is bound still change what the dialog
     * shows.
     */
    public static class InputDialogBuilder {

        private String title;
        private CharSequence content;
        private String primaryButtonText;
        private String secondButtonText;
        private String tag;
        @DrawableRes
        private int primaryButtonBg;
        @DrawableRes
        private int secondButtonBg;
        private int gravity = Gravity.CENTER_HORIZONTAL;
        private boolean forbidScreenshot = false;
        /**
         * Initial text for the field, applied once in onViewCreated.
         */
        private String inputText;


        public InputDialogBuilder setSecondButtonBg(int secondButtonBg) {
            this.secondButtonBg = secondButtonBg;
            return this;
        }

        public CharSequence getContent() {
            return content;
        }

        public InputDialogBuilder setPrimaryButtonBg(int primaryButtonBg) {
            this.primaryButtonBg = primaryButtonBg;
            return this;
        }

        public InputDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public InputDialogBuilder setInitialInput(String initialInput) {
            this.inputText = initialInput;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public boolean isForbidScreenshot() {
            return forbidScreenshot;
        }

        public InputDialogBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public InputDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public int getGravity() {
            return gravity;
        }

        public String getPrimaryButtonText() {
            return primaryButtonText;
        }

        public String getSecondButtonText() {
            return secondButtonText;
        }

        public InputDialogBuilder setPrimaryButtonText(String primaryButton) {
            this.primaryButtonText = primaryButton;
            return this;
        }

        public InputDialogBuilder setSecondButtonText(String secondButton) {
            this.secondButtonText = secondButton;
            return this;
        }

        public InputDialogBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public InputDialogBuilder setForbidScreenshot(boolean forbidScreenshot) {
            this.forbidScreenshot = forbidScreenshot;
            return this;
        }

        /**
         * Builds a dialog that shares this builder; the listener still has to be set on the
         * returned dialog.
         */
        public DoubleInputDialog build() {
            DoubleInputDialog buttonDialog = new DoubleInputDialog();
            buttonDialog.setBuilder(this);
            return buttonDialog;
        }

    }
}
