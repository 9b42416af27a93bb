/*
 * Shows an alert with the no-detection message and one OK button. The button's empty listener
 * leaves the dialog to close on its own. newInstance builds it with no arguments.
 */
package com.dalvaren.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import remotetv.sam.ayouchramdss.R;

public class DialogNoDetection extends DialogFragment {
	public static DialogNoDetection newInstance() {
		return new DialogNoDetection();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String message = getString(R.string.dialogNoDetection);
		return new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).create();
	}

	/**
	 * Empty body, so nothing is written to outState here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}
