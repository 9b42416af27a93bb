package com.dalvaren.fragment;

import android.os.AsyncTask;

import com.dalvaren.lib.Sender;

/**
 * Sends key names to the TV off the main thread: params are the Sender and the String[] of keys.
 * When sending fails, the remote screen shows the no-communication dialog.
 */
public class SamsungSendKeysTask extends AsyncTask<Object, Void, Boolean> {
	private TeleComFragment fragment;

	public SamsungSendKeysTask(TeleComFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			((Sender) params[0]).sendKeys((String[]) params[1]);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		if (!sent && fragment.getActivity() != null)
			fragment.showDialogNoCom();
	}
}
