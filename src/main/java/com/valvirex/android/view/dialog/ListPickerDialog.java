package com.valvirex.android.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows a plain list of strings; the listener gets the tapped index.
 */
public class ListPickerDialog extends DialogFragment {
	String[] list;
	DialogInterface.OnClickListener listener;
	String tag = "listPicker";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// list and listener are not saved, so a picker the system recreates closes itself.
		if (savedInstanceState != null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(list, listener);
		return builder.create();
	}

	/**
	 * list and listener live only in fields set here, and onCreateDialog reads them when the
	 * dialog is built; onCreate closes a recreated picker that has neither.
	 */
	public void show(String[] list,
			FragmentManager fragmentManager, DialogInterface.OnClickListener listener) {
		this.list = list;
		this.listener = listener;
		show(fragmentManager, tag);
	}
}
