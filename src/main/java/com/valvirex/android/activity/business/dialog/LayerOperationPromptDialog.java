/*
 * Shows a full-image promotion dialog for a LayerOperation, reports the user's action over
 * IServiceAidl and tells an ActionListener how it ended. showDialog sets the static
 * globalIsShowing flag, and both the cancel path and the detail path clear it. setLayerOperation
 * and setServiceAIDL must be called before the user taps, because both paths read those fields.
 */
package com.valvirex.android.activity.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.rest.model.LayerOperation;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

/**
 * 图层运营弹窗
 */
public class LayerOperationPromptDialog extends Dialog {

    /**
     * Static, so it is shared by every instance; while it is true, onBackPressed does not close
     * the dialog.
     */
    public static boolean globalIsShowing;
    private ActionListener actionListener;

    private LayerOperation layerOperation;
    private IServiceAidl serviceAIDL;

    public LayerOperationPromptDialog(Context context) {
        super(context, R.style.picture_prompt_dialog);
    }

    /**
     * Clears the flag first so back works again, then dismisses, notifies onDispear and marks the
     * operation read remotely.
     */
    private void dispear() {
        globalIsShowing = false;
        dismiss();
        if (actionListener != null) {
            actionListener.onDispear();
        }
        updateLayerOperation2HasRead();
    }

    @Override
    public void onBackPressed() {
        if (!globalIsShowing) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_UNKNOWN triggers onBackPressed here; every key is reported as not handled
        // by returning false.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            onBackPressed();
        }
        return false;
    }

    private void onCheckDetailClicked(View view) {
        Intent intent = new Intent(this.getContext(), WebPageActivity.class);
        // Adds the security key to the operation URL before handing it to WebPageActivity.
        String url = UrlManager.appendSecurityKey(layerOperation.getUrl());
        intent.putExtra("webpageactivity.key.url", url);
        getContext().startActivity(intent);
        // The dialog stays up for 500 ms after the page starts, then dismisses and calls onGoAway;
        // the no-argument Handler posts to the calling thread's Looper.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            this.dismiss();
            if (actionListener != null) {
                actionListener.onGoAway();
            }
        }, 500);

    }

    public int px2dip(float pxValue) {
        // Adding 0.5 before the cast rounds to nearest: 45 px at density 2.0 gives 22.5 + 0.5, so
        // 23.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public void reportOperationActivity(String operation, String activityId) {
        try {
            // RemoteException is only printed, so a failed report does not stop the dialog flow.
            serviceAIDL.reportOperationActivity("layer", operation, activityId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLayerOperation(LayerOperation layerOperation) {
        this.layerOperation = layerOperation;
    }

    public void setServiceAIDL(IServiceAidl serviceAIDL) {
        this.serviceAIDL = serviceAIDL;
    }

    public void showDialog(String url) {
        globalIsShowing = true;
        View mCustomView = View.inflate(this.getContext(), R.layout.layer_operation_dialog_prompt, null);
        this.setContentView(mCustomView);
        ImageView cancellButton = (ImageView) findViewById(R.id.cancell_button);
        cancellButton.setOnClickListener(view -> {
            reportOperationActivity("cancelled", layerOperation.getOperationId());
            dispear();
        });
        ImageView imageView = (ImageView) findViewById(R.id.newfeature_xctx);
        ImageLoader.getInstance().load(url, imageView);
        imageView.setOnTouchListener((v, event) -> {
            // If performClick reports the click as handled, the touch is consumed and the
            // ACTION_UP path below is skipped.
            if (v.performClick()) {
                return true;
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                // On finger-up the operation is marked read, reported as consumed, the flag is
                // cleared and the detail page opens; other actions are consumed with no effect.
                updateLayerOperation2HasRead();
                reportOperationActivity("consumed", layerOperation.getOperationId());
                globalIsShowing = false;
                onCheckDetailClicked(v);
            }
            return true;
        });
        this.setCanceledOnTouchOutside(true);
        this.show();
    }


    public interface ActionListener {
        void onDispear();

        void onGoAway();
    }

    public void updateLayerOperation2HasRead() {
        try {
            serviceAIDL.updateLayerOperation2HasRead();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
