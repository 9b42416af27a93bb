/*
 * Base fragment that reports its screen to analytics on start and shows a banner ad inside a
 * pubLayout container when the fragment's view has one. onViewCreated looks up the container,
 * onResume rebuilds the banner on every resume, and onDestroy releases it. The runtime class name
 * decides the ad unit, and the container becomes visible only after an ad loads and only while
 * isPubVisible is true.
 */
package com.dalvaren.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import remotetv.sam.ayouchramdss.R;

public class MasterFragment extends Fragment {

	private AdView adView;
	LinearLayout pubLayout;
	/**
	 * Read when an ad finishes loading; false keeps the container hidden even after a successful
	 * load.
	 */
	boolean isPubVisible = true;

	@Override
	public void onDestroy() {
		try {
			if (adView != null) {
				adView.destroy();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		try{
			super.onDestroy();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		reloadPub();
	}

	@Override
	public void onStart() {
		// Uses the subclass's simple name, so each subclass is tracked as its own screen.
		String cls = getClass().getSimpleName();
		Tracking.trackScreen(getActivity(), cls);
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// part pub
		try {
			// Any exception here clears both fields, and a layout without the id also leaves
			// pubLayout null; in either case reloadPub only logs an error.
			pubLayout = (LinearLayout) getView().findViewById(R.id.pubLayout);
		} catch (Exception e){
			pubLayout = null;
			adView = null;
		}
	}

	public void reloadPub() {
		if (pubLayout == null) {
			Log.e(getClass().getName(), "No pubLayout");
		} else {
			// The old banner is destroyed and the container is emptied and hidden before a new one
			// is built, so the container holds at most one AdView after each resume.
			if (adView != null) {
				adView.destroy();
				pubLayout.removeAllViews();
				pubLayout.setVisibility(View.GONE);
			}

			adView = new AdView(getActivity());

			// The match is on the exact runtime class name, so a subclass of that fragment gets
			// the settings unit instead.
			if ("com.dalvaren.fragment.TeleComFragment".equals(getClass().getName())) {
				adView.setAdUnitId(getString(R.string.ADMOB_ID_TELECOMMANDE));
			} else {
				adView.setAdUnitId(getString(R.string.ADMOB_ID_REGLAGE));
			}
			adView.setAdSize(AdSize.BANNER);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					if (pubLayout != null) {
						pubLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAdLoaded() {
					if (pubLayout != null) {
						pubLayout.setVisibility(isPubVisible ? View.VISIBLE : View.GONE);
					}
				}
			});
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			pubLayout.addView(adView);
		}
	}
}
