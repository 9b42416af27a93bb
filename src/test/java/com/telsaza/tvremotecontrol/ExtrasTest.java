/*
 * Covers the drawer's extra screens and services: the suggestion screen's send action, the share
 * buttons, the promo screen, banner ads and screen tracking read from the log, and TV status
 * relayed to a paired watch. Apps that can handle an intent are added to the package manager by
 * hand, and the tests then read the intent the activity started.
 */
package com.telsaza.tvremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.dalvaren.manager.Tracking;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import remotetv.sam.ayouchramdss.R;

public class ExtrasTest extends AppTest {

	String alert() {
		// Message of the newest dialog; String.valueOf turns a null message into "null".
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void suggestionGoesOutAsMailWithDetailsAndBlankGivesToast() throws Exception {
		startApp();
		open(2);
		shadowOf(home).clickMenuItem(R.id.action_send);
		// Nothing is typed yet, so send is expected only to show the error toast.
		assertEquals(home.getString(R.string.textToastTextErr), ShadowToast.getTextOfLatestToast());
		((EditText) view(R.id.text)).setText("  Une touche Netflix ");
		// Registers a mail app for this mailto intent before the send that is expected to open a
		// chooser.
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "suggestion@maker.example", null)), installed("com.mail", "com.mail.Compose"));
		shadowOf(home).clickMenuItem(R.id.action_send);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("suggestion@maker.example", mail.getData().getSchemeSpecificPart());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The typed text is expected without its leading spaces and followed by the app and OS
		// versions.
		assertTrue(text, text.startsWith("Une touche Netflix") && text.contains("AppVersion : 1, OsVersion : 35"));
	}

	@Test
	public void shareThroughFacebookTwitterGoogleAndMail() throws Exception {
		startApp();
		open(3);
		view(R.id.partageFB).performClick();
		// No app is registered yet, so each share button is expected to show its not-installed
		// alert.
		assertEquals("Facebook n'est pas installé sur ce téléphone.", alert());
		view(R.id.partageTwitter).performClick();
		assertEquals("Twitter n'est pas installé sur ce téléphone.", alert());
		// Once an app answers text/plain ACTION_SEND, the share is expected to go straight to that
		// app's activity rather than a chooser.
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), installed("com.twitter.android", "com.twitter.android.Composer"));
		view(R.id.partageTwitter).performClick();
		Intent tweet = shadowOf(home).getNextStartedActivity();
		assertEquals("com.twitter.android.Composer", tweet.getComponent().getClassName());
		assertEquals(home.getString(R.string.share_twitter), tweet.getStringExtra(Intent.EXTRA_TEXT));
		view(R.id.partageGoogle).performClick();
		Intent google = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, google.getAction());
		assertEquals(home.getString(R.string.share_mail), google.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		view(R.id.partageMail).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void ourAppsOpensPromoScreen() throws Exception {
		startApp();
		assertTrue(open(4) instanceof com.b.c.e);
		assertEquals("Nos applications", home.getSupportActionBar().getTitle());
	}

	@Test
	public void bannersUseTheirAdUnitAndScreensAreTracked() throws Exception {
		// Fill is on for the first screen's banner and off before settings opens, so one test sees
		// both the shown and the hidden pubLayout.
		AdRequest.fillForTest(true);
		startApp();
		idle();
		assertTrue(logged("Ads", "banner " + home.getString(R.string.ADMOB_ID_TELECOMMANDE) + " loaded"));
		assertEquals(View.VISIBLE, view(R.id.pubLayout).getVisibility());
		assertTrue(logged("Analytics", "screen=TeleComFragment {t=screenview}"));
		AdRequest.fillForTest(false);
		open(1);
		idle();
		assertTrue(logged("Ads", "banner " + home.getString(R.string.ADMOB_ID_REGLAGE) + " no fill"));
		assertEquals(View.GONE, view(R.id.pubLayout).getVisibility());
		assertTrue(logged("Analytics", "screen=ReglageFragment"));

		// An optional fifth argument is expected in the logged event as custom dimension cd1.
		Tracking.trackEvent(home, "Remote", "key", "KEY_VOLUP");
		assertTrue(logged("Analytics", "{t=event, category=Remote, action=key, label=KEY_VOLUP}"));
		Tracking.trackEvent(home, "Remote", "key", "KEY_MUTE", "ir");
		assertTrue(logged("Analytics", "{t=event, category=Remote, action=key, label=KEY_MUTE, cd1=ir}"));
	}

	@Test
	public void tvStatusReachesPairedWatch() throws Exception {
		Wearable.pairForTest("watch-1");
		try {
			startApp();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return logged("Wearable", "message to watch-1 on /wifiKo");
				}
			});
			app().sendBroadcast(new Intent("teleComFound"));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return logged("Wearable", "message to watch-1 on /teleComFound");
				}
			});
			((android.app.Application) app()).onTerminate();
			app().sendBroadcast(new Intent("teleComNotFound"));
			idle();
			// A real sleep gives a relay on another thread time to log before the check.
			Thread.sleep(200);
			assertFalse(logged("Wearable", "/teleComNotFound"));
		} finally {
			((java.util.List) org.robolectric.util.ReflectionHelpers.getStaticField(Wearable.class, "paired")).clear();
		}
	}
}
