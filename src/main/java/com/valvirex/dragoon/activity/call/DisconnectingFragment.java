/*
 * Shows a disconnecting screen whose text comes from the arguments bundle. setArguments copies the
 * string stored under TOAST_MSG_KEY into a field, and onCreateView puts it on the text view.
 * Visibility changes are passed on to VdsAgent after the framework call.
 */
package com.valvirex.dragoon.activity.call;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirex.dragoon.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class DisconnectingFragment extends Fragment {
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Bundle key whose String value becomes the on-screen message.
	 */
	public final static String TOAST_MSG_KEY = "toast_msg";
	private TextView messageText;
	private String message;

	public DisconnectingFragment() {
	}
	

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.disconnecting_fragment,
				container, false);
		messageText = (TextView) rootView
				.findViewById(R.id.disconnting_mt_text);

		// Without a message, the text defined in the layout stays on screen.
		if (message != null) {
			messageText.setText(message);
		}

		return rootView;
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// The bundle must be non-null or args.get throws NullPointerException, and a non-String
		// value under the key fails the cast. Arguments set after the view exists do not change
		// the text already shown.
		String msg = (String) args.get(TOAST_MSG_KEY);
		message = msg;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
