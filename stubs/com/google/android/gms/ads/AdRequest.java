// Stand-in for the Google Mobile Ads SDK (not served here). No ad server can be reached, so no
// request is filled unless a test's own call to fillForTest(true) asks for it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;
	private static boolean fill = false;

	public static void fillForTest(boolean fill) {
		AdRequest.fill = fill;
	}

	/** What asked for an ad: its listener is read when the answer comes. */
	interface Asker {
		AdListener getAdListener();
	}

	/** Answers the asker's listener later on the main thread, as a network answer would, and logs it. */
	boolean answer(String kind, String adUnitId, final Asker asker) {
		final boolean loaded = fill;
		Log.i("Ads", kind + " " + adUnitId + (loaded ? " loaded" : " no fill"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AdListener listener = asker.getAdListener();
				if (listener == null)
					return;
				if (loaded)
					listener.onAdLoaded();
				else
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
		return loaded;
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
