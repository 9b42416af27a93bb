// Stand-in for the Google Mobile Ads SDK (not served here): a full-screen ad, loaded only when a
// test asked for it (AdRequest.fillForTest); show() opens it and, with nothing to display, closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements AdRequest.Asker {
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public AdListener getAdListener() {
		return listener;
	}

	public void loadAd(AdRequest request) {
		loaded = request.answer("interstitial", adUnitId, this);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		Log.i("Ads", "interstitial " + adUnitId + " shown");
		if (listener != null) {
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}
}
