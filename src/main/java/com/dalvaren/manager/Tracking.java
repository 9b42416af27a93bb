/*
 * Lazily creates one shared analytics tracker from the global_tracker XML config and sends event
 * and screen hits through it. Each public method builds the tracker with the given context on
 * first use.
 */
package com.dalvaren.manager;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import remotetv.sam.ayouchramdss.R;

public class Tracking {

	/**
	 * Synchronized, with a second null check inside, so concurrent first calls build only one
	 * tracker; advertising id collection is switched on for it.
	 */
	private static synchronized void initTracker(Context context){
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
			if (tracker != null){
				tracker.enableAdvertisingIdCollection(true);
			}
		}
	}

	public static void trackEvent(Context context, String category, String action, String label) {
		trackEvent(context, category, action, label, "");
	}

	public static void trackEvent(Context context, String category, String action, String label, String customDimension) {
		if (tracker == null) {
			initTracker(context);
		}
		// Custom dimension index 1 is set only for a non-empty value; the four-argument overload
		// passes "" and so sends no dimension.
		final int CUSTOM_DIMENSION_ID = 1;
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
				.setCategory(category).setAction(action).setLabel(label);
		if (!"".equals(customDimension)) {
			builder.setCustomDimension(CUSTOM_DIMENSION_ID, customDimension);
		}
		tracker.send(builder.build());
	}

	public static void trackScreen(Context context, String name) {
		if (tracker == null) {
			initTracker(context);
		}
		tracker.setScreenName(name);
		// The screen name stays set on the shared tracker, so later hits also carry it until
		// another screen is tracked.
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	private static Tracker tracker;
}
