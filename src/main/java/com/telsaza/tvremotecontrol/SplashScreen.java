/*
 * Shows a splash layout while an interstitial ad loads, then opens HomeTelec in a new task.
 * Whichever comes first, the ad loading or a ten-second timer, calls launchApp, and the isFinish
 * flag lets only the first call start the home screen. Pressing back leaves without launching.
 */
package com.telsaza.tvremotecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ldf.lamosel.voting.a;
import com.dalvaren.manager.CustomApp;

import remotetv.sam.ayouchramdss.R;

public class SplashScreen extends FragmentActivity {
	InterstitialAd interstitial;

	/**
	 * Set once the home screen is launched or the user backs out; later launch attempts are then
	 * ignored.
	 */
	boolean isFinish;

	private void prepareInterstitial() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.ADMOB_INTER));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Marks the interstitial as requested for the home screen, then launches it with
				// the ad shown on top.
				CustomApp.setInterstitialAsked(true);
				CustomApp.startchrono = 0;
				launchApp(true);
			}

			@Override
			public void onAdClosed() {
				CustomApp.setInterstitialLaunched(false);
				CustomApp.setInterstitialAsked(false);
			}

			@Override
			public void onAdOpened() {
				CustomApp.setInterstitialShown(true);
				CustomApp.startchrono = 0;
			}
		});

		// Falls back to launching without the ad after ten seconds
		new Handler().postDelayed(new Runnable() {

			public void run() {
				// If no ad has loaded by then, launches without one; otherwise it only marks the
				// ad as asked.
				if (interstitial != null && !interstitial.isLoaded()) {
					launchApp(false);
				}else
					CustomApp.setInterstitialAsked(true);
			}
		}, 10000L);

	}

	protected void launchApp(boolean showAd) {
		if (!isFinish) {
			isFinish = true;
			// NEW_TASK is needed because the activity is started from the application context.
			Intent intent = new Intent(getApplicationContext(), HomeTelec.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);
			finish();
			// The ad is shown after the splash finishes, over the home screen just started.
			if (showAd)
				interstitial.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashscreen);

		prepareInterstitial();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed on press so that only the release, handled in onKeyUp, acts on it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The pending ad callback and timer must not open the home screen any more.
			isFinish = true;
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);

	}

	@Override
	protected void onResume() {
		a.a().c(getApplicationContext());
		super.onResume();
	}

}
