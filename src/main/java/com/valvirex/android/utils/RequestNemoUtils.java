package com.valvirex.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.valvirex.android.R;

/**
 * Shared replies of the nemo request screens (add, bind by scan, agree from a notification).
 */
public class RequestNemoUtils {

    /**
     * Error 4108: the nemo belongs to another world. Offers the app download page (as the scan
     * screen does); cancel only closes the dialog.
     */
    public static void alertDialogForCrossWorld(Context context, FragmentManager manager, String content) {
        PromptDialogFragment.show(manager,
                () -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/app"))),
                () -> {
                },
                context.getString(R.string.dialog_alert_title), content,
                R.string.go_download, R.string.action_cancel);
    }
}
