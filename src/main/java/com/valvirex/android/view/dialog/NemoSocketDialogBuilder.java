/*
 * Builds AlertDialogs like NemoDialogBuilder, but when shown it restyles the positive button as a
 * full-width rounded button with fixed margins. The dialog closes on back or an outside touch
 * unless that is changed after create, as NemoAlertDialog does.
 */
package com.valvirex.android.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvirex.android.R;

public class NemoSocketDialogBuilder extends AlertDialog.Builder {
    private final Context mContext;

    public NemoSocketDialogBuilder(Context context) {
        super(context);
        mContext = context;
    }

    public NemoSocketDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The lookup runs in onShow, when the dialog's buttons are laid out; nothing is
                // restyled if getButton returns null.
                final Button positive = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                if (positive != null) {
                    positive.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.alertdialog_button_background));
                    positive.setTextColor(mContext.getResources().getColor(R.color.weixin_title_bg));
                    // This runs after setBackgroundDrawable, so round_corner_clicked is the
                    // background that stays.
                    positive.setBackgroundResource(R.drawable.round_corner_clicked);
                    LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels, not scaled for screen density: 80 on the left and
                    // right, 33 above and 30 below.
                    parmas.setMargins(80, 33, 80, 30);
                    positive.setLayoutParams(parmas);
                    positive.invalidate();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
