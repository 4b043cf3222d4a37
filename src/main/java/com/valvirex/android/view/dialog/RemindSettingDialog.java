/*
 * Shows a non-cancelable reminder dialog with a title, two buttons and two switches that toggle
 * mute-video and mute-audio flags before the user confirms. Options travel as fragment arguments
 * built by Builder. onCreate copies them into fields, onViewCreated binds them to views, and
 * onStart applies them to the window. The click callback lives only in a field, so a recreated
 * instance is dismissed in onCreate instead of being shown without it. After a button click,
 * callers can read the final switch states through isMuteAudio and isMuteVideo, because the fields
 * keep the last values after dismissal.
 */
package com.valvirex.android.view.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

public class RemindSettingDialog extends DialogFragment {

    private CharSequence content;
    private String primaryButton;
    /**
     * Default used when the arguments have no CONTENT_GRAVITY entry; onCreate reads the key with
     * the same default.
     */
    private int contentGravity = Gravity.CENTER_HORIZONTAL;
    private String secondButton;
    private String tag;
    /**
     * Zero means no custom background, so onViewCreated keeps the layout's own background unless a
     * nonzero resource was supplied.
     */
    @DrawableRes
    private int sureButtonBg;
    @DrawableRes
    private int cancelButtonBg;
    private String title;

    private Button secondBtn;
    private Button primaryBtn;
    /**
     * Held only in memory and never put into the arguments bundle, so it is lost when the
     * framework recreates the fragment.
     */
    private OnDialogCallback callback;
    /**
     * Seeded from the AUDIO_STATE and CAMERA_STATE arguments (false when absent), then updated
     * live by the switch listeners; isMuteVideo follows the switch_close_camera switch.
     */
    private boolean isMuteAudio;
    private boolean isMuteVideo;
    /**
     * When true, onStart adds FLAG_SECURE to the window, which keeps its content out of
     * screenshots and off non-secure displays.
     */
    private boolean forbidScreenShot;

    /**
     * Removes any fragment already registered under tag in the same transaction that adds the new
     * one, so at most one dialog per tag remains after commit. The tag goes straight to the
     * transaction and not through Builder.setTag, and content gravity keeps its default.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content, String primaryButton, String secondButton, OnDialogCallback callback, String tag, boolean forbidScreenShot) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev);
        }
        RemindSettingDialog dialog = new RemindSettingDialog.Builder()
                .setTitle(title)
                .setContent((content))
                .setPrimaryButton(primaryButton)
                .setSecondButton(secondButton)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        dialog.setOnDialogCallback(callback);
        // With cancel disabled, back presses and outside touches do not close the dialog; only the
        // two buttons dismiss it.
        dialog.setCancelable(false);
        // commitAllowingStateLoss lets this run even after the host has saved its state, at the
        // cost that the dialog may not come back after a restore.
        transaction.add(dialog, tag).commitAllowingStateLoss();
    }


    /**
     * Collects options into a Bundle that build() attaches as the fragment's arguments, which the
     * framework keeps across recreation; calling a setter again overwrites the earlier value for
     * its key.
     */
    public static class Builder {
        private static final String TITLE = "title";
        private static final String CONTENT = "content";
        private static final String PRIMARY_BUTTON = "primaryButton";
        private static final String SECOND_BUTTON = "secondButton";
        private static final String TAG = "tag";
        private static final String SURE_BUTTON_BG = "sureButtonBg";
        private static final String CANCEL_BUTTON_BG = "cancelButtonBg";
        private static final String CONTENT_GRAVITY = "contentGravity";
        private static final String AUDIO_STATE = "audioState";
        private static final String CAMERA_STATE = "cameraState";
        private static final String FORBID_SCREEN_SHOT = "forbid_screen_shot";

        private Bundle mDataBundle;

        public Builder() {
            mDataBundle = new Bundle();
        }

        public RemindSettingDialog build() {
            final RemindSettingDialog fragment = new RemindSettingDialog();
            fragment.setArguments(mDataBundle);
            return fragment;
        }

        public Builder setAudioState(boolean audioState) {
            mDataBundle.putBoolean(AUDIO_STATE, audioState);
            return this;
        }

        public Builder setCameraState(boolean cameraState) {
            mDataBundle.putBoolean(CAMERA_STATE, cameraState);
            return this;
        }

        public Builder setCancelButtonBg(@DrawableRes int cancelButtonBg) {
            mDataBundle.putInt(CANCEL_BUTTON_BG, cancelButtonBg);
            return this;
        }

        public Builder setContent(CharSequence content) {
            mDataBundle.putCharSequence(CONTENT, content);
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            mDataBundle.putInt(CONTENT_GRAVITY, contentGravity);
            return this;
        }

        public Builder setForbidScreenShot(boolean forbidScreenShot) {
            mDataBundle.putBoolean(FORBID_SCREEN_SHOT, forbidScreenShot);
            return this;
        }


        public Builder setPrimaryButton(String primaryButton) {
            mDataBundle.putString(PRIMARY_BUTTON, primaryButton);
            return this;
        }

        public Builder setSecondButton(String secondButton) {
            mDataBundle.putString(SECOND_BUTTON, secondButton);
            return this;
        }

