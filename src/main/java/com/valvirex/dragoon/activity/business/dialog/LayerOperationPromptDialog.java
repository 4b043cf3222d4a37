/*
 * Full-image prompt dialog for a single layer operation. The caller sets the service and the
 * operation, then calls showDialog with a bitmap. The static globalIsShowing flag marks a prompt
 * on screen, and back presses are ignored while it is set. The close button reports "cancelled"
 * and closes through dispear. Tapping the image marks the operation read, reports "consumed",
 * opens the operation's URL in WebPageActivity and dismisses the dialog half a second later. The
 * ActionListener hears which way it ended, through onDispear or onGoAway.
 */
package com.valvirex.dragoon.activity.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.business.WebPageActivity;
import com.valvirex.dragoon.links.ApiUris;
import api.IServiceAidl;

public class LayerOperationPromptDialog extends Dialog {

    /**
     * Static, so it is shared by every instance. showDialog sets it; dispear and the image tap
     * clear it.
     */
    public static boolean globalIsShowing = false;

    /**
     * Must be set through setServiceAIDL before any button is tapped, because the report and
     * mark-read calls use it directly.
     */
    private IServiceAidl serviceAIDL;

    ActionListener actionListener;

    /**
     * Must be set before showDialog, because both tap handlers read its operation id and the image
     * tap reads its URL.
     */
    LayerOperation layerOperation;

    public LayerOperationPromptDialog(Context context) {
        super(context, R.style.picture_prompt_dialog);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onBackPressed() {
        if (globalIsShowing)
            return;
        super.onBackPressed();
    }

    /**
     * The back key is routed to onBackPressed, which returns early while globalIsShowing is set;
     * returning false reports the key as not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    public void showDialog(Bitmap bitmap) {
        globalIsShowing = true;
        // A fresh layout is inflated on every call, so the handlers below are bound again each
        // time.
        View view = View.inflate(getContext(), R.layout.layer_operation_dialog_prompt, null);
        setContentView(view);

        ImageView cancel = (ImageView) findViewById(R.id.cancell_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOperationActivity("cancelled", layerOperation.getOperationId());
                dispear();
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.newfeature_xctx);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // performClick returns true only when a click listener is attached to the view;
                // otherwise the consume path below runs, on ACTION_UP only, and returning true
                // keeps the down and move events too.
                if (v.performClick()) {
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            updateLayerOperation2HasRead();
                            reportOperationActivity("consumed", layerOperation.getOperationId());
                            // The flag is cleared here rather than through dispear, so onDispear
                            // is not fired; the dialog closes later in onCheckDetailClicked.
                            globalIsShowing = false;
                            onCheckDetailClicked(v);
                            break;
                    }
                }
                return true;
            }
        });

        // An outside touch cancels the dialog, and the overridden cancel then runs dispear.
        this.setCanceledOnTouchOutside(true);
        show();
    }

    @Override
    public void cancel() {
        // After the base cancel, dispear dismisses again, clears the flag, notifies the listener
        // and marks the operation read.
        super.cancel();
        dispear();
    }

    final void dispear() {
        globalIsShowing = false;
        dismiss();
        if (actionListener != null) {
            actionListener.onDispear();
        }
        updateLayerOperation2HasRead();
    }

    /**
     * Divides by screen density and rounds half up; for example, 90 px at density 3.0 gives 30.
     */
    public int px2dip(float f) {
        float s = getContext().getResources().getDisplayMetrics().density;
        return (int) (f / s + 0.5f);
    }

    final void onCheckDetailClicked(View view) {
        Intent intent = new Intent(getContext(), WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", ApiUris.getWebUrl(layerOperation.getUrl()));
        getContext().startActivity(intent);
        // The Handler uses the calling thread's looper; the 500 ms delay lets the web page start
        // before the dialog is dismissed and onGoAway runs.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
                if (actionListener != null) {
                    actionListener.onGoAway();
                }
            }
        }, 500);
    }


    public void updateLayerOperation2HasRead() {
        try {
            // A RemoteException is only printed, so the close continues even when the service call
            // fails.
            serviceAIDL.updateLayerOperation2HasRead();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void reportOperationActivity(String state, String operateId) {
        try {
            // The category is always "layer"; within this class state is either "cancelled" or
            // "consumed".
            serviceAIDL.reportActivity("layer", state, operateId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setServiceAIDL(IServiceAidl serviceAIDL) {
        this.serviceAIDL = serviceAIDL;
    }

    public void setLayerOperation(LayerOperation layerOperation) {
        this.layerOperation = layerOperation;
    }

    /**
     * onDispear follows the close button or a cancel; onGoAway follows opening the detail page.
     */
    public interface ActionListener {

        public void onDispear();

        public void onGoAway();
    }

}
