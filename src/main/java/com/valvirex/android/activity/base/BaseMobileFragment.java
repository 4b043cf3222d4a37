/*
 * Fragment base that keeps its own indeterminate, non-cancelable progress dialog and dismisses it
 * when the fragment is destroyed.
 */
package com.valvirex.android.activity.base;

import android.app.ProgressDialog;

public class BaseMobileFragment extends BaseFragment {

    /**
     * Separate from BaseFragment's private field of the same name; popupDialog(int) in the base
     * calls the overridden two-argument method, so that path also uses this dialog.
     */
    private ProgressDialog dialog;

    @Override
    public void popupDialog(CharSequence message) {
        this.popupDialog("", message);
    }

    @Override
    public void popupDialog(CharSequence title, CharSequence message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    @Override
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before destruction so the dialog does not outlive the fragment.
        hideDialog();
        super.onDestroy();
    }
}
