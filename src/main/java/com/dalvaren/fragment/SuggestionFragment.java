/*
 * Shows a text field whose contents, when the send action is chosen, are put into an email with
 * the app version code, OS SDK level and device model, and handed to a mail app through a chooser.
 * Blank input only shows a toast. The soft keyboard is hidden whenever the fragment pauses.
 */
package com.dalvaren.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvaren.manager.MasterFragment;

import remotetv.sam.ayouchramdss.R;

public class SuggestionFragment extends MasterFragment {

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without this call, onCreateOptionsMenu is never called for this fragment, so the send
		// action would not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.suggestion, container, false);
	}

	/**
	 * The body is empty and does not call super, so this fragment adds nothing to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.suggestion_actions, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPause() {
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getView().findViewById(R.id.text).getWindowToken(), 0);
		// The keyboard is hidden before super.onPause, using the text field's window token.
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the send item is consumed. Any other id returns false, so the activity or other
		// fragments can handle it.
		boolean value = false;
		int id = item.getItemId();
		switch (id) {
			case R.id.action_send:
				executeSend();
				value = true;
				break;
			default:
		}

		return value;
	}

	private void executeSend() {
		String text = ((EditText) getView().findViewById(R.id.text)).getText().toString();
		// The text is trimmed before the check, so input such as "   " counts as empty and shows
		// the error toast instead of sending.
		if (text.trim().equals("")) {
			Toast.makeText(getActivity(), getString(R.string.textToastTextErr), Toast.LENGTH_SHORT).show();
		} else {
			String androidIniInfos = "";
			// The string is assigned only after getPackageInfo returns. If that call throws,
			// androidIniInfos stays "" and the OS and model parts are skipped as well. Otherwise
			// it reads like "( AppVersion : 12, OsVersion : 19, Model : X )".
			try {
				androidIniInfos = "( AppVersion : "
						+ getActivity().getPackageManager()
								.getPackageInfo(getActivity().getPackageName(), 0).versionCode + ", ";
				androidIniInfos += "OsVersion : " + Build.VERSION.SDK_INT + ", ";
				androidIniInfos += "Model : " + Build.MODEL + " )";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
					getString(R.string.textEmailAdress), null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.textEmailSubject));
			// The body is the trimmed text, then the textEmailFin string, then the info string.
			// For example, "  hi " yields "hi" followed directly by those two.
			emailIntent.putExtra(Intent.EXTRA_TEXT, text.trim() + getString(R.string.textEmailFin) + androidIniInfos);
			try {
				// The chooser itself always resolves, so the mail apps are looked up first.
				if (emailIntent.resolveActivity(getActivity().getPackageManager()) == null)
					throw new ActivityNotFoundException();
				startActivity(Intent.createChooser(emailIntent, getString(R.string.textEmailTitle)));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), getString(R.string.textEmailNoActivity), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
