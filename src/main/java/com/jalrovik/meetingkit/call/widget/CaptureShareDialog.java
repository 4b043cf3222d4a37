/*
 * Shows a captured image in a dialog with two share buttons that pass the image and a timeline
 * flag to the meeting engine's callback. showCaptureShare creates the dialog, and setArguments
 * decodes the image file into previewBitmap before onCreateDialog displays it. A static reference
 * tracks the latest dialog so dismissCurrent can close it from outside. onDestroy recycles the
 * bitmap unless setKeepBitmap(true) was called, then notifies any DestroyListener.
 */
package com.jalrovik.meetingkit.call.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.bean.MeetingKitUiConfig;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

public class CaptureShareDialog extends DialogFragment {

    public static final String TAG = "NemoCaptureShareDialog";
    private Bitmap previewBitmap;
    private boolean keepBitmap;
    private MeetingEngine meetingEngine;
    /**
     * Holds only the most recently shown dialog. showCaptureShare() overwrites it, and dismissCurrent acts
     * only on that one.
     */
    private static CaptureShareDialog currentDialog;
    private DestroyListener destroyListener;

    /**
     * The bitmap is still set after dismissing because the removal commits asynchronously and
     * onDestroy, which recycles it, runs later; a callback that holds on to the bitmap needs
     * setKeepBitmap(true).
     */
    private void shareToWx(boolean toTimeline){
        dismissAndRemove();
        meetingEngine.getCallback().shareImageToWx(getActivity(), previewBitmap, toTimeline);
    }

    private void dismissAndRemove() {
        dismiss();
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    public static void dismissCurrent() {
        if (currentDialog != null) {
            currentDialog.dismissAndRemove();
            currentDialog = null;
        }
    }

    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        meetingEngine = new MeetingEngineProvider().provide(activity);
        MeetingKitUiConfig uiConfig = meetingEngine.getCallback().getUiConfig();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.captureshare_layout, null);
        LinearLayout linearLayout = view.findViewById(R.id.share_ll_layout);
        // When showShareScreenShot is false the whole share row is hidden and only the preview
        // remains.
        if (!uiConfig.showShareScreenShot) {
            linearLayout.setVisibility(View.GONE);
        }
        view.findViewById(R.id.button_share_webchat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWx(false);
            }
        });
        view.findViewById(R.id.button_share_webchat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWx(true);
            }
        });

        ImageView imageView = view.findViewById(R.id.preview_capture);
        // previewBitmap comes from setArguments; if decoding failed it is null and the image view
        // stays empty.
        imageView.setImageBitmap(previewBitmap);


        return new ThemedAlertDialogBuilder(getActivity(), R.style.AppTheme_Dialog)
                .setView(view)
                .create();
    }

    @Override
    public void onDestroy() {
        if (previewBitmap != null) {
            if (!keepBitmap) {
                previewBitmap.recycle();
            }
            previewBitmap = null;
        }
        if (destroyListener != null){
            destroyListener.onDestroyed();
        }
        // Clears the static reference only if it still points here, so a newer dialog from
        // showCaptureShare stays reachable by dismissCurrent.
        if (currentDialog == this) {
            currentDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The file is decoded synchronously on the calling thread; args must not be null, and
        // decodeFile returns null for a missing or unreadable file.
        String path = args.getString("previewImage");
        previewBitmap = BitmapFactory.decodeFile(path);
    }

    public interface Callback2 {
        void onCallback(String data2);
    }


    public static CaptureShareDialog showCaptureShare(FragmentManager fm, String previewImage) {
        FragmentTransaction transaction = fm.beginTransaction();
        // remove an existing dialog with the same tag
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // show() commits this transaction, so the old dialog is removed and the new one added in
        // one step, and a back press pops both.
        transaction.addToBackStack((String) null);

        currentDialog = new CaptureShareDialog();
        Bundle args = new Bundle();
        args.putString("previewImage", previewImage);
        currentDialog.setArguments(args);
        currentDialog.show(transaction, TAG);
        // Returned so the caller can set keepBitmap or a DestroyListener before the dialog is
        // destroyed.
        return currentDialog;
    }

    public void setKeepBitmap(boolean keepBitmap) {
        this.keepBitmap = keepBitmap;
    }

    public void setDestroyListener(DestroyListener destroyListener) {
        this.destroyListener = destroyListener;
    }

    public interface DestroyListener{
        void onDestroyed();
    }
}
