// Stand-in for Google Analytics (not served here): each hit sent is written to the log under the
// tag "Analytics", with the screen name set on the tracker.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private String screenName;

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Analytics", "screen=" + screenName + " " + hit);
	}
}
