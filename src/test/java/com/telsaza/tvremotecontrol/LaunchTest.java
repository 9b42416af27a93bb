/*
 * Checks the splash screen's three ways out under Robolectric. With no ad filled, it opens
 * HomeTelec only when ten seconds have passed. With a filled interstitial, it opens HomeTelec at
 * once, shows the ad and starts nothing later. A back key-up finishes it without starting
 * anything.
 */
package com.telsaza.tvremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.dalvaren.manager.CustomApp;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import remotetv.sam.ayouchramdss.R;

public class LaunchTest extends AppTest {

	@Test
	public void withoutAdHomeOpensAfterTenSeconds() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertNotNull(splash.findViewById(android.R.id.content));
		// With fill left off, the AdRequest stub answers the interstitial request as no fill and
		// logs it under the tag "Ads" in this form.
		assertTrue(logged("Ads", "interstitial " + splash.getString(R.string.ADMOB_INTER) + " no fill"));
		// At 9 s nothing has started yet; the extra second reaches the 10 s mark, where HomeTelec
		// is launched.
		idleFor(9000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idleFor(1000);
		assertEquals(HomeTelec.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loadedAdOpensHomeAndIsShown() {
		// Makes the stubbed interstitial load, so its listener gets onAdLoaded once the main
		// looper runs.
		AdRequest.fillForTest(true);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		idle();
		assertEquals(HomeTelec.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logged("Ads", "shown"));
		assertTrue(CustomApp.isInterstitialShown());
		// getNextStartedActivity consumed the first launch, so null here means the ten-second
		// timer did not start HomeTelec a second time.
		idleFor(10000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backClosesSplash() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Key-down alone does not finish; the splash acts on key-up.
		assertFalse(splash.isFinishing());
		splash.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		// Finishing also stops the timed launch: ten seconds on, nothing has been started.
		idleFor(10000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
