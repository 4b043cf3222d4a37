/*
 * Subclass of BaseFragment that keeps its own progress dialog field and routes showing and
 * dismissing through it, dismissing the dialog in onDestroy.
 */
package com.valvirex.dragoon.activity.base;

import android.app.ProgressDialog;

import com.growingio.android.sdk.agent.VdsAgent;

public class BaseMobileFragment extends BaseFragment  {
	/**
	 * This replaces the parent's dialog for every overload. BaseFragment's showProgress(int) calls
	 * the overridden showProgressDialog, so it ends up here too.
	 */
	private ProgressDialog progressDialog2;



	@Override
	public void showProgress(CharSequence message){
		 showProgressDialog("",message);
	 }

	@Override
	 public void showProgressDialog(CharSequence title, CharSequence message) {
		if(progressDialog2!=null) {
			progressDialog2.dismiss();
		}
        progressDialog2 = new ProgressDialog(getActivity());
		progressDialog2.setIndeterminate(true);
		progressDialog2.setCancelable(false);
		progressDialog2.setOnCancelListener(null);
		progressDialog2.setTitle(title);
		progressDialog2.setMessage(message);
		VdsAgent.showDialog(progressDialog2);
	 }
	@Override
	public void dismissProgress(){
		if(progressDialog2!=null)progressDialog2.dismiss();
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before super.onDestroy so that a shown dialog does not outlive
		// the fragment.
		dismissProgress();
		super.onDestroy();
	}
}
