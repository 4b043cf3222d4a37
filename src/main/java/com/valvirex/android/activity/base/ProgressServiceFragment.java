/*
 * Fragment variant that keeps its own platform progress dialog and closes it when the fragment is
 * destroyed. The parent's dialog field is private, so showTitledProgressDialog and
 * dismissProgressDialog are both overridden to use progressDialog2. The inherited showMessage(int)
 * reaches the override through virtual dispatch.
 */
package com.valvirex.android.activity.base;

import android.app.ProgressDialog;

public class ProgressServiceFragment extends BaseServiceFragment {

    private ProgressDialog progressDialog2;

    @Override
    public void showMessage(CharSequence message) {
        String title = "";
        showTitledProgressDialog(title, message);
    }

    @Override
    public void dismissProgressDialog() {
        if (this.progressDialog2 != null)
            this.progressDialog2.dismiss();
    }

    @Override
    public void onDestroy() {
        // Dismisses before super so that the dialog does not outlive the fragment's window.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void showTitledProgressDialog(
            CharSequence title, CharSequence text) {
        if (this.progressDialog2 != null) {
            this.progressDialog2.dismiss();
        }
        this.progressDialog2 = new ProgressDialog(getActivity());
        this.progressDialog2.setIndeterminate(true);
        this.progressDialog2.setCancelable(false);
        this.progressDialog2.setOnCancelListener(null);
        this.progressDialog2.setTitle(title);
        this.progressDialog2.setMessage(text);
        this.progressDialog2.show();
    }
}
