package com.telsaza.tvremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.dalvaren.dialog.DialogNoCommunication;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

import remotetv.sam.ayouchramdss.R;
import standin.SamsungTv;

public class RemoteTest extends AppTest {

	void press(int id) {
		view(id).performClick();
	}

	/**
	 * Runs queued main-looper work first, so a dialog committed asynchronously can be found by its
	 * tag.
	 */
	Fragment dialog(String tag) {
		idle();
		return home.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void keysGoOverWifiToTvThenFailureShowsNoCommunication() throws Exception {
		final SamsungTv tv = new SamsungTv("127.0.0.5");
		tv.start();
		setWifi("127.0.0.2");
		try {
			startApp();
			int[] keys = { R.id.samsung_volumePlus, R.id.samsung_123, R.id.samsung_pad5, R.id.samsung_power };
			for (int key : keys) {
				// The 123 key only swaps pads and sends nothing, so it keeps the count; every
				// other key adds one. Before pad5, for example, the list holds KEY_VOLUP alone, so
				// sent is 2.
				final int sent = tv.keys.size() + (key == R.id.samsung_123 ? 0 : 1);
				press(key);
				// Keys arrive on the TV's own thread, so the test polls until the expected count
				// is reached.
				waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return tv.keys.size() == sent;
					}
				});
			}
			assertEquals(Arrays.asList("KEY_VOLUP", "KEY_5", "KEY_POWEROFF"), tv.keys);
			assertNull(dialog("dialogNoCom"));
		} finally {
			// Closing in finally frees port 55000 even when an assertion fails; close also waits
			// for the TV thread to end.
			tv.close();
		}
		press(R.id.samsung_menu);
		// the send fails once the app has gone to the background
		controller.pause().stop();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog("dialogNoCom") != null;
			}
		});
	}

	@Test
	@Config(shadows = ShadowIr.class)
	public void irKeyTransmitsPatternOfChosenCodeSet() throws Exception {
		String[] sets = { "samsung1", "samsung2", "samsung3" };
		int[] frequencies = { 38000, 38028, 38000 };
		int[] lengths = { 68, 68, 136 };
		// 172 carrier cycles of the header in microseconds, straight or through Pronto hex
		int[] headers = { 172 * 1000000 / 38000, 171 * 1000000 / 38028, 172 * 1000000 / 38000 };
		for (int i = 0; i < sets.length; i++) {
			prefs("ir", sets[i]);
			startApp();
			press(R.id.samsung_volumePlus);
			// ShadowIr.count is not reset between code sets, so the press for set i makes the
			// total i + 1.
			assertEquals(i + 1, ShadowIr.count);
			assertEquals(frequencies[i], ShadowIr.frequency);
			assertEquals(lengths[i], ShadowIr.pattern.length);
			// For samsung1 the header mark is 172000000 / 38000 = 4526 µs by integer division; for
			// samsung2 it is 171000000 / 38028 = 4496.
			assertEquals(headers[i], ShadowIr.pattern[0]);
			// the custom code 0x07, low bit first: a long space for a one, a short one for a zero
			assertTrue(ShadowIr.pattern[3] > 3 * ShadowIr.pattern[2]);
			// pattern[9] is the space of the fourth bit, which is a zero in 0x07, and a zero's
			// space equals a bit mark such as pattern[2].
			assertEquals(ShadowIr.pattern[2], ShadowIr.pattern[9]);
		}
	}

	@Test
	public void dialogsBeforeDetectionAndOnLostTv() throws Exception {
		startApp();
		assertNotNull(dialog("dialogNoCom"));
		// The dialog is already up, so a teleComNotFound broadcast must not stack a second one;
		// the count below proves it.
		home.sendBroadcast(new Intent("teleComNotFound"));
		idle();
		int shown = 0;
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			shown += f instanceof DialogNoCommunication ? 1 : 0;
		assertEquals(1, shown);
		assertNull(dialog("dialogConf"));
		// While no TV has been detected, the menu key opens the configuration dialog instead of
		// sending.
		press(R.id.samsung_menu);
		assertNotNull(dialog("dialogConf"));
		((DialogFragment) dialog("dialogNoCom")).dismiss();
		// With the earlier dialog dismissed and the activity stopped, a wifiKo broadcast must
		// still bring the no-communication dialog back.
		controller.pause().stop();
		home.sendBroadcast(new Intent("wifiKo"));
		assertNotNull(dialog("dialogNoCom"));
	}

	@Test
	public void key123SwapsArrowAndDigitPads() throws Exception {
		startApp();
		press(R.id.samsung_123);
		// The second of idling lets the swap finish before the hidden pad is checked as GONE.
		idleFor(1000);
		assertEquals(View.VISIBLE, view(R.id.contentChiffre).getVisibility());
		assertEquals(View.GONE, view(R.id.contentCroix).getVisibility());
		press(R.id.samsung_123);
		// Going back, the arrow pad is visible at once, but the digit pad is hidden only after the
		// second of idling.
		assertEquals(View.VISIBLE, view(R.id.contentCroix).getVisibility());
		idleFor(1000);
		assertEquals(View.GONE, view(R.id.contentChiffre).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.contentCroix).getVisibility());
	}

	@Test
	@Config(shadows = ShadowIr.class)
	public void heldKeyRepeatsAndVibeVibrates() throws Exception {
		prefs("vibe", "1");
		startApp();
		View volume = view(R.id.samsung_volumePlus);
		long now = SystemClock.uptimeMillis();
		// Key-down sends one IR frame at once.
		volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(1, ShadowIr.count);
		// Within 450 ms two repeats fire, bringing the count to 3; after key-up, a further second
		// adds none.
		idleFor(450);
		assertEquals(3, ShadowIr.count);
		volume.dispatchTouchEvent(MotionEvent.obtain(now, now + 450, MotionEvent.ACTION_UP, 5, 5, 0));
		idleFor(1000);
		assertEquals(3, ShadowIr.count);
		Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
		// With the vibe pref at "1", a press vibrates for 50 ms.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}
}
