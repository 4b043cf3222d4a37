/*
 * Builds AlertDialogs whose positive and negative buttons get a shared background drawable and
 * text color once the dialog is shown. create() installs an on-show listener that does the
 * styling. It also makes the dialog cancelable by back and by outside touch, which callers may
 * change afterwards, as PromptDialogFragment does.
 */
package com.jalrovik.base.xyapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.jalrovik.base.xyapp.R;

public class ThemedAlertDialogBuilder extends AlertDialog.Builder {
    /**
     * Kept so the drawable and color can be loaded from its resources when the dialog appears.
     */
    private final Context context;

    public ThemedAlertDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    public ThemedAlertDialogBuilder(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        // The buttons are styled on show because AlertDialog creates them only when the dialog is
        // first shown. Before that, getButton returns null.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog shownDialog = (AlertDialog)dialogInterface;
                // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. A dialog
                // without that button returns null, hence the checks below.
                Button negativeButton = shownDialog.getButton(-2);
                Button positiveButton = shownDialog.getButton(-1);
                if (negativeButton != null) {
                    negativeButton.setBackgroundDrawable(ThemedAlertDialogBuilder.this.context.getResources().getDrawable(R.drawable.dialog_button_background));

                    negativeButton.setTextColor(ThemedAlertDialogBuilder.this.context.getResources().getColor(R.color.nemo_black_70));
                    negativeButton.invalidate();
                }

                if (positiveButton != null) {
                    positiveButton.setBackgroundDrawable(ThemedAlertDialogBuilder.this.context.getResources().getDrawable(R.drawable.dialog_button_background));

                    positiveButton.setTextColor(ThemedAlertDialogBuilder.this.context.getResources().getColor(R.color.nemo_black_70));
                    positiveButton.invalidate();
                }

            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
