/*
 * Shows a non-scrolling confirmation dialog with a title, two buttons and two switches for turning
 * off the camera and muting audio. Callers fill a RemindDialogBuilder, whose single argument
 * Bundle is read back in onCreate, and then show the result through show or one of the static
 * helpers. onViewCreated binds the views. The switches write straight into cameraState and
 * audioState, and after a button tap the listener can read them through isMuteVideo and
 * isMuteAudio. Each button dismisses the dialog first and then calls the matching
 * RemindButtonListener method.
 */
package com.jalrovik.meetingkit.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.meetingkit.R;

public class RemindDialog extends DialogFragment {

    private String title;
    private CharSequence content;
    private int contentGravity = 1;
    private String primaryButtonText;
    private String secondButtonText;
    private String tag;
    /**
     * Drawable resource ids for the primary and second buttons; 0, which is also the value when
     * the builder never set one, keeps the layout's own background.
     */
    @DrawableRes
    private int sureButtonBg;
    @DrawableRes
    private int cancelButtonBg;
    /**
     * Both flags are seeded from the arguments and then overwritten by the two switches, so they
     * hold the user's current choice, not the initial one.
     */
    private boolean cameraState;
    private boolean audioState;
    private boolean forbidScreenShot;

    /**
     * Held only in this field and never written to the arguments, so a recreated instance has no
     * listener unless setListener is called again.
     */
    private RemindButtonListener listener;
    private Button primaryButton;
    private Button secondButton;

    /**
     * Reflects the mute switch; audioState is the field that switch's listener writes.
     */
    public boolean isMuteAudio() {
        return audioState;
    }

