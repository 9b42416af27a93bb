/*
 * Checks how the first search and later refreshes find the TV: an Auto scan over the phone's /24,
 * a Manu check of the saved address only, no search without a Wi-Fi address, and the emitter in IR
 * mode. A TV listener on a loopback address is the target.
 */
package com.telsaza.tvremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalvaren.manager.TeleCommandeManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import remotetv.sam.ayouchramdss.R;
import standin.SamsungTv;

public class DiscoveryTest extends AppTest {

	@Test
	public void autoFindsTvOnPhonesNetworkAndReportsItGone() throws Exception {
		// The phone at .2 and the TV at .5 share 127.0.0., so the Auto scan of .1 to .254 reaches
		// the TV.
		SamsungTv tv = new SamsungTv("127.0.0.5");
		tv.start();
		setWifi("127.0.0.2");
		try {
			startApp();
			assertEquals("TV détectée", subtitle());
			assertEquals("127.0.0.5", TeleCommandeManager.getInstance(app()).getTvIp());
		} finally {
			// The TV is closed before the refresh, so the second scan finds nothing and the
			// subtitle is expected to turn to not found.
			tv.close();
		}
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		idle();
		assertEquals("Recherche de la TV…", subtitle());
		waitScan();
		assertEquals("Aucune TV détectée", subtitle());
	}

	@Test
	public void manuTriesOnlySavedAddress() throws Exception {
		SamsungTv tv = new SamsungTv("127.0.0.7");
		tv.start();
		setWifi("127.0.0.2");
		prefs("connection", "wifi");
		prefs("wifi", "Manu");
		// Manu tries only this address, so the TV at .7 stays unfound until the saved ip is
		// changed to it.
		prefs("ip", "127.0.0.8");
		try {
			startApp();
			assertEquals("Aucune TV détectée", subtitle());
			prefs("ip", "127.0.0.7");
			shadowOf(home).clickMenuItem(R.id.action_refresh);
			waitScan();
			assertEquals("TV détectée", subtitle());
		} finally {
			tv.close();
		}
	}

	@Test
	public void withoutWifiAddressNothingIsTried() throws Exception {
		startApp();
		assertEquals("Pas de Wi-Fi", subtitle());
		assertFalse(TeleCommandeManager.getInstance(app()).isScanning());
	}

	@Test
	@Config(shadows = ShadowIr.class)
	public void irModeFindsPhonesEmitterWithoutWifi() throws Exception {
		startApp();
		assertEquals("TV détectée", subtitle());
	}

	@Test
	public void settingNeverWrittenReadsAsNotSetAndConnectionFollowsEmitter() {
		TeleCommandeManager manager = TeleCommandeManager.getInstance(app());
		assertEquals("", manager.getPrefs("telec_samsung", "vibe"));
		// An unset connection reads as "", so IR mode follows the emitter, and without ShadowIr
		// the test expects none.
		assertFalse(manager.getSavedMap().isIRMode());
		manager.addPrefs("telec_samsung", "connection", "ir");
		assertTrue(manager.getSavedMap().isIRMode());
		assertEquals("ir", pref("connection"));
	}
}