        public Builder setSureButtonBg(@DrawableRes int sureButtonBg) {
            mDataBundle.putInt(SURE_BUTTON_BG, sureButtonBg);
            return this;
        }

        /**
         * Stored only for show(FragmentActivity), which uses it as the transaction tag; the
         * showDialog methods never set it.
         */
        public Builder setTag(String tag) {
            mDataBundle.putString(TAG, tag);
            return this;
        }

        public Builder setTitle(String title) {
            mDataBundle.putString(TITLE, title);
            return this;
        }

    }

    public boolean isMuteAudio() {
        return isMuteAudio;
    }

    public boolean isMuteVideo() {
        return isMuteVideo;
    }

    public interface OnDialogCallback {
        void onPrimaryButtonClicked(Button primaryButton);

        void onSecondButtonClicked(Button secondButton);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null saved state means the framework recreated this fragment. The callback is not
        // restored, so the dialog closes itself at once.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

        // Keys that are absent leave strings null, ints at the given defaults and booleans false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(Builder.TITLE);
            content = arguments.getCharSequence(Builder.CONTENT);
            contentGravity = arguments.getInt(Builder.CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
            primaryButton = arguments.getString(Builder.PRIMARY_BUTTON);
            secondButton = arguments.getString(Builder.SECOND_BUTTON);
            tag = arguments.getString(Builder.TAG);
            sureButtonBg = arguments.getInt(Builder.SURE_BUTTON_BG, 0);
            cancelButtonBg = arguments.getInt(Builder.CANCEL_BUTTON_BG, 0);
            isMuteAudio = arguments.getBoolean(Builder.AUDIO_STATE);
            isMuteVideo = arguments.getBoolean(Builder.CAMERA_STATE);
            forbidScreenShot = arguments.getBoolean(Builder.FORBID_SCREEN_SHOT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_remind_set, container, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is only non-null after onCreateDialog, which runs before onStart, so window
        // size and flags are applied here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Two device models, matched by Build.MODEL, get 310 dp and 300 dp; every other device
            // gets 288 dp, each converted to pixels by DensityUtils.dpToPx.
            if ("Pixel 3 XL".equals(Build.MODEL)) {
                windowParams.width = com.jalrovik.base.utils.DensityUtils.dpToPx(getContext(), 310.0F);
            } else if ("Pixel 2 XL".equals(Build.MODEL)) {
                windowParams.width = com.jalrovik.base.utils.DensityUtils.dpToPx(getContext(), 300.0F);
            } else {
                windowParams.width = com.jalrovik.base.utils.DensityUtils.dpToPx(getContext(), 288.0F);
            }
            window.setAttributes(windowParams);
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.dialog_title_tv);
        primaryBtn = view.findViewById(R.id.dialog_primary_button);
        secondBtn = view.findViewById(R.id.dialog_second_button);
        Switch swithOpenCamera = view.findViewById(R.id.switch_close_camera);
        Switch swithMuteMic = view.findViewById(R.id.switch_mute_meeting);

        // The switches start from the argument values; the listeners set at the end keep the
        // fields in step with later toggles.
        swithOpenCamera.setChecked(isMuteVideo);
        swithMuteMic.setChecked(isMuteAudio);

        // A null or empty label leaves the layout's default button text.
        if (!TextUtils.isEmpty(primaryButton)) {
            primaryBtn.setText(primaryButton);
        }
        if (!TextUtils.isEmpty(secondButton)) {
            secondBtn.setText(secondButton);
        }

        tvTitle.setText(title);

        // Dismisses before invoking the callback, so the callback runs while the dialog is
        // closing. With a null callback the click only closes the dialog.
        primaryBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onPrimaryButtonClicked(primaryBtn);
                }
            }
        });

        secondBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onSecondButtonClicked(secondBtn);
                }
            }
        });

        // Zero is never a valid resource id, so here it marks a background that was not set.
        if (sureButtonBg != 0) {
            primaryBtn.setBackgroundResource(sureButtonBg);
        }
        if (cancelButtonBg != 0) {
            secondBtn.setBackgroundResource(cancelButtonBg);
        }

        swithOpenCamera.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isMuteVideo = isChecked;
        });
        swithMuteMic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isMuteAudio = isChecked;
        });
    }

    public void setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike showDialog, this adds without removing an existing fragment under the same tag; the
     * tag comes from Builder.setTag and is null if none was set.
     */
    public void show(FragmentActivity activity) {
        final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(this, getArguments() != null ? getArguments().getString(Builder.TAG) : null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as the other showDialog, except that gravity is also stored through setContentGravity.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content, int gravity, String primaryButton, String secondButton, OnDialogCallback callback, String tag, boolean forbidScreenShot) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev);
        }
        RemindSettingDialog dialog = new RemindSettingDialog.Builder()
                .setTitle(title)
                .setContent((content))
                .setContentGravity(gravity)
                .setPrimaryButton(primaryButton)
                .setSecondButton(secondButton)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        dialog.setOnDialogCallback(callback);
        dialog.setCancelable(false);
        transaction.add(dialog, tag).commitAllowingStateLoss();
    }


}