    /**
     * Reflects the close-camera switch, which writes cameraState.
     */
    public boolean isMuteVideo() {
        return cameraState;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance dismisses itself at once instead of showing again with no listener
        // attached.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

        // Keys the builder never set come back as null for strings, as the given default for ints
        // and as false for booleans.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(RemindDialogBuilder.TITLE_KEY);
            content = args.getCharSequence(RemindDialogBuilder.CONTENT_KEY);
            contentGravity = args.getInt(RemindDialogBuilder.GRAVITY_KEY, 1);
            primaryButtonText = args.getString(RemindDialogBuilder.PRIMARY_BUTTON_KEY);
            secondButtonText = args.getString(RemindDialogBuilder.SECOND_BUTTON_KEY);
            tag = args.getString(RemindDialogBuilder.TAG_KEY);
            sureButtonBg = args.getInt(RemindDialogBuilder.SURE_BUTTON_BG_KEY, 0);
            cancelButtonBg = args.getInt(RemindDialogBuilder.CANCEL_BUTTON_BG_KEY, 0);
            audioState = args.getBoolean(RemindDialogBuilder.AUDIO_STATE_KEY);
            cameraState = args.getBoolean(RemindDialogBuilder.CAMERA_STATE_KEY);
            forbidScreenShot = args.getBoolean(RemindDialogBuilder.FORBID_SCREEN_SHOT_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the layout that holds the title, both buttons and both switches, all looked up
        // in onViewCreated.
        return inflater.inflate(R.layout.meeting_fragment_dialog_remind_set, container, true);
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
            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);

            // Width is fixed in dp: 288 by default and wider for two exact Build.MODEL strings
            // (300 and 310); any other model, including near matches, gets 288.
            WindowManager.LayoutParams p = window.getAttributes();
            if ("Pixel 3 XL".equals(android.os.Build.MODEL)) {
                p.width = DensityUtils.dpToPx(getContext(), 310.0F);
            } else if ("Pixel 2 XL".equals(android.os.Build.MODEL)) {
                p.width = DensityUtils.dpToPx(getContext(), 300.0F);
            } else {
                p.width = DensityUtils.dpToPx(getContext(), 288.0F);
            }
            window.setAttributes(p);

            // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays; it is
            // only added, never cleared.
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleTv = view.findViewById(R.id.dialog_title_tv);
        primaryButton = view.findViewById(R.id.dialog_primary_button);
        secondButton = view.findViewById(R.id.dialog_second_button);

        Switch closeCameraSwitch = view.findViewById(R.id.switch_close_camera);
        Switch muteMeetingSwitch = view.findViewById(R.id.switch_mute_meeting);

        // The switches are seeded before their listeners are attached at the end of this method,
        // so this setup does not go through those listeners.
        closeCameraSwitch.setChecked(cameraState);
        muteMeetingSwitch.setChecked(audioState);


        // A null or empty label leaves the button with the text from the layout.
        if (!TextUtils.isEmpty(primaryButtonText)) {
            primaryButton.setText(primaryButtonText);
        }

        if (!TextUtils.isEmpty(secondButtonText)) {
            secondButton.setText(secondButtonText);
        }

        // A null title is shown as empty text.
        titleTv.setText(title);

        // The dialog is dismissed before the listener runs, so the callback can show another
        // dialog without this one still on screen; the listener receives the tapped Button.
        primaryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onPrimaryButtonClicked(primaryButton);
                }
            }
        });

        secondButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onSecondButtonClicked(secondButton);
                }
            }
        });

        if (sureButtonBg != 0) {
            primaryButton.setBackgroundResource(sureButtonBg);
        }

        if (cancelButtonBg != 0) {
            secondButton.setBackgroundResource(cancelButtonBg);
        }

        // Each toggle updates the field at once, so the value read after a button tap matches what
        // is on screen.
        closeCameraSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            cameraState = isChecked;
        });

        muteMeetingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            audioState = isChecked;
        });
    }

    /**
     * Adds the dialog under the tag stored by withTag, which is null if that was never called.
     * commitAllowingStateLoss lets this run after the activity has saved its state, at the cost of
     * the transaction being lost on restore.
     */
    public void show(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Must be called before a button is tapped for the tap to be reported; both click handlers
     * skip the callback when this is null.
     */
    public void setListener(RemindButtonListener listener) {
        this.listener = listener;
    }

    public interface RemindButtonListener {
        void onPrimaryButtonClicked(Button button);

        void onSecondButtonClicked(Button button);
    }


    /**
     * Same as showRemindDialogWithGravity, but without a content gravity argument.
     */
    public static void showRemindDialog(FragmentManager manager, String title, String content, String primaryString,
                                        String secondString, RemindButtonListener listener, String tag, boolean forbidScreenShot) {
        // 1 is the content gravity the dialog uses when none is given.
        showRemindDialogWithGravity(manager, title, content, 1, primaryString, secondString, listener, tag, forbidScreenShot);
    }

    public static void showRemindDialogWithGravity(FragmentManager manager, String title, String content, int contentGravity,
                                                   String primaryString, String secondString, RemindButtonListener listener, String tag, boolean forbidScreenShot) {
        // A fragment already registered under the same tag is removed in the same transaction that
        // adds the new one, so at most one dialog per tag stays attached.
        FragmentTransaction ft = manager.beginTransaction();

        if (manager.findFragmentByTag(tag) != null) {
            ft.remove(manager.findFragmentByTag(tag));
        }

        // Only title, content, gravity, button labels and the screenshot flag go into the
        // arguments. Camera, audio and button backgrounds take their defaults (false, false, 0),
        // and the tag is used for the transaction only.
        RemindDialog remindDialog = new RemindDialogBuilder()
                .withTitle(title)
                .withContent(content)
                .withContentGravity(contentGravity)
                .withPrimaryButton(primaryString)
                .withSecondButton(secondString)
                .withForbidScreenShot(forbidScreenShot)
                .build();
        remindDialog.setListener(listener);
        // Not cancelable, so back and outside taps leave it open and only the two buttons close
        // it.
        remindDialog.setCancelable(false);
        ft.add(remindDialog, tag).commitAllowingStateLoss();
    }

    /**
     * Collects settings into one Bundle that build hands to a new RemindDialog as its arguments;
     * calling the same with method again overwrites the earlier value.
     */
    public static class RemindDialogBuilder {

        /**
         * Private keys shared with onCreate, which reads them back; the outer class can reach them
         * because the builder is nested inside it.
         */
        private static final String TITLE_KEY = "title";
        private static final String CONTENT_KEY = "content";
        private static final String GRAVITY_KEY = "contentGravity";
        private static final String PRIMARY_BUTTON_KEY = "primaryButton";
        private static final String SECOND_BUTTON_KEY = "secondButton";
        private static final String TAG_KEY = "tag";
        private static final String SURE_BUTTON_BG_KEY = "sureButtonBg";
        private static final String CANCEL_BUTTON_BG_KEY = "cancelButtonBg";
        private static final String CAMERA_STATE_KEY = "cameraState";
        private static final String AUDIO_STATE_KEY = "audioState";
        private static final String FORBID_SCREEN_SHOT_KEY = "forbid_screen_shot";

        private Bundle args = new Bundle();

        public RemindDialogBuilder withCancelButtonBg(int cancelButtonBg) {
            args.putInt(CANCEL_BUTTON_BG_KEY, cancelButtonBg);
            return this;
        }

        public RemindDialogBuilder withCameraState(boolean cameraState) {
            args.putBoolean(CAMERA_STATE_KEY, cameraState);
            return this;
        }

        public RemindDialogBuilder withSureButtonBg(int sureButtonBg) {
            args.putInt(SURE_BUTTON_BG_KEY, sureButtonBg);
            return this;
        }


        public RemindDialogBuilder withTitle(String title) {
            args.putString(TITLE_KEY, title);
            return this;
        }

        public RemindDialogBuilder withAudioState(boolean audioState) {
            args.putBoolean(AUDIO_STATE_KEY, audioState);
            return this;
        }

        public RemindDialogBuilder withContentGravity(int contentGravity) {
            args.putInt(GRAVITY_KEY, contentGravity);
            return this;
        }

        public RemindDialogBuilder withTag(String tag) {
            args.putString(TAG_KEY, tag);
            return this;
        }

        public RemindDialogBuilder withContent(CharSequence content) {
            args.putCharSequence(CONTENT_KEY, content);
            return this;
        }

        public RemindDialogBuilder withSecondButton(String secondButton) {
            args.putString(SECOND_BUTTON_KEY, secondButton);
            return this;
        }

        public RemindDialogBuilder withForbidScreenShot(boolean forbidScreenShot) {
            args.putBoolean(FORBID_SCREEN_SHOT_KEY, forbidScreenShot);
            return this;
        }

        public RemindDialogBuilder withPrimaryButton(String primaryButton) {
            args.putString(PRIMARY_BUTTON_KEY, primaryButton);
            return this;
        }

        /**
         * Arguments are attached before the fragment is added, so onCreate can read them.
         */
        public RemindDialog build() {
            RemindDialog remindDialog = new RemindDialog();
            remindDialog.setArguments(args);
            return remindDialog;
        }
    }
}
