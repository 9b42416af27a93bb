/*
 * Base of the app's Robolectric tests. Before each test, the manager singleton and the app's
 * static flags are cleared. Helpers then write preferences, set the phone's Wi-Fi address, run the
 * main looper, and start the app from the splash screen through its first finished TV search.
 * Searches run on real threads, so waitFor mixes real sleeps with idling of the main looper.
 */
package com.telsaza.tvremotecontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.ConsumerIrManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.dalvaren.manager.CustomApp;
import com.dalvaren.manager.TeleCommandeManager;
import com.google.android.gms.ads.AdRequest;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import remotetv.sam.ayouchramdss.R;

/** Starts the app as a user does and runs the main thread while its background work goes on. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	HomeTelec home;
	ActivityController<HomeTelec> controller;

	/** The phone's IR emitter: Robolectric has no shadow for it. */
	@Implements(ConsumerIrManager.class)
	public static class ShadowIr {
		/**
		 * The carrier frequency and pattern of the last transmit, and how many transmits there
		 * have been since resetApp.
		 */
		static int frequency;
		static int[] pattern;
		static int count;

		@Implementation
		protected void __constructor__(Context context) {
		}

		@Implementation
		protected boolean hasIrEmitter() {
			return true;
		}

		@Implementation
		protected void transmit(int carrierFrequency, int[] pattern) {
			frequency = carrierFrequency;
			ShadowIr.pattern = pattern;
			count++;
		}
	}

	@Before
	public void resetApp() {
		// getInstance builds the manager only once and keeps its context. Without clearing it,
		// each test would reuse the previous test's manager and its Wi-Fi receiver.
		ReflectionHelpers.setStaticField(TeleCommandeManager.class, "instance", null);
		for (String flag : new String[] { "isVisible", "isInBackground", "isAppFinishing", "isInterstitialAsked", "isInterstitialShown" })
			ReflectionHelpers.setStaticField(CustomApp.class, flag, false);
		// Ads get no fill unless a test turns fill on.
		AdRequest.fillForTest(false);
		ShadowIr.count = 0;
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void prefs(String key, String value) {
		// Writes straight into telec_samsung, the file that pref reads back through the manager.
		// commit stores the value before returning.
		app().getSharedPreferences("telec_samsung", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	static String pref(String key) {
		return TeleCommandeManager.getInstance(app()).getPrefs("telec_samsung", key);
	}

	/** An app on the phone that handles the intent it is added for. */
	static ResolveInfo installed(String packageName, String activity) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activity;
		return info;
	}

	static void setWifi(String ip) throws Exception {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName(ip));
		shadowOf((WifiManager) app().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main thread until the condition holds, and once more after, for 10 s at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is read before idle, so a result broadcast the search thread sent just
		// before the condition held is delivered before returning. 200 rounds with a 50 ms sleep
		// make the 10 s limit.
		for (int i = 0; i < 200; i++) {
			boolean holds = condition.call();
			idle();
			if (holds)
				return;
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	static boolean logged(String tag, String text) {
		return countLogs(tag, text) > 0;
	}

	static int countLogs(String tag, String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			count += item.msg.contains(text) ? 1 : 0;
		return count;
	}

	/** From the launcher activity to HomeTelec by the splash's fallback, then the first TV search. */
	HomeTelec startApp() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Advances virtual time far enough for the splash's fallback to start its next activity.
		// That activity is then built as HomeTelec from the same intent.
		idleFor(10000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		controller = Robolectric.buildActivity(HomeTelec.class, next).setup();
		home = controller.get();
		waitScan();
		return home;
	}

	static void waitScan() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The search counts as done once scanning is back to false, which the search
				// thread sets after sending its result broadcast.
				return !TeleCommandeManager.getInstance(app()).isScanning();
			}
		});
	}

	/** Picks a drawer entry with the drawer closed. */
	Fragment open(int position) {
		ListView list = (ListView) home.findViewById(R.id.left_drawer_list);
		shadowOf(list).performItemClick(position);
		idle();
		return screen();
	}

	Fragment screen() {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	View view(int id) {
		return screen().getView().findViewById(id);
	}

	String subtitle() {
		return String.valueOf(home.getSupportActionBar().getSubtitle());
	}
}
