/*
 * Builds AlertDialogs whose positive button gets a shared background and main-blue text once
 * shown. The dialog closes on back or an outside touch unless the caller changes that after
 * create.
 */
package com.valvirex.android.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.valvirex.android.R;

public class NemoDialogBuilder extends AlertDialog.Builder {
    private final Context mContext;

    public NemoDialogBuilder(Context context) {
        super(context);
        mContext = context;
    }

    public NemoDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();
        // Styling waits for onShow, when getButton can return the laid-out button. A later
        // setOnShowListener on the returned dialog replaces this listener, and the styling with
        // it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                final Button positive = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                if (positive != null) {
                    positive.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.alertdialog_button_background));
                    positive.setTextColor(mContext.getResources().getColor(R.color.jalrovik_main_blue));
                    positive.invalidate();
                }
            }
        });
        // Callers that need the dialog to stay open must override these after create, as
        // NemoAlertDialog does.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
