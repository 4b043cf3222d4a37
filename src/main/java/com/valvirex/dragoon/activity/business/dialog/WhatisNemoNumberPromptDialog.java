/*
 * Shows a prompt dialog that closes when a touch on its image ends near the image's top edge or
 * when the surrounding layout is clicked. showDialog builds the content and shows the dialog in
 * one call, so the listener should be set before the user can close it. Both close paths go
 * through dispear, which dismisses and then notifies the optional listener. A touch outside the
 * dialog also closes it, but that goes through Android's cancel and dismiss rather than dispear,
 * so the listener is not told.
 */
package com.valvirex.dragoon.activity.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valvirex.dragoon.R;

public class WhatisNemoNumberPromptDialog extends Dialog {
    private PicturePromptDialogInterface actionListener;

    public WhatisNemoNumberPromptDialog(Context ctx) {
        super(ctx, R.style.picture_prompt_dialog);
    }

    public void setActionListener(PicturePromptDialogInterface actionListener) {
        this.actionListener = actionListener;
    }

    public void showDialog() {

        setContentView(View.inflate(getContext(), R.layout.whatisnnumber_dialog_prompt,
                null));

        ImageView imageView = (ImageView) findViewById(R.id.what_is_nemo_number);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // performClick runs on every touch event and returns true only when the image has
                // a click listener, so the threshold check runs only while no click listener is
                // set.
                if (!v.performClick()) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // releasing a touch within the top 56dp of the image closes the dialog
                            int distThreshold = px2dip(event.getY());
                            if (distThreshold < 56) {
                                dispear();
                            }

                    }
                }

                // Returning true claims the whole gesture, so the image keeps getting the move and
                // up events that the threshold check needs.
                return true;
            }
        });
        findViewById(R.id.whats_NemoNumber_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispear();
            }
        });
        // Closing by an outside touch uses cancel and dismiss, not dispear, so onDispear is not
        // called on that path.
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Dismisses first and then calls the listener, and skips the callback when no listener was
     * set.
     */
    final void dispear() {
        dismiss();
        if (actionListener != null) {
            actionListener.onDispear();
        }
    }

    /**
     * Divides by screen density and rounds half up. At density 2.0, a y of 100px gives 50.5, which
     * becomes 50 and is below 56, so the dialog closes; 112px gives 56.5, which becomes 56 and
     * does not close it.
     */
    public int px2dip(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
