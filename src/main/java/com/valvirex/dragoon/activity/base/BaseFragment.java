/*
 * Keeps a fragment bound to a background service over AIDL for as long as it is attached to an
 * activity, and gives it one progress dialog. onAttach starts the bind. onServiceConnected stores
 * the interface, registers the subclass's messenger if there is one, then calls onServiceReady.
 * onDetach passes the messenger to setMessenger and unbinds. getAidlService returns null before
 * the connection completes and after a disconnect. Pause, resume, hidden and visibility changes
 * are forwarded to the VdsAgent analytics agent.
 */
package com.valvirex.dragoon.activity.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import com.valvirex.android.intent.IntentActions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import api.IServiceAidl;

@Instrumented
public abstract class BaseFragment extends Fragment {
	/**
	 * Only one dialog is tracked: showProgressDialog dismisses the previous one before replacing
	 * it, so calls never stack dialogs.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Assigned in onServiceConnected and cleared in onServiceDisconnected, so subclasses must
	 * handle null before the binding completes.
	 */
	IServiceAidl aidlService = null;
	/**
	 * Holds what getMessenger returned at connection time, and unbindNemoService clears it.
	 */
	Messenger messenger = null;
	public IServiceAidl getAidlService() {
		return aidlService;
	}


	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// The field is cleared before the hook runs, so onServiceUnavailable already sees
			// getAidlService return null.
			aidlService = null;
			onServiceUnavailable();
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The messenger, when a subclass supplies one, is registered before onServiceReady runs.
			// If registerMessenger throws RemoteException, onServiceReady is not called for this
			// connection.
			BaseFragment.this.aidlService = IServiceAidl.Stub.asInterface(service);
			try {
				messenger = getMessenger();
				if (messenger != null)
					aidlService.registerMessenger(messenger);
				onServiceReady(aidlService);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Binding starts as soon as the fragment has a host activity, and the connection lasts
		// until onDetach.
		bindNemoService();
	}

	@Override
	public void onDetach() {
		// Unbinding runs before super.onDetach, while getActivity still returns the host that
		// unbindService needs.
		unbindNemoService();
		super.onDetach();
	}

	@Override
	public void onPause() {
		VdsAgent.onFragmentPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
	}

	public  void showProgress(CharSequence message){
		showProgressDialog("",message);
	}

	public  void showProgress(int messageID){
		// The resource id is resolved to text here, which needs the fragment to be attached.
		showProgressDialog("",getResources().getString(messageID));
	}

	public void showProgressDialog(CharSequence title, CharSequence message) {
		if(progressDialog!=null) {
			progressDialog.dismiss();
		}
		// A new dialog is built on the host activity for each call. It is indeterminate and not
		// cancelable, so it stays until dismissProgress runs or a later call replaces it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(null);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		VdsAgent.showDialog(progressDialog);
	}
	public void dismissProgress(){
		// The dialog is dismissed but the reference is kept, so a later showProgressDialog
		// dismisses it again before replacing it.
		if(progressDialog!=null)progressDialog.dismiss();
	}
	private void bindNemoService() {
		// The implicit service intent is turned into an explicit one before binding.
		// BIND_AUTO_CREATE creates the service if it is not running.
		Intent intent = new Intent(IntentActions.Service.getNemoService(getActivity()));
		Intent newintent = new Intent(IntentActions.Service.createExplicitFromImplicitIntent(getActivity(), intent));
		getActivity().bindService(newintent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	private void unbindNemoService() {
		// The messenger goes to setMessenger only when both the service and a messenger exist. A
		// RemoteException is ignored so that the unbind below still runs.
		if (aidlService != null && messenger!=null) {
			try {
				aidlService.setMessenger(messenger);
			} catch (RemoteException e) {
			}
			messenger = null;
		}
		// This runs on every detach, even if the service never connected, because onAttach always
		// registered the connection.
		getActivity().unbindService(serviceConnection);
	}

	// Hook for subclasses once the service is connected.
	protected void onServiceReady(IServiceAidl service) {
	}

	// Hook for subclasses when the service goes away.
	protected void onServiceUnavailable() {
	}

	/**
	 * Returns null unless a subclass overrides it. A non-null value is what onServiceConnected
	 * registers with the service.
	 */
	protected Messenger getMessenger() {
		return null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
