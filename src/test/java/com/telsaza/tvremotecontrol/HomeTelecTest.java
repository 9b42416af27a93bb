/*
 * Tests the home activity: drawer navigation and selection, how each TV-status broadcast sets the
 * subtitle, refresh spinner and drawer entries, the rate entry, the notification's reopen path,
 * and the interstitial asked for when the app returns from the background. Status broadcasts are
 * sent straight to the activity instead of running a search, and settle drives the drawer's
 * animation by hand.
 */
package com.telsaza.tvremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.dalvaren.fragment.ReglageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;

import remotetv.sam.ayouchramdss.R;

public class HomeTelecTest extends AppTest {

	static String[] titles(ListView list) {
		// Reads each drawer entry through the adapter, so entries that change with TV status show
		// up here.
		String[] titles = new String[list.getAdapter().getCount()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = (String) list.getAdapter().getItem(i);
		return titles;
	}

	/** Lets the drawer's slide run to its end, frame by frame, as drawing would. */
	static void settle(DrawerLayout drawer) {
		// 60 steps of 16 ms are about one second of frames; computeScroll advances the drawer's
		// slide at each step.
		for (int i = 0; i < 60; i++) {
			idleFor(16);
			drawer.computeScroll();
		}
	}

	@Test
	public void drawerNavigation() throws Exception {
		startApp();
		assertEquals("Télécommande", home.getSupportActionBar().getTitle());
		ListView list = (ListView) home.findViewById(R.id.left_drawer_list);
		assertEquals("[Télécommande, Réglages, Suggestion, Partager, Nos applications]", java.util.Arrays.toString(titles(list)));
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		shadowOf(list).performItemClick(1);
		// Right after the click, the old screen is still shown; the switch is expected only once
		// the drawer has closed.
		assertTrue(screen() instanceof com.dalvaren.fragment.TeleComFragment);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertTrue(screen() instanceof ReglageFragment);
		assertEquals("Réglages", home.getSupportActionBar().getTitle());
		// Only the picked row is selected, even in views the adapter builds fresh.
		assertTrue(list.getAdapter().getView(1, null, list).isSelected());
		assertFalse(list.getAdapter().getView(0, null, list).isSelected());
		home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// Back is pressed as a down and then an up while the drawer is open, and the activity is
		// expected to finish.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void tvStatusSetsSubtitleSpinnerAndMenu() throws Exception {
		startApp();
		MenuItem refresh = shadowOf(home).getOptionsMenu().findItem(R.id.action_refresh);
		// Each case is an action, the expected subtitle, and "spin" when the refresh item should
		// carry a progress action view or "" when it should not.
		String[][] cases = { { "teleSearch", "Recherche de la TV…", "spin" }, { "teleComNotFound", "Aucune TV détectée", "" },
				{ "wifiLoading", "Connexion au Wi-Fi…", "spin" }, { "teleComFound", "TV détectée", "" }, { "wifiKo", "Pas de Wi-Fi", "spin" } };
		for (String[] c : cases) {
			home.sendBroadcast(new Intent(c[0]));
			idle();
			assertEquals(c[1], subtitle());
			assertEquals(c[0], c[2].isEmpty(), MenuItemCompat.getActionView(refresh) == null);
		}
		ListView list = (ListView) home.findViewById(R.id.left_drawer_list);
		// After these broadcasts, the fourth entry is expected to read Noter instead of Partager
		// as at the start.
		assertEquals("Noter", titles(list)[3]);

		// the phone's Wi-Fi comes back: wifiOk, then a new search
		setWifi("127.0.0.2");
		// A CONNECTED network info makes the manager's receiver send wifiOk. The test then expects
		// a new search, which finds no TV near the set address.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED);
		home.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
		idle();
		waitScan();
		assertEquals("Aucune TV détectée", subtitle());
	}

	@Test
	public void rateOpensMarketLinkWhenSomethingCanOpenIt() throws Exception {
		startApp();
		// A found TV turns drawer entry 3 into the rate entry.
		home.sendBroadcast(new Intent("teleComFound"));
		idle();
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(home.getString(R.string.market_link)));
		open(3);
		// Nothing can open the market link yet, so picking the entry is expected to start no
		// activity.
		assertNull(shadowOf(home).getNextStartedActivity());
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(market, installed("store", "Store"));
		open(3);
		assertEquals(market.getData(), shadowOf(home).getNextStartedActivity().getData());
		assertTrue(logged("Analytics", "screen=NoteFragment"));
	}

	@Test
	public void notificationReopensHomeThroughAdPath() throws Exception {
		// Turns notifications on, so startApp is expected to post notification 987.
		prefs("notif", "1");
		startApp();
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(987);
		assertNotNull(notification);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(tap.getBooleanExtra("fromNotif", false));
		// Counted beforehand, so the reopen is expected to add exactly one interstitial.
		int ads = countLogs("Ads", "interstitial");
		Robolectric.buildActivity(HomeTelec.class, tap).setup();
		assertTrue(logged("PromoSdk", "version check"));
		assertTrue(logged("PromoSdk", "voting resume"));
		assertEquals(ads + 1, countLogs("Ads", "interstitial"));
	}

	@Test
	public void backFromBackgroundAsksOneInterstitial() throws Exception {
		startApp();
		ActivityController<HomeTelec> c = controller;
		int ads = countLogs("Ads", "interstitial");
		assertFalse(logged("PromoSdk", "voting resume"));
		c.pause().stop();
		assertTrue(logged("PromoSdk", "voting background"));
		c.restart().start().resume();
		assertTrue(logged("PromoSdk", "voting resume"));
		assertEquals(ads + 1, countLogs("Ads", "interstitial"));
		// A second round trip is expected to resume voting again but ask for no new interstitial.
		c.pause().stop().restart().start().resume();
		assertEquals(2, countLogs("PromoSdk", "voting resume"));
		assertEquals(ads + 1, countLogs("Ads", "interstitial"));
	}
}
