/*
 * Builds and shows a prompt that either sends the user to UserProfileActivity to pick a profile
 * picture or closes. Both ways out record a flag in shared preferences and notify the optional
 * DialogCallback: onDispear when closed, onGoAway after the profile screen is started. showDialog
 * sets the content view and must be called before any wiring or display happens.
 */
package com.valvirex.dragoon.activity.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.valvirex.android.dialog.DialogCallback;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.business.actions.UserProfileActivity;

/**
 * 上传头像提示弹窗。
 */
public class UploadProfilePicturePromptDialog extends Dialog {

    /**
     * Null is allowed; every call site checks it before notifying.
     */
    DialogCallback actionListener;

    public UploadProfilePicturePromptDialog(Context context) {
        super(context, R.style.picture_prompt_dialog);
    }

    public void setActionListener(DialogCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void showDialog() {
        View layout = View.inflate(getContext(), R.layout.upload_profile_picture_dialog_prompt, null);
        setContentView(layout);
        Button okBtn = findViewById(R.id.upload_profile);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCheckDetailClicked(v);
            }
        });

        // performClick runs on each touch event, and the listener returns true for all of them.
        // Only when no click listener handled the event does a release in the top band dismiss.
        View close = findViewById(R.id.upload_profile_picture_image);
        close.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!v.performClick()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // only a release near the top of the image closes the dialog
                        boolean canDispear = px2dip(event.getY()) < 56;
                        if (canDispear) {
                            dispear();
                        }
                    }
                }
                return true;
            }
        });
        findViewById(R.id.upload_profile_picture_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispear();
            }
        });

        // A tap outside cancels without calling dispear, so no flag is written and no callback
        // fires.
        setCanceledOnTouchOutside(true);
        show();
    }

    void dispear() {
        dismiss();
        updateNewfeature();
        if (actionListener != null) {
            actionListener.onDispear();
        }
    }

    /**
     * Divides by screen density, adds 0.5 and truncates. At density 2.0, 111 px becomes 56 (55.5 +
     * 0.5), which no longer counts as the top band.
     */
    public int px2dip(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    void onCheckDetailClicked(View v) {
        Intent intent = new Intent(getContext(), UserProfileActivity.class);
        // Asks the profile screen to open its picture selection as soon as it starts.
        intent.putExtra("UserProfileActivity.show.select.picture", true);

        getContext().startActivity(intent);

        // Runs 500 ms later on the clicking thread's looper: dismiss, write the flag, then
        // onGoAway.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
                updateNewfeature();
                if (actionListener != null) {
                    actionListener.onGoAway();
                }
            }
        }, 500);
    }

    /**
     * Sets int 1 under "uploadprofilepicture" in the private preferences file of the same name.
     * The write is synchronous, and its result goes unchecked.
     */
    void updateNewfeature() {
        SharedPreferences preferences = getContext().getSharedPreferences("uploadprofilepicture", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("uploadprofilepicture", 1);
        editor.commit();
    }

}
