// Stand-in for the Google Mobile Ads SDK (not served here): a banner is a plain view.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements AdRequest.Asker {
	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize size) {
		setMinimumHeight(size.height);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public AdListener getAdListener() {
		return listener;
	}

	public void loadAd(AdRequest request) {
		request.answer("banner", adUnitId, this);
	}

	public void destroy() {
		listener = null;
	}
}
