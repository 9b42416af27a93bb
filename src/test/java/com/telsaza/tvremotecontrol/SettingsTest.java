/*
 * Checks the settings page, opened with open(1), against the remote, opened with open(0). Without
 * an IR emitter, Wi-Fi is the only connection, and a manual address is typed in TestIpActivity and
 * checked before it is saved. With ShadowIr's emitter, IR is the default, and the chosen code set
 * sets the remote's transmit frequency.
 */
package com.telsaza.tvremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dalvaren.fragment.TestIpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import remotetv.sam.ayouchramdss.R;

public class SettingsTest extends AppTest {

	boolean checked(int id) {
		return ((CompoundButton) view(id)).isChecked();
	}

	/**
	 * Takes the intent the settings page started, runs TestIpActivity on it, types the address and
	 * confirms. The entry activity must finish whether the address is valid or not, and the main
	 * looper is idled before the caller checks the prefs.
	 */
	void enterAddress(String ip) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(TestIpActivity.class.getName(), intent.getComponent().getClassName());
		TestIpActivity entry = Robolectric.buildActivity(TestIpActivity.class, intent).setup().get();
		((EditText) entry.findViewById(R.id.ipValeur)).setText(ip);
		entry.findViewById(R.id.buttonValider).performClick();
		assertTrue(entry.isFinishing());
		idle();
	}

	@Test
	public void withoutEmitterWifiSettingsAndAddressEntry() throws Exception {
		startApp();
		open(1);
		// With no emitter, the connection choice is hidden and the connection pref is already
		// "wifi".
		assertEquals(View.GONE, view(R.id.titreConnexion).getVisibility());
		assertEquals("wifi", pref("connection"));
		assertEquals(View.GONE, view(R.id.titreConnexionIR).getVisibility());
		assertTrue(checked(R.id.radioButtonWifi1));
		assertEquals(View.GONE, view(R.id.codeValeur).getVisibility());
		view(R.id.checkBoxVibe).performClick();
		view(R.id.checkBoxNotif).performClick();
		assertEquals("1", pref("vibe"));
		assertEquals("1", pref("notif"));

		view(R.id.radioButtonWifi2).performClick();
		// Choosing the second Wi-Fi option shows the address field, which opens the entry activity
		// when clicked.
		assertEquals(View.VISIBLE, view(R.id.codeValeur).getVisibility());
		view(R.id.codeValeur).performClick();
		// 300 is above an octet's 255, so the address is refused with a toast and the ip pref
		// stays empty.
		enterAddress("300.1.1.1");
		assertEquals("Ip 300.1.1.1 not valid !", ShadowToast.getTextOfLatestToast());
		assertEquals("", pref("ip"));
		view(R.id.codeValeur).performClick();
		enterAddress("127.0.0.9");
		assertEquals("127.0.0.9", ((EditText) view(R.id.codeValeur)).getText().toString());
		assertEquals("127.0.0.9", pref("ip"));
		// A valid address shows in the field, is stored in ip, and the wifi mode pref becomes
		// "Manu".
		assertEquals("Manu", pref("wifi"));

		// Leaving the page and returning reloads its controls from the saved prefs.
		open(0);
		open(1);
		assertTrue(checked(R.id.checkBoxVibe));
		assertTrue(checked(R.id.radioButtonWifi2));
		assertEquals("127.0.0.9", ((EditText) view(R.id.codeValeur)).getText().toString());
	}

	@Test
	@Config(shadows = ShadowIr.class)
	public void withEmitterIrIsDefaultAndCodeSetIsUsedByRemote() throws Exception {
		startApp();
		open(1);
		assertEquals(View.VISIBLE, view(R.id.titreConnexion).getVisibility());
		assertTrue(checked(R.id.radioButtonIr));
		assertEquals(View.VISIBLE, view(R.id.titreConnexionIR).getVisibility());
		// The first code set is checked by default; picking the second stores "samsung2", and the
		// remote then transmits at that set's 38028 Hz.
		assertTrue(checked(R.id.radioButtonIr1));
		view(R.id.radioButtonIr2).performClick();
		assertEquals("samsung2", pref("ir"));
		open(0);
		view(R.id.samsung_menu).performClick();
		assertEquals(38028, ShadowIr.frequency);

		open(1);
		// Switching back to Wi-Fi stores "wifi" and swaps the IR options for the Wi-Fi ones.
		view(R.id.radioButtonWifi).performClick();
		assertEquals("wifi", pref("connection"));
		assertEquals(View.VISIBLE, view(R.id.titreConnexionWifi).getVisibility());
		assertEquals(View.GONE, view(R.id.titreConnexionIR).getVisibility());
	}
}
