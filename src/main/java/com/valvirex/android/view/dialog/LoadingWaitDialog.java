/*
 * Shows a borderless, undimmed dialog whose image spins continuously while work is in progress.
 * The constructor builds the rotation and starts it. showLoading restarts the rotation and shows
 * the dialog, and hideLoading stops it and dismisses the dialog.
 */
package com.valvirex.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.valvirex.android.R;

public class LoadingWaitDialog extends Dialog {
    private RotateAnimation loadAnimation;
    private ImageView imageLoading;

    public LoadingWaitDialog(Context context) {
        super(context);
        final Window window = getWindow();
        // A color of 0 is fully transparent, and a dim amount of 0 leaves the screen behind
        // undarkened, so only the spinning image shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount(0f);
        setContentView(R.layout.loading_layout);
        imageLoading = findViewById(R.id.img_loading);
        setCanceledOnTouchOutside(true);
        //设置重复一直循环动画
        loadAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full 0 to 360 degree turn around the image centre every 1000 ms, repeated without
        // end at constant speed.
        loadAnimation.setDuration(1000);
        loadAnimation.setRepeatCount(Animation.INFINITE);
        loadAnimation.setInterpolator(new LinearInterpolator());
        loadAnimation.setRepeatMode(Animation.RESTART);

        imageLoading.setAnimation(loadAnimation);
        imageLoading.startAnimation(loadAnimation);
    }

    public void hideLoading() {
        if (imageLoading != null) {
            imageLoading.clearAnimation();
        }
        dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showLoading() {
        // Hiding first clears the current animation and dismisses, so each call restarts the
        // rotation from 0.
        hideLoading();
        if (imageLoading != null && loadAnimation != null) {
            imageLoading.startAnimation(loadAnimation);
        }
        show();
    }
}
