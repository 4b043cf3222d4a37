/*
 * Shows a small square progress dialog with a spinning image and an optional hint text. The static
 * show method builds the fragment from a Builder, removes any fragment under the same key, and
 * adds the new one under that key as its tag. It runs pending transactions after each commit, so
 * the dialog is attached before show returns. onCreate reads the Builder's arguments,
 * onViewCreated starts the spin, and onStart and onResume size and style the window.
 */
package com.jalrovik.base.uikit.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.utils.DensityUtils;

public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = "ProgressDialog";

    private CharSequence hintText;
    private ImageView imageView;
    private String key;
    private boolean forbidScreenShot;

    /**
     * The key is the fragment tag; running the pending removal before the add means the old dialog
     * is gone before the new one appears. Both executePendingTransactions calls must run on the
     * main thread, and the returned fragment lets the caller dismiss it later.
     */
    public static ProgressDialogFragment show(FragmentManager fragmentManager, String hintText, String key, boolean forbidScreenShot) {
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment.Builder().setHintText(hintText).setKey(key).setForbidScreenShot(forbidScreenShot).build();
        Fragment fragment = fragmentManager.findFragmentByTag(key);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        fragmentManager.beginTransaction().add(dialogFragment, key).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        return dialogFragment;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are preferred over a saved-state bundle. If neither is present, the fields
        // keep their defaults: null hint, null key, and screenshots allowed.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            hintText = bundle.getCharSequence(Builder.HINT_TEXT_KEY);
            key = bundle.getString(Builder.KEY_KEY);
            forbidScreenShot = bundle.getBoolean(Builder.FORBID_SCREEN_SHOT_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.uikit_layout_progress_dialog, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resizes the window to a 120dp square and reapplies the progress background.
        if (getDialog().getWindow() != null && getContext() != null) {
            int size = DensityUtils.dp2px(getContext(), 120);
            getDialog().getWindow().setLayout(size, size);
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.uikit_bg_dialog_progress_view);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Zero decor padding lets the content fill the whole 120dp window.
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.uikit_bg_dialog_progress_view);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.dp2px(getContext(), 120);
            params.height = DensityUtils.dp2px(getContext(), 120);
            // A dim amount of 0 asks for no darkening behind the dialog.
            params.dimAmount = 0;
            window.setGravity(Gravity.CENTER);
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView hintTv = (TextView) view.findViewById(R.id.progress_hint_tv);
        imageView = (ImageView) view.findViewById(R.id.progress_image_iv);
        // A null hint keeps the layout's default hint text.
        if (hintText != null) {
            hintTv.setText(hintText);
        }
        // Rotates around the image's center from 0 to 360 degrees in 1000 ms, linearly and
        // endlessly restarting, which gives one full turn per second at constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        imageView.setAnimation(rotateAnimation);
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * Packs the hint, key and screenshot flag into the Bundle that build() sets as the fragment's
     * arguments.
     */
    public static class Builder {
        private static final String HINT_TEXT_KEY = "hintText";
        private static final String KEY_KEY = "key";
        private static final String FORBID_SCREEN_SHOT_KEY = "forbid_screen_shot";
        private Bundle args;

        public Builder() {
            this.args = new Bundle();
        }

        public Builder setHintText(CharSequence hintText) {
            this.args.putCharSequence(HINT_TEXT_KEY, hintText);
            return this;
        }

        public Builder setKey(String key) {
            this.args.putString(KEY_KEY, key);
            return this;
        }

        public Builder setForbidScreenShot(boolean forbidScreenShot) {
            this.args.putBoolean(FORBID_SCREEN_SHOT_KEY, forbidScreenShot);
            return this;
        }

        public ProgressDialogFragment build() {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
