/*
 * Builds and shows a prompt that either opens the new-feature web page in WebPageActivity or
 * closes. Both ways out write a flag to shared preferences and tell the optional DialogCallback
 * how the user left: onDispear on close, onGoAway after the page opens. showDialog must run first,
 * because it sets the content view before looking up and wiring the button, the image and the
 * layout.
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
import com.valvirex.dragoon.activity.business.WebPageActivity;
import com.valvirex.dragoon.links.ApiUris;

/**
 * 新功能弹窗。
 */
public class NewFeatureUpgradePromptDialog extends Dialog {

    /**
     * Optional. Each notification is skipped while it is null, so a listener set after showDialog
     * still hears later events.
     */
    DialogCallback actionListener;

    public NewFeatureUpgradePromptDialog(Context context) {
        super(context, R.style.picture_prompt_dialog);
    }

    public void setActionListener(DialogCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void showDialog() {
        View layout = View.inflate(getContext(), R.layout.newfeature_dialog_prompt, null);
        setContentView(layout);
        Button okBtn = findViewById(R.id.newfeature_check_detail);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCheckDetailClicked(v);
            }
        });

        // Every touch on this image is consumed. The top-band check below runs only when
        // performClick reports that no click listener handled the event.
        View close = findViewById(R.id.newfeature_xctx);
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
        findViewById(R.id.newfeature_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispear();
            }
        });

        // Outside taps cancel the dialog directly rather than through dispear, so they lead to no
        // preference write and no callback.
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
     * Rounds half up to dp. At density 3.0, 150 px gives 50.5, truncated to 50, which passes the <
     * 56 test; 168 px gives 56.5, truncated to 56, which fails it.
     */
    public int px2dip(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    void onCheckDetailClicked(View v) {
        String url = ApiUris.newFeatureUrl().toString();

        Intent intent = new Intent(getContext(), WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", url);
        intent.putExtra("webpageactivity.key.title", getContext().getString(R.string.newfeature));

        getContext().startActivity(intent);

        // The dialog stays up for 500 ms after the launch. Then dismissal, the flag write and
        // onGoAway run on the looper of the thread that handled the click.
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
     * Stores 1 under key "newfeature" in the private file "newfeature". commit writes
     * synchronously, and its boolean result is ignored.
     */
    void updateNewfeature() {
        SharedPreferences preferences = getContext().getSharedPreferences("newfeature", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("newfeature", 1);
        editor.commit();
    }

}
